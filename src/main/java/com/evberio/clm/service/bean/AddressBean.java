/*
 * Mutable holder with a getter and setter per field and no validation, so each field stays null
 * until set and accepts any String.
 */
package com.evberio.clm.service.bean;

/**
 * Where an exchanged good goes: address, consignee and phone.
 */
public class AddressBean {
    private String address;
    /**
     * The phone number is kept as a String, so leading zeros and symbols survive.
     */
    private String moblie;
    private String userName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMoblie() {
        return moblie;
    }

    public void setMoblie(String moblie) {
        this.moblie = moblie;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
