/*
 * Shows a 2D map centred on the device location, loads pages of nearby users from the server, puts
 * a round avatar marker on the map for each one, and lists them in a panel that slides up over the
 * map. initView wires the views and the panel, then initMap sets up the map and starts the
 * location client. Each successful fix in onLocationChanged fills the shared `location` query and
 * calls getLatLngByCompanyList, whose callback refills `users`, the markers and the adapter. City
 * picks and search results come back through onActivityResult, which either geocodes a name (the
 * reload then runs in onGeocodeSearched) or reloads at once. `isGetLatlng` keeps two page requests
 * from running at the same time.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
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
import com.widget.miaotu.ui.activity.base.BaseActivity;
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
import java.util.Iterator;

public class MapActivity extends BaseActivity  implements View.OnClickListener , AdapterView.OnItemClickListener, AMapLocationListener,
		AMap.InfoWindowAdapter,AMap.OnInfoWindowClickListener,
		AMap.OnMarkerClickListener,LocationSource,
		GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener , PullToRefreshBase.OnRefreshListener2{
	/**
	 * Type ids sent as itype_List in the query; initView resets it to 0..5 and search results
	 * replace it, and its first element picks the label style in setTextTypeBackGroudn. Because it
	 * is static, every instance of this activity shares it.
	 */
	private static ArrayList<Integer> intTypeId=new ArrayList<Integer>();
	public static final LatLng CHANGSHA1 = new LatLng(28.145900, 112.983577);
	/**
	 * Alias for this, used inside the anonymous listeners below.
	 */
	private MapActivity activity;

	private TextView tvCompanyAddress;
	private LinearLayout llCompanyLayout;
	private TextView tvCompanyName;
	private ImageButton ibNavigation;
	/**
	 * One info-window view, inflated on first use and reused for every marker; setInfoWindows
	 * rebinds the four fields above on each call.
	 */
	private View infoWindow;

	LinearLayout llBack;
	
	private TextView tvCity;

	private TextView tvTypeShow;

	private ImageView ivSearch;
	ImageView ivPosition;
	ImageView ivMess;
	private LocationUserAdapter adapter;
	private RelativeLayout rlToPLyout;
	private PullToRefreshListView pullToRefreshListView;

	private ListView listView;
	private Button tvListHead;
	Handler handler=new Handler();
	private AMap aMap;
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * Handed over by the map in activate; onLocationChanged ignores fixes while it is null.
	 */
	private LocationSource.OnLocationChangedListener onLocationChangedListener;
	private MapView mapView;
	public AMapLocationClient mLocationClient = null;
	private MyLocationStyle myLocationStyle;

	private UiSettings mUiSettings;
	private GeocodeSearch geocoderSearch;
	private MarkerOptions markerOption;

	private SlidingUpPanelLayout listLayout;

	/**
	 * Set true when the panel has expanded and false when it has collapsed; the header click and
	 * list item click branch on it.
	 */
	private boolean isExpanded = false;

	/**
	 * Overwritten with the measured height of the header button once the first layout has run.
	 */
	private int hideBtnHeight=96;

	public static String lat;
	public static String lit;
	private Intent intent;
	private View view;
	private int maxPanleHeight = 0;
	/**
	 * Replaced after the first layout with half the window height minus twice the header height,
	 * e.g. window 1920 and header 96 give 960 - 192 = 768.
	 */
	private int defaultHeight = 450;
	private float offset = 0;

	/**
	 * Query model shared by every load: page, page size, coordinates, city or province, type list
	 * and user id. Location fixes, geocode results, activity results and each successful page all
	 * change it.
	 */
	private LocationMdel location =new LocationMdel();


	/**
	 * Users gathered across pages; list rows and marker positions index into it.
	 */
	private ArrayList<User> users = new ArrayList<User>();

	/**
	 * Chooses whether a geocode result filters by city (true) or by province (false).
	 */
	private boolean isCity = true;
	/**
	 * Total reported by the server, shown in the panel header.
	 */
	private int userCount = 0;//搜索 人数
	
	int userId=0;

	ArrayList<Marker> markers =new ArrayList<Marker>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The content view has to be set before initView looks up its views.
		super.onCreate(savedInstanceState);
		activity = this;
		setBaseContentView(R.layout.fragment_home_map);
		hideBaseTitleBar();
		initView(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void initView(final Bundle savedInstanceState) {
		// Start with all six type ids, so the first query covers every type and the label shows
		// type 0.
		intTypeId=new ArrayList<Integer>();
		intTypeId.add(0);
		intTypeId.add(1);
		intTypeId.add(2);
		intTypeId.add(3);
		intTypeId.add(4);
		intTypeId.add(5);
		// The first request asks for page 0 with 25 users per page.
		location.setNum(GET_DATE_PAGERNUM);
		location.setPage(0);
		location.setItype_List(intTypeId);
		llBack = (LinearLayout) findViewById(R.id.ll_map_left);
		llBack.setOnClickListener(this);
		tvCity=(TextView) findViewById(R.id.tv_map_change_city);
		tvCity.setOnClickListener(this);
		ivSearch=(ImageView) findViewById(R.id.iv_map_search);
		tvTypeShow=(TextView) findViewById(R.id.map_textChange_group);
		ivPosition=(ImageView) findViewById(R.id.iv_map_position);
		ivMess=(ImageView) findViewById(R.id.iv_map_mess);
		ivMess.setOnClickListener(this);
		ivPosition.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
		setTextTypeBackGroudn();
		mapView = (MapView) findViewById(R.id.map_home_mapView);
		listLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.map_home_listview);
		// Only pulling from the end triggers a refresh, which onPullUpToRefresh turns into loading
		// the next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(this);
		// Lets the sliding panel pass drags to the list so the list can scroll inside it.
		listLayout.setScrollableView(listView);
		tvListHead = (Button) findViewById(R.id.tv_home_listHead);
		rlToPLyout = (RelativeLayout) findViewById(R.id.rl_miaotu_header);

		// Heights can only be measured after layout. The listener removes itself so it runs once,
		// and the row click and header click handlers are only attached inside it.
		tvListHead.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						tvListHead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						hideBtnHeight = tvListHead.getHeight();
						defaultHeight =  activity.getWindowHeight()/2-hideBtnHeight*2;
						listView.setOnItemClickListener(MapActivity.this);
						listLayout.setPanelHeight(defaultHeight);
						tvListHead.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// When expanded, slides the panel back down; otherwise toggles the
								// collapsed height between defaultHeight and hideBtnHeight, and
								// does nothing if the height is neither.
								if(isExpanded){
									listLayout.smoothSlideTo(0f,1f);
								}else{
									if(listLayout.getPanelHeight()==defaultHeight){
										listLayout.setPanelHeight(hideBtnHeight);
									}
                                    else if(listLayout.getPanelHeight()==hideBtnHeight){
                                        listLayout.setPanelHeight(defaultHeight);
                                    }
								}
							}
						});
					}
				});



		// Starts with no items; each loaded page pushes `users` through setItems.
		adapter = new LocationUserAdapter(activity,null);

		listView.setAdapter(adapter);

		listLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				if(panel.getHeight()==defaultHeight){
					offset = slideOffset;
				}
			}

			@Override
			public void onPanelExpanded(View panel) {
				// Expanding resets the collapsed height to defaultHeight and switches the header
				// to grey text on the shown background.
				maxPanleHeight = panel.getHeight();
				listLayout.setPanelHeight(defaultHeight);
				isExpanded=true;
				tvListHead.setText("您附近有" + userCount + "位人脉推荐");
				tvListHead.setTextColor(Color.parseColor("#9B9B9B"));
				tvListHead.setBackgroundResource(R.drawable.bg_map_listhead_show);
			}


			@Override
			public void onPanelCollapsed(View panel) {
				// The header style follows the collapsed height in use: white text on the hide
				// background at hideBtnHeight, grey text on the shown background at defaultHeight.
				isExpanded=false;
				if(hideBtnHeight == listLayout.getPanelHeight()){
					tvListHead.setText("您附近有" + userCount + "位人脉推荐");
					tvListHead.setTextColor(Color.WHITE);
					tvListHead.setBackgroundResource(R.drawable.bg_map_listheader_hide);
				}else if(defaultHeight == listLayout.getPanelHeight()){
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
		// The MapView must get onCreate before initMap reads its map.
		mapView.onCreate(savedInstanceState);
		initMap();
	}

	private void setlistFocusable(boolean isCanScroll) {
		listView.setFocusable(isCanScroll);
		listView.setFocusableInTouchMode(isCanScroll);
	}

	/**
	 * True while a page request is in flight. Calls made meanwhile are dropped, not queued, so a
	 * location fix or search arriving mid-load starts no new request.
	 */
	private boolean isGetLatlng=false;
	private final int GET_DATE_PAGERNUM = 25; //每页请求的个数
	/**
	 * isLoadMore false replaces the list and true appends to it. The callback advances the page on
	 * the `location` field, and every shown caller passes that same object.
	 */
	private void getLatLngByCompanyList(boolean isLoadMore,final LocationMdel location) {

		if(!isGetLatlng){
			isGetLatlng =true;
			UserCtl.getInstance().selectUserList(location, new ResponseObjectListener() {
				@Override
				public void onSuccess(Object object) {
					processCompanyList((CompanyListMdel) object);
				}

				@Override
				public void onFailure(ErrorMdel error) {
					isGetLatlng = false;
					pullToRefreshListView.onRefreshComplete();
				}

				public void processCompanyList(CompanyListMdel allCompanyList) {
					if (allCompanyList != null) {
						// A fresh load clears the users and resets paging first. The increment
						// below then leaves page 1, so the first pull-up asks for page 1 and moves
						// to 2.
						if(!isLoadMore){
							users.clear();
							MapActivity.this.location.setNum(GET_DATE_PAGERNUM);
							MapActivity.this.location.setPage(0);
							userCount =0;
						}
						userCount = allCompanyList.getCount();
						if(ValidateHelper.isNotEmptyCollection(allCompanyList.getNearCompanyList())){
							users.addAll(allCompanyList.getNearCompanyList());
							// Markers are redrawn for the whole accumulated list, not only the new
							// page, because addMarkersToMap destroys the existing ones first.
							addMarkersToMap(users);
						}
						if(userCount >0){
							tvListHead.setText("您附近有" + userCount + "位人脉推荐");
						}else{
							tvListHead.setText("您附近有0个用户");
						}
						adapter.setItems(users);
						// The page only advances when a body came back, so after a null body or a
						// failure the next pull asks for the same page again.
						MapActivity.this.location.setPage(MapActivity.this.location.getPage() + 1);
					}else{
						tvListHead.setText("您附近有0个用户");
					}
					// Releases the request guard and stops the pull spinner; onFailure does the
					// same.
					isGetLatlng = false;
					pullToRefreshListView.onRefreshComplete();
				}
			});
		}

	}

	/**
	 * Destroys the current markers, then requests one for each user whose latitude and longitude
	 * are both positive and who has a head image path. Users without an image get no marker. The
	 * index is passed so the finished marker can be attached to users[i]. initMap calls it with
	 * null, which only clears.
	 */
	private void addMarkersToMap(ArrayList<User> users) {
		//清除标注
		clearMarker();

		if (ValidateHelper.isNotEmptyCollection(users)) {
			for (int i = 0; i < users.size(); i++) {
				User user = users.get(i);
				if (user != null) {
					Address accountCompanyAddress = user.getAddressInfo();
					if (accountCompanyAddress != null) {
						double lat = accountCompanyAddress.getLatitude();
						double log = accountCompanyAddress.getLongitude();
						if (lat > 0 && log > 0) {
							LatLng lan = new LatLng(lat, log);
							String coverPath = user.getHeed_image_url();
							String imagePath = "";
							if(ValidateHelper.isNotEmptyString(coverPath)){

								// The image URL is the server base path, then the stored path,
								// then the "@!header" suffix.
								imagePath = UserCtl.getUrlPath() + coverPath + "@!header";
								addMarker(imagePath,user,lan,i);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Glide loads the avatar asynchronously. When the bitmap arrives it is cut round, merged onto
	 * the marker background, and added as a marker carrying the user as its object. Markers
	 * therefore appear in arrival order, not in list order.
	 */
	private synchronized void addMarker(String imagePath,final User user,final LatLng lan,final int position) {
		View headImageView = activity.getLayoutInflater().inflate(R.layout.mark_head_imageview, null);
		SimpleDraweeView ivHeadMarkImage = (SimpleDraweeView) headImageView.findViewById(R.id.iv_head_mark_image);
		final Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_map_marker);
		Glide.with(getApplication()).load(imagePath).asBitmap().centerCrop().into(new BitmapImageViewTarget(ivHeadMarkImage) {
			@Override
			protected void setResource(Bitmap loadedImage) {
				if (loadedImage != null) {
					RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(MapActivity.this.getResources(),loadedImage);
					roundedBitmapDrawable.setCircular(true);
					if(roundedBitmapDrawable!=null){
						Bitmap roundBmp = ImageUtils.toRoundBitmap(roundedBitmapDrawable.getBitmap());
						Bitmap mergerBitmap = ImageUtils.mergeBitmap(maskBitmap, roundBmp);
						if (mergerBitmap != null) {
							StringBuffer sb = new StringBuffer();
							Address accountCompanyAddress = user.getAddressInfo();
							String companyName = ValidateHelper.isNotEmptyString(user.getNickname())?user.getNickname():"";
							String companyAddress = user.getAddress();
							Marker marker = null;
							// Anchor 0.5/0.5 centres the icon on the user's coordinate; the title
							// is the nickname and the snippet the address.
							MarkerOptions options = new MarkerOptions().anchor(0.5f,0.5f).position(lan)
									.title(companyName + "").snippet(companyAddress + "")
									.icon(BitmapDescriptorFactory.fromBitmap(mergerBitmap)).draggable(true)
									.period(20);
							marker = aMap.addMarker(options);
							markers.add(marker);
							marker.setObject(user);
							// The list may have shrunk, for example through a fresh load, before
							// the image arrived, so the index is checked against the current size.
							if(users.size()> position){
								users.get(position).setMarker(marker);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {

		// The map and its UI settings are fetched only once.
		if (aMap == null) {

			aMap = mapView.getMap();
			mUiSettings=aMap.getUiSettings();//实例化UiSettings类

		}
		addMarkersToMap(null);//添加标注

		aMap.setLocationSource(this);// 设置定位监听
		setMapListeren();
		geocoderSearch = new GeocodeSearch(getApplicationContext());
		geocoderSearch.setOnGeocodeSearchListener(this);
		aMap.setMyLocationRotateAngle(180);
		mUiSettings.setCompassEnabled(true);  //设置指南针是否显示
		mUiSettings.setScaleControlsEnabled(true);//设置比例尺是否可用
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
		mUiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		mUiSettings.setScaleControlsEnabled(true);//控制比例尺控件是否显示
		mUiSettings.setZoomControlsEnabled(false);//控制缩放按钮是否显示
		// Location starts after the location source and listeners are registered above.
		initLocation();
		setUserLocationImg();

		// Starts two levels below the maximum zoom.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel()- 2));
	}


	public void setMapListeren() {
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);//设置信息窗口内容点击事件
		aMap.setInfoWindowAdapter(this);//设置信息窗口显示样式及事件
	}
	/**
	 * 设置定位的小蓝点
	 * */
	private void setUserLocationImg() {
		if (myLocationStyle == null) {
			myLocationStyle = new MyLocationStyle();// 初始化定位样式
		}

		//定位图标
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_mylocation));

		// Transparent stroke and fill with zero width leave only the icon, so no accuracy circle
		// is drawn.
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
		//精度地图圈宽度
		myLocationStyle.strokeWidth(0);
		aMap.setMapType(AMap.MAP_TYPE_NORMAL);
		aMap.setMyLocationStyle(myLocationStyle);

	}

	private void clearMarker() {
		Iterator<Marker> item=markers.iterator();
		while (item.hasNext()){
			Marker marker =item.next();
			marker.hideInfoWindow();
			marker.destroy();
		}
	}

	private void initLocation() {
		// A client that is already running is stopped before being replaced.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stopLocation();
		}
		//初始化定位
		mLocationClient = new AMapLocationClient(this);
		//设置定位回调监听
		mLocationClient.setLocationListener(this);
		//初始化AMapLocationClientOption对象
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置是否gps优先
		mLocationOption.setGpsFirst(true);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(1000000000);

		//是否单次定位 设置为false 是持续定位
		mLocationOption.setOnceLocation(false);
		mLocationOption.setWifiActiveScan(true);
		// Address data is requested because onLocationChanged reads the city, and
		// setUserCurrentAddress the province, district and street, from each fix.
		mLocationOption.setNeedAddress(true);

		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();

	}
	/**
	 * 定位回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// On success the fix is forwarded to the map to draw the location dot. Coordinates, page 0
		// and the city without its suffix character are written into the query, the address is
		// saved app-wide, and a fresh load starts. Every successful fix reloads unless a request
		// is still in flight.
		if (onLocationChangedListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				// 显示系统小蓝点
				onLocationChangedListener.onLocationChanged(amapLocation);
				location.setLatitude(amapLocation.getLatitude());
				location.setLongitude(amapLocation.getLongitude());
				location.setPage(0);
				location.setCity(amapLocation.getCity().replace("市", ""));
				setUserCurrentAddress(amapLocation);
				tvCity.setText(amapLocation.getCity().replace("市", ""));
				getLatLngByCompanyList(false,location);
			}else {
				activity.showToast("定位失败,您是否没有打开定位功能？");
			}
		}
	}

	/**
	 * 保存用户定位的当前地址
	 *
	 * @param amapLocation
	 */
	private void setUserCurrentAddress(AMapLocation amapLocation) {
		// Copies only non-empty text fields and positive coordinates into an Address stored
		// app-wide. The navigation button, the position button and onGeocodeSearched read it back.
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
		MiaoTuAppcation.getInstance();
		MiaoTuAppcation.setAddress(address);
	}
	
	
	/**
	 * Fills the reused info-window view for the marker's user. The name (the marker title, which
	 * addMarker set to the nickname) shows only when the nickname is non-empty. Tapping the user
	 * area opens PersonActivity with the user, after clearing the user's marker reference.
	 */
	private void setInfoWindows(final Marker marker ,final View view){
		
		tvCompanyAddress=(TextView) view.findViewById(R.id.tv_infowindow_company_address);
		llCompanyLayout=(LinearLayout) view.findViewById(R.id.ll_infowindow_company_Layout);

		tvCompanyName = (TextView) view.findViewById(R.id.tv_infowindow_company_name);
		ibNavigation = (ImageButton) view.findViewById(R.id.tv_infowindow_navigation);
		String cName="";
		String address="";
		if (marker != null) {
			final User user = (User) marker.getObject();
			if (user != null) {
				if (user.getAddressInfo() != null) {
					cName =  ValidateHelper.isNotEmptyString(user.getNickname())?marker.getTitle():"";
					address = user.getAddress() != null ? user.getAddress() : "";
				} else {
					cName = "";
					address = "";
				}
				llCompanyLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						user.setMarker(null);
						bundle.putSerializable("toperson",user);
						activity.startActivityByClass(PersonActivity.class, bundle);
					}
				});
			}
		}
		tvCompanyName.setText(cName);
		address.indexOf("省");
		tvCompanyAddress.setText(address);
		ibNavigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigation needs the saved device address as its start point.
				if (MiaoTuAppcation.getAddress() == null) {
					activity.showToast("您是否没有打开定位？");
				} else {
					double longitude = MiaoTuAppcation.getAddress().getLongitude();
					double latitude = MiaoTuAppcation.getAddress().getLatitude();
					User user = (User) marker.getObject();
					if ( user != null ) {
						String companyName = user.getNickname();
						Address accountCompanyAddress = user.getAddressInfo();
						if(accountCompanyAddress != null){
							double latitude1 = accountCompanyAddress.getLatitude();
							double longitude1 = accountCompanyAddress.getLongitude();
							// Two map apps are checked by package name: if both are installed the
							// user picks one in a dialog, if only one is installed it is launched,
							// and if neither is, a hint is shown.
							if(activity.isInstallByread("com.baidu.BaiduMap") && activity.isInstallByread("com.autonavi.minimap")){
								activity.showAlertDialog(latitude,longitude,latitude1,longitude1,companyName);
							}else if(activity.isInstallByread("com.baidu.BaiduMap")){
								activity.gpsBaidu(latitude, longitude, latitude1, longitude1, companyName);
							}else if(activity.isInstallByread("com.autonavi.minimap")){
								activity.gpsGaode(latitude, longitude, latitude1, longitude1, companyName);
							}else{
								activity.showHintLoading("请先安装地图软件",false);
							}
						}
					}
				}
			}
		});
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {

	}


	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
	}

	/**
	 * Returning a view here replaces the whole default window; getInfoContents builds the same
	 * reused view.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		if(infoWindow==null){
			infoWindow = activity.getLayoutInflater().inflate(R.layout.map_infowindows, null);
		}
		setInfoWindows(marker, infoWindow);
		return infoWindow;
	}

	@Override
	public View getInfoContents(Marker marker) {
		if(infoWindow==null){
			infoWindow = activity.getLayoutInflater().inflate(R.layout.map_infowindows, null);
		}
		setInfoWindows(marker, infoWindow);
		return infoWindow;
	}


	/**
	 * Moves the clicked marker's user to the front of the list. For [A,B,C] with B's marker, i=1
	 * gives [B,A,C] and the loop goes on with C at i=2, so no user is visited twice. Returning
	 * false keeps the map's default marker behaviour.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		for (int i = 0; i <users.size() ; i++) {
			if(marker.equals(users.get(i).getMarker())){
				User user= users.get(i);
				users.remove(i);
				users.add(0,user);
				adapter.setItems(users);
			}
		}
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	/**
	 * The map calls this once the location layer is enabled; fixes are only forwarded after it.
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		this.onLocationChangedListener = onLocationChangedListener;

	}

	@Override
	public void deactivate() {
	}

	@Override
	public void onResume() {
		// MapView needs each lifecycle call forwarded to it.
		mapView.onResume();
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// The location client is stopped and released before the map view is destroyed.
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mapView.onDestroy();
	}


	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Only the first result of a successful geocode is used; other codes and empty lists do
		// nothing.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				if(address!=null){
					// Coordinates come from the saved device address, not from the geocoded point,
					// so the query stays centred on the device.
					if (MiaoTuAppcation.getAddress() != null) {
						location.setLatitude(MiaoTuAppcation.getAddress().getLatitude());
						location.setLongitude(MiaoTuAppcation.getAddress().getLongitude());
					}
					location.setCompany_name("");
					// Fills either city or province with its suffix removed and clears the other,
					// then moves the camera to the geocoded point at zoom 10 and reloads from page
					// 1.
					if(isCity){
						location.setProvince("");
						location.setCity(address.getCity().replace("市", ""));
					}else{
						location.setCity("");
						location.setProvince(address.getProvince().replace("省", ""));
					}
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							AMapUtil.convertToLatLng(address.getLatLonPoint()), 10));
					getLatLngByCompanyList(false, location);
				}
			}
		}

	}

	/**
	 * 通过名字获取经纬度
	 */
	public void getLatlon(String name, final String cityName) {
		// An empty second argument leaves the geocode unrestricted by city; the result arrives in
		// onGeocodeSearched.
		GeocodeQuery query = new GeocodeQuery(name, "");//name表示地址，第二个参数表示查询城市
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步查询
	}

	/**
	 * 逆地理编码
	 *
	 * @param latLonPoint
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		// Reverse geocodes within a 200 m radius, in the AMap coordinate system.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200f,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The search screen gets the current types and query, and its reply is handled as result
		// code 1006.
		if (id == R.id.iv_map_search) {//搜索公司/城市/人脉

			intent = new Intent(MapActivity.this, SearchActivity.class);
			intent.putIntegerArrayListExtra("SearchTypeId",intTypeId);
			intent.putExtra("SearchLocation",location);
			startActivityForResult(intent, 1006);

		} else if (id == R.id.tv_map_change_city) {
			intent = new Intent(this, CityOptionActivity.class);
			startActivityForResult(intent, 1005);

		} else if (id == R.id.ll_map_left) {//返回
			this.finish();

		} else if (id == R.id.iv_map_mess) {//站内消息消息
			// Opening messages needs both a network connection and a login.
			if(MethordUtil.isNetworkConnected(activity)){
				if(activity.isCheckLogin()){
					activity.startActivityByClass(MessageActivity.class);
				}
			}else{
				activity.showToast("网络连接失败，请检查网络");
			}

		} else if (id == R.id.iv_map_position) {
            // Does nothing until a device address is saved or while either coordinate is zero;
            // otherwise zooms to it at level 15.
            if(MiaoTuAppcation.getAddress()==null){
                return;
            }
            Address address=MiaoTuAppcation.getAddress();
            if(address.getLatitude()!=0&&address.getLongitude()!=0){
                LatLonPoint point=new LatLonPoint(address.getLatitude(),address.getLongitude());
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(point), 15));
            }


		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries extras clears the users before the result code is checked.
		if (data != null) {
			Bundle bundle=data.getExtras();
			if(bundle!=null){
				users.clear();
				// The branch is chosen by resultCode, not requestCode.
				switch (resultCode){
					case 1005://城市
						String selectCity=bundle.getString("selectCity");
						String selectProvice= bundle.getString("selectProvice");
						if(ValidateHelper.isNotEmptyString(selectCity)){
							tvCity.setText(selectCity.replace("市", ""));
							location.setPage(0);
							String cityBol=selectCity.replace("市","");
							// These four names are province-level cities, so their geocode result
							// is filtered by province.
							if(cityBol.equals("北京")||cityBol.equals("天津")||cityBol.equals("上海")||cityBol.equals("重庆")){
								isCity=false;
							}else{
								isCity=true;
							}
							getLatlon(selectCity, "");
						}
						// When a province comes back too, it overrides the label and isCity and
						// starts a second geocode. The all-provinces choice geocodes the saved
						// device province instead.
						if(ValidateHelper.isNotEmptyString(selectProvice)){
							tvCity.setText(selectProvice);
							isCity=false;
							location.setPage(0);
							if (selectProvice.equals("全部") && MiaoTuAppcation.getAddress() != null) {
								getLatlon(MiaoTuAppcation.getAddress().getProvince(), "");
							} else {
								getLatlon(selectProvice, "");
							}

						}
						break;

					case  1006://搜索
						// A company search moves the camera to the returned point at zoom 15; both
						// branches clear the company name.
						if(bundle.getBoolean("isCompany",false)){//当前为搜索公司
							double cLat = bundle.getDouble("lat");
							double cLon = bundle.getDouble("log");
							LatLonPoint cllp=new LatLonPoint(cLat,cLon);
							aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(cllp), 15));
                            String companyN = bundle.getString("cname");
                            location.setCompany_name("");
						}else {
                            location.setCompany_name("");
                        }
						// The returned types and user id replace those in the query, company city
						// and province are cleared, and a fresh load starts before the label is
						// refreshed.
						intTypeId = bundle.getIntegerArrayList("SearchTypeId");
						userId=bundle.getInt("cid",0);
						location.setItype_List(intTypeId);
						location.setPage(0);
						location.setUser_id(userId);
						location.setCompany_city("");
						location.setCompany_province("");
						YLog.E("location map",location+"");
						getLatLngByCompanyList(false,location);
				 		setTextTypeBackGroudn();
						break;
				}
			}
		}
	}

	private void setTextTypeBackGroudn() {
		// The first type id picks the background; 5 and any other value use the group style.
		switch (intTypeId.get(0)){

			case 0://综合
				tvTypeShow.setBackgroundResource(R.drawable.search_editimage_group);
				break;

			case 1://苗木类
				tvTypeShow.setBackgroundResource(R.drawable.search_editimage_miaomu);
				break;

			case 2://绿化景观
				tvTypeShow.setBackgroundResource(R.drawable.search_editimage_jingguan);
				break;

			case 3://工程施工
				tvTypeShow.setBackgroundResource(R.drawable.search_editimage_shigong);
				break;

			case 4://设计院林 园建设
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
		// Row positions count one leading row, so row 1 maps to users[0].
		if(position-1<users.size()){
			User user = users.get(position-1);
			if(user!=null){
				Address accountCompanyAddress = user.getAddressInfo();
				if (accountCompanyAddress != null) {
					double lat = accountCompanyAddress.getLatitude();
					double log = accountCompanyAddress.getLongitude();
					if (lat > 0 && log > 0) {
						// An expanded panel is first slid down through the header button so the
						// map is visible; then the map zooms to 18 and opens the marker's window
						// if its image has loaded.
						if(isExpanded){
							tvListHead.performClick();
						}
						LatLonPoint point = new LatLonPoint(lat,log);
						aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(point), 18));
						if(user.getMarker()!=null){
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

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Appends the next page using the page number advanced by the previous success.
		getLatLngByCompanyList(true, location);
	}
}
