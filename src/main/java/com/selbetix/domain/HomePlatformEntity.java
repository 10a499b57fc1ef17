/*
 * Platform-wide totals: the user count as an int, interest and investment totals as doubles.
 */
package com.selbetix.domain;

/**
 * 平台数据
 */

public class HomePlatformEntity extends BaseBean {
    public Obj obj;
    public class Obj{
        /**平台注册人数 */
        public int userCount;
        /**平台为用户赚取利息**/
        public double totalInterest;
        /**  投资总额*/
        public double  totalAmount;
    }
}
