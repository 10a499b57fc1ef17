/*
 * obj lists investments, each with an amount, a creation time and mobilePhone as a String, plus a
 * separate int total.
 */
package com.selbetix.domain;

import java.util.ArrayList;

/**
 * 保证金
 * 保证金的上部投资情况
 */

public class InvestmentEntity extends BaseBean {
    public Obj obj;
   public class Obj{
       public  ArrayList<InvestVo> investVoList;
       public int total;
    }
    public class InvestVo{
       public double amount;
       public String createTime;
       public String mobilePhone;
   }
}
