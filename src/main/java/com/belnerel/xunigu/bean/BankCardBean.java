/*
 * Response listing bank card entries under the status code and info text.
 */
package com.belnerel.xunigu.bean;

import java.io.Serializable;
import java.util.List;

public class BankCardBean {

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

    /**
     * Only the entry class is Serializable, so a single card can be put in an Intent or Bundle
     * while the outer response cannot.
     */
    public static class DataBean implements Serializable {

        private int b_id;
        private String backname;
        private String name;
        private String back;
        private String b_time;

        public int getB_id() {
            return b_id;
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

        public String getB_time() {
            return b_time;
        }
    }
}
