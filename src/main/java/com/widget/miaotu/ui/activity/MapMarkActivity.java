/*
 * Lets the user mark a company location on an AMap 2D map and upload it to their profile. The
 * camera starts at the saved coordinates when the passed-in user already has a marked address.
 * Otherwise it starts at the device's position from a location client that stops after its first
 * successful fix. A region picked in AddressPopWindow is forward-geocoded, and the camera animates
 * to it. Each time the camera stops, a background reverse lookup fills address, and only a
 * non-null address can be submitted; submitting sends a new User through UserCtl and returns the
 * picked Address to the caller.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.AMapUtil;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AddressPopWindow;

public class MapMarkActivity extends BaseActivity implements View.OnClickListener,
		AMapLocationListener, LocationSource,
		GeocodeSearch.OnGeocodeSearchListener, ResponseAddressListener {
	private MapView mapView;
	/**
	 * Address for the camera's latest resting point. It is reset to null when the camera stops and
	 * filled on the main thread once that point's lookup returns non-null, so a submit in between
	 * is refused.
	 */
	Address address;
	private Address myAddress;
	private AMap aMap;
	private Button btnAddress, btnCurrentPosition, btnSumbit;
	private UiSettings mUiSettings;

	private MyLocationStyle myLocationStyle;
	private TextView tvChangeAddress;
	private OnLocationChangedListener onLocationChangedListener;
	public AMapLocationClient mLocationClient = null;
	private User user;
	public AddressPopWindow popwindow;
	/**
	 * Device position from the latest successful fix. It stays null until then, and while it is
	 * null the current-position button restarts location instead of moving the camera.
	 */
	private LatLng MylatLng;
	private MarkerOptions markerOption;
	private GeocodeSearch geocoderSearch;
	AMapLocation aMapLocation;
	private Handler handler = new Handler();
	/**
	 * Target object of the most recent camera stop. Lookups compare against it by reference, so an
	 * older thread's result is dropped even if its coordinates are equal.
	 */
	private LatLng lastTarget;
	AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {

		@Override
		public void onCameraChangeFinish(CameraPosition position) {
			final LatLng latLng = position.target;
			// Clearing here means a submit tapped before the new lookup finishes shows the failure
			// toast instead of sending the previous spot.
			address = null;
			lastTarget = latLng;
			// Each camera stop starts its own thread; only the lookup for the latest stop sets
			// address, on the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Address result = AMapUtil.getLatLngByCompanyAddress(latLng,
							MapMarkActivity.this);
					if (result != null) {
						final StringBuffer companyAddressDetails = YocavaHelper
								.getCompanyAddressDetails(result);
						// The lookup result carries the exact camera target as its company
						// coordinates, which setUserCurrentAddress later uploads.
						result.setCompany_lat(latLng.latitude);
						result.setCompany_lon(latLng.longitude);
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (latLng == lastTarget) {
									address = result;
								}
							}
						});
						// The label is shown only when the formatted details are non-empty;
						// otherwise it stays hidden from onCameraChange.
						if (ValidateHelper
								.isNotEmptyString(companyAddressDetails
										.toString())) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									tvChangeAddress.setVisibility(View.VISIBLE);
									tvChangeAddress
											.setText(companyAddressDetails
													.toString());
								}
							});
						}
					}

				}
			}).start();
		}

		@Override
		public void onCameraChange(CameraPosition position) {
			// Hidden during any camera movement and shown again only when a stop's lookup yields
			// text.
			tvChangeAddress.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_map_mark);
		setBackButton();
		setTopicName("地图标注");
		// The "toperson" extra must hold a User, because initMap reads it without a null check.
		user = (User) getValue4Intent("toperson");
		YLog.E("usermark", "" + user);
		initView(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map_mark);
		// MapView needs its onCreate before getMap is used in initMap; the lifecycle callbacks
		// below forward to it the same way.
		mapView.onCreate(savedInstanceState);
		btnAddress = (Button) findViewById(R.id.tv_mark_address);
		tvChangeAddress = (TextView) findViewById(R.id.tv_mark_changeAddress);
		btnCurrentPosition = (Button) findViewById(R.id.tv_mark_current_postion);
		btnCurrentPosition.setOnClickListener(this);
		btnAddress.setOnClickListener(this);
		btnSumbit = (Button) findViewById(R.id.tv_mark_sumbit);
		btnSumbit.setOnClickListener(this);
		initMap();
	}

	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
		}
		aMap.setLocationSource(this);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		aMap.setMyLocationRotateAngle(180);
		aMap.setOnCameraChangeListener(cameraChangeListener);
		aMap.setMyLocationEnabled(true);
		mUiSettings.setScaleControlsEnabled(true);
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setMyLocationButtonEnabled(false);

		// Zooms to two levels below the map's maximum before either branch below may animate to
		// zoom 15.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 2));
		// A map_callout of 1 with a non-empty address means the user was marked before. In that
		// case the camera goes to the saved coordinates and no location client is started;
		// otherwise the device location is requested.
		if (user.getMap_callout() == 1
				&& ValidateHelper.isNotEmptyString(user.getAddress())) {
			btnAddress.setText(user.getProvince() + user.getCity()
					+ user.getArea());
			getMarkAddress(user);
		} else {
			initLocation();
		}
		setUserLocationImg();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_mark_current_postion) {
			// With a known fix the camera animates to it at zoom 15, and that camera stop runs the
			// usual reverse lookup.
			if (MylatLng != null) {
				LatLonPoint latLonPoint = new LatLonPoint(MylatLng.latitude,
						MylatLng.longitude);
				YLog.E("latLonPoint", latLonPoint.getLatitude() + "--"
						+ latLonPoint.getLongitude());
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(latLonPoint), 15));
			} else {
				initLocation();
			}
		} else if (id == R.id.tv_mark_address) {
			if (popwindow == null) {
				popwindow = new AddressPopWindow(this, this);
			}
			popwindow.show(findViewById(R.id.rl_map_mark));
		} else if (id == R.id.tv_mark_sumbit) {
			// address is non-null only after the lookup for the latest camera stop has returned a
			// result.
			if (address != null) {
				showLoading("正在标注");
				YLog.E("addressss", "" + address);
				setUserCurrentAddress(address);
			} else {
				showToast("定位失败！");
			}
		}
	}

	@Override
	public void onResultAddress(Address address) {
		// The region text joins only the non-empty parts, e.g. province "P", an empty city and
		// area "A" give "PA". getLatlon then starts a geocode whose first hit the camera animates
		// to.
		if (address != null) {
			YLog.E("address", "" + address);
			StringBuffer sff = new StringBuffer();
			if (ValidateHelper.isNotEmptyString(address.getProvince())) {
				sff.append(address.getProvince());
			}
			if (ValidateHelper.isNotEmptyString(address.getCity())) {
				sff.append(address.getCity());
			}
			if (ValidateHelper.isNotEmptyString(address.getArea())) {
				sff.append(address.getArea());
			}
			btnAddress.setText(sff.toString());
			getLatlon(address);
		}
	}

	@Override
	public void onCancel() {
	}

	private void setUserLocationImg() {
		if (myLocationStyle == null) {
			myLocationStyle = new MyLocationStyle();
		}
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_mylocation));
		// A fully transparent stroke and fill with zero width leave only the my-location icon
		// visible.
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		aMap.setMyLocationStyle(myLocationStyle);
	}

	private void initLocation() {
		// Any existing client is stopped and destroyed before being replaced by a new one.
		if (null != mLocationClient) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		// 初始化定位
		mLocationClient = new AMapLocationClient(this);
		// 设置定位回调监听
		mLocationClient.setLocationListener(this);
		// 初始化AMapLocationClientOption对象
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setGpsFirst(true);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(1000000000);
		// 设置是否只定位一次
		mLocationOption.setOnceLocation(false);
		mLocationOption.setWifiActiveScan(true);
		// 设置是否返回地址信息
		mLocationOption.setNeedAddress(true);
		// 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult geocodeResult, int rCode) {

	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			// Only the first geocode hit is used; a failing code or an empty list leaves the
			// camera where it is.
			if (geocodeResult != null && geocodeResult.getGeocodeAddressList()!=null
					&& geocodeResult.getGeocodeAddressList().size()>0) {
				GeocodeAddress geocodeAddress = geocodeResult
						.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil
						.convertToLatLng(geocodeAddress.getLatLonPoint()), 15));
				YLog.E("result",
						geocodeAddress.getLatLonPoint().getLatitude() + "--"
								+ geocodeAddress.getLatLonPoint()
										.getLongitude());
			}
		}
	}

	public void setBackAddress(AMapLocation amapLocation) {
		// Missing parts stay empty strings, so province "P", no city and district "D" show "PD".
		// The pop window's fields are pre-filled only if the address button has already created
		// it.
		if (amapLocation != null) {
			String province = "";
			String city = "";
			String area = "";
			myAddress = new Address();
			if (ValidateHelper.isNotEmptyString(amapLocation.getProvince())) {
				province = amapLocation.getProvince();
				myAddress.setProvince(province);
				if (popwindow != null) {
					popwindow.province = province;
				}
			}
			if (ValidateHelper.isNotEmptyString(amapLocation.getCity())) {
				city = amapLocation.getCity();
				myAddress.setCity(city);
				if (popwindow != null) {
					popwindow.city = city;
				}
			}
			if (ValidateHelper.isNotEmptyString(amapLocation.getDistrict())) {
				area = amapLocation.getDistrict();
				myAddress.setArea(area);
				if (popwindow != null) {
					popwindow.area = area;
				}
			}
			if (ValidateHelper.isNotEmptyString(amapLocation.getStreet())) {
				String street = amapLocation.getStreet();
				myAddress.setStreet(street);
			}
			btnAddress.setText(province + city + area);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes are ignored until activate has supplied the map's listener.
		if (onLocationChangedListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				aMapLocation = amapLocation;
				// Stopping on the first success leaves one fix per initLocation call even though
				// the option is not set to locate once; failed fixes leave the client running.
				mLocationClient.stopLocation();
				onLocationChangedListener.onLocationChanged(amapLocation);
				setBackAddress(amapLocation);
				MylatLng = new LatLng(amapLocation.getLatitude(),
						amapLocation.getLongitude());
				YLog.E("MylatLng", MylatLng + "");
			} else {
				showToast("定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo());
			}
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map hands over the listener that draws the my-location marker from each fix passed
		// in onLocationChanged.
		onLocationChangedListener = listener;
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != mLocationClient) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mapView.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}


	public void getLatlon(Address address) {
		// The query address is city plus area, and its city argument is the province, e.g. P/C/A
		// gives GeocodeQuery("CA", "P"). With no city the address stays "" even if an area exists,
		// and the answer arrives in onGeocodeSearched.
		if (address != null) {
			String name = "";
			String city = "";
			if (ValidateHelper.isNotEmptyString(address.getProvince())) {
				city = address.getProvince();
			}
			if (ValidateHelper.isNotEmptyString(address.getCity())) {
				 name = address.getCity();
				if (ValidateHelper.isNotEmptyString(address.getArea())){
					name = name + address.getArea();
				}
			}
			GeocodeQuery query = new GeocodeQuery(name, city);
			geocoderSearch.getFromLocationNameAsyn(query);
		}
	}

	public void getMarkAddress(User user) {
		if (user != null) {
			// Reads the coordinates from the activity's own user field rather than the argument;
			// the camera moves only when both latitude and longitude are above zero.
			Address address = this.user.getAddressInfo();
			if (address.getLatitude() > 0 && address.getLongitude() > 0) {
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil
						.convertToLatLng(new LatLonPoint(address.getLatitude(),
								address.getLongitude())), 15));
			}
		}
	}

	/**
	 * 设置用户公司位置
	 */
	private void setUserCurrentAddress(final Address newAddress) {
		// Copies the picked address into a new User that carries only location fields, the current
		// user id and map_callout 1, and sends it with UserCtl.
		String address = String.valueOf(YocavaHelper
				.getCompanyAddressDetails(newAddress));
		double latitude = 0.0;
		double longitude = 0.0;
		String province = "";
		String city = "";
		String area = "";
		// Coordinates of zero or below are sent as 0.0, e.g. a company_lon of -70.5 gives
		// longitude 0.0.
		if (newAddress.getCompany_lat() > 0) {
			latitude = newAddress.getCompany_lat();
		}
		if (newAddress.getCompany_lon() > 0) {
			longitude = newAddress.getCompany_lon();
		}

		if (ValidateHelper.isNotEmptyString(newAddress.getCompany_province())) {
			province = newAddress.getCompany_province();
		}
		if (ValidateHelper.isNotEmptyString(newAddress.getCompany_city())) {
			city = newAddress.getCompany_city();
		}
		if (ValidateHelper.isNotEmptyString(newAddress.getCompany_area())) {
			area = newAddress.getCompany_area();
		}
		User user = new User();
		user.setAddress(address);
		user.setLatitude(latitude);
		user.setLongitude(longitude);
		user.setProvince(province);
		user.setCity(city);
		user.setArea(area);
		user.setUser_id(UserCtl.getInstance().getUserId());
		user.setMap_callout(1);
		YLog.E("uploadaddress", "" + user);
		UserCtl.getInstance().UpdateUserInfo(user,
				new ResponseObjectListener() {
					@Override
					public void onSuccess(Object obj) {
						User us = (User) obj;
						handleUser(us);
					}

					private void handleUser(User us) {
						// The loading dialog closes on both success and failure. A null user on
						// success leaves the result unset and shows no hint.
						dismissLoading();
						if (us != null) {
							// MapLabelActivity reads the saved address under this result code.
							setResult(700, new Intent().putExtra("resultAddress", newAddress));
							showHintLoadingAnd("标注成功", MapMarkActivity.this);
							YLog.E("usermmm", "" + us);
						}
					}

					@Override
					public void onFailure(ErrorMdel err) {
						dismissLoading();
						Command.errorNoByShowToast(err, MapMarkActivity.this);
					}
				});
	}
}
