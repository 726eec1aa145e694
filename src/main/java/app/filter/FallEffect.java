/*
 * Passes the screen width, the screen height and an opacity to a fragment shader as float
 * uniforms. The constructor sets the shader source, and onInit resolves the three locations
 * against program after the base initialisation. applyUniforms uploads the current values on each
 * call, reading the size anew each time.
 */
package app.filter;

import shader.BaseShaderFilter;
import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;

public class FallEffect extends BaseShaderFilter {

    private final ScreenSize sizeSource;
    /**
     * Begins at 0.5; setIntensity stores its argument here unchanged.
     */
    private float opacity = 0.5f;

    private int widthLoc, heightLoc, opacityLoc;

    public FallEffect(ScreenSize sizeSource) {
        this.sizeSource = sizeSource;
        setFragmentShader(StringDecoder.decode(-780893422425686L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float value) {
        super.setIntensity(value);
        this.opacity = value;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(widthLoc, sizeSource.getWidth());
        GLES20.glUniform1f(heightLoc, sizeSource.getHeight());

        GLES20.glUniform1f(opacityLoc, opacity);
    }

    @Override
    public void onInit() {
        super.onInit();

        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-786356620826198L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-786382390629974L));

        opacityLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-786412455401046L));

    }
}
