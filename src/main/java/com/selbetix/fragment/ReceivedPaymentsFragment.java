/*
 * Shows one calendar page of received payments, with three totals above a day grid.
 * createContentView finds the views first. BaseFragment then calls initData from
 * onActivityCreated, which builds the CalendarAdapter from the host activity's selected year and
 * today's date and sends the request. ReceivedPaymentsCallback then fills the texts and the
 * adapter.
 */
package com.selbetix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.ReceivedPaymentsActivity;
import com.selbetix.adapter.CalendarAdapter;
import com.selbetix.domain.ReceivedPaymentsEntity;
import com.selbetix.network.RequestParams2;

import java.util.HashMap;
import java.util.Map;

public class ReceivedPaymentsFragment extends BaseFragment {
    TextView firstText;
    TextView secondText;
    TextView thirdText;
    private GridView gridView;
    CalendarAdapter adapter;
    private int dayIndex;
    ReceivedPaymentsActivity paymentsActivity;

    public ReceivedPaymentsFragment(){
    }

    /**
     * The day index is kept both in the field and in the arguments bundle, which survives
     * recreation.
     */
    public ReceivedPaymentsFragment(int day){
        dayIndex = day;
        Bundle args = new Bundle();
        args.putInt("day", day);
        setArguments(args);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A page that the system recreates comes back through the no-argument constructor.
        dayIndex = getArguments().getInt("day");
        // The host must be a ReceivedPaymentsActivity; its year and current-day fields feed the
        // adapter, the today marker and the request.
        paymentsActivity = ((ReceivedPaymentsActivity) getActivity());
        adapter = new CalendarAdapter(activity, paymentsActivity.selectedYear, dayIndex);
        adapter.setToday(paymentsActivity.currentYear + "-" + paymentsActivity.currentMonth + "-" + paymentsActivity.currentDay);
        gridView.setAdapter(adapter);
        requestData();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view =  inflater.inflate(R.layout.received_gridview, null);
        firstText = (TextView)view.findViewById(R.id.tv_first);
        secondText = (TextView)view.findViewById(R.id.tv_second);
        thirdText = (TextView)view.findViewById(R.id.tv_third);
        gridView = (GridView)view.findViewById(R.id.gv_days);
        return view;
    }

    public void requestData(){
        Map<String, String> map = new HashMap<>();
        // The date parameter is the selected year value and the day index joined by a hyphen.
        map.put("date", paymentsActivity.selectedYear + "-" + dayIndex);
        // Shows the loading dialog unless it is already up, sends a GET, and dismisses the dialog
        // when the result arrives.
        sendRequestWithDialogOnce(true, true, new RequestParams2("http://app.example/auth/app_3_0/borrowInvest/transferSchemes", getActivity(),
                        map, ReceivedPaymentsEntity.class),
                new ReceivedPaymentsCallback(this));
    }

}
