/*
 * Shows three order lists in a swipeable pager, each chosen by its own tab label, and keeps the
 * tab highlight in step with the visible page. onCreate finds the views, builds the three list
 * views and the pager adapter, wires the tab clicks and the page listener, then picks the starting
 * page from the "index" intent extra. Tab clicks and the public getMyqiang/getMyjie calls only
 * move the pager. The page-change listener then restyles the tabs and refreshes the chosen list.
 * Positions 0, 1 and 2 are shared by the pagers list, onClick and onPageSelected, so all three
 * must change together.
 */
package com.sollaro.kt56info.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.ui.view.DefaultSortView;
import com.sollaro.kt56info.ui.view.GrabSingleView;
import com.sollaro.kt56info.ui.view.PickUpOrder;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理
 * 
 */

public class UiOrderManagerFragment extends BaseUi implements
		View.OnClickListener {

	private MyCommonTitle title;
	private ViewPager vp_ordermanager;
	/**
	 * Tab labels: the selected one gets the title_bg color and the others black, set in
	 * onPageSelected and cleanButton.
	 */
	private TextView aci_defaultsort_tv,aci_creditline_tv,aci_order_tv;
	/**
	 * Per-tab indicator views, VISIBLE under the selected tab and INVISIBLE otherwise, so the
	 * layout keeps their space either way.
	 */
	private View aci_defaultsort_tv_view,aci_creditline_tv_view,aci_order_tv_view;
	/**
	 * Pre-built page views in pager order; the adapter hands out these same instances rather than
	 * creating new ones.
	 */
	private List<View> pagers = new ArrayList<View>();
	private MyPagerAdapter adapter = new MyPagerAdapter();
	private DefaultSortView defaultSortView;//默认排序
	private  GrabSingleView grabSingleView;//我的抢单
	private PickUpOrder pickUpOrder;//我的接单
	/**
	 * Overwritten in onCreate by the intent extra, which is null when the extra is absent.
	 */
	private String index="0";//直接跳转到加载页面	0:默认 1：我的抢单 2：我的接单
	private String jumpType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_logisticsmanager_new1);
		AppManager.getAppManager().addActivity(this);

		// Views must be found before init sets the adapter on the pager and before listeners are
		// attached, or those calls would hit null fields.
		FindViewById();
		init();
		setOnListener();
		// Read after the listeners are set, because the performClick calls below only reach the
		// pager through the registered onClick.
		index = getIntent().getStringExtra("index");
		if (StringUtil.isEmpty(index)) {
			// Page 0 is already current once the adapter is set, so no page-selected event loads
			// it, and the list is started directly.
			defaultSortView.initAsync();//默认加载 默认  物流
		} else {
			if ("1".equals(index)) {//我的抢单
				// Runs through onClick, setCurrentItem(1) and onPageSelected, which highlights the
				// tab and refreshes that list.
				aci_creditline_tv.performClick();//假执行点
			} else if ("2".equals(index)) {//我的接单
				aci_order_tv.performClick();//假执行点
			} else {//默认
				// Any index other than "1" or "2" loads the default page, which is already current.
				defaultSortView.initAsync();
			}
		}
		
	}

	private void FindViewById() {
		title = (MyCommonTitle) findViewById(R.id.aci_mytitle);
		title.setTitle("订单管理");
		vp_ordermanager = (ViewPager) findViewById(R.id.vp_ordermanagerId);

		aci_defaultsort_tv = (TextView) findViewById(R.id.aci_defaultsort_tv);
		aci_creditline_tv = (TextView) findViewById(R.id.aci_creditline_tv);
		aci_order_tv = (TextView) findViewById(R.id.aci_order_tv);

		aci_defaultsort_tv_view = findViewById(R.id.aci_defaultsort_tv_view);
		aci_creditline_tv_view = findViewById(R.id.aci_creditline_tv_view);
		aci_order_tv_view = findViewById(R.id.aci_order_tv_view);
	}

	private void init() {
		// The second constructor argument is null for all three pages; the add order here fixes
		// each page's position as 0, 1 and 2.
		defaultSortView = new DefaultSortView(mActivity, null);
		pagers.add(defaultSortView.getView());//默认排序
		grabSingleView = new GrabSingleView(mActivity, null);
		pagers.add(grabSingleView.getView());//我的抢单
		pickUpOrder = new PickUpOrder(mActivity, null);
		pagers.add(pickUpOrder.getView());//我的接单
		vp_ordermanager.setAdapter(adapter);
	
	}
	//直接点击“我的抢单”
	public void getMyqiang(){
		// Takes the same path as a user tap, so tab styling and the list refresh happen in
		// onPageSelected.
		aci_creditline_tv.performClick();
	}
	//直接点击“我的接单”
	public void getMyjie(){
		aci_order_tv.performClick();
	}


	private void setOnListener() {
		aci_defaultsort_tv.setOnClickListener(this);//默认排序
		aci_creditline_tv.setOnClickListener(this);//我的抢单
		aci_order_tv.setOnClickListener(this);//我的接单
		
		vp_ordermanager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			/**
			 * 当前有可见界面被调用
			 */
			@Override
			public void onPageSelected(int position) {
				// Resets all three tabs first, so exactly one is highlighted after the switch
				// below.
				cleanButton();
				// Each case reloads its first page every time it is selected, not only the first time.
				switch (position) {
				case 0:
					aci_defaultsort_tv.setTextColor(getResources().getColor(
							R.color.title_bg));
					aci_defaultsort_tv_view.setVisibility(View.VISIBLE);
					defaultSortView.onRefresh();
					break;

				case 1:
					aci_creditline_tv.setTextColor(getResources().getColor(
							R.color.title_bg));
					aci_creditline_tv_view.setVisibility(View.VISIBLE);
					grabSingleView.onRefresh();
					break;
					
				case 2:
					aci_order_tv.setTextColor(getResources().getColor(
							R.color.title_bg));
					aci_order_tv_view.setVisibility(View.VISIBLE);
					pickUpOrder.onRefresh();
					break;

				default:
					break;
				}
			}

			/**
			 * 界面移动中
			 */
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			/**
			 * 滑动状态变化将调用
			 */
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only moves the pager; styling and data refresh are left to onPageSelected. Choosing the
		// page already shown does not fire that callback again, so nothing is refreshed then.
		switch (v.getId()) {
		case R.id.aci_defaultsort_tv://默认排序
			vp_ordermanager.setCurrentItem(0);
			break;
		case R.id.aci_creditline_tv://我的抢单
			vp_ordermanager.setCurrentItem(1);
			break;
		case R.id.aci_order_tv://我的接单
			vp_ordermanager.setCurrentItem(2);
			break;
		default:
			break;
		}

	}

	
	/**
	 * 界面切换适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pagers.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so an identity check matches a view to
			// its key.
			return arg0 == arg1;
		}

		/**
		 * 销毁预加载以外的view对象
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view only; the instance stays in pagers and instantiateItem adds it
			// back later, with its state intact.
			container.removeView(pagers.get(position));
		}

		/**
		 * 创建一个view
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The stored view is reused. It can be added again because destroyItem removed it from
			// the container first.
			View view = pagers.get(position);
			container.addView(view);
			return view;
		}

	}

	/**
	 * 复原按钮样式
	 */
	private void cleanButton() {
		aci_defaultsort_tv.setTextColor(Color.BLACK);
		aci_creditline_tv.setTextColor(Color.BLACK);
		aci_order_tv.setTextColor(Color.BLACK);
		
		aci_defaultsort_tv_view.setVisibility(View.INVISIBLE);
		aci_creditline_tv_view.setVisibility(View.INVISIBLE);
		aci_order_tv_view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onDestroy() {
		defaultSortView.onDestroy();
		super.onDestroy();
	}


}
