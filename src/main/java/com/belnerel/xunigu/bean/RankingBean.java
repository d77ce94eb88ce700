/*
 * Holds a response made of an int status code, an info string and a list of DataBean rows, each
 * naming a stock by name and id with several count and price values. Unlike DetailsBean, the
 * payload here is a list. Callers loop over getData() and must allow for it being null when
 * nothing set it.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class RankingBean {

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
     * One row of the list. stock_id is the only int; user_num, stock_num, stock_price and
     * stock_hundred are Strings, so sorting them as numbers needs parsing first, because string
     * order puts "10" before "9".
     */
    public static class DataBean {

        private String stock_name;
        private int stock_id;
        private String user_num;
        private String stock_num;
        private String stock_price;
        private String stock_hundred;

        public String getStock_name() {
            return stock_name;
        }

        public void setStock_name(String stock_name) {
            this.stock_name = stock_name;
        }

        public int getStock_id() {
            return stock_id;
        }

        public void setStock_id(int stock_id) {
            this.stock_id = stock_id;
        }

        public String getUser_num() {
            return user_num;
        }

        public void setUser_num(String user_num) {
            this.user_num = user_num;
        }

        public String getStock_num() {
            return stock_num;
        }

        public void setStock_num(String stock_num) {
            this.stock_num = stock_num;
        }

        public String getStock_price() {
            return stock_price;
        }

        public void setStock_price(String stock_price) {
            this.stock_price = stock_price;
        }

        public String getStock_hundred() {
            return stock_hundred;
        }

        public void setStock_hundred(String stock_hundred) {
            this.stock_hundred = stock_hundred;
        }
    }
}
