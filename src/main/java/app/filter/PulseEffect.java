/*
 * Shader filter that sends a phase, the viewport size and a strength to its fragment shader.
 * update turns elapsed wall-clock time into a phase. While started, the phase restarts from 0
 * after passing 5 and is copied into strength, so strength ramps repeatedly from 0 to 5. When
 * stopped, strength keeps its last value or whatever setIntensity gave it. The static paused flag
 * freezes the clock for every instance.
 */
package app.filter;

import android.opengl.GLES20;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class PulseEffect extends BaseShaderFilter {
    /**
     * The initial 1.5 is used only until start's ramp or setIntensity replaces it.
     */
    private float strength = 1.5F;
    private float phase;
    private int widthLoc;
    private int heightLoc;
    private int phaseLoc;
    private int strengthLoc;
    private long startMs;
    private long elapsedMs = System.currentTimeMillis();
    private final ScreenSize viewport;
    private boolean active = false;
    private boolean reversed;
    public static boolean paused;

    public PulseEffect(ScreenSize viewport) {
        this.viewport = viewport;
        setFragmentShader(StringDecoder.decode(-286409542669910L));
        startMs = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();
        if (!paused) {
            this.elapsedMs = System.currentTimeMillis() - this.startMs;
            if (this.elapsedMs > 10000) {
                this.startMs = System.currentTimeMillis();
            }
        }

        // Same rate as the sibling effects: about 0.0012566 radians per millisecond.
        this.phase = (this.elapsedMs / 500.0F) * 2.0F * 3.14159F * 0.1F;
        if (this.reversed) {
            this.phase *= 2.0F; // Double speed
        }

        if (this.active) {
            // The phase passes 5 after about 3979 ms (5 ÷ 0.0012566), or about 1989 ms when
            // boosted. The clock then restarts, so the ramp repeats.
            if (this.phase > 5.0F) {
                this.startMs = System.currentTimeMillis();
                this.phase = 0;
            }
            // While active, this overwrites any setIntensity value on every update.
            this.strength = this.phase;
        }
    }

    @Override
    public void setBoosted(boolean reversed) {
        super.setBoosted(reversed);
        this.reversed = reversed;
    }

    @Override
    public void setIntensity(float scale) {
        super.setIntensity(scale);
        // This has a lasting effect only while the effect is stopped, since an active update
        // replaces strength.
        this.strength = scale;
    }

    @Override
    public void stop() {
        super.stop();
        this.active = false;
    }

    @Override
    public void start() {
        super.start();
        this.active = true;
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(this.phaseLoc, this.phase);
        GLES20.glUniform1f(this.widthLoc, this.viewport.getWidth());
        GLES20.glUniform1f(this.heightLoc, this.viewport.getHeight());
        GLES20.glUniform1f(this.strengthLoc, this.strength);
    }

    @Override
    public void onInit() {
        super.onInit();
        this.phaseLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-294780433929814L));
        this.widthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-294806203733590L));
        this.heightLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-294831973537366L));
        this.strengthLoc = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-294862038308438L));
    }
}
