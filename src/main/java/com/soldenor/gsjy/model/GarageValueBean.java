/*
 * Stores one value entry linked to a garage through garagevalue_garageid. It has four String
 * fields behind plain accessors and supports Java serialization.
 */
package com.soldenor.gsjy.model;

import java.io.Serializable;

public class GarageValueBean implements Serializable {
    /*
    价值类型号	        garagevalue_id
    车库号	            garagevalue_garageid
    价值类型	            garagevalue_type
    价值	            garagevalue_value
     */
    private String id;
    /**
     * The garage reference is a String, so matching it against GarageBean.getId() needs equals
     * rather than ==.
     */
    private String garagevalue_garageid;
    private String garagevalue_type;
    /**
     * garagevalue_value is text, so numeric use requires parsing, and null stays null until set.
     */
    private String garagevalue_value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGaragevalue_garageid() {
        return garagevalue_garageid;
    }

    public void setGaragevalue_garageid(String garagevalue_garageid) {
        this.garagevalue_garageid = garagevalue_garageid;
    }

    public String getGaragevalue_type() {
        return garagevalue_type;
    }

    public void setGaragevalue_type(String garagevalue_type) {
        this.garagevalue_type = garagevalue_type;
    }

    public String getGaragevalue_value() {
        return garagevalue_value;
    }

    public void setGaragevalue_value(String garagevalue_value) {
        this.garagevalue_value = garagevalue_value;
    }
}
