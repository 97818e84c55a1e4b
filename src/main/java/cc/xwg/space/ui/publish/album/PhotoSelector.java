/*
 * Holds the set of chosen MediaData in a single shared instance that is created on the first
 * getInstance call. The add methods skip items already present, using equals through contains, and
 * the delete methods remove items by object or by original path. getPhotos hands out the live
 * list, so changes made through it change the selection itself.
 */
package cc.xwg.space.ui.publish.album;

import cc.xwg.space.bean.MediaData;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelector {
	public static int MAX_SELECTED = 100;
	private static PhotoSelector instance = null;
	private ArrayList<MediaData> images;
	private MediaData photo;

	private PhotoSelector() {

	}

	public static PhotoSelector getInstance() {
		if (instance == null) {
			instance = new PhotoSelector();
		}
		return instance;
	}

	public void clearImages() {
		if (images != null)
			images.clear();
	}

	public void addPhotoSelected(MediaData photo) {
		this.photo = photo;
		if (images == null)
			images = new ArrayList<MediaData>();
		if (!images.contains(photo)) {
			images.add(photo);
		}
	}

	public void delPhotoSelected(MediaData photo) {
		if (images == null)
			return;
		images.remove(photo);
	}

	/**
	 * Adds each item of the list that is not yet present; an exception is printed and swallowed,
	 * so items added before it remain.
	 */
	public void addPhotoSelected(List<MediaData> photo) {
		try {
			if (images == null)
				images = new ArrayList<MediaData>();
			if (photo != null && photo.size() > 0) {
				for (MediaData p : photo) {
					if (!images.contains(p)) {
						images.add(p);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void delPhotoSelected(List<MediaData> photo) {
		try {
			if (images == null)
				return;
			if (photo != null && photo.size() > 0) {
				for (MediaData p : photo) {
					images.remove(p);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes only the first entry whose original path equals path.
	 */
	public void delPhotoSelected(String path) {
		if (images == null)
			return;
		for (int i = 0; i < images.size(); i++)
			if (images.get(i).getOriginalDataPath().equals(path)) {
				images.remove(i);
				break;
			}
	}

	public boolean isPhotoSelected(MediaData photo) {
		if (images == null)
			return false;
		return images.contains(photo) ? true : false;
	}

	/**
	 * Returns the live list, creating an empty one if none exists yet.
	 */
	public ArrayList<MediaData> getPhotos() {
		if (images == null)
			images = new ArrayList<MediaData>();
		return images;
	}
}
