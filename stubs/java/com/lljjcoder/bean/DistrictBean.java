// Stand-in for lljjcoder citypickerview (bean.DistrictBean): a district's area code and name.
package com.lljjcoder.bean;

public class DistrictBean {
    private String id;
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
}
