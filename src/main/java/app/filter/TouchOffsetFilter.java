package app.filter;

import android.opengl.GLES20;
import com.blankj.utilcode.util.LogUtils;
import shader.BaseShaderFilter;
import display.ScreenSize;
import strings.StringLookup;

public class TouchOffsetFilter extends BaseShaderFilter {

    private int offsetXLocation, offsetYLocation, widthLocation, heightLocation;
    private float offsetX = 0.0f, offsetY = 0.0f;
    private final ScreenSize size;

    public TouchOffsetFilter(ScreenSize screenSize){
        size = screenSize;
        // Defaults to the screen centre; for example, 1080×1920 gives 540, 960. The size is read
        // only here for this default.
        offsetX = screenSize.getWidth() / 2f;
        offsetY = screenSize.getHeight() / 2f;
        setFragmentShader(StringLookup.lookup(-776572685325910L));
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void setOffset(float x, float y) {
        super.setOffset(x, y);
        this.offsetX = x;
        this.offsetY = y;
        // Logs on every call, so each offset update adds a log line.
        LogUtils.i(StringLookup.lookup(-780790343210582L),StringLookup.lookup(-780833292883542L) + offsetX + StringLookup.lookup(-780859062687318L) + offsetY);
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // The offset and the screen size go to separate uniforms; the size is read fresh on each
        // draw.
        GLES20.glUniform1f(this.offsetXLocation, this.offsetX);
        GLES20.glUniform1f(this.offsetYLocation, this.offsetY);
        GLES20.glUniform1f(this.widthLocation, this.size.getWidth());
        GLES20.glUniform1f(this.heightLocation, this.size.getHeight());

    }

    @Override
    public void findUniformLocations() {
        super.findUniformLocations();
        this.offsetXLocation = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-780674379093590L));
        this.offsetYLocation = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-780704443864662L));
        this.widthLocation = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-780734508635734L));
        this.heightLocation = GLES20.glGetUniformLocation(this.program, StringLookup.lookup(-780760278439510L));
    }
}
