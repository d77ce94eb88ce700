// Stand-in for lljjcoder citypickerview (citywheel.CityConfig): the picker dialog's settings.
package com.lljjcoder.citywheel;

public class CityConfig {
    public enum WheelType { PRO, PRO_CITY, PRO_CITY_DIS }

    String title = "选择地区", titleBackgroundColor = "#E9E9E9", confirmTextColor = "#0000FF", cancelTextColor = "#000000";
    int titleTextSize = 18, confirmTextSize = 16, cancelTextSize = 16, visibleItems = 5, lineHeight = 3;
    WheelType wheelType = WheelType.PRO_CITY_DIS;
    boolean showBackground = true, provinceCyclic = true, cityCyclic = true, districtCyclic = true;
    /**
     * visibleItems, lineColor, lineHeight, drawShadows and showGAT are only stored, and no wheel
     * in this stub reads them. The library's own wheel applies them.
     */
    boolean drawShadows = true, showGAT;
    String province, city, district, lineColor = "#C7C7C7";

    public String getTitle() { return title; }
    public String getTitleBackgroundColor() { return titleBackgroundColor; }
    public String getConfirmTextColor() { return confirmTextColor; }
    public String getCancelTextColor() { return cancelTextColor; }
    public int getTitleTextSize() { return titleTextSize; }
    public int getConfirmTextSize() { return confirmTextSize; }
    public int getCancelTextSize() { return cancelTextSize; }
    public WheelType getWheelType() { return wheelType; }
    public boolean isShowBackground() { return showBackground; }
    public boolean isProvinceCyclic() { return provinceCyclic; }
    public boolean isCityCyclic() { return cityCyclic; }
    public boolean isDistrictCyclic() { return districtCyclic; }
    public String getDefaultProvinceName() { return province; }
    public String getDefaultCityName() { return city; }
    public String getDefaultDistrict() { return district; }

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder title(String value) { config.title = value; return this; }
        public Builder titleTextSize(int value) { config.titleTextSize = value; return this; }
        public Builder titleBackgroundColor(String value) { config.titleBackgroundColor = value; return this; }
        public Builder confirTextColor(String value) { config.confirmTextColor = value; return this; }
        public Builder confirmTextSize(int value) { config.confirmTextSize = value; return this; }
        public Builder cancelTextColor(String value) { config.cancelTextColor = value; return this; }
        public Builder cancelTextSize(int value) { config.cancelTextSize = value; return this; }
        public Builder setCityWheelType(WheelType value) { config.wheelType = value; return this; }
        public Builder showBackground(boolean value) { config.showBackground = value; return this; }
        public Builder visibleItemsCount(int value) { config.visibleItems = value; return this; }
        public Builder province(String value) { config.province = value; return this; }
        public Builder city(String value) { config.city = value; return this; }
        public Builder district(String value) { config.district = value; return this; }
        public Builder provinceCyclic(boolean value) { config.provinceCyclic = value; return this; }
        public Builder cityCyclic(boolean value) { config.cityCyclic = value; return this; }
        public Builder districtCyclic(boolean value) { config.districtCyclic = value; return this; }
        public Builder drawShadows(boolean value) { config.drawShadows = value; return this; }
        public Builder setLineColor(String value) { config.lineColor = value; return this; }
        public Builder setLineHeigh(int value) { config.lineHeight = value; return this; }
        public Builder setShowGAT(boolean value) { config.showGAT = value; return this; }
        public CityConfig build() { return config; }
    }
}
