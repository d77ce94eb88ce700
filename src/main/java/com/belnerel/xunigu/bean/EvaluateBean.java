/*
 * Carries one goods item together with a level and a content text, and is built in one step by the
 * only constructor, which takes all nine values in field order. Its first seven fields match
 * ShopsBean's fields by name and type. Its g_level and g_content match the fields EvaluateJsonBean
 * carries.
 */
package com.belnerel.xunigu.bean;

public class EvaluateBean {
    private int goods_id;
    private String goods_feng;
    private String goods_title;
    private String goods_simple;
    private String goods_old_price;
    private String goods_new_price;
    private int goods_num;
    /**
     * An int with no range check; any value passed to the constructor or setter is kept as given.
     */
    private int g_level;
    private String g_content;

    /**
     * With no no-argument constructor, an instance can only be created with every value supplied;
     * nothing is checked, so passing "9.90" and "12.00" stores both strings unchanged.
     */
    public EvaluateBean(int goods_id, String goods_feng, String goods_title, String goods_simple, String goods_old_price, String goods_new_price, int goods_num, int g_level, String g_content) {
        this.goods_id = goods_id;
        this.goods_feng = goods_feng;
        this.goods_title = goods_title;
        this.goods_simple = goods_simple;
        this.goods_old_price = goods_old_price;
        this.goods_new_price = goods_new_price;
        this.goods_num = goods_num;
        this.g_level = g_level;
        this.g_content = g_content;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_feng() {
        return goods_feng;
    }

    public void setGoods_feng(String goods_feng) {
        this.goods_feng = goods_feng;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_simple() {
        return goods_simple;
    }

    public void setGoods_simple(String goods_simple) {
        this.goods_simple = goods_simple;
    }

    public String getGoods_old_price() {
        return goods_old_price;
    }

    public void setGoods_old_price(String goods_old_price) {
        this.goods_old_price = goods_old_price;
    }

    public String getGoods_new_price() {
        return goods_new_price;
    }

    public void setGoods_new_price(String goods_new_price) {
        this.goods_new_price = goods_new_price;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public int getG_level() {
        return g_level;
    }

    public void setG_level(int g_level) {
        this.g_level = g_level;
    }

    public String getG_content() {
        return g_content;
    }

    public void setG_content(String g_content) {
        this.g_content = g_content;
    }
}
