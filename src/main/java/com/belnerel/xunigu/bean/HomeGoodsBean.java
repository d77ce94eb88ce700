/*
 * Response listing goods entries. SearchBean extends this class, so any change to these fields
 * also changes the shape of the search reply.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class HomeGoodsBean {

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

        private int g_id;
        private String g_feng;
        private String g_title;
        private String g_simple;
        /**
         * g_new_price and give_money are strings, so any arithmetic on them needs parsing and a
         * plan for text that is not a number.
         */
        private String g_new_price;
        private String give_money;

        public int getG_id() {
            return g_id;
        }

        public String getG_feng() {
            return g_feng;
        }

        public String getG_title() {
            return g_title;
        }

        public String getG_simple() {
            return g_simple;
        }

        public String getG_new_price() {
            return g_new_price;
        }

        public String getGive_money() {
            return give_money;
        }
    }
}
