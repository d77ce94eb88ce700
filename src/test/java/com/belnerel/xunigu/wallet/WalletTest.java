/*
 * Tests the wallet screens for seeded users of the test server: balance figures, points transfer
 * to a user found by phone, the area ranking, the price chart fed by StockPresenter, and shares
 * transfer to a district near the device. Expected values come either from seed data written into
 * the assertions or from the same API the screens use, read back after the screen acts. Device
 * location is set through Robolectric's LocationManager and a Geocoder reached through
 * AMapLocationClient. The district that Geocoder returns is the one the transfer screen's picker
 * preselects.
 */
package com.belnerel.xunigu.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.bean.RankingBean;
import com.belnerel.xunigu.bean.StatisticsBean;
import com.belnerel.xunigu.bean.WalletBean;
import com.belnerel.xunigu.contract.StatisticsView;
import com.belnerel.xunigu.presenter.StockPresenter;
import com.belnerel.xunigu.ui.wallet.BalanceActivity;
import com.belnerel.xunigu.ui.wallet.PointsActivity;
import com.belnerel.xunigu.ui.wallet.RankingActivity;
import com.belnerel.xunigu.ui.wallet.shares.SharesRecordActivity;
import com.belnerel.xunigu.ui.wallet.shares.TransferSharesActivity;
import com.belnerel.xunigu.widget.LineChartHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;

/** Balance, points, ranking, price chart, shares transfer. */
public class WalletTest extends WalletTestBase {

    @Test
    public void balanceShowsTodayYesterdayAndTotalIncome() {
        signInAs("wx-openid-demo", "13800000001");
        BalanceActivity a = open(BalanceActivity.class, new Intent());
        waitFor(() -> !text(a, R.id.txv_all_income).isEmpty());
        // seed income of the demo user: today 12.50 + 8.00, yesterday 30.00, three days ago 120.00
        assertEquals("20.50", text(a, R.id.txv_today_income));
        assertEquals("30.00", text(a, R.id.txv_yesterday_income));
        // The total adds all four seeds, 20.50 + 30.00 + 120.00 = 170.50, so the income from three
        // days ago shows only there.
        assertEquals("170.50", text(a, R.id.txv_all_income));
        assertEquals("张三的钱包", text(a, R.id.txv_teamName));
    }

    @Test
    public void pointsMoveToTheRecipientFoundByPhone() {
        signInAs("wx-openid-demo", "13800000001");
        String wangwu = server.login("wx-openid-wangwu", "13800000003");
        double mine = Double.parseDouble(user("u_integral"));
        // The recipient's points are read with their own token through apiAs, from the "data"
        // member of the reply.
        double theirs = Double.parseDouble(apiAs(wangwu, "userinfo").getAsJsonObject("data").get("u_integral").getAsString());
        PointsActivity a = open(PointsActivity.class, new Intent());

        // an unknown phone finds nobody, so there is no one to transfer to
        type(a, R.id.edt_phone, "13899999999");
        type(a, R.id.edt_number, "10");
        tap(a.findViewById(R.id.btn_sure));
        // The phone 13899999999 belongs to no one, so even a valid amount of 10 is refused with
        // "转入的对象不存在".
        assertEquals("转入的对象不存在", toast());

        type(a, R.id.edt_phone, "13800000003");
        waitFor(() -> text(a, R.id.txv_teamName).equals("王五"));
        // more than the user holds is refused before any request
        type(a, R.id.edt_number, String.valueOf(mine + 1));
        tap(a.findViewById(R.id.btn_sure));
        assertEquals("请输入正确的转出数量", toast());
        // a lone dot is no amount either
        type(a, R.id.edt_number, ".");
        tap(a.findViewById(R.id.btn_sure));
        assertEquals("请输入正确的转出数量", toast());
        // None of the refused taps changed the sender's balance.
        assertEquals(mine, Double.parseDouble(user("u_integral")), 0.001);
        // a phone changed to one nobody has no longer has the one found before
        type(a, R.id.edt_phone, "13899999999");
        settle();
        tap(a.findViewById(R.id.btn_sure));
        assertEquals("转入的对象不存在", toast());

        type(a, R.id.edt_phone, "13800000003");
        settle();
        type(a, R.id.edt_number, "25");
        tap(a.findViewById(R.id.btn_sure));
        waitFor(a::isFinishing);
        assertEquals("转赠成功", toast());
        // Both sides are compared within 0.001, since the points arrive as strings parsed to
        // double: the sender is down by 25 and the recipient up by 25.
        assertEquals(mine - 25, Double.parseDouble(user("u_integral")), 0.001);
        assertEquals(theirs + 25, Double.parseDouble(apiAs(wangwu, "userinfo").getAsJsonObject("data")
                .get("u_integral").getAsString()), 0.001);
    }

    @Test
    public void rankingListsAreasWithPriceAndChange() {
        signInAs("wx-openid-demo", "13800000001");
        JsonArray ranking = api("stockpat").getAsJsonArray();
        RankingActivity a = open(RankingActivity.class, new Intent());
        waitFor(() -> adapter(a).getData().size() == ranking.size());
        for (int i = 0; i < ranking.size(); i++) {
            JsonObject r = ranking.get(i).getAsJsonObject();
            // The rank text is the 1-based position, and the change gets "%" appended to the
            // server's value.
            assertEquals(String.valueOf(i + 1), row(a, i, R.id.txv_ranking));
            assertEquals(r.get("stock_name").getAsString(), row(a, i, R.id.txv_name));
            assertEquals(r.get("stock_price").getAsString(), row(a, i, R.id.txv_price));
            assertEquals(r.get("stock_hundred").getAsString() + "%", row(a, i, R.id.txv_up));
        }
        // The seed puts 南山区 at the top.
        assertEquals("南山区", row(a, 0, R.id.txv_name));
    }

