/*
 * Shows a checklist note, either new or loaded by the row id passed in the "id" extra, and lets
 * the user add items through a dialog. Loaded and new item texts are kept in two lists, which are
 * shared with the adapter. On save, a new note is inserted and then all its items are stored under
 * the returned id. For an existing note, the note row is updated, and then either the one edited
 * item is updated or only the newly added items are inserted. Two presenters are opened in
 * onCreate and closed in onDestroy.
 */
package com.nortaza.yournote.view.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.nortaza.yournote.R;
import com.nortaza.yournote.adapter.CheckListAdapter;
import com.nortaza.yournote.model.CheckListNote;
import com.nortaza.yournote.presenter.CheckListNotePresenterImpl;
import com.nortaza.yournote.presenter.NoteOperationPresenter;
import com.nortaza.yournote.view.MainActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CheckListActivity extends AppCompatActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private ImageButton addItemImageBttn;
    private EditText titleCheckList;
    private RecyclerView recyclerViewCheckList;
    private List<CheckListNote> checkListNotes;
    /**
     * Text of every item on screen: the items loaded from the database plus those added in this
     * session. For a new note the whole list is saved.
     */
    private ArrayList<String> arrayList;
    /**
     * Holds only the items added through the dialog in this session, because populateFields never
     * touches it. This is what gets inserted when an existing note gains items.
     */
    private ArrayList<String> newList;
    private CheckListAdapter adapter;
    private CheckListNotePresenterImpl checkListNotePresenter;
    private NoteOperationPresenter noteOperationPresenter;
    private Cursor note;
    /**
     * Stays null for a new note. That null decides insert versus update on save, and it hides the
     * delete menu item.
     */
    private Long mRowId = null;
    /**
     * Number of items read from the database when the screen opened. Save compares it with the
     * current count to tell whether any item was added.
     */
    int loadedItemCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        arrayList = new ArrayList<>();
        newList = new ArrayList<>();
        // Must run before populateFields, which fills checkListNotes and notifies the adapter
        // created here.
        initComponent();
        checkListNotePresenter = new CheckListNotePresenterImpl(this);
        checkListNotePresenter.open();
        noteOperationPresenter = new NoteOperationPresenter(this);
        noteOperationPresenter.open();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getInt returns 0 when extras exist without an "id" key, so any extras bundle puts
            // the screen in edit mode.
            mRowId = (long) bundle.getInt("id");
        }
        populateFields();
        // Taken after loading, so it is 3 for a note with 3 stored items and 0 for a new note.
        loadedItemCount = arrayList.size();

    }

    private void initComponent() {
        mToolbar = findViewById(R.id.checkListToolbar);
        mToolbar.setTitle("CheckList");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckListActivity.this.onBackPressed();
            }
        });

        //For the back arrow in toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        addItemImageBttn = findViewById(R.id.addItemImageBttn);
        titleCheckList = findViewById(R.id.titleCheckList);

        recyclerViewCheckList = findViewById(R.id.recyclerViewCheckList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewCheckList.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCheckList.setLayoutManager(layoutManager);
        checkListNotes = new ArrayList<CheckListNote>();
        // The adapter gets these same list objects, so items appended here appear after
        // notifyDataSetChanged.
        adapter = new CheckListAdapter(checkListNotes, this,arrayList,newList);
        recyclerViewCheckList.setAdapter(adapter);
        addItemImageBttn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addItemImageBttn:
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_checklist_title);
                dialog.setTitle("Add Item");

                final EditText titleEditText = dialog.findViewById(R.id.listItemEditText);
                final TextInputLayout textInputLayout = dialog.findViewById(R.id.titleTextInputLayout);
                Button okBttn = dialog.findViewById(R.id.okBttnCheckList);
                Button cancelBttn = dialog.findViewById(R.id.cancelBttnCheckList);

                okBttn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String sTitle = titleEditText.getText().toString();
                        // Empty input keeps the dialog open and shows an error on the input layout
                        // instead of adding an item.
                        if (!TextUtils.isEmpty(sTitle)) {
                            CheckListNote note = new CheckListNote();
                            note.setCheckList(sTitle);
                            // An accepted item goes into the full list, the new-items list and the
                            // adapter's list, so every path that saves sees it.
                            arrayList.add(sTitle);
                            if (!arrayList.isEmpty()) {
                                newList.add(sTitle);
                            }
                            checkListNotes.add(note);
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        } else {

                            textInputLayout.setError("Title shouldn't be empty.");
                        }
                        System.out.println("value:: " + arrayList.size());
                    }
                });

                cancelBttn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        MenuItem deleteItem = menu.findItem(R.id.deleteNotes);
        // Delete is offered only when a stored note is being edited.
        if (mRowId == null) {
            deleteItem.setVisible(false);
        } else {
            deleteItem.setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                String sBody = "";
                // createDate and modifiedDate are the same day-only string in the default locale
                // format. modifiedTime is the full Date.toString() of the current moment.
                String createDate = DateFormat.getDateInstance().format(new Date());
                String modifiedDate = DateFormat.getDateInstance().format(new Date());
                Calendar calendar = Calendar.getInstance();
                String modifiedTime = String.valueOf(calendar.getTime());
                String sTitle = titleCheckList.getText().toString();
                if (mRowId == null) {
                    // The row id returned for the new note is the key under which every entry of
                    // arrayList is stored.
                    long id = noteOperationPresenter.addNotes(sTitle, sBody, createDate, modifiedDate, modifiedTime, "", null, 0, 1);
                    for (int i = 0; i < arrayList.size(); i++) {
                        System.out.println("valuessss:: " + arrayList.get(i));
                    }
                    checkListNotePresenter.addCheckListNote(arrayList, id);
                } else {
                    // The title is saved whether or not items were added.
                    noteOperationPresenter.updateNotesById(mRowId, sTitle, sBody, modifiedDate, modifiedTime, "", null, 0, 1);
                    // Equal sizes mean no item was added, so only the single item the adapter
                    // reports as edited is updated. For example, 3 loaded items plus 2 added gives
                    // 5, which is not 3, so the two entries in newList are inserted under mRowId
                    // instead.
                    if (arrayList.size()==loadedItemCount){
                        System.out.println("inside:: id "+adapter.getUpdateId());
                        checkListNotePresenter.updateCheckListNotesById(adapter.getUpdateId(), adapter.getUpdateItem());

                    }else {
                        System.out.println("inside else:: ");
                        for (int i = 0; i < arrayList.size(); i++) {
                            System.out.println("valuessss:: " + arrayList.get(i));
                        }
                        checkListNotePresenter.addCheckListNote(newList, mRowId);
                    }

                }
                goBack();
                break;
            case R.id.deleteNotes:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete")
                        .setMessage("By deleting this note you will loose all your check list contents.")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Deletion uses its own presenter, opened and closed within this
                                // click, and then returns to the main screen.
                                NoteOperationPresenter noteOperationPresenter = new NoteOperationPresenter(CheckListActivity.this);
                                noteOperationPresenter.open();
                                noteOperationPresenter.deleteNotesById(mRowId);
                                noteOperationPresenter.close();
                                goBack();
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void populateFields() {
        if (mRowId != null) {
            System.out.println("Row id:: " + mRowId);
            // The note cursor supplies the title. The check list cursor supplies one row per item,
            // with its "items" text and "id".
            note = noteOperationPresenter.showNoteById(mRowId);
            titleCheckList.setText(note.getString(note.getColumnIndexOrThrow("title")));

            Cursor cursor = checkListNotePresenter.showCheckListNoteById(mRowId);
            System.out.println("title::" + note.getString(note.getColumnIndexOrThrow("title")));

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    System.out.println("row item:: " + cursor.getString(cursor.getColumnIndexOrThrow("items")));
                    System.out.println("id:: " + cursor.getString(cursor.getColumnIndexOrThrow("id")));
                    // Each row goes into the adapter's objects along with its id, and into
                    // arrayList, but never into newList. This keeps loaded items from being
                    // inserted again on save.
                    CheckListNote note = new CheckListNote();
                    note.setCheckList(cursor.getString(cursor.getColumnIndexOrThrow("items")));
                    note.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    arrayList.add(cursor.getString(cursor.getColumnIndexOrThrow("items")));
                    checkListNotes.add(note);
                    adapter.notifyDataSetChanged();
                }
                cursor.close();
            }
            note.close();

        }
    }

    private void goBack() {
        // Starts the main screen and finishes this activity, so it is removed from the back stack.
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes both presenters opened in onCreate.
        checkListNotePresenter.close();
        noteOperationPresenter.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }
}
