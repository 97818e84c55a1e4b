/*
 * Uploads local files to Qiniu cloud storage through its Android SDK, first getting an upload
 * token from the app's server for each kind of upload. Each public upload method posts the user's
 * uuid (plus any extra fields) through SpaceClient and, once a usable token arrives, hands it to a
 * private overload of the same name. That overload builds UploadOptions, calls UploadManager.put,
 * and turns the completion callback into the listener's onSuccess or onError. General image and
 * video tokens are cached per fileType in two maps, one for the token and one for the time it was
 * saved; document and security-file tokens live on SpaceApplication, and community and resource
 * tokens are fetched anew on every call. On a 406 status every path except uploadFileResource
 * drops the token and starts again through the public method, so a new token is requested.
 */
package cc.xwg.space.util;

import android.content.Context;

import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CCFlashMediaBean;
import cc.xwg.space.bean.CommunicateTokenBean;
import cc.xwg.space.bean.CommunicateTokenResultBean;
import cc.xwg.space.bean.CommunicateUploadResultBean;
import cc.xwg.space.bean.ResourcesUploadResultBean;
import cc.xwg.space.bean.TokenBean;
import cc.xwg.space.bean.TokenResultBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.ResourcesPragraphUploadToken;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.PublishDataSubject;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FileUploadQiniuUtil {
    public static final long SHORT_EXPIRES = 5 * 60 * 1000;// 5分钟
    /**
     * Age limit in milliseconds for a token cached per fileType. For example, a token saved at
     * 1,000 and checked at 87,601,001 has an age of 87,600,001, which is above the limit, so
     * isTokenExpired reports it stale.
     */
    public static final long LONG_EXPIRES = 87600000L;

    /**
     * uploadFile uses the video endpoint when fileType is "2" and this one otherwise; the album,
     * document and security endpoints below serve uploadCCFlashFile, uploadDocumentFile and
     * uploadSecurityFile.
     */
    public static final String GET_IMAGE_TOKEN_URL = "https://i.space.example/Api/Cloud/get_common_token"; // 公共空间图片
    public static final String GET_CCFSALBUM__IMAGE_TOKEN_URL = "https://i.space.example/Api24/CcfsAlbum/create_album_photo_token"; // 相册图片url
    public static final String GET_VIDEO_TOKEN_URL = "https://i.space.example/Api/Cloud/get_video_token";// 公共空间视频
    public static final String GET_FILE_TOKEN_URL = "https://i.space.example/Api/Cloud/get_document_token";// 文档
    public static final String GET_SECURITY_FILE_TOKEN_URL = "https://i.space.example/Api/Cloud/get_security_file_token";// 私人保险箱文档

    /**
     * Holds the last fileType passed to either expiry check.
     */
    private String fileType;

    /**
     * Both maps share the fileType key: a fetch fills both one after the other, and removeToken
     * clears both together, so a token is never judged by another type's time.
     */
    private Map<String, Long> tokenTime; // token创建时间
    private Map<String, TokenBean> tokenData; // token数据

    private Context context;
    private static FileUploadQiniuUtil instance;

    /**
     * Builds the instance on the first call; later calls return it and ignore their context
     * argument, so the first Context passed is the one every request uses.
     */
    public static FileUploadQiniuUtil getInstance(Context context) {
        if (instance == null) {
            instance = new FileUploadQiniuUtil(context);
        }
        return instance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private FileUploadQiniuUtil(Context context) {
        this.context = context;
        tokenTime = new HashMap<String, Long>();
        tokenData = new HashMap<String, TokenBean>();
    }

    /**
     * 上传到七牛
     *
     * @param file
     * @param listener
     * @param fileType
     */
    public void uploadFile(final File file, final String fileType, final UpLoadFileListener listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal cancelListener) {
        // A new token is fetched when isTokenExpired finds no saved time, a time older than
        // LONG_EXPIRES, or a cached bean missing its token or bucket; otherwise the cached bean is
        // used directly.
        if (isTokenExpired(fileType)) {
            String url = "";
            // Only the exact string "2" picks the video endpoint; any other value, null included,
            // gets the common image endpoint.
            if ("2".equals(fileType)) {
                url = GET_VIDEO_TOKEN_URL;
            } else {
                url = GET_IMAGE_TOKEN_URL;
            }
            RequestParams rp = new RequestParams();
            // getUUID reads the logged-in user's info, so this needs a login to have happened.
            rp.add("uuid", getUUID());

            SpaceClient.getInstance().post(context, url, rp,
                    new SpaceHttpHandler<TokenBean>(context) {
                        @Override
                        public void onNetWorkFailure() {
                            // A network failure only publishes a message through
                            // PublishDataSubject; the listener gets no callback on this path.
                            PublishDataSubject.getInstance().publishError("网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            PublishDataSubject.getInstance().publishError("网络连接超时，请重试");
                        }

                        public void onGetDataSuccess(TokenBean data) {
                            // A null bean or an empty token makes the method return quietly:
                            // nothing is cached and neither listener method is called.
                            if (data == null || StringUtil.isEmpty(data.getToken())) {
                                return;
                            }
                            // The token and its time are saved before the upload starts, so later
                            // calls within LONG_EXPIRES skip the fetch; skipping saveTokenTime
                            // would make isTokenExpired refetch every time.
                            saveToken(fileType, data);
                            saveTokenTime(fileType, System.currentTimeMillis());

                            uploadFile(data, file, fileType, listener, upProgressHandler, cancelListener);
                        }
                    }

            );

        } else {
            // isTokenExpired has just confirmed this bean is non-null and has a token and bucket.
            uploadFile(getToken(fileType), file, fileType, listener, upProgressHandler, cancelListener);
        }
    }

    /**
     * Runs the upload once a token is in hand and reports through the listener; the public
     * overload is the only caller.
     */
    private void uploadFile(final TokenBean bean, final File file, final String fileType, final UpLoadFileListener listener, UpProgressHandler upProgressHandler, UpCancellationSignal cancelListener) {

        try {
            UploadOptions uploadOptions;
            // The options carry no custom params and no mime type, with CRC checking off, the
            // caller's progress handler and, when one is given, the cancellation signal.
            if (cancelListener != null) {
                uploadOptions = new UploadOptions(null, null, false, upProgressHandler, cancelListener);
            } else {
                uploadOptions = new UploadOptions(null, null, false, upProgressHandler, null);
            }
            // A new UploadManager is made for each upload, and the null key leaves the stored name
            // to the token's policy rather than the client.
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(file, null, bean.getToken(), new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo info,
                                     JSONObject resp) {
                    // A non-null response body counts as success: it is parsed into UploadResult
                    // and its url is overwritten with the url from the token bean.
                    if (resp != null) {

                        LogUtils.info("space", resp.toString());
                        UploadResult result = new Gson().fromJson(resp.toString(), UploadResult.class);
                        result.url = bean.getUrl();
                        if (listener != null) {
                            listener.onSuccess(result);
                        }

                    } else if (info != null && info.statusCode == 406) {
                        // A 406 means the token was refused: removeToken clears both maps for this
                        // fileType, so the public method's isTokenExpired returns true and a fresh
                        // token is fetched before the retry.
                        LogUtils.info("space", "token 失效");
                        removeToken(fileType);
                        uploadFile(file, fileType, listener, upProgressHandler, cancelListener);
                    } else {
                        // Any other outcome, including a null ResponseInfo, is reported as
                        // onError.
                        if (listener != null) {
                            listener.onError();
                        }

                    }

                }
            }, uploadOptions);
        } catch (Exception e) {
            // Covers failures while setting up or starting the upload, such as a null bean; errors
            // inside the later callback are not caught here.
            e.printStackTrace();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * 上传到七牛
     *
     * @param file
     * @param listener
     * @param fileType
     */
    public void uploadCCFlashFile(final File file, final String fileType, final boolean isGetToken, final String album_id, final String photo_id, final String replace_photo_id,
                                  final boolean manual, final UpLoadFileListener listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal cancelListener) {
        // Unlike uploadFile there is no expiry check: isGetToken alone decides between fetching
        // and using whatever saveToken last stored for fileType, which may be null.
        if (isGetToken) {
            RequestParams rp = new RequestParams();
            rp.add("uuid", getUUID());
            rp.add("album_id", album_id);
            rp.add("photo_id", photo_id);
            rp.add("replace_photo_id", replace_photo_id);
            // manual is sent as the text "true" or "false".
            rp.add("manual", String.valueOf(manual));

            SpaceClient.getInstance().post(context, GET_CCFSALBUM__IMAGE_TOKEN_URL, rp,
                    new SpaceHttpHandler<TokenResultBean>(context) {

                        @Override
                        public void onNetWorkFailure() {
                            PublishDataSubject.getInstance().publishError("网络连接失败，请检查您的网络设置");
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            PublishDataSubject.getInstance().publishError("网络连接超时，请重试");
                        }

                        @Override
                        public void onGetDataSuccess(TokenResultBean bean) {
                            // The token is usable only when status is 0, data is present and
                            // upload_token is non-empty; anything else returns without calling the
                            // listener.
                            if (bean == null || bean.getStatus() != 0 || bean.data == null || StringUtil.isEmpty(bean.data.getUpload_token())) {
                                return;
                            }
                            // Stored in the same tokenData map as uploadFile's tokens, so the same
                            // fileType used on both paths makes one overwrite the other.
                            saveToken(fileType, bean.data);

                            saveTokenTime(fileType, System.currentTimeMillis());

                            // isGetToken is passed through so that a 406 retry takes the same
                            // branch as the first call.
                            uploadCCFlashFile(bean.data, file, fileType, isGetToken, album_id, photo_id, replace_photo_id, manual, listener, upProgressHandler, cancelListener);
                        }
                    }

            );

        } else {
            uploadCCFlashFile(getToken(fileType), file, fileType, isGetToken, album_id, photo_id, replace_photo_id, manual, listener, upProgressHandler, cancelListener);
        }
    }

    /**
     * Runs the album upload with a token whose upload_token field is the one sent to Qiniu.
     */
    private void uploadCCFlashFile(final TokenBean bean, final File file, final String fileType, final boolean isGetToken, final String album_id, final String photo_id,
                                   final String replace_photo_id, final boolean manual, final UpLoadFileListener listener, UpProgressHandler upProgressHandler, UpCancellationSignal cancelListener) {

        try {
            UploadOptions uploadOptions;
            Map map = new HashMap();
            // File.lastModified gives milliseconds (0 for a missing file), cut to whole seconds
            // here; 12,345 ms becomes "12".
            long lastModifiedTime = file.lastModified() / 1000;
            // The key has the "x:" prefix that Qiniu needs for custom variables, so the server
            // callback can read the file time.
            map.put("x:lastModifiedTime", lastModifiedTime + "");
            LogUtils.error("lastModifiedTime:" + lastModifiedTime);
            if (cancelListener != null) {
                uploadOptions = new UploadOptions(map, null, false, upProgressHandler, cancelListener);
            } else {
                uploadOptions = new UploadOptions(map, null, false, upProgressHandler, null);
            }
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(file, null, bean.getUpload_token(), new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo info,
                                     JSONObject resp) {
                    // Errors thrown while handling the result, such as parsing or saving
                    // preferences, are only printed, and the listener is then not called.
                    try {
                        if (resp != null) {

                            LogUtils.info("space", resp.toString());
                            UploadResult result = new Gson().fromJson(resp.toString(), UploadResult.class);
                            // The returned photo_url is stored globally only when a
                            // replace_photo_id was given and the response has data.
                            if (!StringUtil.isEmpty(replace_photo_id) && result != null && result.data != null && !StringUtil.isEmpty(replace_photo_id)) {

                                SpaceApplication.getInstance().photo_url = result.data.photo_url;
                                LogUtils.error("i3.space.example photo_url:" + SpaceApplication.getInstance().photo_url);
                            }

                            // With no album, photo or replace id, the upload is recorded in
                            // ccflash_medias under the file's absolute path, and the whole map is
                            // written to preferences as JSON so it lasts across restarts;
                            // uploading the same path again replaces its entry.
                            if (StringUtil.isEmpty(album_id) && StringUtil.isEmpty(replace_photo_id) && StringUtil.isEmpty(photo_id)) {//cc闪拍直接上传到space
                                if (result != null && result.data != null) {
                                    CCFlashMediaBean ccFlashMediaBean = new CCFlashMediaBean();
                                    ccFlashMediaBean.setPath(file.getPath());
                                    ccFlashMediaBean.setUrl(result.data.photo_url);
                                    ccFlashMediaBean.setIs_upload(true);
                                    // Stored in full milliseconds, while the upload header above
                                    // uses seconds.
                                    ccFlashMediaBean.setLastModifiedTime(file.lastModified());
                                    SpaceApplication.getInstance().ccflash_medias.put(file.getAbsolutePath(), ccFlashMediaBean);
                                    SharedPrefrenceUtil.getInstance(context).saveString("ccflash_medias", new Gson().toJson(SpaceApplication.getInstance().ccflash_medias));
                                }
                            }

                            if (listener != null) {
                                listener.onSuccess(result);
                            }

                        } else if (info != null && info.statusCode == 406) {
                            LogUtils.info("space", "token 失效");
                            removeToken(fileType);
                            // If isGetToken was false, the retry finds the cache just cleared, so
                            // the null token makes put fail inside the setup try and the listener
                            // gets onError.
                            uploadCCFlashFile(file, fileType, isGetToken, album_id, photo_id, replace_photo_id, manual, listener, upProgressHandler, cancelListener);
                        } else {
                            if (listener != null) {
                                listener.onError();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, uploadOptions);
        } catch (

                Exception e)

        {
            e.printStackTrace();
            if (listener != null) {
                listener.onError();
            }
        }

    }

    /**
     * token是否过期
     *
     * @param fileType
     * @return
     */
    private boolean isTokenExpired(String fileType) {

        // The time check runs before the bean check, so a missing or old time means expired
        // whatever the bean holds.
        this.fileType = fileType;

        long saveTime;

        Long longTime = getTokenTime(fileType);
        if (longTime == null) { // 没有token缓存
            return true;
        } else {
            saveTime = longTime.longValue();
            // The comparison is strict: a token exactly LONG_EXPIRES old still counts as valid.
            if (System.currentTimeMillis() - saveTime > LONG_EXPIRES) { // token即将到期
                return true;
            }
        }

        TokenBean bean = getToken(fileType);
        // A bean counts as valid only with both a token and a bucket.
        if (bean == null || StringUtil.isEmpty(bean.getToken()) || StringUtil.isEmpty(bean.getBucket())) {
            return true;
        }
        return false;
    }

    /**
     * ccflash图片token是否过期
     *
     * @param fileType
     * @return
     */
    private boolean isCCFlashTokenExpired(String fileType) {

        // Makes the same checks as isTokenExpired, but tests upload_token, the field the album
        // uploads read.
        this.fileType = fileType;

        long saveTime;

        Long longTime = getTokenTime(fileType);
        if (longTime == null) { // 没有token缓存
            return true;
        } else {
            saveTime = longTime.longValue();
            if (System.currentTimeMillis() - saveTime > LONG_EXPIRES) { // token即将到期
                return true;
            }
        }

        TokenBean bean = getToken(fileType);
        if (bean == null || StringUtil.isEmpty(bean.getUpload_token()) || StringUtil.isEmpty(bean.getBucket())) {
            return true;
        }
        return false;
    }

    /**
     * 获取缓存的token
     *
     * @return
     */
    public TokenBean getToken(String fileType) {
        // Returns null when nothing was saved for fileType or after removeToken.
        return tokenData.get(fileType);
    }

    /**
     * 保存token
     *
     * @param fileType
     * @param data
     */
    public void saveToken(String fileType, TokenBean data) {

        // Replaces any earlier token for fileType; the time is kept apart, so callers must also
        // call saveTokenTime or isTokenExpired treats the type as having no cache.
        tokenData.put(fileType, data);
    }

    /**
     * 删除token
     */
    public void removeToken(String fileType) {
        // Clearing both maps makes the next isTokenExpired return true at its first check.
        tokenData.remove(fileType);
        tokenTime.remove(fileType);
    }

    /**
     * 获取缓存后的token时间
     *
     * @return
     */
    public Long getTokenTime(String fileType) {
        return tokenTime.get(fileType);
    }

    /**
     * 保存token time
     *
     * @param fileType
     * @param time
     */
    private void saveTokenTime(String fileType, long time) {
        tokenTime.put(fileType, time);
    }

    private String getUUID() {
        // Needs a logged-in user, since the login info is dereferenced directly.
        return SpaceApplication.getInstance().getLoginInfo().getUuid();
    }

    /**
     * 上传文档到七牛
     *
     * @param file
     * @param listener
     * @param fileType
     */
    public void uploadDocumentFile(final File file, final String fileType, final String filefolder_id, final UpLoadFileListener listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal cancelListener) {
        // Document tokens are held as one value on SpaceApplication with no time check, so every
        // document upload shares it until a 406 clears it.
        if (SpaceApplication.getInstance().getFile_token() == null || StringUtil.isEmpty(SpaceApplication.getInstance().getFile_token().getToken())) {

            RequestParams rp = new RequestParams();
            rp.add("uuid", getUUID());

            SpaceClient.getInstance().post(context, GET_FILE_TOKEN_URL, rp,
                    new SpaceHttpHandler<TokenBean>(context) {
                        // An empty response returns without caching and without calling the
                        // listener.
                        public void onGetDataSuccess(TokenBean data) {
                            if (data == null || StringUtil.isEmpty(data.getToken())) {
                                return;
                            }
                            // Cached before uploading so later document uploads skip the fetch.
                            SpaceApplication.getInstance().setFile_token(data);
                            uploadDocumentFile(data, file, fileType, filefolder_id, listener, upProgressHandler, cancelListener);
                        }
                    }

            );

        } else {
            uploadDocumentFile(SpaceApplication.getInstance().getFile_token(), file, fileType, filefolder_id, listener, upProgressHandler, cancelListener);
        }
    }

    /// 上传私人保险箱文档到七牛
    public void uploadSecurityFile(final File file, final String fileType, final String filefolder_id, final UpLoadFileListener listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal cancelListener) {
        // Same flow as uploadDocumentFile, but with its own endpoint and its own token field on
        // SpaceApplication, so the two token kinds never mix.
        if (SpaceApplication.getInstance().getSecurigyt_file_token() == null || StringUtil.isEmpty(SpaceApplication.getInstance().getSecurigyt_file_token().getToken())) {

            RequestParams rp = new RequestParams();
            rp.add("uuid", getUUID());

            SpaceClient.getInstance().post(context, GET_SECURITY_FILE_TOKEN_URL, rp,
                    new SpaceHttpHandler<TokenBean>(context) {
                        public void onGetDataSuccess(TokenBean data) {
                            if (data == null || StringUtil.isEmpty(data.getToken())) {
                                return;
                            }
                            // Cached before uploading so later security uploads skip the fetch.
                            SpaceApplication.getInstance().setSecurigyt_file_token(data);
                            uploadSecurityFile(data, file, fileType, filefolder_id, listener, upProgressHandler, cancelListener);
                        }
                    }

            );

        } else {
            uploadSecurityFile(SpaceApplication.getInstance().getSecurigyt_file_token(), file, fileType, filefolder_id, listener, upProgressHandler, cancelListener);
        }
    }


    /**
     * 上传文档到七牛
     *
     * @param bean
     * @param file
     * @param listener
     */
    private void uploadDocumentFile(final TokenBean bean, final File file, final String fileType, final String file_foloder_id, final UpLoadFileListener listener, UpProgressHandler upProgressHandler, UpCancellationSignal cancelListener) {
        // Same upload steps as uploadFile, but the result's url is left as parsed rather than
        // filled from the token.
        try {
            UploadOptions uploadOptions;
            if (cancelListener != null) {
                uploadOptions = new UploadOptions(null, null, false, upProgressHandler, cancelListener);
            } else {
                uploadOptions = new UploadOptions(null, null, false, upProgressHandler, null);
            }
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(file, null, bean.getToken(), new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo info,
                                     JSONObject resp) {
                    if (resp != null) {
                        LogUtils.info("space", resp.toString());
                        UploadResult result = new Gson().fromJson(resp.toString(), UploadResult.class);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    } else if (info != null && info.statusCode == 406) {
                        LogUtils.info("space", "token 失效");
                        // A 406 clears the cached token and restarts through the public method,
                        // which then requests a new token.
                        SpaceApplication.getInstance().setFile_token(null);
                        uploadDocumentFile(file, fileType, file_foloder_id, listener, upProgressHandler, cancelListener);
                    } else {
                        if (listener != null) {
                            listener.onError();
                        }

                    }
                }
            }, uploadOptions);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * @param file
     * @param fileType
     * @param listener
     */
    private void uploadSecurityFile(final TokenBean tokenBean, final File file, final String fileType, final String filefolder_id, final UpLoadFileListener listener,
                                    UpProgressHandler upProgressHandler, UpCancellationSignal cancelListener) {

        // Same upload steps as uploadDocumentFile, with the security token passed in by
        // uploadSecurityFile.
        try {
            UploadOptions uploadOptions;
            if (cancelListener != null) {
                uploadOptions = new UploadOptions(null, null, false, upProgressHandler, cancelListener);
            } else {
                uploadOptions = new UploadOptions(null, null, false, upProgressHandler, null);
            }
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(file, null, tokenBean.getToken(), new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo info,
                                     JSONObject resp) {
                    if (resp != null) {
                        LogUtils.info("space", resp.toString());
                        UploadResult result = new Gson().fromJson(resp.toString(), UploadResult.class);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    } else if (info != null && info.statusCode == 406) {
                        LogUtils.info("space", "token 失效");
                        // A 406 clears the cached token and restarts through the public method,
                        // which then requests a new token.
                        SpaceApplication.getInstance().setSecurigyt_file_token(null);
                        uploadSecurityFile(file, fileType, filefolder_id, listener, upProgressHandler, cancelListener);
                    } else {
                        if (listener != null) {
                            listener.onError();
                        }

                    }
                }
            }, uploadOptions);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * onSuccess gets the parsed response, and onError any failure other than a 406 retry; neither
     * is called when the token request returns nothing usable.
     */
    public interface UpLoadFileListener {
        void onSuccess(UploadResult result);

        void onError();
    }

    /**
     * Always posts for a new token tied to community_package_id; these tokens are never cached.
     */
    public void uploadCommunicateFile(final File file, final String community_package_id, final String fileType, final UpLoadFileListener2 listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal cancelListener) {

        RequestParams rp = new RequestParams();
        rp.add("uuid", getUUID());
        rp.add("community_package_id", community_package_id);

        SpaceClient.getInstance().post(context, "https://i.space.example/Api24/CommunityPackageQiniuToken/create_community_thumb_token", rp,
                new SpaceHttpHandler<CommunicateTokenResultBean>(context) {

                    @Override
                    public void onNetWorkFailure() {
                        PublishDataSubject.getInstance().publishError("网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        PublishDataSubject.getInstance().publishError("网络连接超时，请重试");
                    }

                    @Override
                    public void onGetDataSuccess(CommunicateTokenResultBean bean) {
                        // A null bean, missing data or empty upload_token returns without calling
                        // the listener.
                        if (bean == null || bean.data == null || StringUtil.isEmpty(bean.data.getUpload_token())) {
                            return;
                        }

                        // Note the argument order: the private overload takes community_package_id
                        // first and the token second.
                        uploadCommunicateFile(community_package_id, bean.data, file, fileType, listener, upProgressHandler, cancelListener);
                    }
                }

        );

    }

    /**
     * Uploads with a community token and reports the parsed CommunicateUploadResultBean.
     */
    private void uploadCommunicateFile(final String community_package_id, final CommunicateTokenBean bean, final File file, final String fileType, final UpLoadFileListener2 listener, UpProgressHandler upProgressHandler, UpCancellationSignal cancelListener) {

        try {
            UploadOptions uploadOptions;
            if (cancelListener != null) {
                uploadOptions = new UploadOptions(null, null, false, upProgressHandler, cancelListener);
            } else {
                uploadOptions = new UploadOptions(null, null, false, upProgressHandler, null);
            }
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(file, null, bean.getUpload_token(), new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo info,
                                     JSONObject resp) {
                    if (resp != null) {

                        LogUtils.info("space", resp.toString());
                        // Parsed into CommunicateUploadResultBean to match UpLoadFileListener2.
                        CommunicateUploadResultBean result = new Gson().fromJson(resp.toString(), CommunicateUploadResultBean.class);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }

                    } else if (info != null && info.statusCode == 406) {
                        LogUtils.info("space", "token 失效");
                        // The retry gets a new token simply because the public method always
                        // fetches; removeToken also drops any uploadFile or album token cached
                        // under the same fileType.
                        removeToken(fileType);
                        uploadCommunicateFile(file, community_package_id, fileType, listener, upProgressHandler, cancelListener);
                    } else {
                        if (listener != null) {
                            listener.onError();
                        }

                    }

                }
            }, uploadOptions);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Callback for community and resource uploads, with the same meaning of onSuccess and onError
     * as UpLoadFileListener.
     */
    public interface UpLoadFileListener2 {
        void onSuccess(CommunicateUploadResultBean result);

        void onError();
    }

    /**
     * Uses the caller's token directly, with no fetch or cache, and reports a
     * ResourcesUploadResultBean.
     */
    public void uploadFileResource(final ResourcesPragraphUploadToken token, final File file, final String fileType, final UpLoadFileListener3 listener, UpProgressHandler upProgressHandler, UpCancellationSignal cancelListener) {
        try {
            UploadOptions uploadOptions;
            if (cancelListener != null) {
                uploadOptions = new UploadOptions(null, null, false, upProgressHandler, cancelListener);
            } else {
                uploadOptions = new UploadOptions(null, null, false, upProgressHandler, null);
            }
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(file, null, token.getUpload_token(), new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo info,
                                     JSONObject resp) {
                    if (resp != null) {

                        LogUtils.info("space", resp.toString());
                        ResourcesUploadResultBean result = new Gson().fromJson(resp.toString(), ResourcesUploadResultBean.class);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }

                    } else if (info != null && info.statusCode == 406) {
                        LogUtils.info("space", "token 失效");
                        // Also drops any token cached under this fileType by the other upload
                        // paths.
                        removeToken(fileType);
                        // The token comes from the caller and cannot be renewed here, so the
                        // rejection is reported to the listener.
                        if (listener != null) {
                            listener.onError();
                        }
                    } else {
                        if (listener != null) {
                            listener.onError();
                        }

                    }
                }
            }, uploadOptions);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Callback for uploadFileResource, which reports a ResourcesUploadResultBean.
     */
    public interface UpLoadFileListener3 {
        void onSuccess(ResourcesUploadResultBean result);

        void onError();
    }

    /**
     * Like uploadCommunicateFile, but posts only the uuid to the resource endpoint, and reuses the
     * community token and result types.
     */
    public void uploadResourcesFile(final File file, final String fileType, final UpLoadFileListener2 listener, final UpProgressHandler upProgressHandler, final UpCancellationSignal cancelListener) {

        RequestParams rp = new RequestParams();
        rp.add("uuid", getUUID());

        SpaceClient.getInstance().post(context, "https://i.space.example/Api24/ResourcePackageQiniuToken/create_common_thumb_token", rp,
                new SpaceHttpHandler<CommunicateTokenResultBean>(context) {

                    @Override
                    public void onNetWorkFailure() {
                        PublishDataSubject.getInstance().publishError("网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        PublishDataSubject.getInstance().publishError("网络连接超时，请重试");
                    }

                    @Override
                    public void onGetDataSuccess(CommunicateTokenResultBean bean) {
                        // A null bean, missing data or empty upload_token returns without calling
                        // the listener.
                        if (bean == null || bean.data == null || StringUtil.isEmpty(bean.data.getUpload_token())) {
                            return;
                        }

                        uploadResourcesFile(bean.data, file, fileType, listener, upProgressHandler, cancelListener);
                    }
                }

        );

    }

    /**
     * Uploads with a resource token and reports the parsed CommunicateUploadResultBean.
     */
    private void uploadResourcesFile(final CommunicateTokenBean bean, final File file, final String fileType, final UpLoadFileListener2 listener, UpProgressHandler upProgressHandler, UpCancellationSignal cancelListener) {

        try {
            UploadOptions uploadOptions;
            if (cancelListener != null) {
                uploadOptions = new UploadOptions(null, null, false, upProgressHandler, cancelListener);
            } else {
                uploadOptions = new UploadOptions(null, null, false, upProgressHandler, null);
            }
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(file, null, bean.getUpload_token(), new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo info,
                                     JSONObject resp) {
                    if (resp != null) {

                        LogUtils.info("space", resp.toString());
                        CommunicateUploadResultBean result = new Gson().fromJson(resp.toString(), CommunicateUploadResultBean.class);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }

                    } else if (info != null && info.statusCode == 406) {
                        LogUtils.info("space", "token 失效");
                        removeToken(fileType);
                        // Restarts through the public method, which always posts for a new token,
                        // so each 406 costs one more token request.
                        uploadResourcesFile(file, fileType, listener, upProgressHandler, cancelListener);
                    } else {
                        if (listener != null) {
                            listener.onError();
                        }

                    }

                }
            }, uploadOptions);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError();
            }
        }
    }
}
