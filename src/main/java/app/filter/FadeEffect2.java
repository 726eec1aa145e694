package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import render.BaseShaderFilter;
import strings.StringLookup;

/**
 * Passes an alpha value, 1 by default, and the surface size to the shader.
 */
public class FadeEffect2 extends BaseShaderFilter {

    private final ScreenSize surface;

    private int widthLoc;
    private int heightLoc;
    private int alphaLoc;
    private float alpha = 1f;


    public FadeEffect2(ScreenSize surface) {
        this.surface = surface;
        setShaderName(StringLookup.get(-366965949273686L));
    }

    @Override
    public void update() {
        super.update();

    }

    @Override
    public void setIntensity(float alpha) {
        super.setIntensity(alpha);
        this.alpha = currentIntensity;
    }




    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(alphaLoc, alpha);
        // The size is read per call, so a resize needs no refetch.
        GLES20.glUniform1f(widthLoc, (float) surface.width());
        GLES20.glUniform1f(heightLoc, (float) surface.height());
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        widthLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-371303866242646L));
        heightLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-371329636046422L));
        alphaLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-371359700817494L));
    }


}
