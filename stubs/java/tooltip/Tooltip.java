package tooltip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Replacement for the tooltip library that OtherOptionsAdapter uses, which no registry serves:
 * shows a text in a popup beside an anchor view, on the side that gravity gives, with an arrow
 * square between the two.
 */
public class Tooltip {
    private final Builder b;
    private final PopupWindow popup;

    private Tooltip(Builder b) {
        this.b = b;
        boolean vertical = b.gravity == Gravity.TOP || b.gravity == Gravity.BOTTOM;
        LinearLayout content = new LinearLayout(b.context);
        content.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        TextView text = new TextView(b.context);
        text.setText(b.text);
        text.setTextColor(b.textColor);
        text.setBackgroundColor(b.backgroundColor);
        text.setPadding(24, 16, 24, 16);
        View arrow = new View(b.context);
        arrow.setBackgroundColor(b.arrowColor);
        arrow.setLayoutParams(new LinearLayout.LayoutParams(16, 16));
        // The arrow sits on the side that faces the anchor.
        boolean arrowFirst = b.gravity == Gravity.BOTTOM || b.gravity == Gravity.END || b.gravity == Gravity.RIGHT;
        content.addView(arrowFirst ? arrow : text);
        content.addView(arrowFirst ? text : arrow);
        popup = new PopupWindow(content, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(b.animated ? android.R.style.Animation_Toast : 0);
    }

    public void show() {
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        int aw = b.anchor.getWidth(), ah = b.anchor.getHeight();
        int x = (aw - w) / 2, y = 0;
        switch (b.gravity) {
            case Gravity.TOP:
                y = -(ah + h);
                break;
            case Gravity.START:
            case Gravity.LEFT:
                x = -w;
                y = -(ah + h) / 2;
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                x = aw;
                y = -(ah + h) / 2;
                break;
        }
        popup.showAsDropDown(b.anchor, x, y);
        if (!b.transparentOverlay) {
            // Dims the screen behind the tooltip.
            View root = content.getRootView();
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams p = (WindowManager.LayoutParams) root.getLayoutParams();
                p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                p.dimAmount = 0.4f;
                ((WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, p);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private CharSequence text;
        private int gravity = Gravity.BOTTOM, textColor, backgroundColor, arrowColor;
        private boolean animated, transparentOverlay = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            this.transparentOverlay = transparentOverlay;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            this.arrowColor = arrowColor;
            return this;
        }

        public Tooltip build() {
            return new Tooltip(this);
        }
    }
}
