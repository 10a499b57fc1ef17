/*
 * Sends user feedback made of free text and a category chosen from seven tabs. initView adds one
 * tab per typeNames entry and selects the first, then dismissDialog attaches the listeners:
 * selecting a tab stores its position in feedbackType, typing updates the remaining-character
 * text, and the submit button calls showDialog. showDialog posts the type and content, then on a
 * code of 1 shows a toast and closes the screen; other codes show the server message.
 */
package com.selbetix.activity;

import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.domain.CheckPhone;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.ToastUtils;
import com.selbetix.view.MyToast;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity {
    private EditText feedbackInput;
    private Button submitButton;
    private TabLayout tabLayout;
    private int feedbackType;
    private int remainingCount;
    /**
     * A name's index is what gets sent as the type, e.g. the third tab sends "2".
     */
    private String[] typeNames = {"注册", "充值", "提现", "出借", "奖券", "活动", "其他"};
    private TextView overplusText;

    @Override
    protected void initView() {
        initLayout(R.layout.activity_feedback);
        showTitle("意见反馈");
        feedbackInput = (EditText) findViewById(R.id.et_feedback);
        overplusText = (TextView) findViewById(R.id.tv_overplus_input);
        submitButton = (Button) findViewById(R.id.bt_submit);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        for (int i = 0; i < typeNames.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(typeNames[i]));
        }
        // This runs before the listener is attached, so feedbackType keeps its default 0, which
        // already matches the first tab.
        tabLayout.getTabAt(0).select();
        dismissDialog();
    }

    private void dismissDialog() {
        // 默认反馈类型为“注册”
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                feedbackType = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts down from 400 with each change, e.g. 25 characters leave 375; the count
                // is only shown, not enforced, so longer text gives a negative number.
                remainingCount = 400 - s.toString().length();
                overplusText.setText("可输入" + remainingCount + "字");
            }
        });
        // The submit handler goes through onSubmitClicked, which only forwards to showDialog.
        submitButton.setOnClickListener(this::onSubmitClicked);
    }

    void onSubmitClicked(View view) {
        showDialog();
    }

    private void showDialog() {
        HashMap<String, String> params = new HashMap<>();
        params.put("feedBackType", feedbackType + "");
        // The text is sent exactly as typed, even when it is empty.
        params.put("content", feedbackInput.getText().toString());
        RequestParams2 requestParams2 = new RequestParams2("http://app.lending-platform.example/auth/feedBack", context, params, CheckPhone.class);
        requestWithCache(true, true, requestParams2, new Callback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((CheckPhone) o);
            }

            private void handleResult(CheckPhone checkPhone) {
                // On code 1 the screen closes after the toast; on any other code it stays open so
                // the user can edit and resend.
                if (1 == checkPhone.code) {
                    // 成功
                    MyToast.makeText(context, "反馈成功", MyToast.ONLY_TEXE).show();
                    finish();
                } else {
                    // 失败
                    MyToast.makeText(context, checkPhone.msg, MyToast.ONLY_TEXE).show();
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showNetworkError(context);
            }
        });
    }
}
