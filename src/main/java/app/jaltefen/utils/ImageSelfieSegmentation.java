/*
 * Masks a still bitmap with the foreground found by ML Kit selfie segmentation and hands the
 * result back through a BitmapCallback. The constructor starts the work at once. It reports the
 * start and runs the segmenter on the bitmap. On success it turns the confidence mask into a
 * bitmap and applies it to the original as an alpha mask. Segmenter errors go to the callback's
 * onError instead. The owner should call closeSegmenter once it no longer needs the detector.
 */
package app.jaltefen.utils;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import java.nio.ByteBuffer;

public class ImageSelfieSegmentation {
    private final Bitmap original;

    private final Segmenter segmenter;

    private final BitmapCallback imageSegmentationCallback;

    public ImageSelfieSegmentation(Bitmap original, BitmapCallback callback) {
        this.original = original;
        this.imageSegmentationCallback = callback;

        InputImage inputImage = InputImage.fromBitmap(original, 0);

        // Single-image mode suits one-off still pictures, unlike the stream mode meant for
        // consecutive camera frames.
        SelfieSegmenterOptions options =
                new SelfieSegmenterOptions.Builder()
                        .setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE)
                        .build();
        segmenter = Segmentation.getClient(options);

        callback.onBitmapLoadStarted();

        // The finished task is stored in a completion source and read back from it, so processMask
        // gets the mask only after a successful run. Play services listeners added without an
        // executor run on the main thread, so the callback fires there.
        TaskCompletionSource<Task<SegmentationMask>> tcs = new TaskCompletionSource<>();
        segmenter
                .process(inputImage)
                .addOnCompleteListener(
                        task -> {
                            // Failures are reported by the failure listener
                            if (!task.isSuccessful()) {
                                return;
                            }
                            tcs.setResult(task);
                            processMask(tcs.getTask().getResult().getResult());
                        })
                .addOnFailureListener(callback::onError);
    }

    private void processMask(SegmentationMask mask) {
        ByteBuffer maskBuffer = mask.getBuffer();
        int maskWidth = mask.getWidth();
        int maskHeight = mask.getHeight();

        // 1. Converte o ByteBuffer para um array de int ARGB.
        int[] maskArgb = BitmapProcessor.toArgbPixels(maskBuffer, maskWidth, maskHeight);

        // 2. Cria uma Bitmap a partir do array (cópia temporária).
        Bitmap maskBitmap =
                Bitmap.createBitmap(maskArgb, maskWidth, maskHeight, Bitmap.Config.ARGB_8888);

        // 3. Garante que a máscara seja mutável.
        Bitmap mutableMask = maskBitmap.copy(Bitmap.Config.ARGB_8888, true);
        maskBitmap.recycle(); // libera o intermediário

        // 4. Aplica a máscara na imagem original usando o BitmapProcessor.
        Bitmap resultBitmap = BitmapProcessor.applyAlphaMask(original, mutableMask);

        // 5. Libera a máscara e entrega o resultado ao callback.
        mutableMask.recycle();

        imageSegmentationCallback.onBitmapLoaded(resultBitmap);
    }

    public void closeSegmenter() {
        if (segmenter != null) {
            segmenter.close();
        }
    }
}
