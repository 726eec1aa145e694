/*
 * Background task that copies the first input bitmap into a mutable ARGB_8888 bitmap and lets a
 * subclass draw onto it with a matrix derived from the one given at construction. doInBackground
 * runs applyMatrix off the UI thread; onPostExecute passes the result to onResult, while
 * cancellation goes through notifyCancelled and never reaches onResult.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

import geometry.MatrixValues;

public abstract class MatrixBitmapTask extends AsyncTask {

    private Matrix matrix;

    public MatrixBitmapTask(Matrix matrix) {
        super();
        this.matrix = matrix;
    }

    protected Bitmap applyMatrix(Bitmap... bitmaps) {
        Matrix matrix0 = matrix;
        // copy with true gives a mutable bitmap, which a Canvas requires; only bitmaps[0] is used.
        Bitmap bitmap = Bitmap.createBitmap(bitmaps[0]).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        float[] floats = new float[9];
        matrix0.getValues(floats);

        MatrixValues mv = new MatrixValues(floats).converted();

        float[] values = mv.getValues();

        Matrix m = new Matrix();
        m.setValues(values);
        drawWithMatrix(canvas, m);
        return bitmap;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return applyMatrix((Bitmap[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyPostExecute((Bitmap) o);
    }

    protected void notifyPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        onResult(bitmap);
    }

    @Override
    protected void onCancelled(Object o) {
        notifyCancelled((Bitmap) o);
    }

    protected void notifyCancelled(Bitmap bitmap) {
        super.onCancelled(bitmap);
    }

    public abstract void drawWithMatrix(Canvas canvas, Matrix matrix0);

    public abstract void onResult(Bitmap bitmap);
}
