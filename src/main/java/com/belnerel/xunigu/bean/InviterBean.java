/*
 * Response whose data has the same fields as GoodsShareBean's data except that img is replaced by
 * qr_url. All four values are plain strings.
 */
package com.belnerel.xunigu.bean;

public class InviterBean {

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

        private String qr_url;
        private String url;
        private String title;
        private String content;

        public String getQr_url() {
            return qr_url;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
