/*
 * Covers the address screens for a new user. In the list, a tap makes an address the default and a
 * swipe deletes it. The add/edit form checks its fields, and the map picker feeds a place back
 * into the form. Addresses are made and read directly through the address api (act 1 to add, 3 to
 * delete, 4 to list), so each check compares the screen with the server. The map test uses the
 * shadowed location manager and geocoder, so places come from the place helper.
 */
package com.belnerel.xunigu.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocationClient;
import com.belnerel.xunigu.R;
import com.belnerel.xunigu.app.AppConstants;
import com.belnerel.xunigu.ui.ScreenTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The address list, adding or editing an address, picking a place on the map. */
public class AddressActivityTest extends ScreenTest {

    @Before
    public void newUser() {
        signInNewUser();
    }

    private JsonArray addresses() throws IOException {
        return api("address", "act", 4).getAsJsonArray();
    }

    private int addAddress(String name, String detail) throws IOException {
        // Adds with is_default 2, then looks the new address up by name to return its r_id,
        // failing the test if the name is missing.
        api("address", "act", 1, "r_name", name, "r_phone", "13912345678", "r_address", "北京市东城区", "r_detailed", detail, "is_default", 2);
        JsonArray all = addresses();
        for (int i = 0; i < all.size(); i++)
            if (all.get(i).getAsJsonObject().get("r_name").getAsString().equals(name)) return all.get(i).getAsJsonObject().get("r_id").getAsInt();
        throw new AssertionError(name);
    }

    @Test
    public void listTapMakesDefaultAndSwipeDeletes() throws Exception {
        addAddress("王五", "长安街1号");
        int second = addAddress("赵六", "王府井2号");
        ActivityController<AddressActivity> screen = Robolectric.buildActivity(AddressActivity.class).setup();
        RecyclerView rows = screen.get().findViewById(R.id.recyclerView);
        // Row 1 is the second address added, shown as area followed by detail.
        assertEquals("北京市东城区王府井2号", text(row(rows, 1), R.id.txv_address));

        // Tapping row 1 makes it the default. The server then lists it first, and the screen moves
        // it to row 0 with the default mark.
        row(rows, 1).performClick();
        waitFor(() -> "设置默认地址成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(second, addresses().get(0).getAsJsonObject().get("r_id").getAsInt());
        waitFor(() -> text(row(rows, 0), R.id.txv_name).equals("赵六"));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.imv_def).getVisibility());

