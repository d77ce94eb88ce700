/*
 * Response whose data holds weixin and phone strings. The phone value is not format-checked
 * anywhere in this class.
 */
package com.belnerel.xunigu.bean;

public class ServiceBean {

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

        private String weixin;
        private String phone;

        public String getWeixin() {
            return weixin;
        }

        public String getPhone() {
            return phone;
        }
    }
}
