/*
 * Hosts two fragment tabs, an account page and a privilege page, switched by a RadioGroup.
 * initView styles the title, inflates the layout and binds the views with ButterKnife before
 * setupTabs runs, because setupTabs uses both bound fields. FragmentTabHelper shows the fragment
 * at a given index inside fl_vip_user, and the radio listener keeps the title in step with the
 * tab.
 */
package com.selbetix.activity;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbetix.R;
import com.selbetix.fragment.VipPrivilegeFragment;
import com.selbetix.fragment.VipUserFragment;
import com.selbetix.util.FragmentTabHelper;

import java.util.ArrayList;
import java.util.List;

public class VipUserActivity extends BaseActivity {

    private VipUserFragment userFragment;

    private VipPrivilegeFragment privilegeFragment;

    /**
     * List order defines the tab indices: 0 is the account fragment, 1 the privilege fragment.
     */
    private List<Fragment> tabFragments = new ArrayList<>();
    private FragmentTabHelper fragmentSwitcher;

    @BindView(R.id.rg_vip_user)
    RadioGroup rgVipUser;
    @BindView(R.id.rb_vip_user)
    RadioButton rbVipUser;

    @Override
    protected void initView() {

        titleColor = R.color.c272931;
        initLayout(R.layout.activity_vip_user);

        setTitleColor(R.color.c272931);
        setTitleTextColor(R.color.ffffff);
        showTitle("我的V+账户");
        setLeftPic(getResources().getDrawable(R.drawable.srcoe_back));

        // Must run before setupTabs, which dereferences rgVipUser and rbVipUser.
        ButterKnife.bind(this);
        setupTabs();
    }

    private void setupTabs() {
        userFragment = new VipUserFragment();
        privilegeFragment = new VipPrivilegeFragment();


        tabFragments.add(userFragment);
        tabFragments.add(privilegeFragment);
        fragmentSwitcher = new FragmentTabHelper(getSupportFragmentManager(), tabFragments, R.id.fl_vip_user);
        selectTab(0);
        // Checked before the listener is attached, so this does not fire onCheckedChanged and the
        // title from initView stays.
        rbVipUser.setChecked(true);


        rgVipUser.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                switch (checkedId) {
                    case R.id.rb_vip_user:
                        showTitle("我的V+账户");
                        selectTab(0);
                        break;

                    case R.id.rb_vip_privilege:
                        showTitle("了解V+特权");
                        selectTab(1);
                        break;
                    default:
                        break;
                }

            }
        });

    }

    private void selectTab(int index) {
        fragmentSwitcher.selectTab(index);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the privilege tab was checked, this fires the listener, which restores the title and
        // selects tab 0; the direct selectTab covers the case where it was already checked.
        rbVipUser.setChecked(true);
        selectTab(0);
    }
}
