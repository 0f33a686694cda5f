/*
 * Defines storage for checklist items belonging to a note. CheckListNotePresenterImpl implements
 * it against SQLite.
 */
package com.nortaza.yournote.presenter;

import android.database.Cursor;

import java.util.ArrayList;

public interface ICheckListNotePresenter {

    public long addCheckListNote(ArrayList<String> checkListNotes,long foreignKey);
    public Cursor showAllCheckListNote();
    public boolean deleteCheckListNotesById(long id);
    public boolean updateCheckListNotesById(long id,ArrayList<String> checkListNotes,long foreignKey);
    public boolean updateCheckListNotesById(long id, String updateItem);
    /**
     * The implementation treats this id as the parent note's id (note_id), not as an item row id.
     */
    public Cursor showCheckListNoteById(long id);
}
