/*
 * An activity on BaseActivity with an empty initView that builds no views.
 */
package com.selbetix.activity;

public class PreActivity2 extends BaseActivity {

	@Override
	protected void initView() {
	}
}
