package imagecrop.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public class BitmapLoadUtils {

	/**
	 * The file path of the image at uri: for a content: Uri, the media store's
	 * data column; for a file: Uri, its path.
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					null);
			try {
				return cursor.moveToFirst() ? cursor.getString(0) : null;
			} finally {
				cursor.close();
			}
		}
		return uri.getPath();
	}

	/**
	 * The image file at path, sampled down by powers of two to about width x
	 * height: with atLeast no smaller than that (where the file is that
	 * large), else no larger. Null when the file can't be decoded.
	 */
	public static Bitmap decode(String path, int width, int height,
			boolean atLeast) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		int sample = 1;
		if (atLeast) {
			while (options.outWidth / (sample * 2) >= width
					&& options.outHeight / (sample * 2) >= height)
				sample *= 2;
		} else {
			while (options.outWidth / sample > width
					|| options.outHeight / sample > height)
				sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
