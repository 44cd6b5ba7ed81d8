/*
 * Represents one garage record: text fields for contact and login values, plus two double
 * coordinates, each exposed by a plain getter and setter. Nothing is validated or derived, so the
 * bean only returns what callers set. It implements Serializable, and because its fields are
 * Strings and primitives, a whole instance can be written by Java serialization.
 */
package com.soldenor.gsjy.model;

import java.io.Serializable;

public class GarageBean implements Serializable {
    /*
    车库号	    garage_id
    车库名称	    garage_name
    车库电话       garage_phone
    车库地址	    garage_address
    车库创办人	garage_person
    车库联系邮箱	garage_email
    车库注册时间	garage_time
    车库纬度       garage_al
    车库经度       garage_ol
    车库登陆电话	garage_logphone
    车库登陆密码	garage_password
    车库显示图片	garage_img

     */
    private String id;
    /**
     * Field names match the listed column names except for the key, which is stored as id rather
     * than garage_id.
     */
    private String garage_name;
    private String garage_phone;
    private String garage_address;
    private String garage_person;
    private String garage_email;
    /**
     * garage_time is a String, so no date format is enforced here and any comparison needs
     * parsing.
     */
    private String garage_time;
    /**
     * garage_al and garage_ol are primitive doubles, so an instance whose setters were never
     * called reports 0.0 rather than null. A caller cannot tell an unset coordinate from a real
     * 0.0 value.
     */
    private double garage_al;
    private double garage_ol;
    private String garage_logphone;
    private String garage_password;
    private String garage_img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGarage_name() {
        return garage_name;
    }

    public void setGarage_name(String garage_name) {
        this.garage_name = garage_name;
    }

    public String getGarage_phone() {
        return garage_phone;
    }

    public void setGarage_phone(String garage_phone) {
        this.garage_phone = garage_phone;
    }

    public String getGarage_address() {
        return garage_address;
    }

    public void setGarage_address(String garage_address) {
        this.garage_address = garage_address;
    }

    public String getGarage_person() {
        return garage_person;
    }

    public void setGarage_person(String garage_person) {
        this.garage_person = garage_person;
    }

    public String getGarage_email() {
        return garage_email;
    }

    public void setGarage_email(String garage_email) {
        this.garage_email = garage_email;
    }

    public String getGarage_time() {
        return garage_time;
    }

    public void setGarage_time(String garage_time) {
        this.garage_time = garage_time;
    }

    public double getGarage_al() {
        return garage_al;
    }

    public void setGarage_al(double garage_al) {
        this.garage_al = garage_al;
    }

    public double getGarage_ol() {
        return garage_ol;
    }

    public void setGarage_ol(double garage_ol) {
        this.garage_ol = garage_ol;
    }

    public String getGarage_password() {
        return garage_password;
    }

    public void setGarage_password(String garage_password) {
        this.garage_password = garage_password;
    }



    public String getGarage_img() {
        return garage_img;
    }

    public void setGarage_img(String garage_img) {
        this.garage_img = garage_img;
    }

    public String getGarage_logphone() {
        return garage_logphone;
    }

    public void setGarage_logphone(String garage_logphone) {
        this.garage_logphone = garage_logphone;
    }
}
