/*
 * Feeds a fragment shader the surface width and height and a radius as float uniforms. onInit
 * finds the three locations after the base initialisation. applyUniforms depends on those
 * locations and uploads the values on every call, reading the surface size anew.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class HexagonEffect extends BaseShaderFilter {

    private final ScreenSize surface;



    private int widthLoc;
    private int heightLoc;

    private int radiusLoc;
    /**
     * Defaults to 13; setIntensity copies its argument straight in, with no bounds check.
     */
    private float radius = 13f;

    public HexagonEffect(ScreenSize surface) {
        this.surface = surface;
        setFragmentShader(StringDecoder.decode(-343833255417430L));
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
        // The explicit float casts match what glUniform1f takes; Java would widen the values
        // implicitly anyway.
        GLES20.glUniform1f(widthLoc, (float) surface.getWidth());
        GLES20.glUniform1f(heightLoc, (float) surface.getHeight());
        GLES20.glUniform1f(radiusLoc, radius);
    }

    @Override
    public void onInit() {
        super.onInit();
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-356993035212374L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-357018805016150L));
        radiusLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-357048869787222L));
    }


}
