/*
 * Response listing banner entries. Each entry holds a b_img string, a b_url string and b_type
 * stored as an int.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class BannerBean {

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

        private String b_img;
        private int b_type;
        private String b_url;

        public String getB_img() {
            return b_img;
        }

        /**
         * Because b_type is an int, any choice made on it compares numbers rather than text.
         */
        public int getB_type() {
            return b_type;
        }

        public String getB_url() {
            return b_url;
        }
    }
}
