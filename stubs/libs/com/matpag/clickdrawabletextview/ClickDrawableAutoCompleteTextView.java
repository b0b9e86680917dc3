// Stand-in for the click-drawable text view library's ClickDrawableAutoCompleteTextView, which no
// registry serves: an auto-complete field with a tappable end drawable and a way to lock editing
// after a suggestion is picked.
package com.matpag.clickdrawabletextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.matpag.clickdrawabletextview.interfaces.OnDrawableClickListener;

/**
 * Shows one end drawable and reports taps on it: a touch inside its bounds, placed at the end
 * padding and centred vertically, is consumed and ACTION_UP calls the listener with END. The focus
 * methods toggle focusability and the soft keyboard.
 */
public class ClickDrawableAutoCompleteTextView extends AppCompatAutoCompleteTextView {
    private CsDrawable endDrawable;
    private OnDrawableClickListener onDrawableClickListener;

    public ClickDrawableAutoCompleteTextView(Context context) {
        super(context);
    }

    public ClickDrawableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickDrawableAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addEndCsDrawable(CsDrawable csDrawable) {
        endDrawable = csDrawable;
        applyEndDrawable();
    }

    public void showEndCsDrawable(boolean show) {
        if (endDrawable != null) {
            endDrawable.visible = show;
            applyEndDrawable();
        }
    }

    public void setOnDrawableClickListener(OnDrawableClickListener listener) {
        onDrawableClickListener = listener;
    }

    /** Ends editing: drops focus, optionally keeps the field from taking it back, hides the keyboard. */
    public void disableFocusOnText(boolean preventReFocus, boolean closeKeyboard) {
        clearFocus();
        if (preventReFocus) {
            setFocusable(false);
            setFocusableInTouchMode(false);
        }
        if (closeKeyboard) {
            inputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /** Makes the field editable again; with openKeyboard it takes focus and shows the keyboard. */
    public void enableFocusOnText(boolean openKeyboard) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (openKeyboard) {
            requestFocus();
            inputMethodManager().showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onDrawableClickListener != null && isOnEndDrawable(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onDrawableClickListener.onClick(this, DrawablePosition.END);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void applyEndDrawable() {
        Drawable[] d = getCompoundDrawablesRelative();
        Drawable end = endDrawable != null && endDrawable.visible ? endDrawable.drawable : null;
        setCompoundDrawablesRelative(d[0], d[1], end, d[3]);
    }

    private boolean isOnEndDrawable(MotionEvent event) {
        if (endDrawable == null || !endDrawable.visible) {
            return false;
        }
        int w = endDrawable.drawable.getBounds().width();
        int h = endDrawable.drawable.getBounds().height();
        int left = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                ? getPaddingLeft() : getWidth() - getPaddingRight() - w;
        int top = getCompoundPaddingTop()
                + (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom() - h) / 2;
        float x = event.getX(), y = event.getY();
        return x >= left && x <= left + w && y >= top && y <= top + h;
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
