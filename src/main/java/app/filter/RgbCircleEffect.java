/*
 * Drives a fragment shader with a scale and the viewport width and height. The scale starts at 1
 * and changes only in setIntensity. onInit resolves the three uniform locations, and applyUniforms
 * sends all three on each call, with the size read from the viewport every time.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class RgbCircleEffect extends BaseShaderFilter {
    private float scale = 1.0F;
    private int widthLoc;
    private int heightLoc;
    private int scaleLoc;
    private final ScreenSize viewport;

    public RgbCircleEffect(ScreenSize viewport) {
        this.viewport = viewport;
        setFragmentShader(StringDecoder.decode(-574563193525846L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float scale) {
        super.setIntensity(scale);
        // Takes the inherited value field after super.setIntensity has run, not the scale argument
        // itself.
        this.scale = this.value;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(this.scaleLoc, this.scale);
        GLES20.glUniform1f(this.widthLoc, this.viewport.getWidth());
        GLES20.glUniform1f(this.heightLoc, this.viewport.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-582122335966806L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-582148105770582L));
        this.scaleLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-582178170541654L));
    }
}
