/*
 * Response whose obj carries income totals as doubles, a count, and a repay date kept as a string.
 */
package com.selbetix.domain;

public class MineItemEntity extends BaseBean {

 public Obj obj;

	public class Obj {
		public double expIncome;//即将到期
		public double totalExpIncome;//总待收收益
		public int counts;
		public double inviteIncome;//邀请收益
		public String repayDate;

	}
}
