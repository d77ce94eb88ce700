/*
 * Robolectric checks of WeChat sign-in and phone binding. signIn clears the stored prefs, then
 * sets or clears a WeChat profile in a system property that UMShareAPI reads. It taps sign-in on a
 * new LoginActivity and returns the intent that started next. An openid the server has not seen
 * leads to BindPhoneActivity. A bound openid leads to MainActivity and stores a bearer token. With
 * no profile, the app reports that WeChat is not installed. The @After method clears the property
 * so that one test's profile does not reach the next.
 */
package com.belnerel.xunigu.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.ui.MainActivity;
import com.belnerel.xunigu.ui.ScreenTest;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends ScreenTest {
    /**
     * A static counter shared by every test in the run, so each phone made by newPhone gets a
     * different suffix.
     */
    private static int users;

    @After
    public void forgetProfile() {
        System.clearProperty(UMShareAPI.PROFILE_PROPERTY);
    }

    /** Taps WeChat sign-in with this WeChat profile (none: WeChat is not installed). */
    private Intent signIn(String openId) {
        // Clearing the prefs first stops a token from an earlier sign-in from passing the
        // Authorization checks.
        GlobalApplication.getPrefs().clear();
        forgetProfile();
        // The profile is one comma-separated string holding a nickname, the openid, an image path
        // and a gender.
        if (openId != null) System.setProperty(UMShareAPI.PROFILE_PROPERTY, "小明," + openId + ",http://img/a.png,男");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.relativeLayout));
        // Without a profile nothing is expected to start, so there is nothing to wait for.
        if (openId != null) waitFor(() -> nextStartedPeek() != null);
        return nextStarted();
    }

    private static Intent nextStartedPeek() {
        // Peeking leaves the intent queued, so a later nextStarted still returns it.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static String newPhone() {
        // Worked example: "1390", then nanoTime % 10000 padded to 4 digits, then the counter
        // padded to 3. A time ending in 0427 with users at 5 gives "13900427005", which is 11
        // digits.
        return String.format("1390%04d%03d", System.nanoTime() % 10000, ++users);
    }

    @Test
    public void firstSignInBindsPhoneBoundUserGetsTokenAndNoWeChatIsRefused() throws Exception {
        Intent bind = signIn("wx-first-" + System.nanoTime());
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getIntExtra("uId", 0) > 0);
        // A first-time user is given a uId to bind but no token yet.
        assertEquals("", GlobalApplication.getPrefs().getString("Authorization"));

        Intent main = signIn("wx-openid-demo");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(GlobalApplication.getPrefs().getString("Authorization").matches("Bearer \\w+"));
        // substring(7) strips the 7-character "Bearer " prefix, so apiAs gets the bare token.
        assertTrue(apiAs(GlobalApplication.getPrefs().getString("Authorization").substring(7), "userinfo").toString().contains("\"u_phone\":\"13800000001\""));

        assertNull(signIn(null));
        assertEquals("没有安装应用", ShadowToast.getTextOfLatestToast());
    }

    private BindPhoneActivity bindScreen() {
        // A fresh openid each call makes sure the flow reaches the bind screen.
        return Robolectric.buildActivity(BindPhoneActivity.class, signIn("wx-bind-" + System.nanoTime())).setup().get();
    }

    @Test
    public void smsCodeIsSentAndCountsDownAndAShortPhoneIsRefused() {
        BindPhoneActivity screen = bindScreen();
        ((EditText) screen.findViewById(R.id.edt_phone)).setText("1390000");
        // A 7-digit number is refused on the device. The server holds no code for it and the
        // button stays enabled.
        tap(screen.findViewById(R.id.txv_getCode));
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("1390000"));
        assertTrue(screen.findViewById(R.id.txv_getCode).isEnabled());

        String phone = newPhone();
        ((EditText) screen.findViewById(R.id.edt_phone)).setText(phone);
        tap(screen.findViewById(R.id.txv_getCode));
        // The label is checked at its "59 S" countdown state, and the button is disabled while the
        // countdown runs.
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.txv_getCode).equals("59 S"));
        assertTrue(server.smsCode(phone).matches("\\d{6}"));
        assertFalse(screen.findViewById(R.id.txv_getCode).isEnabled());
    }

    @Test
    public void bindPhoneStoresTokenAndOpensMainAndAWrongCodeShowsTheReason() throws Exception {
        BindPhoneActivity screen = bindScreen();
        String phone = newPhone();
        ((EditText) screen.findViewById(R.id.edt_phone)).setText(phone);
        tap(screen.findViewById(R.id.txv_getCode));
        waitFor(() -> server.smsCode(phone) != null);
        String code = server.smsCode(phone);

        ((EditText) screen.findViewById(R.id.edt_number)).setText(code.equals("000000") ? "111111" : "000000");
        tap(screen.findViewById(R.id.btn_forget));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code starts no screen and only shows the server's reason.
        assertNull(nextStartedPeek());

        ((EditText) screen.findViewById(R.id.edt_number)).setText(code);
        tap(screen.findViewById(R.id.btn_forget));
        waitFor(() -> nextStartedPeek() != null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(apiAs(GlobalApplication.getPrefs().getString("Authorization").substring(7), "userinfo").toString().contains("\"u_phone\":\"" + phone + "\""));
    }
}
