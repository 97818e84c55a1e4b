/*
 * Loads media lists from the Android MediaStore and collects document files by walking external
 * storage. Images and videos come back as flat lists, grouped by day, or grouped into bucket
 * folders, and each search* method runs its work on a new thread. The worker stores its result in
 * a field and posts a message code to the Handler. handleMessage reads the field that matches that
 * code and passes it to the callback registered by the same search call. A second search of the
 * same kind replaces the earlier callback and result.
 */
package cc.xwg.space.ui.publish.album;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.MediaDataTitle;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoSearcher {

	/**
	 * Message codes posted by the workers; handleMessage uses each code to pick which result field
	 * to read and which callback method to call. Codes 1 and 6 both go to the photo callback: 1
	 * calls result with photoDatas, and 6 calls resultTitle with photoDataTitles.
	 */
	private static final int SEARCH_PHOTO_SUCCESS = 1;
	private static final int SEARCH_PHOTO2_SUCCESS = 6;
	private static final int SEARCH_FOLDER_SUCCESS = 2;
	private static final int SEARCH_FOLDER_VIDEO_SUCCESS = 7;
	private static final int SEARCH_VIDEO_SUCCESS = 3;
    /**
     * Code 4 carries the full sorted document list from searchFile; code 5 carries the snapshot
     * that getFileList takes once 20 documents are kept.
     */
    private static final int SEARCH_FILE_SUCCESS = 4;
    private static final int SEARCH_FILE2_SUCCESS = 5;
	/**
	 * Each callback field is overwritten by the search that uses it. The image-folder and
	 * video-folder searches use two separate fields of the same interface type, so one does not
	 * replace the other's callback.
	 */
	private SearchPhotoCallBack searchPhotoCallback;
	private SearchFolderCallBack searchFolderCallback;
	private SearchFolderCallBack searchFolderVideoCallback;
	private SearchVideoCallBack searchVideoCallback;
    private SearchFileCallBack searchFileCallback;
    private Context context;
    /**
     * Root of the document scan in searchFile: the external storage directory with a trailing
     * separator.
     */
    private String filePath = Environment.getExternalStorageDirectory().toString() + File.separator;

	/**
	 * Result fields are written by worker threads and read by handleMessage on the Handler's
	 * thread. Each holds the last result of its kind until the next search of that kind overwrites
	 * it.
	 */
	private List<FolderItem> folderDatas ; // 相册列表数据
	private List<FolderItem> folderDatasVideo; // 视频相册列表数据
    /**
     * searchVideosByFoldoerId also writes photoDatas, so image and video flat searches share this
     * field and the photo callback.
     */
    private List<MediaData> photoDatas ; // 照片列表数据
    private List<MediaDataTitle> photoDataTitles; // 照片列表数据（按日期分类）
	private List<MediaDataTitle> VideoDatasTitle; // 视频列表数据（按日期分类）
    private List<MediaData> VideoDatas ; // 视频列表数据
    /**
     * fileDatas is created lazily by getFileList and reused across scans; searchFile clears it
     * first because getFileList only appends.
     */
    private List<MediaData> fileDatas ; // 文件列表数据
    /**
     * fileDatasFirst is a copy, so documents added after the 20th do not change what result2
     * receives.
     */
    private List<MediaData> fileDatasFirst ; // 文件列表前 20 项

	/**
	 * Columns are read by position in the folder queries: index 0 is the file path, 1 the bucket
	 * display name and 2 the bucket id. The video table uses the same column names, so
	 * getFolderVideoFromSdCard reuses this array.
	 */
	private String[] folderProjection = {MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
			MediaStore.Images.Media.BUCKET_ID};

	/**
	 * The context supplies the ContentResolver for every MediaStore query. The Handler field is
	 * initialised during construction, so it binds to the Looper of the constructing thread; that
	 * thread needs one.
	 */
	public PhotoSearcher(Context context) {
	    this.context = context;
    }

    /**
     * Loads the images of one bucket, or all images for folderId -1, off the calling thread,
     * orders them newest first and delivers them to callback.result. Long.compare(o2, o1) reverses
     * the natural order, so a dateTaken of 2000 sorts before 1000.
     */
    public void searchPhotosByFoldoerId(final int folderId, SearchPhotoCallBack callback) {
		this.searchPhotoCallback = callback;
		new Thread() {
			@Override
			public void run() {
				List<MediaData> list = findImagesByFolder(folderId);
				try {
					Collections.sort(list, new Comparator<MediaData>() {
						@Override
						public int compare(MediaData o1, MediaData o2) {
							return Long.compare(o2.getDateTaken(), o1.getDateTaken());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				photoDatas = list;
				handler.sendEmptyMessage(SEARCH_PHOTO_SUCCESS);
			}
		}.start();
	}

    /**
     * Follows the same flow as searchPhotosByFoldoerId, but the list comes from
     * findImagesByDateTitleJpgJpeg: JPEG images of one bucket modified on the given day and inside
     * the album window. That method returns null for an empty date. Collections.sort then throws,
     * the catch absorbs it, and null is delivered to result.
     */
    public void searchPhotosByDate(final String date, final String album_start_at, final String album_end_at, final int folderId, SearchPhotoCallBack callback) {
        this.searchPhotoCallback = callback;
        new Thread() {
            @Override
            public void run() {
                List<MediaData> list = findImagesByDateTitleJpgJpeg(date, album_start_at, album_end_at, folderId);
                try {
                    Collections.sort(list, new Comparator<MediaData>() {
                        @Override
                        public int compare(MediaData o1, MediaData o2) {
                            return Long.compare(o2.getDateTaken(), o1.getDateTaken());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                photoDatas = list;
                handler.sendEmptyMessage(SEARCH_PHOTO_SUCCESS);
            }
        }.start();
    }

    /**
     * Date-grouped variant that delivers day groups through resultTitle with code 6. The groups
     * come from a HashMap with no set order, so this sort is what puts newer days first. It sorts
     * by each group's dateTaken, which is taken from the group's first item. If the query fails
     * and gives a null list, the sort throws and the catch lets null reach the callback.
     */
    public void searchPhotosByFoldoerIdTitle(final int folderId, SearchPhotoCallBack callback) {
		this.searchPhotoCallback = callback;
		new Thread() {
			@Override
			public void run() {
                List<MediaDataTitle> list = findImagesByFolderTitle(folderId);
				try {
					Collections.sort(list, new Comparator<MediaDataTitle>() {
						@Override
						public int compare(MediaDataTitle o1, MediaDataTitle o2) {
							return Long.compare(o2.getDateTaken(), o1.getDateTaken());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
                photoDataTitles = list;
				handler.sendEmptyMessage(SEARCH_PHOTO2_SUCCESS);
			}
		}.start();
	}

    /**
     * Works like searchPhotosByFoldoerIdTitle, except that only files whose path ends in .jpg or
     * .jpeg, in any letter case, are grouped.
     */
    public void searchPhotosByFoldoerIdTitleJpgJpeg(final int folderId, SearchPhotoCallBack callback) {
        this.searchPhotoCallback = callback;
        new Thread() {
            @Override
            public void run() {
                List<MediaDataTitle> list = findImagesByFolderTitleJpgJpeg(folderId);
                try {
                    Collections.sort(list, new Comparator<MediaDataTitle>() {
                        @Override
                        public int compare(MediaDataTitle o1, MediaDataTitle o2) {
                            return Long.compare(o2.getDateTaken(), o1.getDateTaken());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                photoDataTitles = list;
                handler.sendEmptyMessage(SEARCH_PHOTO2_SUCCESS);
            }
        }.start();
    }

    /**
     * Behaves the same as searchPhotosByDate: both call the same finder, sort newest first and
     * deliver through result with code 1.
     */
    public void searchPhotosByDateTitleJpgJpeg(final String date, final String album_start_at, final String album_end_at, final int folderId, SearchPhotoCallBack callback) {
        this.searchPhotoCallback = callback;
        new Thread() {
            @Override
            public void run() {
                List<MediaData> list = findImagesByDateTitleJpgJpeg(date, album_start_at, album_end_at, folderId);
                try {
                    Collections.sort(list, new Comparator<MediaData>() {
                        @Override
                        public int compare(MediaData o1, MediaData o2) {
                            return Long.compare(o2.getDateTaken(), o1.getDateTaken());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                photoDatas = list;
                handler.sendEmptyMessage(SEARCH_PHOTO_SUCCESS);
            }
        }.start();
    }

	/**
	 * Uses the same query, sort and delivery as searchPhotosByFoldoerId.
	 */
	public void searchPhotosByFoldoerId2(final int folderId, SearchPhotoCallBack callback) {
		this.searchPhotoCallback = callback;
		new Thread() {
			@Override
			public void run() {
				List<MediaData> list = findImagesByFolder(folderId);
				try {
					Collections.sort(list, new Comparator<MediaData>() {
						@Override
						public int compare(MediaData o1, MediaData o2) {
							return Long.compare(o2.getDateTaken(), o1.getDateTaken());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				photoDatas = list;
				handler.sendEmptyMessage(SEARCH_PHOTO_SUCCESS);
			}
		}.start();
	}

    /**
     * Video counterpart of searchPhotosByFoldoerId. It writes photoDatas and posts code 1, so the
     * list reaches the photo callback's result rather than searchVideoCallback. findVideosByFolder
     * returns null when the query gives no cursor; the sort then throws, the exception is caught,
     * and null is delivered.
     */
    public void searchVideosByFoldoerId(final int folderId, SearchPhotoCallBack callback) {
        this.searchPhotoCallback = callback;
        new Thread() {
            @Override
            public void run() {
                List<MediaData> list = findVideosByFolder(folderId);
                try {
                    Collections.sort(list, new Comparator<MediaData>() {
                        @Override
                        public int compare(MediaData o1, MediaData o2) {
                            return Long.compare(o2.getDateTaken(), o1.getDateTaken());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                photoDatas = list;
                handler.sendEmptyMessage(SEARCH_PHOTO_SUCCESS);
            }
        }.start();
    }

	/**
	 * Delivers video day groups through the photo callback's resultTitle with code 6, sharing
	 * photoDataTitles with the grouped image searches.
	 */
	public void searchVideosByFoldoerIdTitle(final int folderId, SearchPhotoCallBack callback) {
		this.searchPhotoCallback = callback;
		new Thread() {
			@Override
			public void run() {
				List<MediaDataTitle> list = findVideosByFolderTitle(folderId);
				try {
					Collections.sort(list, new Comparator<MediaDataTitle>() {
						@Override
						public int compare(MediaDataTitle o1, MediaDataTitle o2) {
							return Long.compare(o2.getDateTaken(), o1.getDateTaken());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				photoDataTitles = list;
				handler.sendEmptyMessage(SEARCH_PHOTO2_SUCCESS);
			}
		}.start();
	}


	/**
	 * Loads every video from MediaStore, with no bucket filter, and delivers the list newest first
	 * to searchVideoCallback.result. getVideoList queries without a sort order, so this sort is
	 * the only ordering. The null check skips the sort when no context or cursor was available,
	 * and null is then delivered.
	 */
	public void searchVideo(SearchVideoCallBack searchVideoCallback) {
		this.searchVideoCallback = searchVideoCallback;
		new Thread() {
			@Override
			public void run() {
				List<MediaData> list = getVideoList();
				if (list != null) Collections.sort(list, new Comparator<MediaData>() {
					@Override
					public int compare(MediaData o1, MediaData o2) {
						return Long.compare(o2.getDateTaken(), o1.getDateTaken());
					}
				});
                VideoDatas = list;
				handler.sendEmptyMessage(SEARCH_VIDEO_SUCCESS);
			}
		}.start();
	}

    /**
     * Scans external storage for documents on a new thread. Besides the final code 4 delivery of
     * fileDatas, getFileList may post code 5 with a 20-item snapshot while the scan is still
     * running, so result2 can arrive before result.
     */
    public void searchFile(SearchFileCallBack searchFileCallback) {
        this.searchFileCallback = searchFileCallback;
        new Thread() {
            @Override
            public void run() {
                try {
                    // getFileList appends to fileDatas, so without this clear a second scan would
                    // list every document twice.
                    if(fileDatas != null && fileDatas.size() > 0){
                        fileDatas.clear();
                    }
                    getFileList(filePath);
                    if(fileDatas != null && fileDatas.size() > 0){
                        Collections.sort(fileDatas, new Comparator<MediaData>() {
                            @Override
                            public int compare(MediaData o1, MediaData o2) {
                                return Long.compare(o2.getDateTaken(), o1.getDateTaken());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(SEARCH_FILE_SUCCESS);
            }
        }.start();
    }

	/**
	 * Groups all images by bucket off the calling thread and delivers the folder list to
	 * callback.result with code 2.
	 */
	public void searchFolders(SearchFolderCallBack callback) {
		this.searchFolderCallback = callback;
		new Thread() {
			@Override
			public void run() {
				folderDatas = getFolderImagesFromSdCard();
				handler.sendEmptyMessage(SEARCH_FOLDER_SUCCESS);
			}
		}.start();
	}
	/**
	 * Video counterpart of searchFolders; it has its own callback field, result field and code 7,
	 * so it never overwrites the image folder results.
	 */
	public void searchFoldersVideo(SearchFolderCallBack callback) {
		this.searchFolderVideoCallback = callback;
		new Thread() {
			@Override
			public void run() {
				folderDatasVideo = getFolderVideoFromSdCard();
				handler.sendEmptyMessage(SEARCH_FOLDER_VIDEO_SUCCESS);
			}
		}.start();
	}

	/**
	 * handleMessage runs on the Looper of the thread that constructed this object, so callbacks
	 * are invoked there rather than on the worker threads. Each code matches only one branch. If
	 * that branch's callback field is null, the message passes through the chain with no effect.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SEARCH_PHOTO_SUCCESS
					&& searchPhotoCallback != null) {
				searchPhotoCallback.result(photoDatas);
			} else if (msg.what == SEARCH_PHOTO2_SUCCESS
					&& searchPhotoCallback != null) {
				searchPhotoCallback.resultTitle(photoDataTitles);
			} else if (msg.what == SEARCH_FOLDER_SUCCESS
					&& searchFolderCallback != null) {
				searchFolderCallback.result(folderDatas);
			} else if (msg.what == SEARCH_FOLDER_VIDEO_SUCCESS
					&& searchFolderVideoCallback != null) {
				searchFolderVideoCallback.result(folderDatasVideo);
			} else if (msg.what == SEARCH_VIDEO_SUCCESS
					&& searchVideoCallback != null) {
				searchVideoCallback.result(VideoDatas);
            } else if (msg.what == SEARCH_FILE_SUCCESS
                    && searchFileCallback != null) {
                searchFileCallback.result(fileDatas);
			} else if (msg.what == SEARCH_FILE2_SUCCESS
					&& searchFileCallback != null) {
				searchFileCallback.result2(fileDatasFirst);
            }
		}
	};

	/**
	 * result receives flat lists (code 1) and resultTitle receives day groups (code 6). Both the
	 * image and the video folder searches report through this interface.
	 */
	public interface SearchPhotoCallBack {
		void result(List<MediaData> list);
		void resultTitle(List<MediaDataTitle> list);
	}

	public interface SearchVideoCallBack {
		void result(List<MediaData> list);
		void resultTitle(List<MediaDataTitle> list);
	}

	/**
	 * result receives one FolderItem per bucket with its item count; the image and video folder
	 * searches both use this interface.
	 */
	public interface SearchFolderCallBack {
		void result(List<FolderItem> cards);
	}

    /**
     * result gets the full sorted document list once the scan ends. result2 gets the first 20 kept
     * documents in scan order, unsorted, sent while the scan is still running.
     */
    public interface SearchFileCallBack {
        void result(List<MediaData> list);
		void result2(List<MediaData> list);
    }
	
	/**
	 * Builds day groups of images for one bucket, or for all images when folderId is -1. Each row
	 * becomes a MediaData with dataType "1" and is filed under the day string that
	 * DateUtil.showTimeSimpleFormatYmd gives for its timestamp. Each distinct day string then
	 * becomes one MediaDataTitle. Any exception yields null.
	 */
	private List<MediaDataTitle> findImagesByFolderTitle(int folderId) {
		try {
			Cursor cursor = null;
            List<MediaDataTitle> titles = new ArrayList<>(); // 照片列表数据（按日期分类）
            Map<String,List<MediaData>> map = new HashMap<>();
            List<MediaData> allDatas = new ArrayList<>(); // 照片列表数据
			if (folderId == -1) {
				cursor = context.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			} else {
				cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{String.valueOf(folderId)}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			}

			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					long dateTaken = cursor.getLong(cursor
							.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    // DATE_TAKEN is in milliseconds but DATE_ADDED is in seconds, hence the
                    // multiplication. A DATE_ADDED of 1600000000 becomes 1600000000000. This
                    // fallback applies whenever DATE_TAKEN is zero or negative.
                    if(dateTaken <= 0){
                        dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) * 1000;
                    }
					int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

					MediaData mediaData = new MediaData();
                    mediaData.setFolderId(folderId);
					mediaData.setOriginalDataPath(path);
					mediaData.setDateTaken(dateTaken);
					mediaData.setSize(size);
                    mediaData.setUploadName(displayName);
					mediaData.dataType = "1";
                    allDatas.add(mediaData);
					String time = DateUtil.showTimeSimpleFormatYmd(dateTaken);
					// Rows with the same day string end up in one list; the first row of a day
					// creates that list.
					if(map.get(time) != null){
                        List<MediaData> dates = map.get(time);
                        if(dates == null || dates.size() <= 0){
                            dates = new ArrayList<>();
                        }
                        dates.add(mediaData);
                        map.put(time,dates);
                    }else {
                        List<MediaData> dates = new ArrayList<MediaData>();
                        dates.add(mediaData);
                        map.put(time,dates);
                    }
				}
                cursor.close();
			}

			// Each group's cover path and dateTaken come from its first item, which is the first
			// row of that day in cursor order (DATE_TAKEN DESC). Key order here is arbitrary; the
			// calling search method sorts the groups.
			for (String key: map.keySet( )) {
                MediaDataTitle mediaData = new MediaDataTitle();
                mediaData.setTitle(key);
                if( map.get(key) != null){
                    mediaData.setDatas(map.get(key));
                    if( map.get(key).get(0) != null){
                        mediaData.setOriginalDataPath(map.get(key).get(0).getOriginalDataPath());
                        mediaData.setDateTaken(map.get(key).get(0).getDateTaken());
                    }
                }
                titles.add(mediaData);
            }
			return titles;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }

	/**
	 * Uses the same query and day grouping as findImagesByFolderTitle, but only keeps files that
	 * are JPEG by path extension.
	 */
	private List<MediaDataTitle> findImagesByFolderTitleJpgJpeg(int folderId) {
		try {
			Cursor cursor = null;
            List<MediaDataTitle> titles = new ArrayList<>(); // 照片列表数据（按日期分类）
            Map<String,List<MediaData>> map = new HashMap<>();
            List<MediaData> allDatas = new ArrayList<>(); // 照片列表数据
			if (folderId == -1) {
				cursor = context.getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			} else {
				cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{String.valueOf(folderId)}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			}

			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					long dateTaken = cursor.getLong(cursor
							.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    if(dateTaken <= 0){
                        dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) * 1000;
                    }
					int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

					MediaData mediaData = new MediaData();
                    mediaData.setFolderId(folderId);
					mediaData.setOriginalDataPath(path);
					mediaData.setDateTaken(dateTaken);
					mediaData.setSize(size);
                    mediaData.setUploadName(displayName);
					mediaData.dataType = "1";
                    // The extension test lowercases the path, so IMG_1.JPG and a.jpeg both pass
                    // while b.png or an empty path is skipped. Skipped rows join no group, so days
                    // with only non-JPEG files produce no title.
                    if (!StringUtil.isEmpty(path)&&(path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg"))) {
                        allDatas.add(mediaData);
                        String time = DateUtil.showTimeSimpleFormatYmd(dateTaken);
                        if (map.get(time) != null) {
                            List<MediaData> dates = map.get(time);
                            if (dates == null || dates.size() <= 0) {
                                dates = new ArrayList<>();
                            }
                            dates.add(mediaData);
                            map.put(time, dates);
                        } else {
                            List<MediaData> dates = new ArrayList<MediaData>();
                            dates.add(mediaData);
                            map.put(time, dates);
                        }
                    }
				}
                cursor.close();
			}

			for (String key: map.keySet( )) {
                MediaDataTitle mediaData = new MediaDataTitle();
                mediaData.setTitle(key);
                if( map.get(key) != null){
                    mediaData.setDatas(map.get(key));
                    if( map.get(key).get(0) != null){
                        mediaData.setOriginalDataPath(map.get(key).get(0).getOriginalDataPath());
                        mediaData.setDateTaken(map.get(key).get(0).getDateTaken());
                    }
                }
                titles.add(mediaData);
            }
			return titles;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }

    /**
     * Finds JPEG images in bucket folderId whose modification time falls on the given day and also
     * inside the album window from album_start_at to album_end_at. Returns null for an empty date
     * or on error; otherwise it returns a list that may be empty.
     */
    private List<MediaData> findImagesByDateTitleJpgJpeg(String date, String album_start_at, String album_end_at, int folderId) {
		try {
		    if(StringUtil.isEmpty(date)){
                return null;
            }
            // The whole day is covered by padding the date with its first and last second.
            // DateUtil.timeToLong5 parses these strings into milliseconds, and the division turns
            // them into seconds, the unit of DATE_MODIFIED; for example 1600000000999 ms becomes
            // 1600000000 s.
            String start_dateTime = date + " 00:00:00";
            String end_dateTime = date + " 23:59:59";
            Map<String,List<MediaData>> map = new HashMap<>();
            List<MediaData> titles = new ArrayList<>();

            long start_dateMillis = DateUtil.timeToLong5(start_dateTime);
            long end_dateMillis = DateUtil.timeToLong5(end_dateTime);
            long start_date = start_dateMillis / 1000;
            long end_date  = end_dateMillis / 1000;

            // A bound given as an empty string stays 0. The filter below keeps rows only when both
            // bounds are positive, so a missing album_start_at or album_end_at yields an empty
            // list.
            long date_album_start_at = 0;
            if(!StringUtil.isEmpty(album_start_at)) {
                long start_date_album_start_at = DateUtil.timeToLong2(album_start_at);
                date_album_start_at = start_date_album_start_at / 1000;
            }

            long date_album_end_at = 0;
            if(!StringUtil.isEmpty(album_end_at)) {
                long start_date_album_end_at = DateUtil.timeToLong2(album_end_at);
                date_album_end_at = start_date_album_end_at / 1000;
            }

            LogUtils.error("search.app.example date_album_start_at:" + date_album_start_at + "album_start_at;" + album_start_at);
            LogUtils.error("search.app.example  date_album_end_at:" + date_album_end_at + "album_end_at;" + album_end_at);

            Cursor cursor = null;
            // Unlike the folder finders there is no -1 case: folderId is always bound to
            // BUCKET_ID. The three arguments fill the three placeholders in order: day start, day
            // end, bucket.
            String[] constraintArgs = new String[]{
                    String.valueOf(start_date),
                    String.valueOf(end_date),
                    String.valueOf(folderId)};
            String where =   MediaStore.Images.Media.DATE_MODIFIED + " >= ? AND " + MediaStore.Images.Media.DATE_MODIFIED + " <= ?"
                    + " AND " + MediaStore.Images.Media.BUCKET_ID + " = ?";
            cursor = context.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, where, constraintArgs,
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					long dateTaken = cursor.getLong(cursor
							.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
					LogUtils.error("dateTaken:" + dateTaken);
                    if(dateTaken <= 0){
                        dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) * 1000;
                    }
					int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
					LogUtils.error("dateTaken mimeType:" + mimeType);
                    MediaData mediaData = new MediaData();
                    mediaData.setOriginalDataPath(path);
					// DATE_MODIFIED is in seconds while the sorts and the other finders use
					// milliseconds, so the stored value is scaled by 1000. The unscaled value is
					// still the one compared with the album bounds below.
					mediaData.setDateTaken(dateTaken * 1000);
					mediaData.setSize(size);
                    mediaData.setUploadName(displayName);
					mediaData.dataType = "1";
                    // Here the test is on the MIME type, not the path: image/jpeg contains jpeg
                    // and passes, while image/png does not.
                    if(!StringUtil.isEmpty(mimeType)&&(mimeType.toLowerCase().contains("jpg") || mimeType.toLowerCase().contains("jpeg"))) {
                        if(date_album_start_at > 0 && date_album_end_at > 0) {
                            if ((dateTaken >= date_album_start_at) && (dateTaken <= date_album_end_at)) {
                                titles.add(mediaData);
                            }
                        }
                    }
				}
                cursor.close();
			}
			return titles;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }

	/**
	 * Returns a flat list of images for one bucket, or all images when folderId is -1, each tagged
	 * dataType "1" and carrying the requested folderId. It never returns null: a null cursor gives
	 * an empty list.
	 */
	private List<MediaData> findImagesByFolder(int folderId) {
		List<MediaData> dataList = new ArrayList<MediaData>();
		Cursor cursor = null;
		if (folderId == -1) {
			cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		} else {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{String.valueOf(folderId)}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		}

		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				long dateTaken = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                if(dateTaken <= 0){
                    dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) * 1000;
                }
				int size = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

				MediaData mediaData = new MediaData();
                mediaData.setFolderId(folderId);
				mediaData.setOriginalDataPath(path);
				mediaData.setDateTaken(dateTaken);
				mediaData.setSize(size);
                mediaData.setUploadName(displayName);
				mediaData.dataType = "1";

				dataList.add(mediaData);
			}
		}
		if(cursor != null){
			cursor.close();
		}
		return dataList;
	}

	/**
	 * Returns a flat list of videos for one bucket, or all videos when folderId is -1, each tagged
	 * dataType "2". It returns null rather than an empty list when the query gives no cursor.
	 */
	private List<MediaData> findVideosByFolder(int folderId) {
		List<MediaData> dataList = new ArrayList<MediaData>();
		Cursor cursor = null;
		if (folderId == -1) {
			cursor = context.getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
		} else {
			cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Video.Media.BUCKET_ID + " = ?", new String[]{String.valueOf(folderId)}, MediaStore.Video.Media.DATE_TAKEN + " DESC");
		}

		MediaData mediaData = null;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				String title = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
				String album = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
				String artist = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
				String displayName = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
				String mimeType = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
				String path = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				int duration = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
				long size = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
				long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
				// Uses the same seconds-to-milliseconds fallback as the image finders when
				// DATE_TAKEN is not positive.
				if(dateTaken <= 0){
					dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) * 1000;
				}
                String displayName1 = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
				mediaData = new MediaData();
                mediaData.setAlbum(album);
                mediaData.setOriginalDataPath(path);
                mediaData.setUploadName(displayName1);
                mediaData.setSize((int) size);
                mediaData.setDateTaken(dateTaken);
                mediaData.dataType = "2";
				dataList.add(mediaData);
			}
            cursor.close();
            return dataList;
		} else {
			return null;
		}
	}

	/**
	 * Video version of the day grouping. It follows the same bucket query rules and grouping as
	 * findImagesByFolderTitle, with dataType "2". Returns null when there is no cursor or on any
	 * exception.
	 */
	private List<MediaDataTitle> findVideosByFolderTitle(int folderId) {
		try {
            Cursor cursor = null;
            List<MediaDataTitle> titles = new ArrayList<>(); // 视频列表数据（按日期分类）
			Map<String,List<MediaData>> map = new HashMap<>();
			List<MediaData> allDatas = new ArrayList<>(); // 视频列表数据

			if (folderId == -1) {
				cursor = context.getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
			} else {
				cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null, MediaStore.Video.Media.BUCKET_ID + " = ?", new String[]{String.valueOf(folderId)}, MediaStore.Video.Media.DATE_TAKEN + " DESC");
			}

			MediaData videoData = null;
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					String title = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
					String album = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
					String artist = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
					String displayName = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
					String mimeType = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
					String path = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					int duration = cursor.getInt(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					long size = cursor.getLong(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
					long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                    if(dateTaken <= 0){
                        dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) * 1000;
                    }
                    String displayName1 = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
					videoData = new MediaData();
                    videoData.setAlbum(album);
					videoData.setOriginalDataPath(path);
                    videoData.setUploadName(displayName1);
					videoData.setSize((int) size);
					videoData.setDateTaken(dateTaken);
					videoData.dataType = "2";
                    allDatas.add(videoData);
					String time = DateUtil.showTimeSimpleFormatYmd(dateTaken);
					if(map.get(time) != null){
						List<MediaData> dates = map.get(time);
						if(dates == null || dates.size() <= 0){
							dates = new ArrayList<>();
						}
						dates.add(videoData);
						map.put(time,dates);
					}else {
						List<MediaData> dates = new ArrayList<MediaData>();
						dates.add(videoData);
						map.put(time,dates);
					}
				}
				cursor.close();
				// Groups are built only after the cursor is closed. Their key order is arbitrary,
				// and searchVideosByFoldoerIdTitle sorts them afterwards.
				for (String key: map.keySet( )) {
					MediaDataTitle mediaData = new MediaDataTitle();
					mediaData.setTitle(key);
					if( map.get(key) != null){
						mediaData.setDatas(map.get(key));
						if( map.get(key).get(0) != null){
							mediaData.setOriginalDataPath(map.get(key).get(0).getOriginalDataPath());
							mediaData.setDateTaken(map.get(key).get(0).getDateTaken());
						}
					}
					titles.add(mediaData);
				}
				return titles;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs synchronously: it queries all videos on the calling thread with no filter and no sort
	 * order. It returns null when context is null or no cursor is returned, and otherwise a list
	 * that may be empty. searchVideo runs it on a worker thread and sorts the result.
	 */
	public List<MediaData> getVideoList(){
		if(context != null) {
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);

            if (cursor != null) {
                List<MediaData> dataList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    String title = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    String album = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                    String artist = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                    String displayName = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    String mimeType = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                    String path = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    int duration = cursor.getInt(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                    long size = cursor.getLong(cursor
                            .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                    long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                    String displayName1 = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    // Uses the same seconds-to-milliseconds fallback as the image finders when
                    // DATE_TAKEN is not positive.
                    if (dateTaken <= 0) {
                        dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) * 1000;
                    }
                    MediaData videoData = new MediaData();
                    videoData.setAlbum(album);
                    videoData.setOriginalDataPath(path);
                    videoData.setUploadName(displayName1);
                    videoData.setSize((int) size);
                    videoData.setDateTaken(dateTaken);
                    videoData.dataType = "2";
                    dataList.add(videoData);
                    LogUtils.error("cc33 video album:" + album);
                }
                cursor.close();
                return dataList;
            }
        }
        return null;
    }

	private List<FolderItem> getFolderImagesFromSdCard() {
		List<FolderItem> folderItems = new ArrayList<FolderItem>();
		Cursor mCursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folderProjection,
				null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		if (mCursor == null) return folderItems;
		// Rows are walked by count from the first position, reading columns by their index in
		// folderProjection.
		mCursor.moveToFirst();
		int size = mCursor.getCount();
		for (int i = 0; i < size; i++) {
			int id = mCursor.getInt(2);
			boolean isExists = false;
			// Linear search over the folders found so far, so the work grows with the number of
			// rows times the number of folders.
			for (int j = 0; j < folderItems.size(); j++) {
				if (folderItems.get(j).getId() == id) {
					folderItems.get(j).setImages(folderItems.get(j).getImages() + 1);
					isExists = true;
					break;
				}
			}
			if (!isExists) {
				FolderItem card = new FolderItem();
				card.setId(id);
				String name = getFolderName(mCursor.getString(1));
				card.setName(name);
				card.setPath("file://" + mCursor.getString(0));
				card.setImages(1);
				folderItems.add(card);
			}
			mCursor.moveToNext();
		}
		mCursor.close();
		return folderItems;
	}

	/**
	 * Builds a single FolderItem for one bucket id, named from the first row's bucket display
	 * name. The image count is set to 1 however many rows match, and no cover path is set. Returns
	 * null when the bucket has no images or the query fails.
	 */
	public FolderItem getFolderNameCardByFolderId(int folderId) {
	    try {
            List<FolderItem> folderItems = new ArrayList<>();
            FolderItem card;
            Cursor mCursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, folderProjection,
                    MediaStore.Images.Media.BUCKET_ID + " = ?",
                    new String[]{String.valueOf(folderId)}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            mCursor.moveToFirst();
            if (mCursor != null) {
                if (mCursor.getCount() > 0) {
                    card = new FolderItem();
                    card.setId(folderId);
                    String name = getFolderName(mCursor.getString(1));
                    card.setName(name);
                    card.setImages(1);
                    folderItems.add(card);
                    mCursor.close();
                    return card;
                }
                mCursor.close();
            }
            return null;
        } catch (Exception e){
	         e.printStackTrace();
        }
        return null;
    }

	/**
	 * Maps well-known bucket names to the display names in Constants; any other name, including
	 * null or empty, is returned unchanged. The name is lowercased before the comparison, so a key
	 * constant only matches if it is itself lowercase.
	 */
	public String getFolderName(String name){
		try {
			if(!StringUtil.isEmpty(name)){
				if(name.toLowerCase().equals(Constants.KEY_SCREENS_HOTS)){
					name = Constants.SCREENS_HOTS_NAME;
				}else if(name.toLowerCase().equals(Constants.KEY_CAMERA)){
					name = Constants.CAMERA_NAME;
				}else if(name.toLowerCase().equals(Constants.KEY_DOWNLOAD)){
					name = Constants.DOWNLOAD_NAME;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * Video counterpart of getFolderImagesFromSdCard: one FolderItem per video bucket, with the
	 * video count kept in the images field. Each bucket's name and cover path come from its first
	 * row.
	 */
	private List<FolderItem> getFolderVideoFromSdCard() {
		List<FolderItem> folderItems = new ArrayList<FolderItem>();
		Cursor mCursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, folderProjection,
				null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
		mCursor.moveToFirst();
		int size = mCursor.getCount();
		for (int i = 0; i < size; i++) {
			int id = mCursor.getInt(2);
			boolean isExists = false;
			for (int j = 0; j < folderItems.size(); j++) {
				if (folderItems.get(j).getId() == id) {
					folderItems.get(j).setImages(folderItems.get(j).getImages() + 1);
					isExists = true;
					break;
				}
			}
			if (!isExists) {
				FolderItem card = new FolderItem();
				card.setId(id);
				card.setName(getFolderName(mCursor.getString(1)));
				card.setPath("file://" + mCursor.getString(0));
				card.setImages(1);
				folderItems.add(card);
			}
			mCursor.moveToNext();
		}
		mCursor.close();
		return folderItems;
	}

    /**
     * 递归搜索目录下的文档文件，结果放入 fileDatas
     *
     * @param strPath 要搜索的目录
     */
    private void getFileList(String strPath) {
        // Created on first use and kept between scans; searchFile clears it before each scan.
        if(fileDatas == null){
            fileDatas = new ArrayList<>();
        }
        MediaData fileData;
        File dir = new File(strPath);
        // A missing path or a plain file adds nothing. Subdirectories are searched depth first
        // through recursion, in the order listFiles returns them.
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    if (file.isDirectory()) {
                        getFileList(file.getPath());
                    } else {
                        // The extension match is case-sensitive, so report.DOCX is not picked up.
                        if (file.getName().endsWith(".ppt") || file.getName().endsWith(".pptx") ||
                                file.getName().endsWith(".docx") || file.getName().endsWith(".txt") || file.getName().endsWith(".doc")) {
                            try {
                                FileInputStream fis = null;
                                // Opening and closing a stream checks that the file can be read;
                                // if opening throws, the catch skips the file.
                                fis = new FileInputStream(file);
                                fis.close();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String date = sdf.format(new Date(file.lastModified()));

                                fileData = new MediaData();
                                fileData.setOriginalDataPath(file.getAbsolutePath());
                                fileData.setDateTaken(file.lastModified());
                                fileData.setSize((int) file.length());
                                if (!StringUtil.isEmpty(file.getName())) {
                                    fileData.setTitle(file.getName());
                                    fileData.setUploadName(file.getName());
                                    fileData.setTitle(file.getName());
                                    // The extension is everything after the last dot:
                                    // report.final.docx gives docx.
                                    if(file.getName().contains(".")){
                                        fileData.setFile_ext(file.getName().
                                                substring(file.getName().lastIndexOf(".") + 1));
                                    }
                                }
                                // .txt files pass the extension filter above but are never kept
                                // here. Neither is any name containing _log, such as app_log.doc.
                                if(!file.getName().endsWith(".txt") && !file.getName().contains("_log")) {
                                    fileDatas.add(fileData);
                                }
                                // Once 20 documents are kept, a copy is posted with code 5 so a
                                // first page can be shown while the scan continues. The check runs
                                // after each matching file, so a later matching file that is not
                                // kept repeats the post while the count is still 20.
                                if(fileDatas != null && fileDatas.size() == 20){
                                    fileDatasFirst = new ArrayList<>(fileDatas);
                                    handler.sendEmptyMessage(SEARCH_FILE2_SUCCESS);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
}
