package app.filter;

import android.opengl.GLES20;
import app.display.ScreenSize;
import app.shader.BaseShaderFilter;
import app.util.StringLookup;

public class PixelSizeFilter extends BaseShaderFilter {

    /**
     * Default until setAmount is called.
     */
    private float pixelSize = 128;
    private ScreenSize size;
    private int sizeLocation, widthLocation, heightLocation;
    private int width, height;

    public PixelSizeFilter(final ScreenSize size) {
        this.size = size;
        setFragmentShader(StringLookup.get(-304225067013718L));
    }

    @Override
    public void update() {
        super.update();
    }

    /**
     * The float parameter shadows the size field, so inside this method size is the argument, not
     * the ScreenSize.
     */
    @Override
    public void setAmount(float size) {
        super.setAmount(size);
        // Uses currentAmount set by the base class.
        this.pixelSize = currentAmount;
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(sizeLocation, pixelSize);
        // Re-read every frame; these fields only hold the last values sent.
        width = size.getWidth();
        height = size.getHeight();

        GLES20.glUniform1f(widthLocation, width);
        GLES20.glUniform1f(heightLocation, height);
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        widthLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-308833566922326L));
        heightLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-308859336726102L));
        sizeLocation = GLES20.glGetUniformLocation(programId, StringLookup.get(-308889401497174L));
    }
}
