/*
 * Handles push broadcasts by reading a numeric "key" from the push's JSON extra and, when the user
 * opens a notification, using that key to pick which screen to start. If no user is logged in, it
 * shows a message and starts the login screen instead of the target. Every activity started here
 * gets FLAG_ACTIVITY_NEW_TASK because the receiver's context is not an activity. For the OTH_1
 * key, the same extra also carries a "url" that is opened in an in-app web screen.
 */
package com.sollaro.kt56info.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.enums.PushNotificationType;
import com.sollaro.kt56info.ui.MainActivity;
import com.sollaro.kt56info.ui.OftenRoute;
import com.sollaro.kt56info.ui.UiCarfocus;
import com.sollaro.kt56info.ui.UiDriverReleaseCarpooling;
import com.sollaro.kt56info.ui.UiDriverReleaseReturnCar;
import com.sollaro.kt56info.ui.UiLogin;
import com.sollaro.kt56info.ui.UiOpenUrl;
import com.sollaro.kt56info.ui.fragment.UiOrderManagerFragment;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushOrderReceiver extends BroadcastReceiver {
	
	private  String url ; 
	 @Override
	public void onReceive(Context context, Intent intent) {
         Bundle bundle = intent.getExtras();           
         // Stays 0 when the extra is empty, is not valid JSON, or has no "key". The notification
         // branches below compare key against enum keys, so a 0 only routes somewhere if one of
         // those keys is 0.
         int key = 0 ;
         if (bundle != null){
        	        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA); 
        	        if(!StringUtil.isEmpty(extra)){
        	        	JSONObject jpush;
        				try {
        					jpush = new JSONObject(extra);
        					// getString throws JSONException when "key" is absent. The catch below
        					// swallows it, so key keeps its default.
        					String temp = jpush.getString("key");
        		        	if(!StringUtil.isEmpty(temp)){
        		        		key = Integer.parseInt(temp);
        		        	}
        				} catch (JSONException e) {
        					e.printStackTrace();
        				}
        	        	
        	        }
         // These action checks sit inside the bundle != null block, so a broadcast without extras
         // does nothing. The first three actions are matched but do nothing; only an opened
         // notification leads to navigation.
         if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
         } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
         } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        	   BaseApp ctx = BaseApp.getContext();
        	   // A null user on the app-wide context counts as not logged in. The push's target is
        	   // then dropped and the login screen opens instead.
        	   if(null==ctx.getUserInfo()){
        		   UiUtil.makeText(context, "您还未登录,请先登录...", Toast.LENGTH_SHORT).show();  
    				Intent intent_login=new Intent(context, UiLogin.class);  
    				intent_login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				context.startActivity(intent_login);
        	   }else{
        		   // The branches are tested in order and the first match wins. This one passes
        		   // "index" as the string "2", not as an int.
        		   if(PushNotificationType.OWN_CARGO_LARGE_MINE.getKey()==key){
          		      Intent intent_cargo = new Intent(context, UiOrderManagerFragment.class);  
      				  intent_cargo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      				  intent_cargo.putExtra("index", "2");
      				  context.startActivity(intent_cargo);
          		  }else if(PushNotificationType.OWN_MESSAGE_1.getKey()==key||PushNotificationType.OWN_MESSAGE_2.getKey()==key){
          			Intent intent_home = new Intent(context, MainActivity.class);  
      				intent_home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      				context.startActivity(intent_home);
          		  }else if(PushNotificationType.OWN_MESSAGE_3.getKey()==key){
          			Intent intent_driverReleaseCarpooling = new Intent(context, UiDriverReleaseCarpooling.class);  
         		    intent_driverReleaseCarpooling.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         			context.startActivity(intent_driverReleaseCarpooling);
          		  }else if(PushNotificationType.OWN_MESSAGE_4.getKey()==key){
          			Intent intent_oftenRoute = new Intent(context, OftenRoute.class);  
          		    intent_oftenRoute.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          			context.startActivity(intent_oftenRoute);
          		  }else if(PushNotificationType.OWN_MESSAGE_5.getKey()==key){
          			Intent intent_driverReleaseReturn = new Intent(context, UiDriverReleaseReturnCar.class);  
           		    intent_driverReleaseReturn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           			context.startActivity(intent_driverReleaseReturn);
              	  }else if(PushNotificationType.OWN_MESSAGE_5.getKey()==key){   //返程车推送
          			Intent intent_driverReleaseReturn = new Intent(context, UiDriverReleaseReturnCar.class);  
           		    intent_driverReleaseReturn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           			context.startActivity(intent_driverReleaseReturn);
              	  }else if(PushNotificationType.OWN_ATTENTION_CARGO_LARGE_PUSH.getKey()==key){    //车源推送跳转车源关注
          			Intent intent_carfocus = new Intent(context, UiCarfocus.class);  
           		    intent_carfocus.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           			context.startActivity(intent_carfocus);
              	  }else if(PushNotificationType.OTH_1.getKey()==key){   //快托资讯的直接显示网页
          			try {
						// The extra is parsed a second time here to read "url". A missing "url"
						// throws JSONException, which is caught below, so no screen opens.
						JSONObject object = new JSONObject(extra);
						String temp = object.getString("url");
	        			if(!StringUtil.isEmpty(temp)){
	        				if(!(temp.startsWith("http://")) && !(temp.startsWith("https://")))
							{
								  temp = "http://"+temp;
							}
	        		    	Intent intent_url = new Intent(context, UiOpenUrl.class);
	        	   			intent_url.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	   			intent_url.putExtra("title", "快托资讯");
	        	   			intent_url.putExtra("pageurl", temp);
	        		    	context.startActivity(intent_url);
	        		    } 
					} catch (JSONException e) {
						e.printStackTrace();
					}
          		  }
        	 }
          }
            }
			
	}

}
