/*
 * Models a response whose obj reports income as separate double fields, one per income source,
 * with balanceIncome marked by its comment as the sum of them all.
 */
package com.selbetix.domain;

public class YesterdayIncomeDetail extends BaseBean
{
	public Obj obj;
	public class Obj
	{
		public double expIncome;
		/**体验标*/
		public double investIncome;
		/**主动投资项目*/
		public double activeIncome;
		/**好友邀请*/
		public double inviteIncome;
		/**直投收益*/
		public double income;
		
		/**我的定期收益*/
		public double dqbIncome;
		/**我的散标收益*/
		public double sbIncome;
		/**我的体验标收益*/
		public double investFXIncome;
		/**我的收益总和*/
		public double balanceIncome;
		/**我的活期宝收益*/
		public double hqbIncome;
	}
}
