/*
 * Lists vehicles offered for a cargo, showing licence number, credit rating, vehicle type and
 * length, freight offer and owner phone. After confirmation, the select button starts a thread
 * that sends a bargain GET with the goods code and the vehicle's receive code. The thread reads
 * the JSON "message" and sends 1 for success or 0 otherwise to checkHandler. checkHandler shows a
 * toast and, on success, calls the delegate's Activityfinish, so setDataControlDelegate must be
 * called before a success arrives for that callback to run. Tapping the row itself opens
 * UiCarinfoDetails for the vehicle.
 */
package com.sollaro.kt56info.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.UiCarinfoDetails;
import com.sollaro.kt56info.ui.model.ReceiveOrderInfo;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.util.List;

import org.json.JSONObject;

public class Grab_ListAdapter extends BaseAdapter {
	

	private Context context;
	private List<ReceiveOrderInfo> dataList;
	/**
	 * Item most recently bound; the click handler takes its own final copy instead of reading
	 * this.
	 */
	ReceiveOrderInfo modelInfo;
	private DataControlDelegate mDelegate;
	
	public Grab_ListAdapter(Context context,List<ReceiveOrderInfo> dataList){
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHold mHold = null;
		// 每次都重新创建条目视图
		if (true) {
			mHold = new ViewHold();
			view = View.inflate(context, R.layout.ui_grab_list_item, null);

			// 控件获取
			mHold.licenseno_tview = (TextView) view.findViewById(R.id.licenseno_tview);
			mHold.car_ratingbar = (RatingBar) view.findViewById(R.id.car_ratingbar);
			mHold.carinfo_tview = (TextView) view.findViewById(R.id.carinfo_tview);
			mHold.offer_tview = (TextView) view.findViewById(R.id.offer_tview);
			mHold.phone_tview = (TextView) view.findViewById(R.id.phone_tview);
			mHold.cheack_btn = (Button) view.findViewById(R.id.cheack_btn);
			mHold.linearlitem=(LinearLayout) view.findViewById(R.id.linearlitem);

			// 给view设置标签
			view.setTag(mHold);
		} else {

			// 复用视图时取回标签
			mHold = (ViewHold) view.getTag();
		}
		
			modelInfo=dataList.get(position);
			mHold.licenseno_tview.setText(modelInfo.getLicenseNumber());
			// The bar has five stars in half steps, so a credit of "3.5" shows three and a half
			// stars; credit must be numeric text, since Float.parseFloat throws on anything else,
			// including null.
			mHold.car_ratingbar.setNumStars(5);
			mHold.car_ratingbar.setStepSize(0.5f);
			mHold.car_ratingbar.setRating(Float.parseFloat(modelInfo.getCredit()));
			mHold.carinfo_tview.setText(modelInfo.getTypeName()+"   "+modelInfo.getLength());
			mHold.offer_tview.setText(modelInfo.getFreight());
			mHold.phone_tview.setText(modelInfo.getMasterPhone());
			
			mHold.cheack_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setIcon(R.drawable.icon_warning_03);
					builder.setTitle("你确定要选择这辆车吗？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									
									// A final local copy, so the thread works on the row that was
									// tapped even if other rows are bound meanwhile.
									final ReceiveOrderInfo modelInfo = dataList.get(position);
									 new Thread(new Runnable() {
										@Override
										public void run() {
											// Starts at 0, so a network failure, a missing key or
											// bad JSON all report failure to the handler.
											int bargainResult=0;
											StringBuilder sbBuilder=new StringBuilder();
											sbBuilder.append("http://m.freight.example/cargoLarge/bargain");
											// 货源编号
											sbBuilder.append("?goodsCode="+modelInfo.getGoodsCode());
											// 车辆编号
											sbBuilder.append("&receiveCode="+modelInfo.getCode());
											
											AppClient appClient=new AppClient();
											try {
												String Result=appClient.get(sbBuilder.toString());
												JSONObject jsonresult = new JSONObject(Result);
												String ResultState = jsonresult.getString("message").trim();
												// The trimmed message must equal the success text
												// exactly; an empty message counts as failure.
												if (!StringUtil.isEmpty(ResultState)&& "处理成功".equals(ResultState)) {
													bargainResult=1;
												}else{
													bargainResult=0;
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											
											Message message = Message.obtain();
											message.what = bargainResult;
											checkHandler.sendMessage(message);
										}
									}).start();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});

					builder.create().show();
					
				}
			});

			mHold.linearlitem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, UiCarinfoDetails.class);
					// The details screen gets the vehicle code under "carcode" and the marker
					// "order" under "from".
					intent.putExtra("carcode", dataList.get(position).getVehicleCode());
					intent.putExtra("from", "order");
					context.startActivity(intent);
		
				}
			});
		return view;
	}
	
	
	/**
	 * Created with the adapter, so it runs on the constructing thread's Looper. It handles only
	 * codes 0 and 1, the two values the bargain thread can send.
	 */
	Handler checkHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				UiUtil.makeText(context, "选定失败", Toast.LENGTH_LONG).show();
				break;
			case 1:
				UiUtil.makeText(context, "选定成功", Toast.LENGTH_LONG).show();
				if (mDelegate != null) {
					mDelegate.Activityfinish();
				}
				break;
			}
		}

	};
	/**
	 * Optional; with no delegate a successful selection only shows the toast.
	 */
	public void setDataControlDelegate(DataControlDelegate _delegate) {
		this.mDelegate = _delegate;
	}

	/**
	 * Callback that checkHandler calls once a vehicle has been selected successfully.
	 */
	public interface DataControlDelegate {
		
		//数据操作完毕，通知UI
		public void Activityfinish();
	}
	static class ViewHold {     //设置静态
        /*  组件声明   */
        public TextView licenseno_tview;
        
        public RatingBar car_ratingbar;
        
        public TextView carinfo_tview;
        
        public TextView offer_tview;
        
        public TextView phone_tview;
        
        public Button cheack_btn;
        
        private LinearLayout linearlitem;
    }
	
}
