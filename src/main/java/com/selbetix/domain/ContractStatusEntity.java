/*
 * obj.canView is an int flag that defaults to 0 when unset.
 */
package com.selbetix.domain;

/**
 * 账户总览-转让合同状态 判断
 */
public class ContractStatusEntity extends BaseBean {
     public Obj obj;
    public class Obj {
        public int canView;
    }
}
