// Stand-in for the click-drawable text view library's OnDrawableClickListener, which no registry
// serves: told when a shown drawable of the field is tapped.
package com.matpag.clickdrawabletextview.interfaces;

import android.view.View;

import com.matpag.clickdrawabletextview.DrawablePosition;

public interface OnDrawableClickListener {
    void onClick(View target, DrawablePosition drawablePosition);
}
