/*
 * Holds one banner entry as filled in by field name from JSON, for example by Gson when a cached
 * HomeBean is rebuilt. The three GOTO_TYPE_ constants are code strings kept beside gotoType; no
 * code in this class reads them.
 */
package com.evberio.clm.service.home.entity;

/**
 * 首页banner bean
 *
 */
public class HomeBannerItem {

	public final static String GOTO_TYPE_NEW = "MI";
	/**录播课*/
	public final static String GOTO_TYPE_COURSE = "RC";
	/**公告*/
	public final static String GOTO_TYPE_NOTICE = "CB";

	/**banner 的url*/
	private String imgUrl;
	/**类型*/
	private String gotoType;

	/**名称*/
	private String imgName;

	private String imgContent;

	private String crsId;
	private String originType;

	/**首页排序；商城图片、链接；商品图片*/
	private String sequence;
	/**
	 * This field and the two after it, like sequence above, have only getters, so their values
	 * come only from deserialization or reflection.
	 */
	private String url;
	private String image;
	private String imagePath;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getGotoType() {
		return gotoType;
	}

	public void setGotoType(String gotoType) {
		this.gotoType = gotoType;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getImgContent() {
		return imgContent;
	}

	public void setImgContent(String imgContent) {
		this.imgContent = imgContent;
	}

	public String getCrsId() {
		return crsId;
	}

	public void setCrsId(String crsId) {
		this.crsId = crsId;
	}

	public String getOriginType() {
		return originType;
	}

	public void setOriginType(String originType) {
		this.originType = originType;
	}

	public String getSequence() {
		return sequence;
	}

	public String getUrl() {
		return url;
	}

	public String getImage() {
		return image;
	}

	public String getImagePath() {
		return imagePath;
	}
}
