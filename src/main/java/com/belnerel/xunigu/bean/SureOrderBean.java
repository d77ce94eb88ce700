/*
 * Response with one order's summary: an int order_id, a list of ShopsBean entries, and freight,
 * count_money and remark as strings. These fields are a subset of OrderInfoBean's detail fields,
 * with the same names and types.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class SureOrderBean {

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
        private List<ShopsBean> shops;
        private String freight;
        private String count_money;
        private String remark;

        public int getOrder_id() {
            return order_id;
        }

        public List<ShopsBean> getShops() {
            return shops;
        }

        public String getFreight() {
            return freight;
        }

        public String getCount_money() {
            return count_money;
        }

        public String getRemark() {
            return remark;
        }
    }
}
