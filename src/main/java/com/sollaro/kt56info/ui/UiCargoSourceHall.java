/*
 * Shows a paged list of cargo offers fetched from a server, and can draw the same rows as markers
 * on a Baidu map. Filter values live in fields that are set by the search box, the popup pickers
 * and the screening screen's result. Any change resets page to 1 and calls loadDatas, whose
 * AsyncTask builds the query and then replaces or appends rows in cargoSourceHalls. The list
 * adapter, the map markers and the grab flow all address rows of that one list by index, so marker
 * titles and the details-screen result carry positions into it.
 */
package com.sollaro.kt56info.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.adapter.CargoSourceHallAdapter;
import com.sollaro.kt56info.ui.custom.MyDestinationWindow;
import com.sollaro.kt56info.ui.custom.MyCommonRoadsSelectWindow;
import com.sollaro.kt56info.ui.custom.XListView;
import com.sollaro.kt56info.ui.model.CargoSourceHall;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 货源大厅界面
 * 
 */
public class UiCargoSourceHall extends BaseUi implements XListView.IXListViewListener,
SortFindLogistics, CargoSourceHallAdapter.DataControlDelegate {
	/**
	 * Request code for the screening screen. onActivityResult applies the returned filters only
	 * for this code with RESULT_OK, while 10003 is reserved for the details screen opened by
	 * rober.
	 */
	private static final int REQUSET = 0x1;
	private XListView aci_cargosource_lv;
	private CargoSourceHallAdapter adapter;
	private List<CargoSourceHall> cargoSourceHalls = new ArrayList<CargoSourceHall>();
	private RadioButton mListRB;
	private RadioButton mMapRB;
	private Button screeningButton;
	private EditText sofText;
	private EditText arrText;
	private Button searchButton;
	private MapView mapView;
	private BaiduMap baiduMap;
	List<Marker> list_mar;
	Integer openMarkerIndex = -1;
	private MyCommonRoadsSelectWindow msw;
	private String startPlace;
	private MyDestinationWindow mdw;
	private Runnable run;
	private TextView screen_right_tv;
	/**
	 * One-based page sent as pageNo with a page size of 10. After a load finishes, it names the
	 * last page merged into the list.
	 */
	private int page = 1;
	/**
	 * Departure and destination filters; empty values are left out of the query.
	 */
	private String sof = "";
	private String arr = "";
	/**
	 * Stays empty until the first pull-to-refresh, so onLoad shows the "just now" label until
	 * then.
	 */
	private String RefreshTime = "";
	private String maxLength;
	private String minLength;

	public void showMe() {


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The screening screen returns every filter at once, and each one overwrites the current
		// value; getStringExtra yields null for a missing extra. Resetting page to 1 makes the
		// reload replace the list instead of appending to it.
		if (requestCode == REQUSET && resultCode == RESULT_OK) {
			sof=data.getStringExtra("sof");
			arr=data.getStringExtra("arr");
			name=data.getStringExtra("name");
			length=data.getStringExtra("length");
			maxLength=data.getStringExtra("maxLength");
			minLength=data.getStringExtra("minLength");
			type=data.getStringExtra("type");
			page=1;
			loadDatas();
		}else if (10003 == requestCode&&null!=data) {
			int index = data.getIntExtra("index", 0);
			cargoSourceHalls.get(index).setIsAlreadyRober(true);
			adapter.notifyDataSetChanged();
		}
	}

	private void setOnListener() {
		aci_cargosource_lv.setXListViewListener(this);
		mListRB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aci_cargosource_lv.setVisibility(View.VISIBLE);
				mapView.setVisibility(View.GONE);
			}
		});
		mMapRB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Map mode needs at least one row because the camera is centred on row 0.
				if (cargoSourceHalls.isEmpty()) {
					UiUtil.makeText(UiCargoSourceHall.this, "列表为空", Toast.LENGTH_LONG).show();
				}else {
					mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;  
					baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(  
							mCurrentMode, true, mCurrentMarker));    		        	
					// 开启定位图层  
					baiduMap.setMyLocationEnabled(true);  
					// 定位初始化  
					if (mLocClient != null) {
						// Any earlier client is stopped before a new one is made, so repeated
						// switches to map view leave one client sending fixes every 1000 ms, in
						// bd09ll coordinates, to myListener.
						mLocClient.stop();
					}
					mLocClient = new LocationClient(UiCargoSourceHall.this);  
					mLocClient.registerLocationListener(myListener);  
					LocationClientOption option = new LocationClientOption();  
					option.setOpenGps(true);// 打开gps  
					option.setCoorType("bd09ll"); // 设置坐标类型  
					option.setScanSpan(1000);  
					mLocClient.setLocOption(option);  
					mLocClient.start(); 
					aci_cargosource_lv.setVisibility(View.GONE);
					mapView.setVisibility(View.VISIBLE);
					// 设置地图中心点以及缩放级别
					baiduMap.clear();
					// clear() removes every marker and any open info window, so the open-marker
					// index is reset to match.
					openMarkerIndex = -1;
					// 更新地图中心点
					String firstLatitude = cargoSourceHalls.get(0).getLatitude();
					String firstLongitude = cargoSourceHalls.get(0).getLongitude();
					// Coordinates arrive as strings. If row 0's cannot be parsed, centring is
					// skipped silently and the map keeps its previous status.
					try {
						double longitude = Double.valueOf(firstLongitude);
						double latitude = Double.valueOf(firstLatitude);
						LatLng ll = new LatLng(latitude, longitude);
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLngZoom(ll,
										baiduMap.getMaxZoomLevel() - 2);
						baiduMap.setMapStatus(u);
					} catch (Exception e) {

					}
					list_mar = new ArrayList<Marker>();
					// 添加图标
					for (int i = 0; i < cargoSourceHalls.size(); i++) {
						String latitudeText = cargoSourceHalls.get(i).getLatitude();
						String longitudeText = cargoSourceHalls.get(i).getLongitude();
						// Rows with an empty latitude or longitude get no marker, and unparsable
						// values are skipped by the catch, so there can be fewer markers than
						// rows.
						if (latitudeText.equals("") || longitudeText.equals("")) {
						} else {
							try {
								double longitude = Double.valueOf(longitudeText);
								double latitude = Double.valueOf(latitudeText);
								LatLng point = new LatLng(latitude, longitude);

								OverlayOptions ooA = new MarkerOptions()
								.position(point).icon(bd).draggable(true);
								Marker marker = (Marker) baiduMap.addOverlay(ooA);
								// The title stores the row index as text, and
								// OnMarkerClickListener parses it back to find the row. A marker
								// for row 5 therefore has the title "5" and opens
								// cargoSourceHalls.get(5).
								marker.setTitle(String.valueOf(i));

							} catch (Exception e) {

							}
						}
					}
				}
			}
		});
		// 搜索按钮
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Typing is disabled in both fields, so they hold whatever PassAddress and
				// PassDestination set. Page 1 makes the search replace the list.
				sof=sofText.getText().toString().trim();
				arr=arrText.getText().toString().trim();
				page=1;
				loadDatas();				
			}
		});
		screeningButton.setOnClickListener(new View.OnClickListener() {
			/**
			 * 高级筛选
			 */
			@Override
			public void onClick(View v) {
				// The screening screen receives a query string carrying the current page, plus the
				// current departure and destination, and answers under REQUSET.
				String url2="http://m.freight.example/cargoLarge/client/queryCargoLargeByCondition?pageNo="+page+"&pageSize=10";
				Intent intent = new Intent(UiCargoSourceHall.this, UiCargoSourceHall_Screening.class);
				intent.putExtra("url2", url2);
				intent.putExtra("sof", sof);
				intent.putExtra("arr", arr);
				startActivityForResult(intent, REQUSET);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialised with the application context before setContentView inflates
		// the layout that contains the MapView.
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.ui_cargosourcehall56);
		AppManager.getAppManager().addActivity(this);
		init();
		// Keeps the keyboard hidden on entry, since both route fields are picker-driven.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setOnListener();
		// The first load runs with page 1 and empty filters.
		loadDatas();
		
	}

	private void init() {
		aci_cargosource_lv = (XListView) findViewById(R.id.aci_cargosource_listview);	
		aci_cargosource_lv.setPullLoadEnable(true);
		aci_cargosource_lv.setPullRefreshEnable(true);
		aci_cargosource_lv.setXListViewListener(this);
		aci_cargosource_lv.setPullLoadEnable(true);
		// The adapter is given the same list object, which is why every change to cargoSourceHalls
		// is followed by notifyDataSetChanged. The delegate sends the adapter's grab action to
		// rober.
		adapter = new CargoSourceHallAdapter(this, cargoSourceHalls);
		adapter.setDataControlDelegate(this);
		aci_cargosource_lv.setAdapter(adapter);
		aci_cargosource_lv.setOnItemClickListener(new myitemlistener());

		mListRB = (RadioButton) findViewById(R.id.aci_list_rb);
		mMapRB = (RadioButton) findViewById(R.id.aci_map_rb);
		screeningButton = (Button) findViewById(R.id.aci_find_btn2);
		searchButton = (Button) findViewById(R.id.aci_find_btn);
		screen_right_tv = (TextView) findViewById(R.id.screen_right_tv);
		screen_right_tv.setVisibility(View.VISIBLE);
		screen_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//进去筛选里面
				Intent intent = new Intent(UiCargoSourceHall.this, UiCargoSourceHall_Screening.class);
				// Unlike the screening button, this entry passes only the departure filter and no
				// query string.
				intent.putExtra("sof", sof);
				startActivityForResult(intent, REQUSET);
			}
		});
		sofText = (EditText) findViewById(R.id.aci_departure_et);
		arrText = (EditText) findViewById(R.id.aci_destination_et);
		// 地图显示控件
		mapView = (MapView) findViewById(R.id.aci_cargosource_bmapView);
		// 获取地图控件引用
		baiduMap = mapView.getMap();

		// The marker icon is loaded here, before the map button can draw any marker with it.
		bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		// TYPE_NULL stops the soft keyboard from opening, so the field is filled only through the
		// popup below.
		sofText.setInputType(InputType.TYPE_NULL);
		sofText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 填写发货地点
				msw = new MyCommonRoadsSelectWindow(UiCargoSourceHall.this);
				// A new window is made on each tap and kept in msw, because PassAddress dismisses
				// it once a place is chosen.
				msw.showPopupWindow(v);

			}
		});
		arrText.setInputType(InputType.TYPE_NULL);
		arrText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 填写收货地点
				mdw = new MyDestinationWindow(UiCargoSourceHall.this);
				// Kept in mdw so that PassDestination can dismiss it.
				mdw.showPopupWindow(v);

			}
		});
		baiduMap.setOnMarkerClickListener(new OnMarkerClickListener());
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng pos) {
				// A tap on empty map closes the info window and clears the index, so the next
				// marker tap opens a window instead of taking the repeat-tap branch.
				baiduMap.hideInfoWindow();
				openMarkerIndex = -1;
			}
		});
	}

	/**
	 * listview的item点击运行
	 * 
	 */
	private class myitemlistener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 货源大厅列表页面
			if ("2".equals(cargoSourceHalls.get(position - 1).getStatus())) {
				String codeString = cargoSourceHalls.get(position - 1).getCode().toString();
				Intent intent = new Intent(
						UiCargoSourceHall.this, UiCargoDetails.class);
				intent.putExtra("carcode", codeString);
				startActivity(intent);
			}
		}
	}

	protected void addListView() {
		for (int i = 0; i < cargoSourceHalls.size(); i++) {

			CargoSourceHall cargoSourceHall = cargoSourceHalls.get(i);
		}
	}

	private void onLoad() {
		// onLoad ends both the refresh and the load-more indicators because it follows every kind
		// of load, including the offline path.
		aci_cargosource_lv.stopRefresh();
		aci_cargosource_lv.stopLoadMore();
		if (StringUtil.isEmpty(RefreshTime)) {
			aci_cargosource_lv.setRefreshTime("刚刚");
		} else {
			aci_cargosource_lv.setRefreshTime(RefreshTime);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity lifecycle forwarded to it.
		mapView.onResume();
		// Redraws rows so that flags changed while away, such as isAlreadyRober set in
		// onActivityResult, become visible.
		if (null != cargoSourceHalls && !cargoSourceHalls.isEmpty()) {			
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRefresh() {	
		// The timestamp becomes the refresh label when onLoad runs after this load.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		RefreshTime = df.format(new Date());// new Date()为获取当前系统时间		
		page = 1;	
		loadDatas();

	}

	// 刷新数据 获取下页数据
	public void onLoadMore() {
		// Advancing page first makes onPostExecute append the new rows instead of replacing the
		// list. A load that fails steps it back.
		page++;	
		loadDatas();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the location client ends fix delivery once the activity is gone.
		mapView.onDestroy();
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}


	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes can arrive after teardown, so a null location or map view is ignored.
			if (location == null||mapView == null) {
				return;
			}
			// Heading is fixed at 100 degrees rather than taken from the fix; accuracy comes from
			// the fix radius.
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			// 此处设置开发者获取到的方向信息，顺时针0-360
			.direction(100).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			// isFirstLoc starts true and is only ever cleared, so only the first fix after the
			// activity starts moves the camera. It animates away from the row-0 centre set by the
			// map button, and later fixes only move the location dot.
			if (isFirstLoc) {
				isFirstLoc = false;
				// 更新地图中心点
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
						baiduMap.getMaxZoomLevel() - 2);
				baiduMap.animateMapStatus(u);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	BitmapDescriptor bd = null;
	HashMap<String, String> addmap;

	public class OnMarkerClickListener implements BaiduMap.OnMarkerClickListener {

		/**
		 * One popup view is inflated when the listener is built in init, and it is reused for
		 * every info window.
		 */
		View view = LayoutInflater.from(UiCargoSourceHall.this)
				.inflate(R.layout.ui_cargosourcehall_marker, null);
		private TextView text_time;
		private Button imgvQiang;
		private TextView text_address, text_one, text_two, text_three,
		text_web;
		boolean isok = true;

		@Override
		public boolean onMarkerClick(Marker mar) {
			// The views are looked up again and the button listener reattached on every marker
			// tap.
			init_view();
			baiduMap.hideInfoWindow();
			int markerIndex = Integer.parseInt(mar.getTitle());
			// openMarkerIndex holds the row whose window is open, -1 once the map, a redraw or its own
			// marker has closed it. Tapping that marker again closes the window and shows the toast.
			if (openMarkerIndex == markerIndex) {
				UiUtil.makeText(UiCargoSourceHall.this, "您已经成功抢单了！", Toast.LENGTH_LONG
						).show();
				openMarkerIndex = -1;
			} else {
				openMarkerIndex = markerIndex;

				// The view is filled before the InfoWindow is built over it; the y offset of 0
				// places it at the marker position.
				init_text(cargoSourceHalls.get(openMarkerIndex));
				LatLng position = mar.getPosition();
				InfoWindow infoWindow = new InfoWindow(view, position, 0);
				baiduMap.showInfoWindow(infoWindow);
			}

			// Returning true consumes the tap, so the map does not handle it further.
			return true;
		}

		@SuppressLint("SimpleDateFormat")
		public void init_text(CargoSourceHall cargoSourceHall) {
			text_address.setText(cargoSourceHall.getName());
			text_one.setText(cargoSourceHall.getConfigureTypeName());
			// 判断重货还是轻货  并且给赋予单位
			String cargoTypeName = cargoSourceHall.getCargoTypeName();
			String  cargoUnit="吨";
			// Any type other than "重货" uses cubic metres. For example, "重货" with quantity 20 shows
			// "重货 20吨", while any other type with quantity 20 shows "… 20方".
			if(!"重货".equals(cargoTypeName)){
				cargoUnit = "方";
			}			
			text_two.setText(cargoSourceHall.getCargoTypeName()+" "+cargoSourceHall.getQuantity()+cargoUnit);
			// Vehicle length is shown with a metre suffix, so 9.6 becomes "9.6米".
			text_three.setText(String.valueOf(cargoSourceHall.getVehicleLength())+"米");
			// The departure goes into text_web, and the arrival value, not a time, goes into
			// text_time.
			text_web.setText(cargoSourceHall.getStartOff());
			// 给时间赋值
			text_time.setText(cargoSourceHall.getArrive());
		}

		public void init_view() {
			text_address = (TextView) view
					.findViewById(R.id.marker_text_address);
			text_one = (TextView) view.findViewById(R.id.marker_text_one);
			text_two = (TextView) view.findViewById(R.id.marker_text_two);
			text_three = (TextView) view.findViewById(R.id.marker_text_three);
			text_web = (TextView) view
					.findViewById(R.id.marker_cargosourcehall_piont);
			text_time = (TextView) view.findViewById(R.id.marker_updateTime);
			imgvQiang = (Button) view.findViewById(R.id.imgvQiang);
			imgvQiang.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isok) {
						Intent it = new Intent(UiCargoSourceHall.this,
								UiCargoDetails.class);
						// The grab button opens details for row openMarkerIndex, the last marker tapped.
						// carcode and orderCode both carry the row code.
						it.putExtra("carcode", cargoSourceHalls.get(openMarkerIndex).getCode());
						it.putExtra("orderCode", cargoSourceHalls.get(openMarkerIndex).getCode());
						it.putExtra("status", cargoSourceHalls.get(openMarkerIndex).getStatus());
						startActivity(it);
					} else {
						UiUtil.makeText(UiCargoSourceHall.this,
								"您已经成功抢单了！", Toast.LENGTH_LONG
								).show();
					}

				}
			});
		}

	}

	@Override
	public void PassValue(String which) {

		// The which argument is ignored; the callback only starts the stored run Runnable on a new
		// thread.
		new Thread(run).start();
	}

	@Override
	public void PassAddress(String address) {
		// Called by the departure popup. It only sets the field text; sof picks it up when Search
		// is tapped. It relies on msw having been created by the field tap.
		startPlace = address;
		sofText.setText(startPlace);
		msw.dismiss();
	}

	@Override
	public void PassDestination(String destination) {
		// Called by the destination popup; it relies on mdw having been created by the field tap.
		arrText.setText(destination);
		mdw.dismiss();
	}


	// 定位初始化
	LocationClient mLocClient;

	public MyLocationListenner myListener = new MyLocationListenner();

	private MyLocationConfiguration.LocationMode mCurrentMode;

	BitmapDescriptor mCurrentMarker;

	/**
	 * Cleared by the first location fix and never set back.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	private String name="";
	private String length="";		
	private String type="";
	/**
	 * 加载货源列表
	 */	
	private void loadDatas() {
		if (!NetUtil.isConnected()) {			
			UiUtil.makeText(UiCargoSourceHall.this, "请检查网络连接", Toast.LENGTH_LONG).show();
			// Undoes the increment made by onLoadMore so the same page is asked for next time;
			// page 1 stays as it is.
			if (page > 1) {
				page--;
			}
			onLoad();
		}else {
			// Hidden again at the end of onPostExecute, on every outcome.
			UiUtil.showProgressBar(mActivity, "");
			AsyncTask<Integer, Void, List<CargoSourceHall>>  task=new  AsyncTask<Integer, Void, List<CargoSourceHall>>() {
				protected void onPostExecute(List<CargoSourceHall> result) {	

					if (null != result) {			
						// An empty later page falls through, so reaching the end of the data does
						// not change the list.
						if (!result.isEmpty() || page == 1) {						

							// Page 1 replaces the list, even when empty, and later pages append. An
							// empty later page leaves the list and page as they are, while a null
							// result, from an error or a missing "list", empties the list on page 1
							// and steps a later page back, keeping its rows.
							if (page == 1) {
								if (!cargoSourceHalls.isEmpty()) {
									cargoSourceHalls.clear();
								}								
							}	
							cargoSourceHalls.addAll(result);
							adapter.notifyDataSetChanged();
						}
					} else if (page > 1) {
						page--;
					} else {
						cargoSourceHalls.clear();
						adapter.notifyDataSetChanged();
					}
					onLoad();	
					UiUtil.hideProgressBar();
				};
				@Override
				protected List<CargoSourceHall> doInBackground(Integer... params) {
					// The URL is built on the worker thread from the field values at run time,
					// with each value URL-encoded. For example, page 2 with sof "A B" gives
					// pageNo=2&pageSize=10&userCode=…&leave=A+B.
					String url="http://m.freight.example/cargoLarge/cargoLargeList?pageNo="+page+"&pageSize=10&userCode="+ encodeQueryValue(String.valueOf(BaseApp.getContext().getUserInfo().getCode()));
					if (!StringUtil.isEmpty(sof)) {
						url+="&leave="+encodeQueryValue(sof);
					}
					if (!StringUtil.isEmpty(arr)) {
						url+="&arrive="+encodeQueryValue(arr);
					}
					if (!StringUtil.isEmpty(name)) {
						url+="&cargoTypeName="+encodeQueryValue(name);
					}
					if (!StringUtil.isEmpty(length)) {
						url+="&vehicleLength="+encodeQueryValue(length);
					}
					if (!StringUtil.isEmpty(type)) {
						url+="&vehicleTypeName="+encodeQueryValue(type);
					}
					if (!StringUtil.isEmpty(maxLength)) {
						url+="&maxLength="+encodeQueryValue(maxLength);
					}
					if (!StringUtil.isEmpty(minLength)) {
						url+="&minLength="+encodeQueryValue(minLength);
					}
					List<CargoSourceHall> list=null;
					AppClient ac=new AppClient();				
					try {
						String result=ac.get(url);
						if (!StringUtil.isEmpty(result)) {
							JSONObject jsObj=new JSONObject(result);
							// getString throws when "list" is missing; the catch then yields null,
							// which the caller treats as a failure.
							String listJson=jsObj.getString("list");
							if (!StringUtil.isEmpty(listJson)) {
								// fastjson maps each element to CargoSourceHall. A null parse
								// becomes an empty list, so an empty page 1 still clears the shown
								// rows.
								list=JSON.parseArray(listJson, CargoSourceHall.class);
								if (list==null) {
									list=new ArrayList<CargoSourceHall>();
								}
								return list;
							}

						}						
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Null here means no response, no "list" value or an exception, and the caller
					// clears the list for it on page 1.
					return list;
				}
			};
			// The argument is not read by doInBackground, which takes the page from the field.
			task.execute(1);
		}

	}

	private static String encodeQueryValue(String value) {
		try {
			// Form-style encoding turns a space into '+' and '&' into "%26". UTF-8 is required on
			// every Java platform, so the raw-value fallback is not expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}


	@Override
	public void rober(int index) {
		// Grabbing needs a registered vehicle. Without one, a two-button dialog is shown, and
		// confirming opens the vehicle editor without starting a result request.
		if (null==BaseApp.getContext().getUserInfo().getVehicle()) {
			UiUtil.showTwoBtnCusDialog(UiCargoSourceHall.this, "温馨提示", "您还没有添加车辆，点击确定进入添加。", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(UiCargoSourceHall.this,
							UiCarinfoEdit.class);
					startActivity(intent);
				}
			}).show();
		}else {
			Intent intent = new Intent(UiCargoSourceHall.this,
					UiCargoDetails.class);
			// carcode and orderCode both carry the row code, and the row's status, grabbed flag
			// and index go along too. The index comes back with request 10003 and marks this row
			// as grabbed.
			intent.putExtra("carcode", cargoSourceHalls.get(index).getCode());
			intent.putExtra("orderCode", cargoSourceHalls.get(index).getCode());
			intent.putExtra("status", cargoSourceHalls.get(index).getStatus());
			// The vehicle code and licence number come from the logged-in user's vehicle, which
			// the check above guarantees is present.
			intent.putExtra("vehicleCode", BaseApp.getContext().getUserInfo().getVehicle().getCode());
			intent.putExtra("alreadyRober", cargoSourceHalls.get(index).isAlreadyRober());
			intent.putExtra("licenseNumber", BaseApp.getContext().getUserInfo().getVehicle().getLicenseNumber());
			intent.putExtra("index", index);
			startActivityForResult(intent, 10003);
		}
	}

}
