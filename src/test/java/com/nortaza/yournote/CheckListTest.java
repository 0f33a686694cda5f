/*
 * Drives CheckListActivity through its real views. Items are added through the add-item dialog,
 * removed with each row's delete button and edited by setting a row's text, and the results are
 * read back from tbl_checklist in id order. The first test builds a new checklist from the list
 * menu and checks the saved note and its card. The second seeds a stored checklist, reopens it
 * from its card, checks that edits reach the table before any save, and deletes it after
 * confirming.
 */
package com.nortaza.yournote;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.nortaza.yournote.view.MainActivity;
import com.nortaza.yournote.view.activities.CheckListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckListTest {

    private static void addItem(CheckListActivity checkList, String item) {
        Screens.click(Screens.screen(checkList), R.id.addItemImageBttn);
        View dialog = Screens.screen(ShadowDialog.getLatestDialog());
        Screens.type(dialog, R.id.listItemEditText, item);
        Screens.click(dialog, R.id.okBttnCheckList);
        // Idling the main looper runs whatever the click posted, before the test reads the list or
        // the database.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void deleteItem(CheckListActivity checkList, int index) {
        Screens.click(item(checkList, index), R.id.deleteItem);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View item(CheckListActivity checkList, int index) {
        return ((RecyclerView) checkList.findViewById(R.id.recyclerViewCheckList)).getChildAt(index);
    }

    /** The item's text field; the adapter gives it the item's database id as its view id. */
    private static EditText field(CheckListActivity checkList, int index) {
        ViewGroup item = (ViewGroup) item(checkList, index);
        // Only direct children are scanned, and the text field is found by type because its view
        // id differs for each item.
        for (int i = 0; ; i++) {
            if (item.getChildAt(i) instanceof EditText) {
                return (EditText) item.getChildAt(i);
            }
        }
    }

    private static String items(long noteId) {
        // The ordered subquery makes group_concat join the items in id order, for example
        // "milk,eggs"; with no rows the result is one row holding NULL.
        Cursor rows = Screens.query("SELECT group_concat(items) FROM (SELECT items FROM tbl_checklist WHERE note_id = ? ORDER BY id)", String.valueOf(noteId));
        return rows.getString(0);
    }

    @Test
    public void aNewChecklistIsStoredWithItsItemsAndListedAsChecklist() {
        CheckListActivity checkList = Screens.openFromMenu(R.id.checkListFab, CheckListActivity.class);

        Screens.type(Screens.screen(checkList), R.id.titleCheckList, "Shopping");
        // An empty item leaves the dialog open with an error on its input layout, so the test
        // dismisses it before the next add.
        addItem(checkList, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextInputLayout layout = dialog.findViewById(R.id.titleTextInputLayout);
        assertEquals("Title shouldn't be empty.", layout.getError().toString());
        dialog.dismiss();
        addItem(checkList, "milk");
        addItem(checkList, "eggs");
        addItem(checkList, "bread");
        addItem(checkList, "salt");
        // Trace: the items are milk, eggs, bread and salt. Deleting row 0 leaves eggs, bread and
        // salt, so row 1 is bread, which is renamed to brown bread before the save.
        deleteItem(checkList, 0);
        field(checkList, 1).setText("brown bread");
        shadowOf(checkList).clickMenuItem(R.id.save);

        Cursor note = Screens.query("SELECT _id, title, checkListBoolean FROM dr_notes");
        assertEquals("Shopping", note.getString(1));
        assertEquals(1, note.getInt(2));
        assertEquals("eggs,brown bread,salt", items(note.getLong(0)));
        MainActivity list = Screens.follow(checkList, MainActivity.class);
        // A checklist card shows the "CheckList" label.
        assertEquals("CheckList", Screens.text(Screens.card(list, 0), R.id.checkList));
        assertEquals(View.VISIBLE, Screens.card(list, 0).findViewById(R.id.checkList).getVisibility());
    }

    @Test
    public void anOpenedChecklistEditsDeletesAndAddsItemsAndIsDeletedAfterAsking() {
        long id = Screens.addNote("Shopping", "", null, 0, 1);
        // The activity reads the id as an int extra, so the long row id from addNote is cast.
        CheckListActivity seed = Screens.launch(CheckListActivity.class, new Intent().putExtra("id", (int) id));
        addItem(seed, "milk");
        addItem(seed, "eggs");
        addItem(seed, "bread");
        shadowOf(seed).clickMenuItem(R.id.save);
        assertEquals("milk,eggs,bread", items(id));

        MainActivity main = Screens.launch(MainActivity.class, null);
        Screens.card(main, 0).performClick();
        CheckListActivity checkList = Screens.follow(main, CheckListActivity.class);
        assertEquals("Shopping", Screens.text(Screens.screen(checkList), R.id.titleCheckList));
        assertEquals("eggs", field(checkList, 1).getText().toString());

        field(checkList, 1).setText("brown eggs");
        // No save runs between the edit and the check, so a text change on an opened checklist is
        // written to tbl_checklist at once.
        assertEquals("milk,brown eggs,bread", items(id));
        deleteItem(checkList, 0);
        assertEquals("brown eggs,bread", items(id));
        // After the delete, row 0's field must carry exactly one text watcher, so rebound rows do
        // not pile up watchers.
        assertEquals(1, shadowOf(field(checkList, 0)).getWatchers().size());
        Screens.type(Screens.screen(checkList), R.id.titleCheckList, "Groceries");
        addItem(checkList, "jam");
        addItem(checkList, "tea");
        addItem(checkList, "rice");
        // Trace: the items are brown eggs, bread, jam, tea and rice. Deleting index 2 drops jam,
        // so index 2 is now tea, which is edited to green tea.
        deleteItem(checkList, 2);
        field(checkList, 2).setText("green tea");
        shadowOf(checkList).clickMenuItem(R.id.save);
        assertEquals("brown eggs,bread,green tea,rice", items(id));
        assertEquals("Groceries", Screens.query("SELECT title FROM dr_notes").getString(0));

        CheckListActivity again = Screens.launch(CheckListActivity.class, new Intent().putExtra("id", (int) id));
        shadowOf(again).clickMenuItem(R.id.deleteNotes);
        // Delete asks first, and only the positive button removes the note row.
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Screens.count("dr_notes"));
    }
}
