/*
 * Sends a frequency plus the screen width and height to a fragment shader as float uniforms.
 * Locations come from onInit and values from applyUniforms, which runs after it and reads the
 * ScreenSize fresh on each call. The frequency starts at 30.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class GlassViewEffect extends BaseShaderFilter {

    private float frequency = 30f;
    private int frequencyLocation, widthLocation, heightLocation;


    private final ScreenSize size;

    public GlassViewEffect(final ScreenSize size) {
        this.size = size;
        setFragmentShader(StringDecoder.decode(-319901697644118L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setIntensity(float frequency) {
        super.setIntensity(frequency);
        // Uses value as stored by the base class, not the argument.
        this.frequency = value;
    }
    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // The upload order has no effect, since each value goes to its own location.
        GLES20.glUniform1f(frequencyLocation, frequency);
        GLES20.glUniform1f(widthLocation, size.getWidth());
        GLES20.glUniform1f(heightLocation, size.getHeight());
    }

    @Override
    public void onInit() {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-324153715267158L));
        heightLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-324179485070934L));
        frequencyLocation = GLES20.glGetUniformLocation(program, StringDecoder.decode(-324209549842006L));
    }
}
