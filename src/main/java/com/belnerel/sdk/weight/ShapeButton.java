/*
 * Gives a text view a button background built in code: a rectangle GradientDrawable whose fill,
 * stroke and corner radius come from the ShapeButton XML attributes. The constructors read the
 * attributes into fields, and getDrawable turns those fields into one drawable. That drawable
 * becomes the background, with the text centered and the view clickable.
 */
package com.belnerel.sdk.weight;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.belnerel.sdk.R;

public class ShapeButton extends AppCompatTextView {
    private static final String TAG = "ShapeButton";

    private ColorStateList fillColors;
    private ColorStateList strokeColors;
    private float radius;
    private float strokeWidth;
    private int strokeColor;

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ShapeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);

    }

    /**
     * Without buttonColor the fill is transparent.
     */
    void initAttributes(Context context, AttributeSet attrs) {
        // Lets the view take clicks and pressed state like a button, even though it is a text
        // view.
        setClickable(true);
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.ShapeButton);
        // Radius and stroke are read with getDimension, so they are already in pixels.
        radius = attr.getDimension(R.styleable.ShapeButton_radius, 0);
        strokeWidth = attr.getDimension(R.styleable.ShapeButton_stroke, 0);
        strokeColors = attr.getColorStateList(R.styleable.ShapeButton_strokeColor);
        fillColors = attr.getColorStateList(R.styleable.ShapeButton_buttonColor);
        // Must come after the four fields above are read, since getDrawable builds from them.
        GradientDrawable gradientDrawable = getDrawable();
        // setBackground exists only from API 16, so older devices use the older setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(gradientDrawable);
        } else {
            setBackground(gradientDrawable);
        }
        setGravity(Gravity.CENTER);

        attr.recycle();
    }

    public GradientDrawable getDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        // Only the enabled-state color is taken, so the background stays one solid color whether
        // the view is pressed or disabled. A missing list gives 0, which is fully transparent.
        int fillColor = fillColors == null ? 0 : fillColors.getColorForState(new int[]{android.R.attr.state_enabled}, 0);
        if (strokeColors != null) {
            // Without a strokeColor attribute the field keeps its current value, which is 0 on the
            // first build.
            strokeColor = strokeColors.getColorForState(new int[]{android.R.attr.state_enabled}, 0);
        }

        gradientDrawable.setColor(fillColor);

        if (strokeWidth != 0) {
            // The width is rounded to whole pixels, so 2.6 becomes 3.
            gradientDrawable.setStroke(Math.round(strokeWidth), strokeColor);
        }
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds: 10 dp at density 2.75 is 27.5 + 0.5 =
        // 28 px.
        return (int) (dp * density + 0.5f);
    }

}
