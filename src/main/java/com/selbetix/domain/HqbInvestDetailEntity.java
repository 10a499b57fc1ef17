/*
 * Like DqbInvestDetailEntity.Obj but without yestDayIncome, and with its own HqbInvestVo holding
 * the same seven fields.
 */
package com.selbetix.domain;

import java.util.List;

public class HqbInvestDetailEntity extends  BaseBean{
    public Obj obj;
    public class Obj {
        public int total;
        public double hqbInterestIncome;
        public double hqbPrinInterest;
        public double dqbInterestIncome;
        public double dqbPrinInterest;
        /**
         * Elements are DqbInvestDetailEntity.DqbInvestVo, an inner class of another entity, so one
         * is created as new DqbInvestDetailEntity().new DqbInvestVo().
         */
        public List<DqbInvestDetailEntity.DqbInvestVo> dqbInvestVoList;
        public List<HqbInvestVo> hqbInvestVoList;
    }
    public class HqbInvestVo{
        public long borrowInvestId;
        public long borrowId;
        public double amount;
        public double interestIncome;
        public double hasInterest;
        public int status;
        public String createTime;
    }

}
