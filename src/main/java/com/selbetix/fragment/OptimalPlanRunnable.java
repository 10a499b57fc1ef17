/*
 * Runnable that binds an OptimalPlanFragment to one fixed position and calls the fragment's
 * switchBorrow with it when run.
 */
package com.selbetix.fragment;

final class OptimalPlanRunnable implements Runnable{

    private final OptimalPlanFragment fragment;
    private final int position;

    private OptimalPlanRunnable(OptimalPlanFragment optimalPlanFragment, int i){
        fragment = optimalPlanFragment;
        position = i;
    }

    /**
     * The constructor is private, so create is the only way to get one.
     */
    public static Runnable create(OptimalPlanFragment optimalPlanFragment, int i){
        return new OptimalPlanRunnable(optimalPlanFragment, i);
    }

    @Override
    public void run() {
        fragment.switchBorrow(position);
    }
}
