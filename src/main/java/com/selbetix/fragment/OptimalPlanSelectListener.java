/*
 * Connects the OnItemSelectedListener interface to an OptimalPlanFragment: each selection passes
 * its index, sub-index and view unchanged to the fragment's onLoopItemSelected.
 */
package com.selbetix.fragment;

import android.view.View;

import com.selbetix.view.OnItemSelectedListener;

final class OptimalPlanSelectListener implements OnItemSelectedListener{
    private final OptimalPlanFragment fragment;

    private OptimalPlanSelectListener(OptimalPlanFragment optimalPlanFragment){
        fragment = optimalPlanFragment;
    }

    /**
     * The constructor is private, so create is the only way to get one.
     */
    public static OnItemSelectedListener create(OptimalPlanFragment optimalPlanFragment){
        return new OptimalPlanSelectListener(optimalPlanFragment);
    }

    @Override
    public void selected(int index, int subIndex, View view) {
        fragment.onLoopItemSelected(index, subIndex, view);
    }
}
