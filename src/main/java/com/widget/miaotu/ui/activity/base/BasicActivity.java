package com.widget.miaotu.ui.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.miaotu.workframe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.album.PhotoDoneListener;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.views.LoadingDialog;
import com.widget.miaotu.ui.views.LoadingHintDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The support-library activity every screen builds on, through BaseActivity: toasts, the loading
 * and hint dialogs, image loading, starting screens, the keyboard, the status bar, and the photo
 * picker that hands picked or taken pictures back as a Picture list.
 */
public class BasicActivity extends AppCompatActivity {

	/**
	 * True while a hint dialog is up. BaseActivity ignores back presses then.
	 */
	public boolean isHintShow = false;

	/**
	 * Set to false before super.onCreate for a full-screen activity without the status bar.
	 */
	public boolean mIsShowStatusBar = true;

	private LoadingDialog loadingDialog;
	private LoadingHintDialog hintDialog;
	/**
	 * The activity a shown hint finishes when it goes, or null.
	 */
	private Activity hintFinishActivity;

	private static final int DISMISS_HINT_DIALOG = 1101;
	private static final int HINT_SHOW_TIME = 1500;

	/**
	 * Request codes of the photo picker; onActivityResult turns their results into pictures.
	 */
	public static final int REQUEST_TAKE_PHOTO = 0x7a01;
	public static final int REQUEST_PICK_PHOTO = 0x7a02;

	private PhotoDoneListener photoDoneListener;
	private ArrayList<Picture> photoSelected;
	private int photoMaxNum;
	private File photoFile;

