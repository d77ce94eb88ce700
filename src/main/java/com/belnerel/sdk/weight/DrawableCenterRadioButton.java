/*
 * Moves a radio button's left or right compound drawable, together with its text, toward the
 * horizontal center, then lets the normal drawing run. A left drawable gets new bounds inside the
 * view, while a right drawable shifts the whole canvas, so the text and every icon move as one.
 */
package com.belnerel.sdk.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.Gravity;

public class DrawableCenterRadioButton extends AppCompatRadioButton {
    private static final String TAG = "DrawableCenterRadioButton";

    public DrawableCenterRadioButton(Context context) {
        super(context);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                // 居中显示时，把左侧图标和文字整体移到中间
                int offsetX;
                if (getGravity() == Gravity.CENTER) {
                    // Half of the width the icon and text leave free. For example, width 300, icon
                    // 40 and text 100 give (300 - 40 - 100) / 2 = 80, so the icon spans 80 to 120.
                    // Any gravity other than exactly CENTER leaves it at 0.
                    offsetX = (int) (getWidth() - drawableLeft.getIntrinsicWidth() - getPaint().measureText(getText().toString())) / 2;
                } else {
                    offsetX = 0;
                }
                drawableLeft.setBounds(offsetX, 0, drawableLeft.getIntrinsicWidth() + offsetX, drawableLeft.getIntrinsicHeight());
            }
            Drawable drawableRight = drawables[2];
            if (drawableRight != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableRight.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Text 100, icon 40 and padding 10 make a 150-wide body, so in a 300-wide view
                // everything shifts right by 75.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        // Runs last so the superclass draws with the bounds and translation set above.
        super.onDraw(canvas);
    }
}
