/*
 * Passes a scale and the current surface size to a fragment shader loaded at construction. onInit
 * looks up the three uniform locations in the linked program, and applyUniforms sends the stored
 * values on every draw, so onInit has to run before the first applyUniforms.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Passes a scale, 1.5 by default, and the surface size to the shader.
 */
public class SharpnessEffect extends BaseShaderFilter {

    private final ScreenSize surface;

    private int widthLoc;
    private int heightLoc;
    private int scaleLoc;
    private float scale = 1.5f;


    public SharpnessEffect(ScreenSize surface) {
        this.surface = surface;
        setFragmentShader(StringDecoder.decode(-683706902451798L));
    }

    @Override
    public void update() {
        super.update();

    }

    @Override
    public void setIntensity(float scale) {
        super.setIntensity(scale);
        // Copies the inherited value field as super.setIntensity left it, not the parameter, and
        // applyUniforms sends it on the next draw.
        this.scale = value;
    }





    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(scaleLoc, scale);
        // The size is read per call, so resizes need no refetch.
        GLES20.glUniform1f(widthLoc, (float) surface.getWidth());
        GLES20.glUniform1f(heightLoc, (float) surface.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-687061271909974L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-687087041713750L));
        scaleLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-687117106484822L));
    }


}
