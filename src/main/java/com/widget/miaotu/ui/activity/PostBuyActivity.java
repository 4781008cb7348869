/*
 * Drives a form for posting a new purchase request or editing an existing one, built on a
 * WantBuyModel. initView wires the views, seeds the picture grid with an add-photo placeholder,
 * routes the spec fields to a custom KeyboardUtil panel, and calls fillData when the intent asks
 * for edit mode. The submit button leads to textTest, which copies the fields into wantBuy and
 * checks them, then shows a loading dialog and calls uplaodImage one second later. uplaodImage
 * uploads any picked pictures through ALYploadHelper and then calls uploadBuy, which sends the
 * model through ProductCtl and sets a result code. The picture lists and the adapter are static,
 * shared by deleteByPosition, and cleared in onDestroy.
 */
package com.widget.miaotu.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.PhotoDoneListener;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.BitmapModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.PictureGridAdapter;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.listener.ResponseProvideListener;
import com.widget.miaotu.ui.utils.ALYploadHelper;
import com.widget.miaotu.ui.utils.Command;
import com.widget.miaotu.ui.utils.EditChanged;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.KeyboardUtil;
import com.widget.miaotu.ui.utils.MethordUtil;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.BuyPopWindow;
import com.widget.miaotu.ui.views.OVGridView;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 发布采购
 */
