/*
 * A FrameLayout that draws a list of stickers over its child views and lets the user select, drag,
 * pinch, scale, rotate, flip, duplicate and remove them, with a dashed border and four corner
 * control icons around the selected sticker. A touch runs through onInterceptTouchEvent,
 * onTouchEvent, onActionDown, handleCurrentMode and onActionUp. Each gesture rebuilds the selected
 * sticker's matrix from savedMatrix, which is captured at touch-down, using the shared
 * centerPoint, initialDistance, initialAngle and actionMode fields. The export methods render a
 * TextSticker to a PNG file on the io scheduler and report the saved path, or null on failure, on
 * the main thread. Stickers added before layout are placed later through post.
 */
package maa.jaltefen.ui.views.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import maa.jaltefen.R;
import app.jaltefen.utils.BitmapProcessor;
import app.jaltefen.utils.DeviceUtils;
import app.jaltefen.utils.DisplayDimens;
import app.jaltefen.utils.FilePaths;
import app.jaltefen.utils.Fonts;

import maa.jaltefen.utils.models.TextStyleProperties;
import model.TextSpec;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import schedulers.Schedulers;

import app.sticker.ControlSticker;
import app.sticker.DefaultStickerListener;
import app.sticker.ImageSticker;
import app.sticker.TextSticker;

import async.AsyncCallback;
import async.AsyncTask2;

public class StickerView extends FrameLayout {

    /**
     * Drawn in list order, so later entries paint over earlier ones; findTouchedSticker walks it
     * backwards so the topmost sticker under a touch wins.
     */
    public final List<Sticker> stickers = new ArrayList<>();
    /**
     * Filled by addDefaultIcons; drawIcons moves every icon onto a corner of the selected sticker
     * on each draw, so hit-testing in findTouchedIcon uses the positions from the last frame.
     */
    public final List<ControlSticker> icons = new ArrayList<>(4);
    public final Paint borderPaint = new Paint();
    public final RectF viewRect = new RectF();
    /**
     * Scratch matrix for rescaleSticker and centerSticker, which build the new transform here and
     * then hand it to the sticker through setMatrix.
     */
    public final Matrix drawMatrix = new Matrix();
    /**
     * Snapshot of the selected sticker's matrix taken in onActionDown. Drag, pinch, scale and
     * rotate each start again from it on every move, so steps are never stacked on top of earlier
     * moves.
     */
    public final Matrix savedMatrix = new Matrix();
    /**
     * Scratch matrix that each gesture step fills from savedMatrix, changes, and passes to
     * setMatrix.
     */
    public final Matrix workMatrix = new Matrix();
    /**
     * Four x,y pairs of the selected sticker's mapped bound points, refilled at the start of each
     * drawIcons pass.
     */
    public final float[] boundsPoints = new float[8];
    /**
     * Holds the unmapped bound points inside getMappedPoints before the sticker maps them.
     */
    public final float[] mappedPoints = new float[8];
    /**
     * Scratch input for getMappedCenterPoint calls in keepInsideBounds and getCenterPoint.
     */
    public final float[] sourcePoint = new float[2];
    public final PointF midPoint = new PointF();
    /**
     * Shared two-float buffer. isPointInSticker writes the probe point here, and
     * getMappedCenterPoint also receives it, so its contents only hold until the next of those
     * calls.
     */
    public final float[] pointBuffer = new float[2];
    /**
     * Read from the styleable at index 2. When true, onActionDown moves the touched sticker to the
     * end of stickers, which makes it draw last and hit-test first.
     */
    public final boolean bringToFrontOnTouch;
    public Paint layerPaint;
    public Paint outlinePaint;

    /**
     * The selected sticker, or null. It is set by placeSticker, onActionDown and
     * replaceCurrentSticker, and cleared by removeSticker and removeAllStickers.
     */
    public Sticker currentSticker;
    public boolean showIcons;
    /**
     * When true, touches go straight to FrameLayout handling and drawIcons draws nothing for the
     * selection.
     */
    public boolean allStickersLocked;
    public boolean showBorder;
    public OnStickerOperationListener onStickerOperationListener;
    public ControlSticker touchedIcon;
    public float touchDownX;
    public float touchDownY;
    /**
     * Shared pivot. onActionDown sets it to the selected sticker's mapped center, a second finger
     * replaces it with the pinch midpoint, and flipSticker overwrites it. getMidPoint and
     * getCenterPoint return this same object, not a copy.
     */
    public PointF centerPoint = new PointF();
    /**
     * Baseline for scale ratios: the center-to-finger distance from onActionDown, or the
     * two-finger span from ACTION_POINTER_DOWN.
     */
    public float initialDistance = 0;
    /**
     * Baseline angle in degrees; rotation gestures apply the difference between the current angle
     * and this value.
     */
    public float initialAngle = 0;
    /**
     * Holds one of the ActionMode constants. handleCurrentMode has no NONE case, so moves are
     * ignored while it is NONE.
     */
    public int actionMode = ActionMode.NONE;
    public boolean constrained = true;
    public long lastClickTime = 0;
    /**
     * Milliseconds between two touch-ups for the second to count as a double tap.
     */
    public int doubleTapInterval = 200;
    public int pendingState = 0;
    /**
     * True while snap guide lines are drawn, so the vibration fires once when a snap angle is
     * reached rather than on every frame that stays there.
     */
    boolean iconsDrawn;
    /**
     * A tap is a DRAG that moved less than this many pixels on both axes.
     */
    private final int touchSlop;
    private final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint rotationLinePaint = new Paint();
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Uptime of the last ACTION_MOVE that was handled; used to throttle moves to one per 16 ms.
     */
    private long lastMoveTime = 0;
    /**
     * Set whenever drawIcons finds the border hidden or the sticker unselected; while true,
     * findTouchedIcon reports no icon even on a hit.
     */
    private boolean hideIcons = false;
    private boolean vibrationEnabled = true;
    /**
     * Chooses, in onSizeChanged, between proportional rescaling and recentring each sticker.
     */
    private boolean needToScale;
    private OnNoStickerFoundListener noStickerFoundListener;

