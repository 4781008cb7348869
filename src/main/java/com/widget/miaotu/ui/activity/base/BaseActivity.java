/*
 * Provides the shared screen frame and helpers that the app's activities extend. onCreate
 * registers the activity with MiaoTuAppcation, installs the act_base layout and binds the root
 * content area, title bar and error panel; subclasses then add their own layout into rlRoot
 * through setBaseContentView and set up title buttons as needed. Title widgets are looked up on
 * first use and cached in fields, so the setters can be called in any order after onCreate.
 * Loading state moves between showError, a guarded reload that calls onReLoadData, and
 * showContentView. Other helpers cover login checks, push-token binding, daily sign-in, chat
 * launch, map navigation and account conflict or removal dialogs, with mHandler carrying
 * float-button and conflict-dialog work onto the activity's thread.
 */
package com.widget.miaotu.ui.activity.base;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.util.EMLog;
import com.miaotu.workframe.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.SignModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseLogintListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.NetUtils;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.utils.YocavaHelper;
import com.widget.miaotu.ui.utils.permission.PermissionActionStore;
import com.widget.miaotu.ui.views.ConflictDialog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.MapGpsDialog;
import com.widget.miaotu.ui.views.LoginPopup;
import com.widget.miaotu.ui.views.pulltorefresh.PullToRefreshListView;
import com.widget.miaotu.ui.views.ContinueStatePopupWindow;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;

/**
 * 基类,公共方法必须放这里
 * @param <T>
 */
public class BaseActivity<T> extends BasicActivity
{
	/**
	 * btnBottom, btnLeft, btnRight and tvTopic stay null until a setter first looks them up, while
	 * rlRoot and rlTop are bound in initViews.
	 */
	public Button btnBottom;
	public TextView btnLeft;
	public TextView btnRight;
	public RelativeLayout rlRoot;
	public LinearLayout rlTop;
	public TextView tvTopic;
	private TextView tv_no_data_tips;
	private View ll_error_refresh;

	public final int LOGINBACK = 1234;

	private ImageButton floatBtn;

