/*
 * Robolectric checks of the mine tab and the settings screen for MineTestBase's signed-in user.
 * The tab test reads the profile, renames the user on the server and expects the change after a
 * pull refresh. It also applies to become customer service. The settings test uploads an avatar
 * and edits the nickname, both checked on the server, then checks where each entry leads. The
 * logout test checks that the token is cleared and that the old session stops working.
 */
package com.belnerel.xunigu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.GlobalApplication;
import com.belnerel.xunigu.app.UserPrefs;
import com.belnerel.xunigu.bean.UserInfoBean;
import com.belnerel.xunigu.ui.AboutUsActivity;
import com.belnerel.xunigu.ui.MainActivity;
import com.belnerel.xunigu.ui.home.AddressActivity;
import com.belnerel.xunigu.ui.login.LoginActivity;
import com.belnerel.xunigu.ui.wallet.BankCardActivity;
import com.belnerel.xunigu.ui.wallet.withdraw.SafePwdActivity;
import com.google.gson.Gson;
import com.rain.library.controller.PhotoPickConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The mine tab and the settings screen. */
public class MineTabTest extends MineTestBase {

    @Test
    public void mineTabShowsTheUserRefreshesFromTheServerAndApplies() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        // Worked example: for an 11-digit phone, substring(7) keeps the last four digits, and
        // those follow the prefix to form the default nickname.
        String name = "用户" + phone.substring(7);
        waitFor(() -> name.equals(text(main, R.id.txv_nickname)));
        assertEquals(phone, text(main, R.id.txv_phone));
        assertEquals("普通会员", text(main, R.id.txv_identity));
        assertEquals("积分\n0.00", text(main, R.id.txv_integral));
        assertEquals("余额\n0.00", text(main, R.id.txv_balance));

        // The rename goes through the api, not the screen, so only a refresh can bring it onto the
        // tab.
        api("updateuserinfo", "u_filds", "u_name", "u_val", "阿明");
        // Takes the refresh layout from MineFragment's own view, because other tabs may use the
        // same id.
        View mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
        ((SmartRefreshLayout) mine.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        waitFor(() -> "阿明".equals(text(main, R.id.txv_nickname)));

        main.findViewById(R.id.relativeLayout_service).performClick();
        // Confirming the dialog should set the server's u_kefu to "2" and change the state label.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "审核中".equals(text(main, R.id.txv_service_state)));
        assertEquals("2", user().get("u_kefu").getAsString());

        // a profile without a safe-code field is still saved whole
        UserPrefs.saveUserInfo(new Gson().fromJson("{\"u_name\":\"阿明\",\"u_kefu\":\"1\",\"news\":\"0\"}", UserInfoBean.DataBean.class));
        assertEquals(1, UserPrefs.getService());
    }

    @Test
    public void settingsChangeAvatarAndNicknameAndOpenTheirScreens() throws Exception {
        String name = user().get("u_name").getAsString();
        UserPrefs.setNickname(name);
        UserPrefs.setPhone(phone);
        // With setBackCode(false) the safe-password entry sends safe 1. After setBackCode(true)
        // near the end, it sends safe 2.
        UserPrefs.setBackCode(false);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(name, text(activity, R.id.txv_name));

        activity.findViewById(R.id.imv_avatar).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickConfig.PICK_CLIP_REQUEST_CODE, pick.requestCode);
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64×64 PNG is written to a temp file to act as the cropped photo. Its file URI is
            // then returned under the crop extra.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(PhotoPickConfig.EXTRA_CLIP_PHOTO, Uri.fromFile(photo).toString()));
        waitFor(() -> user().get("u_img").getAsString().startsWith("/"));
        // The server keeps its own path beginning with "/", not the local file's path.
        assertNotEquals(photo.getPath(), user().get("u_img").getAsString());
        assertEquals(name, text(activity, R.id.txv_name));

        tap(activity.findViewById(R.id.txv_name));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_nick)).setText("小明同学");
        dialog.findViewById(R.id.txv_edit).performClick();
        // Waits for both the new name on screen and the dialog closing.
        waitFor(() -> "小明同学".equals(text(activity, R.id.txv_name)) && !dialog.isShowing());
        assertEquals("小明同学", user().get("u_name").getAsString());

        // The two arrays line up: tapping entries[i] must open screens[i].
        int[] entries = {R.id.txv_address, R.id.txv_invite_code, R.id.relativeLayout_bankCard, R.id.txv_safePwd, R.id.txv_aboutUs};
        Class<?>[] screens = {AddressActivity.class, InviteActivity.class, BankCardActivity.class, SafePwdActivity.class, AboutUsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(activity.findViewById(entries[i]));
            Intent opened = nextStarted();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (screens[i] == SafePwdActivity.class) assertEquals(1, opened.getIntExtra("safe", 0));
        }
        UserPrefs.setBackCode(true);
        tap(activity.findViewById(R.id.txv_safePwd));
        assertEquals(2, nextStarted().getIntExtra("safe", 0));
    }

    @Test
    public void loggingOutSignsOutClearsThePrefsAndLeavesOnlyLogin() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.btn_logOut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda keep the intent it took.
        waitFor(() -> (opened[0] = nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), opened[0].getComponent().getClassName());
        // The login screen starts with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue((opened[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", GlobalApplication.getPrefs().getString("Authorization"));
        // Once the token is cleared, calling userinfo through api ends in an AssertionError.
        assertThrows(AssertionError.class, () -> api("userinfo"));
    }
}
