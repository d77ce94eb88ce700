/*
 * Builds ShapeButtons from attribute sets under Robolectric and inspects the GradientDrawable each
 * sets as its background: corner radius, stroke width, stroke colour and fill colour. A second
 * button built with no attributes checks the default fill.
 */
package com.belnerel.sdk.weight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.belnerel.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ShapeButtonTest {
    @Test
    public void drawsFillAndStrokeAtLayoutSize() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radius, "10dp").addAttribute(R.attr.stroke, "2dp")
                .addAttribute(R.attr.buttonColor, "#ff0000").addAttribute(R.attr.strokeColor, "#00ff00")
                .build();
        ShapeButton button = new ShapeButton(RuntimeEnvironment.getApplication(), attrs);
        GradientDrawable bg = (GradientDrawable) button.getBackground();
        // Under xhdpi the density is 2, so a 10dp radius becomes 20 px and a 2dp stroke becomes 4
        // px in the next assertion.
        assertEquals(20f, bg.getCornerRadius(), 0f);
        assertEquals(4, shadowOf(bg).getStrokeWidth());
        assertEquals(0xff00ff00, shadowOf(bg).getStrokeColor());
        // Six-digit colours parse as opaque ARGB, so #ff0000 becomes 0xffff0000.
        assertEquals(0xffff0000, bg.getColor().getDefaultColor());
        // without buttonColor the fill is clear
        ShapeButton plain = new ShapeButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // 0 is fully transparent: the fill when buttonColor is absent.
        assertEquals(0, ((GradientDrawable) plain.getBackground()).getColor().getDefaultColor());
    }
}
