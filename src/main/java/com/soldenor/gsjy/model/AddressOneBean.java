/*
 * Carries one address record as six String fields, each with a plain getter and setter and no
 * validation. Unlike most sibling beans it does not implement Serializable, so Java serialization
 * of an instance throws NotSerializableException.
 */
package com.soldenor.gsjy.model;

public class AddressOneBean {
    /*
    地址号	            useradd_id
    用户	            useradd_userid
    收货人	            useradd_name
    收货电话        	useradd_phone
    收货地址	        useradd_address
    状态	            useradd_state
    */
    private String id;
    /**
     * The listed useradd_id column is held by the id field above, while the other listed columns
     * keep their prefixed names here.
     */
    private String useradd_userid;
    private String useradd_name;
    private String useradd_phone;
    private String useradd_address;
    /**
     * useradd_state is free text. Nothing here restricts its values, so the meaning of any state
     * lives in the code that sets and reads it.
     */
    private String useradd_state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUseradd_userid() {
        return useradd_userid;
    }

    public void setUseradd_userid(String useradd_userid) {
        this.useradd_userid = useradd_userid;
    }

    public String getUseradd_name() {
        return useradd_name;
    }

    public void setUseradd_name(String useradd_name) {
        this.useradd_name = useradd_name;
    }

    public String getUseradd_phone() {
        return useradd_phone;
    }

    public void setUseradd_phone(String useradd_phone) {
        this.useradd_phone = useradd_phone;
    }

    public String getUseradd_address() {
        return useradd_address;
    }

    public void setUseradd_address(String useradd_address) {
        this.useradd_address = useradd_address;
    }

    public String getUseradd_state() {
        return useradd_state;
    }

    public void setUseradd_state(String useradd_state) {
        this.useradd_state = useradd_state;
    }
}
