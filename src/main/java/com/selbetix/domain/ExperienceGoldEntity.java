/*
 * Summary data: Obj holds totals, a link and experienceVoList. Each ExperienceVo carries a rate,
 * amounts, an end time, a status and an items list of item entries, each with a state, time and
 * money.
 */
package com.selbetix.domain;

import java.util.ArrayList;

public class ExperienceGoldEntity extends BaseBean {
          public Obj obj;

          public  class Obj{
              public double expTotal;
              public double expIncomeTotal;
              public double expIncome;
              public double receiveExpIncome;
              public String experienctUrl;
              public int total;
              public ArrayList<ExperienceVo> experienceVoList;
          }

          public class ExperienceVo{
              public String liveTime;
              public int  liveDate;
              public double  rate;
              public double  amount ;
              public double  expIncome ;
              public double  expIncomeTotal ;
              public String  endTime ;
              public int  status ;

              /**
               * ExperienceVo doesn't fill items itself; the list stays null until a list is
               * assigned.
               */
              public ArrayList<item> items;

          }

          public class item{
                  public int  state;
                  public String  time ;
                  public String  money;

              /**
               * This is item's only constructor, so item has no no-arg constructor; as an inner
               * class it is built as gold.new item(1, time, "100.00"), which sets state to 1 and
               * keeps money as the text "100.00".
               */
              public item(int state,String time,String money) {
                  this.money = money;
                  this.state = state;
                  this.time = time;
              }
          }

}
