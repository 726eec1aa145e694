package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import render.BaseShaderFilter;
import strings.StringLookup;

/**
 * Passes a blur radius, 13 by default, and the surface size to the shader.
 */
public class BlurRadiusEffect extends BaseShaderFilter {

    private final ScreenSize surface;



    private int widthLoc;
    private int heightLoc;

    private int radiusLoc;
    private float radius = 13f;

    public BlurRadiusEffect(ScreenSize surface) {
        this.surface = surface;
        setShaderName(StringLookup.get(-343833255417430L));
    }

    @Override
    public void update() {
        super.update();

    }

    @Override
    public void setIntensity(float radius) {
        super.setIntensity(radius);
        this.radius = radius;
    }


    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // The size is read on every call, so a resize reaches the shader without a refetch.
        GLES20.glUniform1f(widthLoc, (float) surface.width());
        GLES20.glUniform1f(heightLoc, (float) surface.height());
        GLES20.glUniform1f(radiusLoc, radius);
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        widthLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-356993035212374L));
        heightLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-357018805016150L));
        radiusLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-357048869787222L));
    }


}
