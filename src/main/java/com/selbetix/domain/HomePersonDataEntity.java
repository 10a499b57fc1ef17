/*
 * Personal dashboard figures under obj: balance, investment, assets and income values as doubles,
 * ticket and message counts as ints.
 */
package com.selbetix.domain;

public class HomePersonDataEntity extends BaseBean {
    public Obj obj;
    /**
     * Counts default to 0 and amounts to 0.0 when unset.
     */
    public class Obj{
        /**账户余额*/
        public double available;
        /**投资总额*/
        public double investmentSum;
        /**总资产**/
        public double assets;
        /** 昨日收益*/
        public double yesterdayIncome;
        /**   *  昨日利息*/
        public double  yesterdayInterest;
        /**  * 卡券数 */
        public int ticketTotal;
        /**消息条数*/
        public int msgTotal;
        /**总收益**/
        public double income  ;
        /**  *  签到得金币*/
        public double   nowAmount ;
    }
}
