/*
 * Gathers a finger stroke in drawPath while the finger moves and shows it over the bitmap in
 * onDraw. Only when the finger lifts is the stroke burned into canvasBitmap through drawCanvas,
 * after which the path is cleared. onSizeChanged must run before any stroke ends, because
 * drawCanvas is null until then. setCanvas may come earlier, since its PNG waits in storedImage.
 * Colour, width and erase mode all live in the one drawPaint, so a change applies to the stroke in
 * progress and to every later one.
 */
package com.nortaza.yournote.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The drawing canvas of FingerPainActivity. Each finger stroke is drawn into a bitmap of the
 * view's size in the current colour and brush size, or cleared from it in erase mode. The drawing
 * cache is enabled, so getDrawingCache returns what is drawn.
 */
public class FingerLineDraw extends View {
    private final Path drawPath = new Path();
    private final Paint drawPaint = new Paint();
    private Bitmap canvasBitmap;
    private Canvas drawCanvas;
    /**
     * A stored PNG that setCanvas received before the view had its size.
     */
    private byte[] storedImage;

    public FingerLineDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawPaint.setColor(Color.BLACK);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(5);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        setDrawingCacheEnabled(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each size change makes a fresh blank bitmap, so strokes drawn before a resize are lost
        // and only storedImage is drawn back.
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(canvasBitmap);
        drawStoredImage();
    }

    private void drawStoredImage() {
        if (storedImage != null && drawCanvas != null) {
            // The PNG is drawn at the top-left corner at its own pixel size and is not scaled to
            // the view.
            drawCanvas.drawBitmap(BitmapFactory.decodeByteArray(storedImage, 0, storedImage.length), 0, 0, null);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(canvasBitmap, 0, 0, null);
        canvas.drawPath(drawPath, drawPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // getAction is not masked, so the pointer down and up events of extra fingers match no
        // case and return false, while moves still extend the path.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                drawPath.lineTo(x, y);
                // The path is drawn into the bitmap before reset, so the stroke stays visible once
                // drawPath is emptied.
                drawCanvas.drawPath(drawPath, drawPaint);
                drawPath.reset();
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * Takes a colour string such as the picker's "#AARRGGBB" hex value.
     */
    public void setColor(String hexVal) {
        drawPaint.setColor(Color.parseColor(hexVal));
    }

    public void setBrushSize(int size) {
        drawPaint.setStrokeWidth(size);
    }

    public void setErase(boolean erase) {
        // CLEAR makes stroked pixels of the bitmap transparent, and null returns to normal
        // drawing.
        drawPaint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    /**
     * Shows a stored PNG. Before the view has its size, the image waits for onSizeChanged.
     */
    public void setCanvas(byte[] image) {
        storedImage = image;
        drawStoredImage();
    }
}
