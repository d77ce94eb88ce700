/*
 * Helpers that take an image from a uri to a file path, wrap the path as a File, re-encode the
 * file as a JPEG under a size limit, and turn a File back into a path. Callers can chain
 * uriToPath, pathToFile, compressFile and fileToPath in that order. No state is kept between
 * calls.
 */
package com.belnerel.sdk.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/** File path behind a file:// or content:// uri (a bare path parses as a uri without scheme). */
	public static String uriToPath(Context context, Uri uri) {
		// Any scheme other than content, including none, is read straight from the uri's path
		// part, with no resolver lookup.
		if (!"content".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			// Null is returned when the resolver gives no cursor or the cursor has no rows.
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	public static File pathToFile(String path) {
		return new File(path);
	}

	/** A JPEG copy of the image, its quality lowered until it holds at most maxKb kilobytes. */
	public static File compressFile(File file, int maxKb) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			// An undecodable file comes back unchanged rather than as null, and so does the input
			// when writing the temp file fails.
			return file;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops by 10 per pass from 100, so there are at most ten encodes. With maxKb 200
		// the limit is 204800 bytes, and if the quality-10 output is still larger it is kept
		// anyway.
		while (out.size() > maxKb * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		try {
			File compressed = File.createTempFile("compress_", ".jpg");
			FileOutputStream fos = new FileOutputStream(compressed);
			out.writeTo(fos);
			fos.close();
			return compressed;
		} catch (IOException e) {
			return file;
		}
	}

	public static String fileToPath(File file) {
		return file.getAbsolutePath();
	}
}
