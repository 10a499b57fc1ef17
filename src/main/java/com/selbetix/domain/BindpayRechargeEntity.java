/*
 * Holds a single trade_no String under obj, beside the inherited code and msg.
 */
package com.selbetix.domain;

public class BindpayRechargeEntity extends BaseBean{
    public Obj obj;

    public class Obj {
        public String trade_no;

    }

}
