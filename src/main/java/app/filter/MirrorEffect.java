/*
 * Sends a fragment shader a movable centre and the screen size. The constructor places the centre
 * at half the screen size, and setCenter moves it and logs it. applyUniforms sends the centre and
 * the current size through locations that onInit found, so onInit must come first.
 */
package app.filter;

import android.opengl.GLES20;
import com.blankj.utilcode.util.LogUtils;
import display.ScreenSize;
import shader.BaseShaderFilter;
import decoding.StringDecoder;

public class MirrorEffect extends BaseShaderFilter {

    private int widthLoc;
    private int heightLoc;
    private int widthValueLoc;
    private int heightValueLoc;

    private final ScreenSize surface;

    private float centerX = 0f;
    private float centerY = 0f;

    public MirrorEffect(ScreenSize surface) {
        this.surface = surface;
        this.centerX = surface.getWidth() / 2.f;
        // The size is read only once here, e.g. 1080 by 1920 gives 540, 960. The centre stays
        // there through later size changes until setCenter moves it.
        this.centerY = surface.getHeight() / 2.f;

        setFragmentShader(StringDecoder.decode(-758761455949398L));
    }

    @Override
    public void update() {
        super.update();

    }


    @Override
    public void setCenter(float x, float y) {
        super.setCenter(x,y);
        this.centerX  = x;
        this.centerY = y;

        // Writes one info log line with the new centre on every call.
        LogUtils.i(StringDecoder.decode(-773063697045078L),
                StringDecoder.decode(-773093761816150L) + centerX + StringDecoder.decode(-773119531619926L) + centerY);
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        // Although named for width and height, widthLoc and heightLoc carry the centre
        // coordinates. The size goes through widthValueLoc and heightValueLoc.
        GLES20.glUniform1f(widthLoc, centerX);
        GLES20.glUniform1f(heightLoc, centerY);
        GLES20.glUniform1f(widthValueLoc, (float) surface.getWidth());
        GLES20.glUniform1f(heightValueLoc, (float) surface.getHeight());

    }

    @Override
    public void onInit() {
        super.onInit();
        widthLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-772947732928086L));
        heightLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-772977797699158L));
        widthValueLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-773007862470230L));
        heightValueLoc = GLES20.glGetUniformLocation(program, StringDecoder.decode(-773033632274006L));

    }


}
