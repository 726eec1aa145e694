/*
 * Sends a fragment shader the screen size and a threshold. setIntensity stores the threshold, and
 * onInit looks up the three uniform locations. applyUniforms sends the threshold, width and height
 * every time it runs.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class MultiMirrorEffect extends BaseShaderFilter
{
    private int widthLocation;
    private int heightLocation;
    private int thresholdLocation;

    /**
     * Starts at 5. setIntensity replaces it without a range check, and the new value reaches the
     * shader on the next applyUniforms.
     */
    private float threshold = 5f;

    private final ScreenSize screen;

    public MultiMirrorEffect(ScreenSize screen)
    {
        this.screen = screen;

        setFragmentShader(decoding.StringDecoder.decode(-438240931550806L));
    }

    @Override
    public void update()
    {
        super.update();
    }

    @Override
    public void setIntensity(float value)
    {
        super.setIntensity(value);
        this.threshold = value;
    }

    @Override
    public void applyUniforms()
    {
        super.applyUniforms();


        GLES20.glUniform1f(thresholdLocation,threshold);

        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
    }

    @Override
    public void onInit()
    {
        super.onInit();
        // Until this runs the locations are 0, so it must come before applyUniforms. A name the
        // shader lacks returns -1, a location that glUniform1f ignores.
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-441947488327254L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-441973258131030L));
        thresholdLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-442003322902102L));
    }
}
