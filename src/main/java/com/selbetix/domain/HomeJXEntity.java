/*
 * obj is a list of Obj, one for each featured item, carrying period, amount, rate, flag and text
 * fields.
 */
package com.selbetix.domain;

import java.util.ArrayList;

/**
 * 首页-精选新款接口实体类
 */
public class HomeJXEntity extends BaseBean {
     public ArrayList<Obj> obj;
    public class Obj {
    /**
     * 月
     */
    public int periods;
    /**
     * 期限
     */
    public int loanDays;
    /**
     * 最小投资额
     */
    public int minAmount;
    /**
     * minAmount above and minimumAmount are separate ints, and nothing here decides which is
     * filled; isPeriod and isDayLoan default to 0.
     */
    public int isPeriod;
    public int isDayLoan;
    public String desc;
    public String index;
    public String title;
    public long id;
    public double addRate;
    public double maxApr;
    public int investType;
    public int minimumAmount;
}

}
