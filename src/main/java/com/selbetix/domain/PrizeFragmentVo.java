/*
 * Wraps a single long count set through the constructor; it does not extend BaseBean.
 */
package com.selbetix.domain;

/**
 * 摇奖碎片
 */
public class PrizeFragmentVo {

    public long num;

    public PrizeFragmentVo(long num){
        this.num = num;
    }
}
