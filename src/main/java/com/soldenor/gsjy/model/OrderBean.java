/*
 * Holds one order record as twenty String fields with plain getters and setters, no checks and no
 * derived values. It covers the columns listed above the class and adds order_num, order_qname,
 * order_qnum, order_qphone and order_username, which are not in that list. It does not implement
 * Serializable, unlike GoodBean and GarageBean, so Java serialization of an instance throws
 * NotSerializableException.
 */
package com.soldenor.gsjy.model;

/*
订单号	    order_id
用户	    order_userid
车辆	    order_value
地址	    order_address
价格	    order_price
时间	    order_time
卖家	    order_cord
收货人	    order_phone
状态	    order_state
订单类型	order_type
订单商品	order_goodsid
待发货时间	order_ntime
已发货时间	order_atime
已收货时间	order_ttime
退货时间	order_wtime
 */
public class OrderBean {
    /**
     * The listed order_id column is stored in id, while the other fields keep the order prefix.
     */
    private String id;
    private String order_userid;
    private String order_value;
    private String order_address;
    /**
     * order_price is text, so totals require parsing. Double.parseDouble("12.50") gives 12.5, and
     * parsing throws for null or non-numeric input.
     */
    private String order_price;
    private String order_time;
    private String order_cord;
    private String order_phone;
    /**
     * order_state is plain text. The bean enforces no set of states and no order of transitions
     * between them.
     */
    private String order_state;
    private String order_num;
    /**
     * order_ntime, order_atime, order_ttime and order_wtime are independent Strings. Nothing here
     * requires them to be set in sequence or to come later than order_time.
     */
    private String order_ntime;
    private String order_atime;
    private String order_ttime;
    private String order_wtime;
    /**
     * order_goodsid is a String here, while the matching vorder_goodsid in
     * OrderGoodsScoreBean.DataBean is an Object, so values moved between the two need a
     * conversion.
     */
    private String order_goodsid;
    private String order_type;
    /**
     * order_qname, order_qnum and order_qphone form a group apart from order_phone and
     * order_address. Each is set and read on its own, and no link between them is enforced.
     */
    private String order_qname;
    private String order_qnum;
    private String order_qphone;
    private String order_username;

    public String getOrder_qname() {
        return order_qname;
    }

    public void setOrder_qname(String order_qname) {
        this.order_qname = order_qname;
    }

    public String getOrder_qnum() {
        return order_qnum;
    }

    public void setOrder_qnum(String order_qnum) {
        this.order_qnum = order_qnum;
    }

    public String getOrder_qphone() {
        return order_qphone;
    }

    public void setOrder_qphone(String order_qphone) {
        this.order_qphone = order_qphone;
    }

    public String getOrder_wtime() {
        return order_wtime;
    }

    public void setOrder_wtime(String order_wtime) {
        this.order_wtime = order_wtime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_userid() {
        return order_userid;
    }

    public void setOrder_userid(String order_userid) {
        this.order_userid = order_userid;
    }

    public String getOrder_value() {
        return order_value;
    }

    public void setOrder_value(String order_value) {
        this.order_value = order_value;
    }

    public String getOrder_address() {
        return order_address;
    }

    public void setOrder_address(String order_address) {
        this.order_address = order_address;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getOrder_cord() {
        return order_cord;
    }

    public void setOrder_cord(String order_cord) {
        this.order_cord = order_cord;
    }

    public String getOrder_phone() {
        return order_phone;
    }

    public void setOrder_phone(String order_phone) {
        this.order_phone = order_phone;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getOrder_ntime() {
        return order_ntime;
    }

    public void setOrder_ntime(String order_ntime) {
        this.order_ntime = order_ntime;
    }

    public String getOrder_atime() {
        return order_atime;
    }

    public void setOrder_atime(String order_atime) {
        this.order_atime = order_atime;
    }

    public String getOrder_ttime() {
        return order_ttime;
    }

    public void setOrder_ttime(String order_ttime) {
        this.order_ttime = order_ttime;
    }

    public String getOrder_goodsid() {
        return order_goodsid;
    }

    public void setOrder_goodsid(String order_goodsid) {
        this.order_goodsid = order_goodsid;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_username() {
        return order_username;
    }

    public void setOrder_username(String order_username) {
        this.order_username = order_username;
    }
}
