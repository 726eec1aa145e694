/*
 * Renders a text sticker over a backing drawable, and builds preset styled text bitmaps. Setters
 * store text, paint and stroke settings, and several of them call updateLayout. That method
 * shrinks the text size in 2px steps until the wrapped text fits the padded area, ellipsizes the
 * text if even the minimum size overflows, and rebuilds the fill and optional stroke StaticLayouts
 * that draw paints centred vertically. getMaxTextSize reports the size chosen there, and each
 * bitmap builder sizes its text from it, so calling setText first changes their output.
 * createStyledSticker maps an index to a preset builder, and each preset ends in one of three
 * helpers that draw layered passes onto a fresh bitmap.
 */
package app.sticker;

import com.blankj.utilcode.util.ResourceUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ImageUtils;

import model.StyleSpec;
import model.TextSpec;
import model.ThumbnailItem;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import maa.jaltefen.ui.views.sticker.Sticker;
import maa.jaltefen.utils.models.TextStyleProperties;
import app.jaltefen.utils.Fonts;

/**
 * Keeps one shared TextPaint whose size, colour, typeface and shadow are changed by the setters,
 * by updateLayout and by makeStyledBitmap, so these calls affect later drawing.
 */
public class TextSticker extends Sticker {
    private final Context context;
    private final TextPaint textPaint;
    /**
     * Area the backing drawable is drawn into; it always starts at the origin and is sized from
     * the drawable's intrinsic size.
     */
    private final Rect realBounds;
    /**
     * Inner area the text wraps in: its width is the layout width, and its height is the limit the
     * fitting loop shrinks the text to.
     */
    private final Rect padding;
    private Drawable drawable;
    private String text;
    private StaticLayout layout;
    /**
     * Outline layout built only while stroke is enabled; it may stay from an earlier call after
     * stroke is turned off, which is why draw checks the flag as well.
     */
    private StaticLayout strokeLayout;
    private Layout.Alignment alignment;
    /**
     * Lower bound of the shrinking loop in pixels, set once from 6sp in the constructor.
     */
    private float minTextSize;
    /**
     * Starting size for fitting in pixels; setTextSize replaces it, and updateLayout never changes
     * it.
     */
    private float maxTextSize;
    // -1 means no size has been fitted yet
    private float fittedTextSize = -1.0f;
    private float spacingMultiplier = 1.0f;
    private float spacingAdd = 0.0f;
    private boolean isStrokeEnabled = false;
    private float strokeWidth = 0.0f;
    private int strokeColor = -7829368;
    private boolean flipped = false;
    private boolean locked = false;
    private boolean imageMode = false;
    private boolean textMode = false;

    public TextSticker(Context context) {
        this(context, null);
    }

    public TextSticker(Context context, Drawable drawable) {
        this.context = context;
        // The drawable must be set before the bounds below, because getWidth and getHeight read
        // its intrinsic size.
        this.drawable = drawable;
        // With no drawable given, a transparent resource backs the sticker, so getWidth and
        // getHeight still have an intrinsic size to read.
        if (drawable == null) {
            this.drawable = ContextCompat.getDrawable(context, R.drawable.transparent_background);
        }
        float minSize = spToPx(6.0f);
        this.minTextSize = minSize;
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.realBounds = new Rect(0, 0, getWidth(), getHeight());
        // Padding starts equal to the full bounds, which makes draw and the bitmap builders take
        // the branch that centres without a horizontal offset until setDrawable insets it.
        this.padding = new Rect(0, 0, getWidth(), getHeight());
        float maxSize = spToPx(32.0f);
        this.maxTextSize = maxSize;
        this.alignment = Layout.Alignment.ALIGN_CENTER;
        // The paint starts at the maximum size; the first updateLayout replaces this with the
        // fitted size.
        this.textPaint.setTextSize(maxSize);
    }

