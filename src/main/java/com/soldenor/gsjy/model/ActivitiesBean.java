/*
 * Holds one record of seven String values, read and written through matching getters and setters
 * with no checks, conversion or defaults. Implementing Serializable lets an instance pass through
 * Java serialization, which works because every field is a String.
 */
package com.soldenor.gsjy.model;

import java.io.Serializable;

public class ActivitiesBean implements Serializable {
     /*
    活动数量	            active_count
     */
    private String id;
    /**
     * The key is stored in the plain field id, while the other fields keep prefixed names.
     */
    private String maket_name;
    /**
     * active_count is numeric only by content. Parse it before any arithmetic, and handle null,
     * which every field holds until its setter runs.
     */
    private String active_count;
    private String active_newvalue;
    private String goods_img;
    private String goods_name;
    private String goods_value;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaket_name() {
        return maket_name;
    }

    public void setMaket_name(String maket_name) {
        this.maket_name = maket_name;
    }

    public String getActive_count() {
        return active_count;
    }

    public void setActive_count(String active_count) {
        this.active_count = active_count;
    }

    public String getActive_newvalue() {
        return active_newvalue;
    }

    public void setActive_newvalue(String active_newvalue) {
        this.active_newvalue = active_newvalue;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }
}
