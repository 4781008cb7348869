/*
 * Screen for posting a new supply listing or editing an existing one: a product name, quantity,
 * price, size ranges, description, source address and up to six photos. Numeric fields are typed
 * on an in-app keypad panel (rlKey) and echoed into summary TextViews. Submitting runs onClick,
 * then textTest (reads and validates into supplyModel), then upLoadeImage after a one-second
 * delay, then uploadSupply, which creates or updates the listing through ProductCtl and sets an
 * activity result. Photo state lives in two static lists shared with the grid adapter and the
 * static deleteByPosition, and is cleared in onDestroy. In edit mode fillData prefills every field
 * from the SupplyModel passed in the intent.
 */
package com.widget.miaotu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.PhotoDoneListener;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.model.SupplyModel;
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
import com.widget.miaotu.ui.views.OVGridView;
import com.widget.miaotu.ui.views.LoginPopup;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class PostProviderActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener , AdapterView.OnItemClickListener, PhotoDoneListener, ResponseProvideListener {
	private Context ctx;
	private PostProviderActivity act;
	private Button includeProBtn;
	LoginPopup loginWindow;

	private RelativeLayout rlKey;
	private RelativeLayout rlPrice;
	private RelativeLayout rlNum;
	private RelativeLayout rlDiameter;
	private RelativeLayout rlCrown;
	private RelativeLayout rlHeight;
	private RelativeLayout rlBranch;

	/**
	 * Accumulates the listing across textTest and uploadSupply; in edit mode it is replaced by the
	 * model from the intent, so untouched fields keep their saved values.
	 */
	private SupplyModel supplyModel = new SupplyModel();

	/**
	 * Hidden source fields written by the custom keypad; textTest reads the values from these, not
	 * from the include* summary views.
	 */
	private EditText popPrice;
	private EditText popNum;
	private EditText popDiameter;
	private EditText popFromCrown;
	private EditText popToCrown;
	private EditText popFromHeight;
	private EditText popToHeight;
	private EditText popFzd;
	private EditText keyEd3;
	private EditText includGoodname;
	private TextView includePrice;
	private TextView includeNum;
	private TextView includeDiameter;
	private TextView includeCrown;
	private TextView includeHeight;
	private TextView includefzd;
	private EditText includeDescription;
	private EditText includeAddress;

	String goodsname,price,num,diameter,fromCrown,toCrown,fromHeight,toHeight,branch,description,address,height,crown;
	/**
	 * inputback holds a summary view's input type while the keypad is opened; index is the edited
	 * item's position, returned unchanged to the caller.
	 */
	int inputback,index;
	boolean isEdit = false;
	boolean isHomeActivity = false;
	Intent intent;
	/**
	 * Scratch copy of rlKey's visibility, reused by onTouch and onItemClick.
	 */
	int visibility;

	private OVGridView gridView;
	/**
	 * Grid content: the chosen pictures plus, while fewer than six are chosen, a trailing
	 * placeholder used as the add-photo cell. Static, so it outlives the activity until onDestroy
	 * clears it.
	 */
	private static ArrayList<Picture> defaultList = new ArrayList<Picture>();
	/**
	 * The chosen pictures without the placeholder; index i here matches index i in defaultList
	 * because the placeholder is always last.
	 */
	private static ArrayList<Picture> imageList = new ArrayList<Picture>();
	private static PictureGridAdapter adapter;
	private static int addPhotoMaxNum = 6;

	boolean isShowing = false;
	int MAXLINES = 4;
	Handler handler = new Handler();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.act_post_provider);
		setBackButton();
		setTopicName(R.string.post_provider);
		ctx = this;
		act = this;
		initView();
	}

	public void initView(){
		rlKey =  (RelativeLayout) findViewById(R.id.rl_key);

		popPrice = (EditText) findViewById(R.id.pop_post_price);
		popNum = (EditText) findViewById(R.id.pop_post_num);
		popDiameter = (EditText) findViewById(R.id.pop_post_diameter);
		popFromCrown = (EditText) findViewById(R.id.pop_post_from_crown);
		popToCrown = (EditText) findViewById(R.id.pop_post_to_crown);
		popFromHeight = (EditText) findViewById(R.id.pop_post_from_height);
		popToHeight = (EditText) findViewById(R.id.pop_post_to_height);
		popFzd = (EditText) findViewById(R.id.pop_post_fzd);
		keyEd3 = (EditText) findViewById(R.id.key_ed3);


		includGoodname = (EditText) findViewById(R.id.include_post_goodname);
		includePrice = (TextView) findViewById(R.id.include_post_price);
		includeNum = (TextView) findViewById(R.id.include_post_num);
		includeDiameter = (TextView) findViewById(R.id.include_post_diameter);
		includeCrown = (TextView) findViewById(R.id.include_post_crown);
		includeHeight = (TextView) findViewById(R.id.include_post_height);
		includefzd = (TextView) findViewById(R.id.include_post_fzd);
		rlPrice = (RelativeLayout) findViewById(R.id.rl_post_pro_price);
		rlNum = (RelativeLayout) findViewById(R.id.rl_post_pro_num);
		rlDiameter = (RelativeLayout) findViewById(R.id.rl_post_pro_diameter);
		rlCrown = (RelativeLayout) findViewById(R.id.rl_post_pro_crown);
		rlHeight = (RelativeLayout) findViewById(R.id.rl_post_pro_height);
		rlBranch = (RelativeLayout) findViewById(R.id.rl_post_pro_branch);
		includeDescription = (EditText) findViewById(R.id.include_post_pro_description);
		includeAddress = (EditText) findViewById(R.id.include_post_address);
		includeProBtn = (Button) findViewById(R.id.include_pro_btn);

		addDefaultAddImage();
		gridView = (OVGridView) findViewById(R.id.gv_post_image);
		gridView.setOnItemClickListener(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Three square cells per row with a margin; for example, a 1080-pixel-wide window gives
		// 1080 / 3 - 30 = 330 pixels per side.
		layoutParams.width = getWindowWidth() / 3 - 30;
		layoutParams.height = layoutParams.width;
		// addDefaultAddImage must run before this so a fresh grid shows just the add cell.
		adapter = new PictureGridAdapter(this, defaultList, layoutParams, false, "sell");
		gridView.setAdapter(adapter);

		includeProBtn.setOnClickListener(this);
		includePrice.setOnClickListener(this);
		includeNum.setOnClickListener(this);
		includeDiameter.setOnClickListener(this);
		includeCrown.setOnClickListener(this);
		includeHeight.setOnClickListener(this);
		includefzd.setOnClickListener(this);

		includGoodname.setOnTouchListener(this);
		includeDescription.setOnTouchListener(this);

		// Keypad fields are set up before any edit data is written into them by fillData.
		initEdit();
		intent = getIntent();
		isEdit = intent.getBooleanExtra("edit", false);
		isHomeActivity = intent.getBooleanExtra("isHomeActivity", false);
		if (isEdit) {
			index = intent.getIntExtra("index", 0);
			// The same key is used when the result is sent back from uploadSupply.
			supplyModel = (SupplyModel) getValue4Intent("procontenttoedit");
			fillData(supplyModel);
		}
	}

	public void initEdit(){
		// Every keypad-backed field suppresses the system keyboard so only the in-app keypad edits
		// it.
		hideKey(popPrice);
		hideKey(popNum);
		hideKey(popDiameter);
		hideKey(popFromCrown);
		hideKey(popToCrown);
		hideKey(popFromHeight);
		hideKey(popToHeight);
		hideKey(popFzd);
		// popNum gets no EditChanged listener; price is built with 2 and the size fields with 1.
		popPrice.addTextChangedListener(new EditChanged(popPrice,2));
		popDiameter.addTextChangedListener(new EditChanged(popDiameter,1));
		popFromCrown.addTextChangedListener(new EditChanged(popFromCrown,1));
		popToCrown.addTextChangedListener(new EditChanged(popToCrown,1));
		popFromHeight.addTextChangedListener(new EditChanged(popFromHeight,1));
		popToHeight.addTextChangedListener(new EditChanged(popToHeight,1));
		popFzd.addTextChangedListener(new EditChanged(popFzd,1));
	}

	/**
	 * Touching the free-text fields closes the custom keypad panel (visibility 0 is View.VISIBLE).
	 * Returning false lets the touch continue, so the field still takes focus and opens the system
	 * keyboard.
	 */
	@Override public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (id == R.id.include_post_goodname) {
			visibility = rlKey.getVisibility();
			if(visibility == 0) {
				rlKey.setVisibility(View.GONE);
			}
		} else if (id == R.id.include_post_pro_description) {
			visibility = rlKey.getVisibility();
			if(visibility == 0) {
				rlKey.setVisibility(View.GONE);
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.include_pro_btn) {
			// Offline submissions stop here with a toast; nothing is read or validated.
			if(MethordUtil.isNetworkConnected(this)){
				textTest();
			}else{
				showToast("网络连接失败，请检查网络");
			}
		} else if (id == R.id.include_post_price) {
			hideKeyBorad();
			// Each branch saves the input type, sets TYPE_NULL while KeyboardUtil opens, then
			// restores it, so the tap never brings up the system keyboard. The KeyboardUtil gets a
			// key name, the summary view and the one or two fields it writes.
			inputback = includePrice.getInputType();
			includePrice.setInputType(InputType.TYPE_NULL);
			KeyboardUtil keyboardUtil = new KeyboardUtil(act, ctx, "price", includePrice, popPrice, keyEd3);
			keyboardUtil.showKeyboard();
			includePrice.setInputType(inputback);
		} else if (id == R.id.include_post_num) {
			hideKeyBorad();
			inputback = includeNum.getInputType();
			includeNum.setInputType(InputType.TYPE_NULL);
			KeyboardUtil keyboardUtil1 = new KeyboardUtil(act, ctx, "num", includeNum, popNum, keyEd3);
			keyboardUtil1.showKeyboard();
			includeNum.setInputType(inputback);
		} else if (id == R.id.include_post_diameter) {
			hideKeyBorad();
			inputback = includeDiameter.getInputType();
			includeDiameter.setInputType(InputType.TYPE_NULL);
			KeyboardUtil keyboardUtil2 = new KeyboardUtil(act, ctx, "diameter", includeDiameter, popDiameter, keyEd3);
			keyboardUtil2.showKeyboard();
			includeDiameter.setInputType(inputback);
		} else if (id == R.id.include_post_crown) {
			hideKeyBorad();
			inputback = includeCrown.getInputType();
			includeCrown.setInputType(InputType.TYPE_NULL);
			// Crown and height pass both range fields; the single-value keys pass keyEd3 as the
			// second field.
			KeyboardUtil keyboardUtil3 = new KeyboardUtil(act, ctx, "crown", includeCrown, popFromCrown, popToCrown);
			keyboardUtil3.showKeyboard();
			includeCrown.setInputType(inputback);
		} else if (id == R.id.include_post_height) {
			hideKeyBorad();
			inputback = includeHeight.getInputType();
			includeHeight.setInputType(InputType.TYPE_NULL);
			KeyboardUtil keyboardUtil4 = new KeyboardUtil(act, ctx, "height", includeHeight, popFromHeight, popToHeight);
			keyboardUtil4.showKeyboard();
			includeHeight.setInputType(inputback);
		} else if (id == R.id.include_post_fzd) {
			hideKeyBorad();
			inputback = includefzd.getInputType();
			includefzd.setInputType(InputType.TYPE_NULL);
			KeyboardUtil keyboardUtil5 = new KeyboardUtil(act, ctx, "fzd", includefzd, popFzd, keyEd3);
			keyboardUtil5.showKeyboard();
			includefzd.setInputType(inputback);
		}
	}

	/**
	 * Writes a keypad result into the summary view matching the key name given to KeyboardUtil in
	 * onClick; only price, num, diameter, crown and height are handled, and any other name leaves
	 * the views unchanged.
	 */
	@Override
	public void onEditData(String editName, String content) {
		if (editName.equals("price")) {
			includePrice.setText(content);
		} else if (editName.equals("num")) {
			includeNum.setText(content);
		} else if (editName.equals("diameter")) {
			includeDiameter.setText(content);
		} else if (editName.equals("crown")) {
			includeCrown.setText(content);
		} else if (editName.equals("height")) {
			includeHeight.setText(content);
		}
	}

	@Override
	public void onTextPostJjcd(String editName, String s, int i) {

	}

	/**
	 * Copies the form into supplyModel, then requires a product name and a quantity before
	 * starting the upload. Optional numeric fields are set only when non-empty, so in edit mode an
	 * empty field keeps the model's earlier value.
	 */
	public void textTest() {
		goodsname = includGoodname.getText().toString().trim();
		price = popPrice.getText().toString().trim();
		num = popNum.getText().toString().trim();
		diameter = popDiameter.getText().toString().trim();
		if(!ValidateHelper.isEmptyString(diameter))
			supplyModel.setRod_diameter(Float.parseFloat(diameter));
		fromCrown = popFromCrown.getText().toString().trim();
		toCrown = popToCrown.getText().toString().trim();
		// A half-filled range gets 0.0 on the missing end: from "120" with an empty to gives
		// crown_width_s 120.0 and crown_width_e 0.0. When both ends are empty no branch runs and
		// the model is not changed.
		if(!ValidateHelper.isEmptyString(fromCrown) && ValidateHelper.isEmptyString(toCrown)){
			toCrown = "0.0";
			supplyModel.setCrown_width_s(Float.parseFloat(fromCrown));
			supplyModel.setCrown_width_e(Float.parseFloat(toCrown));
		}else if(ValidateHelper.isEmptyString(fromCrown) && !ValidateHelper.isEmptyString(toCrown)){
			fromCrown = "0.0";
			supplyModel.setCrown_width_s(Float.parseFloat(fromCrown));
			supplyModel.setCrown_width_e(Float.parseFloat(toCrown));
		}else if (!ValidateHelper.isEmptyString(fromCrown) && !ValidateHelper.isEmptyString(toCrown)){
			supplyModel.setCrown_width_s(Float.parseFloat(fromCrown));
			supplyModel.setCrown_width_e(Float.parseFloat(toCrown));
		}
		fromHeight = popFromHeight.getText().toString().trim();
		toHeight = popToHeight.getText().toString().trim();
		// Same half-range rule as crown: an empty end becomes 0.0, both empty leaves the model
		// alone.
		if(!ValidateHelper.isEmptyString(fromHeight) && ValidateHelper.isEmptyString(toHeight)){
			toHeight = "0.0";
			supplyModel.setHeight_s(Float.parseFloat(fromHeight));
			supplyModel.setHeight_e(Float.parseFloat(toHeight));
		}else if(ValidateHelper.isEmptyString(fromHeight) && !ValidateHelper.isEmptyString(toHeight)){
			fromHeight = "0.0";
			supplyModel.setHeight_s(Float.parseFloat(fromHeight));
			supplyModel.setHeight_e(Float.parseFloat(toHeight));
		}else if (!ValidateHelper.isEmptyString(fromHeight) && !ValidateHelper.isEmptyString(toHeight)){
			supplyModel.setHeight_s(Float.parseFloat(fromHeight));
			supplyModel.setHeight_e(Float.parseFloat(toHeight));
		}
		branch = popFzd.getText().toString().trim();
		if(!ValidateHelper.isEmptyString(branch))
			supplyModel.setBranch_point(Float.parseFloat(branch));

		description = includeDescription.getText().toString().trim();
		if(ValidateHelper.isNotEmptyString(description))
			supplyModel.setSelling_point(description);

		address = includeAddress.getText().toString().trim();
		if(!ValidateHelper.isEmptyString(address))
			supplyModel.setSeedling_source_address(address);

		// Only name and quantity are mandatory; the loading dialog opens only once both pass.
		if (ValidateHelper.isEmptyString(goodsname)){
			showHintLoading("产品名称不能为空", false);
		}else if (ValidateHelper.isEmptyString(num)){
			showHintLoading("数量不能为空", false);
		}else {
			showLoading("正在上传");
			YLog.E("supplyModelsss", "" + supplyModel);
			// Runs on this activity's Handler, so the upload starts on the main thread one second
			// after the loading dialog appears.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					upLoadeImage();
				}
			},1000);
		}
	}

	/**
	 * Uploads the picked photos first and stores their result as JSON in supply_url before sending
	 * the listing. With no new photos it goes straight to uploadSupply, which in edit mode keeps
	 * the supply_url loaded from the intent.
	 */
	private void upLoadeImage(){
		if (ValidateHelper.isNotEmptyCollection(imageList)) {
			ALYploadHelper.uploadToALi(imageList, false, new ResponseArrayListener<Picture>() {
				@Override
				public void onSuccess(final ArrayList<Picture> pictures) {
					if (ValidateHelper.isNotEmptyCollection(pictures)) {
						// Posting with zero delay moves the model update and the request back onto
						// the Handler's thread, whatever thread the upload callback ran on.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								supplyModel.setSupply_url(JSONHelper.objToJson(pictures));
								uploadSupply();
							}
						},0);
					}
				}
				@Override
				public void onFailure(ErrorMdel errorMdel) {
				  // A failed photo upload closes the dialog and skips uploadSupply, so the listing
				  // is not sent.
				  dismissLoading();
				}
			});
		} else {
			uploadSupply();
		}
	}

	/**
	 * Final fields are set here: user id, name, optional price and the quantity. textTest has
	 * already checked that num is non-empty before this parse.
	 */
	public void uploadSupply(){
		supplyModel.setUser_id(UserCtl.getInstance().getUserId());
		supplyModel.setVarieties(goodsname);
		if(ValidateHelper.isNotEmptyString(price))
		supplyModel.setUnit_price(Float.parseFloat(price));
		supplyModel.setNumber(Integer.parseInt(num));
// The listing address comes from the app-wide location, as province and city joined by a space
// (for example "P C"); it is skipped unless both parts are non-empty.
if(MiaoTuAppcation.getAddress() != null){
	Address address = MiaoTuAppcation.getAddress();
	if(ValidateHelper.isNotEmptyString(address.getProvince()) && ValidateHelper.isNotEmptyString(address.getCity())) {
		String address_sell = address.getProvince() +" "+ address.getCity();
		supplyModel.setAddress(address_sell);
	}
}
		// An edit returns result code 140 with the local model and the original index. A new post
		// returns 180 with the model the server sent back.
		if(isEdit){
			ProductCtl.getInstance().updateSupply(supplyModel, new ResponseObjectListener() {
				@Override public void onSuccess(Object obj) {
					dismissLoading();
					showHintLoadingAnd("发布成功", act);
					intent = getIntent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("procontenttoedit", supplyModel);
					intent.putExtras(bundle);
					intent.putExtra("index", index);
					setResult(140, intent);
				}

				@Override public void onFailure(ErrorMdel errorModel) {
					dismissLoading();
					Command.errorNoByShowToast(errorModel, act);
				}
			});
		}else {
			ProductCtl.getInstance().uploadSupply(supplyModel, new ResponseObjectListener() {
				@Override public void onSuccess(Object obj) {
					YLog.E("supplyModel= onSuccess");
					if(obj != null){
						dismissLoading();
						SupplyModel supplyModel1 = (SupplyModel) obj;
						showHintLoadingAnd("发布成功", act);
						intent = getIntent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("procontenttoedit", supplyModel1);
						// Only callers that set isHomeActivity get the extra "publish" marker in
						// the result.
						if(isHomeActivity){
							bundle.putString("publish", "publish_provider");
						}
						intent.putExtras(bundle);
						setResult(180, intent);
					}else{
						dismissLoading();
					}
				}

				@Override public void onFailure(ErrorMdel errorModel) {
					dismissLoading();
					Command.errorNoByShowToast(errorModel, act);
				}
			});
		}
	}

	// Keeps the system soft keyboard from appearing so the custom keypad is used instead
 	public void hideKey(EditText editText){
		// On API 10 and below the field becomes TYPE_NULL. Newer versions keep the window's soft
		// input hidden and call setShowSoftInputOnFocus(false) by reflection; a failed reflective
		// call is only logged.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> c = EditText.class;
				Method setShowSoftInputOnFocus = c.getMethod("setShowSoftInputOnFocus",
						new Class[]{ boolean.class });
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(editText, new Object[]{ false });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	  }

	/**
	 * The placeholder is a Picture whose t_url is "isAddPhoto". onItemClick treats the last grid
	 * position as the add cell.
	 */
	private static void addDefaultAddImage() {
		Picture defaultPhoto = new Picture();
		defaultPhoto.setT_url("isAddPhoto");
		defaultList.add(defaultPhoto);
	}

	@Override
	public void onPhotoDone(ArrayList<Picture> list) {
		if (ValidateHelper.isNotEmptyCollection(list)) {
			defaultList.clear();
			defaultList.addAll(list);
			addDefaultAddImage();
			if (defaultList.size() - 1 == addPhotoMaxNum) {
				defaultList.remove(defaultList.size() - 1);
			}
			adapter.setPictures(defaultList);
			imageList.clear();
			imageList.addAll(list);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		visibility = rlKey.getVisibility();
		if(visibility == 0) {
			rlKey.setVisibility(View.GONE);
		}
		if (imageList.size() < addPhotoMaxNum) {
			if (i == defaultList.size() - 1) {
				showTakePhoto(6, imageList, this);
				return;
			}
		}
		Bundle bundle = new Bundle();
		bundle.putInt("position", i);
		bundle.putBoolean("internet", false);
		bundle.putSerializable("arrayPicture", imageList);
		startActivityByClass(ImagePagerActivity.class, bundle);
	}

	/**
	 * Removes the same index from both lists, which only stays aligned because the placeholder is
	 * last. When a full grid drops to five, the placeholder is re-added. Example: six photos,
	 * delete one, both lists hold five, and the add cell returns. With four photos and a
	 * placeholder, deleting one leaves defaultList at 4 and imageList at 3, so nothing is added.
	 */
	public static void deleteByPosition(int position) {
		defaultList.remove(position);
		imageList.remove(position);
		if (defaultList.size() == addPhotoMaxNum - 1 && imageList.size() == addPhotoMaxNum - 1) {
			addDefaultAddImage();
		}
		adapter.setPictures(defaultList);
	}

	@Override
	public void onBackPressed() {
		dismissLoading();
		if(rlKey.getVisibility() == View.VISIBLE){
			rlKey.setVisibility(View.GONE);
		}else {
			this.finish();
		}
	}

	/**
	 * Prefills both the summary views and the hidden keypad fields from the model. An unset float
	 * is recognised by its string form "0.0" and an unset quantity by 0, so a real zero is shown
	 * as empty.
	 */
	public void fillData(SupplyModel model){
		if(model != null) {
			String goodsText = model.getVarieties().toString();
			if(ValidateHelper.isNotEmptyString(goodsText))
			includGoodname.setText(goodsText);
			String selling_point = model.getSelling_point();
			if(ValidateHelper.isNotEmptyString(selling_point))
			includeDescription.setText(selling_point);
			String seedling_source_address = model.getSeedling_source_address();
			if(ValidateHelper.isNotEmptyString(seedling_source_address))
			includeAddress.setText(seedling_source_address);
			String unitPriceText = String.valueOf(model.getUnit_price());
			if(!unitPriceText.equals("0.0")) {
				includePrice.setText(unitPriceText);
				popPrice.setText(unitPriceText);
			}
				int number = model.getNumber();
			if(number != 0) {
				includeNum.setText(number + "");
				popNum.setText(number+"");
			}
			String diameterText = String.valueOf(model.getRod_diameter());
			if(!diameterText.equals("0.0")) {
				includeDiameter.setText(diameterText + "cm");
				popDiameter.setText(diameterText);
			}
			String crownStartText = String.valueOf(model.getCrown_width_s());
			String crownEndText = String.valueOf(model.getCrown_width_e());
			// Mirrors textTest's half-range rule: with s 100.0 and e 0.0 the summary shows
			// "100.0cm"; with both set it shows "100.0-150.0cm".
			if(!crownStartText.equals("0.0") && crownEndText.equals("0.0")){
				includeCrown.setText(crownStartText + "cm");
				popFromCrown.setText(crownStartText);
			}else if(crownStartText.equals("0.0") && !crownEndText.equals("0.0")){
				includeCrown.setText(crownEndText + "cm");
				popToCrown.setText(crownEndText);
			}else if(!crownStartText.equals("0.0") && !crownEndText.equals("0.0")){
				includeCrown.setText(crownStartText + "-" + crownEndText + "cm");
				popFromCrown.setText(crownStartText);
				popToCrown.setText(crownEndText);
			}
			String heightStartText = String.valueOf(model.getHeight_s());
			String heightEndText = String.valueOf(model.getHeight_e());
			if(!heightStartText.equals("0.0") && heightEndText.equals("0.0")){
				includeHeight.setText(heightStartText + "cm");
				popFromHeight.setText(heightStartText);
			}else if(heightStartText.equals("0.0") && !heightEndText.equals("0.0")){
				includeHeight.setText(heightEndText + "cm");
				popToHeight.setText(heightEndText);
			}else if(!heightStartText.equals("0.0") && !heightEndText.equals("0.0")){
				includeHeight.setText(heightStartText + "-" + heightEndText + "cm");
				popFromHeight.setText(heightStartText);
				popToHeight.setText(heightEndText);
			}
			String branchText = String.valueOf(model.getBranch_point());
			if(!branchText.equals("0.0")) {
				includefzd.setText(branchText);
				popFzd.setText(branchText);
			}
			if(model.getSupply_url() != null){
				// Parsed from supplyModel, which initView has just set to the same object passed
				// in as model.
				ArrayList<Picture> pictures = (ArrayList<Picture>) JSONHelper.jsonToList( supplyModel.getSupply_url(), Picture.class);
				if(ValidateHelper.isNotEmptyCollection(pictures)){
					if(pictures.size() > 6){
						defaultList.clear();
						addDefaultAddImage();
					}
					// Saved pictures go in before the trailing entry; remove(Object) then drops
					// the first element equal to that last entry, so the rebuilt grid has no add
					// cell in edit mode.
					defaultList.addAll(defaultList.size() -1,pictures);
					defaultList.remove(defaultList.get(defaultList.size() - 1 ));
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					layoutParams.width = getWindowWidth() / 3 - 30;
					layoutParams.height = layoutParams.width;
					// The edit grid gets a different adapter and its own click listener that
					// previews defaultList with internet set to true. imageList stays empty, so
					// saved photos are not re-uploaded.
					adapter = new PictureGridAdapter(this, defaultList, layoutParams, false, true , false);
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
							Bundle bundle = new Bundle();
							bundle.putInt("position", i);
							bundle.putBoolean("internet", true);
							bundle.putSerializable("arrayPicture", defaultList);
							startActivityByClass(ImagePagerActivity.class, bundle);
						}
					});
				}
			}
		}
	}

	private AdapterView.OnItemLongClickListener gvLongListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
			int size = imageList.size();
			if (size < addPhotoMaxNum) {
				if (position > --size) {
					return true;
				}
			}
			deleteByPosition(position);
			return true;
		}
	};
@Override
protected void onDestroy() {
	super.onDestroy();
	defaultList.clear();
  imageList.clear();
	adapter = null;
}
}
