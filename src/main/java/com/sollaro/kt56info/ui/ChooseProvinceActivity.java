/*
 * First step of a place picker: lists every province from CitiesCache, hands the tapped one to
 * ChooseCityActivity, and closes when that screen answers 1. The overridden finish is the only
 * place the result is set, so each way out through finish, the back key included, returns
 * province, city and area with m_resultCode.
 */
package com.sollaro.kt56info.ui;

import android.content.Intent;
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
 * 选择省份. A province goes on to ChooseCityActivity; when that returns 1, this returns 1 with
 * "province", "city" and "area". A tap on the blank space returns 0.
 */
public class ChooseProvinceActivity extends BaseUi
{
	private List<String> m_provinceList;
	
	private String      m_province = "";
	private String      m_city = "";
	private String      m_area = "";
	
	/**
	 * Stays 0 unless the city screen answers 1, so backing out or tapping the blank area reports
	 * 0, even though province may already hold a tapped name.
	 */
	private int         m_resultCode = 0;
	
	private ListView    lv_provinces;
	private View        view_blank;
	
	@Override
	protected void initView()
	{
		setContentView(R.layout.choose_province_activity);
		
		MyCommonTitle ct = (MyCommonTitle)findViewById(R.id.custom_mytitle);
		ct.setTitle("省");
		
		m_provinceList = CitiesCache.getInstance().getmProvinceDatas();
		
		List<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map = null;
		// Rows are built in list order, so a row's position indexes m_provinceList directly; the
		// list has no header rows.
		for(String province : m_provinceList)
		{
			map = new HashMap<String, Object>();
			map.put("province", province);
			data.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(
				this, 
				data,
				R.layout.choose_province_item,
				new String[]{"province"},
				new int[]{R.id.tv_province});
		
		lv_provinces = (ListView)findViewById(R.id.lv_provinces);
		lv_provinces.setAdapter(adapter);
		view_blank = findViewById(R.id.view_blank);
	}
	
	@Override
	protected void initListener()
	{
		//设置选择监听器
		lv_provinces.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	        {
	        	m_province = m_provinceList.get(position);
	        	
	        	Intent intent = new Intent(ChooseProvinceActivity.this, ChooseCityActivity.class);
	        	intent.putExtra("province", m_province);
	        	// Only this request is started here; onActivityResult checks resultCode alone.
	        	startActivityForResult(intent, 0x15BE);
	        }
	    });
		
		//设置点击空白区域退出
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
		
		// Any other code, such as backing out of the city list, leaves this screen open for
		// another choice.
		if( resultCode == 1 )
		{
			m_city = data.getStringExtra("city");
			m_area = data.getStringExtra("area");
			m_resultCode = 1;
			finish();
		}
	}
	
	@Override
	public void finish()
	{
		Intent resultData = new Intent();
		resultData.putExtra("province", m_province);
		resultData.putExtra("city", m_city);
		resultData.putExtra("area", m_area);
		
		// The result must be set before super.finish() for the caller to receive it.
		setResult(m_resultCode, resultData);
		
		super.finish();
	}
}
