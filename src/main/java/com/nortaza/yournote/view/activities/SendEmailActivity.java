/*
 * Works as a pass-through. On create it builds a mailto intent that carries the caller's "sub" and
 * "bod" extras as subject and text, opens the system chooser over it, sets a result and finishes
 * at once, without showing a screen of its own.
 */
package com.nortaza.yournote.view.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class SendEmailActivity extends AppCompatActivity {
    private boolean flag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            Intent sendEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "feedback@notes.example", null));
            sendEmail.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("sub"));
            sendEmail.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("bod"));
            startActivity(Intent.createChooser(sendEmail, "Choose an Email client :"));
            Intent returnIntent = new Intent();
            // The result is set before the chooser returns, so the caller always receives code 17
            // with an empty intent, whatever the user does in the chooser.
            setResult(17, returnIntent);
            finish();
            flag = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
