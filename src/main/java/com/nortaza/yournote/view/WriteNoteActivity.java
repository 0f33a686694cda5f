/*
 * Edits a single note backed by NoteOperationPresenter. When started with extras it loads the row
 * named by "id" and shows a delete action; without extras it starts blank. Save, back and the
 * toolbar arrow each store the note only when the body is non-empty, inserting on the first save
 * and updating once mRowId is known, and then start MainActivity and finish. The presenter is
 * opened in onCreate and closed in onDestroy, while delete uses its own short-lived presenter.
 */
package com.nortaza.yournote.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.nortaza.yournote.R;
import com.nortaza.yournote.presenter.NoteOperationPresenter;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class WriteNoteActivity extends AppCompatActivity {

    private EditText title, body;

    /**
     * Null means the note has no row yet; saveState sets it after a successful insert so later
     * saves update that same row.
     */
    private Long mRowId = null;
    private NoteOperationPresenter noteOperationPresenter;
    private Cursor note;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_note);

        initComponent();
        noteOperationPresenter = new NoteOperationPresenter(this);
        noteOperationPresenter.open();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // Any extras at all make this an edit of row getInt("id"), which Bundle returns as 0
            // when the key is absent.
            mRowId = (long) bundle.getInt("id");
        }
        populateFields();
    }

    private void initComponent() {
        title = findViewById(R.id.titleEditText);
        body = findViewById(R.id.bodyEditText);
        mToolbar = findViewById(R.id.fragmentToolbar);
        mToolbar.setPadding(16, 0, 0, 0);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mToolbar.setTitle("Add Note ");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored as a Serializable because mRowId is a Long that may be null.
        outState.putSerializable("_id", mRowId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save, menu);
        MenuItem deleteItem = menu.findItem(R.id.deleteNotes);
        // Delete is offered only for a note that already has a row.
        if (mRowId == null) {
            deleteItem.setVisible(false);
        } else {
            deleteItem.setVisible(true);
        }


        return true;
    }

    private void populateFields() {
        // Called from onCreate and again from every onResume, but the fields are loaded from the
        // stored row only the first time, so a resume keeps unsaved edits. getColumnIndexOrThrow
        // throws if the column is missing.
        if (mRowId != null && note == null) {
            note = noteOperationPresenter.showNoteById(mRowId);
            title.setText(note.getString(note.getColumnIndexOrThrow("title")));
            body.setText(note.getString(note.getColumnIndexOrThrow("body")));
            note.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        populateFields();

    }

    @Override
    protected void onDestroy() {
        noteOperationPresenter.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.save:
                // A note with an empty body is never stored, even if a title was typed; the screen
                // just leaves.
                if (!TextUtils.isEmpty(body.getText().toString())) {
                    saveState();
                    goBack();
                } else {
                    goBack();
                }

                break;
            case R.id.deleteNotes:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete").setMessage("By deleting this note you will loose all your contents.")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                NoteOperationPresenter noteOperationPresenter = new NoteOperationPresenter(WriteNoteActivity.this);
                                noteOperationPresenter.open();
                                // Safe to pass mRowId unboxed here because the delete item is
                                // hidden while it is null.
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
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        // Saves first so the body is stored before goBack finishes the activity.
        if (!TextUtils.isEmpty(body.getText().toString())) {
            saveState();

        }
        goBack();
        super.onBackPressed();

    }

    /**
     * The list screen is started anew rather than returned to, since MainActivity finishes itself
     * when it opens this screen.
     */
    private void goBack() {
        startActivity(new Intent(WriteNoteActivity.this, MainActivity.class));
        finish();
    }

    private void saveState() {
        String sTitle = title.getText().toString();
        String sBody = body.getText().toString();
        // Both dates use the default locale's date style for the current day; on an update only
        // modifiedDate and modifiedTime are passed, so the stored create date is left out of that
        // call.
        String createDate = DateFormat.getDateInstance().format(new Date());
        String modifiedDate = DateFormat.getDateInstance().format(new Date());
        Calendar calendar = Calendar.getInstance();
        // Calendar.getTime() gives the current Date, and valueOf uses its toString text.
        String modifiedTime = String.valueOf(calendar.getTime());

        if (mRowId == null) {
            long id = noteOperationPresenter.addNotes(sTitle, sBody, createDate, modifiedDate, modifiedTime, " ", null, 0, 0);
            // Only a positive id is kept, so when addNotes returns 0 or less mRowId stays null and
            // the next save tries another insert.
            if (id > 0) {
                mRowId = id;
            }
            if (id != -1) {
                System.out.println("insert success......");
            }
        } else {
            noteOperationPresenter.updateNotesById(mRowId, sTitle, sBody, modifiedDate, modifiedTime, " ", null, 0, 0);
        }
    }

}
