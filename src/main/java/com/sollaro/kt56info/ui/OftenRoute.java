/*
 * Shows the logged-in vehicle's frequently run routes as a list of slots and keeps them in sync
 * with the server through one Volley queue. initView builds the list and calls loadDatas, which
 * fetches the routes and pads them with blank entities up to limitRoad so empty slots appear.
 * Tapping a filled slot asks for confirmation and calls deleteRoad, whose success reloads the
 * whole list. Tapping a blank slot records addPosition and opens the selection window, and
 * PassAddress then closes it and calls addRoad, which puts the saved route into that slot. The
 * save button returns result code 10001 and closes the screen, and onDestroy stops the queue.
 */
package com.sollaro.kt56info.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.ui.custom.MyCommonRoadsSelectWindow;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.ui.model.VehicleOftenRouteEntity;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the SortFindLogistics callbacks, only PassAddress has a body here, and it finishes the add
 * flow started from a blank slot.
 */
public class OftenRoute extends BaseUi implements SortFindLogistics {

   private MyCommonTitle myCommonTitle;

   private MyAdapter adapter;

   private ListView listView;

   private List<VehicleOftenRouteEntity> roadList;

   /**
    * Minimum number of rows shown: loadDatas tops up the server list with blank entities to this
    * count, while a longer list (up to the page size of 10) is shown as-is.
    */
   private int limitRoad = 5;

   /**
    * Index of the blank slot last tapped; addRoad's success handler overwrites the entity at this
    * index, so it must still hold that slot when the response arrives.
    */
   private int addPosition;

   private RequestQueue mRequestQueue;

   private JsonObjectRequest jr_loadRoads;

   private StringRequest jr_addRoad;

   private Dialog dialog_delete;

   private JsonObjectRequest jr_deleteRoad;

   private Button save_btn;

   /**
    * Created only when a blank slot is tapped; PassAddress dismisses it, so it is null until the
    * first such tap.
    */
   private MyCommonRoadsSelectWindow msw;

   @Override
   protected void initView() {

      setContentView(R.layout.ui_mycommonroads);

      mRequestQueue = Volley.newRequestQueue(this);
      myCommonTitle = (MyCommonTitle) findViewById(R.id.aci_mytitle);
      myCommonTitle.setTitle("常用线路");
      myCommonTitle.setLeftBtnVisible(true);

      listView = (ListView) findViewById(R.id.commonroads);
      // Empty placeholder list so the ListView has an adapter before the fetch finishes.
      roadList = new ArrayList<VehicleOftenRouteEntity>(limitRoad);
      adapter = new MyAdapter(this, roadList);
      listView.setAdapter(adapter);

      save_btn = (Button) findViewById(R.id.save_btn);

      loadDatas();
   }

   @Override
   protected void initListener() {

      save_btn.setOnClickListener(new OnClickListener() {

         @Override
         public void onClick(View v) {
            setResult(10001);
            finish();
         }
      });
   }

