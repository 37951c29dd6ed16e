package com.solvenor.catcamera.commom;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the filter editor's screens, with the event log they write to.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public void logEvent(String event, String screen, String message) {
        Log.d(event, screen + ": " + message);
    }
}
