package cc.xwg.space.ui.publish.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public final class SearchFolderTask extends
		AsyncTask<Integer, Void, List<FolderItem>> {
	private SearchCallBack callback;
	private Context context;
	/**
	 * The column order matters: the loop reads index 0 as the path, index 1 as the bucket name and
	 * index 2 as the bucket id.
	 */
	private String[] projection = new String[] { MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.BUCKET_ID };

	public SearchFolderTask(Context context, SearchCallBack callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected List<FolderItem> doInBackground(Integer... params) {

		// The Integer parameters are not read.
		return getFolderImagesFromSdCard();
	}

	private List<FolderItem> getFolderImagesFromSdCard() {
		List<FolderItem> folders = new ArrayList<FolderItem>();
		FolderItem folder = null;
		ContentResolver mContentResolver = context.getContentResolver();
		Cursor cursor = mContentResolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection,
				null,
				null,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC, "
						+ MediaStore.Images.Media.DATE_MODIFIED + " DESC");

		if (cursor != null) {
			cursor.moveToFirst();
			// moveToFirst and then one moveToNext per pass step through exactly getCount rows.
			for (int i = 0, count = cursor.getCount(); i < count; i++) {
				int folderId = cursor.getInt(2);
				boolean isPhotoFolder = false;
				// A linear search over the folders found so far; for example, rows with bucket ids
				// 5, 5, 7 yield two folders with counts 2 and 1.
				for (int j = 0; j < folders.size(); j++) {
					if ((folders.get(j)).getId() == folderId) {
						(folders.get(j))
								.setImages((folders.get(j)).getImages() + 1);
						isPhotoFolder = true;
						break;
					}
				}

				if (!isPhotoFolder) {
					folder = new FolderItem();
					folder.setId(folderId);
					folder.setName(cursor.getString(1));
					folder.setPath("file://" + cursor.getString(0));
					folder.setImages(1);
					folders.add(folder);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		return folders;
	}

	@Override
	protected void onPostExecute(List<FolderItem> result) {
		// With a null callback the result is dropped.
		if (callback != null) {
			callback.result(result);
		}
	}

	public interface SearchCallBack {
		void result(List<FolderItem> folders);
	}
}
