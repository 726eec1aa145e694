/*
 * Shader pass whose single tunable float, kept in glowRadius, is uploaded together with the screen
 * size on every applyUniforms call. The constructor supplies the fragment shader, and onInit
 * fetches the uniform locations from the linked program, which applyUniforms then relies on.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class GrainEffect extends BaseShaderFilter {

    private final ScreenSize surface;

    private int widthLoc;
    private int heightLoc;
    private int intensityLoc;
    private float glowRadius = .12f;


    public GrainEffect(ScreenSize surface) {
        this.surface = surface;
        setFragmentShader(StringDecoder.decode(-328117970081366L));
    }

    @Override
    public void update() {
        super.update();

    }

    @Override
    public void setIntensity(float glowRadius) {
        super.setIntensity(glowRadius);
        // Takes the inherited value field rather than the glowRadius parameter, after
        // super.setIntensity has had its turn.
        this.glowRadius = value;
    }





    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(intensityLoc, glowRadius);
        // Width and height are read from surface on each call, so a resize shows up on the next
        // upload.
        GLES20.glUniform1f(widthLoc, (float) surface.getWidth());
        GLES20.glUniform1f(heightLoc, (float) surface.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-330407187650134L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-330432957453910L));
        intensityLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-330463022224982L));
    }


}
