/*
 * Holds one exchange record: the product's name, number and total price, the address, the exchange
 * time, an integer pay type and a display flag. Every field except showTitle has a getter only, so
 * within this code those values do not change after the object is filled.
 */
package com.evberio.clm.bean.shopping;

/**
 * 兑换记录实体类
 *
 * 时间 is the group label; exchangeTime is "yyyy-MM-dd HH:mm".
 */
public class ExchangeRecordBean {
    private String 时间;
    private String exchangeTime;
    private String id;
    private String address;
    private String productName;
    private String productNumber;
    private String totalPrice;
    private int payType;
    /**
     * Transient, so serialization skips it. It starts false and changes only through setShowTitle.
     */
    private transient boolean showTitle;

    public String get时间() {
        return 时间;
    }

    public String getExchangeTime() {
        return exchangeTime;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getPayType() {
        return payType;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
