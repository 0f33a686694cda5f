/*
 * Checks the launcher path. The launch intent names UnLockPassword, and with no lock set that
 * screen starts MainActivity and finishes, so a stored note appears as the first card.
 */
package com.nortaza.yournote;

import android.content.Intent;

import com.nortaza.yournote.view.MainActivity;
import com.nortaza.yournote.view.activities.UnLockPassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void withoutALockTheLauncherOpensTheNoteList() {
        // The note is stored before launch because the list reads the database only when its view
        // is created.
        Screens.addNote("Groceries", "milk", null, 0, 0);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.nortaza.yournote");
        assertEquals(UnLockPassword.class.getName(), launch.getComponent().getClassName());

        UnLockPassword lock = Screens.launch(UnLockPassword.class, launch);
        MainActivity main = Screens.follow(lock, MainActivity.class);

        assertTrue(lock.isFinishing());
        assertEquals(1, Screens.noteList(main).getChildCount());
        assertEquals("Groceries", Screens.text(Screens.card(main, 0), R.id.titleTextView));
    }
}
