/*
 * Presents four identity-document kinds as swipeable cards, lets the user photograph the chosen
 * kind, and hands the photo on for confirmation. initViewpager builds the pager from four card
 * views that are inflated once and kept in authenViews. The adapter re-attaches those same views,
 * and initItem fills each card and stores its check-mark ImageView as the view's tag. Page changes
 * update currentPosition and the caption, and scroll states toggle the current card's check mark
 * through that tag. The upload button opens the photo picker, onPhotoDone starts the confirm
 * screen with currentPosition as the type, and onActivityResult passes its result back to this
 * screen's caller.
 */
package com.widget.miaotu.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.album.PhotoDoneListener;
import com.widget.miaotu.model.AuthenticationInfo;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.dialog.AuthenDialogHelper;

import java.util.ArrayList;

public class AuthenticationActivity extends BaseActivity implements OnClickListener, PhotoDoneListener {
	private ViewPager viewpager_authen;
	private int viewPagerWidth;
	/**
	 * Card height is card width divided by this ratio, so cards are slightly wider than tall.
	 */
	private float scaleW = 1.0716981F;
	/**
	 * Prebuilt card views indexed by page position; imageViews and types use the same 0 to 3
	 * indexing, so all three arrays must keep the length that getCount returns.
	 */
	private View authenViews[] = new View[4];
	private Integer imageViews[] = new Integer[]{R.drawable.img_work_card, R.drawable.img_business_card,R.drawable.img_business_license,R.drawable.img_proof_service};
	private String types[] = new String[]{"工牌","名片","营业执照", "在职证明"};
	private TextView tv_authen_choose,authen_upload_photo;
	/**
	 * Index of the selected card, starting at 0 because the pager opens on the first page; it is
	 * sent to the confirm screen as "type".
	 */
	private int currentPosition = 0 ;
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton();
		setTopicName("身份认证");
		setBaseContentView(R.layout.act_authentication_layout);
		initView();
	}

	private void initView() {
		viewpager_authen = (ViewPager) findViewById(R.id.viewpager_authen);
		initViewpager();
		
		tv_authen_choose = (TextView) findViewById(R.id.tv_authen_choose);
		authen_upload_photo = (TextView) findViewById(R.id.authen_upload_photo);
		authen_upload_photo.setOnClickListener(this);
		
	}

	@SuppressWarnings("deprecation")
	private void initViewpager() {
		viewpager_authen.setPageMargin(MethordUtil.dp2px(this, 15));
		// A limit of 4 with only 4 pages keeps every card attached, so cards are not destroyed and
		// rebuilt while swiping.
		viewpager_authen.setOffscreenPageLimit(4);
		// Example: on a 1080px-wide screen where dp2px(this, 90) returns 270, the width is 810px
		// and the height is (int)(810 / 1.0716981) = 755px.
		viewPagerWidth = MethordUtil.getScreenWidthPixels(this) - MethordUtil.dp2px(this, 90);
		android.widget.RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(viewPagerWidth, (int) (viewPagerWidth / scaleW));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		viewpager_authen.setLayoutParams(params);
		for (int i = 0; i < authenViews.length; i++) {
			View authenView = View.inflate(this, R.layout.authen_item_layout, null);
			// Each card gets the pager's own size, so one card fills one page.
			authenView.setLayoutParams(new ViewGroup.LayoutParams(viewPagerWidth, (int) ((viewPagerWidth / scaleW))));
			authenViews[i] = authenView;
		}
		viewpager_authen.setAdapter(pagerAdapter);
		viewpager_authen.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				YLog.E("onPageSelected", "" + position);
				// position indexes types directly, so page 2 shows "(您选择提交营业执照)".
				tv_authen_choose.setText("(您选择提交"+types[position]+")");
			}


			@Override
			public void onPageScrollStateChanged(int state) {
				YLog.E("state = "+state);
				// The check mark of the current page is only shown while the pager is idle
				if(state == ViewPager.SCROLL_STATE_IDLE){
					// Dragging hides the mark on the old card, onPageSelected then moves
					// currentPosition, and idle shows the mark on the new card, so the card left
					// behind stays unmarked.
					refreshView(authenViews[currentPosition], currentPosition);
				}else{
					((ImageView)authenViews[currentPosition].getTag()).setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Relies on initItem having run for this card, because that is where the check-mark view is
	 * stored as the tag.
	 */
	private void refreshView(View view,int position){
		((ImageView)view.getTag()).setVisibility(View.VISIBLE);
	};

	private PagerAdapter pagerAdapter = new PagerAdapter()
	{

		@Override
		public int getCount()
		{
			return 4;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(ViewGroup container,
				final int position)
		{
			// The same view object is reused for a position on every instantiation, so it is
			// detached from any parent it still has, since a view can have only one parent.
			View page = AuthenticationActivity.this.authenViews[position];
			ViewGroup oldParent = (ViewGroup) page.getParent();
			if (oldParent != null)
				oldParent.removeView(page);
			container.addView(page);
			// initItem runs again on each reuse, which resets the image, the label and the tag.
			initItem(page, position);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object)
		{
			// POSITION_NONE makes the pager treat every page as changed when the data set is
			// reported changed, so pages are instantiated again.
			return PagerAdapter.POSITION_NONE;
		}
	};

	private void initItem(View view,final int position)
	{
		ImageView iv_choose = (ImageView) view.findViewById(R.id.iv_choose);
		ImageView iv_work_card = (ImageView) view.findViewById(R.id.iv_work_card);
		TextView authen_konw = (TextView) view.findViewById(R.id.authen_konw);
		TextView tv_item_type = (TextView) view.findViewById(R.id.tv_item_type);
		
		// Only the first card gets its check mark here, matching the starting value of
		// currentPosition; other cards get theirs from refreshView.
		if(position == 0){
			iv_choose.setVisibility(View.VISIBLE);
		}
		view.setTag(iv_choose);
		
		iv_work_card.setImageResource(imageViews[position]);
		tv_item_type.setText(types[position]);
		
		authen_konw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog receives a 1-based index, so the first card passes 1.
				AuthenDialogHelper.getInstance().show(AuthenticationActivity.this,position + 1);
			}
		});
	}
	
	private ArrayList<Picture> imgs = new ArrayList<Picture>();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.authen_upload_photo) {
			// Passing this as the listener makes the chosen photos arrive in onPhotoDone; imgs is
			// handed to the picker and emptied in onDestroy.
			showTakePhoto(1, false, true, true, false,imgs, this);
		}
	}
	
	@Override
	public void onPhotoDone(ArrayList<Picture> picList) {
		// Only the first picture is used.
		Picture picture = picList.get(0);
		if(picture != null){
			Intent intent = new Intent(AuthenticationActivity.this,AuthenConfirmActivity.class);
			intent.putExtra("picture", picture);
			intent.putExtra("type", currentPosition);
			// Request code 11 is the code that onActivityResult checks for.
			startActivityForResult(intent, 11);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if((resultCode == Activity.RESULT_OK) && requestCode == 11){
			if(requestCode == 11 && data != null){
				// The confirm screen's AuthenticationInfo is copied into the intent that started
				// this activity and returned with result code 169; a cancelled or data-less result
				// keeps the user on this screen.
				AuthenticationInfo info = (AuthenticationInfo) data.getSerializableExtra("authenticationinfo");
				YLog.E("INFO vvv", ""+info);
				Intent intent = getIntent();
				intent.putExtra("authenticationinfo", info);
				setResult(169, intent);
				finish();
			}
		}
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		imgs.clear();
	}
}
