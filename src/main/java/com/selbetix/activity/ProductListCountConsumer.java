/*
 * RxJava Action1 that casts each emitted value to Integer and hands it to
 * ProductListActivity.handleScrollState; a value of another type throws ClassCastException.
 */
package com.selbetix.activity;

import rx.functions.Action1;

final class ProductListCountConsumer implements Action1 {
  private final ProductListActivity activity;

  private ProductListCountConsumer(ProductListActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ProductListActivity activity) {
    return new ProductListCountConsumer(activity);
  }

  @Override
  public void call(Object value) {
    activity.handleScrollState((Integer)value);
  }
}
