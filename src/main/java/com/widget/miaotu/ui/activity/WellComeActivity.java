/*
 * Runs the launch splash screen: it animates the logo and then either shows a three-page
 * first-launch guide or moves on to HomeActivity, through an optional startup ad. A stored ad
 * model is read from WelComeShareUtils, then refreshed by an init request whose result is saved
 * and loaded into the ad view through the handler. A "count" preference picks the path: 0 sets up
 * the guide pager, and any other value hides it. Handler message 11 opens HomeActivity and
 * finishes this screen. The ad path posts it with a 2000 ms delay, and tapping the ad or
 * destroying the activity removes it.
 */
package com.widget.miaotu.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InitializationMdel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.views.Splash1Layout;
import com.widget.miaotu.util.WelComeShareUtils;

import java.util.ArrayList;
import java.util.List;

public class WellComeActivity extends BaseActivity{

	 	private ViewPager viewPager;
	    private RadioGroup radioGroup;
	    
		private SharedPreferences preferences; 
	    private List<Fragment> list;	
	    /**
	     * Stays null until a stored ad or an init response supplies one; it is sent as the
	     * "welcomead" extra when the ad is tapped.
	     */
	    private ActivityListModel aDModel = null;	    
	    private WelComeShareUtils mWelComeShareUtils;
	    /**
	     * An empty value means there is no ad. init() and the end of the logo animation check it
	     * to decide between showing the ad and going straight home.
	     */
	    private String startImage = "";
	    
	    private ImageView iv_logo,iv_ad;
	    
	    private View logo_begin,logo_after;
	    private RelativeLayout rl_bg;
	    private TextView tv_appname,tv_version,tv_des;
	    
	    /**
	     * Filled once by the layout listener in init(); only the x value [0] is read, as the swipe
	     * threshold in onPageScrolled.
	     */
	    private int[] locationLogo = new int[2];
	    
	    /**
	     * Handler message codes. Code 11, used as a literal, means go to HomeActivity.
	     */
	    private final int SETURL = 22;
	    private final int JUMPAD = 33;
	    
