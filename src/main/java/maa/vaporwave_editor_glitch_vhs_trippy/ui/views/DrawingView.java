/*
 * An eraser canvas that edits its own mutable copy of a picture and shows that copy as its image.
 * Touches are mapped from view coordinates to picture pixels through the inverse of the image
 * matrix, then either stroke a clearing round brush or start a flood fill on a background thread.
 * Before each edit a full copy of the picture is pushed on an undo list of at most ten, and undo
 * and redo swap whole bitmaps between the two lists. The filling flag shuts out touches, undo and
 * redo while the fill thread writes into the picture.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * The background eraser's canvas. It shows a copy of the picture and erases it where touched:
 * mode 1 rubs out a round brush along the finger (drawn offset vertically from the finger so the
 * finger does not hide it), mode 2 clears the connected area whose colour is within the threshold
 * of the touched pixel, mode 0 leaves touches to the view's OnTouchListener. Each stroke or fill
 * can be undone and redone.
 */
public class DrawingView extends AppCompatImageView {
    public static final int MODE_ZOOM = 0;
    public static final int MODE_MANUAL = 1;
    public static final int MODE_MAGIC = 2;
    private static final int MAX_HISTORY = 10;

    public interface UndoRedoListener {
        void onUndoStateChanged(boolean canUndo);

        void onRedoStateChanged(boolean canRedo);
    }

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry is a whole bitmap copy, so the memory cost grows with picture size times history
     * length.
     */
    private final List<Bitmap> undoStack = new ArrayList<>();
    private final List<Bitmap> redoStack = new ArrayList<>();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private UndoRedoListener undoRedoListener;
    private GifImageView animationView;
    private boolean drawingEnabled;
    private int mode = MODE_ZOOM;
    private int radius = 30;
    private int offset;
    private int threshold = 30;
    private float lastX;
    private float lastY;
    /**
     * True from the start of a flood fill until its result is posted back to the main thread.
     */
    private boolean filling;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Shows a copy of the picture; with forceManual the view goes straight to manual erasing. */
    public void setBitmap(Bitmap source, boolean forceManual) {
        // The copy is mutable ARGB so the CLEAR brush can make pixels transparent without touching
        // the source bitmap.
        bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(bitmap);
        // Old states belong to the previous picture, so both lists are emptied and the listener
        // told.
        undoStack.clear();
        redoStack.clear();
        notifyHistory();
        if (forceManual) {
            drawingEnabled = true;
            mode = MODE_MANUAL;
        }
        setImageBitmap(bitmap);
    }

    /** The picture as erased so far, or null before a picture is set. */
    public Bitmap getFinalBitmap() {
        return bitmap;
    }

    public void setAnimationView(GifImageView animationView) {
        this.animationView = animationView;
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
        this.undoRedoListener = listener;
    }

    public void setDrawingEnabled(boolean enabled) {
        this.drawingEnabled = enabled;
    }

