// Stand-in for the click-drawable text view library's CsDrawable, which no registry serves: a
// drawable sized in dp (converted to pixels with the display density) plus whether it is shown.
package com.matpag.clickdrawabletextview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class CsDrawable {
    final Drawable drawable;
    boolean visible;

    private CsDrawable(Drawable drawable, boolean visible) {
        this.drawable = drawable;
        this.visible = visible;
    }

    public static class Builder {
        private final Context context;
        private final Drawable source;
        private int widthDp, heightDp;
        private boolean visible = true;

        public Builder(Context context, Drawable drawable) {
            this.context = context;
            this.source = drawable;
        }

        public Builder setDrawableDpSize(int width, int height) {
            widthDp = width;
            heightDp = height;
            return this;
        }

        public Builder setVisibility(boolean visible) {
            this.visible = visible;
            return this;
        }

        public CsDrawable build() {
            // Each CsDrawable gets its own copy, so one image can serve several fields.
            Drawable.ConstantState state = source.getConstantState();
            Drawable d = state != null ? state.newDrawable(context.getResources()).mutate() : source;
            float density = context.getResources().getDisplayMetrics().density;
            int w = widthDp > 0 ? Math.round(widthDp * density) : d.getIntrinsicWidth();
            int h = heightDp > 0 ? Math.round(heightDp * density) : d.getIntrinsicHeight();
            d.setBounds(0, 0, w, h);
            return new CsDrawable(d, visible);
        }
    }
}
