/*
 * Response listing entries with a head image, user_name, user_connent text, create_time and an int
 * comment_level. create_time stays a string as received, with no date parsing here.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class EvaluateListBean {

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

        private String user_head_img;
        private String user_name;
        private String user_connent;
        private String create_time;
        /**
         * comment_level is an int, and its range is not checked anywhere in this class.
         */
        private int comment_level;

        public String getUser_head_img() {
            return user_head_img;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_connent() {
            return user_connent;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getComment_level() {
            return comment_level;
        }
    }
}
