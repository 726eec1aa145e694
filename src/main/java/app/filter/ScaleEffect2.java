package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import render.BaseShaderFilter;
import strings.StringLookup;

/**
 * Passes a scale, 1.5 by default, and the surface size to the shader.
 */
public class ScaleEffect2 extends BaseShaderFilter {

    private final ScreenSize surface;

    private int widthLoc;
    private int heightLoc;
    private int scaleLoc;
    private float scale = 1.5f;


    public ScaleEffect2(ScreenSize surface) {
        this.surface = surface;
        setShaderName(StringLookup.get(-683706902451798L));
    }

    @Override
    public void update() {
        super.update();

    }

    @Override
    public void setIntensity(float scale) {
        super.setIntensity(scale);
        this.scale = currentIntensity;
    }





    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(scaleLoc, scale);
        // The size is read per call, so resizes need no refetch.
        GLES20.glUniform1f(widthLoc, (float) surface.width());
        GLES20.glUniform1f(heightLoc, (float) surface.height());
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        widthLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-687061271909974L));
        heightLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-687087041713750L));
        scaleLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-687117106484822L));
    }


}
