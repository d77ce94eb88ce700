/*
 * Response with one order's full detail: its ids, order_people, shou_phone and order_address, the
 * ShopsBean list, money strings and several time strings. All of it is read-only through getters.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class OrderInfoBean {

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

        private int order_id;
        private String order_bianhao;
        private String order_people;
        private String shou_phone;
        private String order_address;
        /**
         * shops reuses ShopsBean, the same entry type used by OrderBean and SureOrderBean, so a
         * change to that type affects all three.
         */
        private List<ShopsBean> shops;
        private String u_code;
        /**
         * freight, count_money and integral are strings, so a total built from them has to parse
         * each one first.
         */
        private String freight;
        private String count_money;
        private String integral;
        private String start;
        /**
         * count_down, money_time, fahuo_time and add_time stay as received strings, with no
         * parsing or time zone handling here.
         */
        private String count_down;
        private String money_time;
        private String fahuo_time;
        private String add_time;
        /**
         * The field named order is a String inside the order detail, and getOrder returns that
         * string, not an order object.
         */
        private String order;
        private String remark;

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_bianhao() {
            return order_bianhao;
        }

        public String getOrder_people() {
            return order_people;
        }

        public String getShou_phone() {
            return shou_phone;
        }

        public String getOrder_address() {
            return order_address;
        }

        public List<ShopsBean> getShops() {
            return shops;
        }

        public String getU_code() {
            return u_code;
        }

        public String getFreight() {
            return freight;
        }

        public String getCount_money() {
            return count_money;
        }

        public String getIntegral() {
            return integral;
        }

        public String getStart() {
            return start;
        }

        public String getCount_down() {
            return count_down;
        }

        public String getMoney_time() {
            return money_time;
        }

        public String getFahuo_time() {
            return fahuo_time;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getOrder() {
            return order;
        }

        public String getRemark() {
            return remark;
        }
    }
}