	//刷新
	private boolean isReloadEnd = true;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// The activity is added to the application's activity list here and removed again in
		// onDestroy.
		MiaoTuAppcation.addActivity( this );
		setContentView( R.layout.act_base );
		// permissionActionStore is created before initViews runs, so an overriding initViews can
		// already use it.
		permissionActionStore = new PermissionActionStore( this );
		// initViews has to follow setContentView because its findViewById lookups need act_base
		// inflated; before that they return null.
		initViews();
	}
	
	
	/**
	 * 初始化view
	 */
	protected void initViews() {
		rlRoot = (RelativeLayout) findViewById( R.id.rl_root_base );
		rlTop = (LinearLayout) findViewById( R.id.ll_root_title_base );
		ll_error_refresh = findViewById( R.id.ll_error_refresh );
		tv_no_data_tips = (TextView) findViewById( R.id.tv_no_data_tips );
		// Tapping the error panel goes through reloadLoadingData rather than calling onReLoadData
		// directly, so repeated taps during a reload are ignored.
		ll_error_refresh.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				reloadLoadingData();
			}
		} );
	}
	
	
	/**
	 * isReloadEnd acts as a single-flight guard: it is cleared here and set back to true only by
	 * showContentView or showError, so a subclass's onReLoadData must end in one of those or every
	 * later tap is ignored.
	 */
	private void reloadLoadingData() {
		if( isReloadEnd ) {
			isReloadEnd = false;
			showLoading("" );
			onReLoadData();
		}
	}
	
	
	/**
	 * 重新加载
	 */
	protected void onReLoadData() {
	}
	
	
	/**
	 * 显示正常的界面
	 */
	public void showContentView() {
		// Returns from the error state to the content area; the visibility checks avoid redundant
		// setVisibility calls, and resetting isReloadEnd re-arms the reload tap.
		if( ll_error_refresh.getVisibility() != View.GONE )
			ll_error_refresh.setVisibility( View.GONE );
		if( rlRoot.getVisibility() != View.VISIBLE )
			rlRoot.setVisibility( View.VISIBLE );
		isReloadEnd = true;
	}
	
	
	/**
	 * 显示错误界面,点击重新加载
	 */
	public void showError() {
		// The text depends on NetUtils.isConnected: with a connection the failure is put down to a
		// weak network, without one the user is asked to check the connection.
		if( NetUtils.isConnected( this ) )
			tv_no_data_tips.setText( "您的网络不给力\n请点击重新加载吧" );
		else
			tv_no_data_tips.setText( "网络请求失败\n请检查您的网络重新加载吧" );
		// Error panel and content area are kept mutually exclusive: showing one hides the other.
		if( ll_error_refresh.getVisibility() != View.VISIBLE )
			ll_error_refresh.setVisibility( View.VISIBLE );
		if( rlRoot.getVisibility() != View.GONE )
			rlRoot.setVisibility( View.GONE );
		isReloadEnd = true;
	}
	
	
	
	/**
	 * 获取内容区域的高度
	 * @return
	 */
	public int getRootBaseHeight() {
		// getHeight is the measured height, so this returns 0 before the first layout pass as well
		// as when rlRoot is unset.
		if( rlRoot != null )
			return rlRoot.getHeight();
		else
			return 0;
	}
	
	
	public void showBaseTitleBar() {
		rlTop.setVisibility(View.VISIBLE);
	}

	public int getTitleHeight()
	{
		// Reads the declared layout height rather than the measured one; if the layout uses
		// match_parent or wrap_content the result is that negative constant.
		if (rlTop != null)
			return rlTop.getLayoutParams().height;
		else
			return 0;
	}

	public View getTitleLayout() {
		return rlTop;
	}

	/**
	 * btnLeft is assigned only by the left-button setters, so one of them has to have run before
	 * this is called.
	 */
	public void setLeftBtnVisibility(int visibility){
		btnLeft.setVisibility( visibility );
	}


	/** 回退到前一个activity */
	public void setBackButton()
	{
		// Delegates with an empty label and no drawable, which shows the default back icon.
		setBackButton("", null);
	}

	/**
	 * 设置后退按钮
	 * @param lable
	 */
	public void setBackButton(String lable)
	{
		setBackButton(lable, null);
	}
	public void setBackButton(Drawable drawable)
	{
		setBackButton(null, drawable);
	}

	/**
	 * The label takes precedence: a non-empty label is shown as text and the drawable is ignored;
	 * otherwise the given drawable, or the default back icon when it is null, is placed to the
	 * left. For example, a label of Back together with an icon shows only the text.
	 */
	public void setBackButton(String lable, Drawable drawable) {
		if (btnLeft == null){
			btnLeft = (TextView) findViewById( R.id.tv_left_title );
		}
		if( ValidateHelper.isNotEmptyString(lable) ){
			btnLeft.setText(lable);
		}
		else{
			if(drawable == null)
				btnLeft.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable( R.drawable.ic_back_style2), null, null, null);
			else btnLeft.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
		btnLeft.setVisibility( View.VISIBLE );
		btnLeft.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// While isHintShow is set the tap does nothing, matching onBackPressed; otherwise
				// the keyboard is hidden before finishing.
				if (!isHintShow) {
					hideKeyBorad();
					finish();
				}
			}
		} );
	}
	
	private RadioGroup rgGroup;
	private RadioButton leftRadio;
	private RadioButton rightRadio;
	
	/**
	 * A non-zero bgDrable is drawn as a left compound icon, not as a background, while zero clears
	 * the background. Resource failures are logged and the button is still shown.
	 */
	public void setRightShareButton(View.OnClickListener click,int bgDrable) {
		if (btnRight == null) {
			btnRight = (TextView) findViewById(R.id.tv_right_title);
		}
		if (btnRight != null) {
			try {
				if (bgDrable != 0)
					btnRight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(bgDrable),null,null,null);
				else
					btnRight.setBackgroundDrawable(null);
			} catch (Exception e) {
				YLog.E("设置右边按钮背景出错!");
			}
			if (click != null)
				btnRight.setOnClickListener(click);
			btnRight.setVisibility(View.VISIBLE);
		}
	}

	private ImageButton imagebutton_right;
	/**
	 * The image button is cached after the first lookup; a null listener keeps whatever listener
	 * it already had.
	 */
	public void setRightButton( int img, View.OnClickListener click)
	{
		if( imagebutton_right == null )
			imagebutton_right = (ImageButton) findViewById( R.id.imagebutton_right );
		if( imagebutton_right != null )
		{
			imagebutton_right.setImageResource(img);
			if( click != null )
				imagebutton_right.setOnClickListener( click );
			imagebutton_right.setVisibility( View.VISIBLE );
		}
	}

	/**
	 * A null listener leaves the button untouched. Otherwise setBackButton first installs the
	 * default icon and finish listener, and the given listener then replaces that listener.
	 */
	public void setBackButton( View.OnClickListener click)
	{
		if( click != null )
		{
			setBackButton("",null);
			btnLeft.setOnClickListener( click );
		}

	}


	private Button button;

	/**
	 * Prefixing with an empty string turns a null label into the text null instead of failing.
	 */
	public void setBtnBottom( String lable, View.OnClickListener click)
	{
		if (btnBottom == null)
			btnBottom = (Button) findViewById(R.id.btn_root_bottom);
		btnBottom.setVisibility(View.VISIBLE);
		if (click != null)
			btnBottom.setOnClickListener(click);
		btnBottom.setText("" + lable);
	}

	public void hideBtnBottom()
	{
		if( btnBottom != null )
			btnBottom.setVisibility( View.GONE );
	}

	public void setFloatButton( final ListView listView )
	{
		setFloatButton( listView, null );
	}

	/**
	 * The float button starts hidden and reappears only when scrolling stops with the first
	 * visible position at 2 or more; touch scrolls and flings hide it and the optional bottom
	 * button. Tapping it smooth-scrolls to position 1. The bottom button is kept in a shared
	 * field, so a later call with a non-null button replaces the one earlier listeners act on.
	 */
	public void setFloatButton( final ListView listView, Button mbutton )
	{
		if( floatBtn == null )
			floatBtn = (ImageButton) findViewById( R.id.btn_root_float_btn );
		if( mbutton != null )
			button = mbutton;
		floatBtn.setVisibility( View.GONE );
		floatBtn.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				if( listView != null )
					listView.smoothScrollToPosition( 1 );
			}
		} );
		//监听手指动作
		listView.setOnScrollListener( new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged( AbsListView view, int scrollState )
			{
				switch( scrollState )
				{
					case SCROLL_STATE_FLING: //惯性滚动
						if( button != null )
							button.setVisibility( View.GONE );
						if( listView != null )
							floatBtn.setVisibility( View.GONE );
						break;
					case SCROLL_STATE_IDLE: //滚动停止
						if( button != null )
							button.setVisibility( View.VISIBLE );
						// The bottom button returns on every stop, but the float button only once
						// at least two rows are scrolled past; below that it stays hidden from the
						// previous scroll.
						if( listView != null && listView.getFirstVisiblePosition() >= 2 )
							floatBtn.setVisibility( View.VISIBLE );
						break;
					case SCROLL_STATE_TOUCH_SCROLL: //手指触摸滚动
						if( button != null )
							button.setVisibility( View.GONE );
						if( listView != null )
							floatBtn.setVisibility( View.GONE );
						break;
				}
			}

			@Override
			public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
			{

			}
		} );
	}

	/**
	 * Same scroll behaviour for a caller-supplied float button, except that visibility changes are
	 * posted to mHandler and the button becomes INVISIBLE rather than GONE, so it keeps its layout
	 * space. This variant does not hide the button up front.
	 */
	public void setFloatButton( final ListView listView, Button mbutton, final ImageButton floatButton )
	{
		if( mbutton != null )
			button = mbutton;
		floatButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View view )
			{
				if( listView != null )
					listView.smoothScrollToPosition( 1 );
			}
		} );
		//监听手指动作
		listView.setOnScrollListener( new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged( AbsListView view, int scrollState )
			{
				switch( scrollState )
				{
					case SCROLL_STATE_FLING: //惯性滚动
						if( button != null )
							button.setVisibility( View.GONE );
						if( listView != null )
							mHandler.obtainMessage( INVISIBLEFLOATBTN, floatButton ).sendToTarget();
						break;
					case SCROLL_STATE_IDLE: //滚动停止
						if( button != null )
							button.setVisibility( View.VISIBLE );
						if( listView != null && listView.getFirstVisiblePosition() >= 2 )
							mHandler.obtainMessage( VISIBLEFLOATBTN, floatButton ).sendToTarget();
						break;
					case SCROLL_STATE_TOUCH_SCROLL: //手指触摸滚动
						if( button != null )
							button.setVisibility( View.GONE );
						if( listView != null )
							mHandler.obtainMessage( INVISIBLEFLOATBTN, floatButton ).sendToTarget();
						break;
				}
			}

			@Override
			public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
			{

			}
		} );
	}

	/**
	 * Only hides the base float button, and only if it has already been looked up.
	 */
	public void setFloatButton()
	{
		if( floatBtn != null )
			floatBtn.setVisibility( View.GONE );
	}

	/**
	 * Shows the two-option radio group in place of the title text; setTopicName does the reverse.
	 * Empty texts keep the layout's labels and a null listener keeps the current one.
	 */
	public void setTopGroup( String leftText, String rightText, RadioGroup.OnCheckedChangeListener radio )
	{
		if( rgGroup == null )
		{
			rgGroup = (RadioGroup) findViewById( R.id.tv_topic_group );
			leftRadio = (RadioButton) findViewById( R.id.tv_topic_groupbtn1 );
			rightRadio = (RadioButton) findViewById( R.id.tv_topic_groupbtn2 );
		}
		rgGroup.setVisibility( View.VISIBLE );
		if( tvTopic != null )
			tvTopic.setVisibility( View.GONE );

		if( ValidateHelper.isNotEmptyString( leftText ) )
			leftRadio.setText( leftText );
		if( ValidateHelper.isNotEmptyString( rightText ) )
			rightRadio.setText( rightText );
		if( radio != null )
			rgGroup.setOnCheckedChangeListener( radio );
	}

	/**
	 * performClick checks the radio button and fires the group's change listener; nothing happens
	 * before setTopGroup has looked the buttons up.
	 */
	public void clickMessage()
	{
		if( leftRadio != null )
			leftRadio.performClick();
	}

	public void clickNotices()
	{
		if( rightRadio != null )
			rightRadio.performClick();
	}

	/**
	 * The drawable goes to the right of the text. A null listener installs a plain finish which,
	 * unlike setBackButton, does not consult isHintShow.
	 */
	public void setLeftButtonOfRight( String str, int drawable, View.OnClickListener click )
	{
		if( btnLeft == null )
			btnLeft = (TextView) findViewById( R.id.tv_left_title );
		btnLeft.setVisibility( View.VISIBLE );
		if( ValidateHelper.isNotEmptyString( str ) )
			btnLeft.setText( str );
		btnLeft.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(drawable),null);
		if( click == null )
		{
			btnLeft.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					finish();
				}
			} );
		}
		else
			btnLeft.setOnClickListener( click );
	}

	/**
	 * Empty or null labels become an empty string; a zero backGroup leaves the current background,
	 * and a bad resource id is logged rather than thrown.
	 */
	public void setLeftButton( String lable, View.OnClickListener click, int backGroup )
	{
		if( btnLeft == null )
			btnLeft = (TextView) findViewById( R.id.tv_left_title );
		if( btnLeft != null )
		{
			btnLeft.setText( ValidateHelper.isEmptyString( lable ) ? "" : lable );
			if( backGroup != 0 )
			{
				try
				{
					btnLeft.setBackgroundResource( backGroup );
				}
				catch( Exception e )
				{
					YLog.E( "设置左边按钮背景出错!" );
				}
			}
			if( click != null )
				btnLeft.setOnClickListener( click );
			btnLeft.setVisibility( View.VISIBLE );
		}
	}
	/**
	 * Unlike setLeftButton, a zero backGroup clears the background.
	 */
	public void setRightButton( String lable, View.OnClickListener click, int backGroup )
	{
		if( btnRight == null )
			btnRight = (TextView) findViewById( R.id.tv_right_title );
		if( btnRight != null )
		{
			btnRight.setText( ValidateHelper.isEmptyString( lable ) ? "" : lable );
			try
			{
				if( backGroup != 0 )
					btnRight.setBackgroundResource( backGroup );
				else
					btnRight.setBackgroundDrawable( null );
			}
			catch( Exception e )
			{
				YLog.E( "设置右边按钮背景出错!" );
			}
			if( click != null )
				btnRight.setOnClickListener( click );
			btnRight.setVisibility( View.VISIBLE );
		}
	}

	public void setRightButtonHide(){
		if(btnRight!=null){
			btnRight.setVisibility( View.GONE );
		}
	}

	/**
	 * A non-empty label first clears the background and then a non-zero backGroup is applied, so
	 * when both are given the background is set. An empty label keeps the existing text. color
	 * goes to setTextColor as a color value, and 0 leaves the text color unchanged.
	 */
	public void setRightButton( String lable, View.OnClickListener click, int backGroup, int color )
	{
		if( btnRight == null )
			btnRight = (TextView) findViewById( R.id.tv_right_title );
		if( btnRight != null )
		{
			if( ValidateHelper.isNotEmptyString( lable ) )
			{
				btnRight.setBackgroundDrawable( null );
				btnRight.setText( lable );
			}
			if( backGroup != 0 )
			{
				try
				{
					btnRight.setBackgroundResource( backGroup );
				}
				catch( Exception e )
				{
					YLog.E( "设置右边按钮背景出错!" );
				}
			}
			if( color != 0 )
			{
				try
				{
					btnRight.setTextColor( color );
				}
				catch( Exception e )
				{
					YLog.E( "设置右边按钮背景出错!" );
				}

			}
			if( click != null )
				btnRight.setOnClickListener( click );
			btnRight.setVisibility( View.VISIBLE );
		}
	}

	public void hideBaseTitleBar()
	{
		rlTop.setVisibility( View.GONE );
	}

	/**
	 * An empty or null name clears the title. The radio group is hidden and the title bar forced
	 * visible, so this also undoes hideBaseTitleBar.
	 */
	public void setTopicName( String name )
	{
		if( tvTopic == null )
			tvTopic = (TextView) findViewById( R.id.tv_topic_title );
		tvTopic.setText( ValidateHelper.isEmptyString( name ) ? "" : name );
		if( rgGroup != null )
			rgGroup.setVisibility( View.GONE );
		rlTop.setVisibility( View.VISIBLE );
		tvTopic.setVisibility( View.VISIBLE );
	}

	public void setTopicName( int id )
	{
		setTopicName( getString( id ) );
	}

	/**
	 * The layout is inflated without a parent and added to rlRoot filling it; inflation or add
	 * failures are logged and the content area stays empty.
	 */
	public void setBaseContentView( int layRes )
	{
		try
		{
			rlRoot.addView( LayoutInflater.from( this ).inflate( layRes, null ),
					new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		}
		catch( Exception e )
		{
			YLog.E( "setBaseContentView layoutRes:" + layRes + " error message:" + e.getMessage() );
		}
	}

	/**
	 * Null params are rejected with a log rather than falling back to full-size params.
	 */
	public void setBaseContentView( int layRes, ViewGroup.LayoutParams params )
	{
		if( params != null )
		{
			try
			{
				rlRoot.addView( LayoutInflater.from( this ).inflate( layRes, null ), params );
			}
			catch( Exception e )
			{
				YLog.E( "setBaseContentView layoutRes:" + layRes + " error message:" + e.getMessage() );
			}
		}
		else
			YLog.E( "setBaseContentView the params is null!" );
	}

	/**
	 * Adds the view with rlRoot's default layout params.
	 */
	public void setBaseContentView( View view )
	{
		if( view != null )
			rlRoot.addView( view );
		else
			YLog.E( "setBaseContentView: the view is null!" );
	}

	/**
	 * The argument goes straight to setBackgroundColor, so it is taken as an ARGB color value.
	 */
	public void setBaseBackground( int resId )
	{
		if( rlRoot != null )
			rlRoot.setBackgroundColor( resId );
	}

	public void setBaseContentView( View view, ViewGroup.LayoutParams params )
	{
		if( view != null && params != null )
			rlRoot.addView( view, params );
		else
			YLog.E( "setBaseContentView: the view or params is null!" );
	}


	/**
	 * Enables or disables the right button; its visibility is not changed.
	 */
	public void setRightButtonVisable( boolean visable )
	{
		if( btnRight != null )
			btnRight.setEnabled( visable );
	}

	@Override
	protected void onDestroy()
	{
		// After the superclass teardown the activity leaves the application's list and its content
		// is swapped for the view_null layout.
		super.onDestroy();
		MiaoTuAppcation.removeActivity( this );
		setContentView(R.layout.view_null);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while isHintShow is true.
		if (!isHintShow)
			super.onBackPressed();
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in without placing the call; an empty
	 * number does nothing.
	 */
	public void openPhoneView( String phoneNumber )
	{
		if( ValidateHelper.isNotEmptyString( phoneNumber ) )
		{
			Intent intent = new Intent();
			intent.setAction( Intent.ACTION_DIAL );
			Uri data = Uri.parse( "tel:" + phoneNumber );
			intent.setData( data );
			startActivity( intent );
		}
	}


	/**
	 * 判断是否已经登录
	 * @return
	 */
	public boolean isCheckLogin(ResponseLogintListener<User> listener) {
		// The listener is not called back; when logged out this delegates with isloginout false,
		// which starts LoginActivity without waiting for a result, and returns false at once.
		boolean isLogin = true;
		if (!UserCtl.getInstance().isLogin()) {
			isLogin = false;
			isCheckLogin(listener, false);
		}
		return isLogin;
	}

	/**
	 * 判断是否已经登录,未登录时跳转登录界面
	 * @return
	 */
	public boolean isCheckLogin(boolean isloginout) {
		// Returns false immediately when logged out, after starting LoginActivity: with isloginout
		// true as a result request with code 160 and isMyself true, otherwise as a plain start
		// with isMyself and isloginout both false.
		boolean isLogin = true;
		if (!UserCtl.getInstance().isLogin()) {
			isLogin = false;
			Intent intent = new Intent(this, LoginActivity.class);
			if (isloginout) {
				intent.putExtra("isMyself", true);
				startActivityForResult(intent, 160);
			}
			else {
				intent.putExtra("isMyself", false);
				intent.putExtra("isloginout", false);
				startActivity(intent);
			}
		}
		return isLogin;
	}

	/**
	 * Same login redirect as isCheckLogin(boolean); the listener is not used.
	 */
	public boolean isCheckLogin(ResponseLogintListener<User> listener, boolean isloginout) {
		boolean isLogin = true;
		if (!UserCtl.getInstance().isLogin()) {
			isLogin = false;
			Intent intent = new Intent(this, LoginActivity.class);
			if (isloginout) {
				intent.putExtra("isMyself", true);
				startActivityForResult(intent, 160);
			}
			else {
				intent.putExtra("isMyself", false);
				intent.putExtra("isloginout", false);
				startActivity(intent);
			}
		}
		return isLogin;
	}



	/**
	 * An empty or null phone opens the login popup anchored to view with the given type and
	 * returns false.
	 */
	public boolean isCheckHasPhone(View view, String phone, int type) {
		boolean isHasPhone = true;
		if (ValidateHelper.isEmptyString(phone)) {
			isHasPhone = false;
			showLoginWindow(view, type);
		}
		return isHasPhone;
	}

	/**
	 * 弹出提示框
	 * @param mResponseListener
	 * @param isloginout         从哪里跳转（是否从个人中心退出）
	 */
	public void showAlertDialog(final ResponseLogintListener<User> mResponseListener,final boolean isloginout){
		// Confirming opens LoginActivity with the same isMyself, isloginout and request code 160
		// choices as isCheckLogin(boolean); cancelling only dismisses.
		ExitDialog.Builder builder = new ExitDialog.Builder(this);
		builder.setMessage("用户未登陆，请登陆后再使用");
		builder.setTitle("是否登陆");
		builder.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
				if (isloginout){
					intent.putExtra("isMyself", true);
					startActivityForResult(intent, 160);
				}
				else
				{
					intent.putExtra("isMyself", false);
					intent.putExtra("isloginout", false);
					startActivity(intent);
				}
				dialog.dismiss();

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public boolean isCheckLogin()
	{
		// Passes a null listener, so a logged-out user is sent to LoginActivity through the
		// non-result branch.
		return isCheckLogin(null);
	}



	/**
	 * One popup cached per activity; whichever showLoginWindow overload creates it fixes its
	 * listener or type, and later calls reuse it unchanged.
	 */
	LoginPopup loginWindow;


	/**
	 * 显示登录界面
	 *
	 */
	private void showLoginWindow(View view, ResponseLogintListener<User> listener)
	{
		if (loginWindow == null)
		{
			loginWindow = new LoginPopup(this, listener );
			loginWindow.initSize();
		}
		loginWindow.showPopup(view, Gravity.NO_GRAVITY);
	}

	private void showLoginWindow(View view,int type){
		if (loginWindow == null)
		{
			loginWindow = new LoginPopup(this,type);
			loginWindow.initSize();
		}
		loginWindow.showPopup(view, Gravity.NO_GRAVITY);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page analytics start here and end in onPause under the same page name.
		MobclickAgent.onPageStart("base"); //统计页面
		MobclickAgent.onResume(this);
		try {

			// Resets the chat notifier if there is one; exceptions from the helper are swallowed
			// so they cannot abort onResume.
			if (DemoHelper.getInstance().getNotifier() != null)
			DemoHelper.getInstance().getNotifier().reset();

		}catch (NullPointerException e){
			e.printStackTrace();
		}catch (Exception e){

		}
		/**
		 * 登陆状态下,并且设备id不为空,未绑定token,进行绑定
		 */
		if (UserCtl.getInstance().isLogin() && (ValidateHelper.isNotEmptyString( UmengRegistrar.getRegistrationId(this))) && !UserParams.getInstance().getBoolean("isBandDeviceToken",false)) {
			// Runs only when logged in, a push registration id exists and the isBandDeviceToken
			// flag is unset; because the flag is set only on success, a failed bind is tried again
			// on the next onResume.
			bandYouMeng();
		}
	}

	/**
	 * Sends the user id and the push registration id as channel id, with device type "3", through
	 * UserCtl. Success stores isBandDeviceToken so onResume stops binding; failure is only logged.
	 */
	public synchronized void bandYouMeng() {
		User user = new User();
		user.setUser_id(UserCtl.getInstance().getUserId());
		user.setChannel_id(UmengRegistrar.getRegistrationId(this));
		  YLog.E("友盟设备id="+UmengRegistrar.getRegistrationId(this));
		user.setDeviceType("3");
		UserCtl.getInstance().bandBaiduChannleId(user, new ResponseListener() {
			@Override
			public void onSuccess() {
				UserParams.getInstance().setBoolean("isBandDeviceToken",true);
				YLog.E("友盟设备id绑定成功");
			}

			@Override
			public void onFailure(ErrorMdel errorModel) {
				YLog.E("百度推送设备id绑定onFailure");
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("base");
		MobclickAgent.onPause(this);
	}

	/**
	 * Message codes for mHandler; VISIBLEFLOATBTN and INVISIBLEFLOATBTN carry the target
	 * ImageButton in msg.obj.
	 */
	private final int VISIBLEFLOATBTN = 8888;
	private final int INVISIBLEFLOATBTN = 1112;
	private final int SHOWCONFLICTDIALOG = 124456;

	/**
	 * Built with the no-argument constructor while the activity is constructed, so messages run on
	 * that thread's looper; the scroll listeners and showConflictDialog post here instead of
	 * touching views directly.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case INVISIBLEFLOATBTN:
					((ImageButton) msg.obj).setVisibility(View.INVISIBLE);
					break;
				case VISIBLEFLOATBTN:
					((ImageButton) msg.obj).setVisibility(View.VISIBLE);
					break;
				case SHOWCONFLICTDIALOG:
					try {
						// isConflictDialogShow stops a second dialog from opening over the first,
						// and both buttons reset it. A BadTokenException, thrown when the
						// activity's window can no longer show a dialog, is caught so the handler
						// keeps working.
						if (!isConflictDialogShow) {
							ConflictDialog.Builder builder = new ConflictDialog.Builder( BaseActivity.this);
							builder.setMessage("您的账号在其他设备登陆，是否重新登陆？");
							builder.setTitle("重新登陆");
							builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Logs out before opening LoginActivity with isloginout true.
									UserCtl.getInstance().loginOut();
									Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
									intent.putExtra("isMyself", false);
									intent.putExtra("isloginout", true);
									startActivity(intent);
									dialog.dismiss();
									isConflictDialogShow = false;
								}
							});
							builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Cancelling clears all stored UserParams values without
									// opening the login screen.
									UserParams.getInstance().clear();
									dialog.dismiss();
									isConflictDialogShow = false;
								}
							});
							builder.create().show();
							isConflictDialogShow = true;
						}
					} catch (WindowManager.BadTokenException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Treats longitude as x and latitude as y, takes the polar radius and angle, perturbs each by
	 * a small sine or cosine term of the coordinate scaled by x_pi, converts back and adds fixed
	 * offsets. Returns latitude first, then longitude, which gpsBaidu relies on.
	 */
	public static double[] bd_encrypt(double gg_lat, double gg_lon)
	{
		double bd_lat;
		double bd_lon;
		double x = gg_lon, y = gg_lat;
		double z = Math.sqrt( x * x + y * y ) + 0.00002 * Math.sin( y * x_pi );
		double theta = Math.atan2( y, x ) + 0.000003 * Math.cos( x * x_pi );
		bd_lon = z * Math.cos( theta ) + 0.0065;
		bd_lat = z * Math.sin( theta ) + 0.006;
		return new double[]{bd_lat, bd_lon};
	}

	/**
	 * pi multiplied by 3000/180, used as the angle factor inside bd_encrypt.
	 */
	private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

	/***
	 * 读取/data/data目录来判断app是否已安装
	 * @param packageName
	 * @return
	 */
	public boolean isInstallByread(String packageName){
		// Only checks that the package's data directory path exists, so the answer depends on
		// whether this app can see that path.
		return new File("/data/data/"+packageName).exists();
	}

	/**
	 * 高德导航
	 * @param slat
	 * @param slon
	 * @param dlat
	 * @param dlon
	 * @param dname
	 */
	public void gpsGaode(double slat,double slon,double dlat,double dlon,String dname){
		// Parsing or launch failures, including no app handling the URI, are caught and printed,
		// so nothing is shown to the user.
		try {
			Intent gaode = Intent.getIntent("androidamap://route?sourceApplication="+getResources().getString(R.string.app_name)+"&slat="+slat+"&slon="+slon+"&sname=所在地&dlat="+dlat+"&dlon="+dlon+"&dname="+dname+"&dev=0&m=0&t=2");
			startActivity(gaode);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}catch (NullPointerException e){
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 百度导航
	 * @param slat
	 * @param slon
	 * @param dlat
	 * @param dlon
	 * @param dname
	 */
	public void gpsBaidu(double slat,double slon,double dlat,double dlon,String dname){
		// Both endpoints are converted with bd_encrypt first; index 0 and 1 are the converted
		// latitude and longitude, in the order the latlng fields expect.
		double[] start = bd_encrypt(slat,slon);
		double[] end = bd_encrypt(dlat,dlon);
		try {
			Intent gaode = Intent.getIntent("intent://map/direction?origin=latlng:"+start[0]+","+start[1]+"|name:所在地&destination=latlng:"+end[0]+","+end[1]+"|name:"+dname+"&mode=driving&region=长沙&src=yourCompanyName|"+getResources().getString(R.string.app_name)+"#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

			startActivity(gaode);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}catch (NullPointerException e){
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 弹出导航选择提示框
	 * @param slat
	 * @param slon
	 * @param dlat
	 * @param dlon
	 * @param dname
	 */
	public void showAlertDialog(final double slat,final double slon,final double dlat,final double dlon,final String dname){
		// Each choice starts its navigation method with the same endpoints and then dismisses the
		// dialog.
		MapGpsDialog.Builder builder = new MapGpsDialog.Builder(this);
		builder.setBaiduClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gpsBaidu(slat,slon,dlat,dlon,dname);
				dialog.dismiss();
			}
		});
		builder.setGaodeClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gpsGaode(slat,slon,dlat,dlon,dname);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}


	ContinueStatePopupWindow signPopWindow;

	/**
	 * The popup is created once and reused; a null anchor skips showing it.
	 */
	private void showSignPopWindow(View view, int continue_day){
		if (signPopWindow == null) {
			signPopWindow = new ContinueStatePopupWindow(this);
		}
		if (view != null) {
			signPopWindow.show(view, continue_day);
		}
	}

	/**
	 * 签到
	 */
	public void userSigin(){
		// Signs in only for a logged-in user and when YocavaHelper.isFisrtLogin accepts the
		// current date, sending the date string from YocavaHelper.getTodayTimeStr.
		if (UserCtl.getInstance().isLogin() && YocavaHelper.isFisrtLogin(new Date())) {
			User user=new User();
			user.setUser_id(UserCtl.getInstance().getUserId());
			user.setSign_date(YocavaHelper.getTodayTimeStr(new Date()));
			UserCtl.getInstance().userSign(user, new ResponseObjectListener() {
				@Override
				public void onSuccess(Object o) {
					SignModel signModel=(SignModel)o;
					// The isFinishing check keeps a late response from showing the popup on a
					// closing activity; failures are ignored.
					if (signModel!=null && !isFinishing()){
						showSignPopWindow(findViewById(R.id.rl_base_layout),signModel.getSing_day());
					}
				}
				
				@Override
				public void onFailure(ErrorMdel errorModel) {
				}
			});
		}
	}
	
	/**
	 * 根据数据量设置列表底部,返回true表示数据已全部加载
	 */
	public boolean setFoolter(ArrayList<T> data,PullToRefreshListView.InternalListView listView){
		// Treats 10 as the page size, so a non-empty list with fewer than 10 items is the last
		// page. For example, 7 items calls onAllDataLoaded and returns true, 10 items calls
		// onMoreDataAvailable and returns false, and an empty or null list returns true.
		boolean isAllLoaded = true;
		if( ValidateHelper.isNotEmptyCollection( data ) )
		{
			if( data.size() < 10 )
			{
				listView.onAllDataLoaded();
			}
			else
			{
				listView.onMoreDataAvailable();
				isAllLoaded = false;
			}
		}
		else
			listView.onAllDataLoaded();
		return isAllLoaded;
	}
	
	
	public void fromHx_ChatRoom(String id, String headImage, String nickName) {
		// Checks run in order and stop at the first hit: missing id or nickname, an id equal to
		// UserCtl's getHuanXinID value, no network, then isCheckLogin, which itself redirects to
		// login. Both head image paths are prefixed with UserCtl.getUrlPath().
		if (ValidateHelper.isEmptyString( id ) ||
				ValidateHelper.isEmptyString( nickName )) {
			showHintLoading( "缺少聊天必要信息", false );
		} else {
			if (UserCtl.getInstance().getHuanXinID().equals( id )) {
				showHintLoading( "不能跟自己聊天", false );
			} else {
				if (!MethordUtil.isNetworkConnected( BaseActivity.this )) {
					showToast( "网络连接失败，请检查网络" );
				} else if (isCheckLogin()) {
					Intent intent = new Intent( BaseActivity.this, ChatActivity.class );
					Bundle bundle = new Bundle();
					bundle.putString( "userId", id );
					bundle.putString( "kToHeadImage", UserCtl.getUrlPath() + headImage );
					bundle.putString( "kToUserID", id );
					bundle.putString( "kToNickName", nickName );
					bundle.putString( "kFromeUserID", UserCtl.getInstance().getHuanXinID() );
					bundle.putString( "kFromeHeadImage", UserCtl.getUrlPath() + UserCtl.getInstance().getUserImage() );
					bundle.putString( "kFromeNickName", UserCtl.getInstance().getUserNickname() );
					intent.putExtras( bundle );
					startActivity( intent );
				}
			}
		}
	}

	/**
	 * accountRemovedBuilder is reused between calls and cleared on confirm; the flags are public
	 * so other code can tell which dialog is up.
	 */
	private AlertDialog.Builder accountRemovedBuilder;
	public boolean isAccountRemovedDialogShow;
	public boolean isConflictDialogShow;
	public boolean isCurrentAccountRemoved = false;

	public void showAccountRemovedDialog() {
		// The flag is set before the isFinishing check, so it stays true even when no dialog
		// appears.
		isAccountRemovedDialogShow = true;
		String title = getResources().getString( R.string.Remove_the_notification );
		if (!BaseActivity.this.isFinishing()) {
			try {
				if (accountRemovedBuilder == null)
					accountRemovedBuilder = new AlertDialog.Builder( BaseActivity.this );
				accountRemovedBuilder.setTitle( title );
				accountRemovedBuilder.setMessage( R.string.em_user_remove );
				accountRemovedBuilder.setPositiveButton( R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which ) {
						dialog.dismiss();

						accountRemovedBuilder = null;
						UserCtl.getInstance().loginOut();
					}
				} );
				// Not cancelable, so the dialog can only be closed by confirming, which logs out.
				accountRemovedBuilder.setCancelable( false );
				accountRemovedBuilder.create().show();
				isCurrentAccountRemoved = true;

			} catch (Exception e) {
				YLog.E( "miaotu", "---------color userRemovedBuilder error" + e.getMessage() );
			}
		} else {

			EMLog.e( "miaotu", "isFinishing" );
		}
	}

	public void showConflictDialog() {
		// Posting to mHandler lets callbacks on other threads call this, since the dialog is then
		// built on the handler's thread.
		mHandler.sendEmptyMessage(SHOWCONFLICTDIALOG);
	}

	protected PermissionActionStore permissionActionStore;

	/**
	 * Every resource lookup through this activity first applies a default Configuration, so
	 * settings such as the system font scale are reset before resources are read; getString and
	 * getDrawable calls above go through this too.
	 */
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config=new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}
}
