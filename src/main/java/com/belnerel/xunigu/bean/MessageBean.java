/*
 * Response listing message entries. start is the only field with a setter, so it alone can change
 * locally after parsing while the rest stay as received.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class MessageBean {

    private int code;
    private String info;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int un_id;
        /**
         * start is an int here but a String in OrderBean and WithdrawRecordBean, so code shared
         * between them cannot compare the values in the same way.
         */
        private int start;
        private int type;
        private String title;
        private String n_time;
        private String content;

        public int getUn_id() {
            return un_id;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getN_time() {
            return n_time;
        }

        public String getContent() {
            return content;
        }
    }
}
