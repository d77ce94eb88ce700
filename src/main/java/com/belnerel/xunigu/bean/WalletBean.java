/*
 * Response whose data holds area_name, my_money, gu_price and proportion, all as strings, so money
 * figures need parsing before any arithmetic.
 */
package com.belnerel.xunigu.bean;

public class WalletBean {

    private int code;
    private String info;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This code is a String that is separate from the outer int code, so getData().getCode()
         * and getCode() return different things.
         */
        private String code;
        private String area_name;
        private String my_money;
        private String gu_price;
        private String proportion;

        public String getCode() {
            return code;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getMy_money() {
            return my_money;
        }

        public String getGu_price() {
            return gu_price;
        }

        public String getProportion() {
            return proportion;
        }
    }
}
