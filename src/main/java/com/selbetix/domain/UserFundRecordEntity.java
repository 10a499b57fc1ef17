/*
 * Models a fund statement: obj holds an income total and record count with a list of
 * UserFundRecordVo rows, each giving a type code, amount, resulting balances and time.
 */
package com.selbetix.domain;

import java.util.List;

/**账户收支明细*/
public class UserFundRecordEntity extends BaseBean
{
	public Obj obj;
	public class Obj
	{
		/**总收入*/
		public double balanceIncome;
		/**记录总数*/
		public int total;
		public List<UserFundRecordVo> userFundsList;
	}
	public class UserFundRecordVo
	{
		/**1-收入，2-支出，3-冻结*/
		public int type;
		/**金额*/
		public double change;
		/**可用余额*/
		public double afterAvailable;
		/**冻结余额*/
		public double afterFreeze;
		/**时间*/
		public String createTime;
	}
}
