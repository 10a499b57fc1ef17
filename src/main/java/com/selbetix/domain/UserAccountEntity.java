/*
 * Account response whose obj holds balances, earnings, freeze and withdraw figures, all as strings
 * that need parsing before arithmetic.
 */
package com.selbetix.domain;

public class UserAccountEntity extends BaseBean {

 public Obj obj;

	public class Obj {
		public String toPrincipal;
		public String hasEarn;
		public String freeze;
		public String interest;
		public String noPay;
		public String accountAvaliableAmount;
		public String hasInvest;
		public String withdrawToday;
		public String accountBalance;
		public String withdrawCount;

	}
}
