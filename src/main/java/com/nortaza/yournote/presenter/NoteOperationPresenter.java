/*
 * Maps note fields to columns of the dr_notes SQLite table, writing through ContentValues keyed by
 * column name and reading back through cursors over the same ten columns. open() must be called
 * before any operation, because it creates the DatabaseHelper and the writable database that every
 * method uses. close() closes the helper. FingerPainActivity opens a presenter in onCreate and
 * closes it in onDestroy.
 */
package com.nortaza.yournote.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nortaza.yournote.helper.DatabaseHelper;

public class NoteOperationPresenter implements INoteOperation {

	private Context context;
	private DatabaseHelper mDBHelper;
	private SQLiteDatabase sqLiteDatabase;

	public NoteOperationPresenter(Context context) {
		this.context = context;
	}

	public NoteOperationPresenter open() {
		this.mDBHelper = new DatabaseHelper(context);
		this.sqLiteDatabase = mDBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		this.mDBHelper.close();
	}

	/**
	 * flag is stored in hand_boolean and checkFlag in checkListBoolean. insert returns the new row
	 * id, or -1 on failure instead of throwing.
	 */
	@Override
	public long addNotes(String title, String body, String createDate, String modifiedDate, String modifiedTime, String reminder, byte[] image, int flag, int checkFlag) {

		ContentValues addNotesValue = new ContentValues();
		addNotesValue.put("title", title);
		addNotesValue.put("body", body);
		addNotesValue.put("created_date", createDate);
		addNotesValue.put("modified_date", modifiedDate);
		addNotesValue.put("modified_time", modifiedTime);
		addNotesValue.put("reminder", reminder);
		addNotesValue.put("handwriting", image);
		addNotesValue.put("hand_boolean", flag);
		addNotesValue.put("checkListBoolean", checkFlag);

		return sqLiteDatabase.insert("dr_notes", null,
				addNotesValue);
	}

	@Override
	public Cursor showAllNotes() {
		// Unlike showNoteById, this cursor is not moved, so it starts before the first row.
		return sqLiteDatabase.query("dr_notes", new String[] {
						"_id", "title", "body", "created_date", "modified_date", "modified_time", "reminder" , "handwriting", "hand_boolean", "checkListBoolean"},
				null, null, null, null, null);
	}


	@Override
	public boolean deleteNotesById(long id) {
		// The id is concatenated into the where clause. The method returns true only if a row was
		// deleted.
		return sqLiteDatabase.delete("dr_notes", "_id=" + id, null) >0;

	}


	/**
	 * Overwrites every column except created_date. Returns false if no row has this _id.
	 */
	@Override
	public boolean updateNotesById(long id, String title, String body, String modifiedDate, String modifiedTime, String reminder, byte[] image, int flag, int checkFlag) {
		ContentValues updateNotesValue = new ContentValues();
		updateNotesValue.put("title", title);
		updateNotesValue.put("body", body);
		updateNotesValue.put("modified_date", modifiedDate);
		updateNotesValue.put("modified_time", modifiedTime);
		updateNotesValue.put("reminder", reminder);
		updateNotesValue.put("handwriting", image);
		updateNotesValue.put("hand_boolean", flag);
		updateNotesValue.put("checkListBoolean", checkFlag);
		return sqLiteDatabase.update("dr_notes",
                updateNotesValue, "_id=" + id, null) > 0;
	}

	@Override
	public Cursor showNoteById(long id) {

		// Runs a distinct query filtered by _id. The cursor is moved to its first row so callers
		// can read columns at once. If no row matches, the cursor is empty and moveToFirst leaves
		// it on no row.
		Cursor mCursor =
				sqLiteDatabase.query(true, "dr_notes", new String[] {
								"_id", "title", "body", "created_date", "modified_date", "modified_time", "reminder", "handwriting", "hand_boolean" , "checkListBoolean" }, "_id=" + id, null,
						null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

}
