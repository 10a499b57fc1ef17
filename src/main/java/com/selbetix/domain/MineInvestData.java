package com.selbetix.domain;

public class MineInvestData extends BaseBean {

 public Obj obj;

	public class Obj {
		/**
		 * Per-product amounts as doubles; summing them can pick up floating-point rounding error.
		 */
		public double demandAmount;//活期
		public double peroidAmount;//定期
		public double yachtAmount;//游艇
		public double hotelAmount;//酒店
		public double mjAmount;//美酒
		public double scatteredAmount;//散标
		public double regularAmount;//定期产品
		public double yyfqAmount;//分期
	}
}
