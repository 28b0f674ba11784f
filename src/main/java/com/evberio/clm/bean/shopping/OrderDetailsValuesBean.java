/*
 * Extends the paged order list with detail data: a pay type, order lines as OrderBean entries,
 * product attributes as name/value pairs, and two lists of PickUpTheGoodsAddressBean. Every field
 * here is read-only, and the lists stay null until filled.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.bean.PageValuesBean;

import java.util.List;

/**
 * 订单实体类
 *
 * id is the good id in the order detail.
 */
public class OrderDetailsValuesBean extends PageValuesBean<OrderDetailsResultBean> {
    private String id;
    private int payType;
    private List<OrderBean> orderDetail1;
    private List<GoodAttributeBean> productSpecifications;
    private List<PickUpTheGoodsAddressBean> shippingAddress;
    private List<PickUpTheGoodsAddressBean> inviteAddress;

    public String getId() {
        return id;
    }

    public int getPayType() {
        return payType;
    }

    public List<OrderBean> getOrderDetail1() {
        return orderDetail1;
    }

    public List<GoodAttributeBean> getProductSpecifications() {
        return productSpecifications;
    }

    public List<PickUpTheGoodsAddressBean> getShippingAddress() {
        return shippingAddress;
    }

    public List<PickUpTheGoodsAddressBean> getInviteAddress() {
        return inviteAddress;
    }
}
