/*
 * Detail of one fixed-term holding: BorrowVo summarises it, repaymentVoList gives each repayment's
 * date, principal, interest and status, and contractUrl links the contract.
 */
package com.selbetix.domain;

import java.util.List;

/**
 * 定期标详情类
 */

public class DqbBorrowDetailEntity extends BaseBean {
    public Obj obj;

    public class Obj {
        public BorrowVo borrowVo;
        /**
         * total is its own int, not computed from repaymentVoList.
         */
        public int total;
        public List<RepaymentVo> repaymentVoList;
        public String contractUrl;
    }

    public class BorrowVo {
        public String no;
        public double investAmount;
        public double interestRate;
        public double expectIncome;
        public String nextRepayDate;
        public double pendingRepay;
        /**
         * periodRate is a String while interestRate is a double, so the two can't be compared
         * without parsing.
         */
        public String periodRate;
        public double repayPrinInterest;
        public int repayType;
    }

    public class RepaymentVo {

        public String repayDate;
        public double repayPrincipal;
        public double repayInterest;
        public int status;
    }
}
