/*
 * A view that tiles a bitmap across its whole area through a repeating shader. Each setter stores
 * one transform value and rebuilds the shader's local matrix, so the tiles move without redrawing
 * the bitmap itself. The matrix also depends on the view size, so it is rebuilt when the size
 * changes.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fills itself with an icon repeated as a pattern, over its background colour. The tiles are
 * scaled, rotated, sheared and moved through one Matrix.
 */
public class PatternView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap icon;
    private float scale = 1f;
    private float rotate;
    private float shearX;
    private float shearY;
    private float translateX;
    private float translateY;

    public PatternView(Context context) {
        this(context, null);
    }

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPathIcon(Bitmap icon) {
        this.icon = icon;
        // REPEAT on both axes lets the single icon cover the view in every direction.
        paint.setShader(icon == null ? null
                : new BitmapShader(icon, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        updateMatrix();
    }

    /** Loads the icon from the app's assets, for example "icon/01.png". */
    public void setPathIcon(String assetPath) {
        // The stream is closed when decoding ends, whether or not it succeeds.
        try (InputStream in = getContext().getAssets().open(assetPath)) {
            setPathIcon(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A missing asset clears the pattern, so onDraw then draws nothing.
            setPathIcon((Bitmap) null);
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
        updateMatrix();
    }

    public void setRotate(float degrees) {
        this.rotate = degrees;
        updateMatrix();
    }

    public void setShearX(float shearX) {
        this.shearX = shearX;
        updateMatrix();
    }

    public void setShearY(float shearY) {
        this.shearY = shearY;
        updateMatrix();
    }

    public void setTranslate(float x, float y) {
        this.translateX = x;
        this.translateY = y;
        updateMatrix();
    }

    private void updateMatrix() {
        matrix.reset();
        // Each post step is applied after the ones before, so the translation is in view pixels
        // and is not scaled, sheared or rotated.
        matrix.postScale(scale, scale);
        matrix.postSkew(shearX, shearY);
        // Rotation is about the view centre; before layout the size is 0 and the pivot falls at
        // the origin until onSizeChanged rebuilds the matrix.
        matrix.postRotate(rotate, getWidth() / 2f, getHeight() / 2f);
        matrix.postTranslate(translateX, translateY);
        if (paint.getShader() != null) {
            paint.getShader().setLocalMatrix(matrix);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon != null) {
            // drawPaint fills the whole clip with tiles, over the background drawn before onDraw.
            canvas.drawPaint(paint);
        }
    }
}
