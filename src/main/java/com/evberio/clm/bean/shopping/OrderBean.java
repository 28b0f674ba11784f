/*
 * Read-only line of an order: id, total price, product image, name and number, all kept as
 * strings. OrderDetailsValuesBean holds a list of these in orderDetail1.
 */
package com.evberio.clm.bean.shopping;

/**
 * 订单商品实体类
 */
public class OrderBean {
    private String id;
    private String totalPrice;
    private String productImg;
    private String productName;
    private String productNumber;

    public String getId() {
        return id;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNumber() {
        return productNumber;
    }
}