   private void loadDatas() {
      // 判断是否登录，
      if (StringUtil.isEmpty(BaseApp.getContext().getUserInfo().getVehicle().getCode())) {
         UiUtil.makeText(this, "您还没有登录，请先登录！", Toast.LENGTH_LONG).show();
         Intent intent = new Intent(mActivity, UiLogin.class);
         startActivity(intent);
      }
      else {
         UiUtil.showProgressBar(this, "");
         String URL = "http://m.freight.example/vehicle/VehicleOftenRoutePager?pageNo=1&pageSize=10&vehicleCode="
                  + BaseApp.getContext().getUserInfo().getVehicle().getCode();
         jr_loadRoads = new JsonObjectRequest(Method.GET, URL, null, new Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
               UiUtil.hideProgressBar();
               try {
                  String listJson = response.getString("list");
                  if (!StringUtil.isEmpty(listJson)) {
                     // parseArray returns a new list, so the adapter made in initView would still
                     // hold the old one; that is why a fresh adapter is set below.
                     roadList = JSON.parseArray(listJson, VehicleOftenRouteEntity.class);
                  }
                  // Ensures roadList is non-null so the padding loop below can run.
                  if (roadList == null) {
                     roadList = new ArrayList<VehicleOftenRouteEntity>();
                  }
                  // Example: 3 routes come back, so indexes 3 and 4 get blank entities, which
                  // getView draws as add slots; with 5 or more routes nothing is added.
                  for (int i = roadList.size(); i < limitRoad; i++) {
                     roadList.add(new VehicleOftenRouteEntity());
                  }
                  adapter = new MyAdapter(OftenRoute.this, roadList);
                  listView.setAdapter(adapter);
               }
               catch (JSONException e) {
                  // A response without a "list" key ends here: the error is only logged and the
                  // list stays as it was.
                  e.printStackTrace();
               }
            }
         }, new Response.ErrorListener() {
            /**
             * 失败后调用
             */
            @Override
            public void onErrorResponse(VolleyError error) {
               UiUtil.hideProgressBar();
               UiUtil.makeText(OftenRoute.this, "网络不给力，请稍后再试！", Toast.LENGTH_LONG).show();
            }
         });
         mRequestQueue.add(jr_loadRoads);
      }
   }

   /**
    * Binds each route slot to a row; a row counts as filled when its destination is non-empty and
    * as blank otherwise, and the two kinds get different icons and click actions.
    */
   public class MyAdapter extends BaseAdapter {

      private List<VehicleOftenRouteEntity> modeList;

      private Context context;

      /**
       * Cached child views, stored in the row's tag so recycled rows skip findViewById.
       */
      class ViewHolder {

         private TextView roadlable;

         private TextView road;

         private ImageView roadimage;

         private RelativeLayout mainlayout;
      }

      public MyAdapter(Context context, List<VehicleOftenRouteEntity> list) {
         this.context = context;
         modeList = list;
      }

      @Override
      public int getCount() {
         return modeList.size();
      }

      @Override
      public Object getItem(int position) {
         return modeList.get(position);
      }

      @Override
      public long getItemId(int position) {
         return position;
      }

      @Override
      public View getView(final int position, View view, ViewGroup parent) {
         ViewHolder holder = null;
         if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_mucommonroads, null);
            holder.roadlable = (TextView) view.findViewById(R.id.roadlable);
            holder.roadlable.setText("线路" + (position + 1) + ": ");
            holder.road = (TextView) view.findViewById(R.id.road);
            holder.roadimage = (ImageView) view.findViewById(R.id.roadimage);
            holder.mainlayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
            view.setTag(holder); // 把holder存在tag当中
         }
         else {
            holder = (ViewHolder) view.getTag();
         }

         // 进行数据匹配，区分两类，有数据和无数据

         if (!StringUtil.isEmpty(modeList.get(position).getDestination())) {
            holder.road.setText(modeList.get(position).getDestination());
            holder.roadimage.setBackgroundResource(R.drawable.btn_delete);
            // Listeners are set again on every bind because a recycled row may still carry the
            // other kind of listener.
            holder.mainlayout.setOnClickListener(new OnClickListener() {

               @Override
               public void onClick(View v) {
                  // The dialog is kept in a field so the confirm button's handler can cancel it
                  // before deleting.
                  dialog_delete = UiUtil.showTwoBtnDialog(OftenRoute.this, "确定要删除这条线路吗？", new OnClickListener() {

                     @Override
                     public void onClick(View v) {
                        dialog_delete.cancel();
                        // Deletes by the entity's server code; the list is rebuilt by loadDatas
                        // once the delete succeeds.
                        deleteRoad(modeList.get(position).getCode());
                     }
                  });
                  dialog_delete.show();
               }
            });

         }
         else {
            holder.road.setText(null);
            holder.roadimage.setBackgroundResource(R.drawable.blue_right_icon);
            holder.mainlayout.setOnClickListener(new OnClickListener() {

               @Override
               public void onClick(View v) {
                  // Saved for addRoad, which fills this exact slot after the server saves the
                  // route.
                  addPosition = position;
                  // 提出编辑框
                  msw = new MyCommonRoadsSelectWindow(OftenRoute.this);
                  msw.showPopupWindow(v);
               }
            });

         }
         return view;
      }
   }

   /**
    * POSTs vehicleCode and destination as form parameters; on a SUCCESS reply with a non-empty
    * "object", the parsed route replaces the slot at addPosition.
    */
   public void addRoad(final String destination) {

      UiUtil.showProgressBar(this, "");
      jr_addRoad = new StringRequest(Method.POST, "http://m.freight.example/vehicle/saveVehicleOftenRoute",
               new Listener<String>() {

                  @Override
                  public void onResponse(String response) {
                     UiUtil.hideProgressBar();
                     try {
                        // 转换成JSON判断是否是正确的数据
                        JSONObject json = new JSONObject(response);
                        // 返回码
                        String returnCode = json.getString("returnCode");
                        // Any returnCode other than "SUCCESS" shows the same network toast; a
                        // reply missing returnCode throws and goes to the catch below.
                        if (!"SUCCESS".equals(returnCode)) {
                           // 提示网络不给力
                           UiUtil.makeText(OftenRoute.this, "网络不给力，请稍后再试！", Toast.LENGTH_LONG).show();
                        }
                        else {
                           // 检验数据

                           String object = json.getString("object");

                           if (!StringUtil.isEmpty(object)) {
                              VehicleOftenRouteEntity route = JSON.parseObject(object, VehicleOftenRouteEntity.class);
                              // set keeps the list size unchanged, so the slot count stays the
                              // same after an add.
                              roadList.set(addPosition, route);
                              adapter.notifyDataSetChanged();

                           }
                        }
                     }
                     catch (JSONException e) {
                        e.printStackTrace();
                     }

                  }
               }, new Response.ErrorListener() {

                  @Override
                  public void onErrorResponse(VolleyError error) {
                     UiUtil.hideProgressBar();
                     UiUtil.makeText(OftenRoute.this, "网络不给力，请稍后再试！", Toast.LENGTH_LONG).show();
                  }

               }) {

         // Only delegates to Volley's default headers; no extra header is added.
         @Override
         public Map<String, String> getHeaders() throws AuthFailureError {
            return super.getHeaders();
         }

         // post数据
         @Override
         protected Map<String, String> getParams() throws AuthFailureError {

            // Built on each call from the current user's vehicle code and the destination captured
            // when addRoad was called.
            Map<String, String> params = new HashMap<String, String>();
            params.put("vehicleCode", BaseApp.getContext().getUserInfo().getVehicle().getCode());
            params.put("destination", destination);

            return params;

         }
      };
      mRequestQueue.add(jr_addRoad);
   }

   /**
    * Sends the route code as a GET query parameter; a SUCCESS reply triggers a full reload, so the
    * padding is worked out again instead of the row being removed locally.
    */
   protected void deleteRoad(String rountCode) {

      UiUtil.showProgressBar(this, "");
      String URL = "http://m.freight.example/vehicle/delVehicleOftenRoute?rountCode=" + rountCode;
      jr_deleteRoad = new JsonObjectRequest(Method.GET, URL, null, new Listener<JSONObject>() {

         @Override
         public void onResponse(JSONObject response) {
            UiUtil.hideProgressBar();
            try {
               String returnCode = response.getString("returnCode");
               if (!"SUCCESS".equals(returnCode)) {
                  UiUtil.makeText(OftenRoute.this, "网络不给力，请稍后再试！", Toast.LENGTH_LONG).show();
               }
               else {
                  // 重新刷新页面
                  loadDatas();
               }
            }
            catch (JSONException e) {
               e.printStackTrace();
            }
         }
      }, new Response.ErrorListener() {
         /**
          * 失败后调用
          */
         @Override
         public void onErrorResponse(VolleyError error) {
            UiUtil.hideProgressBar();
            UiUtil.makeText(OftenRoute.this, "网络不给力，请稍后再试！", Toast.LENGTH_LONG).show();
         }
      });
      mRequestQueue.add(jr_deleteRoad);
   }

   @Override
   protected void onDestroy() {
      // Stops the shared queue so no further load, add or delete requests are dispatched after the
      // activity is destroyed.
      mRequestQueue.stop();
      mRequestQueue = null;
      super.onDestroy();
   }

   @Override
   public void PassValue(String which) {

   }

   @Override
   public void PassAddress(String address) {
      // The window is closed before the save request starts; msw must have been created by a tap
      // on a blank slot.
      msw.dismiss();
      addRoad(address);

   }

   @Override
   public void PassDestination(String destination) {

   }

}
