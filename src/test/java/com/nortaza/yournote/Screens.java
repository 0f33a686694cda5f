/*
 * Launch builds an activity through setup, and follow checks and launches the intent that an
 * activity started last. addNote stores rows through the app's own presenter, while query and
 * count read the database directly through a new DatabaseHelper.
 */
package com.nortaza.yournote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nortaza.yournote.helper.DatabaseHelper;
import com.nortaza.yournote.presenter.NoteOperationPresenter;
import com.nortaza.yournote.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a person would: start a screen, follow it to the screen it opens, read the
 * note list and the database.
 */
final class Screens {

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the views are laid out
        // before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that the activity opened last, checking that it is of the given type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second follow from the same
        // activity needs a new start.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    /** Opens the note list, its menu of sub-buttons, and the screen that the given one starts. */
    static <T extends Activity> T openFromMenu(int subButton, Class<T> type) {
        MainActivity main = launch(MainActivity.class, null);
        click(screen(main), R.id.floatingActionBttn);
        click(screen(main), subButton);
        return follow(main, type);
    }

    static long addNote(String title, String body, byte[] image, int flag, int checkFlag) {
        // Every note gets the same created and modified date, the time 12:00 and a one-space
        // reminder; flag and checkFlag become the handwriting and checklist flags.
        return new NoteOperationPresenter(RuntimeEnvironment.getApplication()).open()
                .addNotes(title, body, "1 Jan 2020", "1 Jan 2020", "12:00", " ", image, flag, checkFlag);
    }

    static Cursor query(String sql, String... args) {
        // moveToFirst has already run, so callers read row 0 directly; on an empty result the
        // getters throw.
        Cursor cursor = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args);
        cursor.moveToFirst();
        return cursor;
    }

    static int count(String table) {
        // COUNT(*) always yields one row, holding 0 for an empty table.
        return query("SELECT COUNT(*) FROM " + table).getInt(0);
    }

    static RecyclerView noteList(MainActivity main) {
        return main.findViewById(R.id.noteRecyclerView);
    }

    static View card(MainActivity main, int index) {
        // getChildAt counts the cards currently on screen, not adapter positions, so index 0 is
        // the top visible card.
        return noteList(main).getChildAt(index);
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View screen(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    /** Answers the latest support AlertDialog with one of its buttons. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the work the button click posted before the test checks the database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Screens() {
    }
}
