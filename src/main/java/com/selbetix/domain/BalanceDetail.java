package com.selbetix.domain;

import java.util.List;

/**
 * Balance income data: Obj carries max, min and two totals, plus two lists, balanceList and listv,
 * whose elements are both BalanceIncomeVo.
 */
public class BalanceDetail extends BaseBean {
    public Obj obj;

    public class BalanceIncomeVo {
        public String createTime;

        public double balanceIncome;

        public String times;

        public double count;
    }

    public class Obj {
        public double max;

        public double min;

        public List<BalanceIncomeVo> balanceList;

        public double totalIncome;

        public double balanceTotal;

        /**
         * listv and balanceList share one element type; nothing here links their contents.
         */
        public List<BalanceIncomeVo> listv;
    }
}
