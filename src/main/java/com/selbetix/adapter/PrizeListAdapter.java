/*
 * Binds activity entries to rows, loading each picture with Glide and writing its title and period
 * text. There is no holder, so every bind looks up the three child views again, on new and
 * recycled rows alike. The public list may be null, which counts as zero rows.
 */
package com.selbetix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selbetix.R;
import com.selbetix.domain.LoginCmsEntity;
import com.selbetix.util.StringUtils;

import java.util.ArrayList;

/**
 * Activity-centre rows: picture, title and the activity period ("长期有效" without a start time).
 * The owner swaps {@link #imageList} and notifies; row clicks are handled by the owner.
 */
public class PrizeListAdapter extends BaseAdapter {
    public ArrayList<LoginCmsEntity.ImageVo> imageList;
    private Context context;

    public PrizeListAdapter(ArrayList<LoginCmsEntity.ImageVo> imageList, Context context) {
        this.imageList = imageList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports no rows, so the list never asks for an item from it.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching lets the list's layout parameters
            // apply to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prizelist, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_prize);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_prize_title);
        TextView timeView = (TextView) convertView.findViewById(R.id.tv_prize_time);
        LoginCmsEntity.ImageVo item = imageList.get(position);
        // The default picture serves as both the placeholder while loading and the fallback on
        // error; loading into a reused ImageView replaces its earlier request.
        Glide.with(context).load(item.imageSrc).placeholder(R.drawable.prize_default)
                .error(R.drawable.prize_default).into(imageView);
        titleView.setText(item.imageAlt);
        if (StringUtils.isNullOrEmptyString(item.activityStartTime)) {
            timeView.setText("活动时间：" + "长期有效");
        } else {
            // Example: start S and end E give 活动时间：S-E.
            timeView.setText("活动时间：" + item.activityStartTime + "-" + item.activityEndTime);
        }
        return convertView;
    }
}
