/*
 * Response whose data holds order_id as a String. SubmitOrderBean and SureOrderBean hold order_id
 * as an int instead.
 */
package com.belnerel.xunigu.bean;

public class DoOrderBean {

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

        private String order_id;

        public String getOrder_id() {
            return order_id;
        }
    }
}
