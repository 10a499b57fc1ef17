/*
 * Exchange order detail with snake_case field names: goods data, points, counts, order number and
 * pay time. invest_mini_amount and borrow_types are Strings, points and unit price are ints, and
 * add_interest_rate is a double.
 */
package com.selbetix.domain;

public class ExchangeDetailEntity  extends BaseBean {
        /**
         * obj stays null when unset; borrow_types keeps its 0/1/2 code as text, so
         * "0".equals(borrow_types) is the comparison, not ==.
         */
        public  Obj obj;
        public class Obj{
        /**加息倍数*/
            public double add_interest_rate;
        /**最低投资金额*/
            public String  invest_mini_amount;
        /**商品 id*/
            public String  goods_id;
        /**商品名称*/
            public String  goods_name;
        /**积分**/
            public int  pay_points;
        /**商品购买数量*/
            public int  buy_amount;
        /**加息次数*/
            public int  amount;
        /** 增值积分*/
            public int  promote_points ;
        /** 订单号*/
            public String  order_sn ;
        /** 支付时间*/
            public String  pay_time ;
        /**  *  商品分类*/
            public int  goods_type ;
        /**   *  商品单价*/
            public int  goods_unit_price ;
        /** 商品限制种类 0：全部，1：直投，2：银期投*/
            public String  borrow_types ;
        }
}
