/*
 * Runs a fragment shader from StringDecoder.decode with a radius and the screen size as uniforms.
 * onInit finds their locations, setIntensity updates the radius, and applyUniforms uploads radius,
 * width and height.
 */
package app.filter;

import shader.BaseShaderFilter;
import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;

public class AsciiArtEffect extends BaseShaderFilter {

    private final ScreenSize sizeSource;
    private float radius = 4.5f;

    private int widthLoc, heightLoc, radiusLoc;

    public AsciiArtEffect(ScreenSize sizeSource) {
        this.sizeSource = sizeSource;
        setFragmentShader(StringDecoder.decode(-39358728836694L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float value) {
        super.setIntensity(value);
        // The inherited value field is copied after the base call, not the argument, so whatever
        // the base stores becomes the radius; until the first call the radius stays 4.5.
        this.radius = this.value;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        GLES20.glUniform1f(radiusLoc, radius);
        GLES20.glUniform1f(widthLoc, sizeSource.getWidth());
        GLES20.glUniform1f(heightLoc, sizeSource.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();

        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-44383840573014L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-44409610376790L));

        radiusLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-44439675147862L));

    }
}
