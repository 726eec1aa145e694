/*
 * Shader pass that takes one strength float and the screen size as inputs. The constructor sets
 * the fragment shader, and onInit must run before applyUniforms so that the cached uniform
 * locations belong to the linked program. After that, applyUniforms uploads strength, width and
 * height on every call.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class VignetteEffect extends BaseShaderFilter
{
    private int widthLocation;
    private int heightLocation;
    private int strengthLocation;

    /**
     * Starts at 0.5; setIntensity stores its argument unchanged, so setIntensity(0.8f) uploads 0.8
     * on the next applyUniforms.
     */
    private float strength = 0.5f;

    private final ScreenSize screen;

    public VignetteEffect(ScreenSize screen)
    {
        this.screen = screen;

        setFragmentShader(decoding.StringDecoder.decode(-119923725375062L));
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
        this.strength = value;
    }


    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(strengthLocation,strength);
        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
    }

    @Override
    public void onInit()
    {
        super.onInit();
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-122474935948886L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-122500705752662L));
        strengthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-122530770523734L));
    }
}
