/*
 * One address with its consignee and phone, plus an integer type code. addressType is the only
 * field with a setter, so it is the one value callers can change after the object is filled.
 */
package com.evberio.clm.bean.shopping;

/**
 * 取货地址实体类
 *
 * addressType 1 marks the order's shipping address.
 */
public class PickUpTheGoodsAddressBean {
    private String address;
    private int addressType;
    private String consignee;
    private String phone;

    public String getAddress() {
        return address;
    }

    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }
}
