package geometry;

import android.graphics.Matrix;

/**
 * The nine values of a 3×3 matrix, as Matrix.getValues gives them.
 */
public class MatrixValues {
    private final float[] values;

    public MatrixValues(float[] values) {
        this.values = values;
    }

    /**
     * The inverse: a matrix that maps bitmap to view becomes one that maps view to bitmap.
     */
    public MatrixValues converted() {
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] result = new float[9];
        inverse.getValues(result);
        return new MatrixValues(result);
    }

    public float[] getValues() {
        return values;
    }
}
