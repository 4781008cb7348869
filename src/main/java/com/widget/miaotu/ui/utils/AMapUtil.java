/*
 * Static helpers for a map screen. They clean up text, build HTML fragments for display, convert
 * between the map model's LatLng and the search service's LatLonPoint, format times, and
 * reverse-geocode a coordinate into an Address. The two geocoding methods run the same query and
 * build the street line the same way; they differ only in which Address setters receive the parts.
 * No state is kept between calls, so the methods can be called in any order.
 */
package com.widget.miaotu.ui.utils;

import android.text.Html;
import android.text.Spanned;
import android.widget.EditText;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.amap.api.services.geocoder.StreetNumber;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.ui.activity.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AMapUtil {
	
	public final static String HtmlGray = "#808080";
	public final static String HtmlBlack = "#000000";
	/**
	 * Returns the trimmed text, or "" when the field is null, its text is null, or it holds only
	 * whitespace.
	 */
	public static String checkEditText(EditText editText) {
		if (editText != null && editText.getText() != null
				&& !(editText.getText().toString().trim().equals(""))) {
			return editText.getText().toString().trim();
		} else {
			return "";
		}
	}

	/**
	 * Newlines become <br /> before parsing, because Html.fromHtml treats raw newlines as ordinary
	 * whitespace; null input gives null.
	 */
	public static Spanned stringToSpan(String src) {
		return src == null ? null : Html
				.fromHtml(src.replace("\n", "<br />"));
	}
	
	/**
	 * Wraps str in a font tag, so colorFont("abc", HtmlGray) yields <font
	 * color=#808080>abc</font>; neither argument is escaped, and the result is meant to be passed
	 * through stringToSpan.
	 */
	public static String colorFont(String str,String color){
		StringBuffer buffer = new StringBuffer();
		buffer.append("<font color=").append(color).append(">").append(str)
		.append("</font>");
		return buffer.toString();
	}
	
	public static String makeHtmlNewLine(){
		return "<br />";
	}
	
	/**
	 * HTML collapses runs of plain spaces, so each space is emitted as an entity; a count of zero
	 * or below gives an empty string.
	 */
	public static String makeHtmlSpace(int number){
		final String space = "&nbsp;";
		StringBuilder result = new StringBuilder();
		for(int i = 0;i < number;i++){
			result.append(space);
		}
		return result.toString();
	}
	
	/**
	 * True for null and for strings made only of whitespace.
	 */
	public static boolean IsEmptyOrNullString(String s){
		return (s==null) || (s.trim().length() ==0);
	}
	/**
	 * 把LatLng对象转化为LatLonPoint对象
	 */
	public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
		return new LatLonPoint(latlon.latitude, latlon.longitude);
	}

	/**
	 * 把LatLonPoint对象转化为LatLng对象
	 */
	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

	/**
	 * Converts each point in order; shapes must not be null, and an empty list gives an empty
	 * list.
	 */
	public static ArrayList<LatLng> convertArrList(List<LatLonPoint> shapes) {
		ArrayList<LatLng> lineShapes = new ArrayList<LatLng>();
		for (LatLonPoint point : shapes) {
			LatLng latLngTemp = AMapUtil.convertToLatLng(point);
			lineShapes.add(latLngTemp);
		}
		return lineShapes;
	}

	/**
	 * time is milliseconds since the epoch, formatted in the default time zone.
	 */
	public static String convertToTime(long time) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date(time));
	}


	/**
	 * 3725 gives "1小时2分钟" and 59 gives "59秒"; exactly 3600 fails the first test and gives "60分钟".
	 */
	public static String getFriendlyTime(int second) {
		if(second>3600){
			String hour = second / 3600 + "小时";
			int minute = (second % 3600) / 60;
			return hour + minute + "分钟";
		}else if(second>=60) {
			int minute = second / 60;
			return minute + "分钟";
		}
		return second + "秒";
	}

	/**
	 * Reverse-geocodes latLng with a 1000-metre radius. getFromLocation returns its result
	 * directly, so the call waits for the lookup. Returns null when latLng is null or no address
	 * comes back; otherwise it fills only the fields that are present.
	 */
	public static Address getLatLngByAddress(LatLng latLng, BaseActivity mActivity){
		RegeocodeQuery query = null;
		Address address = null;
		if(latLng != null){
			GeocodeSearch geocodeSearch = new GeocodeSearch(mActivity);
			LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
			query = new RegeocodeQuery(latLonPoint, 1000,GeocodeSearch.AMAP);
			RegeocodeAddress regeocodeAddress = null;
			// An AMapException is only printed; regeocodeAddress stays null, so the method returns
			// null instead of throwing.
			try {
				regeocodeAddress = geocodeSearch.getFromLocation(query);
			} catch (AMapException e) {
				e.printStackTrace();
			}
			if(regeocodeAddress != null){
				address = new Address();
				String province = regeocodeAddress.getProvince();
				String city = regeocodeAddress.getCity();
				String area = regeocodeAddress.getDistrict();
				String street = regeocodeAddress.getTownship();
				List<RegeocodeRoad> roads = regeocodeAddress.getRoads();
				String road = null;
				// Only the first road in the result is used.
				if(roads!=null && roads.size()>0){
					RegeocodeRoad regeocodeRoad = roads.get(0);
					if(regeocodeRoad != null){
						road =regeocodeRoad.getName();
					}
				}
				String streent_number = null;
				StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
				if(streetNumber !=null){
					streent_number = streetNumber.getNumber();
				}
				String building = regeocodeAddress.getBuilding();

				if(province != null ) {
					address.setProvince(province);
				}
				// City is skipped when it repeats the province name, so the same name is not
				// stored twice.
				if(city != null && !city.equals(province)) {
					address.setCity(city);
				}
				if(area != null ) {
					address.setArea(area);
				}

				// The street is township + first road + number, e.g. "A", "B", "12" gives "AB12".
				// Without a road the number is dropped. Only when both are missing is building +
				// "附近" appended, unless the building equals the district. A null township leaves
				// the street unset.
				if(street != null ) {
					if(road != null){
						street +=road;
						if (streent_number != null){
							street +=streent_number;
						}
					}else{
						if(road == null && streent_number == null){
							if(building != null && !building.equals(area)){
								street += (building+"附近");
							}
						}
					}
					address.setStreet(street);
				}
			}
		}
		return address;
	}

	/**
	 * Same lookup and street assembly as getLatLngByAddress, but it writes the company_ fields, so
	 * the two methods stay consistent only if they are edited together.
	 */
	public static Address getLatLngByCompanyAddress(LatLng latLng, BaseActivity mActivity){
		RegeocodeQuery query = null;
		Address address = null;
		if(latLng != null){
			GeocodeSearch geocodeSearch = new GeocodeSearch(mActivity);
			LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
			query = new RegeocodeQuery(latLonPoint, 1000,GeocodeSearch.AMAP);
			RegeocodeAddress regeocodeAddress = null;
			try {
				regeocodeAddress = geocodeSearch.getFromLocation(query);
			} catch (AMapException e) {
				e.printStackTrace();
			}
			if(regeocodeAddress != null){
				address = new Address();
				String province = regeocodeAddress.getProvince();
				String city = regeocodeAddress.getCity();
				String area = regeocodeAddress.getDistrict();
				String street = regeocodeAddress.getTownship();
				List<RegeocodeRoad> roads = regeocodeAddress.getRoads();
				String road = null;
				if(roads!=null && roads.size()>0){
					RegeocodeRoad regeocodeRoad = roads.get(0);
					if(regeocodeRoad != null){
						road =regeocodeRoad.getName();
					}
				}
				String streent_number = null;
				StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
				if(streetNumber !=null){
					streent_number = streetNumber.getNumber();
				}
				String building = regeocodeAddress.getBuilding();

				if(province != null ) {
					address.setCompany_province(province);
				}
				if(city != null && !city.equals(province)) {
					address.setCompany_city(city);
				}
				if(area != null ) {
					address.setCompany_area(area);
				}

				if(street != null ) {
					if(road != null){
						street +=road;
						if (streent_number != null){
							street +=streent_number;
						}
					}else{
						if(road == null && streent_number == null){
							if(building != null && !building.equals(area)){
								street += (building+"附近");
							}
						}
					}
					address.setCompany_street(street);
				}
			}
		}
		return address;
	}

}
