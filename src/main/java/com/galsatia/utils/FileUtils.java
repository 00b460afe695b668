/*
 * Turns a Uri from a file picker into a file path. It tries, in order, a file: Uri, a primary
 * external-storage document id, and the MediaStore DATA column of a content: Uri. When none of
 * these gives a path, it returns the Uri's own path.
 */
package com.galsatia.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 描述：把选择文件返回的 Uri 转成文件路径
 */
public class FileUtils {

	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.externalstorage.documents".equals(uri.getAuthority())) {
			// A document id such as "primary:Download/a.txt" becomes the external storage
			// directory plus "/Download/a.txt"; ids of other volumes fall through to the content
			// query.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("primary".equalsIgnoreCase(split[0])) {
				return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
			}
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
						null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The finally block closes the cursor even when a path was returned from inside
				// the try.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// For content: Uris this path may not exist on the filesystem.
		return uri.getPath();
	}
}
