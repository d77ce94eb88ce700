/*
 * Robolectric tests of the loading dialog and status overlay provided by BaseAppCompatActivity and
 * BaseLazyFragment. They use minimal subclasses that inflate fragment_order_page and name its
 * recyclerView as the loading target. Each test turns loading on and off and checks the latest
 * dialog's showing state. It then shows a status with text or an icon plus a click listener,
 * clicks the icon, and clears the status. The clicks list records which listeners fired. Clearing
 * the status must leave the original target as the frame's first child again.
 */
package com.belnerel.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnerel.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StatusViewsTest {
    public static class Screen extends BaseAppCompatActivity {
        @Override protected void handleExtras(Bundle extras) { }
        @Override protected int getLayoutId() { return R.layout.fragment_order_page; }
        @Override protected void initViews() { }
        @Override protected View getLoadingTargetView() { return findViewById(R.id.recyclerView); }
    }

    public static class Page extends BaseLazyFragment {
        @Override protected void initViews() { }
        @Override protected int getLayoutId() { return R.layout.fragment_order_page; }
        @Override protected void loadData() { }
        @Override protected void onFragmentVisible() { }
        @Override protected void onFragmentInvisible() { }
        @Override protected View getLoadingTargetView() { return findView(R.id.recyclerView); }
    }

    private final List<String> clicks = new ArrayList<>();

    /**
     * Returns a listener that appends name to clicks, so the final list shows exactly which
     * listeners ran and in what order.
     */
    private View.OnClickListener click(String name) {
        return v -> clicks.add(name);
    }

    @Test
    public void activityShowsLoadingAndMessageOverTarget() {
        Screen s = Robolectric.buildActivity(Screen.class).setup().get();
        // getLatestDialog answers the most recently created dialog, which is taken here to be the
        // loading dialog.
        s.setLoading(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        s.setLoading(false);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View target = s.findViewById(R.id.recyclerView);
        ViewGroup frame = s.findViewById(R.id.frame);
        // A shown status is expected to place a message text and icon inside the view with id
        // frame, which also holds the target.
        s.setStatusWithAction(true, "no network", android.R.drawable.ic_delete, click("action"));
        assertEquals("no network", ((TextView) frame.findViewById(R.id.message_info)).getText().toString());
        assertEquals(android.R.drawable.ic_delete, shadowOf(((ImageView) frame.findViewById(R.id.message_icon)).getDrawable()).getCreatedFromResId());
        // The click goes to the icon view, which is expected to carry the action listener.
        frame.findViewById(R.id.message_icon).performClick();
        // Hiding passes empty text, icon 0 and a null listener. The assertions after it expect the
        // overlay gone and only the target left in frame.
        s.setStatusWithAction(false, "", 0, null);
        assertSame(target, frame.getChildAt(0));
        assertEquals(1, frame.getChildCount());
        // One recorded click shows that the action listener ran once and that hiding did not
        // trigger it.
        assertEquals("[action]", clicks.toString());
    }

    @Test
    public void fragmentShowsButtonAndIconOverTarget() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Page page = new Page();
        // commitNow attaches the fragment synchronously, so its view exists for the lines that
        // follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The fragment's root view acts as the frame, with the target as its first child.
        ViewGroup frame = (ViewGroup) page.getView();
        View target = frame.getChildAt(0);
        page.setLoading(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        page.setLoading(false);
        // Shows a status with a button label, whose click is recorded as button.
        page.setStatusWithButton(true, "retry", android.R.drawable.ic_menu_rotate, click("button"));
        assertEquals("retry", ((TextView) frame.findViewById(R.id.message_info)).getText().toString());
        frame.findViewById(R.id.message_icon).performClick();
        // A second status shown over the first replaces the icon and listener, so the next click
        // records icon rather than button.
        page.setStatusWithIcon(true, android.R.drawable.ic_delete, click("icon"));
        assertEquals(android.R.drawable.ic_delete, shadowOf(((ImageView) frame.findViewById(R.id.message_icon)).getDrawable()).getCreatedFromResId());
        frame.findViewById(R.id.message_icon).performClick();
        page.setStatusWithIcon(false, 0, null);
        // After hiding, the target is again the root's first child.
        assertSame(target, frame.getChildAt(0));
        // The order button then icon confirms that each click reached the listener current at that
        // moment.
        assertEquals("[button, icon]", clicks.toString());
    }
}
