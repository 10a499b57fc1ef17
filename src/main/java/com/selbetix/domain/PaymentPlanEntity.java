/*
 * Repayment plan response: obj holds a row count, three running totals and a list of PaymentVo
 * rows.
 */
package com.selbetix.domain;

import java.util.List;

public class PaymentPlanEntity extends BaseBean {

 public Obj obj;

	public class Obj {
		public int total;
		public double pendingRepay;	//累计待还款
		public double hasRepay;	//累计已还款
		public double shouldRepay;	//累计总还款
		public List<PaymentVo> paymentVoList;
		
	}
	
	public class PaymentVo {
		public String repayDate;	//还款日
		public int status;	//还款状态
		public long borrowId;	//借款产品
		public String no;	//借款编号
		public double principal;	//产品应还本金
		public double interest;		//产品应还利息
		/**
		 * Sent as its own field; nothing here computes it from principal and interest.
		 */
		public double prinInterest;	//本金+利息
	}
}
