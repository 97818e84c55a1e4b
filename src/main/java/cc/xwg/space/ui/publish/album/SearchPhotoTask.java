/*
 * Loads the images of one MediaStore bucket, or of all buckets when the folder is -1, in a
 * background task. Each row becomes a MediaData with its path, date taken, size and the requested
 * folder id. The list is then sorted newest first by date taken and passed to the callback on the
 * UI thread, which overrides the ascending DATE_MODIFIED order of the query.
 */
package cc.xwg.space.ui.publish.album;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import cc.xwg.space.bean.MediaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchPhotoTask extends AsyncTask<Integer, Void, List<MediaData>> {
	private SearchPhotoCallBack callback;
	private Context context;

	public SearchPhotoTask(Context context, SearchPhotoCallBack callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected List<MediaData> doInBackground(Integer... params) {
		// Only the first parameter is read, so execute must be passed at least one value or this
		// index throws.
		List<MediaData> images = findImagesByFolder(params[0]);
		// newest first
		Collections.sort(images, new Comparator<MediaData>() {
			@Override
			public int compare(MediaData lhs, MediaData rhs) {
				// Putting rhs first makes the order descending; for lhs 1000 and rhs 2000 the
				// result is positive, so lhs sorts after rhs.
				return Long.compare(rhs.getDateTaken(), lhs.getDateTaken());
			}
		});
		return images;
	}

	@Override
	protected void onPostExecute(List<MediaData> result) {
		// The callback must be non-null, since it is called without a check.
		callback.result(result);
	}

	public List<MediaData> findImagesByFolder(int folder) {
		List<MediaData> images = new ArrayList<MediaData>();
		Cursor cursor = null;
		// -1 selects every image with no WHERE clause; any other value filters on BUCKET_ID.
		if (folder == -1) {
			cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
					null, MediaStore.Images.Media.DATE_MODIFIED + " ASC");
		} else {
			cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					null,
					MediaStore.Images.Media.BUCKET_ID + " = ?",
					new String[] { String.valueOf(folder) },
					MediaStore.Images.Media.DATE_MODIFIED + " ASC");
		}
		// A null cursor yields an empty list, not an error.
		if (cursor == null)
			return images;
		while (cursor.moveToNext()) {
			String dataPath = cursor.getString(cursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			long dateTaken = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
			// DATE_TAKEN is in milliseconds and DATE_ADDED in seconds, so the fallback is scaled;
			// an added value of 1000 s becomes 1000000 ms.
			if (dateTaken <= 0)
				dateTaken = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) * 1000;
			int size = cursor.getInt(cursor
					.getColumnIndex(MediaStore.Images.Media.SIZE));

			MediaData photo = new MediaData();
			// Stores the folder as requested, so every photo from the all-images query gets -1.
			photo.setFolderId(folder);
			photo.setOriginalDataPath(dataPath);
			photo.setDateTaken(dateTaken);
			photo.setSize(size);
			images.add(photo);
		}
		cursor.close();
		return images;
	}

	public interface SearchPhotoCallBack {
		void result(List<MediaData> photos);
	}

	public interface SearchVideoCallBack {
		void result(List<MediaData> videos);
	}
}
