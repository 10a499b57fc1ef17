/*
 * Models a response whose obj is a list of VipKnowPrivilegeEntity title and detail items.
 */
package com.selbetix.domain;

import java.util.List;

/**V享特权*/
public class VipKnowListEntity extends BaseBean {
	
	public List<VipKnowPrivilegeEntity> obj;
}
