/*
 * Models a response whose obj holds the user's membership status codes and day counts together
 * with the list of PrivilegeEntity items for that user.
 */
package com.selbetix.domain;

import java.util.List;

public class VipPrivilegeListEntity extends BaseBean {
	
	public Obj obj;
	public class Obj {
		/**会员等级，0未购买，1尊享，2高级，3尊贵*/
		public int status;
		/**是否购买，0未购买，1购买*/
		public int onceFormal;
		/**计算当前(用户)-正式期-天数*/
		public int number;
		public int cumulativeDays;
		/**会员到期时间，尊贵最高会显示该值*/
		public int tryoutDays;
		/**用户所属等级*/
		public int classType;
		
		public List<PrivilegeEntity> privilegeList;
	}
}
