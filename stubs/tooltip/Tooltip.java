// Stand-in for the tooltip library that AppHelper.showTutorialTooltip uses (its maker is not
// known and it is not served): a PopupWindow with the text, shown below the anchor view.
package tooltip;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Builder gathers anchor, text, typeface, colours, icon and dismiss listener; build passes it to
 * the private constructor, which styles a TextView inside a focusable PopupWindow that an outside
 * touch closes. The animated, transparentOverlay and arrowColor settings are dropped, and
 * dismissing the popup calls the listener with this tooltip.
 */
public class Tooltip {

    public interface OnDismissListener {
        void onDismiss(Tooltip tooltip);
    }

    private final PopupWindow popup;
    private final View anchor;

    private Tooltip(Builder b) {
        anchor = b.anchor;
        TextView text = new TextView(b.activity);
        text.setText(b.text);
        text.setTypeface(b.typeface);
        text.setTextColor(b.textColor);
        text.setBackgroundColor(b.backgroundColor);
        // The callers pass a Gravity constant here; only a real drawable id shows as an icon.
        if (b.icon != 0 && "drawable".equals(resourceType(b.activity, b.icon))) {
            text.setCompoundDrawablesWithIntrinsicBounds(b.icon, 0, 0, 0);
        }
        popup = new PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        if (b.onDismiss != null) {
            popup.setOnDismissListener(() -> b.onDismiss.onDismiss(this));
        }
    }

    private static String resourceType(Activity activity, int id) {
        try {
            return activity.getResources().getResourceTypeName(id);
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    public void show() {
        popup.showAsDropDown(anchor);
    }

    public static class Builder {
        private final Activity activity;
        private View anchor;
        private String text;
        private Typeface typeface;
        private int icon;
        private int backgroundColor;
        private int textColor;
        private OnDismissListener onDismiss;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder anchor(View view) {
            anchor = view;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder icon(int iconResId) {
            icon = iconResId;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder animated(boolean animated) {
            return this;
        }

        public Builder transparentOverlay(boolean transparent) {
            return this;
        }

        public Builder arrowColor(int color) {
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder onDismiss(OnDismissListener listener) {
            onDismiss = listener;
            return this;
        }

        public Tooltip build() {
            return new Tooltip(this);
        }
    }
}
