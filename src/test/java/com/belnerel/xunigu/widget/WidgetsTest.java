/*
 * Runs Robolectric tests that the update dialog turns a backslash-n pair into a line break and
 * that the share popup is kept per screen and dims only the window of the screen showing it.
 */
package com.belnerel.xunigu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.VersionBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity screen() {
        // Builds a bare AppCompatActivity through its lifecycle and gives it an empty FrameLayout,
        // so android.R.id.content exists as an anchor.
        Activity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.setContentView(new FrameLayout(a));
        return a;
    }

    @Test
    public void updateDialogKeepsLetterNAndBreaksAtBackslashN() {
        // After Java and JSON unescaping, the content holds a backslash followed by n as two
        // characters, and the dialog must render that pair as a newline.
        VersionBean.DataBean bean = new Gson().fromJson(
                "{\"name\":\"1.0.7\",\"content\":\"new menu\\\\nbug fixes\"}", VersionBean.DataBean.class);
        UpdateDialog dialog = new UpdateDialog(screen(), R.style.MyDialog, bean, () -> { });
        dialog.show();
        assertEquals("new menu\nbug fixes", ((TextView) dialog.findViewById(R.id.txv_content)).getText().toString());
    }

    @Test
    public void sharePopupDimsTheWindowOfTheScreenThatOpensIt() {
        Activity first = screen(), second = screen();
        SharePopup p1 = SharePopup.getInstance(first, false);
        p1.showAtBottom(first.findViewById(android.R.id.content));
        p1.dismiss();
        // Asking again for the same screen after dismiss returns the same popup, while a second
        // screen gets its own.
        assertSame(p1, SharePopup.getInstance(first, false));
        SharePopup p2 = SharePopup.getInstance(second, false);
        assertNotSame(p1, p2);
        p2.showAtBottom(second.findViewById(android.R.id.content));
        // Only the second screen's window is dimmed to 0.5, and the first keeps alpha 1.
        assertEquals(0.5f, second.getWindow().getAttributes().alpha, 0f);
        assertEquals(1f, first.getWindow().getAttributes().alpha, 0f);
    }
}
