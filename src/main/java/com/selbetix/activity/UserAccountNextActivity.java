/*
 * Shows the result screen for one of four account states chosen by the integer "type" extra:
 * real-name verified (1, also the default), phone bound (2), bank card bound (3) and no card bound
 * (4). initView looks up the views and reads type. showViewsForType then switches between the text
 * panel and the card panel and fills them from the shared SelbeTixApplication.userinfo. From state
 * 3 the delete link opens a confirmation dialog that leads to the unbind request. On success the
 * card is cleared from userinfo and the same screen is redrawn in state 4 without restarting;
 * there, tapping the card opens BindBackCardActivity.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.domain.CheckPhone;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.AppUtils;
import com.selbetix.util.BankConfig;
import com.selbetix.util.DialogHelper;
import com.selbetix.util.ToastUtils;

import java.util.HashMap;

/**
 * 实名认证，绑定手机，绑定银行卡的成功界面
 */
public class UserAccountNextActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout llTextHint;
    private TextView tvType;
    private TextView tvName;
    private TextView tvNumber;
    private Button btBack;
    private TextView tvBottomHint;

    private LinearLayout llBindCard;
    private TextView tvBankCard;
    private LinearLayout llCard;
    private ImageView ivAdd;
    private TextView tvDelectBank;
    private TextView tvBankHint;
    private Button btBankBack;
    private TextView tvBankBottomHint;

    /**
     * Screen state 1–4 read by showViewsForType; it is set to 4 after a successful unbind so the
     * view can be redrawn in place.
     */
    private int type ;
    private TextView tvCardNumber;

    @Override
    protected void initView() {
        initLayout(R.layout.success_page);

        llTextHint = (LinearLayout) findViewById(R.id.ll_text_hint);


        tvType = (TextView) findViewById(R.id.tv_type);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvNumber = (TextView) findViewById(R.id.tv_number);

        btBack = (Button) findViewById(R.id.bt_back);

        tvBottomHint = (TextView) findViewById(R.id.tv_bottom_hint);

        llBindCard = (LinearLayout) findViewById(R.id.ll_bind_card);

        tvBankCard = (TextView) findViewById(R.id.tv_bank_card);
        llCard = (LinearLayout) findViewById(R.id.ll_card);
        ivAdd = (ImageView) findViewById(R.id.iv_add);

        tvDelectBank = (TextView) findViewById(R.id.tv_delect_bank);

        tvBankHint = (TextView) findViewById(R.id.tv_bank_hint);
        btBankBack = (Button) findViewById(R.id.bt_bank_back);
        tvBankBottomHint = (TextView) findViewById(R.id.tv_bank_bottom_hint);

        tvCardNumber = (TextView) findViewById(R.id.tv_card_number);
        // Defaults to 1 when the caller sends no "type"; a value outside 1–4 matches no branch, so
        // the layout keeps its XML visibility and texts.
        type = getIntent().getIntExtra("type" ,1 );


        // All views must be looked up before this call, since every branch writes to them.
        showViewsForType();
        bindListeners();




    }

    /**
     * 根据类型显示对应界面
     * */
    private void showViewsForType() {

        // Reads realName and cardNo straight from the shared userinfo, so it must be loaded before
        // this screen opens in state 1.
        if(1 == type){
            showTitle("实名认证");
            llTextHint.setVisibility(View.VISIBLE);
            llBindCard.setVisibility(View.GONE);
            tvType.setText("您已实名认证！");
            tvName.setText(SelbeTixApplication.userinfo.realName);
            tvNumber.setText(SelbeTixApplication.userinfo.cardNo);
            tvBottomHint.setText("完成实名认证后，实名信息不可修改");

        }else if(2 == type){
            showTitle("绑定手机");
            llTextHint.setVisibility(View.VISIBLE);
            llBindCard.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvType.setText("您已绑定手机！");
            if(SelbeTixApplication.userinfo != null &&SelbeTixApplication.userinfo.mobilePhone != null ){
                // Keeps characters 0–2 and 7–10 and masks the middle, e.g. 13800001234 shows as
                // hi,138****1234. The substring bounds require at least 11 characters.
                tvNumber.setText("hi,"+SelbeTixApplication.userinfo.mobilePhone.substring(0, 3) + "****" + SelbeTixApplication.userinfo.mobilePhone.substring(7, 11));
            }
            tvBottomHint.setText(Html.fromHtml("<font color='#333333'>如需修改手机号，请联系客服: </font>" + "<font color='#fc5b3d'>400-555-0199</font>"));
        }else if(3 == type){
            showTitle("绑定银行卡");
            llTextHint.setVisibility(View.GONE);
            llBindCard.setVisibility(View.VISIBLE);

            // INVISIBLE rather than GONE keeps the plus icon's space in the card layout.
            ivAdd.setVisibility(View.INVISIBLE);

            // The card background is the bank's logo, found by the lowercased bankCode, so
            // bankCard must be non-null whenever state 3 is shown.
            llCard.setBackground(ContextCompat.getDrawable(context, BankConfig.getBankInfo(SelbeTixApplication.userinfo.bankCard.bankCode.toLowerCase()).logoRes));

            // Shows only the last four digits, e.g. a cardNo ending in 5678 becomes **** **** ****
            // 5678.
            tvCardNumber.setText("**** **** **** "+SelbeTixApplication.userinfo.bankCard.cardNo.substring(SelbeTixApplication.userinfo.bankCard.cardNo.length() - 4));
            tvBankCard.setText("已绑定银行卡");
            tvBankHint.setText("注：账户余额为0(无冻结资金)时可以换卡");
            tvBankBottomHint.setText(Html.fromHtml("<font color='#333333'>余额不为0时，请联系客服换卡: </font>" + "<font color='#fc5b3d'>400-555-0199</font>"));

        }else if(4 == type){
            showTitle("绑定银行卡");
            // State 4 can follow state 3 in the same screen after an unbind. It therefore replaces
            // the bank logo background and hides the delete link, bottom hint and masked number
            // that state 3 left visible.
            llCard.setBackgroundResource(R.drawable.bank_backgroud);
            // Only in this state is the card tappable; onClick then opens BindBackCardActivity.
            llCard.setOnClickListener(this);
            ivAdd.setVisibility(View.VISIBLE);
            llTextHint.setVisibility(View.GONE);
            llBindCard.setVisibility(View.VISIBLE);

            tvDelectBank.setVisibility(View.GONE);
            tvBankBottomHint.setVisibility(View.GONE);
            tvCardNumber.setVisibility(View.GONE);
            tvBankCard.setText("绑定快捷卡");
            tvBankHint.setText("每人只能绑定1张快捷卡");
        }
    }

    /**
     * 设置点击监听
     */
    private void bindListeners() {

        // Both back buttons just finish. The card's own listener is set in showViewsForType
        // instead, since only state 4 needs it.
        btBack.setOnClickListener(this);
        btBankBack.setOnClickListener(this);
        tvBankBottomHint.setOnClickListener(this);
        tvBankHint.setOnClickListener(this);
        tvDelectBank.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_back:
                finish();
                break;
            case R.id.tv_delect_bank:
                confirmUnbind();
                break;
            case R.id.bt_bank_back:
                finish();
                break;
            case R.id.tv_bank_bottom_hint:
                AppUtils.callServicePhone(UserAccountNextActivity.this);
                break;
            case R.id.ll_card:
                // Finishing right after the start removes this screen, so backing out of the bind
                // screen does not return to this state 4 view.
                startActivity(new Intent(this, BindBackCardActivity.class));
                finish();
                break;
            default:
                break;
        }

    }
    /**
     * 实现解绑银行卡的接口
     */
    private void unbindBankCard (){

        HashMap<String, String> params = new HashMap<>();
        params.put("cardId", SelbeTixApplication.userinfo.bankCard.cardId);
        // Posts the bound card's cardId; the reply is parsed as CheckPhone, of which only code and
        // msg are read.
        RequestParams2 requestParams2 = new RequestParams2("https://app.lending.example/auth/bankCard/unbindingBankCard", context, params, CheckPhone.class);
        requestWithCache(true, true, requestParams2, new Callback() {
            @Override
            public void onSuccess(Object object) {
                CheckPhone result = (CheckPhone) object;
                handleUnbindResult(result);
            }

            @Override
            public void onFailed() {
                ToastUtils.showNetworkError(context);
            }
            /**
             * 解绑的处理
             *
             */
            public void handleUnbindResult(CheckPhone result) {
                // A null result is dropped with no message. Code 1 means success; any other code
                // shows msg in a dialog.
                if (result != null) {
                    if (1 == result.code) {

                        // Clears the card in the shared userinfo, so later reads there see no
                        // bound card; the state 4 branch reads nothing from bankCard.
                        SelbeTixApplication.userinfo.bankCard = null;

                        type = 4;

                        showViewsForType();

                    } else {
                        showUnbindError(result.msg);
                    }
                }
            }
        });
    }



    /**
     * The prompt joins the bank name with the card's last four digits in brackets, e.g. a name
     * followed by (5678). Only the confirm button's callback sends the unbind request.
     */
    private void confirmUnbind() {
        //弹出框， 提示解绑
        DialogHelper.showTwoButtonDialog(UserAccountNextActivity.this, "",
                BankConfig.getBankInfo(SelbeTixApplication.userinfo.bankCard.bankCode.toLowerCase()).name + "("+SelbeTixApplication.userinfo.bankCard.cardNo.substring(SelbeTixApplication.userinfo.bankCard.cardNo.length() - 4) + ")，是否确认删除?", "取消", "确认", 0, 0, null, new DialogHelper.ActionCallback() {
                    @Override
                    public void onAction() {
                        unbindBankCard();
                    }
                });
    }

    /**
     * Shows the server's msg with a help line appended and a single acknowledge button; no
     * callback is attached.
     */
    private void showUnbindError(String msg) {
        DialogHelper.showTwoButtonDialog(UserAccountNextActivity.this, "解绑失败",
                msg+"\n如需帮助，请联系客服：400-555-0199", "", "知道了", 0, 0, null, null);
    }
}
