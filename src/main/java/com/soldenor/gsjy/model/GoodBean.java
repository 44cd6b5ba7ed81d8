/*
 * Holds one goods record as seventeen String fields with plain getters and setters, no validation
 * and no derived values. Besides the listed product columns, it carries goods_count,
 * goods_activevalue, goods_sell, goods_cart, orderinfo_goodsid and orderinfo_num, so one instance
 * can hold product values and order-line values side by side. Serializable lets instances pass
 * through Java serialization.
 */
package com.soldenor.gsjy.model;

import java.io.Serializable;

public class GoodBean implements Serializable {
    /*
    商品号          goods_id
    商品名称        goods_name
    商品规格	    goods_size
    商品库存	    goods_stock
    商品生产日期       goods_time
    商品制造商	    goods_maketid
    商品面值	    goods_value
    商品简易介绍	goods_text
    商品返点率	    goods_back
    商品数量	    goods_num
    商品图片	    goods_img
     */
    private String id;
    /**
     * The listed goods_id column is held by the id field, while the other listed columns keep
     * their names.
     */
    private String goods_name;
    /**
     * goods_value, goods_stock, goods_num and goods_back are numbers only by content. Parse them
     * before arithmetic: Integer.parseInt throws NumberFormatException for a null or non-numeric
     * value, such as an unset goods_stock.
     */
    private String goods_value;
    /**
     * goods_time is stored as text in whatever format the setter received, and nothing here checks
     * it.
     */
    private String goods_time;
    private String goods_text;
    private String goods_stock;
    private String goods_size;
    private String goods_num;
    /**
     * goods_count, goods_activevalue, goods_sell and goods_cart are not among the listed columns.
     * This class gives them no meaning beyond storage.
     */
    private String goods_count;
    private String goods_img;
    private String goods_maketid;
    private String goods_back;
    private String goods_activevalue;
    /**
     * orderinfo_goodsid and orderinfo_num sit beside the goods columns in the same instance.
     * Comparing orderinfo_goodsid with id is a String comparison, so use equals.
     */
    private String orderinfo_goodsid;
    private String orderinfo_num;
    private String goods_sell;
    private String goods_cart;

    public String getGoods_cart() {
        return goods_cart;
    }

    public void setGoods_cart(String goods_cart) {
        this.goods_cart = goods_cart;
    }

    public String getGoods_sell() {
        return goods_sell;
    }

    public void setGoods_sell(String goods_sell) {
        this.goods_sell = goods_sell;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getOrderinfo_goodsid() {
        return orderinfo_goodsid;
    }

    public void setOrderinfo_goodsid(String orderinfo_goodsid) {
        this.orderinfo_goodsid = orderinfo_goodsid;
    }

    public String getOrderinfo_num() {
        return orderinfo_num;
    }

    public void setOrderinfo_num(String orderinfo_num) {
        this.orderinfo_num = orderinfo_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }

    public String getGoods_time() {
        return goods_time;
    }

    public void setGoods_time(String goods_time) {
        this.goods_time = goods_time;
    }

    public String getGoods_text() {
        return goods_text;
    }

    public void setGoods_text(String goods_text) {
        this.goods_text = goods_text;
    }

    public String getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }

    public String getGoods_size() {
        return goods_size;
    }

    public void setGoods_size(String goods_size) {
        this.goods_size = goods_size;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_maketid() {
        return goods_maketid;
    }

    public void setGoods_maketid(String goods_maketid) {
        this.goods_maketid = goods_maketid;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_back() {
        return goods_back;
    }

    public void setGoods_back(String goods_back) {
        this.goods_back = goods_back;
    }

    public String getGoods_activevalue() {
        return goods_activevalue;
    }

    public void setGoods_activevalue(String goods_activevalue) {
        this.goods_activevalue = goods_activevalue;
    }
}
