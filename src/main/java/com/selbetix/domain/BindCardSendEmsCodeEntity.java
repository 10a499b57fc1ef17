package com.selbetix.domain;

/**
 * 银行卡信息实体类
 */

public class BindCardSendEmsCodeEntity extends BaseBean {
    public Obj obj;

    public class Obj {
        /**
         * trade_no : GHTPSK000000034215
         * status : null
         * ticket : null
         */

        public String trade_no;
        /**
         * status and ticket are String and may be null, as the sample above shows.
         */
        public String status;
        public String ticket;
    }
}
