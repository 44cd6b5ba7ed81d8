/*
 * Holds the four listed message columns plus a user image and a nickname, which are not in that
 * list, so one instance can carry a message alongside user display values. All six are Strings
 * with plain accessors and no checks. Serializable lets instances pass through Java serialization.
 */
package com.soldenor.gsjy.model;

import java.io.Serializable;

public class CommentBean implements Serializable {

    /*
    车库号	    garagemessage_garageid
    留言内容	garagemessage_text
    留言时间	garagemessage_time
    用户	    garagemessage_userid
     */
    private String garagemessage_garageid;
    private String garagemessage_text;
    private String garagemessage_time;
    /**
     * garagemessage_time is text, so sorting by it compares characters rather than instants unless
     * the caller parses it first.
     */
    private String garagemessage_userid;
    /**
     * user_img and user_nickname have no counterpart in the column list. Each is set only through
     * its own setter, independently of the message fields.
     */
    private String user_img;
    private String user_nickname;

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getGaragemessage_userid() {
        return garagemessage_userid;
    }

    public void setGaragemessage_userid(String garagemessage_userid) {
        this.garagemessage_userid = garagemessage_userid;
    }

    public String getGaragemessage_time() {
        return garagemessage_time;
    }

    public void setGaragemessage_time(String garagemessage_time) {
        this.garagemessage_time = garagemessage_time;
    }

    public String getGaragemessage_text() {
        return garagemessage_text;
    }

    public void setGaragemessage_text(String garagemessage_text) {
        this.garagemessage_text = garagemessage_text;
    }

    public String getGaragemessage_garageid() {
        return garagemessage_garageid;
    }

    public void setGaragemessage_garageid(String garagemessage_garageid) {
        this.garagemessage_garageid = garagemessage_garageid;
    }
}
