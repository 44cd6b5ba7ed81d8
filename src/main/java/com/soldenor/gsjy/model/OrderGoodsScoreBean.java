/*
 * Wraps three parts: error and result Strings, plus a nested DataBean holding one order's values.
 * The outer accessors only store and return references, so data stays null until setData is
 * called, and callers must check it before reading fields. DataBean repeats the field names of
 * OrderBean with a vorder prefix and adds vorder_valueid. Six of its fields are typed Object, so
 * their runtime type depends on the code that fills them. Neither class implements Serializable.
 */
package com.soldenor.gsjy.model;

public class OrderGoodsScoreBean {

    /**
     * error and result are Strings with no fixed set of values here, so any success check is a
     * String comparison done by the caller.
     */
    private String error;
    private String result;
    /**
     * data is the only nested value. When it was never set, getData returns null rather than an
     * empty DataBean.
     */
    private DataBean data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance, for example new
     * OrderGoodsScoreBean.DataBean(), and then handed to setData.
     */
    public static class DataBean {

        private String vorder_phone;
        private String vorder_num;
        /**
         * vorder_atime and the other Object-typed time fields may hold null, a String or another
         * type, depending on what filled them. Cast only after an instanceof check, since a
         * mismatched cast throws ClassCastException.
         */
        private Object vorder_atime;
        private String vorder_price;
        private String vorder_state;
        private Object vorder_ntime;
        private String vorder_cord;
        private String vorder_time;
        private String vorder_address;
        /**
         * id has no vorder prefix, matching OrderBean, where the key is also stored as id.
         */
        private String id;
        private Object vorder_wtime;
        /**
         * vorder_valueid has no counterpart in OrderBean, so copying a DataBean field by field
         * into an OrderBean leaves it behind.
         */
        private String vorder_valueid;
        private String vorder_value;
        private String vorder_qname;
        private String vorder_qphone;
        private String vorder_userid;
        private Object vorder_ttime;
        private String vorder_username;
        private String vorder_qnum;
        /**
         * vorder_goodsid and vorder_type are Objects here but Strings in OrderBean, so moving them
         * across needs a conversion. String.valueOf yields the text "null" for a null value rather
         * than null.
         */
        private Object vorder_goodsid;
        private Object vorder_type;

        public String getVorder_phone() {
            return vorder_phone;
        }

        public void setVorder_phone(String vorder_phone) {
            this.vorder_phone = vorder_phone;
        }

        public String getVorder_num() {
            return vorder_num;
        }

        public void setVorder_num(String vorder_num) {
            this.vorder_num = vorder_num;
        }

        public Object getVorder_atime() {
            return vorder_atime;
        }

        public void setVorder_atime(Object vorder_atime) {
            this.vorder_atime = vorder_atime;
        }

        public String getVorder_price() {
            return vorder_price;
        }

        public void setVorder_price(String vorder_price) {
            this.vorder_price = vorder_price;
        }

        public String getVorder_state() {
            return vorder_state;
        }

        public void setVorder_state(String vorder_state) {
            this.vorder_state = vorder_state;
        }

        public Object getVorder_ntime() {
            return vorder_ntime;
        }

        public void setVorder_ntime(Object vorder_ntime) {
            this.vorder_ntime = vorder_ntime;
        }

        public String getVorder_cord() {
            return vorder_cord;
        }

        public void setVorder_cord(String vorder_cord) {
            this.vorder_cord = vorder_cord;
        }

        public String getVorder_time() {
            return vorder_time;
        }

        public void setVorder_time(String vorder_time) {
            this.vorder_time = vorder_time;
        }

        public String getVorder_address() {
            return vorder_address;
        }

        public void setVorder_address(String vorder_address) {
            this.vorder_address = vorder_address;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getVorder_wtime() {
            return vorder_wtime;
        }

        public void setVorder_wtime(Object vorder_wtime) {
            this.vorder_wtime = vorder_wtime;
        }

        public String getVorder_valueid() {
            return vorder_valueid;
        }

        public void setVorder_valueid(String vorder_valueid) {
            this.vorder_valueid = vorder_valueid;
        }

        public String getVorder_value() {
            return vorder_value;
        }

        public void setVorder_value(String vorder_value) {
            this.vorder_value = vorder_value;
        }

        public String getVorder_qname() {
            return vorder_qname;
        }

        public void setVorder_qname(String vorder_qname) {
            this.vorder_qname = vorder_qname;
        }

        public String getVorder_qphone() {
            return vorder_qphone;
        }

        public void setVorder_qphone(String vorder_qphone) {
            this.vorder_qphone = vorder_qphone;
        }

        public String getVorder_userid() {
            return vorder_userid;
        }

        public void setVorder_userid(String vorder_userid) {
            this.vorder_userid = vorder_userid;
        }

        public Object getVorder_ttime() {
            return vorder_ttime;
        }

        public void setVorder_ttime(Object vorder_ttime) {
            this.vorder_ttime = vorder_ttime;
        }

        public String getVorder_username() {
            return vorder_username;
        }

        public void setVorder_username(String vorder_username) {
            this.vorder_username = vorder_username;
        }

        public String getVorder_qnum() {
            return vorder_qnum;
        }

        public void setVorder_qnum(String vorder_qnum) {
            this.vorder_qnum = vorder_qnum;
        }

        public Object getVorder_goodsid() {
            return vorder_goodsid;
        }

        public void setVorder_goodsid(Object vorder_goodsid) {
            this.vorder_goodsid = vorder_goodsid;
        }

        public Object getVorder_type() {
            return vorder_type;
        }

        public void setVorder_type(Object vorder_type) {
            this.vorder_type = vorder_type;
        }
    }
}
