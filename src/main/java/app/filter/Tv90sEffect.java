/*
 * Fragment-shader filter that gives its shader an amplitude plus the viewport's width and height.
 * The constructor installs the shader source, onInit looks up the three uniform locations in the
 * linked program, setIntensity stores the amplitude and applyUniforms uploads all three values;
 * the location fields stay 0 until onInit has run.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class Tv90sEffect extends BaseShaderFilter {
    private float amplitude = 2.0F;
    private int widthLoc;
    private int heightLoc;
    private int amplitudeLoc;
    private final ScreenSize viewport;

    public Tv90sEffect(ScreenSize viewport) {
        this.viewport = viewport;
        setFragmentShader(StringDecoder.decode(-257126455645782L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float scale) {
        super.setIntensity(scale);
        // Reads the inherited value field after super.setIntensity, so the amplitude uploaded is
        // whatever the base class stored, not necessarily scale itself.
        this.amplitude = value;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(this.amplitudeLoc, this.amplitude);
        GLES20.glUniform1f(this.widthLoc, this.viewport.getWidth());
        GLES20.glUniform1f(this.heightLoc, this.viewport.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-273859648230998L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-273885418034774L));
        this.amplitudeLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-273915482805846L));
    }
}
