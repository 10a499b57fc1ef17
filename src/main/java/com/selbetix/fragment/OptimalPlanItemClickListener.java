/*
 * Click listener that binds an OptimalPlanFragment to one fixed position and, on each click,
 * passes that position and the clicked view to the fragment's openDetail.
 */
package com.selbetix.fragment;

import android.view.View;

final class OptimalPlanItemClickListener implements View.OnClickListener {
    private final OptimalPlanFragment fragment;
    private final int position;

    private OptimalPlanItemClickListener(OptimalPlanFragment optimalPlanFragment, int i){
        fragment = optimalPlanFragment;
        position = i;
    }

    /**
     * The constructor is private, so create is the only way to get one.
     */
    public static View.OnClickListener create(OptimalPlanFragment optimalPlanFragment, int i){
        return new OptimalPlanItemClickListener(optimalPlanFragment, i);
    }

    @Override
    public void onClick(View view) {
        fragment.openDetail(position, view);
    }
}
