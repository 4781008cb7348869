/*
 * Shows two six-page carousels, one of recommended contacts and one of top companies, inside a
 * scroll view that stays hidden until some data is ready. Page views are inflated once in
 * initViews and reused by two PagerAdapters whose getItemPosition makes every page rebind on
 * notifyDataSetChanged, so the screen refreshes by changing contactList or companyList and then
 * notifying. initBefore first fills both lists from cached JSON strings, and initData then
 * replaces them with results from CompanyCtl. A page is filled only when its list holds exactly
 * six entries. Follow toggles, a login result and edits sent back from detail screens all update
 * the lists in place and rebind.
 */
package com.widget.miaotu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.widget.miaotu.model.CompanyListModel;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.QualifyModel;
import com.widget.miaotu.model.RecommentUserInfoQuestMode;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.activity.CompanyCloudContentActivity;
import com.widget.miaotu.ui.activity.CompanyListActivity;
import com.widget.miaotu.ui.activity.ContactsListActivity;
import com.widget.miaotu.ui.activity.HomeActivity;
import com.widget.miaotu.ui.activity.LoginActivity;
import com.widget.miaotu.ui.activity.PersonActivity;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ToastUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.DrawableleftCenterTextView;

import java.util.ArrayList;
import java.util.List;

public class GardenCloudFragment extends BaseFragment {

