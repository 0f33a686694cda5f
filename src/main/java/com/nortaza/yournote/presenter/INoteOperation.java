/*
 * Defines create, list, update and delete operations for notes. NoteOperationPresenter implements
 * them over the dr_notes table.
 */
package com.nortaza.yournote.presenter;

import android.database.Cursor;

public interface INoteOperation {

	public long addNotes(String title, String body, String createDate,String modifiedDate, String modifiedTime, String reminder, byte[] image, int flag, int checkFlag);

	public Cursor showAllNotes();

	public boolean deleteNotesById(long id);

	/**
	 * Takes no created date, so an update leaves a note's creation date unchanged.
	 */
	public boolean updateNotesById(long id,String title, String body,String modifiedDate, String modifiedTime, String reminder , byte[] image, int flag, int checkFlag);

	public Cursor showNoteById(long id);

}
