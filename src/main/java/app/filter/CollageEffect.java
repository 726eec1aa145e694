/*
 * Runs a decoded fragment shader whose only uniforms set here are the screen width and height.
 * There is no intensity, colour or timing state.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class CollageEffect extends BaseShaderFilter
{
    private int screenWidthLocation;
    private int screenHeightLocation;

    private final ScreenSize screen;

    public CollageEffect(ScreenSize screen)
    {
        this.screen = screen;

        setFragmentShader(decoding.StringDecoder.decode(-442059157476950L));
    }

    @Override
    public void update()
    {
        super.update();
    }

    @Override
    public void applyUniforms()
    {
        super.applyUniforms();


        // Both sizes are read from ScreenSize on each call, so a resized surface is seen on the
        // next frame.
        GLES20.glUniform1f(screenWidthLocation,screen.getWidth());
        GLES20.glUniform1f(screenHeightLocation,screen.getHeight());

    }

    @Override
    public void onInit()
    {
        super.onInit();
        screenWidthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-446590347974230L));
        screenHeightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-446616117778006L));
    }
}
