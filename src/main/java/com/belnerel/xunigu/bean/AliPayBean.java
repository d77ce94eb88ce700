/*
 * Response whose data carries one string, orderstr, next to the usual status code and info text.
 */
package com.belnerel.xunigu.bean;

public class AliPayBean {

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

        private String orderstr;

        public String getOrderstr() {
            return orderstr;
        }
    }
}