    public void setCurrentMode(int mode) {
        this.mode = mode;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void undo() {
        // The current picture goes to redo before the last undo state replaces it, so redo can
        // bring it back; both are refused during a fill.
        if (!filling && !undoStack.isEmpty()) {
            redoStack.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            restore(undoStack.remove(undoStack.size() - 1));
        }
    }

    public void redo() {
        if (!filling && !redoStack.isEmpty()) {
            undoStack.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            restore(redoStack.remove(redoStack.size() - 1));
        }
    }

    private void restore(Bitmap state) {
        bitmap = state;
        // A restored state is a different bitmap object, so the canvas must be rebuilt or later
        // strokes would draw into the discarded one.
        bitmapCanvas = new Canvas(bitmap);
        setImageBitmap(bitmap);
        notifyHistory();
    }

    /** Keeps the state before an edit, and drops what could be redone. */
    private void saveState() {
        undoStack.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        // Dropping the oldest copy caps undo at MAX_HISTORY steps; an eleventh edit loses the
        // first.
        if (undoStack.size() > MAX_HISTORY) {
            undoStack.remove(0);
        }
        redoStack.clear();
        notifyHistory();
    }

    private void notifyHistory() {
        if (undoRedoListener != null) {
            undoRedoListener.onUndoStateChanged(!undoStack.isEmpty());
            undoRedoListener.onRedoStateChanged(!redoStack.isEmpty());
        }
    }

    /** Maps a point on the view to the picture's pixels; false when no picture is shown. */
    private boolean toBitmap(float x, float y, float[] out) {
        Matrix inverse = new Matrix();
        // invert fails for a singular matrix, such as a zero scale, and then the touch cannot be
        // placed on the picture.
        if (bitmap == null || !getImageMatrix().invert(inverse)) {
            return false;
        }
        // The image matrix works inside the padding, so padding is taken off before mapping.
        out[0] = x - getPaddingLeft();
        out[1] = y - getPaddingTop();
        inverse.mapPoints(out);
        return true;
    }

    private float bitmapScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        // Only the horizontal scale is read; a zero scale falls back to 1 so the brush width never
        // divides by zero.
        return values[Matrix.MSCALE_X] == 0f ? 1f : values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingEnabled || bitmap == null || mode == MODE_ZOOM) {
            return super.onTouchEvent(event);
        }
        if (filling) {
            return true;
        }
        float[] p = new float[2];
        // The offset is added on screen, so with a positive offset the erase point sits that many
        // view pixels below the finger.
        if (!toBitmap(event.getX(), event.getY() + offset, p)) {
            return false;
        }
        if (mode == MODE_MANUAL) {
            // The brush diameter is set in screen pixels and divided by the picture's scale, so
            // radius 30 at scale 2 draws a 30-pixel line in the picture and looks 60 pixels wide
            // on screen.
            erasePaint.setStrokeWidth(2f * radius / bitmapScale());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // State is saved once, on the down event, so a whole stroke undoes as one
                    // step.
                    saveState();
                    lastX = p[0];
                    lastY = p[1];
                    // With the round cap a single point draws a full dot, so a tap without moving
                    // still erases.
                    bitmapCanvas.drawPoint(p[0], p[1], erasePaint);
                    break;
                case MotionEvent.ACTION_MOVE:
                    bitmapCanvas.drawLine(lastX, lastY, p[0], p[1], erasePaint);
                    lastX = p[0];
                    lastY = p[1];
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }
        // The fill runs only when the finger lifts, at the lifted point.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            magicErase((int) p[0], (int) p[1]);
        }
        return true;
    }

    private void magicErase(int x, int y) {
        // A lift outside the picture leaves both picture and history unchanged.
        if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
            return;
        }
        saveState();
        if (animationView != null) {
            animationView.setVisibility(View.VISIBLE);
        }
        final Bitmap target = bitmap;
        // Set before the thread starts, so no touch, undo or redo can reach the picture while the
        // fill writes into it.
        filling = true;
        new Thread(() -> {
            clearSimilar(target, x, y, threshold);
            // The end of the fill is posted to the main thread, where the flag is cleared and the
            // view redrawn.
            post(() -> {
                filling = false;
                if (animationView != null) {
                    animationView.setVisibility(View.GONE);
                }
                invalidate();
            });
        }).start();
    }

    /**
     * Clears (makes transparent) the pixels connected to (x, y) whose red, green and blue each
     * differ from the seed's by at most threshold.
     */
    public static void clearSimilar(Bitmap target, int x, int y, int threshold) {
        int w = target.getWidth();
        int h = target.getHeight();
        int[] pixels = new int[w * h];
        target.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        // A transparent seed pixel means nothing is cleared.
        if (Color.alpha(seed) == 0) {
            return;
        }
        boolean[] seen = new boolean[w * h];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * w + x);
        // Pixels are marked when queued, so each is queued at most once and the queue never holds
        // more than w times h entries.
        seen[y * w + x] = true;
        while (!queue.isEmpty()) {
            int i = queue.poll();
            int c = pixels[i];
            // Every pixel is compared with the seed, not its neighbour, so a slow gradient cannot
            // carry the fill away. With seed rgb(200,100,50) and threshold 30, rgb(225,80,50) is
            // cleared and rgb(231,100,50) stops the fill.
            if (Color.alpha(c) == 0
                    || Math.abs(Color.red(c) - Color.red(seed)) > threshold
                    || Math.abs(Color.green(c) - Color.green(seed)) > threshold
                    || Math.abs(Color.blue(c) - Color.blue(seed)) > threshold) {
                continue;
            }
            pixels[i] = Color.TRANSPARENT;
            int px = i % w;
            int py = i / w;
            // Four neighbours only; diagonal pixels are reached only through a side neighbour.
            if (px > 0 && !seen[i - 1]) { seen[i - 1] = true; queue.add(i - 1); }
            if (px < w - 1 && !seen[i + 1]) { seen[i + 1] = true; queue.add(i + 1); }
            if (py > 0 && !seen[i - w]) { seen[i - w] = true; queue.add(i - w); }
            if (py < h - 1 && !seen[i + w]) { seen[i + w] = true; queue.add(i + w); }
        }
        target.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
