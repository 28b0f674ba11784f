/*
 * Read-only item of the points-shop list: id, name, image and price as strings, plus an integer
 * pay type code. There are no setters, so the fields keep the values they are filled with.
 */
package com.evberio.clm.bean.shopping;

/**
 * 积分商城商品实体类
 */
public class LearnShoppingGoodBean {
    private String id;
    private String name;
    private String image;
    private String price;
    private int payType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public int getPayType() {
        return payType;
    }
}
