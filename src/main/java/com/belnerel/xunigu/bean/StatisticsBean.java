/*
 * Response listing date and price pairs, both stored as strings. Sorting or charting by them
 * therefore needs parsing, and the list keeps whatever order it was filled in.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class StatisticsBean {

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

        private String date;
        private String price;

        public String getDate() {
            return date;
        }

        public String getPrice() {
            return price;
        }
    }
}
