// Stand-in for CropImageView of ArthurHub's Android-Image-Cropper (the app's vendored copy in
// utils.cropper is not in the first commit): shows the picture with a crop window over it
// (CropOverlayView, which the user drags), turns and mirrors it, and cuts out the window's part.
package maa.vaporwave_editor_glitch_vhs_trippy.utils.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.binding.CropPanelBinding;

public class CropImageView extends FrameLayout {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    private final ImageView imageView;
    private final CropOverlayView cropOverlayView;
    private Bitmap original;
    /** The picture as shown: the original turned by degrees, then mirrored. */
    private Bitmap shown;
    private int degrees;
    private boolean flippedHorizontally;
    private boolean flippedVertically;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CropPanelBinding panel = CropPanelBinding.inflate(LayoutInflater.from(context), this);
        imageView = panel.imageView;
        cropOverlayView = panel.cropOverlayView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap;
        degrees = 0;
        flippedHorizontally = false;
        flippedVertically = false;
        showTransformed();
    }

    public void rotateImage(int rotation) {
        degrees = ((degrees + rotation) % 360 + 360) % 360;
        showTransformed();
    }

    public void flipImageHorizontally() {
        flippedHorizontally = !flippedHorizontally;
        showTransformed();
    }

    public void flipImageVertically() {
        flippedVertically = !flippedVertically;
        showTransformed();
    }

    /** Fixes the window to x : y; a ratio with a side of 0 or less leaves the window free. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            cropOverlayView.setAspectRatio(aspectRatioX, aspectRatioY);
            setFixedAspectRatio(true);
        } else {
            setFixedAspectRatio(false);
        }
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        cropOverlayView.setFixedAspectRatio(fixAspectRatio);
    }

    /** Only the window's outline follows the shape; the cut-out is always the window's rectangle. */
    public void setCropShape(CropShape cropShape) {
        cropOverlayView.setCropShape(cropShape);
    }

    /** The part of the shown picture inside the crop window, or null before a picture is set. */
    public Bitmap getCroppedImage() {
        if (shown == null) {
            return null;
        }
        Rect rect = cropOverlayView.getCropRect(shown.getWidth(), shown.getHeight());
        return Bitmap.createBitmap(shown, rect.left, rect.top, rect.width(), rect.height());
    }

    private void showTransformed() {
        if (original == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(flippedHorizontally ? -1f : 1f, flippedVertically ? -1f : 1f);
        shown = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        imageView.setImageBitmap(shown);
        cropOverlayView.setImageSize(shown.getWidth(), shown.getHeight());
    }
}
