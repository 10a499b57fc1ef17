/*
 * Models a response whose obj wraps a list of Score rows, each pairing a mobile with a goodsName.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class UserScoreEntity extends BaseBean {
	public Obj obj;
	public class Obj
	{
		public ArrayList<Score> data;
	}
	public class Score
	{
		/**手机号*/
		public String mobile;
		/**中奖物品名*/
		public String goodsName;
	}
}
