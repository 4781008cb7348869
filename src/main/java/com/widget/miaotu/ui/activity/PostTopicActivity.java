/*
 * Runs the screen for composing a topic: the user enters text, picks a theme, attaches up to nine
 * pictures and posts. Themes are fetched into topicTheme and offered in a popup, which reports the
 * choice back through onTextPostJjcd. Pictures live in two static lists. defaultList backs the
 * grid and ends with an add-photo placeholder, and imageList holds only the chosen pictures.
 * Posting runs getData, which validates the input, then uploadImage, which uploads the pictures
 * and stores their JSON, then uploadTopic, which sends the topic and sets result 191 carrying the
 * returned model.
 */
package com.widget.miaotu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.album.PhotoDoneListener;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.TopicThemeMdel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.PictureGridAdapter;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.TopicThemePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布话题
 */
public class PostTopicActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PhotoDoneListener,
		ResponseProvideListener {
	/**
	 * Filled in two stages: the picture URL JSON is set in uploadImage, then user id, content and
	 * theme id are set in uploadTopic.
	 */
	private TopicModel topicModel = new TopicModel();

	private EditText tvContent;
	private OVGridView gvTopicImage;
	private Button btBtn;
	/**
	 * Static so the static deleteByPosition can refresh the grid. It is assigned in initView and
	 * nulled in onDestroy.
	 */
	private static PictureGridAdapter adapter;
	LinearLayout llTopicTheme;
	TextView tvTheme;
	String theme;
	private String content;
	Handler handler = new Handler();
	ListModel pageModel = new ListModel();
	TopicThemePopupWindow topicPopWindow;
	/**
	 * The grid's backing list: the chosen pictures followed by a placeholder whose t_url is
	 * "isAddPhoto". The placeholder is dropped once nine pictures are present.
	 */
	private static ArrayList<Picture> defaultList = new ArrayList<Picture>();
	/**
	 * Holds only the real pictures, in the same order as the leading entries of defaultList, so
	 * one index addresses both lists.
	 */
	private static ArrayList<Picture> imageList = new ArrayList<Picture>();
	private static int addPhotoMaxNum = 9;
	List<TopicThemeMdel> topicTheme = new ArrayList<TopicThemeMdel>();
	TopicThemeMdel topicThemeMdel = new TopicThemeMdel();
	/**
	 * Stays 0 until a theme comes from the intent extra or the popup.
	 */
	int themeId = 0;
	boolean isTopicList = false;
	boolean isHot = false;
	boolean isHomeActivity = false;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_post_topic);
		setBackButton();
		setTopicName(R.string.post_topic_title);
		initView();
	}

	public void initView() {
		gvTopicImage = (OVGridView) findViewById(R.id.gv_post_topic_image);
		tvContent = (EditText) findViewById(R.id.tv_post_topic_content);
		btBtn = (Button) findViewById(R.id.bt_post_topic_btn);
		llTopicTheme = (LinearLayout) findViewById(R.id.ll_post_topic_theme);
		tvTheme = (TextView) findViewById(R.id.tv_post_topic_theme);

		llTopicTheme.setOnClickListener(this);
		btBtn.setOnClickListener(this);
		// Seeds the placeholder before the adapter is built, so the grid opens showing only the
		// add tile.
		addDefaultAddImage();
		gvTopicImage.setOnItemClickListener(this);
		pageModel.setPage(0);
		pageModel.setNum(20);
		intent = getIntent();
		isTopicList = intent.getBooleanExtra("istopiclist",false);
		isHomeActivity = intent.getBooleanExtra("isHomeActivity", false);
		// Three routes. From the topic list with a given theme, the theme is fixed from the
		// "topicTheme" extra and its row stops responding to taps. From the hot list, or from
		// anywhere else, the theme list is fetched for the popup.
		if(isTopicList == true){//从话题列表页 切换过来
			isHot = intent.getBooleanExtra("ishot", false);
			if(isHot == true){//热门话题推荐
				getAllTopicTheme();
			}else{
				topicThemeMdel = (TopicThemeMdel) getIntent().getExtras().getSerializable("topicTheme");
				if(topicThemeMdel != null){
					tvTheme.setText(topicThemeMdel.getTheme_header());
					themeId = topicThemeMdel.getTheme_id();
					llTopicTheme.setClickable(false);
				}
			}
		}else{
			getAllTopicTheme();
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Each cell is a third of the window width minus 30 px. For example, a 1080 px window
		// gives 360 - 30 = 330 px square cells.
		params.width = getWindowWidth() / 3 - 30;
		params.height = getWindowWidth() / 3 - 30;

		adapter = new PictureGridAdapter(this, defaultList, params, false,
				"topic");
		gvTopicImage.setAdapter(adapter);
	}

	/**
	 * 主题对话框
	 */
	private void showDetailSelectWindow(View v) {
		// Built on the first tap and reused on later taps.
		if (topicPopWindow == null) {
			topicPopWindow = new TopicThemePopupWindow(this, topicTheme, this);
			topicPopWindow.initSize();
		}
		topicPopWindow.show(v);
	}

	@Override
	public void onEditData(String type, String content) {

	}

	@Override
	public void onTextPostJjcd(String type, String content, int num) {
		// The popup passes the chosen theme's title as content and its id as num.
		if (type.equals("topictheme")) {
			tvTheme.setText(content);
			themeId = num;
		}
	}

	public void getAllTopicTheme() {
		TopicCtl.getInstance().getThemeList(pageModel, new ResponseArrayListener<TopicThemeMdel>() {
					@Override
					public void onSuccess(ArrayList<TopicThemeMdel> resultArray) {
						// pageModel is fixed at page 0 with 20 per page, so only that first page
						// is appended.
						if (ValidateHelper.isNotEmptyCollection(resultArray)) {
							topicTheme.addAll(resultArray);
							YLog.E("thlist", resultArray + "");
						}
					}

					@Override
					public void onFailure(ErrorMdel error) {
						Command.errorNoByShowToast(error, PostTopicActivity.this);
					}
				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_post_topic_btn) {
			if (MethordUtil.isNetworkConnected(this)) {
				getData();
			} else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.ll_post_topic_theme) {
			hideKeyBorad();
			// Until the theme fetch has returned something, tapping the theme row does nothing.
			if (ValidateHelper.isNotEmptyCollection(topicTheme)) {
				showDetailSelectWindow(v);
			}
		}
	}

	public void getData() {
		content = tvContent.getText().toString().trim();
		theme = tvTheme.getText().toString().trim();

		// The theme is validated by the label text, not by themeId.
		if (ValidateHelper.isEmptyString(theme)) {
			showHintLoading("请选择主题", false);
		} else if (ValidateHelper.isEmptyString(content)) {
			showHintLoading("话题内容不能为空", false);
		} else {
			showLoading("正在上传...");
			// The upload is posted to the main looper, so it starts after this click handler and
			// the loading call have returned.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					uploadImage();
				}
			}, 10);

		}

	}

	public void uploadImage() {
		// With no pictures, topic_url is null and the topic is posted straight away.
		if (ValidateHelper.isNotEmptyCollection(imageList)) {
			ALYploadHelper.uploadToALi(imageList, false,
					new ResponseArrayListener<Picture>() {
						@Override
						public void onSuccess(
								final ArrayList<Picture> resultArray) {
							// Only a non-empty upload result goes on to post the topic.
							if (ValidateHelper.isNotEmptyCollection(resultArray)) {
								// The Handler was created with the activity on the main thread, so
								// uploadTopic and its UI calls run there.
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										topicModel.setTopic_url(JSONHelper
												.objToJson(resultArray));
										uploadTopic();
									}
								}, 0);
							}

						}

						@Override
						public void onFailure(ErrorMdel error) {
							dismissLoading();
							showHintLoading("上传图片失败！", false);
						}
					});
		} else {
			topicModel.setTopic_url(null);
			uploadTopic();
		}
	}

	public void uploadTopic() {
		topicModel.setUser_id(UserCtl.getInstance().getUserId());
		topicModel.setTopic_content(content);
		topicModel.setTheme_id(themeId);
		YLog.E("topicModel", topicModel + "");
		// On success it reuses the launching intent, puts the returned model under
		// "procontenttoedit" and adds "publish" when launched from the home screen, then sets
		// result code 191.
		TopicCtl.getInstance().uploadTopic(topicModel, new ResponseObjectListener() {
					@Override
					public void onSuccess(Object o) {
						YLog.E("o", o + "");
						dismissLoading();
						TopicModel model = (TopicModel) o;
						showHintLoadingAnd("发布成功", PostTopicActivity.this);
						Intent intent = getIntent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("procontenttoedit", model);
						if(isHomeActivity == true){
							bundle.putString("publish", "publish_topic");
						}
						intent.putExtras(bundle);
						PostTopicActivity.this.setResult(191, intent);
					}

					@Override
					public void onFailure(ErrorMdel error) {
						dismissLoading();
						Command.errorNoByShowToast(error, PostTopicActivity.this);
					}
				});
	}

	private static void addDefaultAddImage() {
		Picture tmpPicture = new Picture();
		tmpPicture.setT_url("isAddPhoto");
		defaultList.add(tmpPicture);
	}

	@Override
	public void onPhotoDone(ArrayList<Picture> list) {
		// Rebuilds the grid from scratch: it clears the list, adds the placeholder and inserts the
		// picked pictures before it. With 4 pictures the size is 5 and the placeholder stays. With
		// 9 the size is 10, 10 - 1 == 9, and the placeholder is removed.
		if (ValidateHelper.isNotEmptyCollection(list)) {
			defaultList.clear();
			addDefaultAddImage();
			defaultList.addAll(defaultList.size() - 1, list);
			if (defaultList.size() - 1 == addPhotoMaxNum) {
				defaultList.remove(defaultList.size() - 1);
			}
			adapter.setPictures(defaultList);
			imageList.clear();
			imageList.addAll(list);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The last position is the add tile only while fewer than nine pictures exist. For
		// example, with 3 pictures, position 3 opens the picker, and positions 0–2 open the
		// full-screen viewer at that index.
		if (imageList.size() < addPhotoMaxNum
				&& position == defaultList.size() - 1) {
			showTakePhoto(9, imageList, this);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putBoolean("internet", false);
			bundle.putSerializable("arrayPicture", imageList);
			startActivityByClass(ImagePagerActivity.class, bundle);
		}
	}

	private AdapterView.OnItemLongClickListener gvLongListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			// Below nine pictures the last cell is the placeholder, so only positions up to size -
			// 1 delete. For example, with 3 pictures positions 0–2 delete and 3 is ignored. At
			// nine there is no placeholder, so any position deletes.
			int size = imageList.size();
			if (size < addPhotoMaxNum) {
				size--;
				if (position <= size) {
					deleteByPosition(position);
				}
			} else {
				deleteByPosition(position);
			}
			return true;
		}
	};

	/**
	 * 删除指定位置
	 */
	public static void deleteByPosition(int position) {
		// The same index works on both lists because pictures occupy the leading positions of
		// defaultList.
		defaultList.remove(position);
		imageList.remove(position);
		// True only when a full set of nine (no placeholder) drops to eight, so the add tile is
		// restored. With fewer pictures defaultList is one longer than imageList and this fails.
		if (defaultList.size() == addPhotoMaxNum - 1
				&& imageList.size() == addPhotoMaxNum - 1) {
			addDefaultAddImage();
		}
		adapter.setPictures(defaultList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lists are static, so they are cleared here so the next instance starts empty.
		defaultList.clear();
		imageList.clear();
		adapter = null;
	}
}
