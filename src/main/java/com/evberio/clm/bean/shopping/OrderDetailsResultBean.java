/*
 * One entry of an order list with read-only fields: id, integer state, address, product name and
 * image, total price, number, creation time and pay type. OrderDetailsValuesBean extends
 * PageValuesBean with this type as its element type.
 */
package com.evberio.clm.bean.shopping;

/**
 * 订单列表实体类
 *
 * orderState 1 means failed; address is the site, "0" mail or "1" pick-up.
 */
public class OrderDetailsResultBean {
    private String id;
    private int orderState;
    private String address;
    private String productName;
    private String productImg;
    private String totalPrice;
    private String productNumber;
    /**
     * Raw text. DateUtil.parseDate can cut a "yyyy-MM-dd HH:mm:ss" value down to its date part,
     * and it returns the text unchanged when the text does not match that pattern.
     */
    private String createTime;
    private int payType;

    public String getId() {
        return id;
    }

    public int getOrderState() {
        return orderState;
    }

    public String getAddress() {
        return address;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPayType() {
        return payType;
    }
}
