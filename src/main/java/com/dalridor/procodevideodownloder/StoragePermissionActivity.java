package com.dalridor.procodevideodownloder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks for the storage permissions after the intro; once they are all granted it opens the main
 * screen and closes.
 */
public class StoragePermissionActivity extends AppCompatActivity {
    /**
     * Results with any other code are ignored in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_permission);
        TextView txtPermission = findViewById(R.id.txtPermission);
        // Tapping again after a denial asks again.
        txtPermission.setOnClickListener(view -> {
            // Nothing is requested when all are already held, so that case opens the main screen here.
            if (AllVersionPermission.isAllVersionStoragePermissionsGranted(this)) {
                openMain();
            } else {
                AllVersionPermission.requestAllVersionStoragePermissions(this, STORAGE_PERMISSION_REQUEST_CODE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != STORAGE_PERMISSION_REQUEST_CODE) {
            return;
        }
        // Checks the held state again rather than grantResults. It passes only when every storage
        // permission is held.
        if (AllVersionPermission.isAllVersionStoragePermissionsGranted(this)) {
            openMain();
        } else {
            Toast.makeText(this, "Storage permission is needed to show your videos", Toast.LENGTH_SHORT).show();
        }
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // finish runs only in the callback, so this screen stays in place until the ad closes or
        // fails.
        AdsManagerCnt.getInstance().showInterAdCallBack(this, () -> {
            startActivity(intent);
            finish();
        });
    }
}
