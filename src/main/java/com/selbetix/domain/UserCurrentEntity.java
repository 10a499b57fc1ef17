/*
 * Models a response whose obj describes one holding: its int status code, daily rate, principal
 * and interest amounts, linked borrowId, and the drop amount and drop count.
 */
package com.selbetix.domain;

public class UserCurrentEntity extends BaseBean
{
	public Obj obj;
	public class Obj
	{
		public String contractUrl;
		/**活期宝状态，10提交申请，15确认投资，20投资中，25复审中，30复审通过，35待打款， 40--已打款，50--已赎回，55-部分赎回，60--平仓，65--部分平仓，70--已结束*/
		public int status;
		/**活期宝日收益率*/
		public double hqbRate;
		public String createTime;
		public double hqbPrinciple;
		public double hqbInterest;
		public double hqbPrinInterest;
		public long borrowId;
		/**活期宝掉期金额*/
		public double hqbDropAmt;
		/**活期宝掉期次数*/
		public int totalDrop;
	}
}
