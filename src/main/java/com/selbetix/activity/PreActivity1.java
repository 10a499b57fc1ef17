/*
 * Declares a BaseActivity whose initView override sets up nothing.
 */
package com.selbetix.activity;

public class PreActivity1 extends BaseActivity {

	@Override
	protected void initView() {
	}


}
