/*
 * Response carrying three balance figures, for today, yesterday and overall. All three are
 * strings, so any sum or comparison first has to parse them and deal with text that is not a
 * number.
 */
package com.belnerel.xunigu.bean;

public class BalanceBean {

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

        private String balanceToday;
        private String balanceYesterday;
        private String balanceAll;

        public String getBalanceToday() {
            return balanceToday;
        }

        public String getBalanceYesterday() {
            return balanceYesterday;
        }

        public String getBalanceAll() {
            return balanceAll;
        }
    }
}
