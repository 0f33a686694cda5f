/*
 * Robolectric tests drive the settings screen through its list rows and the dialogs they open,
 * covering setting a lock, unlocking at start, removing the lock, sending feedback and the about
 * page. The tests share one piece of state, the private "lock" preferences file, and read its
 * "password" and "flag" keys to check what each dialog stored. The helpers chain together:
 * openSettings reaches SettingActivity from MainActivity's menu, choose clicks a row, and the
 * latest dialog's view is then filled in and submitted. Tests that need a locked app call lockWith
 * before launching UnLockPassword.
 */
package com.nortaza.yournote;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nortaza.yournote.view.MainActivity;
import com.nortaza.yournote.view.activities.AboutUsActivity;
import com.nortaza.yournote.view.activities.SendEmailActivity;
import com.nortaza.yournote.view.activities.SettingActivity;
import com.nortaza.yournote.view.activities.UnLockPassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The assertions treat this file as the lock's store: a "password" key means a password was
     * saved, and "flag" set to true means the lock is on.
     */
    private static SharedPreferences lock() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("lock", Context.MODE_PRIVATE);
    }

    /**
     * Sets the lock through the same dialog a user would, so later steps start locked; it relies
     * on the latest dialog being the one the "Lock App" row opened.
     */
    private static void lockWith(String password) {
        choose(openSettings(), "Lock App");
        View dialog = Screens.screen(ShadowDialog.getLatestDialog());
        Screens.type(dialog, R.id.newPassword, password);
        Screens.type(dialog, R.id.confirmPassword, password);
        Screens.click(dialog, R.id.setPasswordBttn);
    }

    /**
     * Every call launches a fresh MainActivity, so each test reaches settings the same way; idling
     * the main looper runs work posted to the main thread before the caller touches the settings
     * list.
     */
    private static SettingActivity openSettings() {
        MainActivity main = Screens.launch(MainActivity.class, null);
        shadowOf(main).clickMenuItem(R.id.setting);
        SettingActivity settings = Screens.follow(main, SettingActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * Clicks the first row whose text contains entry, so the strings passed in must match part of
     * the row labels.
     */
    private static void choose(SettingActivity settings, String entry) {
        shadowOf((ListView) settings.findViewById(android.R.id.list)).clickFirstItemContainingText(entry);
    }

    /**
     * Null means the layout shows no error, which lets assertEquals compare against an expected
     * message or null directly.
     */
    private static String error(View dialog, int layoutId) {
        CharSequence error = ((TextInputLayout) dialog.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void aLockIsSetOnlyWithTwoEqualPasswords() {
        SettingActivity settings = openSettings();
        choose(settings, "Lock App");
        View dialog = Screens.screen(ShadowDialog.getLatestDialog());

        // The checks run in a fixed order: an empty new password is reported first, then an empty
        // confirmation, then a mismatch.
        Screens.click(dialog, R.id.setPasswordBttn);
        assertEquals("Empty password", error(dialog, R.id.textInputLayoutNewPass));
        Screens.type(dialog, R.id.newPassword, "1234");
        Screens.click(dialog, R.id.setPasswordBttn);
        assertEquals("Empty confirm password", error(dialog, R.id.textInputLayoutConPass));
        Screens.type(dialog, R.id.confirmPassword, "9999");
        Screens.click(dialog, R.id.setPasswordBttn);
        assertEquals("Password mismatch", error(dialog, R.id.textInputLayoutConPass));
        // A mismatch such as "1234" against "9999" must leave nothing stored.
        assertFalse(lock().contains("password"));

        Screens.type(dialog, R.id.confirmPassword, "1234");
        Screens.click(dialog, R.id.setPasswordBttn);
        assertTrue(lock().contains("password"));
        // The stored value must differ from the typed text "1234", so the password is not kept as
        // typed.
        assertFalse(lock().getAll().containsValue("1234"));
        assertTrue(lock().getBoolean("flag", false));
        assertTrue(settings.isFinishing());
        // Opens settings again and clicks the "Unlock app" row that the locked state should now
        // offer.
        choose(openSettings(), "Unlock app");
    }

    @Test
    public void aLockedStartAsksForThePassword() {
        lockWith("1234");
        UnLockPassword start = Screens.launch(UnLockPassword.class, null);
        View screen = Screens.screen(start);
        // With a lock set, UnLockPassword must wait for input rather than start another activity
        // on its own.
        assertNull(shadowOf(start).getNextStartedActivity());

        Screens.click(screen, R.id.submitBttn);
        assertEquals("Empty password.", error(screen, R.id.subLayout));
        Screens.type(screen, R.id.passwordEditText, "0000");
        Screens.click(screen, R.id.submitBttn);
        assertEquals("Password not match", error(screen, R.id.subLayout));
        // Wrong or empty input keeps the unlock screen open and shows an error instead.
        assertFalse(start.isFinishing());

        Screens.type(screen, R.id.passwordEditText, "1234");
        Screens.click(screen, R.id.submitBttn);
        // Only the correct password leads on to MainActivity.
        Screens.follow(start, MainActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void theLockIsRemovedOnlyWithTheCurrentPassword() {
        lockWith("1234");
        SettingActivity settings = openSettings();
        choose(settings, "Unlock app");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = Screens.screen(dialog);

        Screens.click(view, R.id.okBttn);
        assertEquals("Password is empty", error(view, R.id.textInputLayoutDeactivate));
        Screens.type(view, R.id.deactivatePassword, "0000");
        Screens.click(view, R.id.okBttn);
        assertEquals("Previous password is not match", error(view, R.id.textInputLayoutDeactivate));
        // A wrong password leaves the lock switched on.
        assertTrue(lock().getBoolean("flag", false));

        Screens.type(view, R.id.deactivatePassword, "1234");
        Screens.click(view, R.id.okBttn);
        // A correct password removes the "flag" key entirely rather than setting it to false.
        assertFalse(lock().contains("flag"));
        assertFalse(dialog.isShowing());
        // With no lock, launching UnLockPassword has to lead straight on to MainActivity.
        Screens.follow(Screens.launch(UnLockPassword.class, null), MainActivity.class);
    }

    @Test
    public void feedbackStartsAnEmailChooser() {
        SettingActivity settings = openSettings();
        choose(settings, "Send Feedback");
        SendEmailActivity mail = Screens.follow(settings, SendEmailActivity.class);

        // SendEmailActivity is expected to wrap a SENDTO mailto intent in a chooser and then
        // finish itself.
        Intent chooser = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("feedback@notes.example", email.getData().getSchemeSpecificPart());
        assertTrue(mail.isFinishing());
    }

    @Test
    public void aboutShowsItsText() {
        SettingActivity settings = openSettings();
        choose(settings, "About Us");
        AboutUsActivity about = Screens.follow(settings, AboutUsActivity.class);
        // The first child of android.R.id.content is the root of the activity's layout, and the
        // test assumes that root is itself a TextView.
        View content = ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) content).getText().toString();
        assertTrue(text, text.contains("Your Note"));
    }
}
