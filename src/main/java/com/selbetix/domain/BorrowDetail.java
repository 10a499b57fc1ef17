/*
 * Describes loan products: Borrow holds one product's rates, amounts, periods, dates, status and
 * links, and Obj groups four Borrow slots. DqbDetail, DqbDetailEntity, DqbIndex,
 * GatherDetailEntity, HomePageInvestEntity, InvestDetail and InvestListEntity all embed
 * BorrowDetail.Borrow, so adding, renaming or retyping a field here changes what each of them
 * holds. toString turns a Borrow into a readable line built from 22 of its 36 fields.
 */
package com.selbetix.domain;

import java.io.Serializable;

public class BorrowDetail extends BaseBean {
    public Obj obj;

    /**
     * Borrow implements Serializable itself; as a non-static inner class each instance also keeps
     * a reference to the BorrowDetail that created it, so code outside creates one as detail.new
     * Borrow().
     */
    public class Borrow implements Serializable{

        /**
         * id and borrowId are separate longs; toString prints borrowId but not id. minAmount and
         * maxAmount below are ints while the other amounts are doubles.
         */
        public long id;

        /** 关联项目ID*/
        public long borrowId;

        /** 利率*/
        public double apr;
        /** 最高利率*/
        public double maxApr;

        /** 是不是一日标*/
        public int isDayLoan;

        /**额外的数字显示*/
        public String index;

        /** 0为体验标 1为普通标 2为高新款式（暂无显示)*/
        public int investType;

        /** 加息数，额外利率*/
        public double addRate;

        /** 最低金额*/
        public int minAmount;

        /** 是否是新手标 0 不是，1 是*/
        public int isNew;

        /** 最高金额*/
        public int maxAmount;

        /** 名字*/
        public String title;

        /** 总期数*/
        public int periods;

        /** 总天数*/
        public int loanDays;

        /** 剩余可投金额*/
        public double currentBorrowInvest;

        /** 剩余还款方式*/
//            1表示按月还款、按季度还款、等额本息、按月付息到期还本 2表示按天计息，到期还本
        public int repayType;

        /** 投资进度百分比*/
        public int process;

        /** 项目开始时间*/
        public String startTime;

        /** 发布时间*/
        public String publishTime;

        /** 项目编号*/
        public String no;

        /** 风险协议Url*/
        public String riskAgreement;

        /** 项目剩余百分比*/
        public double remainAmount;

        /** 几天募集完*/
        public long raiseDays;

        /** 截标时间*/
        public String raiseEndTime;

        /** 联查模板 URL*/
        public String contactModelText;

        /** 是否为体验标*/
        public String productName;

        /** 高新标*/
        public int mjFlag;

        /** 可达最高期*/
        public int maxLockupPeriod;

        /** 是否为分期标*/
        public int isPeriod = 0;

        /** 还款方式*/
        public String financinMaturity;
        /** 锁定期*/
        public int lockupPeriod;

        /** 状态码*/
        public int status;

        /** 投资人数*/
        public int investPeopleCount;

        /** 已投金额*/
        public double hasInvestAmount;

        /** 活期产品所需金额*/
        public int financing;

        /*用于液晶标 */
        public double amount;

        /**
         * Leaves out id, maxApr, index, investType, loanDays, startTime, productName, mjFlag,
         * maxLockupPeriod, isPeriod, financinMaturity, lockupPeriod, investPeopleCount and
         * financing, so two Borrows that print the same text can still differ.
         */
        @Override
        public String toString() {
            // String fields are wrapped in single quotes and null ones print as null; periods is
            // an int but is quoted too, so periods 12 prints periods='12', while apr 10.5 prints
            // apr=10.5 and minAmount 100 prints minAmount=100.
            return "Borrow{" +
                    "addRate=" + addRate +
                    ", amount=" + amount +
                    ", apr=" + apr +
                    ", hasInvestAmount=" + hasInvestAmount +
                    ", isDayLoan=" + isDayLoan +
                    ", isNew=" + isNew +
                    ", minAmount=" + minAmount +
                    ", maxAmount=" + maxAmount +
                    ", no='" + no + '\'' +
                    ", borrowId=" + borrowId +
                    ", periods='" + periods + '\'' +
                    ", process=" + process +
                    ", publishTime='" + publishTime + '\'' +
                    ", raiseDays=" + raiseDays +
                    ", raiseEndTime='" + raiseEndTime + '\'' +
                    ", remainAmount=" + remainAmount +
                    ", repayType=" + repayType +
                    ", status=" + status +
                    ", title='" + title + '\'' +
                    ", currentBorrowInvest=" + currentBorrowInvest +
                    ", contactModelText='" + contactModelText + '\'' +
                    ", riskAgreement='" + riskAgreement + '\'' +
                    '}';
        }
    }

    /**
     * The four Borrow slots are independent; any of them stays null when not filled, so each is
     * checked before use.
     */
    public class Obj {
        public Borrow HQBInvest;
        public Borrow borrowVo;
        public Borrow newHandInvest;
        public Borrow DQBInvest;
    }
}
