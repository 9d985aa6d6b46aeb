/*
 * Home screen of the driver app, with a five-item menu grid, an image carousel, six
 * recommended-station image slots and a one-line ticker of quick broadcasts. onCreate builds the
 * views and reusable dialogs, wires the menu, then sends three independent GET requests whose
 * callbacks fill the carousel, the station slots and the ticker list. Each menu item opens the
 * login screen when no user info is held, and otherwise opens its feature screen. A chain of
 * dialogs checks for a car, then its authentication, then whether an empty truck was published
 * today, and can post that record, which is remembered per day in shared preferences. The carousel
 * timer is started and stopped with the activity's lifecycle once images have loaded.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.Common;
import com.sollaro.kt56info.adapter.ImagePagerAdapter;
import com.sollaro.kt56info.entity.ImageBean;
import com.sollaro.kt56info.entity.QuickBroadcastEntity;
import com.sollaro.kt56info.ui.fragment.UiOrderManagerFragment;
import com.sollaro.kt56info.ui.model.DistributionStationEntity;
import com.sollaro.kt56info.ui.model.RecommendEntity;
import com.sollaro.kt56info.util.AQuery;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.PageIndicatorUtil;
import com.sollaro.kt56info.util.SharedPreferencesUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;
import com.sollaro.kt56info.util.UpdateManager;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Main_Activity extends Activity {
	private GridView gview;
	private List<Map<String, Object>> data_list;
	// GridView创建适配器
	private SimpleAdapter sim_adapter;
	/**
	 * Parallel to iconName: entry i of each array forms grid cell i, and the click handler
	 * switches on icon[position], so reordering one array without the other changes which screen a
	 * cell opens.
	 */
	private int[] icon = { R.drawable.menu_find_car,
			R.drawable.menu_find_logistics, R.drawable.menu_intra_city,
			R.drawable.menu_my_attention, R.drawable.menu_publish_goods };
	private String[] iconName = { "找货源", "发布空车", "订单管理", "我的关注", "用户中心" };
	/**
	 * One Volley queue, created in onCreate, carries every request this screen sends; all must be
	 * queued after it exists.
	 */
	private RequestQueue mRequestQueue;
	private BaseApp baseApp;
	private List<ImageBean> imageIdList;

	ViewPager pager;
	CirclePageIndicator indicator;

	protected PageIndicatorUtil pagerUtil;

	/**
	 * The four prompt dialogs are built once in initViews and only shown or cancelled afterwards,
	 * so their click handlers can refer back to the same fields.
	 */
	private Dialog dialog_nocar;
	private Dialog dialog_unau;
	private Dialog dialog_unpuci;
	private Dialog dialog_noOftenRoute;

	/**
	 * Becomes true only after the carousel adapter and pagerUtil are set up; until then pagerUtil
	 * is null, so onResume and onStop check this flag first.
	 */
	private boolean isloadimages = false;
	
	private ImageView imgv_allocation_01;
	private ImageView imgv_allocation_02;
	private ImageView imgv_allocation_03;
	private ImageView imgv_allocation_04;
	private ImageView imgv_allocation_05;
	private ImageView imgv_allocation_06;
	
	/**
	 * Recommended stations from the last successful response, null until one arrives; handed on to
	 * the station list screen inside a ParamWrapper.
	 */
	private List<RecommendEntity> m_dataListStation;
	
	private TextView tv_ad;	
	/**
	 * Filled by initAndLoadAdsData and read by the ticker animation and the ticker click handler;
	 * it starts empty so both can check isEmpty safely before data arrives.
	 */
	private List<QuickBroadcastEntity> m_adList = new ArrayList<QuickBroadcastEntity> ();
	/**
	 * Index of the ticker entry now shown; -1 means none yet, so the first advance lands on 0.
	 */
	private int m_currAdIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		
		//检查升级
		if(!Common.getInstance().isCheckUpdate()){
			// The update check runs only while Common reports it has not been done.
			UpdateManager.getUpdateManager().checkAppUpdate(this, false);	
		}
		
		mRequestQueue = Volley.newRequestQueue(this);

		// initViews runs before initListener because the listener is attached to gview, which
		// initViews assigns.
		initViews();
		initListener();

		// The three loads run in parallel on the queue; each callback only touches its own part of
		// the screen, so their order of arrival does not matter.
		getImage();
		
		initAndLoadDistributeStationData();
		initAndLoadAdsData();

		// Click handlers and request parameters read baseApp; it is set here, before any user
		// click can be delivered.
		baseApp = (BaseApp) getApplication();
	}

	private void initViews() {
		Button mineship_linear = (Button) findViewById(R.id.mineship_linear);
		mineship_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main_Activity.this,
						NoticeCenterActivity.class));
			}
		});
		// The grid is backed by data_list, which getData fills with one map per icon before the
		// adapter is created.
		gview = (GridView) findViewById(R.id.gridview);
		// 新建List
		data_list = new ArrayList<Map<String, Object>>();
		// 获取数据
		getData();
		// Keys "image" and "text" in each map are bound to the item layout's image and text views
		// in this order.
		String[] from = { "image", "text" };
		int[] to = { R.id.image, R.id.text };

		// 实例化一个适配器
		sim_adapter = new SimpleAdapter(this, data_list,
				R.layout.item_gridview_imgtext, from, to);
		// 获取数据并且赋值
		gview.setAdapter(sim_adapter);

		// Confirming opens the car edit screen in add mode, flagged as the first car, and then
		// cancels this dialog.
		dialog_nocar = UiUtil.showTwoBtnCusDialog(Main_Activity.this, "温馨提醒",
				"您还没有添加车辆，点击确定进入添加。", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Main_Activity.this,
								UiCarinfoEdit.class);
						intent.putExtra("from", "addcar");
						intent.putExtra("isfirst", "y");
						startActivity(intent);
						dialog_nocar.cancel();
					}
				});

		dialog_unau = UiUtil.showTwoBtnCusDialog(Main_Activity.this, "温馨提醒",
				"您的车辆还没有认证，点击确定进行认证。（认证后配货更快！）",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Main_Activity.this,
								UiCarApproval.class);
						// Reads the vehicle's license number and code from the logged-in user, so
						// this dialog must only be shown when getUserInfo and getVehicle are
						// non-null, as hasCar ensures.
						intent.putExtra("num", baseApp.getUserInfo().getVehicle()
								.getLicenseNumber());
						intent.putExtra("code", baseApp.getUserInfo().getVehicle()
								.getCode());
						startActivity(intent);
						dialog_unau.cancel();
					}
				});

		// Confirming "是" calls releaseAllRoad to publish the empty truck; "否" just closes the
		// dialog.
		dialog_unpuci = UiUtil.showTwoBtnCusDialog(Main_Activity.this, "温馨提醒",
				"您现在是空车等活吗？", "是",  "否",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						releaseAllRoad();
					}
				}, new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog_unpuci.cancel();
					}
				});

		// Shown by releaseAllRoad when the server does not answer SUCCESS.
		dialog_noOftenRoute = UiUtil.showTwoBtnCusDialog(Main_Activity.this, "温馨提醒",
				"您还没有发布常跑线路，发布线路能帮您更快配货", "现在发布",  "以后再说",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Main_Activity.this,
								OftenRoute.class);
						intent.putExtra("from", "driverhome");
						// Started for a result with request code 10001.
						startActivityForResult(intent, 10001);
						dialog_noOftenRoute.cancel();
					}
				}, new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog_noOftenRoute.cancel();
					}
				});

		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		
		imgv_allocation_01 = (ImageView) findViewById(R.id.imgv_allocation_01);
		imgv_allocation_02 = (ImageView) findViewById(R.id.imgv_allocation_02);
		imgv_allocation_03 = (ImageView) findViewById(R.id.imgv_allocation_03);
		imgv_allocation_04 = (ImageView) findViewById(R.id.imgv_allocation_04);
		imgv_allocation_05 = (ImageView) findViewById(R.id.imgv_allocation_05);
		imgv_allocation_06 = (ImageView) findViewById(R.id.imgv_allocation_06);
		
		tv_ad = (TextView) this.findViewById(R.id.tv_ad);
		tv_ad.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// With no ads loaded the tap does nothing; otherwise it opens the broadcast web
				// page with a fixed title rather than the shown entry.
				if(!m_adList.isEmpty()){
					Intent intentWeb = new Intent(Main_Activity.this,
							UiOpenUrl.class);
					intentWeb.putExtra("pageurl", "http://cast.freight.example/");
					intentWeb.putExtra("title", "快捷播报");
					
					Main_Activity.this.startActivity(intentWeb);					
				}
			}
		});
		
		// Reset so the first animation start shows entry 0.
		m_currAdIndex = -1;
		// 顶部滚动广告
		final Animation ani = new TranslateAnimation(0, 0, 0, -100);
		// Slide-up phase: waits 3000 ms, then moves the text 100 px up over 300 ms.
		ani.setStartOffset(3000);
		ani.setDuration(300);
		ani.setInterpolator(new AccelerateInterpolator());

		// The two animations form an endless loop: ani slides the text out, its end starts ani2
		// sliding in from 100 px below, and ani2's end restarts ani.
		ani.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				if(!m_adList.isEmpty())
				{
					// Wraps around the list: with 3 ads the index goes -1, 0, 1, 2, 0, ... Entries
					// appended to m_adList later are picked up on the next start, because the size
					// is read each time.
					m_currAdIndex = (m_currAdIndex + 1) % m_adList.size();
                    tv_ad.setText(m_adList.get(m_currAdIndex).getTitle());					
				}			
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				Animation ani2 = new TranslateAnimation(0, 0, 100, 0);
				ani2.setDuration(200);
				ani2.setInterpolator(new AccelerateInterpolator());

				ani2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Restarting ani here keeps the ticker cycling for as long as the view is
						// animated.
						tv_ad.startAnimation(ani);
					}
				});
				tv_ad.startAnimation(ani2);
			}
		});

		// Starts the loop at once, even before any ads have arrived; while the list is empty the
		// text is left unchanged.
		tv_ad.startAnimation(ani);
	}

	private void initListener() {
		gview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: tapping the third cell gives position 2, icon[2] is menu_intra_city, so
				// a logged-in user gets the order management screen.
				switch (icon[position]) {
				case R.drawable.menu_find_car:// 找货源
					// A null user info means not logged in; each case sends such users to the
					// login screen.
					if (baseApp.getUserInfo() == null) {
						overlay(UiLogin.class);
					} else {
						overlay(UiCargoSourceHall.class);
					}
					break;
				case R.drawable.menu_find_goods:
					if (baseApp.getUserInfo()==null) {
						overlay(UiLogin.class);
					} else {
						Intent intent = new Intent(Main_Activity.this,DistributeStationActivity.class);
				        Bundle bundle = new Bundle();
				        // The station list is wrapped so it can travel as one Serializable extra;
				        // it may still be null if the station request has not succeeded.
				        bundle.putSerializable("dataList", new ParamWrapper(m_dataListStation));
				        intent.putExtras(bundle);   
				        
						startActivity(intent);
					}
					break;
				case R.drawable.menu_find_logistics:// 发布空车
					if (baseApp.getUserInfo() == null) {
						overlay(UiLogin.class);
					} else {
						// Publishing an empty truck also needs a vehicle on the user's profile;
						// without one the login screen is opened instead.
						if (baseApp.getUserInfo().getVehicle() == null) {
							overlay(UiLogin.class);
						} else {
							overlay(UiDriverPublishCarInfo.class);
						}
					}
					break;
				case R.drawable.menu_intra_city:// 订单管理
					if (baseApp.getUserInfo() == null) {
						overlay(UiLogin.class);
					} else {
						overlay(UiOrderManagerFragment.class);
					}
					break;
				case R.drawable.menu_my_attention:// 我的关注
					if (baseApp.getUserInfo() == null) {
						overlay(UiLogin.class);
					} else {
						overlay(UiCarfocus.class);
					}
					break;
				case R.drawable.menu_publish_goods:// 用户中心

					if (baseApp.getUserInfo() == null) {
						overlay(UiLogin.class);
					} else {
						 overlay(PersonalCenterActivity.class);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Appends to data_list instead of replacing it, so each further call adds another five cells
	 * to the grid.
	 */
	public List<Map<String, Object>> getData() {
		// cion和iconName的长度是相同的，这里任选其一都可以
		for (int i = 0; i < icon.length; i++) {
			// Uses the same index into iconName, so iconName must be at least as long as icon or
			// this loop throws.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", icon[i]);
			map.put("text", iconName[i]);
			data_list.add(map);
		}

		return data_list;
	}
	
	/**
	 * Loads the carousel images; on a response without a "list" field the JSONException is caught
	 * and the carousel stays empty.
	 */
	private void getImage() {
		String URL = "http://m.freight.example/pic/repic?verifyCode=YOUR_VERIFY_CODE&picIndexType=APP_OWNER_INDEXPIC";

		JsonObjectRequest getimage = new JsonObjectRequest(URL, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							String arrString = response.getString("list");
							imageIdList = com.alibaba.fastjson.JSON.parseArray(
									arrString, ImageBean.class);
							// The adapter, indicator and timer are set up only when fastjson
							// produced a list, so pagerUtil stays null otherwise.
							if (imageIdList != null) {
								ImagePagerAdapter adapter = new ImagePagerAdapter(
										Main_Activity.this, imageIdList);
								pager.setAdapter(adapter);
								indicator.setViewPager(pager);
								pagerUtil = new PageIndicatorUtil(pager);
								pagerUtil.start();
								// Set last, after pagerUtil.start, so the lifecycle methods never
								// see the flag without a pagerUtil.
								isloadimages = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

		mRequestQueue.add(getimage);
	}

	/**
	 * Opens the given screen without extras on top of this one.
	 */
	private void overlay(Class<?> clazz) {
		startActivity(new Intent(this, clazz));
	}

	/**
	 * Posts the driver as an empty truck at the current address; with BaseApp.addres empty nothing
	 * is sent and no feedback is shown.
	 */
	private void releaseAllRoad() {
		if (StringUtil.isEmpty(BaseApp.addres)) {

		} else {
			UiUtil.showProgressBar(this,"");
			String URL = "http://m.freight.example/vehicleGoodsApi/publishVehicleGoodsWithOftenRout";
			StringRequest jr_addRoad = new StringRequest(Method.POST, URL,
					new Listener<String>() {
						@Override
						public void onResponse(String response) {
							UiUtil.hideProgressBar();
							try {
								JSONObject json = new JSONObject(response);
								// Any returnCode other than SUCCESS, including a missing one that
								// throws and is caught, avoids the success path; only a
								// non-SUCCESS value shows the common-route prompt.
								String returnCode = json.getString("returnCode");
								if (!"SUCCESS".equals(returnCode)) {
									dialog_noOftenRoute.show();
								} else {
									UiUtil.makeText(
											Main_Activity.this,
											"发布成功！", Toast.LENGTH_LONG)
											.show();
									// Today's date as yyyy-MM-dd is stored under "publiccarinfo",
									// the same key and format isPublishCarInfo compares, so the
									// empty-truck prompt stays quiet for the rest of the day.
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd");
									String date = sdf.format(new Date());
									SharedPreferencesUtil.saveData(
											Main_Activity.this,
											"publiccarinfo", date);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							UiUtil.hideProgressBar();
							UiUtil.makeText(Main_Activity.this,
									"网络不给力，请稍后再试！", Toast.LENGTH_LONG).show();
						}
					}) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					return super.getHeaders();
				}

				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					// Sent as form fields of the POST body; this dereferences the user and
					// vehicle, so both must exist when the request runs.
					Map<String, String> params = new HashMap<String, String>();
					params.put("vehicleCode", baseApp.getUserInfo().getVehicle().getCode());
					params.put("userCode", baseApp.getUserInfo().getCode());
					params.put("leave", BaseApp.addres);
					params.put("linkman", baseApp.getUserInfo().getName());
					params.put("linkmanPhone", baseApp.getUserInfo().getPhone());
					return params;
				}
			};

			// Zero retries, so a failed publish reaches the error listener once instead of being
			// posted again.
			jr_addRoad.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0f));
			mRequestQueue.add(jr_addRoad);

		}
	}

	/**
	 * First step of the prompt chain: no vehicle shows the add-car dialog, otherwise the
	 * authentication check follows.
	 */
	private void hasCar() {
		if (baseApp.getUserInfo().getVehicle() == null) {
			dialog_nocar.show();
		} else {
			isAuthentictionedCompleted();
		}
	}

	/**
	 * Asks the server whether the vehicle's authentication is complete; the plain-text body "y"
	 * means yes.
	 */
	private void isAuthentictionedCompleted() {
		String code = baseApp.getUserInfo().getVehicle().getCode();
		StringRequest isAuthenRequest = new StringRequest(Method.GET,
				"http://m.freight.example/vehicle/isAuthentictionedCompleted?vehicleCode="
						+ code, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Any other body, including an empty one, shows the authentication prompt.
						if ("y".equals(response)) {

						} else {
							dialog_unau.show();
						}
						// Runs whatever the answer, so the empty-truck check follows the
						// authentication check; on a network error neither runs.
						isPublishCarInfo();
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

		// Zero retries, so a failed check ends the chain without resending.
		isAuthenRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0f));
		mRequestQueue.add(isAuthenRequest);
	}

	/**
	 * 是否发布了空车
	 */
	public void isPublishCarInfo() {
		// Builds today's date in the same format releaseAllRoad saves, so a plain string compare
		// tells whether today's publish was recorded.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new java.util.Date());
		String savedDate = (String) SharedPreferencesUtil.getData(this,
				"publiccarinfo");
		// No saved date means never published on this device, so the prompt is shown.
		if (StringUtil.isEmpty(savedDate)) {
			dialog_unpuci.show();
		} else {
			// Example: a date saved on an earlier day differs from today's string, so the prompt
			// appears again; only today's date suppresses it.
			if (!date.equals(savedDate)) {
				dialog_unpuci.show();
			} else {

			}
		}
	}
	
	
	/**
	 * 初始化配货站力荐数据
	 */
	private void initAndLoadDistributeStationData() {
		/**
		 * 获取配货站数据
		 */
		StringBuilder builder = new StringBuilder(
				"http://m.freight.example/bori/shipment/site/index/recommendList");
		// Asks only for the distribution-station recommendation type.
		builder.append("?recommendType=DISTRIBUTIONSTATION");
		 
		String url = builder.toString();

		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (!StringUtil.isEmpty(response)) {
							String strList = null;
							try {
								JSONObject json = new JSONObject(response);
								// A response without "list" leaves strList null, which the empty
								// check below treats like no data.
								strList = json.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (StringUtil.isEmpty(strList)) {

							} else {
								List<RecommendEntity> dataList = JSON
										.parseArray(strList,
												RecommendEntity.class);
								// Kept even when empty, so the station menu handler passes the
								// latest list.
								m_dataListStation = dataList;

								/**
								 * 显示数据
								 */
								if (dataList == null || dataList.isEmpty()) {
								} else {
									// Number of slots filled: at most six, one per fixed image
									// view.
									int count = dataList.size();
									for(int i =0;i<count;i++){
										RecommendEntity recommend = dataList.get(i);
										
										DistributionStationEntity model = new DistributionStationEntity();
										model.setTitleImage(recommend.getRecommendImage());
										model.setName(recommend.getRecommendName());										
									}
									// Each slot gets the image URL of the entry with the same
									// index and the onload drawable.
									AQuery aq = new AQuery(Main_Activity.this);
								
									// 只显示已返回的条目
									if (count > 0)
									aq.find(R.id.imgv_allocation_01).
										image(dataList.get(0).getRecommendImage(),R.drawable.onload);		
									// Example: with 4 entries, slots 01 to 04 are filled and 05
									// and 06 keep whatever they showed before.
									if (count > 1)
									aq.find(R.id.imgv_allocation_02).
									image(dataList.get(1).getRecommendImage(),R.drawable.onload);
									if (count > 2)
									aq.find(R.id.imgv_allocation_03).
									image(dataList.get(2).getRecommendImage(),R.drawable.onload);
									if (count > 3)
									aq.find(R.id.imgv_allocation_04).
									image(dataList.get(3).getRecommendImage(),R.drawable.onload);
									if (count > 4)
									aq.find(R.id.imgv_allocation_05).
									image(dataList.get(4).getRecommendImage(),R.drawable.onload);
									if (count > 5)
									aq.find(R.id.imgv_allocation_06).
									image(dataList.get(5).getRecommendImage(),R.drawable.onload);
								}
							}
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

		mRequestQueue.add(stringRequest);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Resumes the carousel timer only if images loaded, since pagerUtil is null until then.
		if(isloadimages){
			pagerUtil.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the carousel timer when the screen is hidden, matching the start in onResume.
		if(isloadimages){
			pagerUtil.stop();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first back press of a key hold opens the exit dialog; auto-repeat events are
	    // ignored.
	    if (keyCode == KeyEvent.KEYCODE_BACK
	            && event.getRepeatCount() == 0) {
	    	Dialog dialog= UiUtil.showTwoBtnCusDialog(this,
					getResources().getString(R.string.tip), getResources()
							.getString(R.string.exit_tip),
					getResources()
							.getString(R.string.sure),
					getResources().getString(
							com.pickerview.R.string.cancel),
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Confirming closes this dialog and activity, then asks AppManager to
							// finish all activities and exit the app.
							dialog.dismiss();
							finish();
							AppManager.getAppManager()
									.finishAllActivity();
							AppManager.getAppManager()
									.AppExit(getApplicationContext());
						}
					});
	    	
	      dialog.show();
	    }
	    // Returns false for every key, so the event is never reported as consumed here.
	    return false;
	}
	
	/**
	 * 装载图片显示动画
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Shared by every listener instance and guarded by a synchronized wrapper, so each URI
		 * fades in only on its first display in the process; entries are only added, never removed
		 * here.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: a URI loaded twice fades in over 500 ms the first time and appears
				// directly the second time.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * 将数据包装为Object以便通过Intent传递
	 */
	public static class ParamWrapper implements Serializable {
		/**
		 * Fixed serial id so a serialized wrapper read back by the same class version matches.
		 */
		private static final long serialVersionUID = -1741560272199226255L;
		/**
		 * Serialized together with the wrapper, so whatever it holds must itself be serializable
		 * when the Bundle is written.
		 */
		public Object data;

		ParamWrapper(Object data) {
			this.data = data;
		}
	}
	
	/**
	 * 初始化广告数据，顶部滚动广告
	 */
	private void initAndLoadAdsData() {
		// Requests the first page of up to ten quick broadcasts.
		String url = "http://m.freight.example/common/quickBroadcast/list?pageNo=1&pageSize=10&type=kt56-info";

		StringRequest stringRequest = new StringRequest(Method.GET, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (!StringUtil.isEmpty(response)) {
							String strList = null;
							try {
								JSONObject json = new JSONObject(response);
								strList = json.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							if (StringUtil.isEmpty(strList)) {

							} else {
								List<QuickBroadcastEntity> dataList = JSON
										.parseArray(strList,
												QuickBroadcastEntity.class);
							
								/**
								 * 显示数据
								 */
								if (dataList == null || dataList.isEmpty()) {
								} else {
                                    // Appended rather than replaced, so the running ticker starts
                                    // showing them on its next cycle without being restarted.
                                    m_adList.addAll(dataList);									
								}
							}
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

		mRequestQueue.add(stringRequest);
	}
}
