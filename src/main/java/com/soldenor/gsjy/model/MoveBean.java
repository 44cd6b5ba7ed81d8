/*
 * Holds one record of thirteen String fields matching the listed columns, with the key stored as
 * id. The accessors only store and return values. Nothing checks that the start time precedes the
 * end time or that the state holds an expected value. Serializable allows Java serialization of an
 * instance.
 */
package com.soldenor.gsjy.model;

import java.io.Serializable;

public class MoveBean implements Serializable  {
    /*
活动号	        move_id
用户	        move_userid
用户姓名	        move_person
用户电话	        move_phone
主题	        move_title
活动名称       	move_name
活动开始时间	    move_stime
活动结束时间	    move_etime
活动开始地点	    move_sadd
活动结束地点	    move_eadd
活动积分	        move_value
活动内容   	    move_text
活动状态	        move_state
     */
    private String id;
    /**
     * move_userid holds a user key as a String, so matching it to another id needs equals rather
     * than ==.
     */
    private String move_userid;
    private String move_person;
    private String move_phone;
    private String move_title;
    private String move_name;
    /**
     * move_stime and move_etime are plain text, so comparing them compares characters: "9:00"
     * sorts after "10:00" as a String. Parse both before checking which comes first.
     */
    private String move_stime;
    private String move_etime;
    private String move_sadd;
    private String move_eadd;
    /**
     * move_value is numeric only by content, and Integer.parseInt throws NumberFormatException if
     * it is null or not a whole number.
     */
    private String move_value;
    private String move_text;
    /**
     * move_state is free text, and no fixed set of values is enforced here.
     */
    private String move_state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMove_userid() {
        return move_userid;
    }

    public void setMove_userid(String move_userid) {
        this.move_userid = move_userid;
    }

    public String getMove_person() {
        return move_person;
    }

    public void setMove_person(String move_person) {
        this.move_person = move_person;
    }

    public String getMove_phone() {
        return move_phone;
    }

    public void setMove_phone(String move_phone) {
        this.move_phone = move_phone;
    }

    public String getMove_title() {
        return move_title;
    }

    public void setMove_title(String move_title) {
        this.move_title = move_title;
    }

    public String getMove_name() {
        return move_name;
    }

    public void setMove_name(String move_name) {
        this.move_name = move_name;
    }

    public String getMove_stime() {
        return move_stime;
    }

    public void setMove_stime(String move_stime) {
        this.move_stime = move_stime;
    }

    public String getMove_etime() {
        return move_etime;
    }

    public void setMove_etime(String move_etime) {
        this.move_etime = move_etime;
    }

    public String getMove_sadd() {
        return move_sadd;
    }

    public void setMove_sadd(String move_sadd) {
        this.move_sadd = move_sadd;
    }

    public String getMove_eadd() {
        return move_eadd;
    }

    public void setMove_eadd(String move_eadd) {
        this.move_eadd = move_eadd;
    }

    public String getMove_value() {
        return move_value;
    }

    public void setMove_value(String move_value) {
        this.move_value = move_value;
    }

    public String getMove_text() {
        return move_text;
    }

    public void setMove_text(String move_text) {
        this.move_text = move_text;
    }

    public String getMove_state() {
        return move_state;
    }

    public void setMove_state(String move_state) {
        this.move_state = move_state;
    }


}
