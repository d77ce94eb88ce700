/*
 * Holds one goods item's id, texts, two prices as Strings and a count, and declares itself
 * Parcelable for Android. Its fields and getters match the first seven of EvaluateBean, so values
 * can be copied across one for one.
 */
package com.belnerel.xunigu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopsBean implements Parcelable {
    private int goods_id;
    private String goods_feng;
    private String goods_title;
    private String goods_simple;
    /**
     * Old and new prices are Strings stored exactly as set; an old "20.00" and a new "15.00"
     * differ by 5.0 only after both are parsed.
     */
    private String goods_old_price;
    private String goods_new_price;
    /**
     * An int that defaults to 0, with no lower or upper bound enforced by the setter.
     */
    private int goods_num;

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

    /**
     * Returning 0 declares that the parcel contents hold no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