    private float spToPx(float sp) {
        // Uses scaledDensity so the user's font scale applies; with a scaledDensity of 2, 6sp
        // becomes 12px and 32sp becomes 64px.
        return sp * this.context.getResources().getDisplayMetrics().scaledDensity;
    }

    public TextSticker setText(String text) {
        // Setting text always refits and rebuilds the layouts, and updateLayout can call back into
        // this method with a shortened, ellipsized string.
        this.text = text;
        updateLayout();
        return this;
    }

    public TextSticker setColor(int textColor) {
        // Changes only the paint; the existing StaticLayout shares this paint object, so the
        // colour shows on the next draw without a relayout.
        this.textPaint.setColor(textColor);
        return this;
    }

    public TextSticker setDrawable(Context context, Drawable drawable) {
        // Swapping the drawable resizes both rectangles from its intrinsic size, with a fixed 20px
        // inset on every side for the text area, but does not relayout the text.
        this.drawable = drawable;
        this.realBounds.set(0, 0, getWidth(), getHeight());
        // For a 300x200 drawable, padding becomes (20, 20, 280, 180), so the text wraps at 260px
        // and may be at most 160px tall.
        this.padding.set(20, 20, getWidth() - 20, getHeight() - 20);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        this.textPaint.setTypeface(typeface);
        return this;
    }

    public TextSticker setAlignment(Layout.Alignment alignment) {
        // Stored only; it takes effect when updateLayout next builds the layouts.
        this.alignment = alignment;
        return this;
    }

    public float getMaxTextSize() {
        // Despite the name, this returns the size chosen by the last fit, not maxTextSize; before
        // any fit it falls back to 200 pixels, which the bitmap builders then use.
        float size = this.fittedTextSize;
        if (size == -1.0f) {
            return 200.0f;
        }
        return size;
    }

    public TextSticker setTextSize(float size) {
        // The argument is in sp and is converted to pixels; it becomes the new starting size for
        // the next fit, which happens only when a method that calls updateLayout runs.
        this.textPaint.setTextSize(spToPx(size));
        this.maxTextSize = this.textPaint.getTextSize();
        return this;
    }

    protected int measureTextHeight(CharSequence source, int maxWidth, float spSize) {
        // Side effect: this leaves the shared paint at the measured size, which is why
        // updateLayout sets the fitted size again before it builds the final layout.
        this.textPaint.setTextSize(spSize);
        // Builds a throwaway layout at the padding width only to read its wrapped height;
        // alignment does not change height, so a fixed alignment is used.
        return new StaticLayout(source, this.textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, this.spacingMultiplier, this.spacingAdd, true).getHeight();
    }

