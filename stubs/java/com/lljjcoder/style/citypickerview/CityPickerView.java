// Stand-in for lljjcoder citypickerview (style.citypickerview.CityPickerView): a dialog with one
// NumberPicker wheel per level (province, city, district) over the region list shipped in
// stubs/resources/citypicker/regions.json (ids are area codes, as the shop server uses them);
// confirm answers the picked beans to the OnCityItemClickListener, cancel calls onCancel.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private Context context;
    private List<ProvinceBean> provinces = new ArrayList<>();
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
        try (InputStreamReader reader = new InputStreamReader(
                CityPickerView.class.getClassLoader().getResourceAsStream("citypicker/regions.json"), "UTF-8")) {
            provinces = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() { }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("city picker regions missing", e);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a bottom Dialog of NumberPicker wheels; the library uses a PopupWindow of its own
     * wheel views, which also apply the visible-item count and shadow settings that this stub
     * ignores.
     */
    public void showCityPicker() {
        int levels = config.getWheelType().ordinal() + 1;
        final NumberPicker provinceWheel = new NumberPicker(context);
        final NumberPicker cityWheel = new NumberPicker(context);
        final NumberPicker districtWheel = new NumberPicker(context);
        List<String> names = new ArrayList<>();
        for (ProvinceBean p : provinces) names.add(p.getName());
        fill(provinceWheel, names, config.getDefaultProvinceName(), config.isProvinceCyclic());
        fillCities(cityWheel, districtWheel, provinceWheel.getValue(), config.getDefaultCityName(), config.getDefaultDistrict());
        provinceWheel.setOnValueChangedListener((picker, old, value) -> fillCities(cityWheel, districtWheel, value, null, null));
        cityWheel.setOnValueChangedListener((picker, old, value) ->
                fillDistricts(districtWheel, pick(provinces.get(provinceWheel.getValue()).getCityList(), value), null));

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(config.getTitleBackgroundColor()));
        TextView cancel = text(config.getCancelTextSize(), config.getCancelTextColor(), "取消");
        TextView title = text(config.getTitleTextSize(), "#000000", config.getTitle());
        TextView confirm = text(config.getConfirmTextSize(), config.getConfirmTextColor(), "确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        NumberPicker[] pickers = {provinceWheel, cityWheel, districtWheel};
        for (int i = 0; i < levels; i++) wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!config.isShowBackground()) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onCancel();
        });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            ProvinceBean province = provinces.get(provinceWheel.getValue());
            CityBean city = levels < 2 ? null : pick(province.getCityList(), cityWheel.getValue());
            DistrictBean district = levels < 3 || city == null ? null : pick(city.getCityList(), districtWheel.getValue());
            if (listener != null) listener.onSelected(province, city, district);
        });
        dialog.show();
    }

    private void fillCities(NumberPicker cityWheel, NumberPicker districtWheel, int province, String city, String district) {
        List<CityBean> cities = provinces.get(province).getCityList();
        List<String> names = new ArrayList<>();
        for (CityBean c : cities) names.add(c.getName());
        fill(cityWheel, names, city, config.isCityCyclic());
        fillDistricts(districtWheel, pick(cities, cityWheel.getValue()), district);
    }

    private void fillDistricts(NumberPicker districtWheel, CityBean city, String district) {
        List<String> names = new ArrayList<>();
        if (city != null) for (DistrictBean d : city.getCityList()) names.add(d.getName());
        fill(districtWheel, names, district, config.isDistrictCyclic());
    }

    private static void fill(NumberPicker wheel, List<String> names, String selected, boolean cyclic) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, names.size() - 1));
        wheel.setDisplayedValues(names.isEmpty() ? new String[]{""} : names.toArray(new String[0]));
        wheel.setWrapSelectorWheel(cyclic);
        wheel.setValue(Math.max(0, names.indexOf(selected)));
    }

    private static <T> T pick(List<T> list, int index) {
        return list.isEmpty() ? null : list.get(Math.min(index, list.size() - 1));
    }

    private TextView text(int sizeSp, String color, String value) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
