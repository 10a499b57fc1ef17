/*
 * Sign-in response whose Serializable obj holds points, points gained, a sign flag and a day
 * count.
 */
package com.selbetix.domain;

import java.io.Serializable;

public class SignEntity  extends BaseBean{

 public Obj obj;

	public class Obj  implements Serializable{
		public int points;
		public int getPoints;
		public int hasSign; //是否签到 0-已签到，1-未签到
		public int constantSign; //连续签到天数

	}

}
