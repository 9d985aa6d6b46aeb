/*
 * Shows a modal dialog with three linked spinners (province, city, area) filled from
 * City.GetList(), and on confirm writes the chosen names, joined together, into a caller-supplied
 * EditText. CreateAddress loads the full list, replaces any earlier dialog, builds the province
 * spinner and wires the listeners. Picking a province rebuilds the city list and spinner, picking
 * a city rebuilds the area list and spinner, and picking an area records its areaid. The Get*List
 * methods keep one City per distinct name, and the Bind* methods turn those lists into adapters
 * whose indexes match the lists. cityName is shared state: each level overwrites it, and the OK
 * button copies it out.
 */
package com.sollaro.kt56info.ui.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.City;

import java.util.ArrayList;

public   class  CitySel {
	/**
	 * The single dialog this instance owns; CreateAddress dismisses and drops it before building a
	 * new one, so repeated calls never stack dialogs.
	 */
	private AlertDialog add_addressdlg;
	private Button add_address_close;
	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	private ArrayAdapter<String> streetAdapter;
	/**
	 * Set by the area spinner's listener to the areaid of the chosen entry.
	 */
	private String selcityid = "";   
	private Spinner add_province_box; 
	private Spinner add_city_box;
	private Spinner add_street_box;
	Context context; 
	private City City_2;
	 /**
	  * Full data set from City.GetList(), refreshed on every CreateAddress call; the three lists
	  * below are derived from it.
	  */
	 private ArrayList<City> citys;
	 /**
	  * Each of these holds one City per distinct name at its level, in order of first appearance,
	  * and is replaced on every rebuild.
	  */
	 private ArrayList<City> provinceList = new ArrayList<City>();
	 private ArrayList<City> cityList = new ArrayList<City>();
	 private ArrayList<City> streetList = new ArrayList<City>();
	 EditText etxtCity;
	public CitySel (){ 
	}
	/**
	 * Text copied into etxtCity on OK; e.g. province "A", then city "B", then area "C" leaves
	 * "ABC".
	 */
	String cityName = "";  
	/**
	 * Stores the context and target field, then builds and shows the dialog; con must be able to
	 * host a dialog because the builder and inflater both use it.
	 */
	public void  CreateAddress (Context  con ,EditText inputCity){
		  citys    = City.GetList();
		  context =con;
		  etxtCity = inputCity;
	  // Dismiss the old dialog first so a second call does not leave an orphaned window on screen.
	  if (add_addressdlg != null) {
		  if (add_addressdlg.isShowing())
		  {
			  add_addressdlg.dismiss();
		  }
		  add_addressdlg = null; 
	  }
	  
	  final LayoutInflater factory = LayoutInflater.from(context);
  	  // Not cancelable, so the back key does nothing; only the close, cancel and OK controls below
  	  // dismiss it.
  	  add_addressdlg = new AlertDialog.Builder(context).setCancelable(false).create();     
  	  final View add_addressdlgView = factory.inflate(R.layout.alertdialog_sel_city, null);
  	  add_addressdlg.setView(add_addressdlgView);   
  	  add_addressdlg.show();     
	  
  	  // The views are looked up through the dialog's window after show(), and setContentView puts
  	  // the layout straight into that window, so the findViewById calls below find its ids.
  	  Window window = add_addressdlg.getWindow();
  	  add_addressdlg.setContentView(R.layout.alertdialog_sel_city);
      TextView text = (TextView)window.findViewById(R.id.AlertDialogTitle);
      text.setText("选择城市");
		  
	  add_province_box =(Spinner)window.findViewById(R.id.add_province_box); 
	  // Must run before BindProvince, which reads provinceList to build the adapter and match the
	  // preset name.
	  GetProvinceList();    
	  if (nowCity !=null)
      {
      BindProvince(nowCity.province());
      }else {
	      BindProvince(null);  
	  }
	  // The spinner reports its preset selection after layout, so this listener still runs for the
	  // initial province; by then add_city_box (assigned below) is set.
	  add_province_box.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		  
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			 String name =(String) add_province_box.getSelectedItem();  
			 cityName = name;
			 City model = GetProvinceByName (name);
			 
			  // GetCityList must fill cityList before BindCity reads it; selecting a city then
			  // cascades the same way into the area spinner.
			  GetCityList(model.province());
			 if (nowCity !=null)
		      {
		      BindCity(nowCity.city());
		      }else {
			      BindCity(null);  
			  }
			 
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		} 
	});
  	  
	  add_city_box =(Spinner)window.findViewById(R.id.add_city_box); 
	  add_city_box.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			 String name =(String) add_city_box.getSelectedItem();  
			 // 省 + 市
			 cityName =  (String) add_province_box.getSelectedItem() + name;
			 // Looks the name up in cityList, which GetCityList just rebuilt for the selected
			 // province.
			 City model = GetCityByName (name);
			 
			 GetStreetList(model.city());
			 if (nowCity !=null)
		      {
				 
				 BindStreet(nowCity.area());
		      }else {
		    	  BindStreet(null);  
			  }
			 
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	});
	  
	  TextView street_txt =(TextView)window.findViewById(R.id.add_street_txt);
	  add_street_box =(Spinner)window.findViewById(R.id.add_street_box); 
	  add_street_box.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() { 

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			 String name =(String) add_street_box.getSelectedItem();   
			 // 省 + 市 + 街道
			 cityName =  (String) add_province_box.getSelectedItem() + (String) add_city_box.getSelectedItem() + name; 
			 City model = GetStreetByName (name); 
			  // Only the area level records an id; province and city choices only change the
			  // displayed text.
			  selcityid = model.areaid();
		}
 
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	});

	  
      //取消 
      final Button add_address_close =(Button)window.findViewById(R.id.btn_close); 
      final LinearLayout add_address_ok =(LinearLayout)window.findViewById(R.id.ok_btn_layout); 
      final TextView ok_btn_txt =(TextView)window.findViewById(R.id.ok_btn_txt);
      final LinearLayout add_address_cancle =(LinearLayout)window.findViewById(R.id.cancle_btn_layout); 
      final TextView cancle_btn_txt =(TextView)window.findViewById(R.id.cancle_btn_txt); 

	  // The close and cancel controls only dismiss, leaving etxtCity as it was.
	  add_address_close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
      	  add_addressdlg.dismiss();
        }
    });	    
	
	  add_address_cancle.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	      	  add_addressdlg.dismiss();
	        }
	    });		
	 
	
	  // OK copies whatever cityName holds at that moment into the field, then closes.
	  add_address_ok.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) { 
	      	  etxtCity.setText(cityName);
	      	  add_addressdlg.dismiss();
	        }
	    });	
	  
	} 

	City nowCity;
	/**
	 * Keeps the first City seen for each province name; e.g. [(P1,C1),(P1,C2),(P2,C3)] becomes
	 * [(P1,C1),(P2,C3)]. Each check scans the growing list, so the cost is quadratic in the list
	 * size.
	 */
	private void GetProvinceList()
	{
		provinceList =new ArrayList<City>();
		for (City item : citys)
		{
		    boolean t = checkProvince(item.province()); 
		    if (t == false)
		    {
		    	provinceList.add(item);
		    } 
		}
	}
 
	/**
	 * The name list is built in provinceList order, so spinner index i maps to
	 * provinceList.get(i); a name that matches no entry leaves the selection as setAdapter left
	 * it.
	 */
	private void BindProvince(String provincename)
	{
		 ArrayList< String> list=new ArrayList<String>();
		 for (City item : provinceList)
		 {
			 list.add(item.province());
		} 
		//第一步：添加一个下拉列表项的list，这里添加的项就是下拉列表的内容 
		 	 

	         //第二步：为下拉列表定义一个适配器，这里就用到里前面定义的list。 
		     provinceAdapter = new ArrayAdapter<String>(context,
	        		                                         android.R.layout.simple_spinner_item, list);

	        //第三步：为适配器设置下拉列表下拉时的菜单样式。 
		    provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 

	         //第四步：将适配器添加到下拉列表上 
		    add_province_box.setAdapter(provinceAdapter);  
 
		    if (provincename !=null)
		    {
		    	for(int i=0;i<provinceList.size();i++)
			    { 
			       	if (provincename.equals(provinceList.get(i).province()))
			       	{
			       		add_province_box.setSelection(i);
			       		break;
			       	} 
			       	
			    } 
		    }else
		    { 
		    	add_province_box.setSelection(0);       
		    }
		   
	}

	/**
	 * Linear scan of provinceList; returns true on the first equal province name.
	 */
	private boolean checkProvince(String name)
	{
		boolean t =false;
		for(City item : provinceList)
		{
			if (item.province().equals(name))
			{
				t =true;
				break;
			}
		}
		return t;
	}
	 
    /**
     * Takes entries whose province equals pname and keeps the first City for each city name, so
     * cityList holds that province's distinct cities.
     */
    private void GetCityList(String pname)
	{
    	cityList =new ArrayList<City>();
		for (City item : citys)
		{ 
			    if (item.province().equals(pname))
			    {
			    	  boolean t = checkCity(item.city());
			    	  if (t == false)
			          {
			    		  cityList.add(item);
			          }
			    } 
		} 
	}
    
   
    /**
     * Same scheme as BindProvince: index i maps to cityList.get(i), preset name if found,
     * otherwise index 0 when cityname is null.
     */
    private void BindCity(String cityname)
	{
		 ArrayList< String> list=new ArrayList<String>();
		 for (City item : cityList)
		 {
			 list.add(item.city());
		 }
		 
		 
		//第一步：添加一个下拉列表项的list，这里添加的项就是下拉列表的内容 
		 	 

	         //第二步：为下拉列表定义一个适配器，这里就用到里前面定义的list。 
		     cityAdapter = new ArrayAdapter<String>(context,
	        		                                         android.R.layout.simple_spinner_item, list);

	        //第三步：为适配器设置下拉列表下拉时的菜单样式。 
		     cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 

	         //第四步：将适配器添加到下拉列表上 
		     add_city_box.setAdapter(cityAdapter);  
 
		    if (cityname !=null)
		    {
		    	for(int i=0;i<cityList.size();i++)
			    { 
			       	if (cityname.equals(cityList.get(i).city()))
			       	{
			       		add_city_box.setSelection(i);
			       		break;
			       	} 
			       	
			    } 
		    }else
		    { 
		    	add_city_box.setSelection(0);       
		    }
		   
	}
    
    /**
     * Linear scan of cityList by city name, used to drop duplicates while building it.
     */
    private boolean checkCity(String name)
	{
		boolean t =false;
		for(City item : cityList)
		{
			if (item.city().equals(name))
			{
				t =true;
				break;
			}
		}
		return t; 
	}
    
    /**
     * Matches entries on city name alone and keeps the first City for each area name.
     */
    private void GetStreetList(String pname)
	{
    	streetList =new ArrayList<City>();
		for (City item : citys)
		{
			    if (item.city().equals(pname))
			    {
			    	  boolean t = checkStreet(item.area());
			    	  if (t == false)
			          {
			    		  streetList.add(item);
			          }
			    } 
		}
		
	}
    
    /**
     * Same scheme as the other Bind methods, over streetList and area names.
     */
    private void BindStreet(String streetname)
	{
		 ArrayList< String> list=new ArrayList<String>();
		 for (City item : streetList)
		 {
			 list.add(item.area());
		} 
		//第一步：添加一个下拉列表项的list，这里添加的项就是下拉列表的内容 
		 	 

	         //第二步：为下拉列表定义一个适配器，这里就用到里前面定义的list。 
		     streetAdapter = new ArrayAdapter<String>(context,
	        		                                         android.R.layout.simple_spinner_item, list);

	        //第三步：为适配器设置下拉列表下拉时的菜单样式。 
		     streetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 

	         //第四步：将适配器添加到下拉列表上 
		     add_street_box.setAdapter(streetAdapter);  

		    if (streetname !=null)
		    {
		    	for(int i=0;i<streetList.size();i++)
			    { 
			       	if (streetname.equals(streetList.get(i).area()))
			       	{
			       		add_street_box.setSelection(i);
			       		break;
			       	} 
			       	
			    } 
		    }else
		    { 
		    	add_street_box.setSelection(0);       
		    }
		   
	}
    
    /**
     * Linear scan of streetList by area name, used to drop duplicates while building it.
     */
    private boolean checkStreet(String name)
	{
		boolean t =false;
		for(City item : streetList)
		{
			if (item.area().equals(name))
			{
				t =true;
				break;
			}
		}
		return t;
	}
     

    /**
     * Returns the first provinceList entry with that province name, or null when none matches; the
     * two lookups below work the same way on cityList and streetList.
     */
    private City GetProvinceByName(String name)
	{
    	City model = null;
		for(City item : provinceList)
		{
			if (item.province().equals(name))
			{
				model = item;
				break;
			}
		}
		return model;
	}
    
    private City GetCityByName(String name)
	{
    	City model = null;
		for(City item : cityList)
		{
			if (item.city().equals(name))
			{
				model = item;
				break;
			}
		}
		return model;
	}
    
    private City GetStreetByName(String name)
	{
    	City model = null;
		for(City item : streetList)
		{
			if (item.area().equals(name))
			{
				model = item;
				break;
			}
		}
		return model;
	}  
    
}
