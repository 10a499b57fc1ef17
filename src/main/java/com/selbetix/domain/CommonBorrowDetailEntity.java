/*
 * One investment record at obj.investDetailVo: number and times as Strings, amount, apr and
 * interest as doubles, and holdDays as an int.
 */
package com.selbetix.domain;

/**
 * 散标与可体验标
 */
public class CommonBorrowDetailEntity extends BaseBean {

    /**
     * investDetailVo : {"no":"JY1804240002-816","investTime":"2018-04-24 10:35:39",
     * "endTime":"2018-04-25 10:35:39","amount":1000,"apr":10.5,"interest":0.28,"holdDays":1}
     */

    public Obj obj;

    public class Obj {
        public InvestDetailVoEntity investDetailVo;
    }

    public class InvestDetailVoEntity {
        public String no;
        public String investTime;
        public String endTime;
        /**
         * With the sample above, amount 1000 is held as 1000.0, apr stays 10.5, and holdDays 1 is
         * a whole int.
         */
        public double amount;
        public double apr;
        public double interest;
        public int holdDays;
    }

}
