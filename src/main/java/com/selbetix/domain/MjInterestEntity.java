/*
 * Response whose obj holds an added interest value, a description and an int rate type.
 */
package com.selbetix.domain;

public class MjInterestEntity extends BaseBean {

 public Obj obj;

	public class Obj {
		public double add_interest;
		public String desc;
		public int rate_type;

	}
}
