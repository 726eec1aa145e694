/*
 * Subclasses RelativeLayout so that its draw pass can be redirected through drawHelper. When
 * drawHelper.b returns a canvas, the layout and its children draw into that canvas, which is then
 * passed to drawHelper.a. When b returns null, drawing goes to the normal canvas. The setters
 * forward an environment and a surface to the helper.
 */
package cn.garlavik.ezfilter.view.glview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.garlavik.ezfilter.core.environment.f;

public class GLRelativeLayout extends RelativeLayout {

    private a drawHelper = new a();
    // 0：仅在dirty时刷新；1：每帧刷新
    private int renderMode = 0;

    public GLRelativeLayout(Context context, AttributeSet attr) {
        super(context, attr);
        registerPreDrawListener();
    }

    private void registerPreDrawListener() {
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer != null) {
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (isDirty()) {
                        if (renderMode == 0) {
                            invalidate(); // 刷新一次
                        }
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Canvas cacheCanvas = drawHelper.b(canvas);
        if (cacheCanvas == null) {
            super.draw(canvas);
        } else {
            super.draw(cacheCanvas);

            // 将cacheCanvas中内容刷新到surface中
            drawHelper.a(cacheCanvas);

            // Calling invalidate inside draw queues another frame, so mode 1 keeps redrawing for
            // as long as b returns a canvas. A mode other than 0 or 1 gets no redraw request from
            // either path.
            if (renderMode == 1) {
                invalidate(); // 需要每帧刷新一次
            }
        }
    }

    public void setGLEnvironment(f environment) {
        drawHelper.c(environment);
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setSurface(Surface surface) {
        drawHelper.d(surface);
    }
}
