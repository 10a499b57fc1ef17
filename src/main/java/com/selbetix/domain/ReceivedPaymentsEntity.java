/*
 * Response whose obj holds a list of ReceivableVo rows plus repay totals and a current time, the
 * totals and time all as strings.
 */
package com.selbetix.domain;

import java.util.ArrayList;

/**
 * 待收明细
 */
public class ReceivedPaymentsEntity extends BaseBean {

	public Obj obj;

	public class Obj {
		public ArrayList<ReceivableVo> list;
		public String hasRepay;
		public String pendingRepay;
		public String shouldRepay;
		public String currentTime;

	}


	public class ReceivableVo {
		public String repayDate;
		public int count;
		public int status;

	}
}
