/*
 * A sharper variant of the time-driven glitch shader. It sends phase, surface size and intensity
 * each frame. start sets the paused flag and stop clears it. While that flag is set, the phase
 * drives intensity and restarts the clock after passing 0.8. While it is clear, the phase is
 * pinned at 2 and intensity keeps its set value. timeWrapDisabled is static and freezes the clock
 * for all instances.
 */
package app.filter;

import android.opengl.GLES20;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class SharpRgbGlitchEffect extends BaseShaderFilter {

    private ScreenSize surface;
    public static boolean timeWrapDisabled = false;
    private int phaseLoc;
    private int widthLoc;
    private int heightLoc;
    private int intensityLoc;
    private float phase;
    private long startTime;
    private long elapsed = System.currentTimeMillis();
    private boolean fastMode;
    /**
     * Copies of the surface size, refreshed on every applyUniforms call before upload.
     */
    private int widthValue;
    private int heightValue;
    private boolean paused = false;
    /**
     * Starting intensity of 0.008, replaced by setIntensity or by the phase while the paused flag
     * is set.
     */
    private float intensity = .008f;

    public SharpRgbGlitchEffect(ScreenSize surface) {
        this.surface = surface;
        setFragmentShader(StringDecoder.decode(-687155761190486L));
        startTime = System.currentTimeMillis();
    }

    @Override
    public void update() {
        super.update();
        if(!timeWrapDisabled) {
            elapsed = System.currentTimeMillis() - startTime;
            if(elapsed > 10000) { // restart the animation every ten seconds
                startTime = System.currentTimeMillis();
            }
        }
        // Same rate as the other glitch effect: about 0.0012566 per millisecond.
        phase = ((elapsed/500f)*2f*3.14159f) * .1f;
        if(fastMode) {
            phase *= 2;
        }
        if(paused) {
            // 0.8 is reached after about 637 ms, or about 318 ms when boosted, so the intensity
            // ramps briefly from 0 to 0.8.
            if(phase > .8f) {
                phase = 0;
                startTime = System.currentTimeMillis();
            }
            intensity = phase;
        } else {
            // When the paused flag is clear, the computed phase is discarded and a constant 2 is
            // sent.
            phase = 2;
        }

    }

    @Override
    public void setIntensity(float intensity) {
        super.setIntensity(intensity);
        this.intensity = intensity;
    }

    @Override
    public void stop() {
        super.stop();
        paused = false;
    }

    @Override
    public void setBoosted(boolean fastMode) {
        super.setBoosted(fastMode);
        this.fastMode = fastMode;
    }

    @Override
    public void start() {
        super.start();
        paused = true;
    }


    @Override
    public void applyUniforms() {
        super.applyUniforms();
        widthValue = surface.getWidth();
        heightValue = surface.getHeight();
        GLES20.glUniform1f(phaseLoc, phase);
        GLES20.glUniform1f(widthLoc, (float) widthValue);
        GLES20.glUniform1f(heightLoc, (float) heightValue);
        GLES20.glUniform1f(intensityLoc, intensity);

    }

    @Override
    public void onInit() {
        super.onInit();
        phaseLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-692777873380950L));
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-692803643184726L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-692829412988502L));
        intensityLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-692859477759574L));
    }

}
