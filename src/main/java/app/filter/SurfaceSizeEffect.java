package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import render.BaseShaderFilter;
import strings.StringLookup;

/**
 * Supplies only the surface width and height. The shader takes no other per-frame values from
 * here.
 */
public class SurfaceSizeEffect extends BaseShaderFilter {

    private final ScreenSize surface;

    private int widthLoc;
    private int heightLoc;


    public SurfaceSizeEffect(ScreenSize surface) {
        this.surface = surface;
        setShaderName(StringLookup.get(-338769488975446L));
    }

    @Override
    public void update() {
        super.update();

    }


    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // These values are read on every call, so a resize shows up on the next frame.
        GLES20.glUniform1f(widthLoc, (float) surface.width());
        GLES20.glUniform1f(heightLoc, (float) surface.height());
    }

    @Override
    public void fetchLocations() {
        super.fetchLocations();
        // A name the program lacks gives a location of -1, and uploads to -1 are ignored.
        widthLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-343777420842582L));
        heightLoc = GLES20.glGetUniformLocation(program, StringLookup.get(-343803190646358L));
    }


}
