package com.obtevex.common.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapCompressor {
	
	public static String saveTempImage(Bitmap photo, int maxFileSize) throws IOException{
		// Every call overwrites the same temp.jpg in the app directory, made here if missing.
		new File(StorageDirs.getAppDir()).mkdirs();
		String fullPath = StorageDirs.getAppDir() + File.separator + "temp.jpg";
		compressToFile(photo, fullPath, maxFileSize);
		return fullPath;
	}
	
	/**
	 * Starts at JPEG quality 100 and lowers it in steps of 10 until the size in whole KiB is at
	 * most maxFileSize, or quality 0 is reached, whose result is saved as it is. The division
	 * truncates, so 1500 bytes counts as 1 KiB.
	 */
	private static void compressToFile(Bitmap bitmap, String fullPath, int maxFileSize) throws IOException{
		int quality = 100;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
	
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

		while(stream.toByteArray().length/1024 > maxFileSize && quality > 0){
			stream.reset();
			quality -= 10 ;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
		}
		
		FileOutputStream fOut = new FileOutputStream(fullPath);
		try {
			fOut.write(stream.toByteArray());
			fOut.flush();
		} finally {
			fOut.close();
		}
	}
	
}
