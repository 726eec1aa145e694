/*
 * Animates a fragment shader from elapsed wall-clock time, with an amplitude and the screen size
 * as further uniforms. Every update advances the clock, with no start or stop gate. setBoosted
 * doubles the phase, and the static paused flag holds the clock for all instances.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class ClonesEffect extends BaseShaderFilter
{
    private int phaseLocation;
    private int widthLocation;
    private int heightLocation;
    private int amplitudeLocation;

    private boolean fast;

    private float amplitude = 240;

    private float phase;

    private long elapsed = System.currentTimeMillis();

    /**
     * Starts at 0, so the first update sees the whole current time as elapsed, goes past 10000 and
     * resets the clock to now.
     */
    private long startTime;

    private final ScreenSize screen;

    /**
     * Static, so pausing freezes every ClonesEffect at once.
     */
    public static boolean paused;

    public ClonesEffect(ScreenSize screen)
    {
        this.screen = screen;

        setFragmentShader(decoding.StringDecoder.decode(-491773403928150L));
    }

    @Override
    public void update()
    {
        super.update();


        // the animation clock restarts every 10 seconds
        if(!paused)
        {
            // While paused, startTime is not advanced either, so on resume elapsed includes the
            // paused span; if that span is long enough, elapsed passes 10000 and the clock
            // restarts.
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 10000)
            {
                startTime = System.currentTimeMillis();
            }
        }

        // Phase is elapsed/500 × 2π × 0.1, so at the 10000 ms limit it reaches 20 × 0.628 ≈ 12.57.
        phase = (elapsed / 500.0f) * 2.0f * 3.14159f * 0.1f;


        if(fast)
        {
            // The doubling is applied after the phase is recomputed, so it never compounds between
            // frames.
            phase *=2;
        }

    }

    @Override
    public void setIntensity(float value)
    {
        super.setIntensity(value);
        this.amplitude = value;
    }

    @Override
    public void setBoosted(boolean value)
    {
        super.setBoosted(value);
        this.fast = value;
    }

    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(phaseLocation,phase);

        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
        GLES20.glUniform1f(amplitudeLocation,amplitude);
    }

    @Override
    public void onInit()
    {
        super.onInit();
        phaseLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-495995356780118L));
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-496021126583894L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-496046896387670L));
        amplitudeLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-496076961158742L));
    }
}
