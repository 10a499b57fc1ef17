/*
 * Response whose obj gives a total amount, a row count and DropOutDetailVo rows of principal,
 * interest, their combined return and apply time.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class RolloutDetailEntity extends BaseBean {

 public Obj obj;

	public class Obj {
		public double turnOutAmt;//转出总金额
		public int total;
		public ArrayList<DropOutDetailVo> backVo;

	}

	public class DropOutDetailVo {
		public double principal;//转出本金
		public String applyQuitTime;//申请退出时间
		public double principalInterestBack;//回款预计本金+利息
		public double interest;//利息

	}
}