	private Handler hintHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DISMISS_HINT_DIALOG && hintDialog != null && hintDialog.isShowing()) {
				try {
					hintDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!mIsShowStatusBar) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		hintHandler.removeMessages(DISMISS_HINT_DIALOG);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (hintDialog != null && hintDialog.isShowing()) {
			hintDialog.dismiss();
		}
		super.onDestroy();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The loading dialog: one per activity, shown until dismissLoading.
	 */
	public void showLoading(String msg) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.style.HintGenderDialog);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		if (!loadingDialog.isShowing() && !isFinishing()) {
			loadingDialog.show();
		}
		// The dialog finds its views on its first show, so the text goes in after it.
		loadingDialog.setMessage(msg);
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * A hint with a success or failure icon that goes by itself after 1.5 s. While one is up,
	 * further hints are dropped.
	 */
	public void showHintLoading(String hintText, boolean isSuccess) {
		showHint(hintText, isSuccess, null);
	}

	/**
	 * The hint of showHintLoading(String, boolean); activity finishes when the hint goes.
	 */
	public void showHintLoading(String hintText, boolean isSuccess, Activity activity) {
		showHint(hintText, isSuccess, activity);
	}

	/**
	 * A success hint, then activity finishes when it goes. The caller may still set a result
	 * after this call.
	 */
	public void showHintLoadingAnd(String hintText, Activity activity) {
		showHint(hintText, true, activity);
	}

	private void showHint(String hintText, boolean isSuccess, Activity activity) {
		if (isFinishing()) {
			return;
		}
		if (hintDialog == null) {
			hintDialog = new LoadingHintDialog(this, R.style.HintGenderDialog);
			hintDialog.setCancelable(false);
			hintDialog.setCanceledOnTouchOutside(false);
			hintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isHintShow = false;
					if (hintFinishActivity != null) {
						Activity toFinish = hintFinishActivity;
						hintFinishActivity = null;
						toFinish.finish();
					}
				}
			});
		} else if (hintDialog.isShowing()) {
			return;
		}
		hintFinishActivity = activity;
		isHintShow = true;
		hintDialog.show();
		hintDialog.setHintText(ValidateHelper.isEmptyString(hintText) ? "请稍等,数据加载中..." : hintText);
		hintDialog.setResultIcon(isSuccess);
		hintHandler.sendEmptyMessageDelayed(DISMISS_HINT_DIALOG, HINT_SHOW_TIME);
	}

	/**
	 * The hint's text and icon as a toast: it blocks nothing and needs no dismissing.
	 */
	public void showHintToast(String hintText, boolean isSuccess) {
		View view = View.inflate(this, R.layout.hint_loading, null);
		((TextView) view.findViewById(R.id.tv_loading_hint)).setText(hintText);
		((ImageView) view.findViewById(R.id.loading_image))
				.setImageResource(isSuccess ? R.drawable.ic_hint_ok : R.drawable.ic_hint_error);
		Toast toast = new Toast(this);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public void loadImage(ImageView view, int resId) {
		view.setImageResource(resId);
	}

	/**
	 * Loads a server URL or a local file path. isHead picks the default user head as the
	 * placeholder, otherwise the default image.
	 */
	public void loadImage(ImageView view, String url, boolean isHead) {
		loadImage(view, url, isHead, isHead ? R.drawable.ic_defaul_user_head : R.drawable.default_image);
	}

	/**
	 * As loadImage(ImageView, String, boolean) with defaultRes as the placeholder; an empty url
	 * shows defaultRes.
	 */
	public void loadImage(ImageView view, String url, boolean isHead, int defaultRes) {
		if (view == null) {
			return;
		}
		if (ValidateHelper.isEmptyString(url)) {
			view.setImageResource(defaultRes);
			return;
		}
		if (view instanceof SimpleDraweeView) {
			SimpleDraweeView draweeView = (SimpleDraweeView) view;
			GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
			if (hierarchy != null) {
				hierarchy.setPlaceholderImage(defaultRes);
			}
			// a local file, such as a picked photo, or a server URL
			draweeView.setImageURI(url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url));
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(defaultRes)
					.showImageForEmptyUri(defaultRes)
					.showImageOnFail(defaultRes)
					.cacheOnDisk(true)
					.build();
			MiaoTuAppcation.getImageLoader().displayImage(url.startsWith("/") ? "file://" + url : url, view, options);
		}
	}

	public void startActivityByClass(Class<?> cls) {
		startActivityByClass(cls, null);
	}

	public void startActivityByClass(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * The extra under key in the intent that started this activity, or null.
	 */
	public Object getValue4Intent(String key) {
		Bundle extras = getIntent().getExtras();
		return extras == null ? null : extras.get(key);
	}

	public void hideKeyBorad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (imm != null) {
			imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken()
					: getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	public void showKeyBorad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	public int getWindowWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public int getWindowHeight() {
		return getDisplayMetrics().heightPixels;
	}

	private DisplayMetrics getDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * The status bar's height in pixels, 0 where the system names none.
	 */
	public int getStatusHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * Colours the status bar of activity with the colour resource colorRes, so that it matches a
	 * popup that opens or closes (Android 5.0 and later).
	 */
	public void staImmersiveLayout(Activity activity, int colorRes) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
		}
	}

	/**
	 * Picks or takes photos until selected holds maxNum; listener gets selected followed by the
	 * new pictures.
	 */
	public void showTakePhoto(int maxNum, ArrayList<Picture> selected, PhotoDoneListener listener) {
		startPhotoChoice(maxNum, false, true, true, selected, listener);
	}

	/**
	 * Picks or takes one photo; listener gets a list of that photo alone, which takes the place
	 * of selected. A head photo is picked like any other: the caller uploads it as a head.
	 */
	public void showTakePhoto(boolean isHead, ArrayList<Picture> selected, PhotoDoneListener listener) {
		startPhotoChoice(1, true, true, true, selected, listener);
	}

	/**
	 * As showTakePhoto(int, ...), offering the camera only when takePhoto is set and the album
	 * only when pickPhoto is set. With maxNum 1 the new photo takes the place of selected.
	 */
	public void showTakePhoto(int maxNum, boolean isHead, boolean takePhoto, boolean pickPhoto, boolean isCrop,
							  ArrayList<Picture> selected, PhotoDoneListener listener) {
		startPhotoChoice(maxNum, maxNum == 1, takePhoto, pickPhoto, selected, listener);
	}

	private void startPhotoChoice(int maxNum, boolean replace, boolean takePhoto, boolean pickPhoto,
								  ArrayList<Picture> selected, PhotoDoneListener listener) {
		photoDoneListener = listener;
		photoSelected = new ArrayList<Picture>();
		if (!replace && selected != null) {
			photoSelected.addAll(selected);
		}
		photoMaxNum = maxNum;
		if (takePhoto && pickPhoto) {
			new AlertDialog.Builder(this)
					.setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (which == 0) {
								takePhoto();
							} else {
								pickPhoto();
							}
						}
					})
					.setNegativeButton("取消", null)
					.show();
		} else if (takePhoto) {
			takePhoto();
		} else if (pickPhoto) {
			pickPhoto();
		}
	}

	private void takePhoto() {
		try {
			File dir = new File(getCacheDir(), "photos");
			if (!dir.exists() && !dir.mkdirs()) {
				showToast("无法保存照片");
				return;
			}
			photoFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
			Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		} catch (Exception e) {
			showToast("无法打开相机");
		}
	}

	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		if (photoMaxNum - photoSelected.size() > 1) {
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		try {
			startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICK_PHOTO);
		} catch (Exception e) {
			showToast("无法打开相册");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_PHOTO) {
			return;
		}
		PhotoDoneListener listener = photoDoneListener;
		photoDoneListener = null;
		if (resultCode != RESULT_OK || listener == null) {
			return;
		}
		ArrayList<Picture> pictures = photoSelected;
		if (requestCode == REQUEST_TAKE_PHOTO) {
			if (photoFile != null && photoFile.length() > 0) {
				pictures.add(toPicture(photoFile));
			}
		} else if (data != null) {
			ArrayList<Uri> uris = new ArrayList<Uri>();
			ClipData clip = data.getClipData();
			if (clip != null) {
				for (int i = 0; i < clip.getItemCount(); i++) {
					uris.add(clip.getItemAt(i).getUri());
				}
			} else if (data.getData() != null) {
				uris.add(data.getData());
			}
			for (Uri uri : uris) {
				if (pictures.size() >= photoMaxNum) {
					break;
				}
				File file = copyToCache(uri);
				if (file != null) {
					pictures.add(toPicture(file));
				}
			}
		}
		if (pictures.isEmpty()) {
			showToast("读取图片失败");
			return;
		}
		listener.onPhotoDone(pictures);
	}

	private Picture toPicture(File file) {
		Picture picture = new Picture();
		picture.setT_url(file.getAbsolutePath());
		return picture;
	}

	/**
	 * Copies the picked image into the cache, since the upload works on a file path.
	 */
	private File copyToCache(Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			File file = new File(uri.getPath());
			try {
				String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
				if (file.getCanonicalPath().startsWith(dataDir + File.separator)) {
					return null;
				}
			} catch (IOException e) {
				return null;
			}
			return file.exists() ? file : null;
		}
		File dir = new File(getCacheDir(), "photos");
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, "pick_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException ignored) {
			}
		}
	}
}