    // Shrinks the text until it fits the padded bounds, then ellipsizes it if it still overflows.
    public void updateLayout() {
        int intrinsicHeight = this.padding.height();
        int intrinsicWidth = this.padding.width();
        CharSequence charSequence = this.text;
        // No text, or a padding with negative size, leaves the previous layouts unchanged; before
        // the first successful call, layout is still null and draw cannot use it.
        if (charSequence == null || intrinsicHeight < 0 || intrinsicWidth < 0) {
            return;
        }
        float textSize = this.maxTextSize;
        if (textSize < 0.0f) {
            return;
        }
        // Fitting always starts again from the maximum, so text that gets shorter can grow back up
        // to that size.
        this.fittedTextSize = textSize;
        int textHeight = measureTextHeight(charSequence, intrinsicWidth, textSize);
        // Each step drops 2px but clamps at the minimum; from 64px with a 12px minimum the sizes
        // tried are 64, 62, ... 14, 12, and the loop stops once the text fits or the minimum is
        // reached.
        while (textHeight > intrinsicHeight && this.fittedTextSize > this.minTextSize) {
            this.fittedTextSize = Math.max(this.fittedTextSize - 2.0f, this.minTextSize);
            textHeight = measureTextHeight(charSequence, intrinsicWidth, this.fittedTextSize);
        }
        // Ellipsizing is tried only when the text still overflows at the minimum size; a copy of
        // the paint is used so the shared paint is not changed while measuring.
        if (this.fittedTextSize == this.minTextSize && textHeight > intrinsicHeight) {
            TextPaint textPaint = new TextPaint(this.textPaint);
            textPaint.setTextSize(this.fittedTextSize);
            StaticLayout staticLayout = new StaticLayout(charSequence, textPaint, intrinsicWidth, Layout.Alignment.ALIGN_NORMAL, this.spacingMultiplier, this.spacingAdd, false);
            if (staticLayout.getLineCount() > 0) {
                // Width of the ellipsis character, reserved at the end of the kept line.
                float measureText = textPaint.measureText("…");
                // Picks the line just above the one at the bottom edge of the padded area, so the
                // kept text ends on a line that fits fully; a negative result means no line fits,
                // and the text is left as it is.
                int lineForVertical = staticLayout.getLineForVertical(intrinsicHeight) - 1;
                if (lineForVertical >= 0) {
                    int lineStart = staticLayout.getLineStart(lineForVertical);
                    int lineEnd = staticLayout.getLineEnd(lineForVertical);
                    int end = lineEnd;
                    float lineWidth = staticLayout.getLineWidth(lineForVertical);
                    float availableWidth = intrinsicWidth;
                    // Moves the cut point back one character at a time, measuring the line from
                    // its start to the cut, until the measured width plus the ellipsis fits the
                    // padding width.
                    while (availableWidth < lineWidth + measureText) {
                        lineWidth = textPaint.measureText(charSequence.subSequence(lineStart, end).toString());
                        end--;
                    }
                    // Recurses through setText: the shortened text is fitted again by a nested
                    // updateLayout, and this call then continues with this.text already replaced.
                    setText(charSequence.subSequence(0, end) + "…");
                }
            }
        }
        // Restores the fitted size on the shared paint, after measureTextHeight left it at
        // whatever size it measured last.
        this.textPaint.setTextSize(this.fittedTextSize);
        this.layout = new StaticLayout(this.text, this.textPaint, this.padding.width(), this.alignment, this.spacingMultiplier, this.spacingAdd, true);
        if (this.isStrokeEnabled) {
            // The outline uses its own paint, so the fill paint keeps the FILL style; it copies
            // only the typeface, and the size comes from getMaxTextSize, which is the fitted size
            // here.
            TextPaint strokePaint = new TextPaint(1);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setColor(getStrokeColor());
            strokePaint.setTypeface(this.textPaint.getTypeface());
            strokePaint.setStrokeWidth(getStrokeWidth());
            strokePaint.setTextSize(getMaxTextSize());
            // Built with the same width, alignment and spacing as the fill layout, so both wrap at
            // the same points and overlap exactly when drawn at the same offset.
            this.strokeLayout = new StaticLayout(this.text, strokePaint, this.padding.width(), this.alignment, this.spacingMultiplier, this.spacingAdd, true);
        }
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setSelected(boolean selected) {
    }

    @Override
    public void reset() {
    }

    @Override
    public int getWidth() {
        // Size comes only from the drawable's intrinsic size, so each use of the bounds depends on
        // the drawable being present.
        return this.drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (this.drawable != null) {
            // Drops the drawable reference on release; draw skips the background when it is null.
            this.drawable = null;
        }
    }

    @Override
    public int getAlpha() {
        // Alpha comes from the text paint, not from the drawable.
        return this.textPaint.getAlpha();
    }

    public void setStrokeEnabled(boolean enabled) {
        this.isStrokeEnabled = enabled;
        // Rebuilds at once so strokeLayout is created, or left alone, to match the new flag.
        updateLayout();
    }

    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
    }

