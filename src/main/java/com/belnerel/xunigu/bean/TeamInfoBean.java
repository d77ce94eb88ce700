/*
 * Response with three nested levels: the reply, a data object holding ordinary, creation and
 * director strings, and a list of member entries.
 */
package com.belnerel.xunigu.bean;

import java.util.List;

public class TeamInfoBean {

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

        private String ordinary;
        private String creation;
        private String director;
        private List<ListBean> list;

        public String getOrdinary() {
            return ordinary;
        }

        public String getCreation() {
            return creation;
        }

        public String getDirector() {
            return director;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Each list entry has u_img, u_name and u_phone strings and u_class as an int. ListBean is
         * static, so an entry holds no reference to the data object around it.
         */
        public static class ListBean {

            private String u_img;
            private String u_name;
            private int u_class;
            private String u_phone;

            public String getU_img() {
                return u_img;
            }

            public String getU_name() {
                return u_name;
            }

            public int getU_class() {
                return u_class;
            }

            public String getU_phone() {
                return u_phone;
            }
        }
    }
}
