/*
 * Home-page loan teaser under obj: id, apr, periods, minimum amount and three int flags, one of
 * them status.
 */
package com.selbetix.domain;

public class HomeNewBIaoEntity extends BaseBean {
       public Obj obj;
       public class Obj{
        /**标的Id*/
        public long id;

        /**
         * apr is a double with no comment of its own; unset numbers read as 0.
         */
        public double apr;
        /**是否显示新手标*/
        public int isShowNewBorrow;
        /**月*/
        public int periods;
        /**最小投资额*/
        public double minAmount;
        /**是否是一日标*/
        public int isDayLoan;
           /**状态*/
           public int status;
       }
}
