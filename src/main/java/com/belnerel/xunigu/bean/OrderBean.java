/*
 * Response listing orders, each with an int order_id, order_bianhao, add_time, count_money and
 * start as strings, and a list of ShopsBean entries.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class OrderBean {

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

        private int order_id;
        private String order_bianhao;
        private String add_time;
        private String count_money;
        private String start;
        /**
         * shops stays null unless it is filled in, so loops over it need a null check. The same
         * entry type also appears in OrderInfoBean and SureOrderBean.
         */
        private List<ShopsBean> shops;

        public int getOrder_id() {
            return order_id;
        }

        public String getOrder_bianhao() {
            return order_bianhao;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getCount_money() {
            return count_money;
        }

        public String getStart() {
            return start;
        }

        public List<ShopsBean> getShops() {
            return shops;
        }
    }
}