	    /**
	     * Each what value is one step: SETURL loads startImage into iv_ad, JUMPAD shows the ad and
	     * starts the home countdown, and 11 opens HomeActivity and finishes.
	     */
	    Handler mHandler = new Handler() {
	        public void handleMessage(Message msg) {
	        switch (msg.what) {
	            case SETURL:
	            	Glide.with(getApplicationContext()).load(startImage).into(iv_ad);
	            	break;
	            case 11: // 进入主页
	                Intent intent = new Intent(WellComeActivity.this,HomeActivity.class);
	                startActivity(intent);
	                finish();
	                break;
	            case JUMPAD:
	            	YLog.E("jump");
	            	iv_ad.setVisibility(View.VISIBLE);
	            	iv_ad.setClickable(true);
	            	iv_ad.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							iv_ad.setClickable(false);
							// Drops the pending delayed 11 so that the timer cannot start a second
							// HomeActivity after the tap has already opened one.
							mHandler.removeMessages(11);
			                Intent intent = new Intent(WellComeActivity.this,HomeActivity.class);
			                intent.putExtra("welcomead", aDModel);
			                startActivity(intent);
							finish();
						}
					});	        		         		          		
	            	// If the ad is not tapped, home opens automatically 2000 ms after it appears.
	            	mHandler.sendEmptyMessageDelayed(11, 2000);
	            	break;
	            default:
	                break;
	        }
	        
	    }
	    };
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			mIsShowStatusBar = false;
			super.onCreate(savedInstanceState);			
			setContentView(R.layout.act_main1);

			mWelComeShareUtils = new WelComeShareUtils(this);
			// The stored ad is loaded first so that init() can show it at once; a later init
			// response may replace it.
			if (mWelComeShareUtils.getAdModel() != null) {
			    aDModel = mWelComeShareUtils.getAdModel();
			    startImage = mWelComeShareUtils.getStartImage();

			}
			
			initAd();
			
			init();
		}
		
		/**
		 * Sends the init request with the logged-in user's stored address, or an empty Address,
		 * stamped with the user id when a user model exists.
		 */
		private void initAd(){
			Address address = new Address();
	        if (UserCtl.getInstance().isLogin()) {
	            User user = UserCtl.getInstance().getUserModel();
	            if (user != null) {
	                if (user.getAddressInfo() != null) {
	                    address = user.getAddressInfo();
	                }

	                address.setUser_id(user.getUser_id());
	            }
	        }
	        
	        // On success, a non-null startup image replaces aDModel and startImage, is saved for
	        // the next launch and is posted as SETURL. A null model leaves the current ad
	        // untouched.
	        UserCtl.getInstance().getInitInfo(address,new ResponseObjectListener() {
	            @Override
	            public void onSuccess(Object object) {
	                InitializationMdel mres = (InitializationMdel)object;
	                handleInitialization(mres);
	            }

	            public void handleInitialization(InitializationMdel mres) {
	                ActivityListModel model = mres.getStartupImage();
	                if (null != model) {
	                    aDModel = model;
	                    startImage = model.getActivities_pic();
	                    mWelComeShareUtils.saveAdModel(aDModel);
	                    mHandler.sendEmptyMessage(SETURL);
	                }
	            }

	            @Override
	            public void onFailure(ErrorMdel error) {
	            	String.valueOf(error);
	            }

	        });
			
		}
		
		public void init() {			
			rl_bg = (RelativeLayout)findViewById(R.id.rl_bg);
	        viewPager = (ViewPager) findViewById(R.id.viewPager);
	        logo_begin = findViewById(R.id.logo_begin);
	        logo_after = findViewById(R.id.logo_after);
	        logo_after.setVisibility(View.INVISIBLE);
	        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
	        radioGroup.setVisibility(View.INVISIBLE);	        
	        // Removed after its first call, so the logo's screen position is captured once, after
	        // the first layout pass.
	        logo_begin.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
	            @Override  
	            public void onGlobalLayout() {	                
	            	logo_begin.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	            	logo_begin.getLocationOnScreen(locationLogo);
	            }  
	        });
	        iv_logo = (ImageView)findViewById(R.id.iv_logo);
	        tv_appname = (TextView)findViewById(R.id.tv_appname);
	        tv_version = (TextView)findViewById(R.id.tv_version);
	        Glide.with(this).load(Integer.valueOf(R.drawable.gif_loading));
			// If reading the version name fails, the trace is printed and the version text keeps
			// its layout value.
			try {
				tv_version.setText(YocavaHelper.getVersionName(this));
			} catch (Exception e) {
				e.printStackTrace();
			} 
			tv_des = (TextView)findViewById(R.id.tv_des);
			// The description string depends on the package name; any other package keeps the text
			// from the layout.
			if(getPackageName().equals("com.widget.yiliang")){
				tv_des.setText(getResources().getString(R.string.share_y_title));
			}else if(getPackageName().equals("com.widget.mitaotu")){
				tv_des.setText(getResources().getString(R.string.share_title));
			}
	        iv_ad = (ImageView)findViewById(R.id.iv_ad);
	        // Only a stored image is posted here; a fresh one from initAd posts SETURL itself.
	        if (!"".equals(startImage)) {
	            mHandler.sendEmptyMessage(SETURL);
	        }
	        preferences = getSharedPreferences("count", MODE_PRIVATE);
	        int count = preferences.getInt("count", 0);//是否是第一次启动，0表示第一次，1表示不是第一次
            
	        // First launch: the counter is saved as 1 before the guide is built, so later launches
	        // take the else branch, hide the pager and end in the ad or home.
	        if (count == 0) {
	            SharedPreferences.Editor editor = preferences.edit();
	            //存入数据
	            editor.putInt("count", ++count);
	            //提交修改
	            editor.commit();
                initView(); 
    	        starAnimation(true);
	        }else if (count != 0) {
	        	viewPager.setVisibility(View.GONE);
	        	starAnimation(false);
	        }
		}
		/**
		 * Waits for the decor view's layout so that both logo views have real screen positions,
		 * then removes the listener so the animation starts only once. Below JELLY_BEAN the older
		 * removal method is used.
		 */
		private void starAnimation(final boolean firstStart){
			getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
	            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	            @Override  
	            public void onGlobalLayout() {  
	                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {  
	                    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
	                } else {  
	                	getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
	                }	                
	                logo_after.getLocationOnScreen(location_logo_after);
					logo_begin.getLocationOnScreen(location_logo_begin);
					// Moves logo_begin until its vertical centre meets logo_after's. For example,
					// logo_after at y=300 with height 100 has its centre at 350, and logo_begin at
					// y=800 with height 200 has its centre at 900, so it travels from 0 to -550,
					// upwards.
					ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(logo_begin, "translationY", 0,location_logo_after[1] + logo_after.getHeight() / 2
                            - (location_logo_begin[1] + logo_begin.getHeight() / 2));
					objectAnimator.setDuration(800);
					ObjectAnimator alpha = ObjectAnimator.ofFloat(logo_begin, "alpha", 0.3f,1f);
					alpha.setDuration(200);
					ObjectAnimator alpha1 = ObjectAnimator.ofFloat(logo_begin, "alpha", 1f,0f);
					alpha1.setDuration(800);
					AnimatorSet set = new AnimatorSet();
					// alpha fades the logo from 0.3 to 1 over 200 ms. The move and the 800 ms
					// fade-out start together once both the 500 ms delay and that fade-in have
					// finished, so at about 500 ms, and they end near 1300 ms.
					set.play(objectAnimator).after(500).after(alpha).with(alpha1);
					set.start();
					set.addListener(new Animator.AnimatorListener() {
						
						@Override
						public void onAnimationStart(Animator arg0) {
						}
						
						@Override
						public void onAnimationRepeat(Animator arg0) {
						}
						
						@Override
						public void onAnimationEnd(Animator arg0) {
							// On first start the guide pager and its indicator are revealed.
							// Otherwise the moving logo is hidden, the white style is applied, and
							// the handler goes to the ad if startImage is non-empty, or else
							// straight home.
							if(firstStart){
								radioGroup.setVisibility(View.VISIBLE);
								viewPager.setVisibility(View.VISIBLE);
							}else{
								logo_begin.setVisibility(View.GONE);
								AniFinish(true);
								YLog.E("startImage = "+startImage);
								if (ValidateHelper.isNotEmptyString(startImage)) {
									mHandler.sendEmptyMessage(JUMPAD);
								} else {
									mHandler.sendEmptyMessage(11);
								}
							}
								
						}
						
						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
	            }  
	        });  
			
		}
		/**
		 * true applies the white logo and light a6e1df text with the version_text1_bg background;
		 * false restores the regular logo and main colours.
		 */
		private void AniFinish(boolean isWhite){
			if(isWhite){
				iv_logo.setImageResource(R.drawable.miaotu_logo_white);
				tv_appname.setTextColor(getResources().getColorStateList(R.color.text_color_a6e1df));
				tv_version.setTextColor(getResources().getColorStateList(R.color.text_color_a6e1df));
				tv_version.setBackgroundResource(R.drawable.version_text1_bg);
				tv_des.setTextColor(getResources().getColorStateList(R.color.text_color_a6e1df));
			}else{
				iv_logo.setImageResource(R.drawable.miaotu_logo);
				tv_appname.setTextColor(getResources().getColorStateList(R.color.main_bg));
				tv_version.setTextColor(getResources().getColorStateList(R.color.main_bg));
				tv_version.setBackgroundResource(R.drawable.version_text_bg);
				tv_des.setTextColor(getResources().getColorStateList(R.color.logistics_title_txt));
			}
		}
	    /**
	     * Filled inside the decor layout listener just before the translation distance is
	     * computed.
	     */
	    private int[] location_logo_after = new int[2];
	    private int[] location_logo_begin = new int[2];
	   
	    /**
	     * Builds the three guide fragments before setAdapter, because the adapter reads list. An
	     * offscreen limit of 2 keeps all three pages attached while swiping.
	     */
	    public void initView() {
	        //准备显示的view,转成list
	        list = new ArrayList<Fragment>();
	        list.add(new Splash1Layout(1));
	        list.add(new Splash1Layout(2));
	        list.add(new Splash1Layout(3));
	        viewPager.setAdapter(fragmentPagerAdapter);
	        viewPager.setOffscreenPageLimit(2);
	        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	            @Override
	            public void onPageScrollStateChanged(int i) {

	            }

	            @Override
	            public void onPageScrolled(int i, float v, int i1) {
	                // i is the left page, v the offset from 0 to 1 and i1 the offset in pixels.
	                // From page 0 to 1 the first two fragments are scaled. From page 1 to 2 rl_bg
	                // fades in with alpha v, and the logo style flips once i1 passes the logo's x.
	                // With the logo at x=400, i1=300 gives the regular style and i1=500 gives the
	                // white one.
	                if (i == 0) {                	
	                    ((Splash1Layout)list.get(0)).scaleFirst(v);
	                    ((Splash1Layout)list.get(1)).scaleSecondIn(v);
	                } else if (i == 1) {
	                	rl_bg.setVisibility(View.VISIBLE);
	                	rl_bg.setAlpha(v);	               
	                    ((Splash1Layout)list.get(1)).scaleSecondOut(v);
	                    ((Splash1Layout)list.get(2)).scaleThirdIn(v);
	                    if(i1 < locationLogo[0]){
	                    	AniFinish(false);
	                    }else{
	                    	AniFinish(true);
	                    }
	                }
	                
	            }

	            @Override
	            public void onPageSelected(int i) {
	                // Keeps the indicator dot in step with the selected page; unexpected positions
	                // fall back to the first dot.
	                switch (i) {
	                    case 0:
	                        radioGroup.check(R.id.rbt_1);
	                        break;
	                    case 1:
	                
	                        radioGroup.check(R.id.rbt_2);
	                        break;
	                    case 2:
	                        radioGroup.check(R.id.rbt_3);
	                        break;
	                    default:
	                        radioGroup.check(R.id.rbt_1);
	                        break;
	                }

	            }
	        });
	        radioGroup.check(R.id.rbt_1);	        
	    }
	    

	    /**
	     * Created with the activity but only read after initView has filled list, so getItem and
	     * getCount always see the three guide fragments.
	     */
	    FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
	        
	        @Override
	        public Fragment getItem(int position) {
	            //Fragment实例
	            return list.get(position);
	        }

	        @Override
	        public int getCount() {
	            return list.size();
	        }
	    };

	@Override
	public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
	protected void onDestroy() {
		// Drops a pending home message so that HomeActivity is not started after this screen is
		// destroyed.
		mHandler.removeMessages(11);
		super.onDestroy();
	}
}
