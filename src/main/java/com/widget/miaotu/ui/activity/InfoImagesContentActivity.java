/*
 * Shows the images of one information item in a swipeable pager, with a page counter and the
 * current image's description, plus collect, share and comment actions. Images come from the
 * launching intent's "imageList" or, when that list is empty, from a request by info id; both
 * paths build the adapter and then call fillInfoData. A successful collect or comment, or a return
 * from the comment list, sets isUpdate, and backToList then hands the updated model and the
 * caller's list index back with result code 138. Tapping the comment box opens a
 * CommentFragmentDialog instead of the keyboard, and posting happens in onEditData.
 */
package com.widget.miaotu.ui.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.InfoImageModel;
import com.widget.miaotu.model.InformationImage;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.HackyViewPager;
import com.widget.miaotu.ui.adapter.InfoImageBrowserAdapter;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.fragment.CommentFragmentDialog;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.PostCommentWindow2;
import com.widget.miaotu.ui.views.SharePopup;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class InfoImagesContentActivity extends BaseActivity implements ViewPager.OnPageChangeListener ,View.OnClickListener ,ResponseProvideListener{
	
	ImageView ivBack,ivCollect,ivShare;
	TextView tvCommentNum,tvTitle,tvNum,tvAuthor,tvContent;//tvTitle:主标题tvNum:页码 tvAuthor:作者来源tvContent图片描述
	EditText etComment;
	PostCommentWindow2 postCommentWindow;
	ViewPager viewPager;
	
	/**
	 * Only used for the initial setCurrentItem and the first page label, and never reassigned, so
	 * the first label reads "1/n".
	 */
	int position=0;//ViewPager下标位置
	/**
	 * fillInfoData appends one inflated pager_item per image every time it runs, so a second call
	 * after onActivityResult adds another full set.
	 */
	List<View>listImageViews=new ArrayList<View>();
	CollectModel collectModel=new CollectModel();
	boolean isCollect=false;
	/**
	 * When true, backToList sends the possibly changed informationModel back to the caller.
	 */
	boolean isUpdate=false;
	Intent intent;
	
	ArrayList<InformationImage>informationImages=new ArrayList<InformationImage>();
	InformationModel informationModel;
	CommentModel commentModel=new CommentModel();
	InfoImageBrowserAdapter browserAdapter;
	/**
	 * Position of this item in the caller's list, read from "index" and echoed back in backToList
	 * so the caller knows which row to update.
	 */
	int listIndex=0;
	int infoId=0;
	InfoImageModel infoImageModel;
	private View item;
	private ArrayList<Picture>arrayList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_info_images_content);
		hideBaseTitleBar();
		informationModel=(InformationModel) this.getValue4Intent("toprocontent");
		informationImages=(ArrayList<InformationImage>) getIntent().getSerializableExtra("imageList");
		listIndex=getIntent().getIntExtra("index", 0);
		infoId=getIntent().getIntExtra("infoid", 0);
		initView();
	}
	
	public void initView(){
		ivBack=(ImageView) findViewById(R.id.iv_info_images_back);
		ivCollect=(ImageView) findViewById(R.id.iv_info_images_collect);
		ivShare=(ImageView) findViewById(R.id.iv_info_images_share);
		tvCommentNum=(TextView) findViewById(R.id.tv_info_images_comment);
		etComment=(EditText) findViewById(R.id.et_info_images_comment);
		tvTitle=(TextView) findViewById(R.id.tv_info_images_title);
		tvNum=(TextView) findViewById(R.id.tv_info_images_num);
		tvAuthor=(TextView) findViewById(R.id.tv_info_images_author);
		tvContent=(TextView) findViewById(R.id.tv_info_images_content_text);
		viewPager=(HackyViewPager) findViewById(R.id.vp_info_images_content);
		
		// onPageSelected keeps tvNum and tvContent in step with the page being shown.
		viewPager.setOnPageChangeListener(this);
		viewPager.setDrawingCacheEnabled(true);
		viewPager.setCurrentItem(position);
		
		ivBack.setOnClickListener(this);
		ivCollect.setOnClickListener(this);
		ivShare.setOnClickListener(this);
		tvCommentNum.setOnClickListener(this);
		etComment.setOnClickListener(this);
		// The box never shows the keyboard; a tap reaches onClick, which opens the comment dialog.
		hideKey(etComment);
		etComment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 超过4行时删掉最后输入的字符
				if(etComment.getLineCount()>4){
					// Example: "abcde" with the caret at 4 becomes "abce", removing the character
					// before the caret; with a selection, the caret at 0 or the caret at the end,
					// the last character is dropped instead.
					String mEditContent = s.toString();  
			        int start = etComment.getSelectionStart();//当前光标所在位置  
			        int end = etComment.getSelectionEnd();//选区结束位置  
			        // start>=1 keeps substring(0, start-1) valid, and start<length leaves a caret at the end
			        // to the else branch, which gives the same result.
			        if(start==end&&start<mEditContent.length()&&start>=1){  
			            mEditContent = mEditContent.substring(0, start-1) + mEditContent.substring(start);  
			        }else{  
			            mEditContent = mEditContent.substring(0, s.length()-1);   
			        }
			        // Replacing the text fires this watcher again, and the caret is moved to the
			        // end wherever it was before.
			        etComment.setText(mEditContent);  
			        etComment.setSelection(etComment.getText().length());//设置光标在最后
				}
				
			}
		});
		// Without images from the intent, the pager stays empty until selectInfoById's response
		// arrives.
		if (ValidateHelper.isNotEmptyCollection(informationImages)) {
			browserAdapter=new InfoImageBrowserAdapter(InfoImagesContentActivity.this, informationImages);
			viewPager.setAdapter(browserAdapter);
			fillInfoData(informationModel);
		}else{
			selectInfoById(infoId);
		}
		
		
		
	}
	//selectInfoById
	public void selectInfoById(int infoId){
		// The request carries only the info id and the current user id.
		InformationModel infoModel=new InformationModel();
		infoModel.setInfo_id(infoId);
		infoModel.setUser_id(UserCtl.getInstance().getUserId());
		InformationCtl.getInstance().selectInfoImageContent(infoModel, new ResponseObjectListener() {
			
			@Override
			public void onSuccess(Object _rst) {
				// A null result leaves the pager empty and the header texts unset, with no message
				// shown.
				if (_rst!=null) {
					infoImageModel=(InfoImageModel) _rst;
					informationModel=infoImageModel.getInformation();
					informationImages=infoImageModel.getImages();
					browserAdapter=new InfoImageBrowserAdapter(InfoImagesContentActivity.this, informationImages);
					viewPager.setAdapter(browserAdapter);
					fillInfoData(informationModel);
				}
				
			}
			
			@Override
			public void onFailure(ErrorMdel error) {
				Command.errorNoByShowToast(error, InfoImagesContentActivity.this);
			}
		});
	}
	
	
	public void fillInfoData(InformationModel infoModel){
		if (infoModel!=null) {
			// One view per image currently in informationImages, so call this only after that list
			// is set.
			int i=informationImages.size();
			for (int j = 0; j < i; j++) {
				item=LayoutInflater.from(this).inflate(R.layout.pager_item, null);
				listImageViews.add(item);
			}
			
			tvTitle.setText(infoModel.getInfo_title());
			tvAuthor.setText("(来源："+infoModel.getInfo_from()+")");
			tvCommentNum.setText(""+infoModel.getCommentTotal());
			// This only switches the collected state on; a model with getHasCollection() other
			// than 1 leaves any earlier state as it is.
			if (infoModel.getHasCollection()==1) {
				isCollect=true;
				ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
			}
			if (ValidateHelper.isNotEmptyCollection(informationImages)) {
				// Evaluated left to right, 0+1 gives 1 before string concatenation, so five images
				// show "1/5". The description is always that of image 0, matching the first page.
				tvNum.setText(position+1+"/"+informationImages.size());
				tvContent.setText(informationImages.get(0).getDescription());
			}
			
		}
	}
	
	private void showPostCommentWindow(View _paramView) {
		FragmentManager fragmentManager = getFragmentManager();  
        CommentFragmentDialog dialog = new CommentFragmentDialog("",this);  
        dialog.show(fragmentManager, "commentDialog");  
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// backToList must run before finish so the result is set while the activity is still
		// alive.
		if (id == R.id.iv_info_images_back) {//返回
			backToList();
			InfoImagesContentActivity.this.finish();
		} else if (id == R.id.et_info_images_comment) {// 输入评论框
			if (MethordUtil.isNetworkConnected(InfoImagesContentActivity.this)) {
				if (isCheckLogin(true)) {
					hideKeyBorad();
					showPostCommentWindow(v);
				}
			}else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.iv_info_images_collect) {// 收藏
			if (MethordUtil.isNetworkConnected(InfoImagesContentActivity.this)) {
				if (isCheckLogin(true)) {
					// There is no uncollect path here; a second tap only shows a toast.
					if(isCollect){
						showToast("您已收藏本条资讯");
						return;
					}else if(informationModel!=null){
						collectModel=new CollectModel();
						collectModel.setInfo_id(informationModel.getInfo_id());
						collectModel.setUser_id(UserCtl.getInstance().getUserId());
						YLog.E("collectModel", collectModel+"");
						ProductCtl.getInstance().informationCollect(collectModel, new ResponseListener() {
							@Override
							public void onSuccess(){
								isCollect=true;
								isUpdate=true;
								ivCollect.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_favorites_selected));
								showHintLoading("收藏成功", true);
								// Local counters are updated so the model returned by backToList
								// matches the server state without refetching.
								informationModel.setCollectionTotal(informationModel.getCollectionTotal()+1);
								informationModel.setHasCollection(1);
							}

							@Override
							public void onFailure(ErrorMdel _error) {
								Command.errorNoByShowToast(_error, InfoImagesContentActivity.this);
							}
						});
					}
				}
			}else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.iv_info_images_share) {// 分享
			if (MethordUtil.isNetworkConnected(InfoImagesContentActivity.this)) {
				if (isCheckLogin(true)) {
					showShareWindow(v);
				}
			}else {
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.tv_info_images_comment) {// 评论列表
			Intent mIntent=new Intent(InfoImagesContentActivity.this,InfoCommentActivity.class);
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("toprocontent", informationModel);
			mIntent.putExtras(mBundle);
			// onActivityResult switches on resultCode, so InfoCommentActivity must reply with
			// result code 137 for changes to be picked up.
			startActivityForResult(mIntent, 137);
		}
		
		
	}
	private void showShareWindow(View view) {
		// Nothing to share until the model has loaded.
		if (informationModel==null) {
			return;
		}
		SharePopup.getInstance().show(InfoImagesContentActivity.this, view,informationModel,5);
		
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	@Override
	public void onPageSelected(int currentPage) {
		if (ValidateHelper.isNotEmptyCollection(informationImages)) {
			tvNum.setText((currentPage+1+"")+"/"+informationImages.size());
			// currentPage indexes the same list the adapter was built from, so it stays in range.
			tvContent.setText(informationImages.get(currentPage).getDescription());
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			Bundle mBundle=data.getExtras();
			if (mBundle!=null) {
				// The switch is on resultCode, not requestCode; 137 here is the code
				// InfoCommentActivity replies with.
				switch (resultCode) {
				case 137:
					// 评论点赞返回
					isUpdate=true;
					informationModel=(InformationModel) mBundle.getSerializable("toprocontent");
					// Refills header texts and collected state from the returned model.
					fillInfoData(informationModel);
					break;

				default:
					break;
				}
			}
		}
	}


	@Override
	public void onEditData(String type, String text) {
		// Only the "comment" type posts; other types, or a missing model, are ignored.
		if (type.equals("comment") && informationModel!=null) {// 输入评论
			if (ValidateHelper.isNotEmptyString(text)) {
				commentModel=new CommentModel();
				commentModel.setUser_id(UserCtl.getInstance().getUserId());
				commentModel.setInfo_id(informationModel.getInfo_id());
				commentModel.setInfo_comment(text);
				commentModel.setComment_type(0);
				ProductCtl.getInstance().informationPostComment(commentModel, new ResponseObjectListener(){
					@Override
					public void onSuccess(Object _rst) {
						if(_rst != null){
							isUpdate=true;
							etComment.setText("");
							PostComment _pComment=(PostComment) _rst;
							if (_pComment.getCommentInfo()!=null) {
								commentModel=_pComment.getCommentInfo();
								// The label is shown as total+1 before the model is incremented,
								// so both end equal: a total of 5 shows "6" and the model becomes
								// 6.
								tvCommentNum.setText((informationModel.getCommentTotal()+1)+"");
								showHintLoading("评论发布成功", true);
								informationModel.setCommentTotal(informationModel.getCommentTotal()+1);
							}
						}
					}

					@Override
					public void onFailure(ErrorMdel _error) {
						Command.errorNoByShowToast(_error, InfoImagesContentActivity.this);
					}
					
				});
				
			}else {
				showHintLoading("请输入评论内容", false);
			}
		}
	}

	@Override
	public void onTextPostJjcd(String longitude, String latitude, int radioValue) {

	}
	/**
	 * 虚拟返回
	 */
	@Override
	public void onBackPressed() {
		backToList();
		super.onBackPressed();
	}
	
	public void backToList(){
		// Without any change no result is set, so the caller receives the default result.
		if (isUpdate) {
			intent=this.getIntent();
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("toprocontent", informationModel);
			intent.putExtra("index", listIndex);
			intent.putExtras(mBundle);
			setResult(138, intent);
		}
		if (isHintShow) {
		}
	}
	
	
	/**
	 * 禁止Edittext弹起软件盘
	 */
	public void hideKey(EditText editText) {
		// On API 10 and below the input type is cleared; above, the window keyboard is hidden and
		// setShowSoftInputOnFocus(false) is called reflectively. getMethod finds only public
		// methods, and any failure is printed and ignored, leaving only the window setting in
		// effect.
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (currentapiVersion <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				@SuppressWarnings("rawtypes")
				Class[] mArgTypes = new Class[1];
				mArgTypes[0] = boolean.class;
				Method mSetShowSoftInputOnFocus = cls.getMethod(
						"setShowSoftInputOnFocus", mArgTypes);
				mSetShowSoftInputOnFocus.setAccessible(true);
				mSetShowSoftInputOnFocus.invoke(editText, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
