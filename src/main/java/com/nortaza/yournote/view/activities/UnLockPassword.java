/*
 * Lock screen that gates entry to the main screen using values in the private "lock" preferences.
 * If the "flag" preference is false, it goes straight to the main screen and finishes. Otherwise
 * the submit button hashes the entered text with the stored "salt" via
 * SettingsFragment.hashPassword and compares the result with the stored "password" hash. Only a
 * match opens the main screen.
 */
package com.nortaza.yournote.view.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nortaza.yournote.R;
import com.nortaza.yournote.view.MainActivity;
import com.nortaza.yournote.view.SettingsFragment;

public class UnLockPassword extends AppCompatActivity {
    private EditText passwordEditText;
    private Button submitButton;
    private TextInputLayout subLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences lockPreferences = getSharedPreferences("lock", MODE_PRIVATE);
        // "flag" defaults to false, so the lock applies only after it has been set to true.
        boolean flag = lockPreferences.getBoolean("flag", false);
        if (!flag) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        setContentView(R.layout.lock_screen);
        passwordEditText = findViewById(R.id.passwordEditText);
        subLayout = findViewById(R.id.subLayout);
        submitButton = findViewById(R.id.submitBttn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = passwordEditText.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    SharedPreferences sharedPreferences = getSharedPreferences("lock", MODE_PRIVATE);
                    // The entered text is hashed with the stored salt, and only the two hashes are
                    // compared.
                    if (sharedPreferences.getString("password", null).equals(SettingsFragment.hashPassword(password, sharedPreferences.getString("salt", null)))) {
                        startActivity(new Intent(UnLockPassword.this, MainActivity.class));
                        // Finishing the lock screen means back from the main screen does not
                        // return here.
                        finish();
                    } else {
                        subLayout.setError("Password not match");
                    }


                } else {
                    // An empty entry is rejected before any preference is read.
                    subLayout.setError("Empty password.");
                }
            }
        });
    }
}
