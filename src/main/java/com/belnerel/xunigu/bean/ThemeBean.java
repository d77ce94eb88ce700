/*
 * Response listing entries that each carry only an img_url string, wrapped in the usual status
 * code and info text.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class ThemeBean {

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

        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
