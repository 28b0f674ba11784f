/*
 * Read-only goods detail. Id, name, price and market price are text, and pay type, address mode
 * and exchange limit are ints. It also holds lists of images, specification and detail attributes,
 * and pick-up addresses. The ints default to 0 when unset, which under the codes above reads as
 * credits and mail.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.service.home.entity.HomeBannerItem;

import java.util.List;

/**
 * 商品详情实体类
 *
 * payType: 0 credits, 1 points, 2 both. address: 0 mail, 1 pick-up, 2 either.
 */
public class ExchangeGoodDetailsValuesBean {
    private String id;
    private String name;
    private String price;
    private String marketPrice;
    private int payType;
    private int address;
    private int exchangeRestrictions;
    /**
     * Image entries reuse the HomeBannerItem type from the home banner.
     */
    private List<HomeBannerItem> productImage;
    private List<GoodAttributeBean> productSpecifications;
    private List<GoodAttributeBean> productDetails;
    /**
     * Same element type that PickGoodAddressAdapter renders.
     */
    private List<PickUpTheGoodsAddressBean> inviteAddress;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public int getPayType() {
        return payType;
    }

    public int getAddress() {
        return address;
    }

    public int getExchangeRestrictions() {
        return exchangeRestrictions;
    }

    public List<HomeBannerItem> getProductImage() {
        return productImage;
    }

    public List<GoodAttributeBean> getProductSpecifications() {
        return productSpecifications;
    }

    public List<GoodAttributeBean> getProductDetails() {
        return productDetails;
    }

    public List<PickUpTheGoodsAddressBean> getInviteAddress() {
        return inviteAddress;
    }
}
