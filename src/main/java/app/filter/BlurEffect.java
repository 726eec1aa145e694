/*
 * Runs a fragment shader from StringDecoder.decode with a grain value and the screen size as float
 * uniforms. onInit resolves the locations once, and applyUniforms re-sends all three values on
 * each call, reading the size fresh from ScreenSize.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class BlurEffect extends BaseShaderFilter
{
    private int widthLocation;
    private int heightLocation;
    private int grainLocation;

    private float grain = 0.009f;

    private final ScreenSize screen;

    public BlurEffect(ScreenSize screen)
    {
        this.screen = screen;

        setFragmentShader(decoding.StringDecoder.decode(-108494817400406L));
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
        // The grain uniform takes the raw argument; it is 0.009 until the first call.
        this.grain = amount;
    }


    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
        GLES20.glUniform1f(grainLocation,grain);
    }

    @Override
    public void onInit()
    {
        // The lookups read program, so they follow super.onInit().
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-114258663511638L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-114284433315414L));
        grainLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-114314498086486L));
    }
}
