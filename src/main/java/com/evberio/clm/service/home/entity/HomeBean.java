/*
 * Holds the two lists of one home response, banners and summary items. Gson leaves either list
 * null when the JSON lacks it.
 */
package com.evberio.clm.service.home.entity;

import java.util.List;

public class HomeBean {
	private List<HomeBannerItem> banner;
	private List<HomeSubBean> list ;
	public List<HomeBannerItem> getBanner() {
		return banner;
	}
	public List<HomeSubBean> getList() {
		return list;
	}
	public void setBanner(List<HomeBannerItem> banner) {
		this.banner = banner;
	}
	public void setList(List<HomeSubBean> list) {
		this.list = list;
	}
}
