/*
 * Builds a month calendar grid and marks the days that have repayments. setRepayments stores the
 * repayment entity, rebuilds dayLabels and notifies the view. dayLabels holds seven header cells,
 * the trailing days of the previous month, the month's own days, then enough next-month days to
 * finish the last row. getView matches each in-month cell against the repayments by a zero-padded
 * year-month-day key. Month is 1-based throughout, and setToday must be called before cells are
 * bound, because getView compares every in-month cell against todayDate.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.RepaymentListActivity;
import com.selbetix.domain.ReceivedPaymentsEntity;
import com.selbetix.util.IntentLauncher;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {
  private Context context;
  private ArrayList<String> dayLabels = new ArrayList<String>();
  /**
   * firstWeekday and lastWeekday are Calendar DAY_OF_WEEK values, 1 for Sunday through 7 for
   * Saturday.
   */
  private int year, month, firstWeekday, lastWeekday, daysInMonth, repayIndex;
  private String todayDate;
  private ReceivedPaymentsEntity repayments;

  public CalendarAdapter(Context context, int year, int month) {
    this.year = year;
    this.month = month;
    this.context = context;
  }

  @Override
  public int getCount() {
    return dayLabels.size();
  }

  @Override
  public Object getItem(int position) {
    return dayLabels.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(R.layout.gv_item, null);
    TextView dayView = (TextView) view.findViewById(R.id.tv_day);
    TextView numView = (TextView) view.findViewById(R.id.tv_num);
    ImageView bgView = (ImageView) view.findViewById(R.id.iv_day_bg);
    dayView.setText(dayLabels.get(position));
    // In-month cells run from index firstWeekday + 6 to firstWeekday + 5 + daysInMonth, because
    // seven headers and firstWeekday - 1 leading days come first; if day 1 is a Wednesday (4), day
    // 1 sits at index 10 and a 30-day month ends at 39.
    if (position >= firstWeekday + 6 && position <= firstWeekday + 5 + daysInMonth) {
      final String dayStr;
      // Day and month are zero-padded so the key has the form year-MM-dd; month 3 and day 7 give
      // year + "-03-07", which must equal repayDate exactly.
      if (Integer.parseInt(dayView.getText().toString()) < 10) {
        dayStr = "0" + dayView.getText().toString();
      } else {
        dayStr = dayView.getText().toString();
      }
      String monthStr = "";
      if (month < 10) {
        monthStr = "0" + month;
      } else {
        monthStr = "" + month;
      }
      // repayIndex is looked up for each cell, so cells may be bound in any order and any number
      // of times.
      repayIndex = indexOfRepayment(year + "-" + monthStr + "-" + dayStr);
      if (repayIndex >= 0) {
        dayView.setTextColor(0xffffffff);
        bgView.setVisibility(View.VISIBLE);
        numView.setText("" + repayments.obj.list.get(repayIndex).count);
        numView.setVisibility(View.VISIBLE);
        // Status 0 gets one pair of backgrounds and a blue count, and any other status gets the
        // other pair with a grey count.
        if (repayments.obj.list.get(repayIndex).status == 0) {
          bgView.setBackgroundResource(R.drawable.calendar_bg);
          numView.setBackgroundResource(R.drawable.calendar_num_bg);
          numView.setTextColor(0xff498fe1);
        } else {
          numView.setTextColor(0xffd6d9db);
          bgView.setBackgroundResource(R.drawable.returned_bg);
          numView.setBackgroundResource(R.drawable.returned_num_bg);
        }
        // The listener captures this cell's dayStr, so each tap opens the repayment list for the
        // day that cell shows.
        dayView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            IntentLauncher.startWithData(context, RepaymentListActivity.class, year + "-" + month + "-" + dayStr);
          }
        });

      } else {
        // Cells without a repayment hide the background and count and drop any click listener.
        bgView.setVisibility(View.GONE);
        numView.setVisibility(View.GONE);
        dayView.setTextColor(0xff666666);
        dayView.setOnClickListener(null);
      }
      // This runs after the repayment styling so the today highlight overrides its colour and
      // background; month and day are unpadded here, so todayDate must look like year + "-3-7".
      if (todayDate.equals(year + "-" + month + "-" + dayView.getText().toString())) {
        dayView.setTextColor(0xffff6464);
        bgView.setVisibility(View.VISIBLE);
        bgView.setBackgroundResource(R.drawable.today);
      }
    } else {
      // Header cells and neighbouring-month days only get light grey text.
      dayView.setTextColor(0xffcccccc);
    }
    return view;
  }

  private void buildCalendar() {
    dayLabels.clear();
    dayLabels.add("日");
    dayLabels.add("一");
    dayLabels.add("二");
    dayLabels.add("三");
    dayLabels.add("四");
    dayLabels.add("五");
    dayLabels.add("六");
    // firstWeekday - 1 is the number of previous-month cells placed before day 1.
    firstWeekday = getWeekdayOf(1);
    // month is stepped back only for getMaxDate and then restored; for month 1 this sets
    // Calendar.MONTH to -1, which the default lenient Calendar reads as December of the previous
    // year.
    month -= 1;
    int lastDayOfPreviousMonth = getMaxDate();
    month += 1;
    // Starting at last - firstWeekday + 2 adds exactly firstWeekday - 1 days, so a Sunday start
    // (1) adds none.
    for (int day = lastDayOfPreviousMonth - firstWeekday + 2; day <= lastDayOfPreviousMonth; day++) {
      dayLabels.add("" + day);
    }
    daysInMonth = getMaxDate();
    for (int day = 1; day <= daysInMonth; day++) {
      dayLabels.add("" + day);
    }
    lastWeekday = getWeekdayOf(daysInMonth);
    // Pads to the end of the week: a month ending on Saturday (7) adds none, and one ending on
    // Sunday (1) adds six.
    for (int day = 1; day <= 7 - lastWeekday; day++) {
      dayLabels.add("" + day);
    }

  }

  /**
   * Rolling DAY_OF_MONTH back one from day 1 wraps to the last day of the same month without
   * changing month or year, so the result is the month's length, e.g. 29 for a February in a leap
   * year.
   */
  public int getMaxDate() {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month - 1);
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    calendar.roll(Calendar.DAY_OF_MONTH, -1);
    int maxDate = calendar.get(Calendar.DATE);
    Log.e("tyl", "maxDate == " + maxDate);
    return maxDate;
  }

  public int getWeekdayOf(int day) {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month - 1);
    calendar.set(Calendar.DAY_OF_MONTH, day);
    int weekday = calendar.get(Calendar.DAY_OF_WEEK);
    return weekday;
  }

  /**
   * The grid is built only here, so getCount stays 0 until repayments are set.
   */
  public void setRepayments(ReceivedPaymentsEntity repayments) {
    this.repayments = repayments;
    buildCalendar();
    notifyDataSetChanged();
  }

  public void setToday(String date) {
    this.todayDate = date;
  }

  /**
   * Linear scan for the first repayment whose repayDate equals date; returns -1 on no match or
   * when the entity, obj or list is null.
   */
  private int indexOfRepayment(String date) {
    if (repayments == null || repayments.obj == null || repayments.obj.list == null) {
      return -1;
    }
    for (int i = 0; i < repayments.obj.list.size(); i++) {
      if (repayments.obj.list.get(i).repayDate.equals(date)) {
        return i;
      }
    }
    return -1;
  }
}
