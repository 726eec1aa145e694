/*
 * Feeds a fragment shader three float uniforms: an alpha taken from setIntensity and the surface's
 * current width and height. onInit fills the uniform locations that applyUniforms writes to, so it
 * must run first. Until then, those location fields hold the Java default of 0.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

/**
 * Passes an alpha value, 1 by default, and the surface size to the shader.
 */
public class NightVisionEffect extends BaseShaderFilter {

    private final ScreenSize surface;

    private int widthLoc;
    private int heightLoc;
    private int alphaLoc;
    private float alpha = 1f;


    public NightVisionEffect(ScreenSize surface) {
        this.surface = surface;
        setFragmentShader(StringDecoder.decode(-366965949273686L));
    }

    @Override
    public void update() {
        super.update();

    }

    @Override
    public void setIntensity(float alpha) {
        super.setIntensity(alpha);
        // The raw argument is kept, and nothing clamps it before applyUniforms sends it.
        this.alpha = alpha;
    }




    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(alphaLoc, alpha);
        // The size is read per call, so a resize needs no refetch.
        GLES20.glUniform1f(widthLoc, (float) surface.getWidth());
        GLES20.glUniform1f(heightLoc, (float) surface.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        // This needs the program linked by super.onInit. A name the shader lacks gives -1, which
        // glUniform1f ignores.
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-371303866242646L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-371329636046422L));
        alphaLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-371359700817494L));
    }


}
