package com.belnerel.xunigu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends ScreenTest {

    @Test
    public void startOpensHomeTabAndANewerVersionShowsUpdateDialogWhoseCloseExits() {
        server.setVersion("1.0.7", "1.新增积分商城\\n2.修复已知问题");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本 V1.0.7", ((TextView) dialog.findViewById(R.id.txv_title)).getText().toString());
            assertEquals("1.新增积分商城\n2.修复已知问题", ((TextView) dialog.findViewById(R.id.txv_content)).getText().toString());
            dialog.findViewById(R.id.imv_close).performClick();
            assertTrue(main.isFinishing());
        } finally {
            server.setVersion("1.0.6", "1.修复已知问题\\n2.优化购物体验");
        }
    }

    @Test
    public void expiredOrMissingTokenClearsPrefsAndOpensLogin() {
        for (String auth : new String[]{"Bearer expired-token", null}) {
            GlobalApplication.getPrefs().clear();
            if (auth != null) GlobalApplication.getPrefs().putString("Authorization", auth);
            GlobalApplication.getPrefs().putString("Avatar", "keep?");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("", GlobalApplication.getPrefs().getString("Authorization"));
            assertEquals("", GlobalApplication.getPrefs().getString("Avatar"));
            assertEquals("登录状态失效", ShadowToast.getTextOfLatestToast());
        }
    }
}
