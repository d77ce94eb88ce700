package com.belnerel.xunigu;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.app.TestGlobalApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** Tests against the shop server replacement, signed in as the seed's demo user. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected final ShopServer server = TestGlobalApplication.SERVER;
    protected String token;

    @Before
    public void signIn() {
        token = server.login("wx-openid-demo", "13800000001");
        GlobalApplication.getPrefs().putString("Authorization", "Bearer " + token);
    }

    /** Runs the main looper until done holds; the app's requests answer on other threads. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the TextViews under view, in layout order; onScreen keeps only those drawn on screen. */
    public static List<String> texts(View view, boolean onScreen) {
        List<String> out = new ArrayList<>();
        if (onScreen && (!view.isShown() || !view.getGlobalVisibleRect(new Rect())))
            return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            out.addAll(texts(((ViewGroup) view).getChildAt(i), onScreen));
        return out;
    }
}
