/*
 * Response whose data holds procedures and integral as strings, so any rate or amount computed
 * from them needs parsing first.
 */
package com.belnerel.xunigu.bean;

public class RatioBean {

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

        private String procedures;
        private String integral;

        public String getProcedures() {
            return procedures;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
