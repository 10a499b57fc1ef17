/*
 * Investment listing: Obj carries totals, yestDayIncome and two lists, one of DqbInvestVo and one
 * of HqbInvestVo entries. HqbInvestDetailEntity reuses DqbInvestVo from here, so changing that
 * class changes both entities.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class DqbInvestDetailEntity extends BaseBean {


    public Obj obj;


    public class Obj {
        public int total;
        public double hqbInterestIncome;
        public double hqbPrinInterest;
        public double dqbInterestIncome;
        public double dqbPrinInterest;
        public double yestDayIncome;
        public ArrayList<DqbInvestVo> dqbInvestVoList;
        public ArrayList<HqbInvestVo> hqbInvestVoList;
    }

    /**
     * Has the same seven fields as HqbInvestDetailEntity.HqbInvestVo but is a distinct type.
     */
    public class HqbInvestVo {

        public String createTime;
        public long borrowId;
        public long borrowInvestId;
        public double amount;
        public double interestIncome;
        public double hasInterest;
        public int status;
    }

    /**
     * curPeriod and periods are separate ints, and nothing here relates them. As an inner class,
     * an instance is created through an enclosing entity: entity.new DqbInvestVo().
     */
    public class DqbInvestVo{
        public long borrowInvestId;
        public long borrowId;
        public String repayDate;
        public int curPeriod;
        public int periods;
        public String createTime;
        public String endTime;
        public double amount;
        public double interestIncome;
        public double repayment;
        public int status;
        public double expectIncome;
    }
}
