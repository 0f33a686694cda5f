/*
 * Reads every note once, when the view is created, and hands the list to CustomAdapter together
 * with the RecyclerView. Nothing here reads the database again, so later changes appear only when
 * the view is created anew. readNotes opens a NoteOperationPresenter, walks the cursor from
 * showAllNotes in its order, maps each row to a Note, and then closes the cursor and the
 * presenter.
 */
package com.nortaza.yournote.view.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortaza.yournote.R;
import com.nortaza.yournote.adapter.CustomAdapter;
import com.nortaza.yournote.constant.NoteConstant;
import com.nortaza.yournote.model.Note;
import com.nortaza.yournote.presenter.NoteOperationPresenter;

import java.util.ArrayList;

/**
 * The list that MainActivity shows: every row of dr_notes as a card.
 */
public class NoteListFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.noteRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new CustomAdapter(getActivity(), readNotes(), recyclerView));
        return view;
    }

    private ArrayList<Note> readNotes() {
        ArrayList<Note> notes = new ArrayList<>();
        NoteOperationPresenter noteOperationPresenter = new NoteOperationPresenter(getActivity());
        // The order is open, read, close the cursor, then close the presenter, which keeps the
        // database open for as long as the cursor is being read.
        noteOperationPresenter.open();
        Cursor cursor = noteOperationPresenter.showAllNotes();
        // An empty table gives an empty list, not null. getColumnIndexOrThrow throws when a column
        // is missing instead of reading index -1.
        while (cursor.moveToNext()) {
            // The arguments must follow Note's constructor order: id, title, body, created date,
            // reminder, modified date, modified time, handwriting blob, then the KEY_BOOLEAN and
            // KEY_CHECKLIST_BOOLEAN flags as ints.
            notes.add(new Note(cursor.getLong(cursor.getColumnIndexOrThrow(NoteConstant.KEY_ROWID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NoteConstant.KEY_TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NoteConstant.KEY_BODY)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NoteConstant.KEY_CREATED_DATE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NoteConstant.KEY_REMINDER)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NoteConstant.KEY_MODIFIED_DATE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(NoteConstant.KEY_MODIFIED_TIME)),
                    cursor.getBlob(cursor.getColumnIndexOrThrow(NoteConstant.KEY_HANDWRITING)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(NoteConstant.KEY_BOOLEAN)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(NoteConstant.KEY_CHECKLIST_BOOLEAN))));
        }
        cursor.close();
        noteOperationPresenter.close();
        return notes;
    }
}
