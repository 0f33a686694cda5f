/*
 * Stores checklist items in the tbl_checklist SQLite table, one row per item string, linked to its
 * parent note through note_id. open() must run before any other method, because it creates the
 * DatabaseHelper and the writable database that every query and write uses. close() closes the
 * helper. Cursors are handed to the caller without being closed here.
 */
package com.nortaza.yournote.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nortaza.yournote.helper.DatabaseHelper;

import java.util.ArrayList;

public class CheckListNotePresenterImpl implements ICheckListNotePresenter {

    private Context context;
    private DatabaseHelper mDBHelper;
    private SQLiteDatabase sqLiteDatabase;

    public CheckListNotePresenterImpl(Context context) {
        this.context = context;
    }

    /**
     * Returns this, so construction and opening can be chained in one expression.
     */
    public CheckListNotePresenterImpl open() {
        this.mDBHelper = new DatabaseHelper(context);
        this.sqLiteDatabase = mDBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        this.mDBHelper.close();
    }


    @Override
    public long addCheckListNote(ArrayList<String> checkListNotes, long foreignKey) {
        // Runs one insert per list entry, each with the same foreignKey, so an empty list inserts
        // nothing. insertOrThrow throws on a failed insert, and rows inserted before the failing
        // item stay in the table.
        for (int i = 0; i < checkListNotes.size(); i++) {
            ContentValues addCheckListNotes = new ContentValues();
            addCheckListNotes.put("note_id", foreignKey);
            addCheckListNotes.put("items", checkListNotes.get(i));
            sqLiteDatabase.insertOrThrow("tbl_checklist", null, addCheckListNotes);
        }

        return 2;
    }


    @Override
    public Cursor showAllCheckListNote() {
        return sqLiteDatabase.query("tbl_checklist", new String[]{
                        "id", "items", "note_id"},
                null, null, null, null, null);
    }


    @Override
    public boolean deleteCheckListNotesById(long id) {
        System.out.println("long id:: " + id);
        // The id is concatenated into the where clause. The method returns true only if at least
        // one row was removed.
        return sqLiteDatabase.delete("tbl_checklist", "id=" + id, null) > 0;
    }


    @Override
    public boolean updateCheckListNotesById(long id, ArrayList<String> checkListNotes, long foreignKey) {
        // check starts true, so an empty list reports success without touching the database.
        boolean check = true;
        // only the first item is written to the row
        if (!checkListNotes.isEmpty()) {
            ContentValues updateNotesCheckListValue = new ContentValues();
            updateNotesCheckListValue.put("note_id", foreignKey);
            updateNotesCheckListValue.put("items", checkListNotes.get(0));
            // The method returns false when no row has this id.
            check = sqLiteDatabase.update("tbl_checklist", updateNotesCheckListValue, "id=" + id, null) > 0;
        }
        return check;
    }

    /**
     * Changes only the items column; note_id keeps its current value.
     */
    @Override
    public boolean updateCheckListNotesById(long id, String updateItem) {
        ContentValues updateNotesCheckListValue = new ContentValues();
        updateNotesCheckListValue.put("items", updateItem);
        return sqLiteDatabase.update("tbl_checklist", updateNotesCheckListValue, "id=" + id, null) > 0;
    }


    @Override
    public Cursor showCheckListNoteById(long foreignKey) {
        // The note id is bound as a ? argument instead of being concatenated into the SQL text.
        String selection = "note_id=?";
        String[] selectionArgs = { String.valueOf(foreignKey) };

        // Returns only id and items, because the caller already knows the note id. No sort order
        // is given, so rows come back in whatever order SQLite returns them.
        return sqLiteDatabase.query("tbl_checklist", new String[]{"id", "items"},
                selection, selectionArgs, null, null, null, null);
    }


}
