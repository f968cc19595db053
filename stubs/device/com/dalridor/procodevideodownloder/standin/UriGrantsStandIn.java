// Stands in for the system's table of URI permission grants, which Robolectric does not keep (it
// answers every URI permission check as granted). grantUriPermission records a grant; a check
// passes only for a granted URI, or a URI below one granted with FLAG_GRANT_PREFIX_URI_PERMISSION,
// holding the asked read/write modes. Tests use it with @Config(shadows = UriGrantsStandIn.class).
package com.dalridor.procodevideodownloder.standin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashMap;
import java.util.Map;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class UriGrantsStandIn extends ShadowContextImpl {
    /** Grants belong to the app, not to one of its contexts. */
    private static final Map<String, Integer> grants = new HashMap<>();

    /** Forgets every grant, as a fresh install of the app would. */
    public static void clear() {
        grants.clear();
    }

    @Implementation
    public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
        // toPackage is ignored, so a grant serves any caller; the system keeps grants per
        // receiving package.
        grants.merge(uri.toString(), modeFlags, (a, b) -> a | b);
    }

    @Implementation
    public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
        int wanted = modeFlags & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        for (Map.Entry<String, Integer> grant : grants.entrySet()) {
            boolean prefix = (grant.getValue() & Intent.FLAG_GRANT_PREFIX_URI_PERMISSION) != 0;
            boolean covers = uri.toString().equals(grant.getKey())
                    || (prefix && uri.toString().startsWith(grant.getKey() + "/"));
            if (covers && (grant.getValue() & wanted) == wanted) {
                return PackageManager.PERMISSION_GRANTED;
            }
        }
        return PackageManager.PERMISSION_DENIED;
    }
}
