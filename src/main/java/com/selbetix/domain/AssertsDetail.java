/*
 * Asset breakdown: Obj holds the account amount, per-product amounts, total assets, total debt and
 * financialAssets, all doubles.
 */
package com.selbetix.domain;

public class AssertsDetail extends  BaseBean {
    public Obj obj;

    public class Obj {
        public double accountAmt;//账户金额

        public double hqbAmt;//High去宝

        public double dqAmt;//定期宝

        public double sbAmt;//苏宝

        public double zxbAmt;//尊享宝

        public double assets;//总资产

        public double debtAmt;// 总负债

        /**
         * Unset amounts stay 0.0, which reads the same as a real zero.
         */
        public double financialAssets;
    }
}
