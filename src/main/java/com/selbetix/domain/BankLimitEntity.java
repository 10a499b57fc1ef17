/*
 * Per-bank payment and withdrawal limits, one PayBankInfo for each entry in the obj list.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class BankLimitEntity extends BaseBean {

    public ArrayList<PayBankInfo> obj;
    public class PayBankInfo{
        public String bankCode;
        public String bankName;
        /**
         * enabled and testCard default to false and the limit doubles to 0.0 when unset, so an
         * absent limit reads as zero.
         */
        public boolean enabled;
        public double singleMinPayLimit;
        public double dailyLimit;
        public double singleDayLimit;
        public double firstBindingPay;
        public double singleWithdrawLimit;
        public double withdrawDailyLimit;
        public String remark;
        public boolean testCard;
        public int userType;

    }





}
