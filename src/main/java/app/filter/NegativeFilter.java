/*
 * Sends a fragment shader nothing but the screen size. onInit finds the width and height uniform
 * locations, and applyUniforms sends the current size on each call.
 */
package app.filter;

import shader.BaseShaderFilter;
import android.opengl.GLES20;
import display.ScreenSize;
import decoding.StringDecoder;

public class NegativeFilter extends BaseShaderFilter {

    private final ScreenSize sizeSource;
    private int widthLoc, heightLoc;

    public NegativeFilter(ScreenSize sizeSource) {
        this.sizeSource = sizeSource;
        setFragmentShader(StringDecoder.decode(-792051747460694L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        GLES20.glUniform1f(widthLoc, sizeSource.getWidth());
        GLES20.glUniform1f(heightLoc, sizeSource.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();

        // Must run before applyUniforms, since both locations are 0 until then. A -1 returned for
        // a name the shader lacks makes that upload a no-op.
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-796149146261078L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-796174916064854L));
    }
}
