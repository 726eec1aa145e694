package maa.jaltefen.ui.views.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.ImageUtils;

import app.sticker.ColorAdjustment;
import app.sticker.RectFUtils;

/**
 * A picture placed on the StickerView. Its matrix maps the sticker's own width × height box into
 * the view; the flip flags keep the corner order of getBoundPoints in step with a mirrored matrix.
 */
public abstract class Sticker {
    public boolean selected;
    protected ColorAdjustment colorAdjustment = new ColorAdjustment();

    private final Matrix matrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final float[] boundPoints = new float[8];
    private final float[] mappedBounds = new float[8];
    private final float[] unrotatedCorners = new float[8];
    private final float[] unrotatedPoint = new float[2];
    private final RectF trappedRect = new RectF();
    private boolean flippedHorizontally;
    private boolean flippedVertically;
    private boolean locked;
    private boolean visible = true;
    private boolean gif;
    private String path;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    public abstract int getAlpha();

    public void setAlpha(int alpha) {
        getDrawable().setAlpha(alpha);
    }

    public void draw(Canvas canvas) {
        drawContent(canvas);
    }

    public void drawContent(Canvas canvas) {
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    public float getMatrixScale(Matrix matrix) {
        return (float) Math.sqrt(Math.pow(getMatrixValue(matrix, Matrix.MSCALE_X), 2)
                + Math.pow(getMatrixValue(matrix, Matrix.MSKEW_Y), 2));
    }

    public float getCurrentAngle() {
        return (float) Math.toDegrees(-Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X),
                getMatrixValue(matrix, Matrix.MSCALE_X)));
    }

    public float getCurrentWidth() {
        return getMatrixScale(matrix) * getWidth();
    }

    public float getCurrentHeight() {
        return getMatrixScale(matrix) * getHeight();
    }

    /**
     * Corners in the order top-left, top-right, bottom-left, bottom-right as seen after the
     * flips, so a mirrored sticker keeps its icons on the same screen corners.
     */
    public void getBoundPoints(float[] points) {
        float left = flippedHorizontally ? getWidth() : 0f;
        float right = flippedHorizontally ? 0f : getWidth();
        float top = flippedVertically ? getHeight() : 0f;
        float bottom = flippedVertically ? 0f : getHeight();
        points[0] = left;
        points[1] = top;
        points[2] = right;
        points[3] = top;
        points[4] = left;
        points[5] = bottom;
        points[6] = right;
        points[7] = bottom;
    }

    public void getMappedPoints(float[] dst, float[] src) {
        matrix.mapPoints(dst, src);
    }

    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bound);
        return bound;
    }

    public void getCenterPoint(PointF dst) {
        dst.set(getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * mappedPoints and src are scratch arrays of at least two values.
     */
    public void getMappedCenterPoint(PointF dst, float[] mappedPoints, float[] src) {
        getCenterPoint(dst);
        src[0] = dst.x;
        src[1] = dst.y;
        getMappedPoints(mappedPoints, src);
        dst.set(mappedPoints[0], mappedPoints[1]);
    }

    /**
     * The mapped corners and the point are turned back by the sticker's angle, so the test is
     * against an upright rectangle.
     */
    public boolean contains(float[] point) {
        Matrix unrotate = new Matrix();
        unrotate.setRotate(-getCurrentAngle());
        getBoundPoints(boundPoints);
        getMappedPoints(mappedBounds, boundPoints);
        unrotate.mapPoints(unrotatedCorners, mappedBounds);
        unrotate.mapPoints(unrotatedPoint, point);
        RectFUtils.mapPointsBounds(trappedRect, unrotatedCorners);
        return trappedRect.contains(unrotatedPoint[0], unrotatedPoint[1]);
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public void setFlippedVertically(boolean flippedVertically) {
        this.flippedVertically = flippedVertically;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isActive() {
        return isVisible();
    }

    public boolean isGif() {
        return gif;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The drawable as a bitmap: a bitmap drawable's own bitmap, anything else drawn into a new one.
     */
    public Bitmap getBitmap() {
        return ImageUtils.drawable2Bitmap(getDrawable());
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setScaled(boolean scaled) {
    }

    /**
     * While moving, a sticker may draw from its smaller copy.
     */
    public void setMoving(boolean moving) {
        setScaled(moving);
    }

    public void pauseGif() {
    }

    public void resumeGif() {
    }

    public void pauseAnimation() {
        pauseGif();
    }

    public void resumeAnimation() {
        resumeGif();
    }

    public void refresh() {
    }

    public void reset() {
    }

    public void release() {
        onRelease();
    }

    public void onRelease() {
    }
}
