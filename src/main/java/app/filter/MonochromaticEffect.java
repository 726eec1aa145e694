/*
 * Sends a fragment shader the screen size and a radius that setIntensity sets. onInit finds the
 * three uniform locations, and applyUniforms sends the radius, width and height on each call.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class MonochromaticEffect extends BaseShaderFilter
{
    private int widthLocation;
    private int heightLocation;
    private int radiusLocation;

    /**
     * Starts at 80. setIntensity replaces it with no clamping, and the new value reaches the
     * shader on the next applyUniforms.
     */
    private float radius = 80f;

    private final ScreenSize screen;

    public MonochromaticEffect(ScreenSize screen)
    {
        this.screen = screen;

        setFragmentShader(decoding.StringDecoder.decode(-114357447759446L));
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
        this.radius = value;
    }

    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(radiusLocation,radius);
        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
    }

    @Override
    public void onInit()
    {
        super.onInit();
        // The locations default to 0, so this must run before applyUniforms. A uniform name the
        // shader lacks gives -1, which glUniform1f ignores.
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-119829236094550L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-119855005898326L));
        radiusLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-119885070669398L));
    }
}
