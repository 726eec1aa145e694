/*
 * Sends a fragment shader only the screen size. onInit finds the width and height uniform
 * locations, and applyUniforms sends the current size on each call, so a size change shows on the
 * next call.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class Mirror2x2Effect extends BaseShaderFilter {

    private final ScreenSize surface;

    private int widthLoc;
    private int heightLoc;


    public Mirror2x2Effect(ScreenSize surface) {
        this.surface = surface;
        setFragmentShader(StringDecoder.decode(-338769488975446L));
    }

    @Override
    public void update() {
        super.update();

    }


    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // The explicit casts make both values floats for glUniform1f, whatever numeric type the
        // getters return.
        GLES20.glUniform1f(widthLoc, (float) surface.getWidth());
        GLES20.glUniform1f(heightLoc, (float) surface.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        // The locations are 0 until this runs, so it must come before applyUniforms.
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-343777420842582L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-343803190646358L));
    }


}
