/*
 * Shows a fixed list of menu entries as grid cells, each with an icon, title and subtitle, and
 * turns a tap into navigation. A tap on an entry that has a target activity opens that activity
 * for a logged-in user and opens LoginActivity otherwise. An entry without a target opens a
 * customer-service dialog instead. The login check reads the static SelbeTixApplication.isLogin
 * when the cell is pressed, so it reflects the state at that moment rather than when the cell was
 * drawn.
 */
package com.selbetix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.activity.InviteActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.MyItem;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.IntentLauncher;

import java.util.ArrayList;

public class GridMenuAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount and getView read the caller's own list.
     */
    private ArrayList<MyItem> items;
    private Context context;

    public GridMenuAdapter(Context context, ArrayList<MyItem> items) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_gridview_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView content = (TextView) view.findViewById(R.id.tv_content);

        icon.setImageResource(items.get(position).iamgeID);
        title.setText(items.get(position).title);
        content.setText(items.get(position).content);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (items.get(position).next != null) {
                    if (SelbeTixApplication.isLogin) {
                        // The target is matched by simple class name, and this one target starts
                        // with a fixed invitation address as extra data instead of a plain start.
                        if(items.get(position).next.getSimpleName().equals("InviteActivity"))
                        {
                            IntentLauncher.startWithData(context,InviteActivity.class,"http://app.lender.example/wap/app/invitationActivity?termType=1");
                        }else {
                            IntentLauncher.start(context, items.get(position).next);
                        }
                    } else {
                        IntentLauncher.start(context, LoginActivity.class);
                    }
                } else {
                    // The cast needs the adapter to have been built with an Activity context; any
                    // other Context throws ClassCastException here.
                    DialogHelper.showCallKefuDialog(((Activity) context));
                }
            }
        });

        return view;
    }
}
