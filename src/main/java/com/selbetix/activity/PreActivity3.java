/*
 * Extends BaseActivity and leaves initView empty, so no layout is set up.
 */
package com.selbetix.activity;

public class PreActivity3 extends BaseActivity {

	@Override
	protected void initView() {
	}

}
