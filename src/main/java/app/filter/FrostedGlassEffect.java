/*
 * Hands a fragment shader the screen width, the screen height and a grain amount as float
 * uniforms. The constructor installs the shader, onInit resolves the three locations, and
 * applyUniforms uploads the current values on each call. The size is fetched from sizeSource each
 * time, and the grain comes from the field that setIntensity writes.
 */
package app.filter;

import shader.BaseShaderFilter;
import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;

public class FrostedGlassEffect extends BaseShaderFilter {

    private final ScreenSize sizeSource;

    private int widthLoc, heightLoc, grainLoc;

    /**
     * Initial grain of 0.05, replaced verbatim by setIntensity.
     */
    private float grain = 0.05f;

    public FrostedGlassEffect(ScreenSize sizeSource) {
        this.sizeSource = sizeSource;
        setFragmentShader(StringDecoder.decode(-20971973842518L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float value) {
        super.setIntensity(value);
        grain = value;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        GLES20.glUniform1f(widthLoc, sizeSource.getWidth());
        GLES20.glUniform1f(heightLoc, sizeSource.getHeight());
        GLES20.glUniform1f(grainLoc, grain);
    }

    @Override
    public void onInit() {
        super.onInit();

        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-39264239556182L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-39290009359958L));
        grainLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-39320074131030L));
    }
}
