/*
 * Wraps a fragment shader that is fed the screen width, the screen height and a radius as float
 * uniforms. The constructor installs the shader source, onInit looks up the three uniform
 * locations in the inherited program, and applyUniforms uploads the current values each time it
 * runs. onInit therefore has to run before applyUniforms, since the location fields stay 0 until
 * then. setIntensity is the only way to change the radius.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Shader filter with screen size and radius parameters.
 *
 */
public class ComicBookEffect extends BaseShaderFilter {
    private final ScreenSize screenSize;

    private int widthLocation;
    private int heightLocation;
    private int radiusLocation;

    /**
     * Starts at 80; setIntensity stores any float here without a range check.
     */
    private float radius = 80.0f;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public ComicBookEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;
        setFragmentShader(StringDecoder.decode(-194913854363222L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float newIntensity) {
        super.setIntensity(newIntensity);
        radius = newIntensity;
    }

    /**
     * Updates the uniforms.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // Width and height are read from screenSize on every upload, so a resize shows up at the
        // next draw without re-initialising.
        GLES20.glUniform1f(widthLocation, screenSize.getWidth());
        GLES20.glUniform1f(heightLocation, screenSize.getHeight());
        GLES20.glUniform1f(radiusLocation, radius);
    }

    /**
     * Looks up the uniform locations.
     */
    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-218360080832086L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-218385850635862L));
        radiusLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-218415915406934L));
    }
}
