/*
 * Project detail: obj bundles one Borrow with one Project. This Borrow is its own class, not
 * BorrowDetail.Borrow, and keeps most values as Strings, including process, periods, status and
 * isDayLoan, while apr, amount, hasInvestAmount, minAmount and maxAmount are doubles.
 */
package com.selbetix.domain;

public class BorrowProjectDdetailEntity extends  BaseBean {
    public BorrowProject obj;
    /**
     * borrow and project are set independently; either may be null.
     */
    public class BorrowProject{
       public Borrow borrow;
       public Project project;

    }

    public class Borrow{
       public String id;
        /**编号*/
        public String no;
        /**利率*/
        public double apr;
        /**
         * remainTime and remainAmount are Strings, so arithmetic needs parsing first;
         * Double.parseDouble throws on null or non-numeric text.
         */
        public String remainTime;
        /**总金额*/
        public double amount;
        /**进度*/
       public String process;
        /**已投金额*/
       public double hasInvestAmount;
        /**最低金额*/
       public double minAmount;
        /**最高金额*/
        public double maxAmount;
       /**
        * userType and periods are text, and userType is held separately from the one in Project.
        */
       public String  userType;
       public String  periods;
        /**是否已投**/
       public String isInvest;
       /** 是不是一日标*/
       public String isDayLoan;


       /**
        * raiseDays, isNew and status are text; compare them with equals, for example
        * "1".equals(isNew).
        */
       public String raiseDays;
       public String raiseEndTime;
       public String isNew;
       public String title;
       public String status;
       public String company;
       public String allowPart;
       public String remainAmount;

        /** 发布时间*/
        public String publishTime;
        /** 附属点的realLeader*/
        public String realLeader;
        /** 附属点的realLenderId*/
        public String realLenderId;
        /** 附属点的cooperationId*/
        public String cooperationId;
        /** 附属点的productId*/
        public String productId;
        /** 附属点的 还款方式*/
        public String repayType;

    }
    /**
     * Holds descriptive text only; Lender starts with a capital letter and desciption is spelled
     * as it stands, so code reading these fields by name must match exactly.
     */
    public class Project{
        /** 面向用户*/
        public String userType;
        /** 理财成员*/
        public String Lender;
        /** 借款用途*/
        public String purpose;
        /** 基本情况*/
        public String detail;
        /** 简述*/
        public String desciption;
        /** 风险管理*/
        public String riskOpinion;
    }
}
