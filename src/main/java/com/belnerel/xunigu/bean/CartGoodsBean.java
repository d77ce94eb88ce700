/*
 * Response listing cart entries; their prices are strings, so totals need parsing.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class CartGoodsBean {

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

        private int cart_id;
        private String goods_title;
        private String goods_feng;
        private String goods_new_price;
        private String goods_old_price;
        private int goods_num;
        /**
         * check starts false on each entry. Along with goods_num it is one of only two fields with
         * setters, so these two can change on the client after parsing.
         */
        private boolean check;

        public int getCart_id() {
            return cart_id;
        }

        public String getGoods_title() {
            return goods_title;
        }

        public String getGoods_feng() {
            return goods_feng;
        }

        public String getGoods_new_price() {
            return goods_new_price;
        }

        public String getGoods_old_price() {
            return goods_old_price;
        }

        public int getGoods_num() {
            return goods_num;
        }

        /**
         * This changes only the object in memory; nothing in this class sends the new count
         * anywhere.
         */
        public void setGoods_num(int goods_num) {
            this.goods_num = goods_num;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
