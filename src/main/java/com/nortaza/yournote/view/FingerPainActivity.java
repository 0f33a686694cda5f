/*
 * Lets the user draw a handwritten note and saves it as PNG bytes in a dr_notes row. onCreate
 * opens a NoteOperationPresenter, reads an optional note id from the intent extras and loads that
 * note's stored drawing onto the canvas; onDestroy closes the presenter. The toolbar buttons set
 * the pen color, switch to eraser mode or open a brush-size dialog, and the chosen size is
 * mirrored in the "brush" shared preferences. A save from the Save menu, after a title is entered,
 * or from back press inserts a row the first time and keeps its id in mRowId, so later saves
 * update that same row.
 */
package com.nortaza.yournote.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.azeesoft.lib.colorpicker.ColorPickerDialog;
import com.nortaza.yournote.R;
import com.nortaza.yournote.presenter.NoteOperationPresenter;
import com.nortaza.yournote.util.FingerLineDraw;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class FingerPainActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private ImageView chooseColorBttn;
    private ImageView eraserBttn;
    private ImageView brushSize;
    private SeekBar seekBar;
    private FingerLineDraw fingerLineDraw;
    /**
     * Brush width in use. It starts at 5, and the seek bar handler never sets it below 5.
     */
    private int sizeBrush = 5;
    private Cursor note;
    private NoteOperationPresenter noteOperationPresenter;
    /**
     * null means no dr_notes row exists yet. Once the row id is known, saveState updates that row
     * instead of inserting a new one.
     */
    private Long mRowId = null;
    /**
     * The title entered in the save dialog. It stays empty when saving happens from back press
     * before any title was entered.
     */
    String sTitle = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.drawing_activity);
        initComponent();
        noteOperationPresenter = new NoteOperationPresenter(this);
        noteOperationPresenter.open();


        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // The id extra is read as an int and widened to long.
            mRowId = (long) bundle.getInt("id");
        }


        populateFields();

    }

    private void initComponent() {
        mToolbar = findViewById(R.id.drawingToolbar);
        mToolbar.setTitle("Add Handwriting");

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        chooseColorBttn = findViewById(R.id.chooseColorBttn);
        fingerLineDraw = findViewById(R.id.fingleLineCanvas);

        // The drawing cache built here is the bitmap that saveState and onBackPressed later
        // compress to PNG.
        fingerLineDraw.buildDrawingCache();
        // Writes 5 to the preference on every start, so the size dialog opens at 5 on each new
        // launch of this screen.
        saveBrushValue(sizeBrush);
        chooseColorBttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorPickerDialog colorPickerDialog = ColorPickerDialog.createColorPickerDialog(FingerPainActivity.this, ColorPickerDialog.DARK_THEME);
                colorPickerDialog.setOnColorPickedListener(new ColorPickerDialog.OnColorPickedListener() {
                    @Override
                    public void onColorPicked(int color, String hexVal) {
                        // Picking a color leaves eraser mode and reapplies the current brush size.
                        // The color is passed to the canvas as its hex string.
                        chooseColorBttn.setColorFilter(color);
                        fingerLineDraw.setErase(false);
                        fingerLineDraw.setColor(hexVal);
                        fingerLineDraw.setBrushSize(sizeBrush);
                    }
                });

                colorPickerDialog.show();

            }
        });

        eraserBttn = findViewById(R.id.eraserBttn);
        eraserBttn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Eraser mode keeps the current brush width.
                fingerLineDraw.setErase(true);
                fingerLineDraw.setBrushSize(sizeBrush);
            }
        });


        brushSize = findViewById(R.id.brushSizeBttn);
        brushSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FingerPainActivity.this);

                builder.setTitle("Brush Size");

                View dialogView = getLayoutInflater().inflate(R.layout.brush_size, null);

                builder.setView(dialogView);

                seekBar = dialogView.findViewById(R.id.brushSize);
                // The seek bar starts at the stored size, which is 5 when nothing has been stored.
                seekBar.setProgress(getBrushValue());
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                        System.out.println("brush size:: " + progress);
                        // Values below 5 are raised to 5: progress 2 gives sizeBrush 5, while
                        // progress 12 gives 12. Each change is applied and stored at once, so both
                        // Select and Cancel only dismiss the dialog and neither one undoes a
                        // change.
                        if (progress < 5) {
                            sizeBrush = 5;
                            fingerLineDraw.setBrushSize(sizeBrush);
                            saveBrushValue(sizeBrush);

                        } else {
                            sizeBrush = progress;
                            fingerLineDraw.setBrushSize(sizeBrush);
                            saveBrushValue(sizeBrush);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                builder.setPositiveButton("Select", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();


            }

        });


    }


    //storing brush size value in brush shared preference
    private void saveBrushValue(int size) {
        SharedPreferences sharedPreferences = getSharedPreferences("brush", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("value", size);
        // commit writes the preference to disk synchronously, before the method returns.
        editor.commit();
    }

    //getting brush size value from brush shared preference
    private int getBrushValue() {
        SharedPreferences sharedPreferences = getSharedPreferences("brush", MODE_PRIVATE);
        // The default of 5 matches the smallest size the seek bar handler allows.
        return sharedPreferences.getInt("value", 5);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        MenuItem item = menu.findItem(R.id.deleteNotes);
        // Visibility is set when the menu is built. A drawing with no row id yet hides the delete
        // item.
        if (mRowId == null) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }
        return true;
    }

    private void populateFields() {
        // Only the first call loads the stored drawing, so strokes drawn since stay on a resume.
        if (mRowId != null && note == null) {
            note = noteOperationPresenter.showNoteById(mRowId);
            // Reads the handwriting blob directly, because showNoteById has already moved the
            // cursor to its first row.
            fingerLineDraw.setCanvas(note.getBlob(note.getColumnIndexOrThrow("handwriting")));
            note.close();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("_id", mRowId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Runs after onCreate too; populateFields loads the stored drawing only on its first call.
        populateFields();
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // The dialog only collects a title. Nothing is saved until its Save button is
                // clicked.
                final AlertDialog dialog = new AlertDialog.Builder(FingerPainActivity.this).create();
                View view = getLayoutInflater().inflate(R.layout.title_fingerpain, null);

                dialog.setTitle("Add Title");

                dialog.setView(view);
                final EditText title = view.findViewById(R.id.titleText);
                Button saveBttn = view.findViewById(R.id.saveBttn);
                Button cancelBttn = view.findViewById(R.id.cancelBttn);

                saveBttn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The title is read when Save is clicked. The method then saves, dismisses
                        // the dialog and returns to MainActivity.
                        sTitle = title.getText().toString();
                        saveState();
                        dialog.dismiss();
                        goBack();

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

            default:
                break;
        }
        // Every item, including save, reaches super; the save itself happens later, in the
        // dialog's click listener.
        return super.onOptionsItemSelected(item);
    }

    private void saveState() {
        // Drawings are saved with an empty body.
        String sBody = "";

        // Both dates are formatted with the default locale's date style. modifiedTime is the
        // current Date in its toString form.
        String createDate = DateFormat.getDateInstance().format(new Date());
        String modifiedDate = DateFormat.getDateInstance().format(new Date());

        Calendar c = Calendar.getInstance();
        String modifiedTime = "" + c.getTime();

        // The current canvas is read from the drawing cache and compressed losslessly to PNG
        // bytes.
        Bitmap image = fingerLineDraw.getDrawingCache();
        System.out.println("Image value is:: " + image);


        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, out);
        byte[] buffer = out.toByteArray();


        if (mRowId == null) {
            // The body is empty and the reminder is a single space, with the handwriting flag 1. insert
            // returns -1 on failure, which leaves mRowId null.
            long id = noteOperationPresenter.addNotes(sTitle, sBody, createDate, modifiedDate, modifiedTime, " ", buffer, 1, 0);

            if (id > 0) {
                mRowId = id;
            }

        } else {

            // An update keeps the original created_date, because updateNotesById does not write
            // that column.
            noteOperationPresenter.updateNotesById(mRowId, sTitle, sBody, modifiedDate, modifiedTime, " ", buffer, 1, 0);
        }
    }


    private void goBack() {
        // Starts a new MainActivity and then finishes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the database helper that onCreate opened.
        noteOperationPresenter.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //saving data if the drawing is larger than an empty canvas, discarding it otherwise
        Bitmap image = fingerLineDraw.getDrawingCache();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, out);
        byte[] buffer = out.toByteArray();
        System.out.println("im here>> " + buffer.length);
        // saveState compresses the canvas again itself, so this buffer is used only for the size
        // test.
        if (buffer.length > 2620) {
            saveState();
        }

        goBack();


        super.onBackPressed();
    }
}
