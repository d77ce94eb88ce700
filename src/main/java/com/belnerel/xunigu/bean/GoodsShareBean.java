/*
 * Response carrying one shareable item, with url, img, title and content strings all nested under
 * data. getData returns null while the data object has never been filled in.
 */
package com.belnerel.xunigu.bean;

public class GoodsShareBean {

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

        private String url;
        private String img;
        private String title;
        private String content;

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