public class PostBuyActivity extends BaseActivity implements
		OnClickListener, OnTouchListener, OnItemClickListener, PhotoDoneListener,ResponseProvideListener {

	/**
	 * Holds this activity for the anonymous callbacks and the KeyboardUtil instances, where a bare
	 * this would point at the inner object.
	 */
	private PostBuyActivity act;
	private BitmapModel bitmapModel;
	/**
	 * Backing list of the grid: the chosen pictures followed by a trailing add-photo placeholder,
	 * which is present only while fewer than addPhotoMaxNum pictures are chosen. It is static, so
	 * it outlives a single instance until onDestroy clears it.
	 */
	private static ArrayList<Picture> defaultList = new ArrayList<Picture>();
	/**
	 * Only the locally picked pictures, kept index-aligned with defaultList (no placeholder); this
	 * is the list uplaodImage uploads and the image pager shows.
	 */
	private static ArrayList<Picture> imageList = new ArrayList<Picture>();
	private OVGridView gridView;
	private TextView includeNum, includeDiameter, includeHeight;
	private TextView includeCrown;
	private TextView includeFzd;

	private RelativeLayout rlNum, rlDiameter, rlCrown, rlHeight, rlBranch;
	private Button includeBtn;
	private EditText popNum, popDiameter, popCrown, popHeight, popFzd;
	private EditText keyEd3;

	private EditText includeGoodname, includeDescription, includeAddress;
	private EditText includeUseAddress;
	private TextView includeJjcd, includePay;
	private BuyPopWindow buyWindow;
	private RelativeLayout rlKey;
	private Context ctx;
	/**
	 * Static so the static deleteByPosition can refresh the grid; set to null in onDestroy.
	 */
	private static PictureGridAdapter adapter;
	private static int addPhotoMaxNum = 6;
	String goodsname, num, diameter, crown, height, branch, description,
			address, useAddress;
	/**
	 * Filled field by field in textTest; in edit mode it is replaced by the model from the intent,
	 * so an optional field left blank keeps the loaded value.
	 */
	private WantBuyModel wantBuy = new WantBuyModel();
	String jjcdStr, payStr;
	/**
	 * Fields rather than locals, so a label that matches none of the known texts sends the
	 * previous id (0 before any match).
	 */
	int jjcd, pay;
	Intent intent;
	/**
	 * Position of the entry being edited, passed back unchanged in the edit result.
	 */
	int index;
	boolean isEdit = false;
	int MAXLINES = 5;
	/**
	 * Scratch values: the last read visibility of rlKey, and the input type saved while the custom
	 * keyboard is shown.
	 */
	int visibility, inputback;
	/**
	 * Created during instance construction, so it posts to the looper of the thread that builds
	 * the activity.
	 */
	Handler handler = new Handler();
	boolean isHomeActivity = false;
	int bottomMargin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Lays out the screen inside the base activity's frame, with a back button and the page
		// title.
		setBaseContentView(R.layout.act_post_buy);
		setBackButton();
		setTopicName(R.string.post_buy);
		ctx = this;
		act = this;
		initView();
	}

	@SuppressLint("NewApi")
	public void initView() {
		rlKey = (RelativeLayout) findViewById(R.id.rl_key);
		popNum = (EditText) findViewById(R.id.pop_post_num);
		popDiameter = (EditText) findViewById(R.id.pop_post_diameter);
		popCrown = (EditText) findViewById(R.id.pop_post_crown);
		popHeight = (EditText) findViewById(R.id.pop_post_height);
		popFzd = (EditText) findViewById(R.id.pop_post_fzd);
		keyEd3 = (EditText) findViewById(R.id.key_ed3);
		includeGoodname = (EditText) findViewById(R.id.include_post_buy_goodname);
		includeNum = (TextView) findViewById(R.id.include_post_buy_num);

		includeDiameter = (TextView) findViewById(R.id.include_post_buy_diameter);
		includeCrown = (TextView) findViewById(R.id.include_post_buy_crown);
		includeHeight = (TextView) findViewById(R.id.include_post_buy_height);
		includeFzd = (TextView) findViewById(R.id.include_post_buy_fzd);

		rlNum = (RelativeLayout) findViewById(R.id.rl_post_buy_num);
		rlDiameter = (RelativeLayout) findViewById(R.id.rl_post_buy_diameter);
		rlCrown = (RelativeLayout) findViewById(R.id.rl_post_buy_crown);
		rlHeight = (RelativeLayout) findViewById(R.id.rl_post_buy_height);
		rlBranch = (RelativeLayout) findViewById(R.id.rl_post_buy_branch);

		includeDescription = (EditText) findViewById(R.id.include_post_buy_description);
		includeAddress = (EditText) findViewById(R.id.include_post_buy_address);
		includeUseAddress = (EditText) findViewById(R.id.include_post_buy_useAddress);
        includeJjcd = (TextView) findViewById(R.id.include_post_buy_jjcd);
		includePay = (TextView) findViewById(R.id.include_post_buy_pay);

		includeBtn = (Button) findViewById(R.id.include_pro_buy_btn);

		includeJjcd.setOnClickListener(this);
		includePay.setOnClickListener(this);

		// The placeholder must be in defaultList before the adapter is built, so the first grid
		// shows one add tile.
		addDefaultAddImage();
		gridView = (OVGridView) findViewById(R.id.gv_post_buy_image);
		gridView.setOnItemClickListener(this);
		// 获取屏幕宽度
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// Each cell is a third of the window width minus 30 px; for example, a 1080 px window
		// gives 360 − 30 = 330 px cells.
		params.width = getWindowWidth() / 3 - 30;
		params.height = getWindowWidth() / 3 - 30;
		// The adapter gets the same defaultList instance, so later changes to the list are shown
		// after setItems.
		adapter = new PictureGridAdapter(this, defaultList, params, false,
				"buy");
		gridView.setAdapter(adapter);
		includeBtn.setOnClickListener(this);
		includeNum.setOnClickListener(this);

		includeDiameter.setOnClickListener(this);
		includeCrown.setOnClickListener(this);
		includeHeight.setOnClickListener(this);
		includeFzd.setOnClickListener(this);
		
		
		// 隐藏软键盘
		initEdit();
		intent = getIntent();
		// The edit flag, home flag and index come from intent extras; in edit mode the model
		// stored under "procontenttoedit" fills the form.
		isEdit = intent.getBooleanExtra("edit", false);

		isHomeActivity = intent.getBooleanExtra("isHomeActivity", false);
		if (isEdit) {
			index = intent.getIntExtra("index", 0);
			wantBuy = (WantBuyModel) getValue4Intent("procontenttoedit");
			fillData(wantBuy);
		}
		
		
	}

	/**
	 * Stops the system keyboard on the five spec inputs, which are fed by the custom panel. It
	 * adds EditChanged watchers with argument 1 to four of them (the quantity field has none), and
	 * adds touch listeners to the free-text fields.
	 */
	public void initEdit() {
		hideKey(popNum);
		hideKey(popDiameter);
		hideKey(popCrown);
		hideKey(popHeight);
		hideKey(popFzd);
		popDiameter.addTextChangedListener(new EditChanged(popDiameter,
                1));
		popCrown.addTextChangedListener(new EditChanged(popCrown,
                1));
		popHeight.addTextChangedListener(new EditChanged(popHeight,
                1));
		popFzd.addTextChangedListener(new EditChanged(popFzd,
                1));
		includeGoodname.setOnTouchListener(this);
		includeDescription.setOnTouchListener(this);
		includeAddress.setOnTouchListener(this);
		includeUseAddress.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (id == R.id.include_post_buy_goodname) {
			visibility = rlKey.getVisibility();
			if (visibility == View.VISIBLE)
				rlKey.setVisibility(View.GONE);
		} else if (id == R.id.include_post_buy_description) {
			visibility = rlKey.getVisibility();
			if (visibility == View.VISIBLE)
				rlKey.setVisibility(View.GONE);
		} else if (id == R.id.include_post_buy_address) {
			visibility = rlKey.getVisibility();
			if (visibility == View.VISIBLE)
				rlKey.setVisibility(View.GONE);
		} else if (id == R.id.include_post_buy_useAddress) {
			visibility = rlKey.getVisibility();
			if (visibility == View.VISIBLE)
				rlKey.setVisibility(View.GONE);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Submitting requires a network connection; otherwise only a toast is shown.
		if (id == R.id.include_pro_buy_btn) {
			if(MethordUtil.isNetworkConnected(this)) {
				textTest();
			}else{
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.include_post_buy_jjcd) {
			// The custom panel is closed before a popup is opened over the form.
			visibility = rlKey.getVisibility();
			if (visibility == View.VISIBLE)
				rlKey.setVisibility(View.GONE);
			// The urgency popup takes its title from the tv_jjcd view, while the payment popup
			// takes it from the clicked view itself.
			TextView tv = (TextView) findViewById(R.id.tv_jjcd);
			String type = tv.getText().toString();
			showPostBuyWindow(v, "jjcd", type);
		} else if (id == R.id.include_post_buy_pay) {
			visibility = rlKey.getVisibility();
			if (visibility == View.VISIBLE)
				rlKey.setVisibility(View.GONE);
			TextView tv = (TextView) findViewById(R.id.include_post_buy_pay);
			String type = tv.getText().toString();
			showPostBuyWindow(v, "pay", type);
		}

		// 点击出现数量输入框以及采购数量填充
		else if (id == R.id.include_post_buy_num) {
			// Each spec field follows the same steps: hide the system keyboard, save the
			// TextView's input type, set TYPE_NULL while KeyboardUtil opens the panel for the
			// given key, then restore the saved type.
			hideKeyBorad();
			inputback=includeNum.getInputType();
			includeNum.setInputType(InputType.TYPE_NULL); 
			new KeyboardUtil(act, ctx, "num", includeNum, popNum, keyEd3).showKeyboard();
			includeNum.setInputType(inputback);										    
		}
		// 点击出现杆径
		else if (id == R.id.include_post_buy_diameter) {
			hideKeyBorad();
			inputback=includeDiameter.getInputType();
			includeDiameter.setInputType(InputType.TYPE_NULL); 
			new KeyboardUtil(act, ctx, "diameter", includeDiameter,
					popDiameter, keyEd3).showKeyboard();
			includeDiameter.setInputType(inputback);										    
		}
		// 点击出现冠幅
		else if (id == R.id.include_post_buy_crown) {
			hideKeyBorad();
			inputback=includeCrown.getInputType();
			includeCrown.setInputType(InputType.TYPE_NULL); 
			new KeyboardUtil(act, ctx, "buyCrown", includeCrown, popCrown, keyEd3)
					.showKeyboard();
			includeCrown.setInputType(inputback);										    

		}
		// 点击出现高度
		else if (id == R.id.include_post_buy_height) {
			hideKeyBorad();
			inputback=includeHeight.getInputType();
			includeHeight.setInputType(InputType.TYPE_NULL); 
			new KeyboardUtil(act, ctx, "buyHeight", includeHeight, popHeight,
					keyEd3).showKeyboard();
			includeHeight.setInputType(inputback);										    

		}
		// 点击出现分支点
		else if (id == R.id.include_post_buy_fzd) {
			hideKeyBorad();
			inputback=includeFzd.getInputType();
			includeFzd.setInputType(InputType.TYPE_NULL); 
			new KeyboardUtil(act, ctx, "fzd", includeFzd, popFzd, keyEd3).showKeyboard();
			includeFzd.setInputType(inputback);										    

		}
	}

	/** 发布采购弹出框 */
	private void showPostBuyWindow(View v, String type, String title) {
		if (buyWindow == null) {
			buyWindow = new BuyPopWindow(this, type, this);
			buyWindow.init();
		}
		// A new window is built on every call, so the type passed in this call is the one shown.
		buyWindow = new BuyPopWindow(this, type, this);
		buyWindow.init();
		buyWindow.show(v, 0);
	}

	// 发布采购
	public void textTest() {
		goodsname = includeGoodname.getText().toString().trim();
		// Quantity is kept as text here and converted with Integer.valueOf only in uploadBuy.
		num = popNum.getText().toString().trim();

		diameter = popDiameter.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(diameter)) {
			wantBuy.setRod_diameter(Float.parseFloat(diameter));
		}

		crown = popCrown.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(crown)) {
			wantBuy.setCrown_width_e(Float.parseFloat(crown));
		}

		height = popHeight.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(height)) {
			wantBuy.setHeight_e(Float.parseFloat(height));
		}

		branch = popFzd.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(branch)) {
			wantBuy.setBranch_point(Float.parseFloat(branch));
		}

		address = includeAddress.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(address)) {
			wantBuy.setMining_area(address);
		}

		useAddress = includeUseAddress.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(useAddress)) {
			wantBuy.setUse_mining_area(useAddress);
		}

		description = includeDescription.getText().toString().trim();

		if (!ValidateHelper.isEmptyString(description)) {
			wantBuy.setSelling_point(description);
		}
		// Turns the urgency label into its id, 1 to 3, in the order the labels are listed; for
		// example, the second label gives 2. The payment block below works the same way.
		jjcdStr = includeJjcd.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(jjcdStr)) {
			if (jjcdStr.equals("询价"))
            {
                jjcd = 1;
            }else if (jjcdStr.equals("立即采购"))
            {
                jjcd = 2;
            }else if (jjcdStr.equals("近期采购"))
            {
                jjcd = 3;
            }
			wantBuy.setUrgency_level_id(jjcd);
		}
		payStr = includePay.getText().toString().trim();
		if (!ValidateHelper.isEmptyString(payStr)) {
			if (payStr.equals("上车付款"))
            {
                pay = 1;
            }else if (payStr.equals("货到付款"))
            {
                pay = 2;
            }else if (payStr.equals("账期"))
            {
                pay = 3;
            }
			wantBuy.setPayment_methods_dictionary_id(pay);
		}

		// 产品是必填项
		if (ValidateHelper.isEmptyString(goodsname)) {
			showHintLoading("产品名称不能为空", false);
		}
		// 数量是必填项
		else if (ValidateHelper.isEmptyString(num)) {

			showHintLoading("数量不能为空", false);
		} else {
			showLoading("正在上传");
			// The upload starts 1000 ms after the loading dialog appears.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					uplaodImage();
				}
			}, 1000);
		}
	}

	/** 上传采购图片 */
	public void uplaodImage() {

		// 如果未选择图片，直接提交
		if (ValidateHelper.isNotEmptyCollection(imageList)) {
			ALYploadHelper.uploadToALi(imageList, false,
					new ResponseArrayListener<Picture>() {

						@Override
						public void onSuccess(final ArrayList<Picture> pictures) {
							if (ValidateHelper.isNotEmptyCollection(pictures)) {
								// The submit step is posted through the handler, so it runs on the
								// handler's thread and not inside the upload callback.
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {

										wantBuy.setWant_buy_url(JSONHelper
												.objToJson(pictures));
										uploadBuy();

									}
								}, 0);
							}
						}

						@Override
						public void onFailure(ErrorMdel errorModel) {
							dismissLoading();
						}
					});
		} else {
			uploadBuy();
		}
	}

	/** 上传采购 */
	public void uploadBuy() {
		wantBuy.setUser_id(UserCtl.getInstance().getUserId());
		wantBuy.setVarieties(goodsname);
		wantBuy.setNumber(Integer.valueOf(num));
		if(MiaoTuAppcation.getAddress()!=null){
			Address add=MiaoTuAppcation.getAddress();
			if(ValidateHelper.isNotEmptyString(add.getProvince())&&ValidateHelper.isNotEmptyString(add.getCity())){
				String informastion=add.getProvince()+" "+add.getCity();
				wantBuy.setAddress(informastion);
			}
		}
		
		YLog.E("wantBuy", "" + wantBuy);
		if (isEdit) {
			// Edit path: on a non-null reply it sets result code 150 on the launching intent, with
			// the original index extra.
			ProductCtl.getInstance().updateBuy(wantBuy,
					new ResponseObjectListener() {
						@Override
						public void onSuccess(Object param) {
							dismissLoading();
							if (param != null) {
								showHintLoadingAnd("发布成功", act);
								intent = getIntent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("procontenttoedit",
										wantBuy);
								intent.putExtra("index", index);
								setResult(150, intent);
							}
						}

						@Override
						public void onFailure(ErrorMdel errorModel) {
							dismissLoading();
							Command.errorNoByShowToast(errorModel, act);
						}
					});
		} else {
			// Create path: the returned model goes under "procontenttoedit", and a "publish" extra
			// is added when the screen was opened from the home activity; the result code is 190.
			ProductCtl.getInstance().uploadBuy(wantBuy,
					new ResponseObjectListener() {
						@Override
						public void onSuccess(Object param) {
							dismissLoading();
							if (param != null) {
								// This local shadows the wantBuy field, so the bundle holds the
								// server's returned model and not the one that was sent.
								WantBuyModel wantBuy = (WantBuyModel) param;
								showHintLoadingAnd("发布成功", act);
								intent = getIntent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("procontenttoedit",
										wantBuy);

								if (isHomeActivity) {
									bundle.putString("publish",
											"publish_provider");
								}
								intent.putExtras(bundle);
								setResult(190, intent);
							}

						}

						@Override
						public void onFailure(ErrorMdel errorModel) {
							dismissLoading();
							Command.errorNoByShowToast(errorModel, act);
						}
					});
		}

	}
	
	/**
	 * Stops an EditText from raising the system keyboard. Up to API 10 it sets TYPE_NULL. On newer
	 * versions it forces the window soft input to always hidden and uses reflection to call
	 * setShowSoftInputOnFocus(false). A reflection failure is only printed.
	 */
	public void hideKey(EditText ed) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			ed.setInputType(InputType.TYPE_NULL);
		} else {
			act.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setSoftInputShownOnFocus;
				setSoftInputShownOnFocus = cls.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				setSoftInputShownOnFocus.setAccessible(true);
				setSoftInputShownOnFocus.invoke(ed, false);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	// 添加本地图片时。
	private static void addDefaultAddImage() {
		Picture picture = new Picture();
		picture.setT_url("isAddPhoto");
		defaultList.add(picture);
	}

	/** 点击图片事件 */
	@Override
	public void onItemClick(AdapterView<?> gridView, View view,
			int position, long id) {
		visibility = rlKey.getVisibility();
		if (visibility == View.VISIBLE)
			rlKey.setVisibility(View.GONE);
		if (imageList.size() < addPhotoMaxNum
				&& position == defaultList.size() - 1) {
			showTakePhoto(6, imageList, this);
		} else {
			Bundle b = new Bundle();
			b.putInt("position", position);
			b.putBoolean("internet", false);
			b.putSerializable("arrayPicture", imageList);
			startActivityByClass(ImagePagerActivity.class, b);
		}

	}

	/** 长按删除图片 */
	private OnItemLongClickListener gvLongListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			int currentImageSize =imageList
					.size();
		
			if (currentImageSize < addPhotoMaxNum) {
				if (position <= currentImageSize-1) {
					deleteByPosition(position);
				}
			} else {
				deleteByPosition(position);
			}
			return true;
		}

	};

	@Override
	public void onEditData(String key, String jsonData) {
		
	}
	@Override
	public void onTextPostJjcd(String type, String jjcd,int position) {
		if (type.equals("jjcd"))
        {
            includeJjcd.setText(jjcd);
        }else if (type.equals("pay"))
			includePay.setText(jjcd);
	}
	
	@Override
	public void onBackPressed() {
		if (rlKey.getVisibility() == View.VISIBLE) {
			rlKey.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	@Override
	public void onPhotoDone(ArrayList<Picture> datas) {
		if (ValidateHelper.isNotEmptyCollection(datas)) {
			defaultList.clear();
			addDefaultAddImage();
			defaultList.addAll(defaultList.size() - 1, datas);
			if (defaultList.size() - 1 == addPhotoMaxNum) {
				defaultList.remove(defaultList.size() - 1);
			}
			YLog.E("" + defaultList.toString());
			adapter.setItems(defaultList);
			imageList.clear();
			imageList.addAll(datas);
		}
	}
	
	/**
	 * Fills the form from the loaded model. A quantity of 0 and diameter or branch-point values
	 * that print as "0.0" are treated as unset and left blank.
	 */
	private void fillData(WantBuyModel wantBuy) {
		if (wantBuy != null) {

			String goodsname = wantBuy.getVarieties().toString();
			if (ValidateHelper.isNotEmptyString(goodsname)) {
				includeGoodname.setText(goodsname);
			}

			String description = wantBuy.getSelling_point();
			if (ValidateHelper.isNotEmptyString(description)) {
				includeDescription.setText(description);
			}
			String address = wantBuy.getMining_area();
			if (ValidateHelper.isNotEmptyString(address)) {
				includeAddress.setText(address);
			}
			String useAddress = wantBuy.getUse_mining_area();
			if (ValidateHelper.isNotEmptyString(useAddress)) {
				includeUseAddress.setText(useAddress);
			}
			int num = wantBuy.getNumber();
			if (num != 0) {
				includeNum.setText(num + "");
				popNum.setText(num + "");
			}

			String diameter = String.valueOf(wantBuy.getRod_diameter());
			if (!diameter.equals("0.0")) {

				includeDiameter.setText(diameter + "cm");
				popDiameter.setText(diameter);
			}

			String crown = String.valueOf(wantBuy.getCrown_width_e());
			if (ValidateHelper.isNotEmptyString(crown)) {
				includeCrown.setText(crown + "cm");
				popCrown.setText(crown);
			}

			String height = String.valueOf(wantBuy.getHeight_e());
			if (ValidateHelper.isNotEmptyString(height)) {
				includeHeight.setText(height + "cm");
				popHeight.setText(height);
			}

			String branch = String.valueOf(wantBuy.getBranch_point());
			if (!branch.equals("0.0")) {
				includeFzd.setText(branch);
				popFzd.setText(branch);
			}

			// Urgency and payment ids 1 to 3 map back to the same labels textTest reads; any other
			// id leaves the label as it is.
			int jjcd = wantBuy.getUrgency_level_id();
			if (jjcd == 1)
            {
                includeJjcd.setText("询价");
            }
			else if (jjcd == 2)
            {
                includeJjcd.setText("立即采购");
            }
			else if (jjcd == 3)
            {
                includeJjcd.setText("近期采购");
            }
			int pay = wantBuy.getPayment_methods_dictionary_id();
			if (pay == 1)
            {
                includePay.setText("上车付款");
            }
			else if (pay == 2)
            {
                includePay.setText("货到付款");
            }
			else if (pay == 3)
            {
                includePay.setText("账期");
            }
			// The server pictures come from the JSON in want_buy_url. The list is reset to just
			// the placeholder when more than six arrive. The pictures are inserted before the last
			// element, and then that last element is removed.
			if (wantBuy.getWant_buy_url() != null) {
				ArrayList<Picture> list = (ArrayList<Picture>) JSONHelper
						.jsonToList(wantBuy.getWant_buy_url(), Picture.class);
				if (ValidateHelper.isNotEmptyCollection(list)) {
					if (list.size() > 6) {
						defaultList.clear();
						addDefaultAddImage();
					}
					defaultList.addAll(defaultList.size() - 1, list);
					defaultList
							.remove(defaultList.get(defaultList.size() - 1));
					// 获取屏幕宽度
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT);
					params.width = getWindowWidth() / 3 - 30;
					params.height = getWindowWidth() / 3 - 30;
					// This adapter is built with different constructor arguments than the one in
					// initView.
					adapter = new PictureGridAdapter(this, defaultList,
							params, false, true, false);
					gridView.setAdapter(adapter);
					// This replaces the activity's grid listener, so in edit mode with pictures
					// every tap opens the pager over defaultList with internet set to true.
					gridView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> gridView,
								View view, int position, long id) {

							Bundle b = new Bundle();
							b.putInt("position", position);
							b.putBoolean("internet", true);
							b.putSerializable("arrayPicture", defaultList);
							startActivityByClass(ImagePagerActivity.class, b);

						}
					});
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		defaultList.clear();
		imageList.clear();
		adapter = null;
	}
	/**
	 * Removes the same index from both lists, which depends on them staying aligned. When a full
	 * grid of six drops to five, both lists reach 5 and the placeholder is added back. For
	 * example, 6 pictures become 5 pictures plus the add tile.
	 */
	public static void deleteByPosition(int position) {
		defaultList.remove(position);
		imageList.remove(position);

		if (defaultList.size() == addPhotoMaxNum - 1
				&& imageList.size() == addPhotoMaxNum - 1) {
			addDefaultAddImage();
		}
		adapter.setItems(defaultList);
	}
}
