/*
 * Feeds a fragment shader the screen size and one adjustable value. onInit finds the three uniform
 * locations and setIntensity stores the value. applyUniforms sends all three on each call, so a
 * changed size or value shows on the next call.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class IceCreamEffect extends BaseShaderFilter
{
    private int widthLocation;
    private int heightLocation;
    private int saturationLocation;

    /**
     * Stays 1 until setIntensity is called, and the value passed there is sent as given, with no
     * range check.
     */
    private float saturation = 1f;

    private final ScreenSize screen;

    public IceCreamEffect(ScreenSize screen)
    {
        this.screen = screen;

        setFragmentShader(decoding.StringDecoder.decode(-446646182549078L));
    }

    @Override
    public void update()
    {
        super.update();
    }

    @Override
    public void setIntensity(float amount)
    {
        super.setIntensity(amount);
        this.saturation = amount;
    }


    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
        GLES20.glUniform1f(saturationLocation,saturation);
    }

    @Override
    public void onInit()
    {
        super.onInit();
        // The locations are 0 until this runs, so it must come before applyUniforms. A name the
        // shader lacks gives -1, which glUniform1f ignores.
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-451946172192342L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-451971941996118L));
        saturationLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-452002006767190L));
    }
}
