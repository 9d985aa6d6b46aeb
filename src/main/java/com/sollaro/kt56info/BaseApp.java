/*
 * Application singleton that starts app-wide services and holds state shared by every screen.
 * onCreate records the application context, initialises the image loader, installs the
 * uncaught-exception handler, starts JPush and then the Baidu location client. The client's
 * listener stores each fix in static and instance fields and hands it to a background upload. Push
 * alias and tag registration is queued through a main-thread Handler, so a timeout callback can
 * resend the same request a minute later. The logged-in user is held in a static field backed by
 * ACache; getUserInfo reads it lazily and setUserInfo writes through.
 */
package com.sollaro.kt56info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.sollaro.kt56info.entity.UserInfo;
import com.sollaro.kt56info.ui.custom.CooperativeSite;
import com.sollaro.kt56info.util.ACache;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.NetUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BaseApp extends Application{
	/**
	 * Assigned at the start of onCreate; getContext returns null until then.
	 */
	private static Context context; 
	private static BaseApp instance;
	public static LocationClient mLocationClient;
	public static Activity mainAc;
	public MyLocationListener mMyLocationListener;
	public TextView mLocationResult,logMsg;
	public static HashMap<String,String> resultMap=new HashMap<String,String>();
	public static List<CooperativeSite> cooperativeSiteList=new ArrayList<CooperativeSite>();
	/**
	 * pro and addres are overwritten on every location fix; addres joins province, city and
	 * district with no separator.
	 */
	public static String content="",addres=null,pro;
	public StringBuffer address;
	/**
	 * Replaced with new buffers on every fix and read by the upload thread; null until the first
	 * fix arrives.
	 */
	public static StringBuffer lat, lng;
	public static List<String> ad_urls=new ArrayList<String>();//广告图片的HTTP路径
	public static List<Drawable> ad_dras=new ArrayList<Drawable>();//广告图片Drawable对象
	private ACache mCache;
	/**
	 * Static, so one user is shared by all code; getUserInfo fills it lazily from the cache.
	 */
	private static UserInfo userInfo = null;
	private String city = null;
	private static final String TAG = "BaseApp";
	/**
	 * Message codes understood by mHandler; msg.obj carries the alias string for one and the tag
	 * set for the other.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	public TextView trigger,exit;
	
	@Override  
	public void onCreate()
    {
		// Set before anything else so that getContext works for code reached later in this method.
		context = getApplicationContext(); 
        super.onCreate();
        mCache = ACache.get(this);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        /**
         * 初始化应用程序异常捕捉器
         */
        Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler());
        /**
         * 注册jpush
         */
	    JPushInterface.setDebugMode(false);
	    JPushInterface.init(this);
	    /**
	     * 初始化百度定位
	     */
	    mLocationClient=new LocationClient(getApplicationContext());
	    // The listener is registered before initLocation starts the client, so fixes are delivered
	    // from the first scan.
	    mMyLocationListener=new MyLocationListener();
	    mLocationClient.registerLocationListener(mMyLocationListener);
	    initLocation();
    }
	
	/**
	 * The cast holds only when this class is the app's Application, so that getApplicationContext
	 * returns this instance.
	 */
	public static BaseApp getContext()
    {
        return (BaseApp) context;
    }
		
	/**
	 * 上传位置信息
	 */
	private void uploadAddress() {
  		// Runs the request on a new thread for each fix; any failure is printed and dropped, with
  		// no retry.
  		new Thread(new Runnable(){

					@Override
					public void run() {
						AppClient httpClient=new AppClient();
						try {
							// Skips the upload entirely when no user is logged in or cached.
							if(BaseApp.this.getUserInfo()!=null){
								// Each value goes through encodeParam, so a coordinate or address
								// that is still null is sent as the text null.
								String url="https://m.freight.example/vehicle/uploadTrack?userCode="+encodeParam(BaseApp.this.getUserInfo().getCode())+"&userPhone="+encodeParam(BaseApp.this.getUserInfo().getPhone())+"&longitude="+encodeParam(lng)+"&latitude="+encodeParam(lat)+"&address="+encodeParam(address);
								httpClient.get(url);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
	      			
	      		}).start();
	}
	
	/**
	 * String.valueOf turns null into "null" and a StringBuffer into its text before UTF-8
	 * percent-encoding.
	 */
	private static String encodeParam(Object value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	
	
	/**
	 * 低内存处理
	 */
	@Override  
	public void onLowMemory()
	{
		super.onLowMemory();  
		System.gc();
	}
	
	/**
	 * 根据图片网址得到Drawable对象
	 * @param url 网址
	 * @return 生成的Drawable对象  
	 */
	public Drawable loadImageFromUrl(String url){
		// Stays null when the status is not 200 or the request throws, so callers must handle a
		// null result.
		Drawable drawable = null;
		try {
			HttpClient client = new DefaultHttpClient(); 
			// Connection timeout of 15,000 ms; the whole method blocks the calling thread until
			// the stream is decoded.
			client.getParams().setParameter("http.connection.timeout", 15000);
			HttpGet httpRequest = new HttpGet(url);	
			HttpResponse httpResponse = client.execute(httpRequest);			
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				drawable = Drawable.createFromStream(is, "src");				
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}
	/**
	 * 退出登录
	 */
	public static void logout(){
    }
	/**
	 * 百度定位设置参数
	 */
	public void initLocation(){
	   LocationClientOption option = new LocationClientOption();
       option.setOpenGps(true);// 打开gps
       option.setCoorType("bd09ll"); // 设置坐标类型
       option.setPriority(2);
       option.setProdName("KT56");
       // Scan interval of 1200*1000 = 1,200,000 ms, so a new fix, and with it an upload, about
       // every 20 minutes.
       option.setScanSpan(1200*1000);
       option.setAddrType("all");
       mLocationClient.setLocOption(option);
       // Starting the client begins the periodic fixes that arrive in
       // MyLocationListener.onReceiveLocation.
       mLocationClient.start();
    }
	
	public class MyLocationListener implements BDLocationListener {

		@Override
        public void onReceiveLocation(BDLocation location) {
           StringBuffer sb = new StringBuffer(256);
           // Fresh buffers for each fix, so values never accumulate across fixes.
           address=new StringBuffer(256);
           lat=new StringBuffer(256);
           lng=new StringBuffer(256);
           address.append(location.getAddrStr());
           lat.append(location.getLatitude());
           lng.append(location.getLongitude());
           sb.append(location.getLongitude());
           pro=location.getProvince();
           city=location.getCity();
           addres=location.getProvince()+location.getCity()+location.getDistrict();
           // Every fix triggers one upload attempt, which only sends when a user is present.
           uploadAddress();
        }

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
    }
	
	/**
	 * Created with the Application on the main thread, so handleMessage and the delayed retries
	 * run on the main looper.
	 */
	private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_SET_ALIAS:
                // Sets the alias only; tags are passed as null.
                JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                break;
            case MSG_SET_TAGS:
                JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                break;
            default:
            }
        }
    };
    
	/**
	 * Goes through mHandler, the same path the alias callback uses for its retries.
	 */
	public void jpushAlias(String kt56UserCode) 
	{
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, kt56UserCode));
	}
	
	public void jpushTags() 
	{
		// The set holds the single tag driverTag.
		Set<String> tagSet = new LinkedHashSet<String>();
		tagSet.add("driverTag");
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}
	
	private final TagAliasCallback mAliasCallback = new TagAliasCallback()
	{
        public void gotResult(int code, String alias, Set<String> tags)
        {
        	switch (code)
        	{
		        // Only this code is handled, and the retry happens only while NetUtil reports a
		        // connection; it resends the alias JPush passed back. Every other result, success
		        // included, is ignored.
		        case 6002:
		            // 超时后一分钟重试
		            if (NetUtil.isConnected())
		            {
		                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
		            }
		            break;
		        default:
        	}
        }
	};
    private final TagAliasCallback mTagsCallback = new TagAliasCallback()
    {
        public void gotResult(int code, String alias, Set<String> tags)
        {
        	String logs;
            switch (code)
            {
	            // Success needs no further action.
	            case 0:
	                break;
	            case 6002:
	                // 超时后一分钟重试
	                if (NetUtil.isConnected())
	                {
	                    // Resends the tag set returned in the callback, so a retry keeps the
	                    // original tags.
	                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
	                }
	                break;
	            default:
	                logs = "Failed with errorCode = " + code;
            }
        }
    };
    public String getCity()
    {
    	return city;
    }
    public void setCity(String city)
    {
    	this.city = city;
    }
    
    /**
     * Reads the cache under key userinfo only while the static field is null; if the cache also
     * yields null, the field stays null and the cache is read again on the next call.
     */
    public UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = (UserInfo) mCache.getAsObject("userinfo");
		}
		return userInfo;
	}

	/**
	 * Keeps the static field and the cached copy under userinfo in step.
	 */
	public void setUserInfo(UserInfo info) {
		userInfo = info;
		mCache.put("userinfo",info);
	}
}
