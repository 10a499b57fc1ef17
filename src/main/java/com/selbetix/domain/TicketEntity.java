/*
 * Ticket response: obj splits tickets into a cash list and an interest list. Sorting cash tickets
 * through their Comparable order puts the highest ratio of amount to minimum investment first, and
 * on a tie the larger amount first.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class TicketEntity extends BaseBean {

	public Obj obj;

	public class Obj {
		public ArrayList<CashTick> cashTicketList;// 现金券
		public ArrayList<InterestTicket> interestTicketList;
	}

	public class CashTick implements Comparable<CashTick> {
		public String id;
		public String type;// 价格类型(0:免费，1:5,2:10,....)
		public String status;//1:未使用,2:已使用,3:逾期
		public double amount;//表示价格
		public String addInterestRate;
		public String addInterestDays;
		public String expireTime;
		public String maxInvestAmount;
		public double investMiniAmount;
		public boolean selectState;
		public int orignalPosition;

		@Override
		public int compareTo(CashTick another) {
			// Other minus this: this 5/100 = 0.05 against another 10/100 = 0.1 gives 0.05, so the
			// score is 1 and this sorts after. An investMiniAmount of 0 makes a ratio infinite or
			// NaN, and a NaN difference falls through to the amount check.
			double a = another.amount / another.investMiniAmount  - this.amount /this.investMiniAmount ;

			int score;
			if (a > 0)
				score = 1;
			else if (a < 0)
				score = -1;
			else
				score = 0;

			//如果极差一样,就获取现金差
			if (score == 0){
				// Tie on ratio, e.g. 5/100 against 10/200: 10 - 5 = 5, so the larger amount goes
				// first. The int cast truncates, so amounts differing by less than 1 compare as 0.
				score = (int)(another.amount - this.amount);
			}
			return score;

		}

		@Override
		public String toString() {
			// Prints only amount, investMiniAmount and orignalPosition, the values the ordering
			// and its position tracking depend on.
			return "CashTick{" +
					" amount=" + amount +
					", investMiniAmount=" + investMiniAmount +
					", orignalPosition=" + orignalPosition +
					'}';
		}
	}

	public class InterestTicket {//addInterestType(1,普通加息卷，2，固定加息卷)
		public String id;
		public double addInterestRate;
		public double addInterestDays;
		public String status;
		public double maxInvestAmount;
		public double investMiniAmount;
		public int addInterestType;
		public String type;

		public String expireTime;
	}


}
