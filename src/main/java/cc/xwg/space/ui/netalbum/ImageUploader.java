/*
 * Uploads a list of media files one at a time through the shared FileUploadQiniuUtil instance,
 * picking the upload call from file_type. startUpload stores the list and sums the sizes of its
 * files on disk, then uploads the item at currUploadIndex. Each success callback stores the
 * returned address on that MediaData, moves the index forward and calls upload() again, so files
 * go strictly in order and the next one starts only after the previous one succeeds. Progress from
 * each file is turned into one overall percentage, and the listener hears startUpload, progress,
 * endUpload or error. Settings such as file_type, the album ids or the resource token must be set
 * before startUpload.
 */
package cc.xwg.space.ui.netalbum;

import android.content.Context;

import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.ResourcesUploadResultBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.ResourcesPragraphUploadToken;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.StringUtil;

import com.google.gson.Gson;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

import java.io.File;
import java.util.List;

/**
 * 图片上传
 */
public class ImageUploader implements IFMediasUploadForQiN {

	/**
	 * Items to upload, in order; each success writes its result back into the matching item.
	 */
	private List<MediaData> mediaDatas;
	private FileUploadQiniuUtil uploadInstances;
	/**
	 * Index of the item being uploaded. It only moves forward in the success callbacks, and only
	 * reUpload sets it back to 0.
	 */
	private int currUploadIndex = 0;
	private UploadListener uploadListener;
	/**
	 * Read only by the document and security uploads; the other upload kinds read the
	 * application-wide isCancle flag instead.
	 */
	public boolean isCancle = false;
	public String album_id;
	public String photo_id;
	public String replace_photo_id;
	public boolean manual;
	/**
	 * Chooses the call in upload(): 1 common, 2 document, 3 security, 4 resource, 5 album photo
	 * with album ids. Any other value starts no upload and fires no listener callback.
	 */
	public int file_type = 1;
	/**
	 * Path of the file being uploaded; progress is reported only while this is non-empty.
	 */
	public String upload_path;
	/**
	 * Bytes of files counted as finished, used as the base of the overall percentage in
	 * uploadProgressData.
	 */
	public long finsh_uploadsize;
	/**
	 * Sum of the lengths of the listed files that exist on disk, recomputed by every setMediaData
	 * call.
	 */
	public long total_size;
	/**
	 * Needed when file_type is 4: without it uploadResourceData returns with no upload and no
	 * listener callback.
	 */
	public ResourcesPragraphUploadToken resourcesPragraphUploadToken;


	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	public void setReplace_photo_id(String replace_photo_id) {
		this.replace_photo_id = replace_photo_id;
	}

	public void setManual(boolean manual) {
		this.manual = manual;
	}

	public ResourcesPragraphUploadToken getResourcesPragraphUploadToken() {
		return resourcesPragraphUploadToken;
	}

	public void setResourcesPragraphUploadToken(ResourcesPragraphUploadToken resourcesPragraphUploadToken) {
		this.resourcesPragraphUploadToken = resourcesPragraphUploadToken;
	}

	public ImageUploader(Context context) {
		uploadInstances = FileUploadQiniuUtil.getInstance(context);
	}

	/**
	 * setMediaData runs first, so the byte totals always match the list being started. A null or
	 * empty list goes straight to endUpload without the startUpload notification. currUploadIndex
	 * is not reset here.
	 */
	@Override
	public void startUpload(
			List<MediaData> mediaDatas, UploadListener uploadListener) {
		setMediaData(mediaDatas);
		setUploadListener(uploadListener);
		if (mediaDatas == null || mediaDatas.size() <= 0) {
			endUpload();
			return;
		}
		if (uploadListener != null) {
			uploadListener.startUpload();
		}
		upload();
	}

	@Override
	public void startUpload() {
		startUpload(mediaDatas, uploadListener);
	}

