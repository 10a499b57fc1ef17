/*
 * Investment detail: one Borrow, two amounts and typeList of Integer codes; the type array below
 * names ten types at indices 0 to 9.
 */
package com.selbetix.domain;

import java.util.List;

public class InvestDetail extends BaseBean{
    public Obj obj;
    public class Obj {
        public BorrowDetail.Borrow borrow;
        public double nowAmount;
        public double yesterdayInterest;
        /**
         * typeList holds boxed Integers; a null element throws when unboxed.
         */
        public List<Integer> typeList;
    }

// 投资类型名称，下标即类型值
public String type []={"散标","活期宝","定期宝","体验标","苹果专享标","high游艇","high酒店","油分期","秒借项目","有用分期"};
}
