/*
 * Applies a fragment shader through BitmapFilter, handing it one bitmap and adding a sharpen value
 * and the screen size as uniforms. The shader source is returned by getFragmentShader rather than
 * set in the constructor. onInit resolves the three locations that applyUniforms then fills each
 * time it runs.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import display.ScreenSize;
import app.texture.BitmapFilter;

public class BloomEffect extends BitmapFilter
{
    private int widthLocation;
    private int heightLocation;
    private int sharpenLocation;

    private float sharpen = 17.0f;

    private final ScreenSize screen;

    public BloomEffect(Context context, Bitmap bitmap,ScreenSize screen)
    {
        // BitmapFilter's constructor takes an array, so the single bitmap is wrapped in a
        // one-element array.
        super(context, new Bitmap[]{bitmap});
        this.screen = screen;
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
        // Stored as given with no range check; the value is 17 until the first call.
        this.sharpen = value;
    }

    @Override
    public void applyUniforms()
    {
        super.applyUniforms();
        GLES20.glUniform1f(sharpenLocation,sharpen);
        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
    }


    @Override
    protected String getFragmentShader()
    {
        // The source is supplied through this override instead of setFragmentShader.
        return decoding.StringDecoder.decode(-103096043509334L);
    }


    @Override
    public void onInit()
    {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-108400328119894L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-108426097923670L));
        sharpenLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-108456162694742L));
    }
}
