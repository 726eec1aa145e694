package app.filter;

import android.opengl.GLES20;
import bitmap.BitmapFilter;
import display.ScreenSize;
import strings.StringLookup;

/**
 * Scale filter with no clock. Only setValue changes the scale uniform.
 */
public class ScaleEffect extends BitmapFilter {
    private float scale = 1.0F;
    private int widthLoc;
    private int heightLoc;
    private int scaleLoc;
    private final ScreenSize viewport;

    public ScaleEffect(ScreenSize viewport) {
        this.viewport = viewport;
        setShaderSource(StringLookup.lookup(-574563193525846L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setValue(float scale) {
        super.setValue(scale);
        // Reads the inherited value field as left by super.setValue, not the argument.
        this.scale = this.value;
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // The viewport dimensions are fetched on every draw, so a resize needs no reinit.
        GLES20.glUniform1f(this.scaleLoc, this.scale);
        GLES20.glUniform1f(this.widthLoc, this.viewport.getWidth());
        GLES20.glUniform1f(this.heightLoc, this.viewport.getHeight());
    }

    @Override
    public void onInit() {
        // Locations come from this.program after super.onInit. A name that is not found gives -1,
        // which glUniform1f ignores.
        super.onInit();
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-582122335966806L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-582148105770582L));
        this.scaleLoc = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-582178170541654L));
    }
}
