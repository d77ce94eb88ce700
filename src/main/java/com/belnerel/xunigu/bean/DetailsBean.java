/*
 * Holds one response with an int status code, an info string and a single DataBean payload that
 * describes one goods item, including a banner list and a list of comments. The class does no
 * parsing or checking itself. Every field starts at its Java default (0 or null) and keeps it
 * until a setter fills it or something writes the field by name.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class DetailsBean {

    /**
     * Status code of the response; nothing here gives any value a meaning, so callers decide which
     * codes count as success.
     */
    private int code;
    private String info;
    /**
     * Null until setData is called, so on a fresh bean getData().getG_title() throws
     * NullPointerException.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Payload for one goods item. Field names keep their underscored form, so any mapping that
     * binds by field name ties each field to the key of the same name, and renaming a field
     * changes that binding.
     */
    public static class DataBean {

        private int g_id;
        private String g_title;
        private String g_simple;
        /**
         * Prices are kept as Strings, like most numeric-looking values here, so a caller must
         * parse them before any arithmetic; "12.50" needs Double.parseDouble or BigDecimal, and a
         * null or empty value throws there.
         */
        private String g_price;
        private String g_new_price;
        private String g_kuaidi;
        private String g_gift;
        private String g_feng;
        private String g_content;
        private String sort;
        private String give_money;
        private String give_integral;
        /**
         * g_id, goods_num and u_class are the only int fields in the payload, and each defaults to
         * 0 when never set.
         */
        private int goods_num;
        private int u_class;
        /**
         * List of Strings that stays null when never set, so code that iterates it must check for
         * null first.
         */
        private List<String> g_banner;
        private String kuaidi_content;
        /**
         * Reuses EvaluateListBean.DataBean as its element type rather than a type of its own, so a
         * change to that class changes what this list holds.
         */
        private List<EvaluateListBean.DataBean> comments;

        public int getG_id() {
            return g_id;
        }

        public void setG_id(int g_id) {
            this.g_id = g_id;
        }

        public String getG_title() {
            return g_title;
        }

        public void setG_title(String g_title) {
            this.g_title = g_title;
        }

        public String getG_simple() {
            return g_simple;
        }

        public void setG_simple(String g_simple) {
            this.g_simple = g_simple;
        }

        public String getG_price() {
            return g_price;
        }

        public void setG_price(String g_price) {
            this.g_price = g_price;
        }

        public String getG_new_price() {
            return g_new_price;
        }

        public void setG_new_price(String g_new_price) {
            this.g_new_price = g_new_price;
        }

        public String getG_kuaidi() {
            return g_kuaidi;
        }

        public void setG_kuaidi(String g_kuaidi) {
            this.g_kuaidi = g_kuaidi;
        }

        public String getG_gift() {
            return g_gift;
        }

        public void setG_gift(String g_gift) {
            this.g_gift = g_gift;
        }

        public String getG_feng() {
            return g_feng;
        }

        public void setG_feng(String g_feng) {
            this.g_feng = g_feng;
        }

        public String getG_content() {
            return g_content;
        }

        public void setG_content(String g_content) {
            this.g_content = g_content;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getGive_money() {
            return give_money;
        }

        public void setGive_money(String give_money) {
            this.give_money = give_money;
        }

        public String getGive_integral() {
            return give_integral;
        }

        public void setGive_integral(String give_integral) {
            this.give_integral = give_integral;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(int goods_num) {
            this.goods_num = goods_num;
        }

        public int getU_class() {
            return u_class;
        }

        public void setU_class(int u_class) {
            this.u_class = u_class;
        }

        public List<String> getG_banner() {
            return g_banner;
        }

        public void setG_banner(List<String> g_banner) {
            this.g_banner = g_banner;
        }

        public String getKuaidi_content() {
            return kuaidi_content;
        }

        public void setKuaidi_content(String kuaidi_content) {
            this.kuaidi_content = kuaidi_content;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made through the returned
         * list show up in this bean.
         */
        public List<EvaluateListBean.DataBean> getComments() {
            return comments;
        }

        public void setComments(List<EvaluateListBean.DataBean> comments) {
            this.comments = comments;
        }
    }
}
