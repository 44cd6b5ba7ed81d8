/*
 * Combines save-prefixed fields with garage-prefixed fields like those in GarageBean, so one
 * instance carries both a rescue record and garage details. Twelve String fields and two doubles
 * sit behind plain getters and setters with no validation. Serializable lets instances pass
 * through Java serialization.
 */
package com.soldenor.gsjy.model;

import java.io.Serializable;

public class RescueBean implements Serializable  {
    /*
    救援号	    save_id
    救援车库	    save_garageid
    救援车库电话	garage_phone
    救援车库名称    garage_name
    救援数量	    save_num
    救援需求      save_ask
    救援用户地址	save_address
    救援事故商讨	save_talk
    救援事故状态	save_state
    救援事故处理	save_hisstate
    车库纬度       garage_al
    车库经度       garage_ol
    车库显示图片   garage_img
     */
    private String id;
    /**
     * save_garageid and the garage fields are set independently. Nothing here keeps garage_name or
     * garage_phone consistent with the garage that save_garageid points to.
     */
    private String save_garageid;
    private String garage_phone;
    private String garage_name;
    /**
     * save_num is numeric only by content and must be parsed before use, with null handled.
     */
    private String save_num;
    private String save_ask;
    private String save_address;
    private String save_talk;
    /**
     * save_state and save_hisstate are separate free-text fields, and neither setter checks or
     * updates the other.
     */
    private String save_state;
    private String save_hisstate;
    /**
     * As in GarageBean, garage_al and garage_ol are primitive doubles that read as 0.0 until set,
     * so an unset location cannot be told apart from a real 0.0.
     */
    private double garage_al;
    private double garage_ol;
    private String garage_img;
    /**
     * garage_address is not in the column list above, but it is stored and exposed like the other
     * garage fields.
     */
    private String garage_address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSave_garageid() {
        return save_garageid;
    }

    public void setSave_garageid(String save_garageid) {
        this.save_garageid = save_garageid;
    }

    public String getSave_num() {
        return save_num;
    }

    public void setSave_num(String save_num) {
        this.save_num = save_num;
    }

    public String getSave_ask() {
        return save_ask;
    }

    public void setSave_ask(String save_ask) {
        this.save_ask = save_ask;
    }

    public String getSave_address() {
        return save_address;
    }

    public void setSave_address(String save_address) {
        this.save_address = save_address;
    }

    public String getSave_talk() {
        return save_talk;
    }

    public void setSave_talk(String save_talk) {
        this.save_talk = save_talk;
    }

    public String getSave_state() {
        return save_state;
    }

    public void setSave_state(String save_state) {
        this.save_state = save_state;
    }

    public String getSave_hisstate() {
        return save_hisstate;
    }

    public void setSave_hisstate(String save_hisstate) {
        this.save_hisstate = save_hisstate;
    }

    public String getGarage_phone() {
        return garage_phone;
    }

    public void setGarage_phone(String garage_phone) {
        this.garage_phone = garage_phone;
    }

    public String getGarage_name() {
        return garage_name;
    }

    public void setGarage_name(String garage_name) {
        this.garage_name = garage_name;
    }

    public String getGarage_address() {
        return garage_address;
    }

    public void setGarage_address(String garage_address) {
        this.garage_address = garage_address;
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

    public String getGarage_img() {
        return garage_img;
    }

    public void setGarage_img(String garage_img) {
        this.garage_img = garage_img;
    }
}