        // the swipe, as ItemTouchHelper reports it to its callback
        ItemTouchHelper helper = (ItemTouchHelper) rows.getItemDecorationAt(0);
        // ItemTouchHelper keeps its callback in a private field, which is read by reflection so
        // onSwiped can be called as a finished swipe would call it.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(rows.getChildViewHolder(row(rows, 0)), ItemTouchHelper.END);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, addresses().size());
        assertEquals("王五", addresses().get(0).getAsJsonObject().get("r_name").getAsString());
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && text(row(rows, 0), R.id.txv_name).equals("王五"));

        // deleted elsewhere, the last address leaves the list when the screen shows again
        api("address", "act", 3, "r_id", addresses().get(0).getAsJsonObject().get("r_id").getAsInt());
        // Pause then resume makes the screen reload. With no addresses the data list is empty, but
        // the adapter still counts one row: its empty view.
        screen.pause().resume();
        waitFor(() -> rows(rows).isEmpty());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /**
     * Sets the form's four text fields; the area field is set as an EditText too.
     */
    private static void fill(AddAddressActivity a, String name, String phone, String area, String detail) {
        ((EditText) a.findViewById(R.id.edt_name)).setText(name);
        ((EditText) a.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.txv_addressSet)).setText(area);
        ((EditText) a.findViewById(R.id.edt_addressInfo)).setText(detail);
    }

    private static void save(AddAddressActivity a) {
        // tap waits out the click guard, so repeated saves in one test each count. The wait ends
        // on either outcome: a started screen on success or a toast on refusal.
        tap(a.findViewById(R.id.btn_add));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void addThenEditAnAddress() throws IOException {
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        fill(add, "王五", "13912345678", "北京市东城区", "长安街1号");
        save(add);
        // A successful save opens the address list and finishes the form.
        assertEquals(AddressActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(add.isFinishing());
        JsonObject saved = addresses().get(0).getAsJsonObject();
        assertEquals("13912345678", saved.get("r_phone").getAsString());
        assertEquals("长安街1号", saved.get("r_detailed").getAsString());

        // An AddId extra puts the form in edit mode, which loads the saved fields before they can
        // be changed.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("AddId", saved.get("r_id").getAsInt());
        AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
        waitFor(() -> text(a, R.id.edt_name).equals("王五"));
        assertEquals("北京市东城区", text(a, R.id.txv_addressSet));
        ((EditText) a.findViewById(R.id.edt_addressInfo)).setText("长安街9号");
        save(a);
        // Saving an edit updates the one address instead of adding a second.
        assertEquals(1, addresses().size());
        assertEquals("长安街9号", addresses().get(0).getAsJsonObject().get("r_detailed").getAsString());
    }

    @Test
    public void emptyFieldOrBadPhoneIsRefusedBeforeAnyRequest() throws IOException {
        AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // Each case breaks one field: an empty name, a 7-digit phone, then an empty detail. Each
        // is refused with its own toast, nothing is started, and the server stays without
        // addresses.
        fill(a, "", "13912345678", "北京市东城区", "长安街1号");
        save(a);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        fill(a, "王五", "1391234", "北京市东城区", "长安街1号");
        save(a);
        assertEquals("请填写正确的手机信息", ShadowToast.getTextOfLatestToast());
        fill(a, "王五", "13912345678", "北京市东城区", "");
        save(a);
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, addresses().size());
    }

    private static Address place(String name) {
        // Builds a geocoder result whose shown text is locality, sub-locality and feature name, as
        // the asserts below read it.
        Address p = new Address(Locale.CHINA);
        p.setFeatureName(name);
        p.setLocality("北京市");
        p.setSubLocality("东城区");
        p.setPostalCode("110101");
        p.setLatitude(39.9087);
        p.setLongitude(116.3975);
        return p;
    }

    @Test
    public void placePickedOnTheMapFillsTheAddress() {
        Context app = RuntimeEnvironment.getApplication();
        // Grants the permissions the location client asks for, so it goes ahead to the simulated
        // fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_APN_SETTINGS);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        // Feeds the fix to the location manager and the place list to the shadowed geocoder used
        // by the map screen.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(place("天安门广场")));

        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        form.findViewById(R.id.imv_add).performClick();
        ShadowActivity.IntentForResult open = shadowOf(form).getNextStartedActivityForResult();
        // The form opens the map for a result with CODE_110, and the map answers with the same
        // code below.
        assertEquals(AppConstants.CODE_110, open.requestCode);
        MapActivity map = Robolectric.buildActivity(MapActivity.class, open.intent).setup().get();
        RecyclerView rows = map.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("北京市东城区天安门广场", text(row(rows, 0), R.id.txv_add));
        // a failed search keeps the list
        shadowOf(AMapLocationClient.getGeocoder(app)).setErrorMessage("offline");
        ((SearchView) map.findViewById(R.id.searchView)).setQuery("故宫", true);
        // After the failing search settles, the earlier place must still head the list. The error
        // is cleared below so the next search can succeed.
        settle();
        assertEquals("北京市东城区天安门广场", text(row(rows, 0), R.id.txv_add));
        shadowOf(AMapLocationClient.getGeocoder(app)).setErrorMessage(null);

        shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(place("故宫博物院")));
        ((SearchView) map.findViewById(R.id.searchView)).setQuery("故宫", true);
        waitFor(() -> text(row(rows, 0), R.id.txv_add).equals("北京市东城区故宫博物院"));
        // Tapping the place finishes the map with its result, which is handed back to the form by
        // hand through receiveResult.
        row(rows, 0).performClick();
        assertTrue(map.isFinishing());
        assertEquals(AppConstants.CODE_110, shadowOf(map).getResultCode());
        shadowOf(form).receiveResult(open.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("北京市东城区故宫博物院", text(form, R.id.txv_addressSet));
    }
}
