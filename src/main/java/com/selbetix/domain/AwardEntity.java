/*
 * Award statistics under obj: people counts as long and reward amounts as double.
 */
package com.selbetix.domain;

public class AwardEntity extends BaseBean {
    public AwardEntity.Obj obj;
    public class Obj{
        public long totalPeople;//获奖总人数
        public long defeatPeople;//打败人数
        public double totalReward;//奖池总金额
        public double earnReward;//赚取的总奖励金额
        public double maxReward;//最高奖励金额
    }

}
