/*
 * Draws a filled circle with an outer ring behind the view's text. draw builds two anti-aliased
 * paints from the colors stored by setStrokeColor and setSolidColor. It paints a stroke-colored
 * disc, then a smaller solid disc inset by strokeWidth, and only then lets TextView draw the text
 * on top. Until the setters are called, both colors are 0 (fully transparent) and the ring width
 * is 0.
 */
package obrimex.indianrailway.pnrstatus.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView") // Just to stop Android Studio complaining.
public class CircularTextView extends TextView {
    /**
     * Held in pixels, already converted from dp by setStrokeWidth.
     */
    private float strokeWidth;
    int strokeColor;
    int solidColor;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void draw(Canvas canvas) {

        Paint circlePaint = new Paint();
        circlePaint.setColor(solidColor);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        Paint circleStrokePaint = new Paint();
        circleStrokePaint.setColor(strokeColor);
        circleStrokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);


        int height = this.getHeight();
        int width = this.getWidth();

        // Takes the larger side so the circle covers the whole view; a view 40 tall and 100 wide
        // gives diameter 100 and radius 50, centred at (50, 50).
        int diameter = height > width ? height : width;

        int radius = diameter / 2;

        // Forces both dimensions to the diameter so later layouts match the circle drawn here.
        this.setHeight(diameter);
        this.setWidth(diameter);

        canvas.drawCircle(radius, radius, radius, circleStrokePaint);
        // The inner disc is strokeWidth pixels smaller in radius, so only a ring of strokeColor
        // that wide stays visible around it.
        canvas.drawCircle(radius, radius, radius - strokeWidth, circlePaint);


        // Called last so the text is painted over both circles rather than hidden beneath them.
        super.draw(canvas);
    }


    public void setStrokeWidth(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts dp to pixels with the screen density; 2 dp at density 3.0 becomes 6 px.
        strokeWidth = (float) dp * scale;
    }

    public void setStrokeColor(String color) {
        // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for text it cannot parse.
        strokeColor = Color.parseColor(color);
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
    }

}
