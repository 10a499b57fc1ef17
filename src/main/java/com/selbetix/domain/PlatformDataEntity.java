/*
 * Response whose obj holds platform totals: amount and interest as doubles, user count as an int.
 */
package com.selbetix.domain;

public class PlatformDataEntity extends BaseBean {

 public Obj obj;

	public class Obj {
		public double totalAmount;
		public int userCount;
		public double totalInterest;

	}
}
