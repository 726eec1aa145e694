/*
 * Animates a rolling-screen fragment shader through a phase uniform plus the screen size. start
 * and stop toggle running. While it is running, update derives the phase from a five-second clock;
 * while it is not, the phase is held at 1. The boosted flag triples the result. The static paused
 * flag freezes the clock for every instance, and applyUniforms uploads whatever update last
 * computed.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class RollTvEffect extends BaseShaderFilter
{
    private int phaseLocation;
    private int widthLocation;
    private int heightLocation;

    private boolean fast;

    private float phase;

    /**
     * Overwritten by elapsed time on the first running, unpaused update.
     */
    private long elapsed = System.currentTimeMillis();

    /**
     * Start of the current five-second cycle.
     */
    private long startTime;

    private boolean running = false;

    /**
     * Static, so pausing freezes every RollTvEffect at once.
     */
    public static boolean paused;

    private final ScreenSize screen;

    public RollTvEffect(ScreenSize screen)
    {
        this.screen = screen;

        setFragmentShader(decoding.StringDecoder.decode(-475727406110294L));
        startTime = System.currentTimeMillis();
    }

    @Override
    public void update()
    {
        super.update();

        if(running)
        {
            // the animation clock restarts every 5 seconds
            if (!paused)
            {
                elapsed = System.currentTimeMillis() - startTime;
                // Resetting only the start time means this frame still uses the value just above
                // 5000 ms.
                if (elapsed > 5000)
                {
                    startTime = System.currentTimeMillis();
                }
            }

            // phase = elapsed × 0.004712, so 5000 ms gives about 23.56.
            phase = (elapsed / 1000.0f) * 2.0f * 3.14159f * 0.75f;
        }

        else
        {
            // The stopped value is 1, or 3 after the tripling below.
            phase = 1.0f;
        }


        if(fast)
        {
            // Applied in both states; a running phase of 23.56 becomes about 70.69.
            phase *=3;
        }

    }

    @Override
    public void stop()
    {
        super.stop();
        this.running = false;
    }

    @Override
    public void setBoosted(boolean value)
    {
        super.setBoosted(value);
        this.fast = value;
    }

    @Override
    public void start()
    {
        super.start();
        this.running = true;
    }

    @Override
    public void applyUniforms()
    {
        super.applyUniforms();

        GLES20.glUniform1f(phaseLocation,phase);

        GLES20.glUniform1f(widthLocation,screen.getWidth());
        GLES20.glUniform1f(heightLocation, screen.getHeight());
    }

    @Override
    public void onInit()
    {
        super.onInit();
        phaseLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-488118386759254L));
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-488144156563030L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-488169926366806L));
    }
}
