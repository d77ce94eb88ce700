/*
 * Opens the details screen of goods 1 before each test and checks its content, the reviews block,
 * adding to the cart, buying now, sharing and the service contact. The screen is torn down through
 * its controller after each test. buyPopup taps a bottom button and then the plus in the popup it
 * opens. inCart reads the server cart so counts can be compared before and after.
 */
package com.belnerel.xunigu.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.EvaluateListBean;
import com.belnerel.xunigu.ui.ScreenTest;
import com.belnerel.xunigu.ui.cart.EvaluateListActivity;
import com.belnerel.xunigu.widget.ServiceDialog;
import com.belnerel.xunigu.widget.SharePopup;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class DetailsTest extends ScreenTest {
    private ActivityController<DetailsActivity> controller;
    private DetailsActivity details;

    @Before
    public void openRice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("GoodId", 1);
        controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        details = controller.get();
        // Waits for the goods title, so every test starts with the details loaded.
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.txv_title).equals("有机五常大米 5kg"));
    }

    @After
    public void close() {
        // Runs pause, stop and destroy in the platform's order, ending this screen's lifecycle
        // before the next test opens another.
        controller.pause().stop().destroy();
    }

    private String text(int id) {
        return text(details.getWindow().getDecorView(), id);
    }

    @Test
    public void detailsShowGoodsDescriptionAndFirstReviewsAndCheckMoreOpensTheList() {
        assertEquals("东北黑土地，粒粒饱满", text(R.id.txv_simple));
        assertEquals("¥59.90", text(R.id.txv_price));
        assertEquals("¥89.00", text(R.id.txv_oldPrice));
        assertEquals("运费：¥0.00 (全国包邮)", text(R.id.txv_freight));
        // Stock is matched as any whole number of pieces rather than a fixed count.
        assertTrue(text(R.id.txv_stock).matches("库存：\\d+件"));
        assertEquals("分享赚¥6.00", text(R.id.tex_award));
        // The description reaches the WebView as HTML data, so the test looks for its paragraph
        // inside the last loaded data.
        assertTrue(shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("<p>五常稻花香，当季新米。</p>"));
        View reviews = details.findViewById(R.id.recyclerView);
        assertEquals(2, rows(reviews).size());
        assertEquals("米很香，煮粥特别好喝", ((EvaluateListBean.DataBean) rows(reviews).get(0)).getUser_connent());

        tap(row(reviews, 0).findViewById(R.id.txv_checkMore));
        Intent list = nextStarted();
        assertEquals(EvaluateListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen gets the id under GoodsId, while the details screen was opened with
        // GoodId.
        assertEquals(1, list.getIntExtra("GoodsId", 0));
    }

    private static PopupWindow popup() {
        // Returns the most recently shown popup in the app, the one just opened by a tap.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private View buyPopup(int button, int plusTaps) {
        tap(details.findViewById(button));
        View popup = popup().getContentView();
        // Each plus goes through tap, so the click guard does not drop repeated taps.
        for (int i = 0; i < plusTaps; i++) tap(popup.findViewById(R.id.imv_plus));
        return popup;
    }

    private long inCart(int goodsId) throws Exception {
        for (JsonElement row : api("getShopCartList").getAsJsonArray()) {
            JsonObject r = row.getAsJsonObject();
            // Returns goods_num for the first cart line with this goods id, or 0 when the goods is
            // not in the cart, so a first add still compares against the value from before.
            if (r.get("goods_id").getAsInt() == goodsId) return r.get("goods_num").getAsLong();
        }
        return 0;
    }

    @Test
    public void addToCartPutsTheChosenCountInTheServersCart() throws Exception {
        long before = inCart(1);
        View popup = buyPopup(R.id.btn_cart, 2);
        // The count starts at 1, so two plus taps show 3 and the cart must grow by 3.
        assertEquals("3", text(popup, R.id.txv_number));
        tap(popup.findViewById(R.id.btn_cart));
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 3, inCart(1));
    }

    @Test
    public void buyNowPlacesAnOrderAndOpensItsConfirmation() throws Exception {
        // another details screen closing leaves this one's bus events
        Robolectric.buildActivity(DetailsActivity.class, details.getIntent()).setup().pause().stop().destroy();
        // One plus tap from 1 orders a count of 2, which is read back from the server by the order
        // id in the started intent.
        View popup = buyPopup(R.id.btn_buy, 1);
        tap(popup.findViewById(R.id.btn_buy));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent order = nextStarted();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        JsonObject line = api("confirmOrder", "order_id", order.getIntExtra("OrderId", 0))
                .getAsJsonObject().getAsJsonArray("shops").get(0).getAsJsonObject();
        assertEquals(1, line.get("goods_id").getAsInt());
        assertEquals(2, line.get("goods_num").getAsInt());
    }

    @Test
    public void shareOffersWeChatAndSharesAndServiceShowsTheContact() {
        // Grants the permissions the share path asks for so it reaches the share call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS);
        tap(details.findViewById(R.id.txv_share));
        waitFor(() -> popup() instanceof SharePopup);
        PopupWindow share = popup();
        assertTrue(share.isShowing());
        tap(share.getContentView().findViewById(R.id.txv_share_weChat));
        // Choosing WeChat closes the popup, and the share's success is checked through the
        // expected log line.
        assertFalse(share.isShowing());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("分享成功...")));

        tap(details.findViewById(R.id.txv_service));
        // The service button shows a ServiceDialog, whose WeChat id and phone number are read from
        // its window.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ServiceDialog);
        Dialog service = ShadowDialog.getLatestDialog();
        assertEquals("xunigu-kefu", text(service.getWindow().getDecorView(), R.id.txv_wechat));
        assertEquals("4008001234", text(service.getWindow().getDecorView(), R.id.txv_phone));
    }
}
