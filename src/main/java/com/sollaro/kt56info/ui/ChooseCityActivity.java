/*
 * Lists the cities of a province and returns the choice to its caller. For a city that has
 * districts, it first opens ChooseAreaActivity for a district. The province comes from the
 * "province" extra, and both the city and district lists come from CitiesCache. finish() is
 * overridden so any exit through it reports "city" and "area" together with m_resultCode, where 1
 * means a choice was made.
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
 * 选择城市. 
 */
public class ChooseCityActivity extends BaseUi
{
	private List<String> m_cityList;
	
	private String      m_province;
	
	private String      m_city = "";
	private String      m_area = "";
	
	private int         m_resultCode = 0;
	
	private ListView    lv_cities;
	private View        view_blank;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city_activity);
		
		MyCommonTitle ct = (MyCommonTitle)findViewById(R.id.custom_mytitle);
		ct.setTitle("市");
		
		m_province = getIntent().getStringExtra("province");
		// Only logs; the lookup and loop below still run.
		if( m_province == null )
		{
			Log.e("ERROR", "You must set intent extra.");
		}
		
		final CitiesCache cityAreaCache = CitiesCache.getInstance();
		m_cityList = cityAreaCache.getmCitisDatasMap().get(m_province);
		
		lv_cities = (ListView)findViewById(R.id.lv_cities);
		
		List<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map = null;
		for(String city : m_cityList)
		{
			map = new HashMap<String, Object>();
			map.put("city", city);
			data.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(
				this, 
				data,
				R.layout.choose_city_item,
				new String[]{"city"},
				new int[]{R.id.tv_city});
		
		lv_cities.setAdapter(adapter);
		
		//设置选择监听器
		lv_cities.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	        {
	        	m_city = m_cityList.get(position);
	        	
	        	//当选择的是不限时，不需要选择地区
	        	if( m_city.equals("不限") || 
	        		cityAreaCache.getmAreaDatasMap().get(m_city) == null )
	        	{
	        		m_resultCode = 1;
		        	
		        	finish();
		        	
		        	return;
	        	}
	        	
	        	Intent intent = new Intent(ChooseCityActivity.this, ChooseAreaActivity.class);
	        	intent.putExtra("city", m_city);
	        	// onActivityResult does not check the request code, so it handles any returned
	        	// result.
	        	startActivityForResult(intent, 0x15BF);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// ChooseAreaActivity sets a result Intent in each finish(), so data carries "area". The
		// area is copied even when the district pick was cancelled.
		m_area = data.getStringExtra("area");
		// Example: the user picks a city, then taps the blank region in the district screen. The
		// result code is 0, so this list stays open with m_city still set.
		if( resultCode == 1 )
		{
			m_resultCode = 1;
			finish();
		}
	}
	
	@Override
	public void finish()
	{
		Intent resultData = new Intent();
		resultData.putExtra("city", m_city);
		resultData.putExtra("area", m_area);
		
		setResult(m_resultCode, resultData);
		
		super.finish();
	}

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
}
