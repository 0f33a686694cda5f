/*
 * Covers the drawing screen end to end. It checks that colour, brush size and eraser show on the
 * paint of the stroke the canvas draws. It checks saving with a title or by going back, with the
 * PNG blob and hand_boolean stored and the card showing an image, and that back drops a small
 * blank canvas. It also checks that strokes survive a stop and restart, and that a stored drawing
 * opens from its card, is renamed and is deleted. Touches are dispatched as MotionEvents, and the
 * output is read through Robolectric's shadow Canvas.
 */
package com.nortaza.yournote;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.nortaza.yournote.util.FingerLineDraw;
import com.nortaza.yournote.view.FingerPainActivity;
import com.nortaza.yournote.view.MainActivity;
import com.nortaza.yournote.view.activities.ViewHandwriting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HandwritingTest {

    private static FingerPainActivity openDrawing() {
        return Screens.openFromMenu(R.id.handWritingFab2, FingerPainActivity.class);
    }

    private static FingerLineDraw canvas(FingerPainActivity paint) {
        return paint.findViewById(R.id.fingleLineCanvas);
    }

    /** A 30 by 20 drawing, stored as the handwriting screen stores one. */
    private static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The bitmap stays blank; only its 30 by 20 size matters to the tests that read it back.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0, since the view reads only the action and
        // the coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Puts a finger down and moves it, then returns the paint of the stroke the view draws. */
    private static Paint startStroke(FingerLineDraw view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, 60, 80);
        // Drawing before the finger lifts catches the live path, which onDraw paints with
        // drawPaint after the bitmap, so drawn path 0 carries the current paint.
        Canvas screen = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(screen);
        return shadowOf(screen).getDrawnPathPaint(0);
    }

    private static void stroke(FingerLineDraw view) {
        startStroke(view);
        touch(view, MotionEvent.ACTION_UP, 90, 120);
    }

    @Test
    public void colourBrushSizeAndEraserChangeTheStroke() {
        FingerPainActivity paint = openDrawing();
        FingerLineDraw view = canvas(paint);
        Screens.click(Screens.screen(paint), R.id.chooseColorBttn);
        // Item 1 of the colour list is expected to be red, and the button's tint follows the
        // choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ImageView colourButton = paint.findViewById(R.id.chooseColorBttn);
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), colourButton.getColorFilter());

        Screens.click(Screens.screen(paint), R.id.brushSizeBttn);
        SeekBar size = ShadowDialog.getLatestDialog().findViewById(R.id.brushSize);
        // setProgress fires the seek bar's listener, which is expected to set the width of the
        // next stroke to 20.
        size.setProgress(20);
        Paint drawn = startStroke(view);
        assertEquals(Color.RED, drawn.getColor());
        assertEquals(20f, drawn.getStrokeWidth(), 0f);
        assertNull(drawn.getXfermode());
        touch(view, MotionEvent.ACTION_UP, 90, 120);

        // A progress of 2 ends up as 5, both in the brush preferences and in the stroke width
        // checked below.
        size.setProgress(2);
        assertEquals(5, paint.getSharedPreferences("brush", Context.MODE_PRIVATE).getInt("value", 0));
        Screens.click(Screens.screen(paint), R.id.eraserBttn);
        drawn = startStroke(view);
        assertEquals(5f, drawn.getStrokeWidth(), 0f);
        // A non-null xfermode means erase mode, and the width set earlier carries over to it.
        assertNotNull(drawn.getXfermode());
    }

    @Test
    public void aSavedDrawingIsStoredWithItsTitleAndShownOnItsCard() {
        FingerPainActivity paint = openDrawing();
        stroke(canvas(paint));
        shadowOf(paint).clickMenuItem(R.id.save);
        View dialog = Screens.screen(ShadowDialog.getLatestDialog());
        Screens.type(dialog, R.id.titleText, "Sketch");
        // The title dialog's button performs the save; the menu item only opens the dialog.
        Screens.click(dialog, R.id.saveBttn);

        Cursor row = Screens.query("SELECT title, hand_boolean, handwriting FROM dr_notes");
        assertEquals(1, row.getCount());
        assertEquals("Sketch", row.getString(0));
        assertEquals(1, row.getInt(1));
        byte[] png = row.getBlob(2);
        // The stored width equals the canvas width, so the whole view is saved, not a crop.
        assertEquals(canvas(paint).getWidth(), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());

        MainActivity list = Screens.follow(paint, MainActivity.class);
        // follow consumed the list screen's intent, so null means no other screen was started.
        assertNull(shadowOf(paint).getNextStartedActivity());
        ImageView image = (ImageView) Screens.card(list, 0).findViewById(R.id.handWritingImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
    }

    @Test
    public void backStoresADrawing() {
        FingerPainActivity paint = openDrawing();
        stroke(canvas(paint));
        paint.onBackPressed();
        assertEquals(1, Screens.query("SELECT hand_boolean FROM dr_notes").getInt(0));
        assertTrue(paint.isFinishing());
    }

    /**
     * Robolectric's default graphics mode stores PNGs uncompressed, so their size follows the
     * canvas size; on this small screen the canvas's PNG is under the 2620-byte cutoff.
     */
    @Test
    @Config(qualifiers = "w40dp-h114dp")
    public void backDropsACanvasWhosePngIsUnderTheCutoff() {
        FingerPainActivity paint = openDrawing();
        paint.onBackPressed();
        assertEquals(0, Screens.count("dr_notes"));
        assertTrue(paint.isFinishing());
    }

    @Test
    public void anOpenedDrawingKeepsNewStrokesWhenTheScreenReturns() {
        long id = Screens.addNote("Sketch", "", png(), 1, 0);
        // setup also makes the activity visible, so the canvas is laid out and has a size before
        // the stroke.
        ActivityController<FingerPainActivity> paint = Robolectric.buildActivity(FingerPainActivity.class, new Intent().putExtra("id", (int) id)).setup();
        FingerLineDraw view = canvas(paint.get());
        stroke(view);
        Canvas before = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(before);
        // getDescription lists what each Canvas received, so equal text means the returning screen
        // draws exactly what it drew before, new stroke included.
        paint.pause().stop().restart().start().resume();
        Canvas after = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(after);
        assertEquals(shadowOf(before).getDescription(), shadowOf(after).getDescription());
    }

    @Test
    public void aDrawingOpensFromItsCardIsRenamedAndDeletedAfterAsking() {
        long id = Screens.addNote("Sketch", "", png(), 1, 0);
        MainActivity main = Screens.launch(MainActivity.class, null);
        Screens.card(main, 0).performClick();
        ViewHandwriting view = Screens.follow(main, ViewHandwriting.class);

        assertEquals("Sketch", Screens.text(Screens.screen(view), R.id.titleEditTextView));
        ImageView image = view.findViewById(R.id.handWritingImageView);
        // 30 is the width of png(), so the image view shows the stored PNG.
        assertEquals(30, image.getDrawable().getIntrinsicWidth());
        Screens.type(Screens.screen(view), R.id.titleEditTextView, "Garden plan");
        shadowOf(view).clickMenuItem(R.id.save);
        Cursor row = Screens.query("SELECT title, hand_boolean FROM dr_notes WHERE _id = ?", String.valueOf(id));
        assertEquals("Garden plan", row.getString(0));
        // Renaming keeps hand_boolean at 1, so the note stays a drawing.
        assertEquals(1, row.getInt(1));

        shadowOf(view).clickMenuItem(R.id.deleteNotes);
        Screens.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Screens.count("dr_notes"));
    }
}
