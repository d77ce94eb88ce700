// Stand-in for lljjcoder citypickerview (bean.CityBean): a city's area code, name and districts.
package com.lljjcoder.bean;

import java.util.ArrayList;

public class CityBean {
    private String id;
    private String name;
    private ArrayList<DistrictBean> cityList = new ArrayList<>();

    public String getId() { return id; }
    public String getName() { return name; }
    public ArrayList<DistrictBean> getCityList() { return cityList; }
}
