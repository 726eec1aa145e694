/*
 * Sends a range value and the surface size to a scanline fragment shader. The range starts at 1000
 * and changes only through setIntensity. update adds no per-frame state, and the surface
 * dimensions are re-read on every applyUniforms.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class ScanlineEffect extends BaseShaderFilter {

    private final ScreenSize surface;

    private int widthLoc;
    private int heightLoc;
    private int rangeLoc;
    /**
     * Sent as 1000 until setIntensity is first called.
     */
    private float range = 1000;


    public ScanlineEffect(ScreenSize surface) {
        this.surface = surface;
        setFragmentShader(StringDecoder.decode(-658439609849430L));
    }

    @Override
    public void update() {
        super.update();

    }

    @Override
    public void setIntensity(float range) {
        super.setIntensity(range);
        // Assigns the base class's stored value rather than the parameter.
        this.range = value;
    }





    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(rangeLoc, range);
        // Read from the surface each call, so the shader follows size changes.
        GLES20.glUniform1f(widthLoc, (float) surface.getWidth());
        GLES20.glUniform1f(heightLoc, (float) surface.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-664151916353110L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-664177686156886L));
        rangeLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-664207750927958L));
    }


}
