/*
 * Uses the framework getFragmentManager, matching the framework fragment it hosts. Replacing into
 * android.R.id.content needs no layout, and a recreated activity always adds a new fragment.
 */
package com.nortaza.yournote.view.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nortaza.yournote.view.SettingsFragment;

/**
 * Hosts SettingsFragment, a framework PreferenceFragment, as the whole screen.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }
}
