/*
 * Lists the districts of one city and returns the chosen one to the caller. The city comes from
 * the "city" intent extra and is looked up in the shared CitiesCache. Picking a row finishes with
 * result code 1 and that area. Tapping the blank region finishes with code 0 and an empty area.
 * finish() is overridden so any exit through it sets the "area" result extra.
 */
package com.sollaro.kt56info.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.CitiesCache;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择地区. 
 */
public class ChooseAreaActivity extends BaseUi
{
	private List<String> m_areaList;
	
	private String     m_city;
	
	private String     m_area = "";
	
	/**
	 * 1 means an area was picked and 0 means no pick; ChooseCityActivity only acts on 1.
	 */
	private int        m_resultCode = 0;
	
	private ListView   lv_areas;
	private View       view_blank;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_area_activity);
		
		MyCommonTitle ct = (MyCommonTitle)findViewById(R.id.custom_mytitle);
		ct.setTitle("县区");
		
		m_city = getIntent().getStringExtra("city");
		// Only logs and carries on, so the loop below still needs the cache to hold a list for
		// this key.
		if( m_city == null )
		{
			Log.e("ERROR", "You must set intent extra.");
		}
		
		CitiesCache cityAreaCache = CitiesCache.getInstance();
		m_areaList = cityAreaCache.getmAreaDatasMap().get(m_city);
		
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = null;
		// Each area becomes a single-key map so SimpleAdapter can bind "area" to tv_area. Rows
		// keep the order of m_areaList.
		for(String area : m_areaList)
		{
			map = new HashMap<String, Object>();
			map.put("area", area);
			data.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(
				this, 
				data,
				R.layout.choose_area_item,
				new String[]{"area"},
				new int[]{R.id.tv_area});
		
		lv_areas = (ListView)findViewById(R.id.lv_area);
		lv_areas.setAdapter(adapter);
		
		//设置选择监听器
		lv_areas.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	        {
	        	// position indexes m_areaList directly because the adapter rows were built in the
	        	// same order.
	        	m_area = m_areaList.get(position);
	        	m_resultCode = 1;
	        	
	        	finish();
	        }
	    });
		
		//设置点击空白区域退出
		view_blank = findViewById(R.id.view_blank);
		view_blank.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				m_resultCode = 0;
	        	
	        	finish();
			}
		});
	}
	
	@Override
	public void finish()
	{
		Intent resultData = new Intent();
		// Still "" unless a row was clicked before finishing.
		resultData.putExtra("area", m_area);
		
		setResult(m_resultCode, resultData);
		
		super.finish();
	}
}
