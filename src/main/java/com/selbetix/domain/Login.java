/*
 * Plain public-field data classes for the user response, where UserInfo is the user record and
 * Cardata is the bound card. Both are Serializable, so they can travel in Intent extras or
 * Bundles.
 */
package com.selbetix.domain;

import java.io.Serializable;

/**
 * 登录/注册/刷新用户信息的返回：obj 即当前用户（SelbeTixApplication.userinfo）
 */
public class Login extends BaseBean {

    public UserInfo obj;

    /**
     * SelbeTixApplication restores userId and token into this record at start, and
     * PatternPasswordService keys the gesture-password flag by userId.
     */
    public static class UserInfo implements Serializable {
        public String userId;
        public String token;
        public int num;                 //登录失败次数
        public String mobilePhone;
        public String realName;
        public int realNameOrNot;       //0 未实名 1 已实名
        public String cardNo;           //身份证号（掩码）
        public Cardata bankCard;        //null 表示未绑卡
        public int riskRank;            //0 未测评 1 过低
        public String riskResult;
        public int superUser;
        public int userType;
        public int userAccountType;     //1、5 企业用户（基本户）
        public int LoanUser;            //1 逾期借款人
        public int firstInvest;
        public int firstRecharge;
        public int isSetPayPwd;
        public int isWithholdAuthorize;
        public int denyRecharge;
        public String denyRechargeMsg;
        public int denyWithdraw;
        public String denyWithdrawMsg;
        public String headImg;
    }

    /**
     * 绑定的银行卡
     */
    public static class Cardata implements Serializable {
        public String cardId;
        public String cardNo;
        public String bankCode;
        public String bankName;
        public double singleDayLimit;
        public double dailyLimit;
        public double firstBindingPay;
        public double singleMinPayLimit;
        public double singleWithdrawLimit;
        public double withdrawDailyLimit;
        public double hasRechargeToday;  //今日已充值
    }
}
