/*
 * Feeds a fragment shader a radius plus the screen width and height as float uniforms. The
 * constructor installs the shader. onInit must run before applyUniforms, so that the three
 * location fields hold real locations instead of their default 0. applyUniforms uploads the values
 * each time it is called.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;
import shader.BaseShaderFilter;

/**
 * Bitmap filter with screen size and radius parameters.
 *
 */
public class CrushedMirrorEffect extends BaseShaderFilter {
    private final ScreenSize screenSize;

    private float radius = 80.0f;

    private int widthLocation;
    private int heightLocation;
    private int radiusLocation;

    /**
     * Creates a new filter.
     *
     * @param screenSize Holder for the screen size.
     */
    public CrushedMirrorEffect(ScreenSize screenSize) {
        this.screenSize = screenSize;
        setFragmentShader(StringDecoder.decode(-225734539679318L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float newIntensity) {
        super.setIntensity(newIntensity);
        // Copies the inherited field value, not the newIntensity argument, after the base call has
        // run, so the radius sent to the shader is whatever value holds at that moment.
        radius = value;
    }

    /**
     * Updates the uniforms.
     */
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(radiusLocation, radius);
        GLES20.glUniform1f(widthLocation, screenSize.getWidth());
        GLES20.glUniform1f(heightLocation, screenSize.getHeight());
    }

    /**
     * Looks up the uniform locations.
     */
    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-228891340641878L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-228917110445654L));
        radiusLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-228947175216726L));
    }

}
