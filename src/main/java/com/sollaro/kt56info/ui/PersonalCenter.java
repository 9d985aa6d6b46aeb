/*
 * Personal-center screen: a title bar with a logout action, a six-entry grid of feature shortcuts
 * and a points area that opens KTMyIntegral. onCreate runs initViews, which builds the grid data
 * and adapter, before initListener, which needs gview to be set. Grid clicks are routed by the
 * icon resource found at the clicked index, and logout clears both the in-memory user and the
 * stored "user" preferences before returning to MainActivity.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.util.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenter extends Activity {

   private MyCommonTitle title;
   private GridView gview;
   private List<Map<String, Object>> data_list;
   private SimpleAdapter sim_adapter;
   // 图片封ID
   private int[] icon = { R.drawable.menu_find_car, R.drawable.menu_find_goods, R.drawable.menu_find_logistics, R.drawable.menu_intra_city,
            R.drawable.menu_my_attention, R.drawable.menu_publish_goods };
   // 图片标题
   private String[] iconName = { "我的车辆", "实名认证", "常跑线路", "修改密码", "检查更新", "关于快托" };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.ui_personal_center);

      initViews();
      initListener();
   }

   private void initViews() {
      title = (MyCommonTitle) findViewById(R.id.aci_mytitle);
      title.setTitle("个人中心");
      title.setRightText("注销");
      title.setRightTextVisible(true);
      title.setRightListener(new OnClickListener() {
         @Override
         public void onClick(View v) {
            // 去掉缓存的司机

            BaseApp.getContext().setUserInfo(null);
            // 自动登陆后，进入页面要去掉记录的用户名、密码等

            SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
            // clear removes every key in the "user" file and commit writes it synchronously, so
            // the stored data is gone before MainActivity starts.
            SharedPreferences.Editor edit = preferences.edit();
            edit.clear();
            edit.commit();

            Intent intent = new Intent(PersonalCenter.this, MainActivity.class);
            startActivity(intent);
            finish();
         }
      });
      
      gview = (GridView) findViewById(R.id.gridview);
      data_list = new ArrayList<Map<String, Object>>();

      // data_list must be filled before the adapter is built; SimpleAdapter then maps the "image"
      // key to R.id.image and "text" to R.id.text.
      getData();
      String[] from = { "image", "text" };
      sim_adapter = new SimpleAdapter(this, data_list, R.layout.item_gridview_imgtext, from, new int[] { R.id.image, R.id.text });
      gview.setAdapter(sim_adapter);
      
      
      LinearLayout ll_score = (LinearLayout) findViewById(R.id.ll_score);
      ll_score.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			startActivity(new Intent(PersonalCenter.this, KTMyIntegral.class));
		}
	});
   }

   private void initListener() {
      gview.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 点击后跳转
            switch (icon[position]) {
            // 我的车辆
            case R.drawable.menu_find_car:
               startActivity(new Intent(PersonalCenter.this, UiCarinfoEdit.class));
               break;
            // 实名认证
            case R.drawable.menu_find_goods:
               startActivity(new Intent(PersonalCenter.this, UiCarApproval.class));
               break;
            // 常跑线路
            case R.drawable.menu_find_logistics:
               startActivity(new Intent(PersonalCenter.this, OftenRoute.class));
               break;
            case R.drawable.menu_my_attention:
				//检查更新，均提示
				UpdateManager.getUpdateManager().checkAppUpdate(PersonalCenter.this, true);
               break;
            // 修改密码
            case R.drawable.menu_intra_city:
            	startActivity(new Intent(PersonalCenter.this, UiForgetPsd.class));
               break;
            // 关于快托
            case R.drawable.menu_publish_goods:
            	startActivity(new Intent(PersonalCenter.this, UiAboutKT56.class));
               break;
            default:
               break;
            }
         }
      });
   }

   /**
    * Appends one map per icon to data_list with keys matching the adapter's from array; calling it
    * again would add a second copy of all six entries.
    */
   private List<Map<String, Object>> getData() {
      // icon和iconName长度是相同的，这里任选其一都可以
      for (int i = 0; i < icon.length; i++) {
         Map<String, Object> map = new HashMap<String, Object>();
         map.put("image", icon[i]);
         map.put("text", iconName[i]);
         data_list.add(map);
      }

      return data_list;

   }
}
