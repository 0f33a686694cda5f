/*
 * Shows a handwriting note stored as an image blob together with a title, and saves it back. The
 * row id comes from the "id" extra. populateFields decodes the blob into the image view and fills
 * the title, and it runs in both onCreate and onResume. saveState inserts the note the first time
 * and updates it afterwards. It is called when state is saved, from the save menu item and on
 * back, and the last two then go to the main screen.
 */
package com.nortaza.yournote.view.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nortaza.yournote.R;
import com.nortaza.yournote.presenter.NoteOperationPresenter;
import com.nortaza.yournote.view.MainActivity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class ViewHandwriting extends AppCompatActivity {
    private ImageView viewImage;
    private Toolbar toolbar;
    private NoteOperationPresenter noteOperationPresenter;
    private Cursor note;
    /**
     * Null means the note is not stored yet. saveState sets it after a successful insert.
     */
    private Long mRowId = null;
    private EditText titleEditTextView;
    /**
     * Bytes read from the stored note. saveState writes them back unchanged, and they stay null
     * when no note was loaded.
     */
    byte[] image;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_handwriting);
        initComponents();
        noteOperationPresenter = new NoteOperationPresenter(this);
        noteOperationPresenter.open();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getInt returns 0 when extras lack an "id" key, so any extras bundle is treated as a
            // stored note.
            mRowId = (long) bundle.getInt("id");
        }
        populateFields();
    }

    private void initComponents() {
        viewImage = findViewById(R.id.handWritingImageView);
        toolbar = findViewById(R.id.handWritingToolbarView);
        titleEditTextView = findViewById(R.id.titleEditTextView);
        // Padding values are raw pixels, not density-scaled units.
        toolbar.setPadding(16, 0, 0, 0);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHandwriting.this.onBackPressed();
            }
        });
        toolbar.setTitle("Add Handwriting");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    private void populateFields() {
        if (mRowId != null) {
            note = noteOperationPresenter.showNoteById(mRowId);
            image = note.getBlob(note.getColumnIndexOrThrow("handwriting"));
            // The bitmap is rebuilt from the stored bytes on every populateFields call.
            Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
            titleEditTextView.setText(note.getString(note.getColumnIndexOrThrow("title")));
            viewImage.setImageBitmap(bmp);
            note.close();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving here writes the note to the database whenever the system saves instance state,
        // for example when the screen is left.
        saveState();
        outState.putSerializable("_id", mRowId);
    }

    private void saveState() {
        String sTitle = titleEditTextView.getText().toString();
        String createDate = DateFormat.getDateInstance().format(new Date());
        String modifiedDate = DateFormat.getDateInstance().format(new Date());
        Calendar calendar = Calendar.getInstance();
        String modifiedTime = String.valueOf(calendar.getTime());
        // With no row yet the note is inserted. Otherwise the same row is updated with the current
        // title and the same image bytes.
        if (mRowId == null) {
            long id = noteOperationPresenter.addNotes(sTitle, null, createDate, modifiedDate, modifiedTime, "1:00", image, 1, 0);
            // Keeping the new id makes later saves from this instance update that row instead of
            // inserting again. An insert returning -1 leaves mRowId null.
            if (id > 0) {
                mRowId = id;
            }
            System.out.println("id value:: " + id);
            if (id != -1)
                System.out.println("insert success......");
        } else {
            noteOperationPresenter.updateNotesById(mRowId, sTitle, null, modifiedDate, modifiedTime, "2:00", image, 1, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        MenuItem deleteItem = menu.findItem(R.id.deleteNotes);
        // Delete is offered only for a stored note.
        if (mRowId == null) {
            deleteItem.setVisible(false);
        } else {
            deleteItem.setVisible(true);
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate's own call, so a stored note is read once when the screen opens and
        // again on every return to it.
        populateFields();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // The up arrow goes through onBackPressed, which saves before leaving.
                onBackPressed();
                break;
            case R.id.save:
                // Saves first, so the main screen opens with the written note.
                saveState();
                goBack();

                break;
            case R.id.deleteNotes:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Delete")
                        .setMessage("By deleting this note you will loose your content.")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Deletion uses its own presenter, opened and closed within this
                                // click.
                                NoteOperationPresenter noteOperationPresenter = new NoteOperationPresenter(ViewHandwriting.this);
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
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    private void goBack() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the presenter opened in onCreate.
        noteOperationPresenter.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always saves, so leaving by back or up writes the note too.
        saveState();
        goBack();
        super.onBackPressed();
    }
}
