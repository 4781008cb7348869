package com.widget.miaotu.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类描述：图片处理：压缩、转换、圆形裁剪与合成。
 */
public class ImageUtils {

	/** 上传前压缩：长边不超过此像素 */
	private static final int MAX_SIDE = 1280;
	private static final int JPEG_QUALITY = 80;

	private ImageUtils() {
	}

	public static byte[] bitmap2Byte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		return out.toByteArray();
	}

	/**
	 * Writes a compressed copy of the picture at path (longer side at most 1280 px, JPEG) into
	 * the temporary folder and returns its path, so the upload can delete the copy and the
	 * original stays. Null when the picture can't be read or the copy can't be written.
	 */
	public static String compressImageScale(String path) {
		if (ValidateHelper.isEmptyString(path)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer > MAX_SIDE) {
			float scale = (float) MAX_SIDE / longer;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
					Math.round(bitmap.getHeight() * scale), true);
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		FileOutputStream out = null;
		try {
			File copy = File.createTempFile("upload_", ".jpg");
			out = new FileOutputStream(copy);
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			return copy.getAbsolutePath();
		} catch (IOException e) {
			YLog.E("compressImageScale", e.toString());
			return null;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Bitmap drawable2Bitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Crops the centre square of the bitmap to a circle.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawOval(new RectF(0, 0, side, side), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - side) / 2;
		int top = (bitmap.getHeight() - side) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
		return output;
	}

	/**
	 * Draws the head on the map marker background: scaled to the background's width less a tenth
	 * on each side, centred across and set that margin below the top.
	 */
	public static Bitmap mergeBitmap(Bitmap background, Bitmap head) {
		if (background == null || head == null) {
			return null;
		}
		int width = background.getWidth();
		int margin = width / 10;
		int side = width - 2 * margin;
		Bitmap output = Bitmap.createBitmap(width, background.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(background, 0, 0, null);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		canvas.drawBitmap(head, null, new Rect(margin, margin, margin + side, margin + side), paint);
		return output;
	}
}
