package com.selbetix.domain;

/**
 * 400.保证金费用 300.活动保证金费用 判断
 */
public class EnsureInvestEntity extends BaseBean {
//300和400接口返回数据是string
    public Object obj;
}
