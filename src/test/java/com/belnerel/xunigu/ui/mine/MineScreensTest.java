/*
 * Robolectric checks of the invite, message, offline-shop and team screens, built on
 * MineTestBase's signed-in user and its api, user and failNext helpers. The share screens get a
 * recording UMShareListener in their shareListener field. shareToWeChat then grants permissions,
 * opens the share popup, taps WeChat and checks that WeChat was recorded. Each test builds its
 * activity and waits for the server data. It then checks rows, taps and the intents that start.
 */
package com.belnerel.xunigu.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.UserPrefs;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Invite, messages, offline shops, team. */
public class MineScreensTest extends MineTestBase {

    /**
     * Holds the platforms whose share reported a result. JUnit makes a new test instance for each
     * test method, so the list starts empty in every test.
     */
    private final List<SHARE_MEDIA> shared = new ArrayList<>();

    /**
     * Only onResult records anything. Starting, failing and cancelling a share leave the list
     * unchanged.
     */
    private final UMShareListener recorder = new UMShareListener() {
        public void onStart(SHARE_MEDIA platform) {
        }

        public void onResult(SHARE_MEDIA platform) {
            shared.add(platform);
        }

        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /** The user allows what the share asks for, then taps WeChat in the share popup. */
    private void shareToWeChat(android.view.View share) {
        // All nine permissions are granted on the application shadow before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS);
        share.performClick();
        // The one-element array lets the lambda store the popup it finds.
        PopupWindow[] popup = new PopupWindow[1];
        waitFor(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        popup[0].getContentView().findViewById(R.id.txv_share_weChat).performClick();
        // Only the first recorded share is checked, which is enough because each test shares once.
        assertEquals(SHARE_MEDIA.WEIXIN, shared.get(0));
    }

    @Test
    public void inviteShowsQrCodeAndCodeAndShares() throws Exception {
        String code = user().get("u_code").getAsString();
        // The code is put into the prefs, and the screen is expected to show the same value.
        UserPrefs.setCode(code);
        // before the QR data has loaded there is nothing to share
        failNext("qrcode");
        InviteActivity offline = Robolectric.buildActivity(InviteActivity.class).setup().get();
        settle();
        tap(offline.findViewById(R.id.relativeLayout));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        // The recorder is set before any share tap, so the WeChat result reaches it.
        activity.shareListener = recorder;
        assertEquals(code, ((TextView) activity.findViewById(R.id.txv_invite_code)).getText().toString());
        ImageView qr = activity.findViewById(R.id.imv_qrCode);
        waitFor(() -> qr.getDrawable() != null);
        shareToWeChat(activity.findViewById(R.id.relativeLayout));
    }

    @Test
    public void messagesListAndLookExpandsAndMarksRead() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list).size() == 3);
        assertEquals("春季活动", text(row(list, 0), R.id.txv_title));
        TextView content = row(list, 0).findViewById(R.id.txv_content);
        // The content view's selected state shows whether the message is expanded. Tapping "look"
        // toggles it.
        assertFalse(content.isSelected());

        row(list, 0).findViewById(R.id.txv_look).performClick();
        assertTrue(content.isSelected());
        // After the first look, the server reports the first message's start as 2.
        waitFor(() -> api("newList").getAsJsonArray().get(0).getAsJsonObject().get("start").getAsInt() == 2);
        row(list, 0).findViewById(R.id.txv_look).performClick();
        assertFalse(content.isSelected());
    }

    @Test
    public void offlineShopsListAndDialOnlyValidPhones() {
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list).size() == 3);
        assertEquals("虚拟股体验店（东城店）", text(row(list, 0), R.id.txv_name));

        row(list, 0).findViewById(R.id.txv_phone).performClick();
        // The first shop's phone is refused and no dial screen starts. The third shop's phone
        // opens ACTION_DIAL.
        assertNull(nextStarted());
        row(list, 2).findViewById(R.id.txv_phone).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13912345678"), dial.getData());
    }

    @Test
    public void teamCountsSharesAndListsMembersByKind() throws Exception {
        signIn();
        TeamActivity team = Robolectric.buildActivity(TeamActivity.class).setup().get();
        team.shareListener = recorder;
        TextView members = team.findViewById(R.id.txv_teamNum);
        // The team totals are expected as 3 in all, 2 direct and 0 in the third group.
        waitFor(() -> "3人".equals(members.getText().toString()));
        assertEquals("2人", ((TextView) team.findViewById(R.id.txv_teamDirect)).getText().toString());
        assertEquals("0人", ((TextView) team.findViewById(R.id.txv_teamMeeting)).getText().toString());
        shareToWeChat(team.findViewById(R.id.relativeLayout));

        tap(team.findViewById(R.id.relativeLayout_teamDirect));
        // The direct-members entry sends Type 6, and the total entry opens TeamInfoActivity with
        // Type 2.
        assertEquals(6, nextStarted().getIntExtra("Type", 0));
        tap(team.findViewById(R.id.relativeLayout_teamNum));
        Intent opened = nextStarted();
        assertEquals(TeamInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("Type", 0));

        TeamInfoActivity info = Robolectric.buildActivity(TeamInfoActivity.class, opened).setup().get();
        XTabLayout tabs = info.findViewById(R.id.tab_goods);
        RecyclerView list = info.findViewById(R.id.recyclerView);
        // Three tabs appear, and the first tab lists 2 members. Selecting the second tab narrows
        // the list to one member.
        waitFor(() -> tabs.getTabCount() == 3 && rows(list).size() == 2);
        assertEquals("普通(2)", tabs.getTabAt(0).getText().toString());
        tabs.getTabAt(1).select();
        waitFor(() -> rows(list).size() == 1);
        assertEquals("李四", text(row(list, 0), R.id.txv_name));
        row(list, 0).findViewById(R.id.imv_call).performClick();
        assertEquals(Uri.parse("tel:13800000002"), nextStarted().getData());
    }
}
