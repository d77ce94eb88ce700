/*
 * Holds a response with an int status code, an info string and a list of DataBean records. Each
 * record pairs before-and-after values: code with new_code, num with new_num and area_name with
 * new_area_name. It also has its own ids, t_num and a time string. Nothing is computed or
 * validated; the classes only store what is set.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class SharesRecordBean {

    private int code;
    private String info;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record. Its code field is a String separate from the outer class's int code, so
     * getCode() on the outer bean and getCode() on a record return different things.
     */
    public static class DataBean {

        /**
         * tl_id and u_id are the only int fields in a record and default to 0 when unset.
         */
        private int tl_id;
        private int u_id;
        private String num;
        private String t_num;
        private String code;
        private String new_code;
        private String new_num;
        /**
         * Stored as raw text and never parsed here, so its format is whatever the setter was
         * given.
         */
        private String tl_time;
        private String area_name;
        private String new_area_name;

        public int getTl_id() {
            return tl_id;
        }

        public void setTl_id(int tl_id) {
            this.tl_id = tl_id;
        }

        public int getU_id() {
            return u_id;
        }

        public void setU_id(int u_id) {
            this.u_id = u_id;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getT_num() {
            return t_num;
        }

        public void setT_num(String t_num) {
            this.t_num = t_num;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getNew_code() {
            return new_code;
        }

        public void setNew_code(String new_code) {
            this.new_code = new_code;
        }

        public String getNew_num() {
            return new_num;
        }

        public void setNew_num(String new_num) {
            this.new_num = new_num;
        }

        public String getTl_time() {
            return tl_time;
        }

        public void setTl_time(String tl_time) {
            this.tl_time = tl_time;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getNew_area_name() {
            return new_area_name;
        }

        public void setNew_area_name(String new_area_name) {
            this.new_area_name = new_area_name;
        }
    }
}
