/*
 * Holds one record of nine String fields matching the listed columns, with the key stored as id.
 * Each field has a plain getter and setter with no checks, and Serializable lets instances pass
 * through Java serialization.
 */
package com.soldenor.gsjy.model;

import java.io.Serializable;

public class IntegralsBean implements Serializable {

    /*
        媒介id 	        value_id
    媒介信息	        value_name
    兑换要求	        value_import
    兑换限制	        value_text
    销售价钱	        value_price
    媒介积分	        value_value
    媒介图片	        value_img
    媒介注意	        value_part
    媒介细节	        value_thing
     */
    private String id;
    private String value_name;
    private String value_import;
    private String value_text;
    /**
     * value_price and value_value are numeric by content but kept as Strings, so comparisons need
     * parsing first. Compared as text, "9" sorts after "10" because '9' is greater than '1', which
     * gives the wrong order for amounts.
     */
    private String value_price;
    private String value_value;
    /**
     * value_img is only a String, and the bean neither loads nor checks what it names.
     */
    private String value_img;
    private String value_part;
    private String value_thing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue_img() {
        return value_img;
    }

    public void setValue_img(String value_img) {
        this.value_img = value_img;
    }

    public String getValue_import() {
        return value_import;
    }

    public void setValue_import(String value_import) {
        this.value_import = value_import;
    }

    public String getValue_name() {
        return value_name;
    }

    public void setValue_name(String value_name) {
        this.value_name = value_name;
    }

    public String getValue_part() {
        return value_part;
    }

    public void setValue_part(String value_part) {
        this.value_part = value_part;
    }

    public String getValue_price() {
        return value_price;
    }

    public void setValue_price(String value_price) {
        this.value_price = value_price;
    }

    public String getValue_text() {
        return value_text;
    }

    public void setValue_text(String value_text) {
        this.value_text = value_text;
    }

    public String getValue_thing() {
        return value_thing;
    }

    public void setValue_thing(String value_thing) {
        this.value_thing = value_thing;
    }

    public String getValue_value() {
        return value_value;
    }

    public void setValue_value(String value_value) {
        this.value_value = value_value;
    }
}