	/**
	 * Set in onAttach by casting the host to HomeActivity, so attaching this fragment to any other
	 * activity throws a ClassCastException; used for image loading, hints and intents.
	 */
	private BaseActivity activity;
	private View view;
	private TextView tv_more_company, tv_more_contacts;
	private TextView emptyview;
	private ViewPager viewpager_contacts, viewPager_company;
	private LinearLayout ll_garden_company, ll_garden_contact;
	/**
	 * Page last selected in the company pager, kept up to date by its page-change listener.
	 */
	private int currentIndex_company = 0;
	/**
	 * Page last selected in the contacts pager; the previous and next arrows on each contact page
	 * step from this value.
	 */
	private int currentIndex_contacts = 0;
	private ProgressBar progressBar;
	private ScrollView pullScrollView;
	/**
	 * Six contact page views inflated once in initViews and reused for the life of the fragment;
	 * the array length also sets the "n/6" page counter and which page hides its arrows.
	 */
	private View[] ivs_contacts = new View[6];
	/**
	 * Six company page views, built and reused the same way as the contact pages.
	 */
	private View[] ivs_company = new View[6];
	/**
	 * Page width in pixels, set in initViews to the screen width minus 36 dp; the contact
	 * thumbnail size is derived from it.
	 */
	private int viewPagerWidth = 0;
	private int user_id;
	/**
	 * Width-to-height ratio of each page: height = width / scaleW, so a 972 px wide page is (int)
	 * (972 / 0.97971016) = 992 px high, slightly taller than wide.
	 */
	private float scaleW = 0.97971016F;
	private ArrayList<CompanyModel> companyList = new ArrayList<CompanyModel>();
	private ArrayList<ContactMode> contactList = new ArrayList<ContactMode>();
	/**
	 * One request object reused for every contacts call; its user id is reset before each call.
	 */
	private RecommentUserInfoQuestMode requestUserInfoMode = new RecommentUserInfoQuestMode();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (HomeActivity) activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_graden_cloud_main;
	}

	/**
	 * Serves the six company pages from ivs_company instead of creating new views, and always
	 * reports six pages whatever companyList holds.
	 */
	private PagerAdapter company_PagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The page view is taken from the fixed array, so the same object comes back each time
			// the pager asks for this position.
			View view = ivs_company[position];
			// A reused view may still be attached to its last container, and Android throws if a
			// view with a parent is added again, so it is detached first.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

			container.addView(view);
			// Binding happens here rather than once at startup, so every rebuild shows the current
			// list contents.
			refreshCompanyItem(view, position);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page,
			// which is what reruns refreshCompanyItem after the list changes.
			return PagerAdapter.POSITION_NONE;
		}
	};

	/**
	 * Mirrors the company adapter for the contact pages, taking views from ivs_contacts and
	 * binding them with refreshContactItem.
	 */
	private PagerAdapter contacts_PagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = ivs_contacts[position];
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}

			container.addView(view);
			refreshContactItem(view, position);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return PagerAdapter.POSITION_NONE;
		}
	};

	/**
	 * 初始化view
	 * 
	 * @param view
	 */
	@Override
	public void initViews(View view) {
		this.view = view;
		emptyview = (TextView) this.view.findViewById(R.id.emptyview);
		ll_garden_company = (LinearLayout) this.view
				.findViewById(R.id.ll_garden_company);
		ll_garden_contact = (LinearLayout) this.view
				.findViewById(R.id.ll_garden_contact);
		progressBar = (ProgressBar) this.view.findViewById(R.id.progress_bar);
		pullScrollView = (ScrollView) this.view.findViewById(R.id.pullscrollview);
		// The content stays hidden until cached or fetched data arrives; checkDBData and the
		// request callbacks reveal it.
		pullScrollView.setVisibility(View.GONE);
		// 36 dp (18 dp on each side) comes off the screen width; on a 1080 px screen at density 3
		// that gives 1080 - 108 = 972 px.
		viewPagerWidth = MethordUtil.getScreenWidthPixels(getActivity())
				- MethordUtil.dp2px(getActivity(), 18 * 2);
		for (int i = 0; i < ivs_contacts.length; i++) {
			View item = View.inflate(getActivity(),
					R.layout.garden_contacts_item_layout, null);
			// Every page gets the same fixed size as the pager itself, so each page fills the
			// pager's whole width.
			item.setLayoutParams(new ViewGroup.LayoutParams(viewPagerWidth,
					(int) ((float) viewPagerWidth / scaleW)));
			ivs_contacts[i] = item;
		}
		for (int i = 0; i < ivs_company.length; i++) {
			View item = View.inflate(getActivity(),
					R.layout.garden_company_item_layout, null);
			item.setLayoutParams(new ViewGroup.LayoutParams(viewPagerWidth,
					(int) ((float) viewPagerWidth / scaleW)));
			ivs_company[i] = item;
		}
		tv_more_company = (TextView) this.view
				.findViewById(R.id.tv_more_company);
		tv_more_contacts = (TextView) this.view
				.findViewById(R.id.tv_more_contacts);
		viewpager_contacts = (ViewPager) this.view
				.findViewById(R.id.viewpager_contacts);
		viewPager_company = (ViewPager) this.view
				.findViewById(R.id.viewpager_company);
		// A 9 dp gap separates neighbouring pages in both pagers.
		viewpager_contacts.setPageMargin(MethordUtil.dp2px(getActivity(), 9));
		viewPager_company.setPageMargin(MethordUtil.dp2px(getActivity(), 9));
		// A limit of 6 keeps all six pages of each pager instantiated at once, so the reused views
		// are not dropped and recreated while swiping.
		viewpager_contacts.setOffscreenPageLimit(6);
		viewPager_company.setOffscreenPageLimit(6);
		viewpager_contacts.setAdapter(contacts_PagerAdapter);
		viewPager_company.setAdapter(company_PagerAdapter);
		// A single params object sizes both pagers to the page size and centres them horizontally.
		RelativeLayout.LayoutParams params_viewpager = new RelativeLayout.LayoutParams(
				viewPagerWidth, (int) ((float) viewPagerWidth / scaleW));
		params_viewpager.addRule(RelativeLayout.CENTER_HORIZONTAL);
		viewpager_contacts.setLayoutParams(params_viewpager);
		viewPager_company.setLayoutParams(params_viewpager);
	}

	/**
	 * 添加事件
	 */

	@Override
	public void addListener() {
		// Tapping the empty view is the manual retry: it swaps the empty view for the spinner and
		// fetches both lists again.
		emptyview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				emptyview.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				getData();
			}
		});
		viewpager_contacts
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						// Records the selected page so the arrow buttons bound in
						// refreshContactItem know where to move from.
						currentIndex_contacts = position;
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
		viewPager_company
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageSelected(int position) {
						currentIndex_company = position;
					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

		tv_more_contacts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, ContactsListActivity.class));
			}
		});
		tv_more_company.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(activity, CompanyListActivity.class));
			}
		});
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		// Network loading starts here; any cached data has already been shown by checkDBData from
		// initBefore.
		getData();
	}

	@Override
	public void initBefore() {
		super.initBefore();
		// checkDBData uses emptyview, progressBar and pullScrollView, so initViews must have run
		// before this point.
		checkDBData();
	}

	@Override
	protected void onReLoadData() {
		super.onReLoadData();
		// A reload requested through BaseFragment fetches both lists again.
		getData();
	}

	/**
	 * The two requests are independent; each callback shows the content and updates only its own
	 * list, in whatever order the answers arrive.
	 */
	private void getData() {
		getContactInfos();
		getCompanyInfos();
	}

	/**
	 * Reads the last saved contact and company JSON from SystemParams and shows it before any
	 * network answer.
	 */
	private void checkDBData() {

		String contactcloud = SystemParams.getInstance().getString(
				"gardencloudcontact");
		String companycloud = SystemParams.getInstance().getString(
				"gardencloudcompany");

		// Cached data is loaded when both cache strings are non-empty or the device is online;
		// offline with one or both caches empty, only the empty view is shown.
		if ((ValidateHelper.isNotEmptyString(companycloud) && ValidateHelper
				.isNotEmptyString(contactcloud))
				|| NetworkUtils.isConnected(getContext())) {
			// 有数据库的情况下先加载数据库数据
			if (ValidateHelper.isNotEmptyString(contactcloud)) {
				// The contact cache is a JSON array of ContactMode; a failed parse returns null
				// and leaves the current list untouched.
				ArrayList<ContactMode> cachedContacts = (ArrayList<ContactMode>) JSONHelper.jsonToList(contactcloud,
						ContactMode.class);
				if (cachedContacts != null) {
					contactList = cachedContacts;
				}
				// The content is shown as soon as either list has entries; the pager still only
				// fills pages when the list holds six.
				if (contactList != null && contactList.size() > 0) {
					progressBar.setVisibility(View.GONE);
					pullScrollView.setVisibility(View.VISIBLE);
					contacts_PagerAdapter.notifyDataSetChanged();
				}
			}
			if (ValidateHelper.isNotEmptyString(companycloud)) {
				// The company cache is a CompanyListModel wrapping the list, unlike the contact
				// cache, which is a bare array.
				CompanyListModel cachedCompanies = JSONHelper.jsonToObject(companycloud,
						CompanyListModel.class);
				if (cachedCompanies != null && cachedCompanies.getCompanyInfos() != null) {
					companyList = cachedCompanies.getCompanyInfos();
				}
				if (companyList != null && companyList.size() > 0) {
					progressBar.setVisibility(View.GONE);
					pullScrollView.setVisibility(View.VISIBLE);
					company_PagerAdapter.notifyDataSetChanged();
				}
			}

		} else {
			emptyview.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 人脉云
	 */
	public void getContactInfos() {
		
		// The user id is read again on every call, so a call after login sends the new id.
		user_id = UserCtl.getInstance().getUserId();
		requestUserInfoMode.setUser_id(user_id);

		CompanyCtl.getInstance().SelectRecommendUserInfo(requestUserInfoMode,
				new ResponseArrayListener() {

					@Override
					public void onSuccess(ArrayList arrayList) {
						// Any success, even an empty one, hides the spinner and empty view and
						// shows the content.
						showContentView();
						emptyview.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						pullScrollView.setVisibility(View.VISIBLE);
						// An empty or null result keeps the current list, so cached contacts stay
						// on screen rather than being cleared.
						if (ValidateHelper.isNotEmptyCollection(arrayList)) {
							contactList.clear();
							contactList.addAll(arrayList);
							contacts_PagerAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						// A null error shows a network-error toast and the empty view; a non-null
						// error just shows whatever content is already loaded.
						if (error == null) {
							ToastUtil.showLongToast("网络连接错误");
							emptyview.setVisibility(View.VISIBLE);
						} else {
							progressBar.setVisibility(View.GONE);
							pullScrollView.setVisibility(View.VISIBLE);
						}
						stopProgressDialog();
						// The error view from BaseFragment is shown only for a "NotNetwork" error
						// when there are no contacts to show.
						if (error != null && "NotNetwork".equals(error.getErrorContent())
								&& (contactList == null || contactList.isEmpty())) {
							showError();
						}
					}
				});
	}

	/**
	 * 企业云
	 */
	private void getCompanyInfos() {

		CompanyCtl.getInstance().SelectCompanyInfoByTop(
				new ResponseArrayListener() {

					@Override
					public void onSuccess(ArrayList arrayList) {
						showContentView();
						emptyview.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						pullScrollView.setVisibility(View.VISIBLE);
						// As with contacts, only a non-empty answer replaces the company list.
						if (arrayList != null && arrayList.size() > 0) {
							companyList.clear();
							companyList.addAll(arrayList);
							company_PagerAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						if (error == null) {
							ToastUtil.showLongToast("网络连接错误");
							emptyview.setVisibility(View.VISIBLE);
						} else {
							progressBar.setVisibility(View.GONE);
							pullScrollView.setVisibility(View.VISIBLE);
						}
						stopProgressDialog();
						// Same rule as contacts: the error view appears only when a "NotNetwork"
						// error leaves no companies to show.
						if (error != null && "NotNetwork".equals(error.getErrorContent())
								&& (companyList == null || companyList.isEmpty())) {
							showError();
						}
					}
				});
	}

	/**
	 * Appends direction to buffer with a " | " separator only when the buffer already has text,
	 * and skips empty or null values; province "", then "3供求", then "5粉丝" gives "3供求 | 5粉丝".
	 */
	private StringBuffer appendDes(StringBuffer buffer, String direction) {
		String s = new String(buffer);
		if (s != null && !s.equals("")) {
			buffer.append(ValidateHelper.isNotEmptyString(direction) ? " | "
					+ direction : "");
		} else {
			buffer.append(ValidateHelper.isNotEmptyString(direction) ? direction
					: "");
		}
		return buffer;
	}

	/**
	 * Request code for the login screen started from a follow tap; onActivityResult reloads the
	 * contacts when it returns RESULT_OK.
	 */
	private static final int LOGREQUEST=11;
	/**
	 * 人脉云item
	 * 
	 * @param rootView
	 * @param position
	 */
	private void refreshContactItem(final View rootView, final int position) {
		ImageButton iv_before = (ImageButton) rootView
				.findViewById(R.id.iv_before);
		ImageButton iv_next = (ImageButton) rootView.findViewById(R.id.iv_next);
		TextView tv_page_index = (TextView) rootView
				.findViewById(R.id.tv_page_index);
		final SimpleDraweeView iv_user_icon = (SimpleDraweeView) rootView
				.findViewById(R.id.iv_user_icon);
		TextView tv_contact_cloud_item_desc = (TextView) rootView
				.findViewById(R.id.tv_contacts_cloud_item_desc);
		TextView tv_user_name = (TextView) rootView
				.findViewById(R.id.tv_user_name);
		TextView tv_address = (TextView) rootView.findViewById(R.id.tv_address);
		TextView tv_provider = (TextView) rootView
				.findViewById(R.id.tv_provider);
		TextView tv_follows = (TextView) rootView.findViewById(R.id.tv_follows);
		TextView tv_user_type = (TextView) rootView
				.findViewById(R.id.tv_user_job);
		final DrawableleftCenterTextView btn_follow = (DrawableleftCenterTextView) rootView
				.findViewById(R.id.btn_follow);
		// Three thumbnails share the page width after two 6 dp and two 10 dp gaps; at 972 px and
		// density 3 that is (972 - 36 - 60) / 3 = 292 px square.
		int width_img = (int) ((viewPagerWidth
				- MethordUtil.dp2px(activity, 6) * 2 - MethordUtil.dp2px(
				activity, 10) * 2) * 1.0f / 3.f);
		SimpleDraweeView iv1 = (SimpleDraweeView) rootView
				.findViewById(R.id.iv1);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width_img,
				width_img);
		SimpleDraweeView iv2 = (SimpleDraweeView) rootView
				.findViewById(R.id.iv2);
		SimpleDraweeView iv3 = (SimpleDraweeView) rootView
				.findViewById(R.id.iv3);

		iv1.setLayoutParams(lp);
		iv2.setLayoutParams(lp);
		iv3.setLayoutParams(lp);

		RelativeLayout rl_contact_item = (RelativeLayout) rootView
				.findViewById(R.id.item_layout);
		// Position is zero-based, so the first page reads "1/6".
		tv_page_index.setText(position + 1 + "/" + ivs_contacts.length);
		// Each view stays at a fixed position, so hiding the arrows once on the first and last
		// page never needs undoing.
		if (position == 0) {
			iv_before.setVisibility(View.GONE);
		}
		if (position == ivs_contacts.length - 1) {
			iv_next.setVisibility(View.INVISIBLE);
		}

		// Data is bound only when exactly six contacts are loaded; with any other count the page
		// keeps whatever it showed before.
		if (contactList.size() == 6) {
			final ContactMode contact = contactList.get(position);
			if (contact != null) {
				String iconUrl = contact.getHeed_image_url();
				if (ValidateHelper.isNotEmptyString(iconUrl)) {
					// Avatar paths are relative and get the UserCtl base path prepended.
					activity.loadImage(iv_user_icon,
							UserCtl.getUrlPath() + iconUrl, false);
				}
				tv_user_name.setText(contact.getNickname());
				StringBuffer stringBuffer = new StringBuffer();
				stringBuffer = appendDes(stringBuffer,
						contact.getCompany_province());
				stringBuffer = appendDes(stringBuffer,
						contact.getTotalSupplyWantBy() + "供求");
				stringBuffer = appendDes(stringBuffer, contact.getFansNum()
						+ "粉丝");
				tv_contact_cloud_item_desc.setText(stringBuffer);
				// Status 0 shows the follow icon and text and status 1 the followed ones; any
				// other value leaves the button as it was.
				if (contact.getFollowStatus() == 0) {
					Drawable drawable_m = getResources().getDrawable(
							R.drawable.icon_unfollow);
					drawable_m.setBounds(0, 0,
							drawable_m.getMinimumWidth(),
							drawable_m.getMinimumHeight());
					btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable_m, null, null,
							null);
					btn_follow.setText("关注");
				} else if (contact.getFollowStatus() == 1) {
					Drawable drawable_m = getResources().getDrawable(
							R.drawable.icon_follow);
					drawable_m.setBounds(0, 0,
							drawable_m.getMinimumWidth(),
							drawable_m.getMinimumHeight());
					btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable_m, null, null,
							null);
					btn_follow.setText("已关注");
				}
				// Each entry of imgList is itself a JSON array of Picture; all are flattened into
				// one list in order, and only the first three fill iv1 to iv3.
				List<String> strings = contact.getImgList();
				if (strings != null && strings.size() > 0) {
					List<Picture> pictures = new ArrayList<Picture>();
					for (int k = 0; k < strings.size(); k++) {
						if (strings.get(k) != null) {
							List<Picture> item_pictures = JSONHelper.jsonToList(
									strings.get(k), Picture.class);
							if (item_pictures != null) {
								pictures.addAll(item_pictures);
							}
						}
					}

					for (int j = 0; j < pictures.size(); j++) {
						if (pictures.get(j) != null) {
							if (j == 0) {
								if (ValidateHelper
										.isNotEmptyString(pictures.get(j)
												.getT_url())) {
									activity.loadImage(
											iv1,
											UserCtl.getUrlPath()
													+ pictures.get(j).getT_url(),
											false);
								}
							} else if (j == 1) {
								if (ValidateHelper
										.isNotEmptyString(pictures.get(j)
												.getT_url())) {
									activity.loadImage(
											iv2,
											UserCtl.getUrlPath()
													+ pictures.get(j).getT_url(),
											false);
								}
							} else if (j == 2) {
								if (ValidateHelper
										.isNotEmptyString(pictures.get(j)
												.getT_url())) {
									activity.loadImage(
											iv3,
											UserCtl.getUrlPath()
													+ pictures.get(j).getT_url(),
											false);
								}
							}
						}

					}
				}

				btn_follow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A logged-out user is sent to login first; the follow itself is not
						// retried when login returns, only the contacts are reloaded.
						if (UserCtl.getInstance().isLogin()) {
							followUser(contact, btn_follow);
						}else{
							Intent i = new Intent(activity, LoginActivity.class);
							startActivityForResult(i, LOGREQUEST);
						}
						
					}
				});
			}

			// Request code 126 and the "index" extra let the person screen send back an updated
			// contact for this position.
			rl_contact_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, PersonActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtra("index", position);
					bundle.putSerializable("toperson", contact);
					intent.putExtras(bundle);
					startActivityForResult(intent, 126);
				}
			});
		}

		iv_before.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves one page back from the page last selected in the pager.
				if (currentIndex_contacts > 0) {
					viewpager_contacts.setCurrentItem(currentIndex_contacts - 1);
				}
			}
		});
		iv_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The next arrow is invisible on the last page, so in practice it moves from pages
				// 0 to 4 to the following page.
				if (currentIndex_contacts < 6) {
					viewpager_contacts.setCurrentItem(currentIndex_contacts + 1);
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle;
		// After a successful login the contacts are fetched again so their follow states match the
		// new user.
		if (resultCode == Activity.RESULT_OK && requestCode == LOGREQUEST) {
			getContactInfos();
		}
		if (data != null) {
			bundle = data.getExtras();
			if (bundle != null) {
				// Edits come back keyed by resultCode, not requestCode: 126 carries a ContactMode
				// under "toperson" and 136 a CompanyModel under "toprocontent", each with the
				// position under "index".
				switch (resultCode) {
				case 126: {
					int index = bundle.getInt("index");
					ContactMode item = (ContactMode) bundle
							.getSerializable("toperson");
					if (null != item) {
						// Remove then add at the same index replaces the entry in place, and the
						// notify rebinds every page so the change shows.
						contactList.remove(index);
						contactList.add(index, item);
						contacts_PagerAdapter.notifyDataSetChanged();
					}
					break;
				}
				case 136: {
					int index = bundle.getInt("index");
					CompanyModel item = (CompanyModel) bundle
							.getSerializable("toprocontent");
					if (null != item) {
						companyList.remove(index);
						companyList.add(index, item);
						company_PagerAdapter.notifyDataSetChanged();
					}
					break;
				}
				default:
					break;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 关注用户
	 */
	private void followUser(final ContactMode contactMode, final DrawableleftCenterTextView btn_follow) {
		User mUser = new User();
		int userId = UserCtl.getInstance().getUserId();
		mUser.setUser_id(userId);
		mUser.setFollow_id(contactMode.getUser_id());
		// The status sent with the request is kept so the callback can tell whether this answer
		// still applies.
		final int sentStatus = contactMode.getFollowStatus();
		// The current status goes to the server as the type, so it decides whether this call
		// follows or unfollows.
		mUser.setType(sentStatus + "");

		UserCtl.getInstance().followUser(mUser, new ResponseListener() {

			@Override
			public void onSuccess() {
				// An answer whose sent status no longer matches was already applied by an earlier one.
				if (contactMode.getFollowStatus() != sentStatus) {
					return;
				}
				// Status 0 becomes 1 and the fan count goes up by one; any other status is set to
				// 0 and the count drops by one.
				if (contactMode.getFollowStatus() == 0) {
					contactMode.setFollowStatus(1);
					contactMode.setFansNum(contactMode.getFansNum() + 1);
					activity.showHintLoading("已关注", true);
					Drawable drawable_m = getResources().getDrawable(
							R.drawable.icon_follow);
					drawable_m.setBounds(0, 0,
							drawable_m.getMinimumWidth(),
							drawable_m.getMinimumHeight());
					// 15 px padding separates the icon from the text only after a follow; other
					// paths do not set it.
					btn_follow.setCompoundDrawablePadding(15);
					btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable_m, null, null,
							null);
					btn_follow.setText("已关注");
					// The button is updated directly for instant feedback, and the notify also
					// rebinds the page's description so the new fan count shows.
					contacts_PagerAdapter.notifyDataSetChanged();
				} else {
					contactMode.setFollowStatus(0);
					contactMode.setFansNum(contactMode.getFansNum() - 1);
					activity.showHintLoading("已取消关注", true);
					Drawable drawable_m = getResources().getDrawable(
							R.drawable.icon_unfollow);
					drawable_m.setBounds(0, 0,
							drawable_m.getMinimumWidth(),
							drawable_m.getMinimumHeight());
					btn_follow.setCompoundDrawablesWithIntrinsicBounds(drawable_m, null, null,
							null);
					btn_follow.setText("关注");
					contacts_PagerAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(ErrorMdel error) {

				// On failure the local status and count are left unchanged, so the button still
				// shows the old state.
				activity.showHintLoading("操作失败", false);

			}
		});

	}

	/**
	 * 企业云item
	 * 
	 * @param rootView
	 * @param position
	 */
	private void refreshCompanyItem(View rootView, final int position) {

		SimpleDraweeView iv_cover = (SimpleDraweeView) rootView
				.findViewById(R.id.iv_cover);
		final SimpleDraweeView iv_cp_logo = (SimpleDraweeView) rootView
				.findViewById(R.id.iv_cp_logo);
		RelativeLayout rl_company_item = (RelativeLayout) rootView
				.findViewById(R.id.item_layout);
		TextView tv_cp_name = (TextView) rootView.findViewById(R.id.tv_cp_name);
		RatingBar rb_cp = (RatingBar) rootView.findViewById(R.id.rb_cp);
		TextView tv_cp_dsc1 = (TextView) rootView
				.findViewById(R.id.tv_cp_dsc1);
		TextView tv_cp_dsc = (TextView) rootView.findViewById(R.id.tv_cp_dsc);
		TextView tv_cp_dsc2 = (TextView) rootView.findViewById(R.id.tv_cp_dsc2);
		View line_garden_company_item = rootView
				.findViewById(R.id.line_garden_company_item);

		// As with contacts, company pages are filled only when exactly six companies are loaded.
		if (companyList.size() == 6) {
			final CompanyModel item = companyList.get(position);

			String company_logo = item.getLogo();
			if (company_logo != null && !company_logo.equals("")) {
				iv_cp_logo.setVisibility(View.VISIBLE);
				// Logos that already start with "http" are used as they are; others are relative
				// and get the base path prepended; an empty logo shows the default image.
				if (company_logo.startsWith("http")) {

					activity.loadImage(iv_cp_logo, company_logo, true);
				} else {
					activity.loadImage(iv_cp_logo, UserCtl.getUrlPath()
							+ company_logo, true);
				}
			} else {
				iv_cp_logo.setImageDrawable(activity.getResources().getDrawable(
						R.drawable.ic_logo_default));
			}

			String company_iamge = item.getCompany_image();
			if (ValidateHelper.isNotEmptyString(company_iamge)) {
				// company_image is a JSON array of Picture; only the first entry's thumbnail
				// becomes the cover.
				List<Picture> items = JSONHelper.jsonToList(company_iamge,
						Picture.class);
				if (items != null && items.size() > 0) {
					if (ValidateHelper.isNotEmptyString(items.get(0).getT_url())) {
						activity.loadImage(iv_cover,
								UserCtl.getUrlPath() + items.get(0).getT_url(),
								false);
					}
				}
			}

			tv_cp_name.setText(item.getCompany_name());
			rb_cp.setRating(item.getLevel());

			// Joins the three values with " | ", dropping any that are empty.
			tv_cp_dsc1
					.setText((ValidateHelper.isNotEmptyString(item.getI_name()) ? item
							.getI_name() : "")
							+ (ValidateHelper.isNotEmptyString(item
									.getNature_name()) ? " | "
									+ item.getNature_name() : "")
							+ (ValidateHelper.isNotEmptyString(item
									.getStaff_size()) ? " | "
									+ item.getStaff_size() : ""));
			List<QualifyModel> qualifyModels = item.getQualify_list();
			String knoage = "";
			if (qualifyModels != null) {
				// Each non-null qualification name is followed by " | " and the label comes last,
				// so names A and B with label L read "A | B | L".
				for (int i = 0; i < qualifyModels.size(); i++) {
					if (qualifyModels.get(i).getQuali_name() != null) {
						knoage += qualifyModels.get(i).getQuali_name() + " | ";
					}
				}
			}
			tv_cp_dsc.setText(knoage + (item.getCompany_label() != null ? item.getCompany_label() : ""));

			tv_cp_dsc2.setText(item.getCompany_desc());
			// The divider above the description is shown only when there is description text.
			if (ValidateHelper.isNotEmptyString(item.getCompany_desc())) {
				line_garden_company_item.setVisibility(View.VISIBLE);
			} else {
				line_garden_company_item.setVisibility(View.GONE);
			}

			rl_company_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							CompanyCloudContentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("toprocontent", item);
					intent.putExtra("index", position);
					intent.putExtras(bundle);
					// Request code 136 and the "index" extra let the detail screen send back an
					// updated company for this position.
					startActivityForResult(intent, 136);
				}
			});

		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	
}
