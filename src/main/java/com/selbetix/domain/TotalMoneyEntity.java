/*
 * Response whose obj holds account money figures as doubles: assets, available, frozen amount and
 * per-product amounts.
 */
package com.selbetix.domain;

public class TotalMoneyEntity extends BaseBean {

 public Obj obj;

	public class Obj {
		public double assets;
		public double available;
		public double demandAmount;
		public double freeze;
		public double hotelAmount;
		public double mjAmount;
		public double regularAmount;
		public double scatteredAmount;
		public double yachtAmount;

	}
}
