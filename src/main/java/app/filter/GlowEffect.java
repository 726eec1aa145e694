package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import render.BaseShaderFilter;
import strings.StringLookup;

/**
 * Passes a glow radius and the surface size to the shader. Nothing here changes over time.
 */
public class GlowEffect extends BaseShaderFilter {

    private final ScreenSize surface;

    private int widthLoc;
    private int heightLoc;
    private int intensityLoc;
    private float glowRadius = .12f;


    public GlowEffect(ScreenSize surface) {
        this.surface = surface;
        setShaderName(StringLookup.get(-328117970081366L));
    }

    @Override
    public void update() {
        super.update();

    }

    @Override
    public void setIntensity(float glowRadius) {
        super.setIntensity(glowRadius);
        this.glowRadius = currentIntensity;
    }





    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(intensityLoc, glowRadius);
        // The size is read on every call, so a resize reaches the shader without a new filter.
        GLES20.glUniform1f(widthLoc, (float) surface.width());
        GLES20.glUniform1f(heightLoc, (float) surface.height());
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        widthLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-330407187650134L));
        heightLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-330432957453910L));
        intensityLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-330463022224982L));
    }


}
