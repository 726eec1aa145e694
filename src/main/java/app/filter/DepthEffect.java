package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import render.BaseShaderFilter;
import strings.StringLookup;

/**
 * Passes a range, 1000 by default, and the surface size to the shader. There is no time-based
 * state.
 */
public class DepthEffect extends BaseShaderFilter {

    private final ScreenSize surface;

    private int widthLoc;
    private int heightLoc;
    private int rangeLoc;
    private float range = 1000;


    public DepthEffect(ScreenSize surface) {
        this.surface = surface;
        setShaderName(StringLookup.get(-658439609849430L));
    }

    @Override
    public void update() {
        super.update();

    }

    @Override
    public void setIntensity(float range) {
        super.setIntensity(range);
        this.range = currentIntensity;
    }





    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(rangeLoc, range);
        // The size is read on every call, so a resize needs no refetch.
        GLES20.glUniform1f(widthLoc, (float) surface.width());
        GLES20.glUniform1f(heightLoc, (float) surface.height());
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        widthLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-664151916353110L));
        heightLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-664177686156886L));
        rangeLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-664207750927958L));
    }


}
