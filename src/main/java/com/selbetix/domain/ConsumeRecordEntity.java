/*
 * Consumption history: obj holds recordList and a separate int total that is not derived from the
 * list's size.
 */
package com.selbetix.domain;

import java.util.List;

public class ConsumeRecordEntity extends BaseBean {
    public Obj  obj;
        public class Obj{
            public List<ConsumeRecordVo>recordList;
            public int total;
        }
        public class ConsumeRecordVo{

            public String consumeDate;
            /**类型:1充值;2购买卡券;3购买体验标;4购买散标;5投资续投;6加息券到账;7复投分红;8理财抵用券;9债权转让;10普通债权转让**/
            /** 11先花宝**/
            public int investType;
            /**
             * investType above is an int code; a value outside 1 to 11 has no meaning defined
             * here.
             */
            public double consumeAmount;
            public double remainPrinInterest;

        }

}
