/*
 * Holds a user-profile response: an int status code, an info string and one DataBean with the
 * user's fields. Every DataBean field is a String, including ones that look like counts or
 * amounts, so nothing is parsed or checked on the way in. Callers convert values when they need
 * numbers. Both classes override toString to print every field, and the outer toString pulls in
 * the inner one through string concatenation, so the whole object reads as one string.
 */
package com.belnerel.xunigu.bean;

public class UserInfoBean {

    /**
     * Status code; this bean gives no value any meaning.
     */
    private int code;
    private String info;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Concatenation calls data.toString() when data is set and prints "null" when it is not, so
     * this never throws for a missing payload; the result looks like UserInfoBean{code=1,
     * data=DataBean{...}, info='ok'}.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "code=" + code +
                ", data=" + data +
                ", info='" + info + '\'' +
                '}';
    }

    /**
     * The user record. All twenty fields are Strings, and their names keep the underscored form.
     */
    public static class DataBean {

        private String u_phone;
        private String u_name;
        private String u_img;
        private String u_sex;
        private String parent_code;
        private String u_back;
        /**
         * Values such as u_integral, u_money and u_goods_num stay as text, so a caller that sums
         * them must parse first: "100" and "50" joined as Strings give "10050", while parsed they
         * give 150.
         */
        private String u_integral;
        private String u_gupiao;
        private String u_money;
        /**
         * A String here but an int in DetailsBean.DataBean, so the two cannot be assigned to each
         * other without conversion.
         */
        private String u_class;
        /**
         * parent_code and u_parent_id are separate fields, and nothing here keeps them consistent
         * with each other.
         */
        private String u_parent_id;
        private String u_code;
        private String u_backcode;
        private String u_type;
        private String u_people;
        private String u_goods_num;
        private String u_xiaofei;
        private String u_kefu;
        private String news;
        private String backname;

        public String getU_phone() {
            return u_phone;
        }

        public void setU_phone(String u_phone) {
            this.u_phone = u_phone;
        }

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public String getU_img() {
            return u_img;
        }

        public void setU_img(String u_img) {
            this.u_img = u_img;
        }

        public String getU_sex() {
            return u_sex;
        }

        public void setU_sex(String u_sex) {
            this.u_sex = u_sex;
        }

        public String getParent_code() {
            return parent_code;
        }

        public void setParent_code(String parent_code) {
            this.parent_code = parent_code;
        }

        public String getU_back() {
            return u_back;
        }

        public void setU_back(String u_back) {
            this.u_back = u_back;
        }

        public String getU_integral() {
            return u_integral;
        }

        public void setU_integral(String u_integral) {
            this.u_integral = u_integral;
        }

        public String getU_gupiao() {
            return u_gupiao;
        }

        public void setU_gupiao(String u_gupiao) {
            this.u_gupiao = u_gupiao;
        }

        public String getU_money() {
            return u_money;
        }

        public void setU_money(String u_money) {
            this.u_money = u_money;
        }

        public String getU_class() {
            return u_class;
        }

        public void setU_class(String u_class) {
            this.u_class = u_class;
        }

        public String getU_parent_id() {
            return u_parent_id;
        }

        public void setU_parent_id(String u_parent_id) {
            this.u_parent_id = u_parent_id;
        }

        public String getU_code() {
            return u_code;
        }

        public void setU_code(String u_code) {
            this.u_code = u_code;
        }

        public String getU_backcode() {
            return u_backcode;
        }

        public void setU_backcode(String u_backcode) {
            this.u_backcode = u_backcode;
        }

        public String getU_type() {
            return u_type;
        }

        public void setU_type(String u_type) {
            this.u_type = u_type;
        }

        public String getU_people() {
            return u_people;
        }

        public void setU_people(String u_people) {
            this.u_people = u_people;
        }

        public String getU_goods_num() {
            return u_goods_num;
        }

        public void setU_goods_num(String u_goods_num) {
            this.u_goods_num = u_goods_num;
        }

        public String getU_xiaofei() {
            return u_xiaofei;
        }

        public void setU_xiaofei(String u_xiaofei) {
            this.u_xiaofei = u_xiaofei;
        }

        public String getU_kefu() {
            return u_kefu;
        }

        public void setU_kefu(String u_kefu) {
            this.u_kefu = u_kefu;
        }

        public String getNews() {
            return news;
        }

        public void setNews(String news) {
            this.news = news;
        }

        public String getBackname() {
            return backname;
        }

        public void setBackname(String backname) {
            this.backname = backname;
        }

        /**
         * Prints every field in declaration order, each in single quotes; a field never set prints
         * as 'null' rather than throwing, as in DataBean{u_phone='null', ...}. When fields are
         * added or removed this method must be edited by hand to match.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "u_phone='" + u_phone + '\'' +
                    ", u_name='" + u_name + '\'' +
                    ", u_img='" + u_img + '\'' +
                    ", u_sex='" + u_sex + '\'' +
                    ", parent_code='" + parent_code + '\'' +
                    ", u_back='" + u_back + '\'' +
                    ", u_integral='" + u_integral + '\'' +
                    ", u_gupiao='" + u_gupiao + '\'' +
                    ", u_money='" + u_money + '\'' +
                    ", u_class='" + u_class + '\'' +
                    ", u_parent_id='" + u_parent_id + '\'' +
                    ", u_code='" + u_code + '\'' +
                    ", u_backcode='" + u_backcode + '\'' +
                    ", u_type='" + u_type + '\'' +
                    ", u_people='" + u_people + '\'' +
                    ", u_goods_num='" + u_goods_num + '\'' +
                    ", u_xiaofei='" + u_xiaofei + '\'' +
                    ", u_kefu='" + u_kefu + '\'' +
                    ", news='" + news + '\'' +
                    ", backname='" + backname + '\'' +
                    '}';
        }
    }
}
