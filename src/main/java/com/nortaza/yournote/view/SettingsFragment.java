/*
 * Builds the settings screen from a preference resource and wires three entries: app lock, send
 * email and about. The lock entry opens one dialog whose form depends on isLocked, read from the
 * "flag" key when the fragment is created. Setting a password stores a fresh salt and the PBKDF2
 * hash from hashPassword, and deactivating hashes the typed text with the stored salt and compares
 * it with the stored value. Each successful path writes the "lock" file with commit and then
 * finishes the hosting activity.
 */
package com.nortaza.yournote.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nortaza.yournote.R;
import com.nortaza.yournote.view.activities.AboutUsActivity;
import com.nortaza.yournote.view.activities.SendEmailActivity;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Settings screen. App-lock state lives in the private "lock" preferences file: "flag" true means
 * a password is set, "password" holds its hash (see hashPassword) with the random "salt", and
 * "title" holds the label for the lock entry.
 */
public class SettingsFragment extends PreferenceFragment {
    /**
     * Handle to the "lock" file opened in onCreate; the deactivate branch reads and clears through
     * it, while the set branch opens its own local handle to the same file.
     */
    private SharedPreferences sharedPreferences;
    private Preference preferenceAppLock,sendEmail,aboutUs;
    /**
     * Read once from "flag" in onCreate and not rewritten in this class, so it picks the dialog
     * branch for this fragment's whole life.
     */
    private boolean isLocked;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before the findPreference calls below, which look up keys defined in this
        // resource.
        addPreferencesFromResource(R.xml.settings);

        sharedPreferences = getActivity().getSharedPreferences("lock",Context.MODE_PRIVATE);

        preferenceAppLock = findPreference("lockApp");
        preferenceAppLock.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {


                    customDialog(getActivity(), preference);

                // Returning false reports the click as unhandled; the dialog shown above is the
                // whole action.
                return false;
            }
        });
        isLocked = sharedPreferences.getBoolean("flag", false);
        // Only a locked app gets the stored title; otherwise the title from the preference
        // resource stays.
        if (isLocked)
        {
            preferenceAppLock.setTitle(sharedPreferences.getString("title", "Lock App"));
        }


        sendEmail = findPreference("sendEmail");
        sendEmail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), SendEmailActivity.class));
                return true;
            }
        });

        aboutUs = findPreference("about_us");
        aboutUs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                return true;
            }
        });

    }
    /**
     * Shows a deactivate form when isLocked is true, otherwise a set-password form. In both,
     * validation errors are shown on the TextInputLayouts and the dialog stays open for another
     * try; only success or cancel dismisses it.
     */
    private void customDialog(final Activity activity, final Preference lockPreference) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        if (isLocked)
        {
            dialog.setTitle("Deactivate Password");
            View view = activity.getLayoutInflater().inflate(R.layout.deactivate_password,null);
            dialog.setView(view);
            final EditText deactivatePassword = view.findViewById(R.id.deactivatePassword);
            final TextInputLayout textInputLayoutPasswordDeactivate = view.findViewById(R.id.textInputLayoutDeactivate);
            Button okBttn = view.findViewById(R.id.okBttn);
            Button cancelBttn = view.findViewById(R.id.cancelBttn);
            okBttn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String dePass = deactivatePassword.getText().toString();
                    // An empty entry is rejected before hashing, so hashPassword never runs on an
                    // empty string here.
                    if (!TextUtils.isEmpty(dePass))
                    {
                        // dePass is non-empty here, so its hash never equals the null returned when
                        // no password is stored.
                        if (hashPassword(dePass, sharedPreferences.getString("salt", null)).equals(sharedPreferences.getString("password",null)))
                        {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // clear removes flag, salt, password and title together, so a later
                            // read of "flag" falls back to false and the lock title to its
                            // default.
                            editor.clear();
                            // commit writes synchronously, so the cleared state is on disk before
                            // the activity is finished below.
                            editor.commit();
                            lockPreference.setTitle("Lock App");
                            dialog.dismiss();
                            getActivity().finish();
                        }
                        else
                        {
                            textInputLayoutPasswordDeactivate.setError("Previous password is not match");
                        }
                    }
                    else
                    {
                        textInputLayoutPasswordDeactivate.setError("Password is empty");
                    }

                }
            });
            cancelBttn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }
        else
        {
            dialog.setTitle("Set Password");
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.password_dialog, null);
            dialog.setView(view);
            final EditText newPassword = view.findViewById(R.id.newPassword);
            final EditText conPassword = view.findViewById(R.id.confirmPassword);
            final TextInputLayout textInputLayoutNewPass = view.findViewById(R.id.textInputLayoutNewPass);
            final TextInputLayout textInputLayoutConPass = view.findViewById(R.id.textInputLayoutConPass);

            Button setButton = view.findViewById(R.id.setPasswordBttn);
            Button cancelButton = view.findViewById(R.id.cancelBttn);
            setButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String nPassword = newPassword.getText().toString();
                    String cPassword = conPassword.getText().toString();
                    if (!TextUtils.isEmpty(nPassword))
                    {
                        if (!TextUtils.isEmpty(cPassword))
                        {
                            // Both fields must be non-empty and equal; on a mismatch both layouts
                            // show the error and nothing is stored.
                            if (nPassword.equals(cPassword))
                            {
                                preferenceAppLock.setTitle("Unlock app");
                                SharedPreferences sharedPreferences = activity.getSharedPreferences("lock",Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // Title, salt, password hash and flag are written together in this
                                // one commit.
                                byte[] salt = new byte[16];
                                // A new 16-byte salt for every password set, so setting the same
                                // password twice stores two different hashes.
                                new SecureRandom().nextBytes(salt);
                                // NO_WRAP matches the flag hashPassword passes to Base64.decode,
                                // so the stored salt decodes back to the same 16 bytes.
                                String sSalt = Base64.encodeToString(salt, Base64.NO_WRAP);
                                editor.putString("title","Unlock app");
                                editor.putString("salt", sSalt);
                                editor.putString("password",hashPassword(nPassword, sSalt));
                                editor.putBoolean("flag",true);
                                editor.commit();
                                dialog.dismiss();
                                getActivity().finish();

                            }
                            else
                            {
                                textInputLayoutConPass.setError("Password mismatch");
                                textInputLayoutNewPass.setError("Password mismatch");

                            }
                        }
                        else
                        {
                            textInputLayoutConPass.setError("Empty confirm password");
                        }
                    }
                    else
                    {
                        textInputLayoutNewPass.setError("Empty password");
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            dialog.show();
        }


    }

    /**
     * The PBKDF2 hash of a password with the lock's salt, as the "lock" file keeps it. A lock set
     * before passwords were hashed has no salt and keeps the password itself.
     */
    public static String hashPassword(String password, String salt) {
        // With no salt the text is compared as given, so the equals check in the deactivate branch
        // compares the typed password with the stored value directly.
        if (salt == null) {
            return password;
        }
        try {
            // 10000 iterations with a 256-bit key length give a 32-byte result; NO_WRAP Base64 of
            // 32 bytes is 44 characters (11 groups of 4, the last padded with one "=").
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Any failure here, such as the algorithm not being available, reaches the caller as
            // an unchecked exception instead of a result.
            throw new IllegalStateException(e);
        }
    }
}
