/*
 * Shows the large-withdrawal screen. initView installs the layout and header, then fetches the
 * card-image status. On success it puts one of three fragments into R.id.fl: the result fragment
 * when a withdrawal is still open, the ID-card upload fragment when flag is 0, or otherwise the
 * withdraw form with the front and back image links. A failed fetch shows the network-error view,
 * and retry reruns initHeader, which refetches. The right header button opens the withdrawal
 * history.
 */
package com.selbetix.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.selbetix.R;
import com.selbetix.domain.CheckCardImage;
import com.selbetix.fragment.IdCardUploadFragment;
import com.selbetix.fragment.WithdrawFragment2;
import com.selbetix.fragment.WithdrawResultFragment;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.IntentLauncher;

public class BigWithDrawActivity extends BaseActivity {
    @Override
    protected void initView() {
        initLayout(R.layout.activity_bigwithdraw);
        initHeader();
    }

    private void initHeader() {

        showTitle("大额提现");
        setRightPic(ContextCompat.getDrawable(this, R.drawable.cz_nniu));
        setRightText("提现记录");

        loadCardImage();
    }

    private void loadCardImage(){
        // The request shows the loading dialog, sends no parameters and parses the reply as
        // CheckCardImage.
        requestNoCache(true, true,

                new RequestParams2("http://app.example/auth/assetManager/getCardImage", context, null,
                        CheckCardImage.class), new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        showCardFragment((CheckCardImage) o);
                    }

                    public void showCardFragment(CheckCardImage data) {
                        // Checked first, so a pending withdrawal shows the result fragment
                        // whatever flag is.
                        if (data.obj.existWithdraw == 1){//存在未完成提现申请
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fl,new WithdrawResultFragment())
                                    .commit();
                        }else if (data.obj.flag == 0){
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fl,new IdCardUploadFragment())
                                    .commit();
                        }else {
                            getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fl,new WithdrawFragment2(data.obj.frontImageHref,data.obj.backImageHref))
                            .commit();
                        }

                    }

                    @Override
                    public void onFailed() {
                        // The error view's retry control leads back to onRetryClick below.
                        showNetError();
                    }
                });
    }
    @Override
    protected void onRightClick(View rightView) {
        IntentLauncher.start(this, WithDrawListActivity.class);
    }

    @Override
    protected void onRetryClick() {
        // Re-applies the header and fetches the card status again, which replaces the fragment
        // once the fetch succeeds.
        initHeader();
    }
}