	/**
	 * Runs once per file: first from startUpload, then from each success callback after the index
	 * has moved.
	 */
	private void upload() {
		switch (file_type) {
			case 1:
				uploadCommon();
				break;
			case 2:
				uploadDocument();
				break;
			case 3:
				uploadSecurity();
				break;
			case 4:
				uploadResourceData();
				break;
			case 5:
				uploadCCFlashPhoto(album_id, photo_id, replace_photo_id, manual);
				break;
		}
	}

	private void uploadProgress(int index, UploadResult result, int percent) {
		if (uploadListener != null) {
			uploadListener.progress(index, result, percent);
		}
	}

	private void endUpload() {
		if (uploadListener != null) {
			uploadListener.endUpload();
		}
	}

	private void uploadError() {
		if (uploadListener != null) {
			uploadListener.error();
		}
	}

	@Override
	public void cancelUpload() {
	}

	/**
	 * Replaces the list and rebuilds total_size from zero, clearing the finished bytes and the
	 * current path. Null items, empty paths and files that don't exist add nothing. An exception
	 * is printed and swallowed, leaving total_size with what was summed before it.
	 */
	@Override
	public void setMediaData(List<MediaData> medias) {
		try {
			mediaDatas = medias;
			total_size = 0l;
			finsh_uploadsize = 0l;
			upload_path = "";
			if (mediaDatas != null && mediaDatas.size() > 0) {
				for (MediaData mediaData : mediaDatas) {
					if (mediaData != null) {
						if (!StringUtil.isEmpty(mediaData.getOriginalDataPath())) {
							File file = new File(mediaData.getOriginalDataPath());
							if (file.exists()) {
								total_size += file.length();
							}

						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<MediaData> getMediaData() {
		return mediaDatas;
	}

	@Override
	public void setUploadListener(UploadListener uploadListener) {
		this.uploadListener = uploadListener;
	}

	/**
	 * Starts over from the first item with the same list and listener. startUpload calls
	 * setMediaData, which zeroes the byte counters, so progress begins again at 0%.
	 */
	@Override
	public void reUpload() {
		currUploadIndex = 0;
		startUpload();
	}

	/**
	 * 开始上传文件
	 */
	private void uploadCommon() {
		try {
			// An index past the end of the list throws here; the catch below only prints it, so
			// the listener gets no callback.
			final MediaData mediaData = mediaDatas
					.get(currUploadIndex);
			upload_path = mediaData.getOriginalDataPath();

			uploadInstances.uploadFile(
					new File(mediaData.getOriginalDataPath()),
					mediaData.dataType,
					//callback
					new FileUploadQiniuUtil.UpLoadFileListener() {
						@Override
						public void onSuccess(UploadResult uploadResult) {
							if (uploadResult != null) {
								LogUtils.error("ur1:" + new Gson().toJson(uploadResult));
								// The stored address is the url followed by the key: url "base/"
								// and key "k1" give "base/k1".
								mediaData.qiniuHashToken = uploadResult.url + uploadResult.key;
								// With 3 items, success at index 0 or 1 moves on to the next item;
								// success at index 2 ends the batch.
								if (currUploadIndex < mediaDatas.size() - 1) {
									currUploadIndex++;
									upload();
								} else {
									endUpload();
								}
							} else {
								uploadError();
							}
						}

						@Override
						public void onError() {
							uploadError();
						}
					},
					//上传进度
					new UpProgressHandler() {
						@Override
						public void progress(String key, double percent) {
							// Nothing is reported while upload_path is empty, as it is after
							// setMediaData or for an item with an empty path.
							if (!StringUtil.isEmpty(upload_path)) {
								uploadProgressData(upload_path, percent);
							}
						}
					},
					//取消上传flag
					new UpCancellationSignal() {
						@Override
						public boolean isCancelled() {
							// Cancellation comes from the application-wide flag, not from this
							// object's isCancle.
							return SpaceApplication.getInstance().isCancle;
						}
					}
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开始上传文件
	 */
	private void uploadCCFlashPhoto(String album_id, String photo_id, String replace_photo_id, boolean manual) {
		try {
			final MediaData mediaData = mediaDatas
					.get(currUploadIndex);
			upload_path = mediaData.getOriginalDataPath();
			// Only the item at index 0 is marked as the first image of the album.
			boolean firstPhoto = currUploadIndex > 0 ? false : true;
			// The album, photo and replacement ids and the manual flag are the field values that
			// upload() passes in.
			uploadInstances.uploadCCFlashFile(
					new File(mediaData.getOriginalDataPath()),
					mediaData.dataType,
					firstPhoto,//是否相册内第一张图片
					album_id,
					photo_id,
					replace_photo_id,
					manual,
					//callback
					new FileUploadQiniuUtil.UpLoadFileListener() {
						@Override
						public void onSuccess(UploadResult uploadResult) {
							if (uploadResult != null) {
								LogUtils.error("ur1:" + new Gson().toJson(uploadResult));
								// Same address rule as the common upload: url followed by key.
								mediaData.qiniuHashToken = uploadResult.url + uploadResult.key;
								if (currUploadIndex < mediaDatas.size() - 1) {
									currUploadIndex++;
									upload();
								} else {
									endUpload();
								}
							} else {
								uploadError();
							}
						}

						@Override
						public void onError() {
							uploadError();
						}
					},
					//上传进度
					new UpProgressHandler() {
						@Override
						public void progress(String key, double percent) {
							if (!StringUtil.isEmpty(upload_path)) {
								uploadProgressData(upload_path, percent);
							}
						}
					},
					//取消上传flag
					new UpCancellationSignal() {
						@Override
						public boolean isCancelled() {
							return SpaceApplication.getInstance().isCancle;
						}
					}
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void uploadDocument() {
		try {
			final MediaData mediaData = mediaDatas
					.get(currUploadIndex);
			upload_path = mediaData.getOriginalDataPath();
			uploadInstances.uploadDocumentFile(
					new File(mediaData.getOriginalDataPath()),
					"",
					mediaData.getFilefolder_id(),
					//callback
					new FileUploadQiniuUtil.UpLoadFileListener() {
						@Override
						public void onSuccess(UploadResult uploadResult) {
							if (uploadResult != null) {
								// Unlike the common upload, only the url is stored, with no key
								// appended.
								mediaData.qiniuHashToken = uploadResult.url;
								if (currUploadIndex < mediaDatas.size() - 1) {
									currUploadIndex++;
									upload();
								} else {
									endUpload();
								}
							} else {
								uploadError();
							}
						}

						@Override
						public void onError() {
							uploadError();
						}
					},
					//上传进度
					new UpProgressHandler() {
						@Override
						public void progress(String key, double percent) {
							if (!StringUtil.isEmpty(upload_path)) {
								uploadProgressData(upload_path, percent);
							}
						}
					},
					//取消上传flag
					new UpCancellationSignal() {
						@Override
						public boolean isCancelled() {
							// Cancellation here reads this object's isCancle.
							return isCancle;
						}
					}
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void uploadSecurity() {
		try {
			final MediaData mediaData = mediaDatas
					.get(currUploadIndex);
			upload_path = mediaData.getOriginalDataPath();
			uploadInstances.uploadSecurityFile(
					new File(mediaData.getOriginalDataPath()),
					"",
					mediaData.getFilefolder_id(),
					//callback
					new FileUploadQiniuUtil.UpLoadFileListener() {
						@Override
						public void onSuccess(UploadResult uploadResult) {
							if (uploadResult != null) {
								// As with documents, only the url is stored.
								mediaData.qiniuHashToken = uploadResult.url;
								LogUtils.error("url2:" + mediaData.qiniuHashToken);
								if (currUploadIndex < mediaDatas.size() - 1) {
									currUploadIndex++;
									upload();
								} else {
									endUpload();
								}
							} else {
								uploadError();
							}
						}

						@Override
						public void onError() {
							uploadError();
						}
					},
					//上传进度
					new UpProgressHandler() {
						@Override
						public void progress(String key, double percent) {
							if (!StringUtil.isEmpty(upload_path)) {
								uploadProgressData(upload_path, percent);
							}
						}
					},
					//取消上传flag
					new UpCancellationSignal() {
						@Override
						public boolean isCancelled() {
							return isCancle;
						}
					}
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the fraction done of the current file into a percentage of total_size, and reports it
	 * with the current index and a null result.
	 */
	private void uploadProgressData(String path, double percent) {
		File file = new File(path);
		double temp = 0l;
		// A fraction below 1 is added on top of the finished bytes without storing it. A fraction
		// of 1 or more adds the whole file into finsh_uploadsize, so later files build on it.
		// Example with files of 100 and 300 bytes (total 400): the first at 0.5 gives 50/400,
		// shown as 12; the first at 1.0 stores 100 and gives 25; the second at 0.5 gives
		// (100+150)/400, shown as 62.
		if (percent >= 1) {
			temp = finsh_uploadsize += percent * (double) file.length();
		} else {
			temp = (double) finsh_uploadsize + percent * (double) file.length();
		}

		int progress = (int) (temp / total_size * 100);
		uploadProgress(currUploadIndex, null, progress);
	}

	private void uploadResourceData() {
		try {
			final MediaData mediaData = mediaDatas
					.get(currUploadIndex);
			upload_path = mediaData.getOriginalDataPath();
			// upload_path is already set, but the method returns before uploading, so no success,
			// error or end reaches the listener.
			if (resourcesPragraphUploadToken == null) {
				return;
			}
			uploadInstances.uploadFileResource(
					resourcesPragraphUploadToken,
					new File(mediaData.getOriginalDataPath()),
					mediaData.dataType,
					//callback
					new FileUploadQiniuUtil.UpLoadFileListener3() {
						@Override
						public void onSuccess(ResourcesUploadResultBean uploadResult) {
							try {
								if (uploadResult != null) {
									// Response fields overwrite the item only when they are
									// non-empty. They are applied photo, then video, then file, so
									// the last non-empty one sets qiniuHashToken and the path. For
									// a video the path becomes the thumbnail url, not the video
									// url.
									if (uploadResult.data != null && mediaData != null) {
										if (!StringUtil.isEmpty(uploadResult.data.getFilename())) {
											mediaData.setUploadName(uploadResult.data.getFilename());
										}
										if (!StringUtil.isEmpty(uploadResult.data.getPhoto_url())) {
											mediaData.qiniuHashToken = uploadResult.data.getPhoto_url();
											mediaData.setOriginalDataPath(uploadResult.data.getPhoto_url());
										}
										if (!StringUtil.isEmpty(uploadResult.data.getVideo_url())) {
											mediaData.qiniuHashToken = uploadResult.data.getVideo_url();
											mediaData.setOriginalDataPath(uploadResult.data.getThumb_url());
										}
										if (!StringUtil.isEmpty(uploadResult.data.getFile_url())) {
											mediaData.qiniuHashToken = uploadResult.data.getFile_url();
											mediaData.setOriginalDataPath(uploadResult.data.getFile_url());
										}
										// Item id and size are copied whether or not they are
										// empty.
										mediaData.setItem_id(uploadResult.data.getItem_id());
										mediaData.setFsize(uploadResult.data.getFsize());
									}
									// The batch moves on even when the response has no data, as
									// long as the result itself is non-null.
									if (currUploadIndex < mediaDatas.size() - 1) {
										currUploadIndex++;
										upload();
									} else {
										endUpload();
									}
								} else {
									uploadError();
								}
							} catch (Exception e) {
								// An exception while applying the result is only printed; no
								// listener callback follows it.
								e.printStackTrace();
							}

						}

						@Override
						public void onError() {
							uploadError();
						}
					},
					//上传进度
					new UpProgressHandler() {
						@Override
						public void progress(String key, double percent) {
							if (!StringUtil.isEmpty(upload_path)) {
								uploadProgressData(upload_path, percent);
							}
						}
					},
					//取消上传flag
					new UpCancellationSignal() {
						@Override
						public boolean isCancelled() {
							return SpaceApplication.getInstance().isCancle;
						}
					}
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
