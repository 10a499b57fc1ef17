/*
 * Response wrapper whose obj is a single record of bank, card number, amount, status and creation
 * time.
 */
package com.selbetix.domain;

/*大额提现记录列表*/
public class LargeWithdrawRecord extends BaseBean {

	public Obj obj;

	public class Obj {
		public String bankName;		// ":"招商银行",
		public String cardNo;
		public double amount;		// ":"10000.00",
		public String status;		// ":"0"
		public String createTime;

	}
}
