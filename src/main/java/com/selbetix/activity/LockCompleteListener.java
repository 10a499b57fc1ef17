package com.selbetix.activity;

import com.selbetix.view.LocusPassWordView;

/**
 * Hands the string from a completed pattern to LockActivity.verifyPattern unchanged, with the owning
 * activity.
 */
final class LockCompleteListener implements LocusPassWordView.OnCompleteListener {
    private final LockActivity activity;

    private LockCompleteListener(LockActivity activity) {
        this.activity = activity;
    }

    public static LocusPassWordView.OnCompleteListener create(LockActivity activity) {
        return new LockCompleteListener(activity);
    }

    @Override
    public void onComplete(String str) {
        activity.verifyPattern(str);
    }
}
