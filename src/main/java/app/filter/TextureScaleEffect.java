/*
 * Bitmap-backed shader pass that scales by one float. Unlike the plain shader filters, it hands
 * its fragment source to BitmapFilter through getFragmentShader and passes the bitmap up as a
 * one-element array. onInit caches three uniform locations once the program exists, and
 * applyUniforms sends scale plus the live screen width and height after super.applyUniforms.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import display.ScreenSize;
import app.texture.BitmapFilter;

public class TextureScaleEffect extends BitmapFilter
{
    private int widthLocation;
    private int heightLocation;
    private int scaleLocation;

    private float scale = 1.0f;

    private final ScreenSize screen;

    public TextureScaleEffect(Context context, Bitmap bitmap,ScreenSize screen)
    {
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
        // Stored as given, so setIntensity(2f) makes the next upload 2.0; before any call the
        // shader gets 1.0.
        this.scale = value;
    }

    @Override
    public void applyUniforms()
    {
        super.applyUniforms();
        GLES20.glUniform1f(scaleLocation,scale);
        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
    }


    @Override
    protected String getFragmentShader()
    {
        return decoding.StringDecoder.decode(-51698169878102L);
    }


    @Override
    public void onInit()
    {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-58363959121494L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-58389728925270L));
        scaleLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-58419793696342L));
    }
}
