package com.belnerel.xunigu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.app.TestGlobalApplication;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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
        // Every test starts as the same demo user, so that user's server state is shared between
        // tests.
        token = server.login("wx-openid-demo", "13800000001");
        // This is the same prefs key and Bearer form the app's requests read their token from.
        GlobalApplication.getPrefs().putString("Authorization", "Bearer " + token);
    }

    /** Signs in a new user of the test's own: no cart, orders or addresses yet. */
    protected void signInNewUser() {
        // The openid is new on each call. The phone is 139 plus 10000000 to 99999998, always eight
        // digits, so eleven in all.
        token = server.login("wx-" + UUID.randomUUID(), "139" + (10000000 + (int) (Math.random() * 89999999)));
        GlobalApplication.getPrefs().putString("Authorization", "Bearer " + token);
    }

    /** Calls /api/name on the shop server as the signed-in user; answers the envelope's data (fails on another code). */
    protected JsonElement api(String name, Object... params) {
        JsonObject answer = apiAs(token, name, params);
        // These tests expect code 200. Any other code fails with the whole envelope in the
        // message.
        if (answer.get("code").getAsInt() != 200) throw new AssertionError(name + ": " + answer);
        return answer.get("data");
    }

    /** The whole envelope /api/name answers the user of this token, whatever its code. */
    protected JsonObject apiAs(String token, String name, Object... params) {
        FormBody.Builder form = new FormBody.Builder();
        // params are name and value pairs. An odd count throws, and each value is sent as
        // String.valueOf.
        for (int i = 0; i < params.length; i += 2) form.add((String) params[i], String.valueOf(params[i + 1]));
        Request request = new Request.Builder().url(server.baseUrl() + "/api/" + name)
                .header("Authorization", "Bearer " + token).post(form.build()).build();
        // A fresh OkHttpClient is used, not the app's OkGo client or its timeouts. The response is
        // closed after its body is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for half a second, so that answers with nothing to wait for land. */
    public static void settle() {
        // settle always takes the full half second, since nothing ends it sooner.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until done holds; the app's requests answer on other threads. */
    public static void waitFor(BooleanSupplier done) {
        // The limit is ten seconds. done is checked after each idle pass, and the loop sleeps 20ms
        // between passes.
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
