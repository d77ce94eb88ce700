/*
 * Response whose data holds number, director, push and service, all stored as strings. Nothing
 * here converts them, so any arithmetic on them needs parsing first.
 */
package com.belnerel.xunigu.bean;

public class TeamBean {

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

        private String number;
        private String director;
        private String push;
        private String service;

        public String getNumber() {
            return number;
        }

        public String getDirector() {
            return director;
        }

        public String getPush() {
            return push;
        }

        public String getService() {
            return service;
        }
    }
}
