package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import strings.StringLookup;

/**
 * Amplitude filter, default 2.0, with no clock.
 */
public class AmplitudeEffect extends BaseShaderFilter {
    private float amplitude = 2.0F;
    private int widthLoc;
    private int heightLoc;
    private int amplitudeLoc;
    private final ScreenSize viewport;

    public AmplitudeEffect(ScreenSize viewport) {
        this.viewport = viewport;
        setShaderSource(StringLookup.lookup(-257126455645782L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setValue(float scale) {
        super.setValue(scale);
        // Reads the inherited value field as left by super.setValue, not the scale parameter.
        this.amplitude = value;
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // The amplitude is sent before the viewport size on every draw, so a resize takes effect
        // immediately.
        GLES20.glUniform1f(this.amplitudeLoc, this.amplitude);
        GLES20.glUniform1f(this.widthLoc, this.viewport.getWidth());
        GLES20.glUniform1f(this.heightLoc, this.viewport.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        // Locations are read from this.program after super.onInit. An unknown uniform gives -1,
        // and glUniform1f ignores -1.
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-273859648230998L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-273885418034774L));
        this.amplitudeLoc = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-273915482805846L));
    }
}
