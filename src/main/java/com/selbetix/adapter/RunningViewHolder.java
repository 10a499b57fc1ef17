/*
 * RecyclerView holder that looks up the progress bar and its text once per item view, so binding
 * code can set them directly.
 */
package com.selbetix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbetix.R;

public class RunningViewHolder extends RecyclerView.ViewHolder {

	public ProgressBar progressBar;

	public TextView runningText;

	public RunningViewHolder(View itemView) {
		super(itemView);

		progressBar = (ProgressBar) itemView.findViewById(R.id.pb_running);
		runningText = (TextView) itemView.findViewById(R.id.tv_running);
	}
}
