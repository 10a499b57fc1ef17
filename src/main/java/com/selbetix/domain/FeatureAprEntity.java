/*
 * Featured products: obj.list holds FeatureBorrow entries with index, borrowId, apr, product name,
 * flag, minimum amount, period text, periods and investType.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class FeatureAprEntity extends BaseBean {
    public Obj obj;
    public class Obj{
        public ArrayList<FeatureBorrow> list;
    }
    public class FeatureBorrow{
        public String index;
        public long borrowId;
        /** 利率*/
        public double apr;
        /** 项目名*/
        public String productName;
        /**是不是一日标*/
        public int isDayLoan;
        /** 最低金额*/
        public double minAmount;
        /** 期数描述*/
        public String remainAmount;

        /**
         * The remainAmount above is a String, unlike the double amounts in other entities.
         */
        public String productDescription;
        public int periods;
        public int investType;


    }
}