    /**
     * Delegates to the three-argument constructor with default style 0.
     */
    public StickerView(Context context, AttributeSet attrs) throws IOException {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) throws IOException {
        super(context, attrs, defStyleAttr);
        // Integer division of the system slop plus one by ten: a scaled slop of 24 gives 25 / 10 =
        // 2 pixels.
        touchSlop = (ViewConfiguration.get(context).getScaledTouchSlop() + 1) / 10;
        // The vibration preference is read once here; a later change to the stored value does not
        // affect this instance.
        vibrationEnabled = SPUtils.getInstance().getBoolean("isVibrationOn", true);
        layerPaint = new Paint();
        // A hardware layer is tried first; if setting it throws, the view falls back to a software
        // layer with the same paint.
        try {
            setLayerType(View.LAYER_TYPE_HARDWARE, layerPaint);
        } catch (Exception e) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, layerPaint);
        }
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4.0f);
        // Try-with-resources closes the TypedArray after the attributes are read.
        try (TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StickerView)) {
            // Styleable attributes are read by index: 4 sets icon display, 3 sets border display,
            // and 1 supplies the rotation-line color further down.
            showIcons = array.getBoolean(4, false);
            showBorder = array.getBoolean(3, false);
            bringToFrontOnTouch = array.getBoolean(2, false);

            borderPaint.setAntiAlias(true);
            borderPaint.setStrokeWidth(4.0f);

            // dash length follows the screen width
            float dashLength = ScreenUtils.getScreenWidth() / 250.0f;
            // Guards a zero screen width. For example, a width of 1080 gives a dash and gap of
            // 4.32 px; a width of 0 falls back to 2 px.
            if (dashLength <= 0.0f) {
                dashLength = 2.0f;
            }
            borderPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0.0f));
            borderPaint.setColor(ColorUtils.getColor(R.color.sticker_border));

            // The rotation guide lines use the dash length as their stroke width, so their
            // thickness follows the screen width too.
            rotationLinePaint.setStrokeWidth(dashLength);
            rotationLinePaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0.0f));
            rotationLinePaint.setAntiAlias(true);
            rotationLinePaint.setColor(array.getColor(1, Color.GRAY));

            // Icons are built last, after super has supplied the Context that their drawables load
            // from.
            addDefaultIcons();
        }
    }

    /**
     * From API 23 the framework isLaidOut flag is used; on older versions a non-zero width and
     * height stand in for it.
     */
    public static boolean isViewLaidOut(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return view.isLaidOut();
        }

        return view.getWidth() > 0 && view.getHeight() > 0;
    }

    /**
     * Skips null and hidden stickers, stickers whose bitmap has been recycled, and stickers whose
     * mapped bounds miss the canvas clip rectangle. The rest draw in list order, so later stickers
     * cover earlier ones.
     */
    protected void drawStickers(Canvas canvas) {
        Rect clipBounds = canvas.getClipBounds();
        for (Sticker sticker : stickers) {
            if (sticker != null && sticker.isVisible() && !sticker.getBitmap().isRecycled() && RectF.intersects(sticker.getMappedBound(), new RectF(clipBounds))) {
                sticker.draw(canvas);
            }
        }
    }

    /**
     * Runs on every frame. When there is no visible selection, all stickers are locked, or both
     * border and icons are off, it only fires onStickerStateReset, and it does so on each draw.
     */
    private void drawIcons(Canvas canvas) {
        if (currentSticker != null && !allStickersLocked && (showBorder || showIcons) && currentSticker.isVisible()) {
            getMappedPoints(currentSticker, boundsPoints);
            float x1 = boundsPoints[0];
            float y1 = boundsPoints[1];
            float x2 = boundsPoints[2];
            float y2 = boundsPoints[3];
            float x3 = boundsPoints[4];
            float y3 = boundsPoints[5];
            float x4 = boundsPoints[6];
            float y4 = boundsPoints[7];

            // Midpoints of opposite edges: origin joins bound points 1 and 2, left joins points 3
            // and 4, and the match pair joins points 1–3 and 2–4. The two lines drawn between them
            // cross at the sticker's middle.
            float originX = (x1 + x2) / 2.0f;
            float originY = (y1 + y2) / 2.0f;
            float leftX = (x3 + x4) / 2.0f;
            float leftY = (y3 + y4) / 2.0f;
            float matchOriginX = (x1 + x3) / 2.0f;
            float matchOriginY = (y1 + y3) / 2.0f;
            float matchLeftX = (x2 + x4) / 2.0f;
            float matchLeftY = (y2 + y4) / 2.0f;

            // Angle in degrees of the vector from bound point 1 to bound point 3, in the range
            // -180 to 180, used to detect snap positions.
            float angleAction = getAngle(x3, y3, x1, y1);

            // If the border is off or the sticker is not selected, the else branch marks icons
            // hidden and fires onAllStickersHidden, again on every frame in that state.
            if (showBorder && currentSticker.selected) {
                canvas.drawLine(x1, y1, x2, y2, borderPaint);
                canvas.drawLine(x1, y1, x3, y3, borderPaint);
                canvas.drawLine(x2, y2, x4, y4, borderPaint);
                canvas.drawLine(x4, y4, x3, y3, borderPaint);

            } else {
                hideIcons = true;
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onAllStickersHidden();
                }
            }

            if (!currentSticker.isLocked()) {

                // snap guide lines while the icon at position 1 is dragged
                if (touchedIcon != null && touchedIcon.getMode() == 1) {
                    if (angleAction % 90 == 0 && angleAction != -135 && angleAction != 135) {
                        if (!iconsDrawn) {
                            DeviceUtils.vibrate(getContext(), vibrationEnabled);
                        }
                        // At a multiple of 90 the two midline lines form a plus sign through the
                        // sticker's middle.
                        canvas.drawLine(originX, originY, leftX, leftY, rotationLinePaint);
                        canvas.drawLine(matchOriginX, matchOriginY, matchLeftX, matchLeftY, rotationLinePaint);
                        iconsDrawn = true;
                    } else if (angleAction % 45 == 0 && angleAction != -135 && angleAction != 135) {
                        if (!iconsDrawn) {
                            DeviceUtils.vibrate(getContext(), vibrationEnabled);
                        }

                        // The X arms are sized from the smaller of the two edge spans. For spans
                        // of 200 and 120, v is 120, so each arm runs 60 px from centerPoint in
                        // both diagonal directions.
                        float v = Math.min(x2 - x1, y4 - y2);

                        float v2 = v / 2;

                        float x5 = centerPoint.x;
                        float y5 = centerPoint.y;

                        canvas.drawLine(x5 - v2, y5 - v2, x5 + v2, y5 + v2, rotationLinePaint);
                        canvas.drawLine(x5 - v2, y5 + v2, x5 + v2, y5 - v2, rotationLinePaint);

                        iconsDrawn = true;
                    } else {
                        // Clearing the flag when off a snap angle lets the next snap vibrate
                        // again.
                        iconsDrawn = false;
                    }
                }

            }

            if (showIcons && currentSticker.selected) {

                // Icons are rotated to the angle of the edge from bound point 3 to bound point 4,
                // so they turn with the sticker.
                float lastRotateX = x4;
                float lastRotateY = y4;

                float rotation = getAngle(lastRotateX, lastRotateY, x3, y3);

                for (int i = 0; i < icons.size(); i++) {

                    ControlSticker icon = icons.get(i);
                    // each icon sits on the corner matching its position index
                    switch (icon.getMode()) {
                        case 0:
                            configureIcon(icon, x1, y1, rotation);
                            break;
                        case 1:
                            configureIcon(icon, x2, y2, rotation);
                            break;
                        case 2:
                            configureIcon(icon, x3, y3, rotation);
                            break;
                        case 3:
                            configureIcon(icon, lastRotateX, lastRotateY, rotation);
                            break;
                        default:
                            break;
                    }
                    icon.drawControl(canvas, borderPaint);
                }
            }

        } else {
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerStateReset();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, then stickers, then the selection frame and icons, so the controls
        // always sit on top.
        super.dispatchDraw(canvas);
        drawStickers(canvas);
        drawIcons(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With every sticker locked, interception is left entirely to FrameLayout.
        if (allStickersLocked) {
            return super.onInterceptTouchEvent(ev);
        }
        // On a down that lands on an icon or a sticker, the gesture is taken from the children.
        // findTouchedSticker also changes the selection flags and fires onStickerSelected as a
        // side effect. Other actions defer to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
            return findTouchedIcon() != null || findTouchedSticker() != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // viewRect holds the bounds in parent coordinates and is updated only when the layout
        // actually changed.
        if (changed) {
            viewRect.set(left, top, right, bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // The cached size is what keepInsideBounds clamps against.
        viewWidth = w;
        viewHeight = h;

        // Every non-null sticker is either rescaled by the old-to-new size ratio or re-centred
        // from scratch, depending on needToScale.
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            if (sticker != null) {
                if (needToScale) {
                    rescaleSticker(sticker, w, h, oldW, oldH);

                } else {
                    centerSticker(sticker);
                }
            }
        }

        invalidate();
    }

    /**
     * Moves the point at translation plus half the current size to the origin, scales each axis by
     * the new/old view ratio, then moves it back scaled. For example, with width 1000→500, tx 200
     * and width 100, the reference x goes from 250 to 125 and the sticker becomes half as wide.
     */
    protected void rescaleSticker(Sticker sticker, int newWidth, int newHeight, int oldWidth, int oldHeight) {
        if (sticker != null) {
            drawMatrix.set(sticker.getMatrix());
            float width = sticker.getCurrentWidth();
            float height = sticker.getCurrentHeight();
            float tx = sticker.getMatrixValue(sticker.getMatrix(), Matrix.MTRANS_X);
            float ty = sticker.getMatrixValue(sticker.getMatrix(), Matrix.MTRANS_Y);

            float scaleX = (float) newWidth / oldWidth;
            float scaleY = (float) newHeight / oldHeight;


            drawMatrix.postTranslate(-tx - width / 2, -ty - height / 2);
            drawMatrix.postScale(scaleX, scaleY);
            drawMatrix.postTranslate((tx + width / 2) * scaleX, (ty + height / 2) * scaleY);
            sticker.setMatrix(drawMatrix);
        }
    }

    /**
     * Translates the unscaled sticker to the middle, then scales about the view center by half the
     * fit ratio along the view's shorter side. For a 1080x1920 view and a 540x540 sticker: dx 270,
     * dy 690, factor 1080/540 = 2, applied as 1, giving a centred 540 px sticker.
     */
    protected void centerSticker(Sticker sticker) {
        if (sticker == null) {
            return;
        }
        drawMatrix.reset();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float stickerWidth = sticker.getWidth();
        float stickerHeight = sticker.getHeight();

        float dx = (viewWidth - stickerWidth) / 2;
        float dy = (viewHeight - stickerHeight) / 2;

        drawMatrix.postTranslate(dx, dy);

        float scaleFactor;
        if (viewWidth < viewHeight) {
            scaleFactor = viewWidth / stickerWidth;
        } else {
            scaleFactor = viewHeight / stickerHeight;
        }

        // The scale is added after the translation, with the view center as pivot, so the
        // already-centred sticker stays centred while it shrinks or grows.
        drawMatrix.postScale(scaleFactor / 2f, scaleFactor / 2f, viewWidth / 2f, viewHeight / 2f);
        sticker.getMatrix().reset();
        sticker.setMatrix(drawMatrix);
        invalidate();
    }

    /** A locked sticker keeps its place: it can't be moved, scaled or turned until unlocked. */
    public void lockCurrentSticker() {
        if (currentSticker != null) {
            currentSticker.setLocked(true);
            invalidate();
        }
    }

    public void unlockCurrentSticker() {
        if (currentSticker != null) {
            currentSticker.setLocked(false);
            invalidate();
        }
    }

    /** Puts the selected sticker back in the middle at its starting size, as when it was added. */
    public void resetCurrentSticker() {
        // Passes the current sticker as its own replacement. Because newSticker and currentSticker
        // are the same object, the matrix reset in replaceCurrentSticker clears the matrix that
        // the centring translate and scale are then built on.
        replaceCurrentSticker(currentSticker, false);
    }

    /**
     * Unlocks first and then resets, so the sticker ends up unlocked at its starting placement.
     */
    public void resetLockedSticker() {
        unlockCurrentSticker();
        resetCurrentSticker();
    }

    /**
     * Removes without the perminate flag; the listener receives false.
     */
    public void removeCurrentSticker() {
        removeSticker(currentSticker, false);
    }

    /**
     * Returns false, doing nothing, when the sticker is not in the list. Both callbacks need the
     * operation listener to be set, and onNoStickerFound also needs the list to be empty after
     * removal. The sticker is not released here, unlike in removeAllStickers.
     */
    public boolean removeSticker(Sticker sticker, boolean perminate) {
        if (stickers.contains(sticker)) {
            stickers.remove(sticker);

            if (onStickerOperationListener != null) {

                if (sticker != null) {
                    onStickerOperationListener.onStickerDeleted(sticker, perminate);
                }

                if (noStickerFoundListener != null && stickers.isEmpty()) {
                    noStickerFoundListener.onNoStickerFound();
                }
            }
            // Clears the selection only when the removed sticker was the selected one.
            if (currentSticker == sticker) {
                currentSticker = null;
            }
            Runtime.getRuntime().gc();
            invalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Releases each sticker before clearing the list. Unlike removeSticker, it fires no listener
     * callbacks.
     */
    public void removeAllStickers() {
        if (currentSticker != null) {
            currentSticker = null;
        }
        for (int i = 0; i < stickers.size(); i++) {
            stickers.get(i).release();
        }
        stickers.clear();
        invalidate();
    }

    public boolean replaceCurrentStickerWithState(Sticker newSticker) {
        return replaceCurrentSticker(newSticker, true);
    }

    /**
     * Returns false when nothing is selected or the replacement is null. The replacement takes the
     * outgoing sticker's slot in the list, so drawing order is unchanged.
     */
    public boolean replaceCurrentSticker(Sticker newSticker, boolean keepState) {
        if (currentSticker == null || newSticker == null) {
            return false;
        }
        float width = getWidth();
        float height = getHeight();
        // keepState copies the matrix and both flip flags from the outgoing sticker.
        if (keepState) {
            newSticker.setMatrix(currentSticker.getMatrix());
            newSticker.setFlippedVertically(currentSticker.isFlippedVertically());
            newSticker.setFlippedHorizontally(currentSticker.isFlippedHorizontally());
        } else {
            // The reset clears the outgoing sticker's matrix, while the translate and scale are
            // added to whatever matrix newSticker already has. The offsets and fit ratio come from
            // the outgoing sticker's width and height, using the same halved-fit rule as
            // centerSticker.
            currentSticker.getMatrix().reset();
            float dx = (width - currentSticker.getWidth()) / 2;
            float dy = (height - currentSticker.getHeight()) / 2;
            newSticker.getMatrix().postTranslate(dx, dy);
            float scaleFactor;
            if (width < height) {
                scaleFactor = width / currentSticker.getWidth();
            } else {
                scaleFactor = height / currentSticker.getHeight();
            }
            newSticker.getMatrix().postScale(scaleFactor / 2f, scaleFactor / 2f, width / 2f, height / 2f);
        }
        // currentSticker must be in stickers: indexOf would otherwise return -1 and set would
        // throw.
        int pos = stickers.indexOf(currentSticker);
        stickers.set(pos, newSticker);
        currentSticker = newSticker;
        invalidate();
        return true;
    }

    /**
     * Shows and animates the loader, then builds a TextSticker from spec on the io scheduler. The
     * bitmap from createStyledSticker is written to a new PNG path. Any exception, including a
     * false result from save, reaches onError, which hides the loader and reports null on the main
     * thread.
     */
    public void exportStickerBitmap(final Activity activity, final Context context, final TextSpec spec, final int previewColor, final GifImageView loader,
                                    final OnExportListener onExportListener) {
        loader.setVisibility(View.VISIBLE);
        loader.setFreezesAnimation(false);
        AsyncTask2.create(emitter -> {
            try {
                TextSticker sticker = new TextSticker(activity);
                sticker.setAlignment(spec.getAlignment());
                sticker.setText(spec.getText());
                Drawable drawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.transparent_background);
                if (drawable != null) {
                    sticker.setDrawable(getContext(), drawable);
                }
                sticker.setColor(spec.getColor());
                sticker.setTextSize(DisplayDimens.getTextSize());
                sticker.setTypeface(spec.getTypeface());
                sticker.updateLayout();
                sticker.setStrokeEnabled(false);
                sticker.setImageMode(true);
                sticker.setTextMode(false);

                // previewColor goes straight to createStyledSticker along with the spec's text and
                // typeface.
                Bitmap stickerBitmap = sticker.createStyledSticker(previewColor,
                        spec.getText(),
                        spec.getTypeface()).getBitmap();
                String savedPath = FilePaths.createStickerMadeFile(context, ".png");
                boolean saved = ImageUtils.save(stickerBitmap,
                        savedPath, Bitmap.CompressFormat.PNG);

                // The bitmap is recycled only after the attempt to write it to the PNG path.
                BitmapProcessor.recycleBitmap(stickerBitmap);
                if (!saved) {
                    throw new IOException("Could not save sticker image");
                }
                // The emitted value is the file path string, which onSuccess casts back.
                emitter.onSuccess(savedPath);
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new AsyncCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The cast relies on the worker only ever emitting the saved path string.
                        deliver((String) result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Failure hides the loader, freezes its animation, and reports null, so
                        // listeners treat null as "nothing saved".
                        loader.setVisibility(View.INVISIBLE);
                        loader.setFreezesAnimation(true);
                        onExportListener.onExported(null);
                    }

                    // Shared success path: the same loader teardown as onError, then the saved
                    // path goes to the listener.
                    public void deliver(String result) {
                        loader.setVisibility(View.INVISIBLE);
                        loader.setFreezesAnimation(true);
                        onExportListener.onExported(result);
                    }
                });
    }

    /**
     * Same pipeline as exportStickerBitmap, but with the inverted transparent background and the
     * bitmap from makeOutlinedTextBitmap, optionally passed through trim and stackVertically
     * before saving.
     */
    public void exportStickerImage(final Activity activity, final Context context, final TextSpec spec, final int previewColor, final GifImageView loader, final OnExportListener onExportListener) {
        loader.setVisibility(View.VISIBLE);
        loader.setFreezesAnimation(false);
        AsyncTask2.create(emitter -> {
            try {
                TextSticker sticker = new TextSticker(activity);

                sticker.setAlignment(spec.getAlignment());
                sticker.setText(spec.getText());
                Drawable drawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.transparent_bg_invert);
                if (drawable != null) {
                    sticker.setDrawable(getContext(), drawable);
                }

                sticker.setColor(spec.getColor());
                sticker.setTextSize(DisplayDimens.getTextSize());
                sticker.setTypeface(spec.getTypeface());
                sticker.updateLayout();
                sticker.setStrokeEnabled(false);
                sticker.setImageMode(true);
                sticker.setTextMode(false);

                Bitmap bitmap = sticker.makeOutlinedTextBitmap(spec, spec.getAlignment());

                // Only values above 1 go through stackVertically; 0 and 1 keep the rendered bitmap.
                if (previewColor > 1) {
                    bitmap = BitmapProcessor.stackVertically(BitmapProcessor.trimBitmap(bitmap), previewColor);
                }

                // A fresh file path is created for each export, and the final bitmap is recycled
                // after the write attempt whatever its result.
                String savedPath = FilePaths.createStickerMadeFile(context, ".png");
                boolean saved = ImageUtils.save(bitmap, savedPath, Bitmap.CompressFormat.PNG);

                BitmapProcessor.recycleBitmap(bitmap);
                if (!saved) {
                    throw new IOException("Could not save sticker image");
                }
                emitter.onSuccess(savedPath);
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new AsyncCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The path emitted by the worker comes back here on the main thread.
                        deliver((String) result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        loader.setVisibility(View.INVISIBLE);
                        loader.setFreezesAnimation(true);
                        // Any failure in rendering or saving leads here and reports null.
                        onExportListener.onExported(null);
                    }

                    public void deliver(String result) {
                        loader.setVisibility(View.INVISIBLE);
                        loader.setFreezesAnimation(true);
                        onExportListener.onExported(result);
                    }
                });
    }

    /**
     * Same pipeline as exportStickerImage, except invertedColor chooses between the two
     * transparent background drawables and the bitmap comes from makeBitmapWithBackground.
     */
    public void exportSticker(final Activity activity, final Context context,
                              final TextSpec spec, final int previewColor, GifImageView loader,
                              boolean invertedColor, OnExportListener onExportListener) {
        loader.setVisibility(View.VISIBLE);
        loader.setFreezesAnimation(false);
        AsyncTask2.create(emitter -> {
            try {

                TextSticker sticker = new TextSticker(activity);

                sticker.setAlignment(spec.getAlignment());
                sticker.setText(spec.getText());
                Drawable drawable = ContextCompat.getDrawable(context, invertedColor ? R.drawable.transparent_bg_invert :
                        R.drawable.transparent_background);
                if (drawable != null) {
                    sticker.setDrawable(getContext(), drawable);
                }
                sticker.setColor(spec.getColor());
                sticker.setTextSize(DisplayDimens.getTextSize());
                sticker.setTypeface(spec.getTypeface());
                sticker.updateLayout();
                sticker.setStrokeEnabled(false);
                sticker.setImageMode(true);
                sticker.setTextMode(false);

                Bitmap bitmap = sticker.makeBitmapWithBackground(spec, spec.getAlignment());

                // Same threshold as exportStickerImage: for example, 3 sends the trimmed bitmap
                // and 3 to stackVertically, while 0 or 1 saves the rendered bitmap as is.
                if (previewColor > 1) {
                    bitmap = BitmapProcessor.stackVertically(BitmapProcessor.trimBitmap(bitmap), previewColor);
                }

                String savedPath = FilePaths.createStickerMadeFile(context, ".png");
                boolean saved = ImageUtils.save(bitmap, savedPath, Bitmap.CompressFormat.PNG);

                BitmapProcessor.recycleBitmap(bitmap);
                if (!saved) {
                    throw new IOException("Could not save sticker image");
                }
                emitter.onSuccess(savedPath);
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new AsyncCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // Main-thread success handler; the result is the PNG path.
                        deliver((String) result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        loader.setVisibility(View.INVISIBLE);
                        loader.setFreezesAnimation(true);
                        // Reports null after hiding the loader.
                        onExportListener.onExported(null);
                    }

                    public void deliver(String result) {
                        loader.setVisibility(View.INVISIBLE);
                        loader.setFreezesAnimation(true);
                        onExportListener.onExported(result);
                    }
                });
    }

    /**
     * Renders str with the styling in spec: color, a shadow from the spec's radius, offsets and
     * color, and a font loaded from the fonts asset folder. It turns stroke on and uses text mode,
     * unlike the other exports, and saves the makeStyledBitmap result as a PNG.
     */
    public void exportTextSticker(final String str, final Activity activity, final Context context,
                                  final TextStyleProperties spec, final app.types.TextAlignment textAlignment,
                                  final GifImageView loader,
                                  final OnExportListener onExportListener) {
        loader.setVisibility(View.VISIBLE);
        loader.setFreezesAnimation(false);
        AsyncTask2.create(emitter -> {
            try {
                TextSticker sticker = new TextSticker(activity);

                // CENTER maps to ALIGN_CENTER and LEFT to ALIGN_NORMAL; any other value, null
                // included, falls through to ALIGN_OPPOSITE.
                if (textAlignment == app.types.TextAlignment.CENTER) {
                    sticker.setAlignment(Layout.Alignment.ALIGN_CENTER);
                } else if (textAlignment == app.types.TextAlignment.LEFT) {
                    sticker.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                } else {
                    sticker.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                }

                sticker.setText(str);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.transparent_background);
                if (drawable != null) {
                    sticker.setDrawable(getContext(), drawable);
                }

                sticker.setColor(spec.getTextColor());
                sticker.setTextSize(DisplayDimens.getTextSize());
                sticker.setStrokeEnabled(true);
                sticker.setShadow(spec.getTextShadowRadius(), spec.getTextShadowDx(), spec.getTextShadowDy(), spec.getTextShadowColor());
                // The font file name comes from spec and is resolved under the "fonts/" prefix.
                sticker.setTypeface(Fonts.loadFont(context, "fonts/" + spec.getTextFont()));
                sticker.updateLayout();
                sticker.setImageMode(false);
                sticker.setTextMode(true);
                // The caller's style is changed here, because makeStyledBitmap reads the text
                // from spec.
                spec.setTextContent(str);
                Bitmap bitmap = sticker.makeStyledBitmap(context, spec);
                String savedPath = FilePaths.createStickerMadeFile(context, ".png");
                boolean saved = ImageUtils.save(bitmap, savedPath, Bitmap.CompressFormat.PNG);
                BitmapProcessor.recycleBitmap(bitmap);
                if (!saved) {
                    throw new IOException("Could not save sticker image");
                }
                // Emits the path only after a successful save; a failed save throws into the catch
                // above.
                emitter.onSuccess(savedPath);
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new AsyncCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        deliver((String) result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        loader.setVisibility(View.INVISIBLE);
                        loader.setFreezesAnimation(true);
                        // Reports null on any failure.
                        onExportListener.onExported(null);
                    }

                    public void deliver(String result) {
                        loader.setVisibility(View.INVISIBLE);
                        loader.setFreezesAnimation(true);
                        onExportListener.onExported(result);
                    }
                });
    }

    /**
     * Position 1 sets none of the bits that positionSticker tests, so the sticker starts centred
     * on both axes.
     */
    public void addSticker(Sticker sticker) {
        addStickerWhenLaidOut(sticker, 1);
    }

    /**
     * Counts only stickers that are non-null, active, and backed by a GifDrawable.
     */
    public boolean hasGifSticker() {
        for (Sticker s : getStickers()) {
            if (s != null && s.isActive() && s.getDrawable() instanceof GifDrawable) {
                return true;
            }
        }
        return false;
    }

    /**
     * Placement needs the view's size. Before layout, the call is posted to run later on the UI
     * thread instead of running now with a zero width and height.
     */
    public void addStickerWhenLaidOut(Sticker sticker, int position) {
        if (isViewLaidOut(this)) {
            placeSticker(sticker, position);
        } else {
            post(() -> placeSticker(sticker, position));
        }
    }

    /**
     * After the position offset, scales about the view center by half the smaller fit ratio. For a
     * 1000x800 view and a 400x400 sticker at position 1: offset (300,200), minScale min(2.5,2) =
     * 2, applied as 1. The sticker is then selected, added on top, and reported.
     */
    protected void placeSticker(Sticker sticker, int position) {
        positionSticker(sticker, position);

        float minScale = Math.min(
                (float) getWidth() / sticker.getWidth(),
                (float) getHeight() / sticker.getHeight()
        );

        sticker.getMatrix().postScale(
                minScale / 2f,
                minScale / 2f,
                (float) getWidth() / 2f,
                (float) getHeight() / 2f
        );

        currentSticker = sticker;

        stickers.add(sticker);

        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }

        invalidate();
    }

    /**
     * Offsets the sticker inside the free space per axis according to the position bits. Bit 2
     * outranks 16 vertically and bit 4 outranks 8 horizontally. For a 1000x800 view, a 200x100
     * sticker and position 2|8, the offset is x = 800·0.75 = 600 and y = 700/4 = 175.
     */
    protected void positionSticker(Sticker sticker, int position) {

        float widthScale;
        float heightScale;

        // Only position 32 on an unsized view uses the screen width less 30 dp for both axes; 32
        // sets none of the other bits, so the sticker is halved along each axis within that
        // square.
        if (getWidth() == 0 && getHeight() == 0 && position == 32) {
            widthScale = ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(30.0f);
            heightScale = ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(30.0f);
        } else {
            widthScale = getWidth();
            heightScale = getHeight();
        }

        float widthRemaining = widthScale - sticker.getWidth();
        float heightRemaining = heightScale - sticker.getHeight();

        // position bits choose a quarter, three quarters or half of the free space per axis
        float tHeight;
        if ((position & 2) > 0) {
            tHeight = heightRemaining / 4f;
        } else if ((position & 16) > 0) {
            tHeight = heightRemaining * 0.75f;
        } else {
            tHeight = heightRemaining / 2f;
        }

        float tWidth;
        if ((position & 4) > 0) {
            tWidth = widthRemaining / 4f;
        } else if ((position & 8) > 0) {
            tWidth = widthRemaining * 0.75f;
        } else {
            tWidth = widthRemaining / 2f;
        }


        sticker.getMatrix().postTranslate(tWidth, tHeight);
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /**
     * An icon counts as hit when the squared distance from the down point is at most (2r)², so
     * with radius 30 a touch within 60 px hits. The first hit in list order decides the result,
     * and while hideIcons is set that result is null.
     */
    protected ControlSticker findTouchedIcon() {
        for (ControlSticker icon : icons) {
            float x = icon.getCenterX() - touchDownX;
            float y = icon.getCenterY() - touchDownY;
            float distance_pow_2 = x * x + y * y;
            if (distance_pow_2 <= Math.pow((double) (icon.getRadius() + icon.getRadius()), 2.0)) {
                if (hideIcons) {
                    return null;
                } else {
                    return icon;
                }
            }
        }
        return null;
    }

    /**
     * Deselects the current sticker, then tests stickers from top to bottom. A locked or hidden
     * sticker under the point is skipped, and the search continues below it. The result is
     * reported through onStickerSelected, null included, but currentSticker itself is left for the
     * caller to assign.
     */
    protected Sticker findTouchedSticker() {
        if (currentSticker != null) {
            currentSticker.selected = false;
        }

        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (isPointInSticker(sticker, touchDownX, touchDownY)) {
                if (!sticker.isLocked() && sticker.isVisible()) {
                    sticker.selected = true;
                    invalidate();

                    if (onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerSelected(sticker);
                    }

                    return sticker;
                }
            }
        }

        invalidate();

        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerSelected(null);
        }

        return null;
    }

    /**
     * Writes the point into the shared pointBuffer and leaves the hit test to the sticker's
     * contains method.
     */
    protected boolean isPointInSticker(final Sticker sticker, final float x, float y) {
        pointBuffer[0] = x;
        pointBuffer[1] = y;
        return sticker.contains(pointBuffer);
    }

    public void onStickerSelectionCleared() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While all stickers are locked, touch handling is plain FrameLayout behaviour.
        if (allStickersLocked) {

            LogUtils.i("onTouchEvent", " IF isAllStickersLocked");

            return super.onTouchEvent(event);

        } else {

            switch (event.getActionMasked()) {

                case MotionEvent.ACTION_DOWN:
                    // Returning false from a down that hit nothing declines the rest of the
                    // gesture, so later events go elsewhere.
                    if (!onActionDown(event)) {
                        return false;
                    }
                    break;

                // The baseline for a pinch comes from the first two pointers. Two-finger zoom
                // starts only when pointer 1 lands inside the selected sticker. The icon check
                // still uses the first finger's down position, not the second pointer.
                case MotionEvent.ACTION_POINTER_DOWN:
                    initialDistance = getPinchSpan(event);
                    initialAngle = getPinchAngle(event);
                    centerPoint = getMidPoint(event);

                    Sticker touchedSticker = currentSticker;

                    if (touchedSticker != null &&
                            isPointInSticker(touchedSticker, event.getX(1), event.getY(1)) && (findTouchedIcon() == null)) {
                        actionMode = ActionMode.ZOOM_WITH_TWO_FINGER;
                    }
                    break;

                // Any pointer lifting ends the multi-finger mode. Because actionMode becomes NONE,
                // a finger still on screen moves nothing until the next down.
                case MotionEvent.ACTION_POINTER_UP:
                    if (actionMode == ActionMode.ZOOM_WITH_TWO_FINGER && currentSticker != null) {
                        if (onStickerOperationListener != null) {
                            onStickerOperationListener.onStickerScaleEnded(currentSticker);
                        }
                    }
                    actionMode = ActionMode.NONE;
                    break;

                case MotionEvent.ACTION_MOVE:
                    long now = SystemClock.uptimeMillis();

                    // Moves closer than 16 ms to the last handled one are dropped, which caps
                    // updates near 60 per second; on a 120 Hz stream about every other event is
                    // skipped.
                    if (now - lastMoveTime >= 16) {
                        lastMoveTime = now;

                        if (currentSticker != null) {

                            // GIF stickers pause their animation while moving; other stickers get
                            // setMoving(true) instead. Both are undone on up or cancel.
                            if (currentSticker.getDrawable() instanceof GifDrawable) {
                                currentSticker.pauseAnimation();
                            } else {
                                currentSticker.setMoving(true);
                            }

                            handleCurrentMode(event);

                            RectF bounds = currentSticker.getMappedBound();

                            // Invalidates only the area of the sticker's new mapped bounds, with
                            // coordinates cut to int.
                            invalidate((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (currentSticker != null) {
                        if (currentSticker.getDrawable() instanceof GifDrawable) {
                            currentSticker.resumeAnimation();
                        } else {
                            currentSticker.setMoving(false);
                        }
                        invalidate();
                    }

                    // Only a real up runs the tap, double-tap and end callbacks; a cancel just
                    // clears the mode and the touched icon.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        onActionUp(event);
                    } else {
                        actionMode = ActionMode.NONE;
                        touchedIcon = null;
                    }
                    break;

            }

            return true;
        }
    }

    /**
     * Starts in DRAG mode. The pivot and baselines come from the sticker selected before this
     * touch; an icon hit keeps that same sticker selected, so icon gestures turn around its
     * center.
     */
    protected boolean onActionDown(MotionEvent event) {

        actionMode = ActionMode.DRAG;

        touchDownX = event.getX();
        touchDownY = event.getY();

        centerPoint = getCenterPoint();

        initialDistance = distanceBetween(centerPoint.x, centerPoint.y, touchDownX, touchDownY);
        initialAngle = getAngle(centerPoint.x, centerPoint.y, touchDownX, touchDownY);

        touchedIcon = findTouchedIcon();

        if (touchedIcon != null) {
            actionMode = ActionMode.ICON;
            touchedIcon.onDown(this, event);
        } else {
            // A touch on empty space sets currentSticker to null here.
            currentSticker = findTouchedSticker();
        }

        if (currentSticker != null) {
            // hideIcons is cleared and onStickerTouched fired only when a listener is set.
            if (onStickerOperationListener != null) {
                hideIcons = false;
                onStickerOperationListener.onStickerTouched(currentSticker);
                invalidate();
            }

            // The matrix is captured before any reordering so that every move starts from the
            // sticker's state at touch-down.
            savedMatrix.set(currentSticker.getMatrix());
            if (bringToFrontOnTouch) {
                stickers.remove(currentSticker);
                stickers.add(currentSticker);
            }
        }

        // Reports whether the down has a target; onTouchEvent returns false when it does not.
        return touchedIcon != null || currentSticker != null;
    }

    protected void onActionUp(MotionEvent event) {

        long time = SystemClock.uptimeMillis();

        // The icon's onUp runs only when the gesture began on an icon and a sticker is still
        // selected.
        if (actionMode == ActionMode.ICON && touchedIcon != null && currentSticker != null) {
            touchedIcon.onUp(this, event);
        }

        if (actionMode == ActionMode.DRAG) {
            // A DRAG that stayed under touchSlop on both axes becomes a CLICK, which also means
            // onStickerDragEnded is skipped for taps.
            if ((Math.abs(event.getX() - touchDownX) < touchSlop && Math.abs(event.getY() - touchDownY) < touchSlop) && currentSticker != null) {

                actionMode = ActionMode.CLICK;
                if (onStickerOperationListener != null) {
                    hideIcons = false;
                    onStickerOperationListener.onStickerTapped(currentSticker);
                }

                // Compares against the previous touch-up of any kind. For example, ups at 1000 ms
                // and 1150 ms give 150 < 200, so the second is a double tap.
                if (time - lastClickTime < doubleTapInterval) {
                    if (onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerDoubleTapped(currentSticker);
                    }
                }
            }
        }

        if (actionMode == ActionMode.DRAG && currentSticker != null) {
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerDragEnded(currentSticker);
            }
        }

        if (currentSticker != null) {
            if (onStickerOperationListener != null) {
                hideIcons = false;
                onStickerOperationListener.onStickerTouchEnded(currentSticker);
            }
        }

        // State is cleared on every up, and lastClickTime records this up for the next double-tap
        // check.
        actionMode = ActionMode.NONE;
        touchedIcon = null;
        lastClickTime = time;
    }

    /**
     * Euclidean distance computed in double: (0,0) to (3,4) gives 5.
     */
    protected float distanceBetween(float x1, float y1, float x2, float y2) {
        double diffX = x1 - x2;
        double diffY = y1 - y2;

        return (float) Math.sqrt(diffX * diffX + diffY * diffY);
    }

    /**
     * Distance between pointers 0 and 1, or 0 when fewer than two pointers are down.
     */
    protected float getPinchSpan(MotionEvent event) {
        if (event != null && event.getPointerCount() >= 2) {
            return distanceBetween(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        } else {
            return 0;
        }
    }

    /**
     * Writes the midpoint of pointers 0 and 1 into centerPoint and returns that shared object;
     * with fewer than two pointers it sets it to (0,0).
     */
    protected PointF getMidPoint(MotionEvent event) {
        if (event != null && event.getPointerCount() >= 2) {
            float x = (event.getX(0) + event.getX(1)) / 2;
            float y = (event.getY(0) + event.getY(1)) / 2;
            centerPoint.set(x, y);
            return centerPoint;
        } else {
            centerPoint.set(0, 0);
            return centerPoint;
        }
    }

    protected void handleCurrentMode(MotionEvent event) {
        switch (actionMode) {

            case ActionMode.DRAG:
                if (currentSticker != null) {
                    // Applies the total offset since the down point to the saved matrix. A down at
                    // (100,100) followed by a move to (130,90) translates by (30,-10) from the
                    // starting state.
                    workMatrix.set(savedMatrix);
                    workMatrix.postTranslate(event.getX() - touchDownX, event.getY() - touchDownY);
                    currentSticker.setMatrix(workMatrix);
                    // When constrained, only the sticker's center is pulled back into the view
                    // after the move.
                    if (constrained) {
                        keepInsideBounds(currentSticker);
                    }
                }
                break;

            case ActionMode.ZOOM_WITH_TWO_FINGER:
                if (currentSticker != null) {
                    float newDistance = getPinchSpan(event);
                    float newRotation = getPinchAngle(event);

                    float[] point = new float[9];
                    savedMatrix.getValues(point);

                    float m00 = point[Matrix.MSCALE_X];
                    float m10 = point[Matrix.MSKEW_X];

                    // The saved matrix's scale magnitude is √(MSCALE_X² + MSKEW_X²), which stays
                    // correct under rotation.
                    float newCurrentScale = (float) Math.sqrt(m00 * m00 + m10 * m10);

                    // Keeps the resulting absolute scale at or above 0.3. For saved scale 0.5 and
                    // a span going from 200 to 100, 0.25 is raised to 0.3, giving a relative scale
                    // of 0.6.
                    float scale = Math.max(newDistance / initialDistance * newCurrentScale, 0.3f) / newCurrentScale;

                    workMatrix.set(savedMatrix);
                    workMatrix.postScale(scale, scale, centerPoint.x, centerPoint.y);
                    // Rotation is the change in the angle between the two pointers, applied about
                    // the pinch midpoint.
                    workMatrix.postRotate(newRotation - initialAngle, centerPoint.x, centerPoint.y);
                    currentSticker.setMatrix(workMatrix);

                    if (onStickerOperationListener != null) {
                        onStickerOperationListener.onStickerZoomed(currentSticker);
                    }
                }
                break;

            case ActionMode.ICON:
                if (currentSticker != null && touchedIcon != null) {
                    // Icon drags are handled entirely by the touched icon's onMove.
                    touchedIcon.onMove(this, event);
                }
                break;
        }
    }

    /**
     * A null sticker gives all zeros. Otherwise the sticker's raw bound points go into scratch
     * space, and the sticker maps them into dst.
     */
    public void getMappedPoints(Sticker sticker, float[] dst) {
        if (sticker == null) {
            Arrays.fill(dst, 0);
            return;
        }
        sticker.getBoundPoints(mappedPoints);
        sticker.getMappedPoints(dst, mappedPoints);
    }

    public void flipCurrentSticker(int direction) {
        flipSticker(currentSticker, direction);
    }

    /**
     * Direction bit 1 flips horizontally; bit 2, used below, flips vertically, and a value of 3
     * would do both.
     */
    public void flipHorizontally() {
        flipCurrentSticker(1);
    }

    public void flipVertically() {
        flipCurrentSticker(2);
    }

    /**
     * preScale applies the mirror in the sticker's own coordinates, before its current transform,
     * with the pivot from getCenterPoint. The flip flags toggle, so two flips clear them again.
     * The shared centerPoint is overwritten.
     */
    public void flipSticker(Sticker sticker, int direction) {
        if (sticker != null) {
            sticker.getCenterPoint(centerPoint);

            if ((direction & 1) > 0) {
                sticker.getMatrix().preScale(-1, 1, centerPoint.x, centerPoint.y);
                sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
            }

            if ((direction & 2) > 0) {
                sticker.getMatrix().preScale(1, -1, centerPoint.x, centerPoint.y);
                sticker.setFlippedVertically(!sticker.isFlippedVertically());
            }

            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerFlipped(sticker);
            }

            invalidate();
        }
    }

    /**
     * Pauses every GIF drawable directly; nothing in this method resumes them.
     */
    public void pauseGifStickers() {
        for (int i = 0; i < getStickerCount(); i++) {
            if (getStickers().get(i).getDrawable() instanceof GifDrawable) {
                ((GifDrawable) getStickers().get(i).getDrawable()).pause();
            }
        }
    }

    /**
     * Angle of the vector from pointer 1 to pointer 0 in degrees, or 0 with fewer than two
     * pointers.
     */
    protected float getPinchAngle(MotionEvent event) {
        if (event != null && event.getPointerCount() >= 2) {
            return getAngle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        } else {
            return 0;
        }
    }

    /**
     * atan2 of the first point minus the second, in degrees from -180 to 180. For example, (1,1)
     * against (0,0) gives 45, and (0,1) against (0,0) gives 90.
     */
    protected float getAngle(float xTouch, float yTouch, float x, float y) {
        double delta_x = (xTouch - x);
        double delta_y = (yTouch - y);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    public void scaleCurrentSticker(MotionEvent event, boolean rotate) {
        scaleSticker(currentSticker, event, rotate);
    }

    /**
     * The scale is the ratio of the finger's current distance from centerPoint to initialDistance
     * from onActionDown, with the same 0.3 floor as the pinch. For initial 100, now 150 and saved
     * scale 1, the result is 1.5. Rotation by the angle change is optional.
     */
    public void scaleSticker(Sticker sticker, MotionEvent event, boolean rotate) {
        if (sticker != null) {

            float newDistance = distanceBetween(centerPoint.x, centerPoint.y, event.getX(), event.getY());
            float rot = getAngle(centerPoint.x, centerPoint.y, event.getX(), event.getY());

            float newScale = newDistance / initialDistance;

            float[] matrixValues = new float[9];
            savedMatrix.getValues(matrixValues);

            float m00 = matrixValues[Matrix.MSCALE_X];
            float m10 = matrixValues[Matrix.MSKEW_X];

            float nCurrentScale = (float) Math.sqrt(m00 * m00 + m10 * m10);

            float scale = Math.max(newScale * nCurrentScale, 0.3f) / nCurrentScale;

            workMatrix.set(savedMatrix);
            workMatrix.postScale(scale, scale, centerPoint.x, centerPoint.y);

            if (rotate) {
                workMatrix.postRotate(rot - initialAngle, centerPoint.x, centerPoint.y);
            }

            currentSticker.setMatrix(workMatrix);
        }
    }

    public void rotateCurrentSticker(MotionEvent event) {
        rotateStickerSnapped(currentSticker, event);
    }

    /**
     * Rotates the saved matrix about centerPoint by the angle change since the down, then reads
     * back the absolute angle to snap it.
     */
    public void rotateStickerSnapped(Sticker sticker, MotionEvent event) {
        if (sticker != null) {

            float newRotation = getAngle(centerPoint.x, centerPoint.y, event.getX(), event.getY());

            workMatrix.set(savedMatrix);
            workMatrix.postRotate(newRotation - initialAngle, centerPoint.x, centerPoint.y);

            float v = getMatrixAngle(workMatrix);

            // snap to the nearest multiple of 45 degrees when close to it
            float remainder = v % 45;
            boolean aboutTo = remainder < -42.5f || (remainder > -2.5f && remainder < 2.5f) || remainder > 42.5f;
            if (aboutTo) {
                float rAngle = Math.round(v / 45) * 45;
                workMatrix.postRotate(rAngle - v, centerPoint.x, centerPoint.y);
            }

            currentSticker.setMatrix(workMatrix);
        }
    }

    /**
     * Rotates the icon about its own center, then translates it so that its center sits on (x,y);
     * the reset first drops the placement from the last frame.
     */
    protected void configureIcon(ControlSticker icon, float x, float y, float rotation) {
        icon.setCenterX(x);
        icon.setCenterY(y);
        icon.getMatrix().reset();
        icon.getMatrix().postRotate(rotation, icon.getWidth() / 2, icon.getHeight() / 2);
        icon.getMatrix().postTranslate(x - icon.getWidth() / 2, y - icon.getHeight() / 2);
    }

    /**
     * Only the mapped center is clamped into the view, so a sticker may still hang half outside. A
     * center at x -30 shifts by +30, and a center at 1100 in a 1000-wide view shifts by -100.
     */
    protected void keepInsideBounds(Sticker sticker) {
        // Falls back to the live size when onSizeChanged has not stored one yet.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }

        sticker.getMappedCenterPoint(midPoint, sourcePoint, pointBuffer);

        float minDxNeeded = midPoint.x < 0 ? -midPoint.x : 0;
        if (midPoint.x > viewWidth) {
            minDxNeeded = viewWidth - midPoint.x;
        }

        float minDyNeeded = midPoint.y < 0 ? -midPoint.y : 0;
        if (midPoint.y > viewHeight) {
            minDyNeeded = viewHeight - midPoint.y;
        }

        if (minDxNeeded != 0 || minDyNeeded != 0) {
            sticker.getMatrix().postTranslate(minDxNeeded, minDyNeeded);
        }
    }

    /**
     * Fills and returns the shared centerPoint; with nothing selected, it is set to (0,0).
     */
    public PointF getCenterPoint() {
        if (currentSticker == null) {
            centerPoint.set(0, 0);
            return centerPoint;
        }
        currentSticker.getMappedCenterPoint(centerPoint, sourcePoint, pointBuffer);
        return centerPoint;
    }

    /**
     * Copies all nine matrix values and returns the one at the Matrix index constant.
     */
    public float getMatrixValue(Matrix matrix, int valueIndex) {
        float[] p = new float[9];
        matrix.getValues(p);
        return p[valueIndex];
    }

    /**
     * Returns a fresh array, so callers may keep it, unlike the reused boundsPoints.
     */
    public float[] getStickerPoints(Sticker sticker) {
        float[] points = new float[8];
        getMappedPoints(sticker, points);
        return points;
    }

    /**
     * Works only when the drawable has a constant state. newDrawable().mutate() gives the copy its
     * own mutable state. The copy is added through addSticker, which places and selects it at once
     * only when the view is laid out, and then it takes the original's matrix shifted 50 px right
     * and down.
     */
    public void duplicateDrawableSticker() {
        Sticker currentSticker = getCurrentSticker();
        if (currentSticker != null && getCurrentSticker() != null) {
            Drawable draw = getCurrentSticker().getDrawable();
            if (draw.getConstantState() != null) {
                Drawable copy = draw.getConstantState().newDrawable().mutate();
                Sticker drawableSticker = new ImageSticker(getContext(), copy);

                drawableSticker.setFlippedVertically(currentSticker.isFlippedVertically());
                drawableSticker.setFlippedHorizontally(currentSticker.isFlippedHorizontally());
                drawableSticker.setAlpha(currentSticker.getAlpha());
                drawableSticker.setGif(false);

                addSticker(drawableSticker);

                drawableSticker.setMatrix(currentSticker.getMatrix()).
                        getMatrix().
                        postTranslate(50, 50);

                invalidate();
            }
        }
        invalidate();
    }

    public void duplicateDrawableFlipped() {
        Sticker currentSticker = getCurrentSticker();
        if (currentSticker != null && getCurrentSticker() != null) {
            Matrix match = getCurrentSticker().getMatrix();

            float[] stickerPoints = getStickerPoints(getCurrentSticker());

            // Averages the four mapped corners to get the sticker's on-screen center (v, y).
            float v = (stickerPoints[0] + stickerPoints[2] + stickerPoints[4] + stickerPoints[6]) / 4f;
            float y = (stickerPoints[1] + stickerPoints[3] + stickerPoints[5] + stickerPoints[7]) / 4f;

            float width = getWidth();
            Sticker drawableSticker = null;

            if (currentSticker != null) {
                if (getCurrentSticker() != null) {
                    Drawable draw = getCurrentSticker().getDrawable();
                    if (draw.getConstantState() != null) {
                        Drawable copy = draw.getConstantState().newDrawable().mutate();
                        drawableSticker = new ImageSticker(getContext(), copy);
                        drawableSticker.setFlippedVertically(currentSticker.isFlippedVertically());
                        drawableSticker.setFlippedHorizontally(currentSticker.isFlippedHorizontally());
                        drawableSticker.setAlpha(currentSticker.getAlpha());

                        drawableSticker.setGif(false);

                        addSticker(drawableSticker);
                    }
                }
            }

            if (drawableSticker != null) {
                Matrix mMatrix = new Matrix(match);
                // Mirrors the copied matrix about the vertical line through the center, then
                // shifts it by width - 2v. In a 1000 px view, a center at x 300 ends at 700, the
                // mirror position across the view's midline.
                mMatrix.postScale(-1f, 1f, v, y);

                mMatrix.postTranslate(width - v - v, 0f);

                drawableSticker.setMatrix(mMatrix);

                invalidate();
            }
        }
    }

    /**
     * Like duplicateDrawableFlipped, but the current drawable must be a GifDrawable, since the
     * cast throws otherwise. The copy holds that same GifDrawable object rather than a new one.
     */
    public void duplicateGifFlipped() {
        Sticker sticker = getCurrentSticker();
        if (sticker != null) {
            Matrix match = getCurrentSticker().getMatrix();

            float[] stickerPoints = getStickerPoints(getCurrentSticker());

            float v = (stickerPoints[0] + stickerPoints[2] + stickerPoints[4] + stickerPoints[6]) / 4f;
            float y = (stickerPoints[1] + stickerPoints[3] + stickerPoints[5] + stickerPoints[7]) / 4f;
            float width = getWidth();
            Sticker drawableSticker = null;
            if (sticker != null) {
                if (getCurrentSticker() != null) {
                    GifDrawable draw = (GifDrawable) getCurrentSticker().getDrawable();
                    drawableSticker = new ImageSticker(getContext(), draw);
                    drawableSticker.setFlippedVertically(sticker.isFlippedVertically());
                    drawableSticker.setFlippedHorizontally(sticker.isFlippedHorizontally());
                    drawableSticker.setAlpha(sticker.getAlpha());
                    drawableSticker.setGif(true);
                    addSticker(drawableSticker);
                }
            }
            if (drawableSticker != null) {
                Matrix mMatrix = new Matrix(match);
                mMatrix.postScale(-1f, 1f, v, y);
                mMatrix.postTranslate(width - v - v, 0f);
                drawableSticker.setMatrix(mMatrix);

                invalidate();
            }
        }
    }

    /**
     * The copy reuses the original's GifDrawable object, so both stickers draw from one drawable,
     * and pausing it through pauseGifStickers affects both. It is offset 50 px right and down from
     * the original.
     */
    public void duplicateGifSticker() {
        Sticker sticker = getCurrentSticker();
        if (sticker != null) {
            if (getCurrentSticker() != null) {
                GifDrawable draw = (GifDrawable) getCurrentSticker().getDrawable();
                Sticker drawableSticker = new ImageSticker(getContext(), draw);
                drawableSticker.setFlippedVertically(sticker.isFlippedVertically());
                drawableSticker.setFlippedHorizontally(sticker.isFlippedHorizontally());
                drawableSticker.setAlpha(sticker.getAlpha());
                drawableSticker.setGif(true);
                addSticker(drawableSticker);

                drawableSticker.setMatrix(sticker.getMatrix()).
                        getMatrix().
                        postTranslate(50, 50);

                invalidate();
            }
        }
        invalidate();
    }

    /**
     * Builds four icons with positions 0, 3, 1 and 2, each with its own listener. The list order
     * here is also the order findTouchedIcon tests them in. Clearing first stops repeated calls
     * from stacking duplicates.
     */
    public void addDefaultIcons() {

        ControlSticker delete = new ControlSticker(getContext(), ContextCompat.getDrawable(getContext(), R.drawable.img_39), 0);
        delete.setListener(new DefaultStickerListener());

        ControlSticker scaleZoom = new ControlSticker(getContext(), ContextCompat.getDrawable(getContext(), R.drawable.ic_sticker_background_remover), 3);
        scaleZoom.setListener(new BottomRightIconEvent());

        ControlSticker flipControl = new ControlSticker(getContext(), ContextCompat.getDrawable(getContext(), R.drawable.img_37), 1);
        flipControl.setListener(new TopRightIconEvent());

        ControlSticker zoomControl = new ControlSticker(getContext(), ContextCompat.getDrawable(getContext(), R.drawable.img_38), 2);
        zoomControl.setListener(new BottomLeftIconEvent());

        icons.clear();
        icons.add(delete);
        icons.add(scaleZoom);
        icons.add(flipControl);
        icons.add(zoomControl);
    }

    /**
     * Changes nothing if either flag is already on, and does not invalidate; the next draw picks
     * up the change.
     */
    public void showBorderAndIcons() {
        if (!isShowBorder() && !isShowIcons()) {
            setShowBorder(true);
            setShowIcons(true);
        }
    }

    /**
     * Does nothing when there are no stickers. Otherwise it fires onAllStickersHidden, hides icons
     * from hit-testing, turns both flags off, and redraws.
     */
    public void hideBorderAndIcons() {
        if (!stickers.isEmpty()) {
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onAllStickersHidden();
            }
            hideIcons = true;
            setShowBorder(false);
            setShowIcons(false);
            invalidate();
        }
    }

    /**
     * For a matrix rotated by θ with positive uniform scale, MSCALE_X is s·cos θ and MSKEW_X is
     * -s·sin θ, so this returns θ; a 30° rotation gives -atan2(-0.5, 0.866) = 30.
     */
    public float getMatrixAngle(Matrix matrix) {
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X)));
    }

    /**
     * postInvalidate lets this setter run from any thread; the flag applies to the next drag.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
        postInvalidate();
    }

    /**
     * This listener is called from removeSticker only when an operation listener is also set.
     */
    public void setNoStickerFound(OnNoStickerFoundListener listener) {
        noStickerFoundListener = listener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public boolean isShowIcons() {
        return showIcons;
    }

    /**
     * Does not invalidate; the change shows on the next draw.
     */
    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    /**
     * Does not invalidate; drawIcons reads the flag on the next frame.
     */
    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    /**
     * Redraws at once so the selection frame appears or disappears with the lock.
     */
    public void setAllStickersLocked(boolean advertLocked) {
        allStickersLocked = advertLocked;
        invalidate();
    }

    /**
     * Read only in onSizeChanged, so it affects the next size change.
     */
    public void setNeedToScale(boolean needToScale) {
        this.needToScale = needToScale;
    }

    /**
     * VISIBLE restores gray; any other value makes the guides transparent, replacing the color
     * read from the attribute.
     */
    public void setRotationLinesVisibility(int visibility) {
        int color = visibility == View.VISIBLE ? Color.GRAY : Color.TRANSPARENT;
        rotationLinePaint.setColor(color);
        invalidate();
    }

    public interface OnNoStickerFoundListener {
        void onNoStickerFound();
    }

    /**
     * Callbacks from the view. perminate is passed through unchanged from removeSticker, and
     * removeCurrentSticker sends false. onStickerSelected may receive null when a touch misses
     * every unlocked, visible sticker.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        void onStickerDeleted(Sticker sticker, boolean perminate);

        void onStickerDragEnded(Sticker sticker);

        void onStickerRotateEnded(Sticker sticker);

        void onStickerScaleEnded(Sticker sticker);

        void onStickerTouchEnded(Sticker sticker);

        void onStickerZoomed(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerTapped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerTouched(Sticker currentSticker);

        void onStickerUnlocked(Sticker currentSticker);

        void onAllStickersHidden();

        void onStickerSelected(Sticker sticker);

        void onStickerStateReset();

    }

    /**
     * Called on the main thread with the saved PNG path on success, or null on any failure.
     */
    public interface OnExportListener {
        void onExported(String result);
    }

    /**
     * Plain int constants stored in actionMode. CLICK is set only inside onActionUp and is
     * replaced by NONE before that method returns.
     */
    private static class ActionMode {
        public static final int NONE = 0;
        public static final int DRAG = 1;
        public static final int ZOOM_WITH_TWO_FINGER = 2;
        public static final int ICON = 3;
        public static final int CLICK = 4;
    }
}
