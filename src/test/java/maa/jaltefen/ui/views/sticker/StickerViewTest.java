package maa.jaltefen.ui.views.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sticker.ImageSticker;
import app.sticker.TextSticker;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    @Test
    public void movesFlipsDeletesAndSavesImageAndTextStickers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StickerView view = new StickerView(context, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // The screens always listen; the listener also re-enables icon hits after a touch.
        Object[] deleted = new Object[1];
        view.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StickerView.OnStickerOperationListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onStickerDeleted")) {
                        deleted[0] = args[0];
                    }
                    return null;
                }));

        // A red 100 px square is placed at twice its size in the middle: 100..300 on both axes.
        Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.RED);
        ImageSticker image = new ImageSticker(context, new BitmapDrawable(context.getResources(), square));
        view.addSticker(image);
        // Blue text on the 400 × 200 transparent background, placed at half size: 100..300, 150..250.
        TextSticker text = new TextSticker(context);
        text.setColor(Color.BLUE);
        text.setTextSize(64);
        text.setText("Fg");
        view.addSticker(text);
        assertEquals(Color.RED, render(view).getPixel(250, 120));

        // Dragging the square by its top edge moves it 100 px up and left.
        touch(view, MotionEvent.ACTION_DOWN, 120, 120);
        touch(view, MotionEvent.ACTION_MOVE, 20, 20);
        touch(view, MotionEvent.ACTION_UP, 20, 20);
        Bitmap moved = render(view);
        assertEquals(Color.RED, moved.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, moved.getPixel(250, 120));

        // A tap selects the text and shows its frame and icons; flipping it mirrors the text.
        view.showBorderAndIcons();
        touch(view, MotionEvent.ACTION_DOWN, 200, 200);
        touch(view, MotionEvent.ACTION_UP, 200, 200);
        assertSame(text, view.getCurrentSticker());
        Bitmap selected = render(view);
        view.flipHorizontally();
        assertTrue(text.isFlippedHorizontally());
        assertFalse(selected.sameAs(render(view)));

        // The saved picture holds both stickers.
        Bitmap saved = androidx.core.view.ViewKt.drawToBitmap(view, Bitmap.Config.ARGB_8888);
        assertEquals(Color.RED, saved.getPixel(50, 50));
        assertTrue(countBlue(saved) > 0);

        // The delete icon sits on the text's top-left corner, which the flip keeps in place.
        touch(view, MotionEvent.ACTION_DOWN, 100, 150);
        touch(view, MotionEvent.ACTION_UP, 100, 150);
        assertSame(text, deleted[0]);
        assertEquals(1, view.getStickerCount());
        assertSame(image, view.getStickers().get(0));
        assertEquals(0, countBlue(render(view)));
    }

    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Moves are handled at most once per 16 ms.
        SystemClock.sleep(20);
    }

    private static int countBlue(Bitmap bitmap) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.alpha(pixel) > 200) {
                    count++;
                }
            }
        }
        return count;
    }
}
