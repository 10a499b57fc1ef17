/*
 * Sets the `current_detail` layout with a fixed title and looks up its money, person-count and web
 * views; this class does nothing further with them.
 */
package com.selbetix.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.selbetix.R;

public class CurrentDetailActivity extends BaseActivity {

    private WebView detailWeb;
    private TextView personNumView;
    private TextView moneyView;

    @Override
    protected void initView() {
        initLayout(R.layout.current_detail);
        showTitle("活期宝");
        moneyView = (TextView) findViewById(R.id.tv_money);
        personNumView = (TextView) findViewById(R.id.tv_person_num);
        detailWeb = (WebView) findViewById(R.id.wv_detail);
    }
}
