/*
 * Shows a map of nearby contacts with a sliding list under it, and keeps the two in step. A
 * location fix or a city, province or search choice fills the shared LocationMdel query,
 * getLatLngByCompanyList sends it through UserCtl, and each response fills users, the list adapter
 * and the map markers. Markers are built one at a time when each head image finishes loading in
 * Glide, and a generation counter drops images that arrive after the markers were cleared. The
 * user's own address from each fix is stored in MiaoTuAppcation and read later by the position
 * button, the navigation button and the geocode handler.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.CompanyListMdel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.LocationMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.CityOptionActivity;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.MessageActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.SearchActivity;
import com.widget.miaotu.ui.adapter.LocationUserAdapter;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.AMapUtil;
import com.widget.miaotu.ui.utils.ImageUtils;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshBase;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.widget.miaotu.ui.views.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * Acts as the map's location source, its info window adapter and its marker listener, as well as
 * handling geocoding, list clicks and pull-up paging, so most AMap and list callbacks arrive in
 * this one object.
 */
public class MapFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AMapLocationListener,
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
		AMap.OnMarkerClickListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener,
		PoiSearch.OnPoiSearchListener, PullToRefreshBase.OnRefreshListener2 {

	public static String lat;
	public static String lit;
	private HomeActivity activity;
	Handler handler = new Handler();
	private MapView mapView;
	private TextView tvCity;
	private ImageView etSearch, ivPosition, ivMess;
	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	private RelativeLayout rlToPLyout;
	private SlidingUpPanelLayout listLayout;
	private Button tvListHead;
	private LocationUserAdapter adapter;
	private AMap aMap;
	private UiSettings mUiSettings;
	public AMapLocationClientOption mLocationOption = null;
	public AMapLocationClient mLocationClient = null;
	private OnLocationChangedListener onLocationChangedListener;
	/**
	 * True from onPanelExpanded until onPanelCollapsed; it decides whether a header tap slides the
	 * panel or toggles its height.
	 */
	private boolean isExpanded = false;
	/**
	 * Starting value only; the first layout pass replaces it with the header button's measured
	 * height.
	 */
	private int hideBtnHeight = 96;
	private int maxPanleHeight = 0;
	/**
	 * Starting value only; the first layout pass replaces it with half the window height minus two
	 * button heights.
	 */
	private int defaultHeight = 450;
	private float offset = 0;
	/**
	 * The single query object reused for every request, so coordinates, filters, type ids and page
	 * carry over between loads unless a caller resets them.
	 */
	private LocationMdel location = new LocationMdel();
	/**
	 * Every user loaded so far, across all pages; the adapter, the markers and the marker click
	 * handler all index into this list.
	 */
	private ArrayList<User> users = new ArrayList<User>();
	private MarkerOptions markerOption;
	private View infoWindow;
	private TextView tvCompanyAddress, tvCompanyName;
	private LinearLayout llCompanyLayout;
	private ImageButton ibNavigation;
	/**
	 * Picks the filter that onGeocodeSearched fills: true sets the city and clears the province,
	 * false does the reverse.
	 */
	private boolean isCity = true;
	private GeocodeSearch geocoderSearch;
	private Intent intent;
	private MyLocationStyle myLocationStyle;
	/**
	 * Total count reported by the server for the query, shown in the header; it can be larger than
	 * users.size().
	 */
	private int userCount = 0;
	/**
	 * Static, so the selected type ids outlive a single fragment instance; only element 0 decides
	 * the type label.
	 */
	private static ArrayList<Integer> intTypeId = new ArrayList<Integer>();
	private TextView tvTypeShow;
	int userId = 0;

	/**
	 * Markers placed on the map by addMarker, kept so clearMarker can destroy them.
	 */
	ArrayList<Marker> markers = new ArrayList<Marker>();
	/**
	 * Bumped by clearMarker; an image load that started under an older value adds no marker.
	 */
	private int markerGeneration = 0;

	public static final LatLng CHANGSHA1 = new LatLng(28.145900, 112.983577);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast assumes the host is a HomeActivity; its helpers (toasts, window height, app
		// checks, launching screens) are used throughout.
		this.activity = (HomeActivity) activity;
	}

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a repeat call the earlier view is detached from its old parent first, since a view
		// can belong to only one parent.
		if (view != null) {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null) {
				p.removeView(view);
			}
		}
		// Each new view starts with type ids 0 to 5 selected, page 0 and a page size of 25.
		intTypeId = new ArrayList<Integer>();
		intTypeId.add(0);
		intTypeId.add(1);
		intTypeId.add(2);
		intTypeId.add(3);
		intTypeId.add(4);
		intTypeId.add(5);
		location.setNum(GET_DATE_PAGERNUM);
		location.setPage(0);
		location.setItype_List(intTypeId);
		// initView wires every widget, then starts the map and location, so this inflation has to
		// come before it.
		view = inflater.inflate(R.layout.fragment_home_map, null);
		return initView(view, savedInstanceState);
	}

	private final int GET_DATE_PAGERNUM = 25;

	/**
	 * Set while a request is in flight; any call made during that time is dropped, not queued.
	 */
	private boolean isGetLatlng = false;

	/**
	 * When isLoadMore is false the response replaces users, otherwise it is appended. Example:
	 * after a fresh load the page is 1, so a pull-up asks for page 1 and, on success, moves to 2.
	 */
	private void getLatLngByCompanyList(final boolean isLoadMore, final LocationMdel l) {
		if (!isGetLatlng) {
			isGetLatlng = true;
			UserCtl.getInstance().getLatLngByCompanyList(l, new ResponseObjectListener() {

				@Override
				public void onSuccess(Object obj) {
					CompanyListMdel list = (CompanyListMdel) obj;
					if (list != null) {
						// A fresh load resets paging here, so the increment below leaves the page
						// at 1.
						if (!isLoadMore) {
							users.clear();
							location.setNum(GET_DATE_PAGERNUM);
							location.setPage(0);
							userCount = 0;
						}
						// Overwritten with the server's total count on each response, so the reset
						// above has no lasting effect.
						userCount = list.getCount();
						if (ValidateHelper.isNotEmptyCollection(list.getNearCompanyList())) {
							users.addAll(list.getNearCompanyList());
							// Passes the whole accumulated list, so all markers are rebuilt and
							// not only the new page.
							addMarkersToMap(users);
						}
						if (userCount > 0) {
							tvListHead.setText("您附近有" + userCount + "位人脉推荐");
						} else {
							tvListHead.setText("您附近有0个用户");
						}
						adapter.setData(users);
						// The page moves on only after a non-null response; a null list or a
						// failure leaves it where it was.
						location.setPage(location.getPage() + 1);
					} else {
						tvListHead.setText("您附近有0个用户");
					}
					// Clearing the flag and ending the refresh in both callbacks lets the next
					// pull or location fix send a request again.
					isGetLatlng = false;
					pullToRefreshListView.onRefreshComplete();
				}

				@Override
				public void onFailure(ErrorMdel errorMdel) {
					isGetLatlng = false;
					pullToRefreshListView.onRefreshComplete();
				}
			});
		}

	}

	/**
	 * 添加marker到地图
	 */
	private synchronized void addMarker(final String url, final User user, final LatLng latLng, final int index) {
		// Inflates a holder view just so Glide has an ImageView target; the loaded bitmap becomes
		// a marker icon and the view itself is never added to the screen.
		LayoutInflater inflate = activity.getLayoutInflater();
		View v = inflate.inflate(R.layout.mark_head_imageview, null);
		final SimpleDraweeView ivImageMark = (SimpleDraweeView) v.findViewById(R.id.iv_head_mark_image);
		final Bitmap bg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_map_marker);
		// Captured now and compared when the image arrives. Example: if clearMarker raises the
		// counter from 3 to 4 while this load is pending, 3 no longer matches and the callback
		// adds nothing.
		final int generation = markerGeneration;
		Glide.with(this).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(ivImageMark) {
			@Override
			protected void setResource(Bitmap resource) {
				if (resource != null && generation == markerGeneration) {
					RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getResources(), resource);
					d.setCircular(true);
					if (d != null) {
						// The head image is cropped round and merged onto the marker background
						// bitmap to form the icon.
						resource = ImageUtils.toRoundBitmap(d.getBitmap());
						Bitmap drawable = ImageUtils.mergeBitmap(bg, resource);
						if (drawable != null) {
							StringBuffer sb = new StringBuffer();
							Address addressInfo = user.getAddressInfo();
							String title = "";
							if (ValidateHelper.isNotEmptyString(user.getCompany_name())) {
								title = user.getCompany_name();
							}
							sb.append(YocavaHelper.getAddressDetails(addressInfo));
							String snippet = "";
							if (sb != null) {
								snippet = sb.toString();
							}
							// The title and snippet stored here are read back by setInfoWindows
							// through marker.getTitle().
							MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f)
									.position(latLng).title("" + title).snippet("" + snippet)
									.icon(BitmapDescriptorFactory.fromBitmap(drawable)).draggable(true).period(20);
							Marker addMarker = aMap.addMarker(markerOptions);
							markers.add(addMarker);
							addMarker.setObject(user);
							// Links the marker to the user at the same index, so list clicks can
							// open its info window and marker clicks can find the user. The size
							// check covers a list that was cleared before the image arrived.
							if (users.size() > index) {
								users.get(index).setMarker(addMarker);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Clears all markers first, so a null or empty list just empties the map.
	 */
	private void addMarkersToMap(ArrayList<User> list) {
		clearMarker();
		if (ValidateHelper.isNotEmptyCollection(list)) {
			User user;
			for (int i = 0; i < list.size(); i++) {
				user = list.get(i);
				if (user != null) {
					Address addressInfo = user.getAddressInfo();
					if (addressInfo != null) {
						// Users whose latitude or longitude is zero or negative get no marker, and
						// neither do users with no head image URL.
						if (addressInfo.getCompany_lat() > 0 && addressInfo.getCompany_lon() > 0) {
							LatLng latLng = new LatLng(addressInfo.getCompany_lat(),
									addressInfo.getCompany_lon());
							String heedUrl = user.getHeed_image_url();
							if (ValidateHelper.isNotEmptyString(heedUrl)) {
								// Each call starts its own image load, so markers show up one by
								// one as images arrive and not in list order.
								addMarker(UserCtl.getUrlPath() + heedUrl + "@!header", user, latLng, i);
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Binds the header buttons, the pull-up list inside the sliding panel and the panel listeners,
	 * then forwards savedInstanceState to the MapView and sets up the map.
	 */
	private View initView(View view, Bundle savedInstanceState) {
		tvCity = (TextView) view.findViewById(R.id.tv_map_change_city);
		tvCity.setOnClickListener(this);
		etSearch = (ImageView) view.findViewById(R.id.iv_map_search);
		tvTypeShow = (TextView) view.findViewById(R.id.map_textChange_group);
		ivPosition = (ImageView) view.findViewById(R.id.iv_map_position);
		ivMess = (ImageView) view.findViewById(R.id.iv_map_mess);
		ivMess.setOnClickListener(this);
		ivPosition.setOnClickListener(this);
		etSearch.setOnClickListener(this);
		setTextTypeBackGroudn();
		mapView = (MapView) view.findViewById(R.id.map_home_mapView);
		listLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.map_home_listview);
		// Only pulling from the end triggers a refresh, which onPullUpToRefresh turns into loading
		// the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(this);
		// Tells the sliding panel which inner view scrolls, so list scrolling and panel dragging
		// can be told apart.
		listLayout.setScrollableView(listView);
		tvListHead = (Button) view.findViewById(R.id.tv_home_listHead);
		rlToPLyout = (RelativeLayout) view.findViewById(R.id.rl_miaotu_header);
		// The panel heights depend on the header's real height, which is only known after layout,
		// so the setup waits for the first layout pass.
		tvListHead.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Removed at once so this setup runs once and not on every later layout
						// pass.
						tvListHead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						hideBtnHeight = tvListHead.getHeight();
						// Example: a 1920-pixel window with a 96-pixel button gives 960 - 192 =
						// 768.
						defaultHeight = activity.getWindowHeight() / 2 - hideBtnHeight * 2;
						listView.setOnItemClickListener(MapFragment.this);
						listLayout.setPanelHeight(defaultHeight);
						tvListHead.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// When expanded, a tap slides the panel; otherwise it toggles the
								// collapsed height between the default height and the button
								// height. A height equal to neither is left unchanged.
								if (isExpanded) {
									listLayout.smoothSlideTo(0, 1f);
								} else {
									if (listLayout.getPanelHeight() == defaultHeight) {
										listLayout.setPanelHeight(hideBtnHeight);
									} else if (listLayout.getPanelHeight() == hideBtnHeight) {
										listLayout.setPanelHeight(defaultHeight);
									}
								}
							}
						});
					}
				});
		adapter = new LocationUserAdapter(activity, null);
		listView.setAdapter(adapter);
		// Keeps the header's text, colour and background in step with the panel state and records
		// the panel's full height once it is expanded.
		listLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// The offset is kept only while the sliding panel view's height equals the default
				// collapsed height.
				if (panel.getHeight() == defaultHeight) {
					MapFragment.this.offset = slideOffset;
				}
			}

			@Override
			public void onPanelExpanded(View panel) {
				YLog.E("onPanelExpanded");
				maxPanleHeight = panel.getHeight();
				listLayout.setPanelHeight(defaultHeight);
				isExpanded = true;
				tvListHead.setText("您附近有" + userCount + "位人脉推荐");
				tvListHead.setTextColor(Color.parseColor("#9B9B9B"));
				tvListHead.setBackgroundResource(R.drawable.bg_map_listhead_show);
			}

			@Override
			public void onPanelCollapsed(View panel) {
				isExpanded = false;
				// Collapsed at button height gets the hidden header style; collapsed at the
				// default height gets the same style as the expanded state.
				if (hideBtnHeight == listLayout.getPanelHeight()) {
					tvListHead.setText("您附近有" + userCount + "位人脉推荐");
					tvListHead.setTextColor(Color.WHITE);
					tvListHead.setBackgroundResource(R.drawable.bg_map_listheader_hide);
				} else if (defaultHeight == listLayout.getPanelHeight()) {
					tvListHead.setText("您附近有" + userCount + "位人脉推荐");
					tvListHead.setTextColor(Color.parseColor("#9B9B9B"));
					tvListHead.setBackgroundResource(R.drawable.bg_map_listhead_show);
				}
			}

			@Override
			public void onPanelAnchored(View panel) {

			}

			@Override
			public void onPanelHidden(View panel) {

			}

		});
		// The MapView has to receive onCreate before initMap calls getMap on it.
		mapView.onCreate(savedInstanceState);
		initMap();
		return view;
	}

	private void setlistFocusable(boolean isFocu) {
		listView.setFocusable(isFocu);
		listView.setFocusableInTouchMode(isFocu);
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		// The map and its UI settings are fetched again only when the map view has changed.
		if (aMap == null || aMap != mapView.getMap()) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
		}
		// With a null list this only clears markers and bumps the marker generation.
		addMarkersToMap(null);
		aMap.setLocationSource(this);
		setMapListeren();
		geocoderSearch = new GeocodeSearch(activity);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// The map is told this fragment is its location source before my-location is switched on,
		// so the fixes from initLocation reach the map through activate.
		aMap.setMyLocationRotateAngle(180);
		mUiSettings.setCompassEnabled(true);
		mUiSettings.setScaleControlsEnabled(true);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
		mUiSettings.setMyLocationButtonEnabled(false);
		mUiSettings.setScaleControlsEnabled(true);
		mUiSettings.setZoomControlsEnabled(false);
		initLocation();
		setUserLocationImg();
		// Starts the camera two zoom levels below the maximum the map allows.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 2));
	}

	/**
	 * 设置一些amap的属性
	 */
	public void setMapListeren() {
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * 显示位置图片
	 */
	private void setUserLocationImg() {
		// The style object is created once and reused when initMap runs again.
		if (myLocationStyle == null) {
			myLocationStyle = new MyLocationStyle();
		}
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_mylocation));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(0f);
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		aMap.setMyLocationStyle(myLocationStyle);
	}

	private void clearMarker() {
		// Bumped before the markers are removed, so an image load already in flight cannot put a
		// marker back after this clear.
		markerGeneration++;
		Marker marker;
		for (int i = 0; i < markers.size(); i++) {
			marker = markers.get(i);
			marker.hideInfoWindow();
			marker.destroy();
		}
		markers.clear();
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		//初始化client
		if (mLocationClient != null && mLocationClient.isStarted()) {
			// Any earlier client is stopped and destroyed before a new one is made, so only one
			// client sends fixes here.
			mLocationClient.stopLocation();
		}
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
		// Callbacks go to onLocationChanged, which needs the map to have called activate first.
		mLocationClient = new AMapLocationClient(getContext());
		mLocationClient.setLocationListener(this);
		//设置定位参数
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setGpsFirst(true);
		// Continuous mode with an interval of 1,000,000,000 ms, about 11.6 days.
		mLocationOption.setInterval(1000000000);
		mLocationOption.setOnceLocation(false);
		mLocationOption.setWifiActiveScan(true);
		mLocationOption.setNeedAddress(true);
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}

	/**
	 * 高德定位
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes that arrive before activate has supplied the map's listener are ignored.
		if (onLocationChangedListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				onLocationChangedListener.onLocationChanged(amapLocation);
				// Each good fix moves the query to the new coordinates, filters by the fix's city
				// with its city suffix removed, and resets paging to the first page.
				location.setLatitude(amapLocation.getLatitude());
				location.setLongitude(amapLocation.getLongitude());
				location.setPage(0);
				location.setCompany_city(amapLocation.getCity().replace("市", ""));
				setUserCurrentAddress(amapLocation);
				tvCity.setText(amapLocation.getCity().replace("市", ""));
				// A fresh load, so users and markers are replaced by the results around the new
				// fix.
				getLatLngByCompanyList(false, location);
			} else {
				activity.showToast("定位失败,您是否没有打开定位功能？");
			}
		}
	}

	/**
	 * 设置使用者的地址
	 *
	 * @param amapLocation 定位信息
	 */
	private void setUserCurrentAddress(AMapLocation amapLocation) {
		// A new Address is built each time, copying only non-empty text fields and positive
		// coordinates; fields that fail their check keep their default values.
		Address address = new Address();
		if (ValidateHelper.isNotEmptyString(amapLocation.getProvince())) {
			address.setProvince(amapLocation.getProvince());
		}
		if (ValidateHelper.isNotEmptyString(amapLocation.getCity())) {
			address.setCity(amapLocation.getCity());
		}
		if (ValidateHelper.isNotEmptyString(amapLocation.getDistrict())) {
			address.setArea(amapLocation.getDistrict());
		}
		if (ValidateHelper.isNotEmptyString(amapLocation.getStreet())) {
			address.setStreet(amapLocation.getStreet());
		}
		if (amapLocation.getLatitude() > 0) {
			address.setLatitude(amapLocation.getLatitude());
		}
		if (amapLocation.getLongitude() > 0) {
			address.setLongitude(amapLocation.getLongitude());
		}
		//设置使用者的地址
		MiaoTuAppcation.getInstance().setAddress(address);
	}

	@Override
	public void deactivate() {

	}


	/**
	 * Both adapter methods share one view that is inflated once and refilled for each marker, so
	 * only one info window can show correct content at a time.
	 */
	@Override
	public View getInfoWindow(final Marker marker) {
		if (infoWindow == null) {
			infoWindow = activity.getLayoutInflater().inflate(R.layout.map_infowindows, null);
		}
		setInfoWindows(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public View getInfoContents(Marker marker) {
		if (infoWindow == null) {
			infoWindow = activity.getLayoutInflater().inflate(R.layout.map_infowindows, null);
		}
		setInfoWindows(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * Rebinds the shared info window to this marker: its name and address come from the User
	 * object stored on the marker, and its click handlers capture this marker and user.
	 */
	private void setInfoWindows(final Marker marker, View v) {
		tvCompanyAddress = (TextView) v.findViewById(R.id.tv_infowindow_company_address);
		llCompanyLayout = (LinearLayout) v.findViewById(R.id.ll_infowindow_company_Layout);
		tvCompanyName = (TextView) v.findViewById(R.id.tv_infowindow_company_name);
		ibNavigation = (ImageButton) v.findViewById(R.id.tv_infowindow_navigation);
		String title = "";
		StringBuffer sb = new StringBuffer("");
		if (marker != null) {
			final User user = (User) marker.getObject();
			if (user != null) {
				Address addressInfo = user.getAddressInfo();
				if (addressInfo != null) {
					// The name is shown only when the user has a company name; it is read from the
					// marker title that addMarker set.
					if (ValidateHelper.isNotEmptyString(user.getCompany_name())) {
						title = marker.getTitle();
					}
					if (YocavaHelper.getCompanyAddressDetails(addressInfo) != null) {
						sb.append(YocavaHelper.getCompanyAddressDetails(addressInfo));
					}
				}
				llCompanyLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle toPostion = new Bundle();
						// The marker link on this shared User object is cleared before it is
						// serialized into the Bundle, so only user data is sent to PersonActivity.
						user.setMarker(null);
						toPostion.putSerializable("toperson", user);
						activity.startActivityByClass(PersonActivity.class, toPostion);
					}
				});
			}
		}
		tvCompanyName.setText(title);
		// Drops everything up to and including the first province character. Example: with that
		// character at index 3 the text starts at index 4; with none, indexOf gives -1 so the
		// whole string is kept.
		String address = sb.substring(sb.indexOf("省") + 1, sb.length());
		YLog.E("address", address);
		tvCompanyAddress.setText(address);
		ibNavigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a stored user address there is no start point, so navigation is not
				// offered.
				if (MiaoTuAppcation.getAddress() == null) {
					activity.showToast("您是否没有打开定位？");
					return;
				}
				double slong = MiaoTuAppcation.getAddress().getLongitude();
				double slat = MiaoTuAppcation.getAddress().getLatitude();
				User user;
				user = (User) marker.getObject();
				double dlat = 0, dlong = 0;
				String companyName = "";
				if (user != null) {
					companyName = user.getCompany_name();
					Address addressInfo = user.getAddressInfo();
					if (addressInfo != null) {
						dlat = addressInfo.getCompany_lat();
						dlong = addressInfo.getCompany_lon();
						// Checks two navigation app packages: both installed shows a chooser, one
						// installed launches that one, and neither shows a hint. Nothing happens
						// when the user has no address info.
						if (activity.isInstallByread("com.baidu.BaiduMap") && activity.isInstallByread("com.autonavi.minimap")) {
							activity.showAlertDialog(slat, slong, dlat, dlong, companyName);
						} else if (activity.isInstallByread("com.baidu.BaiduMap")) {
							activity.gpsBaidu(slat, slong, dlat, dlong, companyName);
						} else if (activity.isInstallByread("com.autonavi.minimap")) {
							activity.gpsGaode(slat, slong, dlat, dlong, companyName);
						} else {
							activity.showHintLoading("请先安装地图软件", false);
						}
					}
				}

			}
		});

	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	/**
	 * Moves the clicked marker's user to the top of the list and refreshes the adapter. Returning
	 * false lets the map's default marker-click behavior run.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		for (int i = 0; i < users.size(); i++) {
			if (marker.equals(users.get(i).getMarker())) {
				User user = users.get(i);
				users.remove(i);
				users.add(0, user);
				adapter.setData(users);
			}
		}
		return false;
	}

	@Override
	public void onPoiSearched(PoiResult arg0, int arg1) {

	}

	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {

	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	public void initViews(View childView) {

	}

	@Override
	public void addListener() {

	}

	@Override
	public void initData() {

	}

	@Override
	public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
		return super.getLayoutInflater(savedInstanceState);
	}

	/**
	 * Called by the map after setLocationSource(this); from then on onLocationChanged can pass
	 * fixes to it so the my-location dot is drawn.
	 */
	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		this.onLocationChangedListener = onLocationChangedListener;
	}

	/**
	 * 当activity的onSaveInstanceState()方法被调用时，map中的状态也应当被保存，调用mapView
	 * .onSaveInstanceState(savedInstanceState)方法完成此功能
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The map's state is saved in the same Bundle as the fragment's.
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		// The MapView is resumed before the fragment's own resume, and in onPause it is paused
		// after it.
		mapView.onResume();
		super.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The location client is destroyed and set to null so no fixes arrive after the fragment
		// is gone.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
			mLocationClient = null;
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

	}

	/**
	 * Handles the result of getLatlon: the first match sets the region filter, the camera moves
	 * there at zoom 5, and the first page is loaded again. Failures and empty results change
	 * nothing.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
					&& geocodeResult.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
				if (address != null) {
					// The query keeps the user's own coordinates and only changes the region
					// filter. The stored app address is used when one is present.
					if (MiaoTuAppcation.getAddress() != null) {
						location.setLatitude(MiaoTuAppcation.getAddress().getLatitude());
						location.setLongitude(MiaoTuAppcation.getAddress().getLongitude());
					}
					location.setCompany_name("");
					// isCity was set by onActivityResult from the chosen name, and it decides
					// which of city or province is kept.
					if (isCity) {
						location.setCompany_province("");
						location.setCompany_city(address.getCity().replace("市", ""));
					} else {
						location.setCompany_city("");
						location.setCompany_province(address.getProvince().replace("省", ""));
					}
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address
							.getLatLonPoint()), 5.0F));
					getLatLngByCompanyList(false, location);
				}
			}
		}
	}

	/**
	 * 响应地理编码
	 */
	public void getLatlon(final String name, final String city) {
		// The city argument of getLatlon is not passed on; the query always uses the empty second
		// argument.
		GeocodeQuery query = new GeocodeQuery(name, "");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求

	}

	/**
	 * 响应逆地理编码
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		// The result goes to onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * Search and city buttons open screens whose results return through onActivityResult; messages
	 * need network and login; the position button recenters on the stored address at zoom 15.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_map_search) {
			intent = new Intent(getActivity(), SearchActivity.class);
			intent.putIntegerArrayListExtra("SearchTypeId", intTypeId);
			intent.putExtra("SearchLocation", location);
			// Sends the current type ids and the whole query so the search screen can start from
			// them.
			startActivityForResult(intent, 1006);
		} else if (id == R.id.tv_map_change_city) {
			intent = new Intent(getActivity(), CityOptionActivity.class);
			startActivityForResult(intent, 1005);
		} else if (id == R.id.iv_map_mess) {
			if (MethordUtil.isNetworkConnected(activity)) {
				if (activity.isCheckLogin()) {
					activity.startActivityByClass(MessageActivity.class);
				}
			} else {
				activity.showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.iv_map_position) {
			if (MiaoTuAppcation.getAddress() == null) {
				return;
			}
			Address address = MiaoTuAppcation.getAddress();
			double latitude = address.getLatitude();
			double longitude = address.getLongitude();
			// A zero latitude or longitude is treated as no position and leaves the camera where
			// it is.
			if (latitude != 0 && longitude != 0) {
				LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 15.0F));
			}
		}

	}

	/**
	 * Switches on resultCode, so the returning screens are expected to use 1005 and 1006 as result
	 * codes. Any result with extras clears users first.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				users.clear();
				switch (resultCode) {
					case 1005:
						String citycode = bundle.getString("selectCity");
						String provinceStr = bundle.getString("selectProvice");
						if (ValidateHelper.isNotEmptyString(citycode)) {
							tvCity.setText(citycode.replace("市", ""));
							location.setPage(0);
							String s = citycode.replace("市", "");
							// For the four city names listed here the result is filtered by
							// province and not by city, so isCity is false.
							if (s.equals("北京") || s.equals("天津") || s.equals("上海") || s.equals("重庆")) {
								isCity = false;
							} else {
								isCity = true;
							}
							getLatlon(citycode, "");
						}
						if (ValidateHelper.isNotEmptyString(provinceStr)) {
							tvCity.setText(provinceStr);
							isCity = false;
							location.setPage(0);
							// Both branches can run; the province branch runs second, so its label
							// and isCity win. The all option is replaced with the user's own
							// province when one is stored.
							if (provinceStr.equals("全部") && MiaoTuAppcation.getAddress() != null) {
								provinceStr = MiaoTuAppcation.getAddress().getProvince();
							}
							getLatlon(provinceStr, "");
						}
						break;
					case 1006:
						// A company result only moves the camera to that company at zoom 10; in
						// both branches the company name filter is emptied.
						boolean isCompany = bundle.getBoolean("isCompany", false);
						if (isCompany) {
							double lat = bundle.getDouble("lat");
							double log = bundle.getDouble("log");
							LatLonPoint latLonPoint = new LatLonPoint(lat, log);
							aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 10.0F));
							String cname = bundle.getString("cname");
							location.setCompany_name("");
						} else {
							location.setCompany_name("");
						}
						// The search screen's type ids replace the static list, and the label is
						// redrawn from the new element 0.
						intTypeId = bundle.getIntegerArrayList("SearchTypeId");
						userId = bundle.getInt("cid", 0);
						//设置type_list，设置num，page，动态加载
						location.setItype_List(intTypeId);
						location.setPage(0);
						location.setUser_id(userId);
						// City and province filters are emptied so the new search is not limited
						// to the region picked earlier.
						location.setCompany_city("");
						location.setCompany_province("");
						YLog.E("location map", "" + location);
						getLatLngByCompanyList(false, location);
						setTextTypeBackGroudn();
						break;
				}

			}
		}
	}

	private void setTextTypeBackGroudn() {
		// Only the first selected type id picks the label. Example: ids 0, 1, 2, 3, 4, 5 give id 0
		// and the group background; ids 0 and 5 both use the group background.
		switch (intTypeId.get(0)) {
			case 0:
				tvTypeShow.setBackgroundResource(R.drawable.search_editimage_group);
				break;
			case 1:
				tvTypeShow.setBackgroundResource(R.drawable.search_editimage_miaomu);
				break;
			case 2:
				tvTypeShow.setBackgroundResource(R.drawable.search_editimage_jingguan);
				break;
			case 3:
				tvTypeShow.setBackgroundResource(R.drawable.search_editimage_shigong);
				break;
			case 4:
				tvTypeShow.setBackgroundResource(R.drawable.search_editimage_yuanlin);
				break;
			default:
				tvTypeShow.setBackgroundResource(R.drawable.search_editimage_group);
				break;
		}
		tvTypeShow.setText(YocavaHelper.getIndustry(intTypeId.get(0)));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions are one ahead of users indexes: position 1 maps to users.get(0).
		if ((position - 1) < users.size()) {
			User user = users.get(position - 1);
			if (user != null) {
				Address addressInfo = user.getAddressInfo();
				if (addressInfo != null) {
					if (addressInfo.getCompany_lat() > 0 && addressInfo.getCompany_lon() > 0) {
						// Tapping the header while the panel is expanded slides it back, so the
						// map is visible when the camera moves.
						if (isExpanded) {
							tvListHead.performClick();
						}
						LatLonPoint latLonPoint = new LatLonPoint(addressInfo.getCompany_lat(),
								addressInfo.getCompany_lon());
						// Zooms to level 20 on the company and opens its marker's info window if
						// the image load has already made one.
						aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 20));
						if (user.getMarker() != null) {
							user.getMarker().showInfoWindow();
						}
					}
				}
			}
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}

	/**
	 * Appends the next page; if a request is still running, this call does nothing and that
	 * request ends the refresh.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		//上拉刷新：分页
		getLatLngByCompanyList(true, location);
	}
}
