/*
 * Shows a full-screen popup below an anchor view where the user narrows a place down from region
 * to province to city to district, using names read once from the regional.xml asset into three
 * name-keyed maps. The shared level field (1 regions, 2 one province's cities, 3 one city's
 * districts) decides both what RegionalAdapter draws and which header listeners updateHeader
 * binds. Grid taps store the chosen names, move the level on and post UPDATE so the header is
 * rebuilt on a later pass of the message loop. Picking a district, or tapping the header's "all"
 * text, builds a Place for the PlaceCallback given to show and dismisses the popup. The dismiss
 * listener then puts the list back at the region level.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CityModel;
import com.widget.miaotu.model.DistrictModel;
import com.widget.miaotu.model.Place;
import com.widget.miaotu.model.ProvinceModel;
import com.widget.miaotu.model.RegionalModel;
import com.widget.miaotu.service.RegionalXmlHandler;
import com.widget.miaotu.ui.utils.MethordUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AddressChoosePop1 {
	private Context context;
	PopupWindow popupWindow;
	private String[] regionalNames;
	private PlaceCallback placeCallback;
	private ListView listView;
	private RegionalAdapter regionalAdapter;
	private View headView;
	private TextView tvAll;
	private TextView tvUpper;
	private View anchorView;
	/**
	 * Region name to its province names, in XML order; filled only by loadRegionalData.
	 */
	private Map<String, String[]> regionalProvinces = new HashMap<String, String[]>();
	/**
	 * Province name to city names. Keys are plain names, so if two provinces share a name, the one
	 * parsed later replaces the earlier list.
	 */
	public Map<String, String[]> provinceCities = new HashMap<String, String[]>();
    /**
     * City name to district names. As with provinceCities, a city name that repeats under another
     * province keeps only the last-parsed districts.
     */
    public Map<String, String[]> cityDistricts = new HashMap<String, String[]>();
    /**
     * Must be set before the adapter is notified or UPDATE is handled, because getView and
     * updateHeader both branch on it and treat any other value as nothing to draw or bind.
     */
    private int level = 1;
    /**
     * The names chosen so far while drilling down; copied into the Place handed to the callback.
     */
    private String selectedCity = "";
    private String selectedProvince = "";
    private String selectedRegional = "";
    private int cityCode = 0;
    private int provinceCode = 0;
    private int districtCode = 0;
    
	/**
	 * loadRegionalData must run before setupPopup, because initViews builds the adapter from
	 * regionalNames and the adapter reads its length.
	 */
	public AddressChoosePop1(Context context) {
		this.context = context;
		loadRegionalData();
		setupPopup();
	}

    private void setupPopup() {
    	View popView = View.inflate(context, R.layout.address_pop_layout, null);
    	// Focusable and MATCH_PARENT in both directions, so the popup fills the space below the
    	// anchor and takes touch and key focus.
    	popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
    	// A non-null background lets outside touches and the back key dismiss the popup on older
    	// Android versions.
    	popupWindow.setBackgroundDrawable(new BitmapDrawable());
    	popupWindow.setOutsideTouchable(true);
    	initViews(popView);
    	// Every dismissal, including the one after a district pick, resets the list to regions so
    	// the next show starts from the top.
    	popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override public void onDismiss() {
				if(level != 1){
					level = 1;
					regionalAdapter.setItems(regionalNames);
				}
			}
		});
    	popView.findViewById(R.id.dismiss).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
    
    private void initViews(View popView) {
    	listView = (ListView) popView.findViewById(R.id.listview);
    	regionalAdapter = new RegionalAdapter(regionalNames);
    	headView = View.inflate(context, R.layout.regional_pop_listview_headview_layout, null);
    	tvAll = (TextView) headView.findViewById(R.id.tv_all);
    	tvUpper = (TextView) headView.findViewById(R.id.tv_uppager);
    	// The header is added before setAdapter, which older ListView versions require.
    	listView.addHeaderView(headView);
    	TextView footerView = new TextView(context);
    	// Blank 10dp spacer below the last row.
    	footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MethordUtil.dip2px(context, 10)));
    	listView.addFooterView(footerView);
    	// Binds the level-1 header listeners before the first display.
    	updateHeader();
		listView.setAdapter(regionalAdapter);
	}
    
    /**
     * Messages are handled on a later pass of the loop of the thread that built the popup, so
     * updateHeader sees the level after the click handler has finished changing it. For example, a
     * province tap sends UPDATE before showProvinces has taken effect on screen, yet the header is
     * still drawn for level 2.
     */
    private final int UPDATE = 1;
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case UPDATE:
				updateHeader();
				break;
			}
    	};
    };
    /**
     * Rebinds the two header texts for the current level. At level 1 "up" is hidden. At level 2 it
     * returns to regions. At level 3 it returns to the province's cities. Each "all" handler
     * reports the place chosen so far and then resets to level 1.
     */
    private void updateHeader(){
    	if(level == 1){
			headView.setVisibility(View.VISIBLE);
			tvAll.setVisibility(View.GONE);
			// At the region level "all" means no restriction, so the Place carries only the all
			// flag.
			tvAll.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					if(placeCallback!=null){
						Place place = new Place();
						place.setAll(true);
						placeCallback.onPlaceSelected(place);
						handler.sendEmptyMessage(UPDATE);
						level = 1;
						dismiss();
						regionalAdapter.setItems(regionalNames);
					}
				}
			});
			tvUpper.setOnClickListener(null);
			tvUpper.setVisibility(View.INVISIBLE);
		}else if(level == 2){
			headView.setVisibility(View.VISIBLE);
			tvUpper.setVisibility(View.VISIBLE);
			tvAll.setVisibility(View.GONE);
			tvAll.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					if(placeCallback!=null){
						Place place = new Place();
						// Whole province: city and district are sent as empty strings.
						place.setRegional(selectedRegional);
						place.setProvince(selectedProvince);
						place.setCity("");
						place.setDistrict("");
						placeCallback.onPlaceSelected(place);
						handler.sendEmptyMessage(UPDATE);
						level = 1;
						dismiss();
						regionalAdapter.setItems(regionalNames);
					}
				}
			});
			tvUpper.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					if(level == 2){
						// setItems restores the region rows and also sets level 1.
						regionalAdapter.setItems(regionalNames);
						level = 1;
						handler.sendEmptyMessage(UPDATE);
					}
				}
			});
		}else if(level == 3){
			headView.setVisibility(View.VISIBLE);
			tvUpper.setVisibility(View.VISIBLE);
			tvAll.setVisibility(View.GONE);
			tvAll.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					if(placeCallback!=null){
						Place place = new Place();
						// Whole city: the district is sent as an empty string.
						place.setRegional(selectedRegional);
						place.setProvince(selectedProvince);
						place.setCity(selectedCity);
						place.setDistrict("");
						place.setProvinceCode(provinceCode);
						place.setCityCode(cityCode);
						place.setDistrictCode(districtCode);
						placeCallback.onPlaceSelected(place);
						handler.sendEmptyMessage(UPDATE);
						level = 1;
						dismiss();
						regionalAdapter.setItems(regionalNames);
					}
				}
			});
			tvUpper.setOnClickListener(new OnClickListener() {
				@Override public void onClick(View v) {
					if(level == 3){
						// showProvinces sets level 2 and one row, which getView fills with the
						// cities of selectedProvince.
						regionalAdapter.showProvinces();
						level = 2;
						handler.sendEmptyMessage(UPDATE);
					}
				}
			});
		}
	}
    
	/**
	 * A null callback keeps whatever callback an earlier show call registered.
	 */
	public void show(View view,PlaceCallback callback){
		this.anchorView = view;
		if (callback != null) {
			this.placeCallback = callback;
		}
    	popupWindow.showAsDropDown(view);
    }
	
    /**
     * 列表适配器
     */
    private class RegionalAdapter extends BaseAdapter{

    	private String[] items;
    	/**
    	 * At levels 2 and 3 the count is forced to 1, so a single row shows the chosen province or
    	 * city, and items is left as it was.
    	 */
    	private int itemCount = 0;
    	/**
    	 * items must be non-null because its length is read here.
    	 */
    	public RegionalAdapter(String[] items){
    		this.items = items;
    		this.itemCount = items.length;
    	}
    	
    	public void showProvinces(){
    		level = 2;
    		tvAll.setVisibility(View.GONE);
    		itemCount = 1;
    		notifyDataSetChanged();
    	}
    	
    	public void showCities(){
    		tvAll.setVisibility(View.GONE);
    		level = 3;
    		itemCount = 1;
    		notifyDataSetChanged();
    	}
    	
    	/**
    	 * Returns to the region list: sets level 1, shows the "all" text and uses the array length
    	 * as the row count.
    	 */
    	public void setItems(String[] items) {
    		level = 1;
    		tvAll.setVisibility(View.VISIBLE);
			this.items = items;
			this.itemCount = items.length;
			notifyDataSetChanged();
		}
    	
		@Override
		public int getCount() {
			return itemCount;
		}
		@Override
		public Object getItem(int position) {
			// Rows are looked up by position in the maps, so getItem returns just the position.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		private class ViewHolder{
			private TextViewVertical regionalText;
			private GridView gridView;
		}
		
		/**
		 * Recycles rows through ViewHolder. At level 1 each position is one region. At levels 2
		 * and 3 the single row is filled from the selected name, not from the position.
		 */
		@Override public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if(view == null){
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.regional_list_layout, null);
				holder.regionalText = (TextViewVertical) view.findViewById(R.id.tv_regional);
				holder.gridView = (GridView) view.findViewById(R.id.gridview);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			if(level == 1){
				holder.regionalText.setText(regionalNames[position]);
				holder.gridView.setAdapter(new NameGridAdapter(regionalProvinces.get(regionalNames[position])));
				holder.gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override 
					public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
						// Position is the region row and position2 is the grid cell. For example,
						// tapping the third cell in row 0 sets selectedProvince to
						// regionalProvinces.get(regionalNames[0])[2].
						selectedRegional = regionalNames[position];
						String regionalName = regionalProvinces.get(regionalNames[position])[position2];
						selectedProvince = regionalName;
						showProvinces();
						handler.sendEmptyMessage(UPDATE);
					}
				});
			}else if(level == 2){
				holder.regionalText.setText(selectedProvince);
				holder.gridView.setAdapter(new NameGridAdapter(provinceCities.get(selectedProvince)));
				holder.gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override 
					public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
						// The city is looked up again from provinceCities by the stored province,
						// so the grid and this lookup must come from the same array order.
						selectedCity = provinceCities.get(selectedProvince)[position2];
						handler.sendEmptyMessage(UPDATE);
						showCities();
					}
				});
			}else if(level == 3){
				holder.regionalText.setText(selectedCity);
				holder.gridView.setAdapter(new NameGridAdapter(cityDistricts.get(selectedCity)));
				holder.gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
						// Without a registered callback, a district tap does nothing.
						if(placeCallback!=null){
							Place place = new Place();
							place.setRegional(selectedRegional);
							place.setProvince(selectedProvince);
							place.setCity(selectedCity);
							place.setDistrict(cityDistricts.get(selectedCity)[position2]);
							place.setProvinceCode(provinceCode);
							place.setCityCode(cityCode);
							place.setDistrictCode(districtCode);
							placeCallback.onPlaceSelected(place);
							handler.sendEmptyMessage(UPDATE);
							showCities();
							// Dismissing last lets the dismiss listener return to the region list.
							dismiss();
						}
					}
				});
			}
			return view;
		}
    }
    private class NameGridAdapter extends BaseAdapter{

    	private final int textSize = 18;
    	private final int visibleItems = 4;
    	private final int columnCount = 3;
    	private float itemWidth;
    	private String[] items;

    	/**
    	 * Casts context to Activity to read the screen width, so the popup must be created with an
    	 * Activity context.
    	 */
    	public NameGridAdapter(String[] items){
    		this.items = items;
    		itemWidth = (MethordUtil.getScreenWidthPixels((Activity) context)-MethordUtil.dp2px(context, 44)) / columnCount;
    	}
		@Override
		public int getCount() {
			return items.length;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View view, ViewGroup parent) {
 			// Builds a new single-line, centred 36dp cell on every call, ignoring the recycled
 			// view.
 			TextView text = new TextView(context);
 			text.setGravity(Gravity.CENTER);
 			text.setText(items[position]);
 			text.setMaxLines(1);
			text.setBackgroundResource(R.drawable.pop_item_selector);
 			int height = MethordUtil.dp2px(context, 36);
 			text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			return text;
		}
    }
    
	/**
	 * Dismissing triggers the dismiss listener, which returns the list to the region level.
	 */
	public void dismiss(){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}
    
    public interface PlaceCallback{
    	public void onPlaceSelected(Place place);
    }
    
    /**
     * Parses the XML with SAX into RegionalModel trees, then walks region, province, city and
     * district in nested loops to flatten each level into name arrays stored in the three maps.
     * Any exception is printed and swallowed, leaving the maps with whatever was stored before the
     * failure.
     */
    private void loadRegionalData() {
    	try {
    		InputStream input = context.getAssets().open("regional.xml");
    		SAXParserFactory spf = SAXParserFactory.newInstance();
    		SAXParser parser = spf.newSAXParser();
    		RegionalXmlHandler xml = new RegionalXmlHandler();
    		parser.parse(input, xml, "UTF-8");
    		input.close();
    		List<RegionalModel> list = xml.getRegionals();
    		// The order of regionalNames follows the XML and sets the order of the region rows.
    		regionalNames = new String[list.size()];
    		for(int i = 0 ; i < regionalNames.length ; i++){
    			regionalNames[i] = list.get(i).getName();
    			List<ProvinceModel> provinces = list.get(i).getProvinceList();
    			String[] provs = new String[provinces.size()];
    			for(int j = 0 ; j < provs.length ; j++){
    				provs[j] = provinces.get(j).getName();
    				List<CityModel> cities = provinces.get(j).getCityList();
    				String[] citys  = new String[cities.size()];
    				for(int k = 0 ; k < citys.length ; k ++){
    					citys[k] = cities.get(k).getName();
    					List<DistrictModel> districts = cities.get(k).getDistrictList();
    					String[] dis = new String[districts.size()];
    					DistrictModel[] districtArray = new DistrictModel[districts.size()] ;
    					for(int m=0;m<dis.length;m++){
    						districtArray[m] = new DistrictModel(districts.get(m).getZoneId(), districts.get(m).getName(), districts.get(m).getZipcode());
    						dis[m] = districtArray[m].getName();
    					}
    					cityDistricts.put(citys[k], dis);
    				}
    				provinceCities.put(provinces.get(j).getName(), citys);
    			}
    			regionalProvinces.put(list.get(i).getName(), provs);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
}
