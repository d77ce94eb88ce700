/*
 * Response whose data holds first and uid as ints and access_token as a string, next to the status
 * code and info text.
 */
package com.belnerel.xunigu.bean;

public class LoginSessionBean {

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
         * first is an int rather than a boolean, so tests on it compare numbers.
         */
        private int first;
        private int uid;
        private String access_token;

        public int getFirst() {
            return first;
        }

        public int getUid() {
            return uid;
        }

        public String getAccess_token() {
            return access_token;
        }
    }
}
