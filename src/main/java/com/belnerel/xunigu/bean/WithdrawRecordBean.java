/*
 * Response listing records with an int id and backname, name, back, money, create_time and start
 * as strings. backname, name and back match the field names in BankCardBean's entries.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class WithdrawRecordBean {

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

        private int id;
        private String backname;
        private String name;
        private String back;
        /**
         * money is a string, so a total over the list has to parse each entry and deal with text
         * that is not a number.
         */
        private String money;
        private String create_time;
        private String start;

        public int getId() {
            return id;
        }

        public String getBackname() {
            return backname;
        }

        public String getName() {
            return name;
        }

        public String getBack() {
            return back;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStart() {
            return start;
        }
    }
}
