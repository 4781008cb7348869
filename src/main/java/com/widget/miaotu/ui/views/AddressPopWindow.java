/*
 * Shows a full-screen bottom popup with three lists. Tapping a province fills the city list, and
 * tapping a city fills its districts. Tapping a district, or a city when districts are skipped or
 * absent, builds an Address and hands it to the listener. The province tree is parsed once from
 * the assets XML into a static list shared by every instance. The public province, city and area
 * strings choose the rows that show() opens and are rewritten by each pick. The chosen flag tells
 * a pick apart from any other dismissal, which reports onCancel.
 */
package com.widget.miaotu.ui.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.CityModel;
import com.widget.miaotu.model.DistrictModel;
import com.widget.miaotu.model.ProvinceModel;
import com.widget.miaotu.service.ProvinceXmlHandler;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.utils.YLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * Picks a province, then a city, then (unless shown for a city only) a district, from
 * assets/province_data.xml. The choice goes to listener.onResultAddress with the names and the
 * province and city ids; closing without a choice reports onCancel. province, city and area,
 * when set (e.g. from a location fix), open the lists at that place.
 */
public class AddressPopWindow extends PopupWindow {

	/**
	 * Loaded once per process; the empty list left by a parse failure is kept, and the parse is
	 * not retried.
	 */
	private static ArrayList<ProvinceModel> provinces;

	public String province;
	public String city;
	public String area;

	private Activity activity;
	private ResponseAddressListener listener;
	private ListView provinceList, cityList, areaList;
	/**
	 * City taps index into this province's city list, so it must be the province whose cities the
	 * list shows.
	 */
	private ProvinceModel currentProvince;
	private CityModel currentCity;
	private boolean cityOnly;
	/**
	 * choose() sets this before dismiss(), so the dismiss listener can tell a pick from a cancel;
	 * show() resets it.
	 */
	private boolean chosen;

	public AddressPopWindow(Activity activity, ResponseAddressListener listener) {
		super(LayoutInflater.from(activity).inflate(R.layout.pop_address_select, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		this.activity = activity;
		this.listener = listener;
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);
		loadProvinces(activity);
		View view = getContentView();
		provinceList = (ListView) view.findViewById(R.id.lv_address_province);
		cityList = (ListView) view.findViewById(R.id.lv_address_city);
		areaList = (ListView) view.findViewById(R.id.lv_address_area);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		view.findViewById(R.id.v_address_dismiss).setOnClickListener(close);
		view.findViewById(R.id.tv_address_cancel).setOnClickListener(close);
		// Runs on every dismissal: back, an outside tap, the backdrop view, the cancel text, and
		// after a pick.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!chosen && AddressPopWindow.this.listener != null) {
					AddressPopWindow.this.listener.onCancel();
				}
			}
		});
		provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				showCities(provinces.get(position), null);
			}
		});
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				CityModel cityModel = currentProvince.getCityList().get(position);
				// A city whose district list is null or empty ends the choice at once, with an
				// empty area.
				if (cityOnly || cityModel.getDistrictList() == null || cityModel.getDistrictList().isEmpty()) {
					choose(cityModel, null);
				} else {
					showAreas(cityModel);
				}
			}
		});
		areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				choose(currentCity, currentCity.getDistrictList().get(position));
			}
		});
	}

	/**
	 * Synchronized so that two popups built together parse the file only once.
	 */
	private static synchronized void loadProvinces(Activity activity) {
		if (provinces != null) {
			return;
		}
		try {
			InputStream in = activity.getAssets().open("province_data.xml");
			ProvinceXmlHandler handler = new ProvinceXmlHandler();
			// Any exception from opening or parsing the file lands in the catch, which leaves
			// provinces empty rather than null.
			SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
			in.close();
			provinces = handler.getProvinces();
		} catch (Exception e) {
			YLog.E("AddressPopWindow: province_data.xml " + e.getMessage());
			provinces = new ArrayList<ProvinceModel>();
		}
	}

	/**
	 * Province, city and district.
	 */
	public void show(View view) {
		show(view, 0);
	}

	/**
	 * level 1 ends the choice at the city; any other level goes on to the district.
	 */
	public void show(View view, int level) {
		// cityOnly and chosen are reset on every show, so one popup can be reused for both kinds
		// of choice.
		cityOnly = level == 1;
		chosen = false;
		areaList.setVisibility(cityOnly ? View.GONE : View.VISIBLE);
		List<String> names = new ArrayList<String>();
		int selected = 0;
		// The last matching province wins; with no preset or no match, the first province (index
		// 0) opens.
		for (int i = 0; i < provinces.size(); i++) {
			names.add(provinces.get(i).getName());
			if (matches(provinces.get(i).getName(), province)) {
				selected = i;
			}
		}
		provinceList.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_bottom_list, R.id.tv_bottom_list_item, names));
		// With an empty province list only the empty list is shown, and no cities are filled.
		if (!provinces.isEmpty()) {
			showCities(provinces.get(selected), city);
		}
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	private void showCities(ProvinceModel provinceModel, String preset) {
		currentProvince = provinceModel;
		// Province taps pass a null preset, so a preset city applies only when the list is opened
		// from show().
		provinceList.setItemChecked(provinces.indexOf(provinceModel), true);
		List<String> names = new ArrayList<String>();
		CityModel presetCity = null;
		for (CityModel cityModel : provinceModel.getCityList()) {
			names.add(cityModel.getName());
			if (matches(cityModel.getName(), preset)) {
				presetCity = cityModel;
			}
		}
		cityList.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_bottom_list, R.id.tv_bottom_list_item, names));
		// The previous city's districts are cleared until a city is picked.
		areaList.setAdapter(null);
		// A matching city is marked and, unless only cities are wanted, its districts are listed;
		// with no match no city is marked.
		if (presetCity != null) {
			cityList.setItemChecked(provinceModel.getCityList().indexOf(presetCity), true);
			if (!cityOnly) {
				showAreas(presetCity);
			}
		}
	}

	private void showAreas(CityModel cityModel) {
		currentCity = cityModel;
		cityList.setItemChecked(currentProvince.getCityList().indexOf(cityModel), true);
		List<String> names = new ArrayList<String>();
		if (cityModel.getDistrictList() != null) {
			for (DistrictModel district : cityModel.getDistrictList()) {
				names.add(district.getName());
			}
		}
		areaList.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_bottom_list, R.id.tv_bottom_list_item, names));
	}

	/**
	 * Storing the names makes the next show() open at this place; area becomes an empty string for
	 * a city-only pick.
	 */
	private void choose(CityModel cityModel, DistrictModel district) {
		province = currentProvince.getName();
		city = cityModel.getName();
		area = district == null ? "" : district.getName();
		Address address = new Address();
		address.setProvince(province);
		address.setProvinceId(currentProvince.getProId());
		address.setCity(city);
		address.setCityId(cityModel.getCityId());
		address.setArea(area);
		// Set before dismiss() so the dismiss listener skips onCancel; the listener hears the pick
		// after the popup closes.
		chosen = true;
		dismiss();
		if (listener != null) {
			listener.onResultAddress(address);
		}
	}

	/**
	 * A located name may lack the suffix the list has ("长沙" for "长沙市").
	 */
	private static boolean matches(String name, String wanted) {
		// Either name may be a prefix of the other: 长沙 matches 长沙市, and so does 长沙市芙蓉区. A null or
		// empty wanted name matches nothing.
		return wanted != null && wanted.length() > 0 && (name.equals(wanted) || name.startsWith(wanted) || wanted.startsWith(name));
	}
}
