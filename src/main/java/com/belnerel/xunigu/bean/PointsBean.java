/*
 * Response whose data holds img and name strings beside the status code and info text. Nothing
 * here checks that img is a usable image reference.
 */
package com.belnerel.xunigu.bean;

public class PointsBean {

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

        private String img;
        private String name;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }
    }
}
