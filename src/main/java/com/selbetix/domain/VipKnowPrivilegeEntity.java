/*
 * Holds one title and detail text pair, the element type of VipKnowListEntity's list.
 */
package com.selbetix.domain;

/**V享特权*/
public class VipKnowPrivilegeEntity extends BaseBean {
	
	public String title;
	public String detail;
}
