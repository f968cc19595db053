package com.dalridor.procodevideodownloder;

import androidx.appcompat.app.AppCompatActivity;

public class TrendingVideo extends AppCompatActivity {
}
