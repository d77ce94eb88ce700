/*
 * Response with just a status code and info text and no data payload.
 */
package com.belnerel.xunigu.bean;

public class AddAddressBean {

    private int code;
    private String info;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
