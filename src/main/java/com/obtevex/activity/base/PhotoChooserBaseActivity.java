/*
 * Lets a subclass obtain a photo of a fixed size. choosePhoto starts either the camera, which
 * writes to a fixed file, or a content picker. onActivityResult turns the file or the returned URI
 * into a bitmap through decodePhoto and hands it to the callback. decodePhoto reads the image
 * twice through readBitmap, first for its bounds and then subsampled, and draws a centred crop
 * into a new bitmap of exactly the output size.
 */
package com.obtevex.activity.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;

import com.obtevex.common.util.StorageDirs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 选择图片的Activity基类
 * 
 * choosePhoto 打开系统相机或相册，选回的图片在 onActivityResult 中解码，居中裁剪并缩放到
 * setOutputSize 给出的尺寸，再交给 setPhotoCallback 设置的回调。
 */
public abstract class PhotoChooserBaseActivity extends BaseActivity {

	private static final int REQUEST_CAMERA = 101;
	private static final int REQUEST_ALBUM = 102;

	/**
	 * Both must be positive before a result arrives, because decodePhoto divides by them when it
	 * computes the crop.
	 */
	private int outputWidth;
	private int outputHeight;
	private PhotoCallback photoCallback;

	public void setOutputSize(int width, int height) {
		outputWidth = width;
		outputHeight = height;
	}

	public void setPhotoCallback(PhotoCallback callback) {
		photoCallback = callback;
	}

	public void choosePhoto(PhotoSource source) {
		// 拍照文件放在应用目录下，先建好目录
		new File(StorageDirs.getAppDir()).mkdirs();
		if (source == PhotoSource.CAMERA) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to this file and returns no data, so the result
			// handler reads the same path.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile()));
			startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_ALBUM);
		}
	}

	/**
	 * 固定路径，activity 被系统重建后仍能找到拍好的照片
	 */
	private File getCameraFile() {
		return new File(StorageDirs.getAppDir(), "camera.jpg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick ends here, and no callback is made.
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri uri = null;
		if (requestCode == REQUEST_CAMERA) {
			uri = Uri.fromFile(getCameraFile());
		} else if (requestCode == REQUEST_ALBUM && data != null) {
			uri = data.getData();
		}
		if (uri == null) {
			return;
		}
		Bitmap photo = decodePhoto(uri);
		// An unreadable image or a missing callback drops the result silently.
		if (photo != null && photoCallback != null) {
			photoCallback.onPhotoReady(photo);
		}
	}

	/**
	 * 解码图片，取与输出尺寸同比例的居中区域缩放到输出尺寸；读不出时返回null
	 */
	private Bitmap decodePhoto(Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass only fills outWidth and outHeight and allocates no pixels; readBitmap opens a
		// fresh stream for the real decode.
		readBitmap(uri, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// 按2的倍数缩小解码，但不小于输出尺寸
		int sampleSize = 1;
		// For example, a 4000x3000 source with 300x300 output: 2 gives 2000x1500, 4 gives 1000x750
		// and 8 gives 500x375, while 16 would give 250 wide, so sampleSize stays 8.
		while (options.outWidth / (sampleSize * 2) >= outputWidth
				&& options.outHeight / (sampleSize * 2) >= outputHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap source = readBitmap(uri, options);
		if (source == null) {
			return null;
		}

		int width = source.getWidth();
		int height = source.getHeight();
		int cropWidth = width;
		int cropHeight = height;
		// The aspect ratios are compared without dividing: for 500x375 into 300x300, 150000 >
		// 112500, so the crop is 375 wide with left 62 and top 0.
		if (width * outputHeight > height * outputWidth) {
			cropWidth = height * outputWidth / outputHeight;
		} else {
			cropHeight = width * outputHeight / outputWidth;
		}
		int left = (width - cropWidth) / 2;
		int top = (height - cropHeight) / 2;

		Bitmap photo = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
		new Canvas(photo).drawBitmap(source, new Rect(left, top, left + cropWidth, top + cropHeight),
				new Rect(0, 0, outputWidth, outputHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
		// The decoded source is not needed once drawn; only the scaled copy is returned.
		source.recycle();
		return photo;
	}

	private Bitmap readBitmap(Uri uri, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// A failure to open or decode yields null, and the stream is closed in every case.
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
