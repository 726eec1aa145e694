/*
 * Fragment-shader filter that passes a centre point and the screen size to its shader. The centre
 * starts in the middle of the screen and follows setCenter. onInit resolves four uniform
 * locations, and applyUniforms uploads values to them on every call.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class Yb3dEffect extends BaseShaderFilter
{
    private int widthLocation;
    private int heightLocation;

    private int centerXLocation;
    private int centerYLocation;

    private float centerX = 0f;
    private float centerY = 0f;

    private final ScreenSize screen;

    public Yb3dEffect(ScreenSize screen)
    {
        this.screen = screen;

        // start centred on the screen
        centerX = screen.getWidth() /2f;
        centerY = screen.getHeight() /2f;

        setFragmentShader(decoding.StringDecoder.decode(-428942327354966L));
    }

    @Override
    public void update()
    {
        super.update();
    }

    @Override
    public void setCenter(float x, float y)
    {
        super.setCenter(x,y);
        this.centerX = x;
        this.centerY = y;
    }

    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        // The first two locations looked up, stored as widthLocation and heightLocation, receive
        // the centre coordinates. The last two, centerXLocation and centerYLocation, receive the
        // screen width and height, so values pair with uniforms by lookup order, not by field
        // name.
        GLES20.glUniform1f(widthLocation,centerX);
        GLES20.glUniform1f(heightLocation, centerY);
        GLES20.glUniform1f(centerXLocation, screen.getWidth());
        GLES20.glUniform1f(centerYLocation, screen.getHeight());
    }

    @Override
    public void onInit()
    {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-433589481969238L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-433619546740310L));
        centerXLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-433649611511382L));
        centerYLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-433675381315158L));
    }
}
