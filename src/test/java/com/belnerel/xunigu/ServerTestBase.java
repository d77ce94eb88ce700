package com.belnerel.xunigu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.app.TestGlobalApplication;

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
}
