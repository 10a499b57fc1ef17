/*
 * Income summary response: obj holds an overall total, per-category totals, the monthly maximum
 * and minimum, and a list of MouthIncome entries, each with a total, year and month.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class TotalIncomeEntity extends BaseBean {
	
 public Obj obj;

	public class Obj {
		public double totalIncome;//总收益
		public double dqbIncomeTotal;//定期宝收益总和
		public double hqbIncomeTotal;//活期宝收益总和
		public double cxbIncomeTotal;//存新宝收益总和
		public double balanceIncomeTotal;//余额收益总和
		public double sbsIncomeTotal;//散标收益总和
		public double ytIncomeTotal;//游艇计划收益总和
		public double hotelIncomeTotal;//酒店计划收益总和
		public double mjIncomeTotal;//美酒计划收益总和
		public double activityMoney;//活动收益总和
		public double maxTotalEarnings;//单月最大总收益
		public double minTotalEarnings;//单月最小总收益
		public ArrayList<MouthIncome> monthUserId;
	}
	
	public class MouthIncome {
		public double totalEarnings;
		public int year;
		public int month;//1-12
	}
}
