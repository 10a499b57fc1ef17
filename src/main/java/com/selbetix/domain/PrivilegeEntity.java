/*
 * Flat record for one privilege: name, text, return link, and three int codes for type, light
 * state and icon.
 */
package com.selbetix.domain;

public class PrivilegeEntity extends BaseBean {
	public String privilegeName;
	public int privilegeType;//类型，1、加息券；2、抵用券；3、体验金券
	public int lightStatus;//点亮状态，0为未点亮，1为已点亮
	public String privilegeText;
	public int menuType;//标识显示哪种icon，0显示默认高亮，1显示用户自己的等级的低亮，2显示不是用户等级的低亮
	public String returnUrl;

}
