/*
 * Grouped product detail: Obj combines an OverPacks summary, a BorrowDetail.Borrow list, agreement
 * links, an available balance and a count.
 */
package com.selbetix.domain;

import java.util.List;

public class GatherDetailEntity extends BaseBean {
    public Obj obj;
    public class Obj{
        public OverPacks overPacks;
        public List<BorrowDetail.Borrow> borrowList;
        public String riskAgreement;
        public String contactModelText;
        /**
         * available is a boxed Double, so it can be null; assigning it to a double, as in double a
         * = obj.available, throws NullPointerException when it is absent.
         */
        public Double available;
        public int count;
    }
    public class OverPacks{
        public String no;
        /** 利率*/
        public double apr;

        /**
         * lockupPeriod is a String here but an int in BorrowDetail.Borrow.
         */
        public String lockupPeriod;
        /** 项目剩余百分比*/
        public double remainAmount;
        /** 已投金额*/
        public double amount;
        public int repayType;
        public int status;
    }
}
