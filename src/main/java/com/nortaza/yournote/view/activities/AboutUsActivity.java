/*
 * Builds its only view in code, with no layout file: one TextView padded by 32 pixels on each
 * side, showing the app name, a blank line, then the about text.
 */
package com.nortaza.yournote.view.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.nortaza.yournote.R;

/**
 * The about screen: the app's name and a short text about it.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView aboutText = new TextView(this);
        aboutText.setPadding(32, 32, 32, 32);
        aboutText.setText(getString(R.string.app_name) + "\n\n" + getString(R.string.about_text));
        setContentView(aboutText);
    }
}
