/*
 * Response listing entries with of_img, of_name, of_address and of_phone strings, wrapped in the
 * usual status code and info text. Each entry is read-only through getters.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class ShopBean {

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

        private String of_img;
        private String of_name;
        private String of_address;
        private String of_phone;

        public String getOf_img() {
            return of_img;
        }

        public String getOf_name() {
            return of_name;
        }

        public String getOf_address() {
            return of_address;
        }

        public String getOf_phone() {
            return of_phone;
        }
    }
}
