package obrimex.indianrailway.pnrstatus.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import obrimex.indianrailway.pnrstatus.pnrstatus.R;

public class FontText extends AppCompatTextView {

    private static final String TAG = "TextView";

    /**
     * Built from code with no attributes, so no custom font is applied here.
     */
    public FontText(Context context) {
        super(context);
    }

    public FontText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public FontText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    /**
     * Get the TypeFace from XML attribute and sets it to the associated TextView
     *
     * @param ctx   Context of the Activity
     * @param attrs XML AttributeSet Object
     */
    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        // The value is passed on unchecked.
        String customFont = typedArray.getString(R.styleable.TextViewPlus_customFont);
        setCustomFont(ctx, customFont);
        // Recycled only after the string is read; the array must not be used afterwards.
        typedArray.recycle();
    }

    /**
     * Gets the font object and sets it to the TextView
     *
     * @param ctx   Context of the activity
     * @param asset Name of the font asset
     * @return boolean indicating whether font was successfully set.
     */
    public boolean setCustomFont(Context ctx, String asset) {
        boolean flag = true;
        // Any failure leaves the current typeface unchanged, is logged, and makes the method
        // return false.
        try {
            Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), asset);
            setTypeface(typeface);
        } catch (Exception e) {
            flag = false;
            Log.e(TAG, "Could not get typeface: " + e.getMessage());

        }
        return flag;
    }
}
