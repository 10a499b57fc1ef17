/*
 * Account summary response: obj carries money figures as doubles, counts and flags as ints, and
 * the pay date as a string.
 */
package com.selbetix.domain;

public class MineIndex extends BaseBean {

 public Obj obj;

	public class Obj {
		public double available;
		public double assets;//资产
		public double income;//昨日收益
		public double expIncome;//待收收益
		public double inviteAmt;//邀请好友赚的收益
		public double payAmt;//待还金额
		public int msgTotal;
		public int ticketTotal;
		public int isAuth;//0：未实名认证，1：已实名认证
		/**
		 * Held as an int, not a boolean, like isAuth above.
		 */
		public int isQuickCard;
		public int isSetPayPwd;
		public String payDate;

	}
}
