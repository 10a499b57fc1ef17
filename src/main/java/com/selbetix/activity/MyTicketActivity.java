/*
 * Shows the user's tickets in a three-page ViewPager, one TicketListFragment per page, with a
 * popup from the title bar's right icon that filters by ticket type. Page tabs and popup entries
 * share one onClick. A page tab moves the pager, and the pager's page listener recolors the tabs
 * and moves the marker icon. Picking a type in the popup stores it in ticketType, writes it into
 * every fragment, reloads them all and closes the popup shortly after.
 */
package com.selbetix.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbetix.R;
import com.selbetix.fragment.TicketListFragment;

import java.util.ArrayList;

public class MyTicketActivity extends BaseActivity implements
		View.OnClickListener {

	private ViewPager viewPager;
	public View bgView;
	private ArrayList<TicketListFragment> fragments;
	private Handler handler = new Handler();
	private MyTicketActivity.TicketPagerAdapter pagerAdapter;

	private LinearLayout popupView;
	private PopupWindow popupWindow;
	private TextView popupTabAll;
	private TextView popupTabCash;
	private TextView popupTabRate;
	private TextView tabCanUse;
	private TextView tabUsed;
	private TextView tabCantUse;
	private View iconCanUse;
	private View iconUsed;
	private View iconCantUse;
	/**
	 * Current filter. It starts at ticketAll and only selectTicketType changes it; setupPager
	 * reads it to pick the title, so a retry keeps the chosen type's title.
	 */
	private int ticketType = 0;
	/**
	 * These are compile-time constants, which lets them serve as case labels in setupPager and
	 * selectTicketType.
	 */
	private final int ticketAll = 0;
	private final int ticketCash = 2;
	private final int ticketRate = 3;
	/**
	 * Page values handed to the three fragments in pager order: position 0 gets 1, position 1 gets
	 * 2, position 2 gets 3.
	 */
	private final int pageUsed = 1;
	private final int pageExpired = 2;
	private final int pageRate = 3;
	/**
	 * One title per pager position, indexed by getPageTitle, so its length must match the three
	 * fragments.
	 */
	private String[] tabTitles = new String[] { "可使用", "已使用", "已过期" };

	@Override
	protected void initView() {
		initLayout(R.layout.activity_newmyinvest);
		setRightPic(ContextCompat.getDrawable(context, R.drawable.ticket_choose));
		// bindViews binds viewPager and builds the popup, and setupPager uses both, so this
		// order is fixed.
		bindViews();
		setupPager();
	}

	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabCanUse = (TextView) findViewById(R.id.tv_can_use);
		bgView =  findViewById(R.id.view_bg);
		tabUsed = (TextView) findViewById(R.id.tv_used);
		tabCantUse = (TextView) findViewById(R.id.tv_cant_use);
		iconCanUse =  findViewById(R.id.iv_can_use);
		iconUsed = findViewById(R.id.iv_used);
		iconCantUse = findViewById(R.id.iv_cant_use);
		tabCanUse.setOnClickListener(this);
		tabUsed.setOnClickListener(this);
		tabCantUse.setOnClickListener(this);

		initPopup();
	}

	private void setupPager() {
		// With three pages, a limit of 2 keeps every page retained whichever one is showing.
		viewPager.setOffscreenPageLimit(2);
		switch (ticketType) {
		case ticketAll:
			showTitle("我的奖券");
			break;
		case ticketCash:
			showTitle("现金券");
			break;
		case ticketRate:

			showTitle("加息券");

			break;

		}
		// The fragments are created once; a retry reuses the same instances under a new adapter.
		if (fragments == null) {
			fragments = new ArrayList<TicketListFragment>();
			fragments.add(new TicketListFragment(this, pageUsed, 0));
			fragments.add(new TicketListFragment(this, pageExpired, 0));
			fragments.add(new TicketListFragment(this, pageRate, 0));
		}

		pagerAdapter = new MyTicketActivity.TicketPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The selected tab gets color -11956255 and its marker icon, and the other two get
				// -10066330 with their icons gone; the three cases differ only in which tab is
				// selected.
				switch (position) {
				case 0:
				tabCanUse.setTextColor(-11956255);
					tabUsed.setTextColor(-10066330);
					tabCantUse.setTextColor(-10066330);
					iconCanUse.setVisibility(View.VISIBLE);
					iconUsed.setVisibility(View.GONE);
					iconCantUse.setVisibility(View.GONE);
					break;
				case 1:
					tabCanUse.setTextColor(-10066330);
					tabUsed.setTextColor(-11956255);
					tabCantUse.setTextColor(-10066330);
					iconCanUse.setVisibility(View.GONE);
					iconUsed.setVisibility(View.VISIBLE);
					iconCantUse.setVisibility(View.GONE);
					break;
				case 2:
					tabCanUse.setTextColor(-10066330);
					tabUsed.setTextColor(-10066330);
					tabCantUse.setTextColor(-11956255);
					iconCanUse.setVisibility(View.GONE);
					iconUsed.setVisibility(View.GONE);
					iconCantUse.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Popup entries also arrive here, because initPopup registers this activity as their click
		// listener.
		switch (view.getId()) {
		case R.id.tv_can_use:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tv_used:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_cant_use:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tv_1:
			selectTicketType(ticketAll);
			break;
		case R.id.tv_2:
			selectTicketType(ticketCash);
			break;
		case R.id.tv_3:
			selectTicketType(ticketRate);
			break;
		}
	}

	private void selectTicketType(int position) {
		// All three popup entries are reset first so only the chosen one ends up highlighted. A
		// value matching no case leaves ticketType unchanged and no entry highlighted, yet the
		// fragments still reload.
		popupTabAll.setTextColor(-10066330);
		popupTabCash.setTextColor(-10066330);
		popupTabRate.setTextColor(-10066330);
		switch (position) {
		case ticketAll:
			ticketType = ticketAll;
			popupTabAll.setTextColor(-11956255);
			showTitle("我的奖券");
			break;
		case ticketCash:
			ticketType = ticketCash;
			popupTabCash.setTextColor(-11956255);
			showTitle("现金券");
			break;
		case ticketRate:
			ticketType = ticketRate;
			popupTabRate.setTextColor(-11956255);
			showTitle("加息券");
			break;
		}
		// Every fragment gets the new type and reloads, including pages not on screen.
		for (int i = 0; i < fragments.size(); i++) {
			fragments.get(i).type = ticketType;
			fragments.get(i).reload();
		}
		// The popup closes 200 ms after the tap rather than at once, and its dismiss listener then
		// runs setGrayViewHidden.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				popupWindow.dismiss();
			}
		}, 200);
	}

	private void initPopup () {
		popupView = (LinearLayout) View.inflate(context, R.layout.popu_myticket, null);
		popupTabAll = (TextView) popupView.findViewById(R.id.tv_1);
		popupTabCash = (TextView) popupView.findViewById(R.id.tv_2);
		popupTabRate = (TextView) popupView.findViewById(R.id.tv_3);
		// -2 is WRAP_CONTENT for both width and height.
		popupWindow = new PopupWindow(popupView, -2, -2);
		popupTabAll.setOnClickListener(this);
		popupTabCash.setOnClickListener(this);
		popupTabRate.setOnClickListener(this);
		// Outside touches, focus and a non-null background together let a tap outside the window
		// or the back key dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setOnDismissListener(() -> setGrayViewHidden());
	}

	final void setGrayViewHidden() {
		this.getLayout().setGrayviewVibility(false);
	}

	@Override
	protected void onRetryClick() {
		// Rebuilds the pager adapter while keeping the existing fragments and ticketType.
		setupPager();
	}


	@Override
	protected void onRightClick(View view) {
		// The popup opens below the right title icon with no offset.
		popupWindow.showAsDropDown(getRightIcon(), 0, 0);
	}


	private class TicketPagerAdapter extends FragmentPagerAdapter {

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		public TicketPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int postion) {
			return fragments.get(postion);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
