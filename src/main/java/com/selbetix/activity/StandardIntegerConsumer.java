/*
 * RxJava Action1 that casts each emitted value to Integer and passes it to
 * StandradActivity.scrollToTop; a value of any other type throws ClassCastException.
 */
package com.selbetix.activity;

import rx.functions.Action1;

final class StandardIntegerConsumer implements Action1 {
  private final StandradActivity activity;

  private StandardIntegerConsumer(StandradActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(StandradActivity activity) {
    return new StandardIntegerConsumer(activity);
  }

  @Override
  public void call(Object value) {
    activity.scrollToTop((Integer)value);
  }
}
