/*
 * Repayment list response: obj gives a count, the last and next repay dates, and a list of
 * PaymentVo rows.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class RepaymentListEntity extends BaseBean {

 public Obj obj;

	public class Obj {
		public int total;
		public String lastRepayDate;
		public String nextRepayDate;
		public ArrayList<PaymentVo> paymentVoList;
		
	}
	
	public class PaymentVo {
		public String repayDate;	//还款日
		public int status;	//还款状态(0,待还款,1已还款,2已逾期)
		public long borrowId;	//借款产品
		public String no;	//借款编号
		public String productName;	//产品名称
		/**
		 * Unlike PaymentPlanEntity.PaymentVo, the money fields here are strings and must be parsed
		 * before any arithmetic.
		 */
		public String principal;	//产品应还本金
		public String interest;		//产品应还利息
		public String prinInterest;	//本金+利息
	}
}
