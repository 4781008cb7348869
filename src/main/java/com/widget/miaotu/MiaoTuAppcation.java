/*
 * Application subclass that sets up the app's shared services when the process starts. It stores
 * itself as the singleton, then initializes config, image pipelines, each feature controller,
 * parameter stores, crash reporting, maps, the shop SDK and the image loader. It also holds
 * process-wide static state for activities: a strong list of open activities, a weak map of named
 * activities, and the current address. A handler tied to the main looper moves work from any
 * thread onto the UI thread.
 */
package com.widget.miaotu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.miaotu.workframe.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pgyersdk.crash.PgyCrashManager;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.ChatHxCtl;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.GoodsCtl;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.ConfigHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.YLog;
import com.youzan.sdk.YouzanSDK;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MiaoTuAppcation extends Application {
	
	/**
	 * Holds activities registered through addActivity until removeActivity is called, so callers
	 * must pair the two or finished activities stay referenced here.
	 */
	public static List<Activity> activities = new LinkedList<Activity>();
	
	/**
	 * Weak references let a named activity be garbage collected while still registered, though its
	 * map entry itself stays.
	 */
	private static Map<String, WeakReference<Activity>> namedActivities = new HashMap<>();
	public static Address address;
	private static MiaoTuAppcation instance;
	
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whatever thread calls
	 * runOnMainThread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	public static MiaoTuAppcation getInstance(){
		if(instance==null){
			instance = new MiaoTuAppcation();
		}
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that getInstance, called during the rest of startup, returns this running
		// object instead of building a new one.
		instance=this;
		
		ConfigHelper.init(this);
		Fresco.initialize(this);
		UserCtl.getInstance(this);
		ProductCtl.getInstance(this);
		TopicCtl.getInstance(this);
		ActivityCtl.getInstance(this);
		InformationCtl.getInstance(this);
		CompanyCtl.getInstance(this);
		RecruitCtl.getInstance(this);
		QuestionCtl.getInstance(this);
		SeedingCtl.getInstance(this);
		ChatHxCtl.getInstance(this);
		GoodsCtl.getInstance(this);
		SystemParams.init(this);
		UserParams.init(this);
		MultiDex.install(this);
		
		PgyCrashManager.register(this);//蒲公英注册
		// 在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
	    SDKInitializer.initialize(this);

	    YLog.E(this.getPackageName()+"    "+getResources().getString(R.string.app_name));
	    initImageLoader();
		//初始化有赞
	    YouzanSDK.init(this,"YOUR_YOUZAN_CLIENT_ID");
	    	
	}
	
	/**
	 * Sets global image defaults: disk caching on, and a placeholder drawable while loading. The
	 * memory cache is an LRU capped at 2*1024*1024 = 2,097,152 bytes, keeping one size per URL.
	 * The disk cache sits in the app cache directory with no size limit.
	 */
	private void initImageLoader(){
    	DisplayImageOptions options = new DisplayImageOptions.Builder()
    	.resetViewBeforeLoading(false)//显示前是否重置view
    	.cacheOnDisk(true)//是否缓存在磁盘中
		.showImageOnLoading(R.drawable.default_image)//加载图片等待时显示的图片
		.build(); 
		File cacheDir = StorageUtils.getCacheDirectory(MiaoTuAppcation.this, true);//获取应用的cache目录
		ImageLoaderConfiguration config = new ImageLoaderConfiguration
		.Builder(MiaoTuAppcation.this)
		.denyCacheImageMultipleSizesInMemory()//同一个url拒绝缓存多个size
		.memoryCache(new LruMemoryCache(2*1024*1024))//设置缓存策略  最大容量
		.memoryCacheSize(2*1024*1024)//最大缓存为2M
		.diskCache(new UnlimitedDiskCache(cacheDir))
		.defaultDisplayImageOptions(options)//设置默认的options
		.imageDownloader(new BaseImageDownloader(MiaoTuAppcation.this, 5 * 1000, 30 * 1000))//读超时时间为30s
		.build();//初始化config
		ImageLoader.getInstance().init(config);//全局初始化此配置
	}
	@Override
	protected void attachBaseContext(Context base) {
		// MultiDex must be installed here, before onCreate runs, so classes in secondary dex files
		// can load during startup.
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Calls finish on each non-null listed activity; any exception in the loop is printed and ends
	 * it, leaving the remaining activities unfinished.
	 */
	public void finishAllActivities() {
		try {
			for (Activity activity : activities) {
				if (activity != null) {
					activity.finish();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void putActivity(Activity activity, String name) {
		// Reusing a name replaces the earlier entry, so only the latest activity under that name
		// is tracked.
		namedActivities.put(name, new WeakReference<Activity>(activity));
	}

	// 结束所有已登记的Activity，与传入的name无关
	public static void finishNamedActivities(String name) {
		for (String key : namedActivities.keySet()) {
			// get() returns null once the activity has been collected, hence the null check.
			Activity activity = namedActivities.get(key).get();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	public static Address getAddress() {
		return address;
	}

	public static void setAddress(Address address) {
		MiaoTuAppcation.address = address;
	}
	
	private static com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	/**
	 * Lazily caches the library singleton, which is usable only after initImageLoader has run in
	 * onCreate.
	 */
	public static com.nostra13.universalimageloader.core.ImageLoader getImageLoader(){
		if(imageLoader == null){
			imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		}
		return imageLoader;
	}

	public void runOnMainThread(Runnable runnable){
		handler.post(runnable);
	}
	
}
