/*
 * Home-page rates and products: five apr doubles, three BorrowDetail.Borrow slots and two borrow
 * ids as longs.
 */
package com.selbetix.domain;

public class HomePageInvestEntity extends BaseBean {
    public Obj obj;

    public class Obj {
        /** 七日年化利率 */
        public double cxbApr;
        public double hotelApr;  //红枫酒店
        public double mjApr;  //梦境酒店
        public double yachtApr;  //游艇酒店
        public double yyfqApr;  //有用分期
        /**
         * 活期宝
         */
        public BorrowDetail.Borrow hqbInvest;
        /**
         * 定期宝
         */
        public BorrowDetail.Borrow dqbInvest;
        /**
         * 苏宝
         */
        public BorrowDetail.Borrow sbInvest;
        /**
         * Only yachtApr and hotelApr have matching borrow id fields; cxbApr, mjApr and yyfqApr
         * have none, and the three Borrow slots may be null.
         */
        public long yachtBorrowId;      //游艇酒店
        public long hotelBorrowId;

    }
}
