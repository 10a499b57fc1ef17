package com.selbetix.domain;

public class HDqibaoEntity extends BaseBean{

    public Obj obj;

    /**
     * Most amounts here are int, so they cannot hold fractions; remainAmount, minAmount and
     * maxAmount are double. borrowId is int, unlike the long in BorrowDetail.Borrow.
     */
    public class BorrowVoBean{
        /** 状态*/
        public int status;
        /** 新増  加 息 券*/
        public double addRate;
        /** 总期限*/
        public int periods;
        /** 利率*/
        public double apr;
        /** 标的ID*/
        public int borrowId;
        /** 现在投资到多少钱*/
        public int currentBorrowInvest;
        /** 开始时间*/
        public String startTime;
        /** 还款方式*/
        public int repayType;
        /** 已投金额*/
        public int hasInvestAmount;
        /** 剩余可投金额*/
        public double  remainAmount;
        /** 投资类型*/
        public int  investType;
        /** 总金额*/
        public int  amount;
        /** 进度*/
        public int  process;
        /** 编号*/
        public String no;
        /** 募集天数*/
        public int  raiseDays;
        /** 风险表*/
        public String riskAgreement;
        /** 最高投资额*/
        public double  maxAmount;
        /** 1：一日标 0：普通标*/
        public int isDayLoan;
        /** 是否是新手标*/
        public int isNew;
        /**  *  当前锁定期(宿)*/
        public int  loanDays ;
        /** 最低投资额*/
        public double  minAmount ;
        public String  financinMaturity ;
        /**  *  合同模板*/
        public String  contactModelText ;

    }

    public class Obj{
        public BorrowVoBean  borrowVo;
        /**
         * investPeople is int here but long in DqbDetail.
         */
        public int investPeople;
    }

}
