/*
 * Response listing all tickets: obj gives a total and a list of TicketVo rows, with int codes for
 * type, overdue state and user class.
 */
package com.selbetix.domain;

import java.util.List;

/*
所有卡券列表 */
public class TicketList extends BaseBean {

	public Obj obj;

	public class Obj {
		public int total;
		public List<TicketVo>  ticketVoList;
	}

	public class TicketVo {
		public int type;  // 券张数(0:现金券(类型)，1:5,2:10,....)
		public double amount;
		public String apply;
		public String source;
		public String validDayStart;
		public String validDayEnd;
		public String publishPlatforms;

		public String borrowTypes;
		public String interactiveType;
		public int overdueFlag; //逾期状态(0：未逾期，1、已逾期)
		public int userClassType;	//用户等级卡券
	}

}
