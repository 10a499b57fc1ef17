/*
 * obj pairs an investor count with a BorrowDetail.Borrow; it has the same shape as DqbDetailEntity
 * but is a separate type.
 */
package com.selbetix.domain;

public class DqbDetail extends BaseBean {
    public Obj obj;

    public class Obj {
        /** 投资人数*/
        public long investPeople;
        //定期包标的信息
        public com.selbetix.domain.BorrowDetail.Borrow borrowVo;
    }
}
