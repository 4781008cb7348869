package com.widget.miaotu.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ConversationListFragment;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.ui.activity.MessageActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.views.BadgeView;
import com.widget.miaotu.ui.views.GuideTipManager;
import com.widget.miaotu.ui.views.NavRadioButton;

import java.util.Arrays;
import java.util.List;

public class SquareFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	private BaseActivity activity;
	private View view;
	private ViewPager  viewPager;
	private List<String> listTitle=Arrays.asList("话题", "人脉");
	private TopicThemeFragment topicThemeFragment;
	private ContactsFragment contactsFragment;
	private RadioGroup radioGroup;
	private NavRadioButton radioTopic;
	private NavRadioButton radiocontacts;
	private TextView tvMessage;
	private BadgeView badgeView;
	private ConversationListFragment messageFragment;
	
	@SuppressLint("ValidFragment")
	public SquareFragment(){
		
	}


	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	
	@Override
	public void onResume(){
		super.onResume();
		GuideTipManager.getInstance().show(SquareFragment.class.getName(),getContext(), radiocontacts);
	}
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_home_square;
	}
	
	
	@Override
	public void initViews(View view) {
		
		if(mSavedInstanceState != null){
			
			topicThemeFragment=new TopicThemeFragment();
			messageFragment=new ConversationListFragment();
			contactsFragment=new ContactsFragment();
		}
		
		this.view=view;
		radioGroup = (RadioGroup) this.view.findViewById(R.id.rg_square_gropu);
		radioTopic = (NavRadioButton) this.view.findViewById(R.id.rb_square_topic);
		tvMessage = (TextView) this.view.findViewById(R.id.tv_square_message);
		radiocontacts = (NavRadioButton) this.view.findViewById(R.id.rb_square_contacts);
		viewPager = (ViewPager)this.view.findViewById(R.id.vp_viewPager_square);
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter( new  SquarePagerAdapter(getChildFragmentManager()) );
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
	}

	@Override
	public void addListener() {
		radioGroup.setOnCheckedChangeListener(this);
		tvMessage.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}
	
	public void setTopicClick(){
		if(radioTopic != null){
			radioTopic.performClick();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}


	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			radioTopic.setChecked(true);
			break;
		case 1:
			radiocontacts.setChecked(true);
			break;

		default:
			break;
		}
		
	}



	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
	

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tv_square_message){
			// 消息页面
			if(badgeView != null){
				badgeView.hide();
			}
			activity.startActivityByClass(MessageActivity.class);
		}
	}
	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == R.id.rb_square_topic){
			viewPager.setCurrentItem(0);
		}else if(checkedId == R.id.rb_square_contacts){
			viewPager.setCurrentItem(2);
		}
	}
	
	

	public void onSquareActivityResult(int requestCode, int resultCode, Intent data){
		if(data != null){
			Bundle bundle = data.getExtras();
			if(bundle != null){
				switch (resultCode) {
				case 191:{
					TopicModel topicModel = (TopicModel)bundle.getSerializable("procontenttoedit");
					if(topicModel == null){
						break;
					}
				}break;
				
				
				default:
					break;
				}
			}
		}
	}
	
	public void setNotReadMessage(int notReadcount, boolean ischange) {
		if(null!=tvMessage){
			setBadgeView(tvMessage, notReadcount);
		}
		if(null!=messageFragment){
			messageFragment.RefreshMessage();
		}

	}
	
	/**
	 * 设置气泡数量
	 * @param v
	 * @param num
	 */
	public void setBadgeView(View v, int num){
		if(badgeView == null){
			badgeView = new BadgeView(getContext(), v);
			badgeView.setTextSize(8);
			badgeView.setBadgePosition(2);
			badgeView.setBadgeBackgroundColor(Color.parseColor("#E87975"));
		}
		if(num > 0){
			badgeView.setText(num+"");
			badgeView.show();
		}else {
			badgeView.hide();
		}
	}
	
	class SquarePagerAdapter extends FragmentStatePagerAdapter{

		public SquarePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return listTitle.get(position);
		}
		
		@Override
		public int getCount() {
			return listTitle.size();
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle=new Bundle();
			switch (position) {
			case 0:
				if(topicThemeFragment == null){
					topicThemeFragment = new TopicThemeFragment();
				}
				return topicThemeFragment;
				
			case 1:
				if(contactsFragment == null){
					contactsFragment = new ContactsFragment();
				}
				return contactsFragment;
				
			default:
				return null;
			}
		}
		
	}
	
	
}
