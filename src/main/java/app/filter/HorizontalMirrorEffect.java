/*
 * Feeds a fragment shader a movable point and the screen size. The constructor sets the shader
 * source and places the point at the screen's middle, and setCenter moves the point and logs it.
 * onInit looks up four uniform locations in the linked program, and applyUniforms then sends the
 * point and the current width and height on each call. onInit has to run before applyUniforms,
 * because until then every location field is 0.
 */
package app.filter;

import android.opengl.GLES20;
import com.blankj.utilcode.util.LogUtils;
import shader.BaseShaderFilter;
import display.ScreenSize;
import decoding.StringDecoder;

public class HorizontalMirrorEffect extends BaseShaderFilter {

    private int offsetXLocation, offsetYLocation, widthLocation, heightLocation;
    private float offsetX = 0.0f, offsetY = 0.0f;
    private final ScreenSize size;

    public HorizontalMirrorEffect(ScreenSize screenSize){
        size = screenSize;
        // The default point is half the size, e.g. 1080 by 1920 gives 540, 960. The size is read
        // only once here, so a later size change leaves the point where it is until setCenter
        // moves it.
        offsetX = screenSize.getWidth() / 2f;
        offsetY = screenSize.getHeight() / 2f;
        setFragmentShader(StringDecoder.decode(-776572685325910L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setCenter(float x, float y) {
        super.setCenter(x, y);
        this.offsetX = x;
        this.offsetY = y;
        // Writes one info log line with the new point on every setCenter call.
        LogUtils.i(StringDecoder.decode(-780790343210582L),StringDecoder.decode(-780833292883542L) + offsetX + StringDecoder.decode(-780859062687318L) + offsetY);
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        GLES20.glUniform1f(this.offsetXLocation, this.offsetX);
        GLES20.glUniform1f(this.offsetYLocation, this.offsetY);
        GLES20.glUniform1f(this.widthLocation, this.size.getWidth());
        GLES20.glUniform1f(this.heightLocation, this.size.getHeight());

    }

    @Override
    public void onInit() {
        super.onInit();
        this.offsetXLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-780674379093590L));
        this.offsetYLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-780704443864662L));
        this.widthLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-780734508635734L));
        this.heightLocation = GLES20.glGetUniformLocation(this.program, StringDecoder.decode(-780760278439510L));
    }
}
