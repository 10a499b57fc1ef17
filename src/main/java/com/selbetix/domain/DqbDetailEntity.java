/*
 * Same fields as DqbDetail.Obj, declared as a separate type, so values don't pass between the two
 * without copying.
 */
package com.selbetix.domain;

public class DqbDetailEntity extends BaseBean {
    public Obj obj;

    public class Obj {
        //投资人数
        public long investPeople;
        //定期包标的信息
        public com.selbetix.domain.BorrowDetail.Borrow borrowVo;

    }
}
