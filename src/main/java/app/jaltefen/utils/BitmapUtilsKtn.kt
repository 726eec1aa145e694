/*
 * Turns the editor's views into bitmaps and layers two bitmaps into one. Each capture method first
 * checks whether its view has been laid out. If it has, the method draws through the androidx
 * drawToBitmap extension; otherwise it falls back to ImageUtils.view2Bitmap. Only the frame
 * capture then passes its result through toSoftwareBitmap, and mergeBitmaps is independent of the
 * capture paths.
 */
package app.jaltefen.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Build
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.drawToBitmap

import com.blankj.utilcode.util.ImageUtils

import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.DrawingView
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.DynamicFrameLayout
import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.PatternView
import maa.jaltefen.ui.views.sticker.StickerView

class BitmapUtilsKtn {

    companion object {
        private fun isViewLaidOut(view: View): Boolean {
            return ViewCompat.isLaidOut(view)
        }

        /**
         * On API 26 and up, a HARDWARE bitmap is copied into a mutable ARGB_8888 bitmap whose
         * pixels can be read and drawn; any other bitmap is returned unchanged. If copy returns
         * null, the !! throws and the catch hands back the original, as it does for any other
         * exception.
         */
        private fun toSoftwareBitmap(bitmap: Bitmap): Bitmap {
            return try {
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                    bitmap.config == Bitmap.Config.HARDWARE) {
                    bitmap.copy(Bitmap.Config.ARGB_8888, true)
                } else {
                    bitmap
                })!!
            } catch (e: Exception) {
                bitmap
            }
        }

        /**
         * Unlike the other captures, this one returns null when width or height is zero, checked
         * on both paths, instead of attempting a capture.
         */
        fun captureDrawingView(drawView: DrawingView): Bitmap? {
            return if (isViewLaidOut(drawView) && drawView.width > 0 && drawView.height > 0) {
                drawView.drawToBitmap()
            } else if (drawView.width > 0 && drawView.height > 0) {
                ImageUtils.view2Bitmap(drawView)
            } else {
                null
            }
        }

        fun captureFrameWrapper(frameWrapper: DynamicFrameLayout): Bitmap {
            return if (isViewLaidOut(frameWrapper)) {
                // This is the only capture that converts its result to a software bitmap before
                // returning it.
                toSoftwareBitmap(frameWrapper.drawToBitmap())
            } else {
                ImageUtils.view2Bitmap(frameWrapper)!!
            }
        }

        fun capturePatternView(patternView: PatternView): Bitmap {
            return if (isViewLaidOut(patternView)) {
                patternView.drawToBitmap()
            } else {
                ImageUtils.view2Bitmap(patternView)
            }
        }

        fun captureStickerView(stickerView: StickerView): Bitmap? {
            return if (isViewLaidOut(stickerView)) {
                stickerView.drawToBitmap()
            } else {
                ImageUtils.view2Bitmap(stickerView)
            }
        }

        fun captureViewMedQuality(view: View): Bitmap {
            return if (isViewLaidOut(view)) {
                // ARGB_4444 uses half the memory per pixel of ARGB_8888 but applies only on this
                // path; the fallback keeps whatever config ImageUtils chooses.
                view.drawToBitmap(Bitmap.Config.ARGB_4444)
            } else {
                ImageUtils.view2Bitmap(view)
            }
        }

        /**
         * The result takes bmp1's size and config. Both bitmaps are drawn at the origin with an
         * identity matrix, bmp2 over bmp1, so any part of bmp2 beyond bmp1's bounds is clipped.
         * For example, merging a 100x100 bmp1 with a 150x80 bmp2 gives 100x100, and bmp2's right
         * 50 columns are lost.
         */
        fun mergeBitmaps(bmp1: Bitmap, bmp2: Bitmap): Bitmap {
            val combined = Bitmap.createBitmap(bmp1.width, bmp1.height, bmp1.config!!)
            val canvas = Canvas(combined)
            canvas.drawBitmap(bmp1, Matrix(), null)
            canvas.drawBitmap(bmp2, Matrix(), null)
            return combined
        }
    }
}
