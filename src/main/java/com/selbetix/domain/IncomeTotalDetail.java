/*
 * Ten double income totals: one overall value, incomeTotal, and nine by source.
 */
package com.selbetix.domain;

public class IncomeTotalDetail extends BaseBean {
    public Obj obj;

    public class Obj {
        public double  activeIncomeTotal;
        public double balanceIncomeTotal;
        public double  dqbIncomeTotal;
        public double expIncomeTotal;
        public double hqbIncomeTotal;
        /**
         * Nothing here checks that incomeTotal equals the sum of the other nine.
         */
        public double incomeTotal;
        public double investFXIncomeTotal;
        public double investIncomeTotal;
        public double inviteIncomeTotal;
        public double sbIncomeTotal;
    }
}
