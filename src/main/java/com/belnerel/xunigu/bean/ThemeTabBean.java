/*
 * Response listing entries that each carry only a t_name string, wrapped in the usual status code
 * and info text.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class ThemeTabBean {

    private int code;
    private String info;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String t_name;

        public String getT_name() {
            return t_name;
        }
    }
}
