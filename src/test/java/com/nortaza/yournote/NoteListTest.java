/*
 * Tests the note list and the text-note screen through real views. Cards show the stored notes,
 * with defaults such as "unknown title", and a tap opens the matching editor. Recycled cards must
 * reset every view for their note's kind. The floating button toggles its sub-button menu, and
 * back closes that menu first. Text notes are saved, kept or dropped on back, edited in place
 * across a restart, and deleted only after the user confirms.
 */
package com.nortaza.yournote;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nortaza.yournote.view.MainActivity;
import com.nortaza.yournote.view.WriteNoteActivity;
import com.nortaza.yournote.view.activities.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoteListTest {

    @Test
    public void theListShowsTheSavedNotesAndATapOpensATextNote() {
        Screens.addNote("Groceries", "milk", null, 0, 0);
        Screens.addNote("", "no title", null, 0, 0);
        long third = Screens.addNote("Trip", "pack the bags", null, 0, 0);
        MainActivity main = Screens.launch(MainActivity.class, null);

        assertEquals(3, Screens.noteList(main).getChildCount());
        assertEquals("unknown title", Screens.text(Screens.card(main, 1), R.id.titleTextView));
        // Cards follow insertion order here: card 2 is the third note, Trip, with the fixed date
        // that Screens.addNote stores.
        assertEquals("1 Jan 2020", Screens.text(Screens.card(main, 2), R.id.date));
        assertEquals("pack the bags", Screens.text(Screens.card(main, 2), R.id.bodyTextView));

        Screens.card(main, 2).performClick();
        WriteNoteActivity note = Screens.follow(main, WriteNoteActivity.class);
        // getIntExtra gives 0 when the extra is missing, so this checks that the tapped card
        // passed the row id of the third note.
        assertEquals(third, note.getIntent().getIntExtra("id", 0));
        assertEquals("Trip", Screens.text(Screens.screen(note), R.id.titleEditText));
        assertEquals("pack the bags", Screens.text(Screens.screen(note), R.id.bodyEditText));
    }

    @Test
    public void aReusedCardShowsItsOwnNotesKindAndOpensItsScreen() {
        // One letter per note: C is a checklist, T a text note and H a handwriting note. Sixteen
        // notes do not fit on screen, so cards are reused while scrolling, and a bound card may
        // last have shown another kind.
        String kinds = "CTTHCTHHTCCTHTCT";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        long lastId = 0;
        for (int i = 0; i < kinds.length(); i++) {
            char kind = kinds.charAt(i);
            // Only text notes get a body. H sets the handwriting flag with a PNG, and C sets the
            // checklist flag.
            lastId = Screens.addNote("Note " + i, kind == 'T' ? "body " + i : "", kind == 'H' ? png.toByteArray() : null,
                    kind == 'H' ? 1 : 0, kind == 'C' ? 1 : 0);
        }
        MainActivity main = Screens.launch(MainActivity.class, null);
        RecyclerView list = Screens.noteList(main);
        // If the list could not scroll, no card would be reused and the loop below would prove
        // nothing.
        assertTrue(list.canScrollVertically(1));

        View last = null;
        // Each step scrolls 50 pixels and checks every card on screen. The 100-step bound ends the
        // loop if the last card never appears, which leaves last null.
        for (int step = 0; step < 100 && last == null; step++) {
            list.scrollBy(0, 50);
            for (int i = 0; i < list.getChildCount(); i++) {
                View card = list.getChildAt(i);
                int position = list.getChildAdapterPosition(card);
                // getChildAdapterPosition maps a reused card to the note it now shows, which gives
                // the expected kind.
                char kind = kinds.charAt(position);
                assertEquals(kind == 'H', card.findViewById(R.id.handWritingImage).getVisibility() == View.VISIBLE);
                assertEquals(kind == 'C', card.findViewById(R.id.checkList).getVisibility() == View.VISIBLE);
                // A checklist card hides the body, while text and handwriting cards show it.
                assertEquals(kind != 'C', card.findViewById(R.id.bodyTextView).getVisibility() == View.VISIBLE);
                if (kind == 'T') {
                    assertEquals("body " + position, Screens.text(card, R.id.bodyTextView));
                }
                // The last note's card is kept only once the list has reached its end.
                if (position == kinds.length() - 1 && !list.canScrollVertically(1)) {
                    last = card;
                }
            }
        }

        // The last note, at index 15, is a T, so its card opens the text editor with the last row
        // id.
        last.performClick();
        WriteNoteActivity note = Screens.follow(main, WriteNoteActivity.class);
        assertEquals(lastId, note.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void theMainButtonOpensAndClosesTheMenuAndSettingOpensSettings() {
        MainActivity main = Screens.launch(MainActivity.class, null);
        View screen = Screens.screen(main);
        View label = screen.findViewById(R.id.addNoteTxt);
        View checkListLabel = screen.findViewById(R.id.checkListTxt);

        Screens.click(screen, R.id.floatingActionBttn);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(View.VISIBLE, checkListLabel.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.checkListFabLayout).getVisibility());
        Screens.click(screen, R.id.floatingActionBttn);
        assertEquals(View.GONE, label.getVisibility());
        assertEquals(View.GONE, checkListLabel.getVisibility());

        Screens.click(screen, R.id.floatingActionBttn);
        // With the menu open, back only closes the menu and leaves the list screen running.
        main.onBackPressed();
        assertEquals(View.GONE, label.getVisibility());
        assertFalse(main.isFinishing());

        shadowOf(main).clickMenuItem(R.id.setting);
        Screens.follow(main, SettingActivity.class);
    }

    @Test
    public void aNewTextNoteIsSavedAndReturnsToTheList() {
        WriteNoteActivity note = Screens.openFromMenu(R.id.addNote, WriteNoteActivity.class);

        Screens.type(Screens.screen(note), R.id.titleEditText, "Ideas");
        Screens.type(Screens.screen(note), R.id.bodyEditText, "write more tests");
        shadowOf(note).clickMenuItem(R.id.save);

        Cursor row = Screens.query("SELECT title, body, hand_boolean, checkListBoolean FROM dr_notes");
        assertEquals(1, row.getCount());
        assertEquals("Ideas", row.getString(0));
        assertEquals("write more tests", row.getString(1));
        // Both flags are 0 for a text note, so their sum checks the two at once.
        assertEquals(0, row.getInt(2) + row.getInt(3));
        assertTrue(note.isFinishing());
        MainActivity list = Screens.follow(note, MainActivity.class);
        assertEquals("Ideas", Screens.text(Screens.card(list, 0), R.id.titleTextView));
    }

    @Test
    public void backStoresANoteButNotOneWithAnEmptyBody() {
        // On back, a note with a title but no body is dropped, while a body alone is enough to
        // store one.
        WriteNoteActivity empty = Screens.launch(WriteNoteActivity.class, null);
        Screens.type(Screens.screen(empty), R.id.titleEditText, "Title only");
        empty.onBackPressed();
        assertEquals(0, Screens.count("dr_notes"));

        WriteNoteActivity note = Screens.launch(WriteNoteActivity.class, null);
        Screens.type(Screens.screen(note), R.id.bodyEditText, "kept on back");
        note.onBackPressed();
        assertEquals("kept on back", Screens.query("SELECT body FROM dr_notes").getString(0));
    }

    @Test
    public void anOpenedNoteIsEditedInPlaceAndDeletedAfterAsking() {
        long id = Screens.addNote("Trip", "pack", null, 0, 0);
        Intent open = new Intent().putExtra("id", (int) id);
        ActivityController<WriteNoteActivity> editing = Robolectric.buildActivity(WriteNoteActivity.class, open).setup();
        WriteNoteActivity note = editing.get();
        Screens.type(Screens.screen(note), R.id.bodyEditText, "pack the bags");
        // The restart cycle must keep the typed body, and save must update the same row, keeping
        // its id and created date.
        editing.pause().stop().restart().start().resume();
        shadowOf(note).clickMenuItem(R.id.save);

        Cursor row = Screens.query("SELECT _id, body, created_date FROM dr_notes");
        assertEquals(1, row.getCount());
        assertEquals(id, row.getLong(0));
        assertEquals("pack the bags", row.getString(1));
        assertEquals("1 Jan 2020", row.getString(2));

        WriteNoteActivity again = Screens.launch(WriteNoteActivity.class, open);
        shadowOf(again).clickMenuItem(R.id.deleteNotes);
        // The negative button cancels and leaves the row in place.
        Screens.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, Screens.count("dr_notes"));
        shadowOf(again).clickMenuItem(R.id.deleteNotes);
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Screens.count("dr_notes"));
    }
}
