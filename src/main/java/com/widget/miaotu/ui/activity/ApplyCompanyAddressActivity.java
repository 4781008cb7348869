/*
 * Lets the user pin a company address on an AMap map and returns it to the caller. The device
 * location fills the province/city/area button; choosing a region in AddressPopWindow
 * forward-geocodes it and pans the camera there. Each finished camera move resolves the map centre
 * on a worker thread into the shared address field and the detail text. Submit copies
 * detailAddress into that field as the company street and finishes with result code 163, while the
 * detail row opens TextActivity for manual street editing.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.listener.ResponseAddressListener;
import com.widget.miaotu.ui.utils.AMapUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.AddressPopWindow;

public class ApplyCompanyAddressActivity extends BaseActivity implements
		View.OnClickListener, AMapLocationListener, LocationSource,
		GeocodeSearch.OnGeocodeSearchListener, ResponseAddressListener {

	private MapView mapView;// 地图控件
	private AMap aMap;// 地图对象
	private Button btnAddress;// 地址
	private Button btnCurrentPosition;// 当前位置
	/**
	 * Set only after a successful fix; while it is null, the current-position button restarts
	 * location instead of panning.
	 */
	private LatLng MylatLng;// 当前地址经纬度
	private Button btnSumbit;// 提交
	private TextView tvChangeAddress;// 改变后的地址
	private LinearLayout llDetailAddress;// 详细地址
	private TextView tvDetailAddress;// 详细地址

	/**
	 * Replaced on each initLocation call, after the previous instance is stopped and destroyed.
	 */
	public AMapLocationClient mLocationClient = null;
	AMapLocation aMapLocation;
	private GeocodeSearch geocoderSearch;
	private Address myAddress;// 我的地址
	private UiSettings mUiSettings;// 定义一个UiSettings对象
	/**
	 * Created during construction on the main thread, so runnables posted from the worker thread
	 * update views on the UI thread.
	 */
	private Handler handler = new Handler();
	private MarkerOptions markerOption;// Marker 点
	/**
	 * Supplied by the map through activate; onLocationChanged ignores fixes until it is set.
	 */
	private OnLocationChangedListener onLocationChangedListener;
	private MyLocationStyle myLocationStyle;// My location

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_map_mark);
		setBackButton();
		setTopicName("公司地址");
		// Fills the address field declared further down; each finished camera move replaces it,
		// with a new lookup or with null.
		address = (Address) getValue4Intent("toperson");
		YLog.E("address cc", "" + address);
		initView(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {

		mapView = (MapView) findViewById(R.id.map_mark);
		mapView.onCreate(savedInstanceState);// 必须要写

		btnAddress = (Button) findViewById(R.id.tv_mark_address);
		tvChangeAddress = (TextView) findViewById(R.id.tv_mark_changeAddress);
		btnCurrentPosition = (Button) findViewById(R.id.tv_mark_current_postion);

		llDetailAddress = (LinearLayout) findViewById(R.id.rl_map_mark_detail_address);
		llDetailAddress.setVisibility(View.VISIBLE);
		tvDetailAddress = (TextView) findViewById(R.id.tv_map_mark_detail_address);

		btnCurrentPosition.setOnClickListener(this);
		btnAddress.setOnClickListener(this);
		btnSumbit = (Button) findViewById(R.id.tv_mark_sumbit);
		btnSumbit.setOnClickListener(this);
		llDetailAddress.setOnClickListener(this);
		initMap();
	}

	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();// 初始化地图
			mUiSettings = aMap.getUiSettings();
		}

		aMap.setLocationSource(this);// 设置定位监听

		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		aMap.setMyLocationRotateAngle(180);// 设置定位的旋转角
		aMap.setOnCameraChangeListener(cameraChangeListener);
		aMap.setMyLocationEnabled(true);// 显示定位层并且可以触发定位
		// 显示比例尺，隐藏缩放和定位按钮
		mUiSettings.setScaleControlsEnabled(true);
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setMyLocationButtonEnabled(false);
		initLocation();
		setUserLocationImg();
		// Zooms to two levels below the map's maximum, e.g. 17 when the maximum is 19.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 2));// 缩放级别
	}

	/***
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.tv_mark_current_postion) {// 当前位置
			// Pans to the last fix at zoom 15; with no fix yet it restarts the location client, so
			// a later success fills MylatLng.
			if (MylatLng != null) {
				LatLonPoint latPoint = new LatLonPoint(MylatLng.latitude,
						MylatLng.longitude);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(latPoint), 15));
			} else {
				initLocation();
			}
		} else if (vId == R.id.tv_mark_address) {// 地址
			// The popup is built lazily on first tap and then reused, so setBackAddress can only
			// sync its fields after this.
			if (popwindow == null) {
				popwindow = new AddressPopWindow(this, this);
			}
			popwindow.show(findViewById(R.id.rl_map_mark));
		} else if (vId == R.id.tv_mark_sumbit) {
			// address is null when the last camera-centre lookup failed, which blocks submission.
			if (address != null) {
				// Overwrites the company street with the detail text, which is still empty if no
				// street was resolved or entered.
				address.setCompany_street(detailAddress);
				YLog.E("addres submit", "" + address);
				intent = getIntent();
				intent.putExtra("detail_address", detailAddress);
				intent.putExtra("resultAddress", address);
				this.setResult(163, intent);
				ApplyCompanyAddressActivity.this.finish();
			} else {
				showToast("定位失败！");
			}
		} else if (vId == R.id.rl_map_mark_detail_address) {
			intent = new Intent(this, TextActivity.class);
			intent.putExtra("title", "详细地址");
			intent.putExtra("content", detailAddress);
			intent.putExtra("flag", "cAddress");
			// The edited text comes back through onActivityResult.
			startActivityForResult(intent, 902);
		}

	}
	
	public AddressPopWindow popwindow;

	/**
	 * 获取选择的地址
	 */
	@Override
	public void onResultAddress(Address address) {
		if (address != null) {
			YLog.E("address", "" + address);
			// Joins only the non-empty parts with no separator, e.g. province P and area A with an
			// empty city give "PA".
			StringBuffer sBuffer = new StringBuffer();
			if (ValidateHelper.isNotEmptyString(address.getProvince())) {
				sBuffer.append(address.getProvince());
			}

			if (ValidateHelper.isNotEmptyString(address.getCity())) {
				sBuffer.append(address.getCity());
			}
			if (ValidateHelper.isNotEmptyString(address.getArea())) {
				sBuffer.append(address.getArea());
			}
			btnAddress.setText(sBuffer.toString());
			// The forward geocode result arrives in onGeocodeSearched.
			getLatlon(address);
		}
	}

	/**
	 * 取消地址
	 */
	@Override
	public void onCancel() {

	}

	/**
	 * 设置我的位置
	 */
	private void setUserLocationImg() {

		if (myLocationStyle == null) {
			myLocationStyle = new MyLocationStyle();
		}
		myLocationStyle
				.myLocationIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.ic_map_mylocation));// 设置定位小蓝点的Icon
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
		aMap.setMapType(AMap.MAP_TYPE_NORMAL); // 设置地图模式为普通模式
		aMap.setMyLocationStyle(myLocationStyle);

	}

	/**
	 * 定位初始化
	 */
	private void initLocation() {
		// Stopping and destroying the old client first keeps a retry from leaving two clients
		// delivering fixes to this listener.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stopLocation();
		}
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}

		mLocationClient = new AMapLocationClient(this);
		// 初始化定位参数
		mLocationClient.setLocationListener(this);

		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式。

		mLocationOption.setGpsFirst(true);// 优先使用GPS定位
		// 1,000,000,000 ms is about 11.6 days, and onLocationChanged stops the client after the
		// first successful fix it handles, so in practice one fix is used.
		mLocationOption.setInterval(1000000000);// 设置定位间隔,单位毫秒
		mLocationOption.setOnceLocation(false);// 是否单次定位
		mLocationOption.setWifiActiveScan(true);// 主动刷新WIFI
		mLocationOption.setNeedAddress(true);// 定位返回地址
		// 给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only the first match is used; the pan it triggers ends in onCameraChangeFinish, which
		// resolves the centre again and replaces the address field.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
				LatLonPoint point = address.getLatLonPoint();
				// The geocoded coordinates are stored only when both the point and the current
				// address exist.
				Address current = this.address;
				if (point != null && current != null) {
					current.setCompany_lat(point.getLatitude());
					current.setCompany_lon(point.getLongitude());
				}

				YLog.E(
						"result",
						address.getFormatAddress()
								+ address.getBuilding()
								+ address.getTownship()
								+ address.getLatLonPoint().getLatitude() + "--"
								+ address.getLatLonPoint().getLongitude());
			}
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {

	}

	/**
	 * Builds a fresh myAddress from the fix and pushes province, city and district into the
	 * popup's preselection if the popup exists; empty parts are skipped and add nothing to the
	 * button text.
	 */
	public void setBackAddress(AMapLocation location) {
		if (location != null) {
			String sProvince = "";
			String sCity = "";
			String sArea = "";
			myAddress = new Address();
			if (ValidateHelper.isNotEmptyString(location.getProvince())) {
				sProvince = location.getProvince();
				myAddress.setProvince(sProvince);
				// 同步到地址弹窗
				if (popwindow != null) {
					popwindow.province = sProvince;
				}
			}

			if (ValidateHelper.isNotEmptyString(location.getCity())) {
				sCity = location.getCity();
				myAddress.setCity(sCity);
				// 同步到地址弹窗
				if (popwindow != null) {
					popwindow.city = sCity;
				}

			}
			if (ValidateHelper.isNotEmptyString(location.getDistrict())) {
				sArea = location.getDistrict();
				myAddress.setArea(sArea);
				// 同步到地址弹窗
				if (popwindow != null) {
					popwindow.area = sArea;
				}
			}

			if (ValidateHelper.isNotEmptyString(location.getStreet())) {
				String street = location.getStreet();
				myAddress.setStreet(street);
			}
			YLog.E("aaaaaaaaaa", location.toStr());
			btnAddress.setText(sProvince + sCity + sArea);
		}

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes that arrive before activate has supplied the map listener are dropped silently,
		// errors included.
		if (onLocationChangedListener != null && location != null) {
			if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				this.aMapLocation = location;
				// Stopping here makes the first successful fix the only one processed; only
				// initLocation creates and starts a client again.
				mLocationClient.stopLocation();
				onLocationChangedListener.onLocationChanged(location);
				setBackAddress(location);
				MylatLng = new LatLng(location.getLatitude(), location.getLongitude());
				YLog.E("MylatLng", "" + MylatLng);
			} else {
				String errText = "定位失败," + location.getErrorCode() + ": "
						+ location.getErrorInfo();
				showToast(errText);
			}
		}

	}

	/**
	 * Created as a field initializer, so it already exists when initMap registers it.
	 */
	AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {

		@Override
		public void onCameraChange(CameraPosition arg0) {
			// Hidden while the map moves; it is shown again only if the lookup after the move
			// yields non-empty text.
			tvChangeAddress.setVisibility(View.GONE);
		}

		@Override
		public void onCameraChangeFinish(CameraPosition cameraPosition) {
			final LatLng target = cameraPosition.target;
			// The address lookup runs off the UI thread; its view updates go back through handler.
			new Thread(new Runnable() {

				@Override
				public void run() {
					YLog.E("LATLNGffff", target.latitude + "==" + target.longitude);
					final Address result = AMapUtil.getLatLngByCompanyAddress(target, ApplyCompanyAddressActivity.this);
					// A failed lookup clears address, so submit then shows the failure toast
					// instead of returning an earlier place.
					if (result == null) {
						address = null;
					}
					if (result != null) {
						final StringBuffer sb = YocavaHelper.getCompanyAddressDetails(result);
						// Keeps the exact camera-centre coordinates on the resolved address.
						result.setCompany_lat(target.latitude);
						result.setCompany_lon(target.longitude);
						address = result;
						YLog.E("address run", "" + result);
						if (ValidateHelper.isNotEmptyString(sb.toString())) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									tvChangeAddress.setVisibility(View.VISIBLE);
									tvChangeAddress.setText(sb.toString());
									// detailAddress is overwritten only by a non-empty street, so
									// an earlier value, including one typed by hand, stays
									// otherwise.
									if (ValidateHelper.isNotEmptyString(result.getCompany_street())) {
										tvDetailAddress.setText(result.getCompany_street());
										detailAddress=result.getCompany_street();
									}
								}
							});

						}

					}
				}

			}).start();
		}
	};

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// Only stores the listener; the location client itself is started by initLocation.
		onLocationChangedListener = listener;

	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {

	}

	/**
	 * 必须重写以下方法
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The location client is destroyed as well, so it stops delivering fixes once the activity
		// ends.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 再次启动重新绘制地图
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	Address address;

	/**
	 * Forward-geocodes with city plus area as the name and the province as the city filter; the
	 * area is added only when the city is non-empty, e.g. city C and area A give name "CA".
	 */
	public void getLatlon(Address address) {
		if (address != null) {
			String sCity = "";
			String sProvince = "";
			if (ValidateHelper.isNotEmptyString(address.getProvince())) {
				sProvince = address.getProvince();
			}

			if (ValidateHelper.isNotEmptyString(address.getCity())) {
				sCity = address.getCity();
				if (ValidateHelper.isNotEmptyString(address.getArea())) {
					sCity = sCity + address.getArea();
				}
			}
			// 名称，所在城市
			GeocodeQuery query = new GeocodeQuery(sCity, sProvince);
			geocoderSearch.getFromLocationNameAsyn(query);
		}
	}

	/**
	 * Builds the same query from the company_* fields; the street is appended only when both city
	 * and area are non-empty.
	 */
	public void getLatlon(Address address, String street) {
		if (address != null) {
			String sCity = "";
			String sProvince = "";
			if (ValidateHelper.isNotEmptyString(address.getCompany_province())) {
				sProvince = address.getCompany_province();
			}

			if (ValidateHelper.isNotEmptyString(address.getCompany_city())) {
				sCity = address.getCompany_city();
				if (ValidateHelper.isNotEmptyString(address.getCompany_area())) {
					sCity = sCity + address.getCompany_area();
					if (ValidateHelper.isNotEmptyString(street)) {
						sCity = sCity + street;
					}
				}
			}
			// 名称，所在城市
			GeocodeQuery query = new GeocodeQuery(sCity, sProvince);
			YLog.E("city", "city:" + sCity + "province:" + sProvince);
			geocoderSearch.getFromLocationNameAsyn(query);
		}
	}

	/**
	 * 获取公司地址定位标注点
	 * 
	 * @param address
	 */
	public void getMarkAddress(Address address) {
		if (address != null) {
			YLog.E("address MARK", "" + address);
			// Pans only when both coordinates are positive, so zero or negative values leave the
			// camera where it is.
			if (address.getCompany_lat() > 0 && address.getCompany_lon() > 0) {
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						AMapUtil.convertToLatLng(new LatLonPoint(address.getCompany_lat(), address.getCompany_lon())), 15));
			}
		}
	}

	Intent intent;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// Branches on the result code, not the request code, so only a reply whose result
				// code is 902 updates the detail text.
				switch (resultCode) {
				case 902:
					detailAddress = (String) bundle.get("textContent");
					tvDetailAddress.setText(detailAddress);
					YLog.E("detailAddress", detailAddress);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Starts empty, so submitting before any street is resolved or typed stores an empty company
	 * street.
	 */
	String detailAddress = "";

}
