/*
 * Response whose obj carries a single string field, online_bank.
 */
package com.selbetix.domain;

public class RechargeEntity extends BaseBean {

 public Obj obj;

	public class Obj {
		public String online_bank;

	}
}
