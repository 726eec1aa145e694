/*
 * Passes a center point, the surface size and a scale to a shader, with no time-based animation
 * because update adds nothing. The center defaults to the middle of the surface and can be moved
 * with setCenter. setIntensity sets the scale. onInit must run before applyUniforms so the five
 * uniform locations are found in the linked program.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class ShiftEffect extends BaseShaderFilter {

    private int widthLoc;
    private int heightLoc;
    private int widthValueLoc;
    private int heightValueLoc;
    private int scaleLoc;
    private final ScreenSize surface;
    private float scale = 1f;
    private float centerX = 0f;
    private float centerY = 0f;

    public ShiftEffect(ScreenSize surface) {
        this.surface = surface;
        // Defaults to the middle of the surface size read at construction time, so a 1080 × 1920
        // surface gives 540, 960.
        this.centerX = surface.getWidth() / 2f;
        this.centerY = surface.getHeight() / 2f;
        setFragmentShader(StringDecoder.decode(-704198191421014L));
    }

    @Override
    public void update() {
        super.update();

    }

    @Override
    public void setIntensity(float scale) {
        super.setIntensity(scale);
        this.scale = scale;
    }


    @Override
    public void setCenter(float x, float y) {
        super.setCenter(x,y);
        this.centerX  = x;
        this.centerY = y;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // The location named widthLoc carries centerX and heightLoc carries centerY. The real
        // dimensions go through the two *ValueLoc locations.
        GLES20.glUniform1f(widthLoc, centerX);
        GLES20.glUniform1f(heightLoc, centerY);
        // The size is read again on every call, so size changes after construction reach the
        // shader. The default center does not follow them.
        GLES20.glUniform1f(widthValueLoc, (float) surface.getWidth());
        GLES20.glUniform1f(heightValueLoc, (float) surface.getHeight());
        GLES20.glUniform1f(scaleLoc, scale);

    }

    @Override
    public void onInit() {
        super.onInit();
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-714214055155286L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-714244119926358L));
        widthValueLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-714274184697430L));
        heightValueLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-714299954501206L));
        scaleLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-714330019272278L));
    }


}