    public void setTextMode(boolean textMode) {
        this.textMode = textMode;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        // Rebuilding is needed because strokeLayout holds its own paint with the old colour.
        updateLayout();
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        updateLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        // The same transform is applied twice, each inside its own save/restore pair, so the
        // background and the text are both placed by the sticker matrix, and the text translation
        // does not leak into the background.
        Matrix matrix = getMatrix();
        canvas.save();
        canvas.concat(matrix);
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.setBounds(this.realBounds);
            this.drawable.draw(canvas);
        }
        canvas.restore();
        canvas.save();
        canvas.concat(matrix);
        // Full-width padding centres the layout in the drawable's height; otherwise it is offset
        // to the padding corner and centred in the padding height. For a height of 400 and a
        // layout 100 high, the first branch translates by 200 - 50 = 150.
        if (this.padding.width() == getWidth()) {
            canvas.translate(0.0f, (getHeight() / 2) - (this.layout.getHeight() / 2));
        } else {
            Rect rect = this.padding;
            canvas.translate(rect.left, rect.top + ((rect.height() / 2) - (this.layout.getHeight() / 2)));
        }
        this.layout.draw(canvas);
        // Here the outline is painted after the fill, so it sits on top of the glyphs.
        if (this.isStrokeEnabled && this.strokeLayout != null) {
            this.strokeLayout.draw(canvas);
        }
        canvas.restore();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getText() {
        return this.text;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public Bitmap makeStyledBitmap(Context context, TextStyleProperties storedItem) {
        // Starts from the transparent resource, fills it with the stored background colour, and
        // works on a mutable ARGB_8888 copy, because the bitmap made from the drawable may not be
        // mutable.
        Bitmap baseBitmap = ImageUtils.drawable2Bitmap(ResourceUtils.getDrawable(R.drawable.transparent_background));
        new Canvas(baseBitmap).drawColor(storedItem.getTextBackgroundColor());
        Bitmap bitmapCopy = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmapCopy);
        canvas.drawBitmap(bitmapCopy, 0.0f, 0.0f, (Paint) null);
        // Unlike the two builders below, this changes the sticker's own paint, so the stored
        // colour, shadow and font stay on the sticker after the call returns.
        this.textPaint.setAntiAlias(true);
        this.textPaint.setAlpha(255);
        // Each of these setters calls updateLayout. The layouts are rebuilt again after the paint
        // changes below, so the breaks follow the new font and size.
        setStrokeWidth(storedItem.getTextStrokeWidth() * 1.5f);
        setStrokeColor(storedItem.getTextStrokeColor());
        this.textPaint.setColor(storedItem.getTextColor());
        // This size is overwritten when updateLayout runs below and sets the fitted size again.
        this.textPaint.setTextSize(getMaxTextSize());
        this.textPaint.setShadowLayer(storedItem.getTextShadowRadius(), storedItem.getTextShadowDx(), storedItem.getTextShadowDy(), storedItem.getTextShadowColor());
        // Font files are looked up under the fonts/ folder by the stored font name.
        this.textPaint.setTypeface(Fonts.loadFont(context, "fonts/" + storedItem.getTextFont()));
        updateLayout();
        // Same centring as draw, but without the sticker matrix, so the text sits in the bitmap's
        // own coordinates.
        if (this.padding.width() == getWidth()) {
            canvas.translate(0.0f, (getHeight() / 2) - (this.layout.getHeight() / 2));
        } else {
            Rect rect = this.padding;
            canvas.translate(rect.left, rect.top + ((rect.height() / 2) - (this.layout.getHeight() / 2)));
        }
        // The outline is drawn only while stroke is enabled and a strokeLayout exists.
        if (this.isStrokeEnabled && this.strokeLayout != null) {
            this.strokeLayout.draw(canvas);
        }
        // Fill is drawn after the outline here, the reverse of draw, so the glyphs cover the inner
        // half of the stroke.
        this.layout.draw(canvas);
        return bitmapCopy;
    }

