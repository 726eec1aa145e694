/*
 * Animates a fragment shader with a phase computed from wall-clock time, plus a strength and the
 * screen size. start and stop gate the animation, and each update recomputes the phase only while
 * running. setBoosted triples the phase, and a static flag freezes the clock for every instance.
 */
package app.filter;

import android.opengl.GLES20;

import display.ScreenSize;
import shader.BaseShaderFilter;

public class BwTvEffect extends BaseShaderFilter
{
    /**
     * Static, so pausing freezes every BwTvEffect at once. elapsed then keeps its last value and
     * the phase holds.
     */
    public static boolean paused;

    private int phaseLocation;
    private int widthLocation;
    private int heightLocation;
    private int strengthLocation;

    private boolean fast;

    private float strength = 4;
    private float phase;

    private long elapsed = System.currentTimeMillis();

    /**
     * Starts at 0, so the first running update sees elapsed as the full current time. That exceeds
     * 5000 and resets the clock to now.
     */
    private long startTime;

    private boolean running = false;

    private final ScreenSize screen;

    public BwTvEffect(ScreenSize screen)
    {
        this.screen = screen;

        setFragmentShader(decoding.StringDecoder.decode(-66030475744854L));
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
                if (elapsed > 5000)
                {
                    startTime = System.currentTimeMillis();
                }
            }

            // Phase is elapsed/1000 × 2π × 0.75; at the 5000 ms limit that is 5 × 4.712 ≈ 23.56,
            // and boosting makes it about 70.69.
            phase = (elapsed / 1000.0f) * 2.0f * 3.14159f * 0.75f;
        }


        if(fast && running)
        {
            // This runs only while the effect is running.
            phase *=3;
        }

    }

    @Override
    public void setIntensity(float amount)
    {
        super.setIntensity(amount);
        this.strength = amount;
        // The phase is also set to the intensity, but while the effect is running the next update
        // overwrites it from the clock.
        this.phase = amount;
    }

    @Override
    public void stop()
    {
        super.stop();
        // Once stopped, update leaves phase untouched, so the last value keeps being uploaded.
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
        GLES20.glUniform1f(strengthLocation,strength);
    }

    @Override
    public void onInit()
    {
        super.onInit();
        phaseLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-81217480103510L));
        widthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-81243249907286L));
        heightLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-81269019711062L));
        strengthLocation = GLES20.glGetUniformLocation(program, decoding.StringDecoder.decode(-81299084482134L));
    }
}
