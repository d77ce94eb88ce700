/*
 * Response with one withdrawal record: ta_num, ta_time, end_time, backname, back and content as
 * strings, and start as an int.
 */
package com.belnerel.xunigu.bean;

public class WithdrawInfoBean {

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

        private String ta_num;
        private String ta_time;
        private String end_time;
        private String backname;
        private String back;
        private String content;
        /**
         * start is an int here but a String in WithdrawRecordBean, even though both classes carry
         * backname and back, so code that handles both cannot treat start the same way.
         */
        private int start;

        public String getTa_num() {
            return ta_num;
        }

        public String getTa_time() {
            return ta_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getBackname() {
            return backname;
        }

        public String getBack() {
            return back;
        }

        public String getContent() {
            return content;
        }

        public int getStart() {
            return start;
        }
    }
}
