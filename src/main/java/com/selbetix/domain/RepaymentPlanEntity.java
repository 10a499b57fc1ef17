/*
 * Response whose obj gives a period count and a list of PayBackVo rows, with period and amount as
 * strings and status as an int.
 */
package com.selbetix.domain;

import java.util.ArrayList;

/*还款计划*/
public class RepaymentPlanEntity extends BaseBean {

	public Obj obj;
	public class Obj {
		public String  repayPeriods;
		public ArrayList<PayBackVo>  payBackVoList;
	}

	public class PayBackVo {
		public String  repayPeriod;
		public String  amount;
		public int  status;
	}


}