    /** The chart keeps what LineChartHelper gives it. */
    static class Chart extends LineChart {
        /**
         * Stays null until the helper calls setData, which is what the test waits on.
         */
        LineData data;

        Chart(Context context) {
            super(context);
        }

        @Override
        public void setData(LineData data) {
            // The superclass is called first, so the chart itself still takes the data.
            super.setData(data);
            this.data = data;
        }
    }

    private StatisticsView chartView; // the presenter holds its view weakly

    @Test
    public void priceChartShowsTheAreasPricesByDate() {
        signInAs("wx-openid-demo", "13800000001");
        Application app = RuntimeEnvironment.getApplication();
        Chart chart = new Chart(app);
        LineChartHelper helper = new LineChartHelper(chart);
        StockPresenter presenter = new StockPresenter(app);
        // Only showStatistics does work, handing the data to the helper; both error callbacks
        // throw AssertionError with what they were given.
        presenter.attachView(chartView = new StatisticsView() {
            @Override public void showStatistics(StatisticsBean bean) { helper.showData(bean.getData()); }
            @Override public void showWallet(WalletBean bean) { }
            @Override public void showRanking(RankingBean bean) { }
            @Override public void showError(String message) { throw new AssertionError(message); }
            @Override public void showLoading() { }
            @Override public void hideLoading() { }
            @Override public void showServerError() { throw new AssertionError("server error"); }
        });
        presenter.loadStatistics("110105");
        waitFor(() -> chart.data != null);

        JsonArray days = api("stocksort", "address", "110105").getAsJsonArray();
        // The seed for area 110105 has seven days. Each point's value is that day's price, and the
        // x-axis label at the same index is that day's date.
        assertEquals(7, chart.data.getDataSets().get(0).getValues().size());
        for (int i = 0; i < days.size(); i++) {
            JsonObject day = days.get(i).getAsJsonObject();
            assertEquals(day.get("price").getAsFloat(), chart.data.getDataSets().get(0).getValues().get(i).getY(), 0.001);
            assertEquals(day.get("date").getAsString(), chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis()));
        }
        // The left axis labels values as percent: 13.2f formats as "13.2%".
        assertEquals("13.2%", chart.getAxisLeft().getValueFormatter().getFormattedValue(13.2f, chart.getAxisLeft()));
    }

    /** The device is in this district (Robolectric's LocationManager and Geocoder). */
    private void locateIn(String province, String city, String district) {
        // Both location permissions are granted and GPS is enabled with a last known fix, and the
        // Geocoder is given the one address to return for it.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.92);
        fix.setLongitude(116.41);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        ((ShadowGeocoder) Shadow.extract(AMapLocationClient.getGeocoder(app))).setFromLocation(Collections.singletonList(address));
    }

    /** Opens the city picker and confirms what it preselected. */
    private static void pickTarget(TransferSharesActivity a) {
        // Confirms the picker without moving it, so the target becomes whatever it preselected.
        tap(a.findViewById(R.id.txv_target));
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /**
     * Searches depth first and returns the first TextView, buttons included, whose text equals
     * label, or null when none does.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void sharesMoveToTheDistrictPickedNearTheUser() {
        signInAs("wx-openid-lisi", "13800000002");
        locateIn("北京市", "北京市", "东城区");
        TransferSharesActivity a = open(TransferSharesActivity.class, new Intent());
        // The location shown, 黄浦区 at ¥15.00, is the area the shares come from, not the 东城区 the
        // device was placed in.
        waitFor(() -> text(a, R.id.txv_location).equals("黄浦区"));
        assertEquals("¥600.00", text(a, R.id.txv_localPrice));
        assertEquals("黄浦区股价：¥15.00", text(a, R.id.txv_integral));

        pickTarget(a);
        // The picker preselects the device's district 东城区, whose price then shows.
        waitFor(() -> text(a, R.id.txv_balance).equals("东城区股价：¥12.50"));
        assertEquals("东城区", text(a, R.id.txv_target));

        tap(a.findViewById(R.id.btn_sure));
        waitFor(a::isFinishing);
        // After the transfer the wallet's code is 110101, and the record screen opened from the
        // finished activity lists the one move from 黄浦区 to 东城区.
        assertEquals("110101", api("wallet").getAsJsonObject().get("code").getAsString());
        SharesRecordActivity record = follow(a, SharesRecordActivity.class);
        waitFor(() -> adapter(record).getData().size() == 1);
        assertEquals("黄浦区", row(record, 0, R.id.txv_shares_location));
        assertEquals("东城区", row(record, 0, R.id.txv_shares_target));
    }

    @Test
    public void sharesStayWhenTheTargetIsTheOwnArea() {
        signInAs("wx-openid-wangwu", "13800000003");
        locateIn("北京市", "北京市", "东城区");
        TransferSharesActivity a = open(TransferSharesActivity.class, new Intent());
        // This user's area is also 东城区, the district the device is placed in, so the preselected
        // target equals the current area.
        waitFor(() -> text(a, R.id.txv_location).equals("东城区"));
        pickTarget(a);
        tap(a.findViewById(R.id.btn_sure));
        // The refusal comes on the tap itself: no activity starts and turnList stays empty, so no
        // transfer was made.
        assertEquals("目标区域不能与当前区域相同", toast());
        // The target's price still loads after the refusal.
        waitFor(() -> text(a, R.id.txv_balance).equals("东城区股价：¥12.50"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(api("turnList").getAsJsonArray().size() == 0);
    }
}
