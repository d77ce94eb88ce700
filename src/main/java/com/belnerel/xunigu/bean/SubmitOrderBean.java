/*
 * Response whose data holds order_id as an int, unlike DoOrderBean, where it is a String.
 */
package com.belnerel.xunigu.bean;

public class SubmitOrderBean {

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

        private int order_id;

        public int getOrder_id() {
            return order_id;
        }
    }
}
