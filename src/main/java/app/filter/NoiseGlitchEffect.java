/*
 * Drives a fragment shader with a phase that climbs over a repeating 10-second clock, plus the
 * screen size and a strength. Unless the static paused flag is set, update advances the clock and
 * derives the phase, doubling it when fast is set. setIntensity sets the strength, and
 * applyUniforms sends all four values through locations that onInit looked up.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class NoiseGlitchEffect extends BaseShaderFilter
{
    private int phaseLocation;
    private int widthLocation;
    private int heightLocation;
    private int strengthLocation;

    private boolean fast;

    private float phase;
    private float strength = 0.8f;

    private long startTime;
    private long elapsed = System.currentTimeMillis();

    /**
     * Static, so pausing freezes every NoiseGlitchEffect at once. elapsed keeps its last value and the
     * phase holds.
     */
    public static boolean paused;

    private final ScreenSize screen;

    public NoiseGlitchEffect(ScreenSize screen)
    {
        this.screen = screen;
        setFragmentShader(decoding.StringDecoder.decode(-459784487507542L));
        // Starts the first 10-second cycle at construction.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void update()
    {
        super.update();

        // the animation clock restarts every 10 seconds
        if(!paused)
        {

            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 10000)
            {
                startTime = System.currentTimeMillis();
            }
        }

        // Worked example: elapsed 2500 gives 5 × 2 × 3.14159 × 0.1 ≈ 3.14, and elapsed 10000 gives
        // ≈ 12.57. On the update that resets startTime, elapsed is still over 10000, so the phase
        // falls back near 0 only on the following update.
        phase = (elapsed / 500.0f) * 2.0f * 3.14159f * 0.1f;

        if(fast)
        {
            // Doubled after the base phase, so with fast set a cycle spans about 0 to 25.13.
            phase *=2;
        }
    }

    @Override
    public void setIntensity(float amount)
    {
        super.setIntensity(amount);
        // Strength is set only here, since update never touches it, so it stays 0.8 until
        // setIntensity is first called.
        this.strength = amount;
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
        GLES20.glUniform1f(strengthLocation,strength);
    }

    @Override
    public void onInit()
    {
        super.onInit();
        phaseLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-475594262124118L));
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-475620031927894L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-475645801731670L));
        strengthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-475675866502742L));
    }
}
