// Stand-in for lljjcoder citypickerview (bean.ProvinceBean): a province's area code, name and cities.
package com.lljjcoder.bean;

import java.util.ArrayList;

public class ProvinceBean {
    private String id;
    private String name;
    private ArrayList<CityBean> cityList = new ArrayList<>();

    public String getId() { return id; }
    public String getName() { return name; }
    public ArrayList<CityBean> getCityList() { return cityList; }
}
