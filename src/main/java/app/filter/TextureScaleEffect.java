package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.screen.ScreenSize;
import app.texture.BitmapFilter;

public class TextureScaleEffect extends BitmapFilter
{
    private int widthLocation;
    private int heightLocation;
    private int scaleLocation;

    private float scale = 1.0f;

    private final ScreenSize screen;

    /**
     * The single bitmap is wrapped in a one-element array because the base takes an array.
     */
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
        // scale is read from the base's intensity after the base call, so the base call must come
        // first.
        super.setIntensity(value);
        this.scale = intensity;
    }

    @Override
    public void applyUniforms()
    {
        super.applyUniforms();
        GLES20.glUniform1f(scaleLocation,scale);
        // Screen size is read on every call, so a resized screen reaches the shader on the next
        // draw.
        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
    }


    @Override
    protected String getShaderName()
    {
        return x1.a_2.a(-51698169878102L);
    }


    @Override
    public void bindLocations()
    {
        super.bindLocations();
        widthLocation = GLES20.glGetUniformLocation(program, x1.a_2.a(-58363959121494L));
        heightLocation = GLES20.glGetUniformLocation(program, x1.a_2.a(-58389728925270L));
        scaleLocation = GLES20.glGetUniformLocation(program, x1.a_2.a(-58419793696342L));
    }
}
