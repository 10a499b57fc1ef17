/*
 * One record with a long id, an order number, a name, and int codes for type and status.
 */
package com.selbetix.domain;

public class OvervalueBagVoEntity extends BaseBean {
    public long id;
    public int userBagNumber; //用户优惠券id订单编号
    public String giftBagName;//优惠券名字
    public int giftBagType;//优惠券类型,1=加息券，2=提现券，3=返现券
    public int status;//优惠券状态,1=赠送中，2=赠送完，3=过期，4=删除
}
