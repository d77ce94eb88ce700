package com.belnerel.xunigu.bean;

import java.util.List;

public class AddressInfoBean {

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

        private int r_id;
        private String r_name;
        private String r_phone;
        private String r_address;
        private String r_detailed;

        public int getR_id() {
            return r_id;
        }

        public String getR_name() {
            return r_name;
        }

        public String getR_phone() {
            return r_phone;
        }

        public String getR_address() {
            return r_address;
        }

        public String getR_detailed() {
            return r_detailed;
        }
    }
}
