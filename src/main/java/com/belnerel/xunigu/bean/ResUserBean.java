/*
 * Response with a status code and info text only.
 */
package com.belnerel.xunigu.bean;

public class ResUserBean {

    private int code;
    private String info;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
