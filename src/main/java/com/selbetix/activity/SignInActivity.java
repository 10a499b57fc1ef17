/*
 * Shows the check-in rules and the user's current streak as a grid of 12 day cells. loadSignInfo
 * fetches today's status and the streak length into signedDays, and only on code 1 does it call
 * loadSignRecords. Those records feed fillDayStates and then a new SignRecordAdapter on the grid.
 * The adapter reads the activity's dayStates and signRecords, so both are filled before
 * setAdapter. A failure in either request calls showNetError, and onRetryClick restarts from
 * loadSignInfo.
 */
package com.selbetix.activity;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbetix.R;
import com.selbetix.domain.SignEntity;
import com.selbetix.domain.SignRecordEntity;
import com.selbetix.network.RequestParams2;
import com.selbetix.util.DensityUtil;
import com.selbetix.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends BaseActivity {
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.tv_today_score)
    TextView tvTodayScore;
    @BindView(R.id.tv_days)
    TextView tvDays;

    /**
     * Cell states: white is a day past the streak, gray an unreached fourth day, yellow a reached
     * ordinary day and orange a reached fourth day. Being final with constant initialisers, they
     * can serve as case labels in getView's switch.
     */
    private final int stateWhite = 0, stateGray = 1, stateYellow = 2, stateOrange = 3;
    private int signedDays = 0;
    /**
     * One state per grid cell; the size matches the adapter's fixed count of 12.
     */
    private int[] dayStates = new int[4 * 3];
    private List<SignRecordEntity.SignRecordList> signRecords = new ArrayList<>();

    @Override
    protected void initView() {
        titleColor = R.color.score_statusBarColor;
        initLayout(R.layout.activity_signin);
        setTitleColor(R.color.score_statusBarColor);
        setLeftPic(getResources().getDrawable(R.drawable.srcoe_back));
        // Binding runs after initLayout has set the content view, because it looks the five fields
        // up among the activity's views; tv1 and tv2 stay null until then.
        ButterKnife.bind(this);
        setTitleTextColor(R.color.ffffff);
        showTitle("签到规则");
        tv1.setText(Html.fromHtml("<font color = '#666666'>1.每日</font><font color = '#f0c000'>00:00-24:00</font><font color = '#666666'>用户通过示例平台PC、APP、微信任意一端完成当日首次登录，可获得5积分。</font>"));
        tv2.setText("2.连续签到4天，第4天获得10积分。连续签到8天，第8天获得20积分。连续签到12天，第12天获得30积分。中间漏签则不可获得后续连续奖励积分，累计积分重新从第1天计算。");
        loadSignInfo();
    }

    private void loadSignInfo() {
        requestWithCache(true, true, new RequestParams2("https://app.lendingplatform.example/auth/account/userIntegralInfo", context, null, SignEntity.class), new Callback() {
            @Override
            public void onSuccess(Object result) {
                handleSignEntity((SignEntity) result);
            }

            public void handleSignEntity(SignEntity signEntity) {
                if (signEntity.code == 1) {
                    // signedDays is stored even when hasSign is 0, so the grid still shows the
                    // current streak.
                    signedDays = signEntity.obj.constantSign;
                    //用户今天没签到
                    if (signEntity.obj.hasSign == 0) {
                        tvTodayScore.setText(" 今日--签到，获得--积分~");
                        tvDays.setText("连续签到--天");
                    } else {
                        tvTodayScore.setText(" 今日已签到，获得" + signEntity.obj.getPoints + "积分~");
                        tvDays.setText("连续签到" + signEntity.obj.constantSign + "天");
                    }
                    // Records are requested only after the streak is known, because fillDayStates
                    // needs signedDays.
                    loadSignRecords();
                } else {
                    ToastUtils.showToast(context, signEntity.msg);
                }
            }

            @Override
            public void onFailed() {
                showNetError();
            }
        });
    }

    private void loadSignRecords() {
        requestWithCache(true, true, new RequestParams2("https://app.lendingplatform.example/auth/account/signRecordDetails", context, null, SignRecordEntity.class), new Callback() {
            @Override
            public void onSuccess(Object result) {
                handleSignRecords((SignRecordEntity) result);
            }

            public void handleSignRecords(SignRecordEntity signEntity) {
                if (signEntity.code == 1) {
                    // Records are appended to the same list the adapter later reads in getView.
                    signRecords.addAll(signEntity.obj);
                    fillDayStates();
                    gridview.setAdapter(new SignRecordAdapter(signRecords));
                } else {
                    ToastUtils.showToast(context, signEntity.msg);
                }
            }

            @Override
            public void onFailed() {
                showNetError();
            }
        });
    }

    /**
     * Example: with signedDays 5, days 1-3 and 5 are yellow, day 4 is orange, days 8 and 12 are
     * gray, and the rest are white. A streak longer than 12 days fills all 12 cells.
     */
    private void fillDayStates() {
        //先重置：每第4天为灰色，其余为白色
        for (int i = 0; i < dayStates.length; i++) {
            if ((i + 1) % 4 == 0) {
                dayStates[i] = stateGray;
            } else {
                dayStates[i] = stateWhite;
            }
        }
        // The loop stops at whichever is smaller, signedDays or 12. A zero or negative streak
        // leaves the reset pattern, and a long streak cannot overrun the array.
        for (int i = 0; i < signedDays && i < dayStates.length; i++) {
            if ((i + 1) % 4 == 0) {
                dayStates[i] = stateOrange;
            } else {
                dayStates[i] = stateYellow;
            }
        }
    }

    @Override
    protected void onRetryClick() {
        loadSignInfo();
    }


    /**
     * Always reports 12 cells, whatever the number of records. getView takes each cell's state
     * from dayStates and its points from the outer signRecords, which is the list passed in.
     */
    class SignRecordAdapter extends BaseAdapter {
        private List<SignRecordEntity.SignRecordList> records = new ArrayList<>();

        public SignRecordAdapter(List<SignRecordEntity.SignRecordList> records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            return 4 * 3;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View _view, ViewGroup viewGroup) {
            // Reuses a recycled view and its tagged holder when one is passed in; otherwise it
            // inflates and tags a new one.
            ViewHolder holder = null;
            if (_view == null) {
                holder = new ViewHolder();
                _view = View.inflate(context, R.layout.item_signin, null);
                holder.rootLayout = (RelativeLayout) _view.findViewById(R.id.rl_root);
                holder.scoreText = (TextView) _view.findViewById(R.id.tv_score);
                holder.dayText = (TextView) _view.findViewById(R.id.tv_day);
                _view.setTag(holder);
            } else {
                holder = (ViewHolder) _view.getTag();
            }
            holder.dayText.setText("第" + (i + 1) + "天");
            String pointsText = "";
            // A cell with a matching record shows that record's points. Cells past the records
            // fall back to the rule values: 10 on day 4, 20 on day 8, 30 on day 12 and 5
            // otherwise.
            if (i < signRecords.size()) {
                pointsText += signRecords.get(i).getPoints;
            } else if (i + 1 == 4) {
                pointsText = "10";
            } else if (i + 1 == 8) {
                pointsText = "20";
            } else if (i + 1 == 12) {
                pointsText = "30";
            } else {
                pointsText = "5";
            }
            holder.scoreText.setText(pointsText);
            switch (dayStates[i]) {
                case stateWhite:
                    _view.setBackground(getResources().getDrawable(R.drawable.shape_sign_white));
                    break;
                case stateGray:
                    _view.setBackground(getResources().getDrawable(R.drawable.shape_sign_gray));
                    break;
                case stateYellow:
                    _view.setBackground(getResources().getDrawable(R.drawable.shape_sign_yellow));
                    break;
                case stateOrange:
                    _view.setBackground(getResources().getDrawable(R.drawable.shape_sign_orange));
                    break;
            }
            //每个格子的宽高为屏幕宽度减去边距后的四分之一
            int allWidth = getScreenWidth(context) - DensityUtil.dpToPx(context, 58);
            // Cells are square. For example, on a 1080-pixel screen where the margin converts to
            // 174 pixels, 906 remain, and each side is 906 / 4 = 226 after integer division.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(allWidth / 4, allWidth / 4);
            holder.rootLayout.setLayoutParams(layoutParams);
            return _view;
        }

        class ViewHolder {
            RelativeLayout rootLayout;
            TextView scoreText;
            TextView dayText;
        }
    }

    /**
     * Returns the width in pixels of the default display, read through the WindowManager system
     * service.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }


}
