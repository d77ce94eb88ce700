/*
 * Response whose data holds one access_token string, alongside the status code and info text.
 */
package com.belnerel.xunigu.bean;

public class BindPhoneBean {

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

        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
