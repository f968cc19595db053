package com.dalridor.procodevideodownloder;

import androidx.appcompat.app.AppCompatActivity;

public class VideoListActivity extends AppCompatActivity {
}
