/*
 * Drives a fragment shader through BitmapFilter with one bitmap, plus a fade value and the screen
 * size as uniforms. getFragmentShader supplies the source, onInit finds the width, height and fade
 * locations, and applyUniforms sends the current values.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import display.ScreenSize;
import app.texture.BitmapFilter;

public class BrokenTvEffect extends BitmapFilter
{
    private int widthLocation;
    private int heightLocation;
    private int fadeLocation;

    private float fade = 80f;

    private final ScreenSize screen;

    public BrokenTvEffect(Context context, Bitmap bitmap, ScreenSize screen)
    {
        // BitmapFilter's constructor takes an array, so the single bitmap is wrapped in one.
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
        // Fade starts at 80 and takes the raw argument without any range check.
        this.fade = value;
    }

    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
        GLES20.glUniform1f(fadeLocation,fade);
    }

    @Override
    protected String getFragmentShader()
    {
        // The source is supplied by this override instead of by setFragmentShader in the
        // constructor.
        return decoding.StringDecoder.decode(-122582310131286L);
    }

    @Override
    public void onInit()
    {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-126550859912790L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-126576629716566L));
        fadeLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-126606694487638L));
    }
}