    public Bitmap makeBitmapWithBackground(TextSpec textSpec, Layout.Alignment align) {
        Bitmap baseBitmap = ImageUtils.drawable2Bitmap(ResourceUtils.getDrawable(R.drawable.transparent_background));
        new Canvas(baseBitmap).drawColor(0);
        Bitmap bitmapCopy = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmapCopy);
        canvas.drawBitmap(bitmapCopy, 0.0f, 0.0f, (Paint) null);
        // Works on a copy of the paint, so the sticker's own colour and typeface are not changed
        // by this bitmap.
        TextPaint textPaint = new TextPaint(this.textPaint);
        textPaint.setAntiAlias(true);
        textPaint.setAlpha(255);
        textPaint.setColor(textSpec.getColor());
        // Uses the last fitted size, or 200 pixels if no fit has run, without refitting the spec's
        // text to the padding height.
        textPaint.setTextSize(getMaxTextSize());
        textPaint.setTypeface(textSpec.getTypeface());
        // Wraps at the current padding width with the caller's alignment; the text comes from the
        // spec, not from the sticker.
        StaticLayout staticLayout = new StaticLayout(textSpec.getText(), textPaint, this.padding.width(), align, this.spacingMultiplier, this.spacingAdd, true);
        if (this.padding.width() == getWidth()) {
            // Vertical centring uses the height of the new layout.
            canvas.translate(0.0f, (getHeight() / 2) - (staticLayout.getHeight() / 2));
        } else {
            Rect rect = this.padding;
            canvas.translate(rect.left, rect.top + ((rect.height() / 2) - (staticLayout.getHeight() / 2)));
        }
        staticLayout.draw(canvas);
        return bitmapCopy;
    }

    public Bitmap makeOutlinedTextBitmap(TextSpec textSpec, Layout.Alignment align) {
        // Same steps as makeBitmapWithBackground, except that the base bitmap comes from a
        // different drawable resource.
        Bitmap baseBitmap = ImageUtils.drawable2Bitmap(ResourceUtils.getDrawable(R.drawable.transparent_bg_invert));
        new Canvas(baseBitmap).drawColor(0);
        Bitmap bitmapCopy = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmapCopy);
        canvas.drawBitmap(bitmapCopy, 0.0f, 0.0f, (Paint) null);
        TextPaint textPaint = new TextPaint(this.textPaint);
        textPaint.setAntiAlias(true);
        textPaint.setAlpha(255);
        textPaint.setColor(textSpec.getColor());
        textPaint.setTextSize(getMaxTextSize());
        textPaint.setTypeface(textSpec.getTypeface());
        StaticLayout staticLayout = new StaticLayout(textSpec.getText(), textPaint, this.padding.width(), align, this.spacingMultiplier, this.spacingAdd, true);
        if (this.padding.width() == getWidth()) {
            canvas.translate(0.0f, (getHeight() / 2) - (staticLayout.getHeight() / 2));
        } else {
            Rect rect = this.padding;
            canvas.translate(rect.left, rect.top + ((rect.height() / 2) - (staticLayout.getHeight() / 2)));
        }
        staticLayout.draw(canvas);
        return bitmapCopy;
    }

    public void setShadow(float shadowRadius, float dx, float dy, int shadowColor) {
        // The relayout is needed because the layouts keep a reference to this paint and are
        // rebuilt from it.
        this.textPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        updateLayout();
    }

    public ThumbnailItem createStyledSticker(int index, String text, Typeface typeface) {
        // Indices 0 to 16 each pick one preset; any other index returns null, so callers must
        // handle a missing item.
        switch (index) {
            case 0:
                return makeGoldenSticker(text, typeface);
            case 1:
                return makeBlueGlowSticker(text, typeface);
            case 2:
                return makeMintSticker(text, typeface);
            case 3:
                return makeWhiteGlowSticker(text, typeface);
            case 4:
                return makeYellowGlowSticker(text, typeface);
            case 5:
                return makePinkRedSticker(text, typeface);
            case 6:
                return makeGreenGlowSticker(text, typeface);
            case 7:
                return makeGrayStrokeSticker(text, typeface);
            case 8:
                return makeWhiteShadowSticker(text, typeface);
            case 9:
                return makeGrayGlowSticker(text, typeface);
            case 10:
                return makeRainbowSticker(text, typeface);
            case 11:
                return makePurpleSticker(text, typeface);
            case 12:
                return makeGreenRedSticker(text, typeface);
            case 13:
                return makeYellowSticker(text, typeface);
            case 14:
                return makeWhiteBlackSticker(text, typeface);
            case 15:
                return makeOrangeOutlineSticker(text, typeface);
            case 16:
                return makeRedOutlineSticker(text, typeface);
            default:
                return null;
        }
    }

    private int[] yellowGradientColors() {
        // Each palette has at least two colours, which LinearGradient requires when the positions
        // are null; the colours are then spread evenly over the gradient.
        return new int[]{-256, -16711936};
    }

    private int[] orangeGradientColors() {
        return new int[]{-256, -26368};
    }

    private int[] redGradientColors() {
        return new int[]{-256, -65536};
    }

    private int[] grayGradientColors() {
        // Four stops alternate two colours, giving two bands per gradient length before the mirror
        // repeats them.
        return new int[]{-1, -7829368, -1, -7829368};
    }

    private int[] whiteGradientColors() {
        return new int[]{-1, -1};
    }

    private int[] whiteBlackGradientColors() {
        return new int[]{-1, -16777216};
    }

    private int[] pinkRedGradientColors() {
        return new int[]{-65281, -65536};
    }

    private ThumbnailItem makeWhiteGlowSticker(String info, Typeface typeface) {
        int[] colors = redGradientColors();
        // The shadow presets pass an angle of 0, a stroke colour, a shadow radius and offset, and
        // a shadow colour; a radius of 1 with a 5px offset gives a hard drop shadow, and 10 with
        // no offset gives an even halo.
        return makeShadowBitmap(info, typeface, colors, 0, -1, 1.0f, 5.0f, 5.0f, -1);
    }

    private ThumbnailItem makeBlueGlowSticker(String style, Typeface typeface) {
        int[] blueGradientColors = blueGradientColors();
        // The glow presets pass a stroke colour and then the colour of the blurred glow drawn
        // behind the text.
        return makeGlowBitmap(style, typeface, blueGradientColors, Color.parseColor("#00bfff"), -256);
    }

    private ThumbnailItem makeMintSticker(String info, Typeface typeface) {
        int[] colors = mintGradientColors();
        return makeShadowBitmap(info, typeface, colors, 0, Color.parseColor("#00ffbf"), 1.0f, 5.0f, 5.0f, Color.parseColor("#00ffbf"));
    }

    private int[] mintGradientColors() {
        return new int[]{Color.parseColor("#00ffbf"), Color.parseColor("#0080ff")};
    }

    private ThumbnailItem makeYellowGlowSticker(String text, Typeface typeface) {
        int[] colors = redGradientColors();
        return makeShadowBitmap(text, typeface, colors, 0, -256, 1.0f, 5.0f, 5.0f, -256);
    }

    private ThumbnailItem makeRedOutlineSticker(String text, Typeface typeface) {
        int[] colors = whiteGradientColors();
        // Outline presets use a thick 10px stroke in the given colour under a gradient fill.
        return makeOutlinedBitmap(text, typeface, colors, Color.parseColor("#CE3175"));
    }

    private ThumbnailItem makeOrangeOutlineSticker(String text, Typeface typeface) {
        int[] colors = orangeGradientColors();
        return makeOutlinedBitmap(text, typeface, colors, Color.parseColor("#CE3175"));
    }

    private int[] greenRedGradientColors() {
        return new int[]{Color.parseColor("#88B04B"), Color.parseColor("#CE3175")};
    }

    private ThumbnailItem makeYellowSticker(String style, Typeface typeface) {
        int[] yellowGradientColors = yellowGradientColors();
        return makeShadowBitmap(style, typeface, yellowGradientColors, 0, -7829368, 10.0f, 0.0f, 0.0f, -7829368);
    }

    private ThumbnailItem makeWhiteBlackSticker(String info, Typeface typeface) {
        int[] colors = whiteBlackGradientColors();
        return makeShadowBitmap(info, typeface, colors, 0, -1, 10.0f, 0.0f, 0.0f, -1);
    }

    private ThumbnailItem makeGreenRedSticker(String info, Typeface typeface) {
        int[] colors = greenRedGradientColors();
        return makeShadowBitmap(info, typeface, colors, 0, -1, 10.0f, 0.0f, 0.0f, -1);
    }

    private ThumbnailItem makePurpleSticker(String info, Typeface typeface) {
        int[] colors = orangeGradientColors();
        return makeShadowBitmap(info, typeface, colors, 0, -1, 10.0f, 0.0f, 0.0f, Color.parseColor("#cc00ff"));
    }

    private int[] rainbowGradientColors() {
        return new int[]{Color.parseColor("#996600"), Color.parseColor("#ffff99"), Color.parseColor("#996600"), Color.parseColor("#ffff99")};
    }

    private ThumbnailItem makeRainbowSticker(String info, Typeface typeface) {
        int[] colors = rainbowGradientColors();
        // A nonzero angle rotates the gradient; passing the palette's first colour as the stroke
        // keeps the outline matching the gradient start.
        return makeShadowBitmap(info, typeface, colors, 50, rainbowGradientColors()[0], 10.0f, 0.0f, 0.0f, -7829368);
    }

    private ThumbnailItem makeWhiteShadowSticker(String text, Typeface typeface) {
        int[] colors = grayGradientColors();
        // Uses the four-stop palette at 50 degrees, so the bands run diagonally across the glyphs.
        return makeShadowBitmap(text, typeface, colors, 50, -1, 10.0f, 0.0f, 0.0f, -1);
    }

    private ThumbnailItem makeGrayStrokeSticker(String info, Typeface typeface) {
        int[] colors = grayGradientColors();
        return makeGlowBitmap(info, typeface, colors, -3355444, -16777216);
    }

    private ThumbnailItem makeGreenGlowSticker(String info, Typeface typeface) {
        int[] colors = greenRedGradientColors();
        // Glow and stroke share one colour, which merges the outline into the halo.
        return makeGlowBitmap(info, typeface, colors, -1, -1);
    }

    private ThumbnailItem makeGrayGlowSticker(String style, Typeface typeface) {
        int[] colors = rainbowGradientColors();
        return makeGlowBitmap(style, typeface, colors, -3355444, -16777216);
    }

    private int[] blueGradientColors() {
        return new int[]{Color.parseColor("#0080ff"), Color.parseColor("#0080ff")};
    }

    private ThumbnailItem makeGoldenSticker(String info, Typeface typeface) {
        int[] colors = goldenGradientColors();
        return makeShadowBitmap(info, typeface, colors, 0, Color.parseColor("#dbd189"), 1.0f, 5.0f, 5.0f, Color.parseColor("#2c1c27"));
    }

    private int[] goldenGradientColors() {
        return new int[]{Color.parseColor("#b4a470"), Color.parseColor("#442d3f")};
    }

    private ThumbnailItem makePinkRedSticker(String text, Typeface typeface) {
        int[] colors = pinkRedGradientColors();
        return makeGlowBitmap(text, typeface, colors, -1, -7829368);
    }

    // Draws shadowed fill, then a stroke, then the gradient fill on top.
    private ThumbnailItem makeShadowBitmap(String text, Typeface typeface, int[] colors, int angle, int strokeColor, float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getMaxTextSize());
        paint.setTypeface(typeface);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Empty text gives zero bounds, so the width falls back to 400, and Math.max keeps the
        // height at least 1, because createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(rect.width() + 400, Math.max(1, rect.height() + (rect.height() / 2)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setTextSize(getMaxTextSize() / 1.3333333f);
        paint.setMaskFilter(null);
        paint.setStyle(Paint.Style.FILL);
        // First pass: solid fill in the paint's default colour, used only to cast the shadow that
        // shows around the later passes.
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        paint.setShader(null);
        paint.setMaskFilter(null);
        // The shadow is cleared before the stroke pass, so only the first pass casts it.
        paint.clearShadowLayer();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);
        paint.setColor(strokeColor);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        paint.setMaskFilter(null);
        // The gradient height matches the measured text height, so one gradient length spans
        // roughly one line of glyphs.
        paint.setShader(makeGradientShader(colors, angle, rect.height()));
        paint.setStyle(Paint.Style.FILL);
        paint.clearShadowLayer();
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        // The returned paint is left in its final state, with the gradient shader and FILL style;
        // the StyleSpec records the inputs so the style can be rebuilt.
        return new ThumbnailItem(bitmap, paint, new StyleSpec(text, typeface, colors, angle, strokeColor, shadowRadius, shadowDx, shadowDy, shadowColor));
    }

    // Draws an outer blur glow twice, then a stroke, then the gradient fill on top.
    private ThumbnailItem makeGlowBitmap(String text, Typeface typeface, int[] colors, int strokeColor, int glowColor) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getMaxTextSize());
        paint.setTypeface(typeface);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        Bitmap bitmap = Bitmap.createBitmap(rect.width() + 400, Math.max(1, rect.height() + (rect.height() / 2)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setTextSize(getMaxTextSize() / 1.3333333f);
        paint.setMaskFilter(null);
        paint.setStyle(Paint.Style.FILL);
        // An OUTER blur paints only outside the glyph shapes; drawing it twice stacks the glow and
        // makes it stronger.
        paint.setMaskFilter(new BlurMaskFilter(15.0f, BlurMaskFilter.Blur.OUTER));
        paint.setColor(glowColor);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);
        // The blur mask is still set here, so the stroke pass is also drawn as an outer blur; it
        // is cleared only before the fill.
        paint.setColor(strokeColor);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        paint.setMaskFilter(null);
        paint.setShader(makeGradientShader(colors, 0, rect.height()));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        // Glow styles are recorded with angle 0 and an empty shadow, since the glow is not a
        // shadow layer.
        return new ThumbnailItem(bitmap, paint, new StyleSpec(text, typeface, colors, 0, strokeColor, 0.0f, 0.0f, 0.0f, 0));
    }

    private ThumbnailItem makeOutlinedBitmap(String text, Typeface typeface, int[] colors, int strokeColor) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getMaxTextSize());
        paint.setTypeface(typeface);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        Bitmap bitmap = Bitmap.createBitmap(rect.width() + 400, Math.max(1, rect.height() + (rect.height() / 2)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setTextSize(getMaxTextSize() / 1.3333333f);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the glyph edges, so with a 10px width about 5px shows outside
        // them once the fill covers the inner half.
        paint.setStrokeWidth(10.0f);
        paint.setColor(strokeColor);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        paint.setShader(makeGradientShader(colors, 0, rect.height()));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, (rect.width() + 400) / 2, rect.height(), paint);
        // The StyleSpec records angle 0 and no shadow, matching the two passes drawn here.
        return new ThumbnailItem(bitmap, paint, new StyleSpec(text, typeface, colors, 0, strokeColor, 0.0f, 0.0f, 0.0f, 0));
    }

    // Vertical mirrored gradient over the given height, rotated by the given angle.
    public static Shader makeGradientShader(int[] gradientColors, int angle, int height) {
        // Runs from y = 0 to the given height, and MIRROR reflects the colours past each end, so a
        // 60px height with two colours goes A to B by y = 60 and back to A by y = 120.
        Shader linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, height, gradientColors, (float[]) null, Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        // setRotate turns the shader by this many degrees about the origin, not about the text
        // centre, so larger angles also shift where the bands fall on the glyphs.
        matrix.setRotate(angle);
        linearGradient.setLocalMatrix(matrix);
        return linearGradient;
    }
}
