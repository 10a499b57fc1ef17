/*
 * Response for one exchangeable item: obj gives the user's points and a single Goods record, not a
 * list.
 */
package com.selbetix.domain;

public class ScoreExchangeEntity extends BaseBean {

 public Obj obj;

	public class Obj {
		public int userPoints;
		public Goods data;
	}
	
	/**
	 * Most values here are strings, but type, point and send-count fields are ints and the
	 * interest rate is a double, so goodsCount is a string while goodsSendCount is an int.
	 */
	public class Goods {
		public String goodsId;
		public String goodsName;
		public String goodsDescription;
		public String goodsImage;
		public int goodsType;
		public String ticketAmount;
		public double addInterestRate;
		public String borrowTypes;
		public String validTerm;
		public String endTime;//物品有效结束时间
		public String goodsConfineAmount;
		public String startTime;
		public String investMiniAmount;
		public String confineStatus;//物品限制时间状态，0：不限制时间，1：限制时间
		public String goodsCount;
		public int goodsGetPoints;
		public String types;
		public int goodsSendCount;
		public int goodsPrivilegePoints;

	}
}
