/*
 * Holds three string settings, each with a default value and a plain getter and setter, plus six
 * two-character code constants in two groups of three.
 */
package com.evberio.clm.service.user.entity;

public class UserAuth {
	public static final String LEANER_STUDY = "01";
	public static final String LEANER_TRAIN = "02";
	public static final String LEANER_STUDY_TRAIN = "03";
	public static final String LECTURE_STUDY = "11";
	public static final String LECTURE_TRAIN = "12";
	public static final String LECTURE_STUDY_TRAIN = "13";

	/**
	 * Defaults to "Y" until setIsCanDrag replaces it; the setters store any string, null included,
	 * without checking.
	 */
	private String isCanDrag = "Y";
	
	/**
	 * Defaults to "0"; no code in this class checks it against the code constants above.
	 */
	private String userIdentity = "0"; 
	
	private String companyAuthority = "1";

	public String getIsCanDrag() {
		return isCanDrag;
	}

	public void setIsCanDrag(String isCanDrag) {
		this.isCanDrag = isCanDrag;
	}

	public String getUserIdentity() {
		return userIdentity;
	}

	public void setUserIdentity(String userIdentity) {
		this.userIdentity = userIdentity;
	}

	public String getCompanyAuthority() {
		return companyAuthority;
	}

	public void setCompanyAuthority(String companyAuthority) {
		this.companyAuthority = companyAuthority;
	}
	
}
