/*
 * Builds and sends share requests to WeChat (web page, image and mini-program messages) and to QQ,
 * and prepares the image bytes those requests carry. The public WeChat entry points choose a scene
 * and delegate to shareToWxWebPage, shareToWxImg or shareToWxProject. Image and mini-program
 * shares download a picture on a new thread, shrink it with getRawBitmapSpecalSize, getThumbBitmap
 * or getThumbBitmap2, and call sendReq from that thread. QQ shares all go through
 * shareToQQDefault, which writes the launcher logo to a cache file so it can pass a local image
 * path.
 */
package cc.xwg.space.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cc.xwg.space.R;
import cc.xwg.space.bean.ShareMessageBean;
import cc.xwg.space.bean.WebchatShareMpBean;
import cc.xwg.space.ui.login.DialogNewActivity;

import com.google.gson.Gson;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class ShareUtils {
	/**
	 * None of the methods in this class reads these type codes.
	 */
	public static final int TYPE_WEBPAGE = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_IMG = 3;

	/**
	 * Only shows a dialog when WeChat is missing or too old for the API; it returns nothing, so
	 * every caller goes on to build and send its request anyway.
	 */
	public static void checkWxValid(Context context, IWXAPI api) {
		if (!api.isWXAppInstalled()) {
			DialogNewActivity.actionStart(context, "微信未安装");
		} else if (!api.isWXAppSupportAPI()) {
			DialogNewActivity.actionStart(context, "请更新至微信最新版本");
		}
	}
	/**
	 * Overload for the opensdk API used by mini-program shares; it checks only that WeChat is
	 * installed, not the API level.
	 */
	public static void checkWxValid(Context context,com.tencent.mm.opensdk.openapi.IWXAPI api) {
		if (!api.isWXAppInstalled()) {
			DialogNewActivity.actionStart(context, "微信未安装");
		}
	}

	/**
	 * 分享到朋友圈-网页类型
	 */
	public static void shareToWxPyqWebPage(Context context, IWXAPI api,
			ShareMessageBean bean) {
		shareToWxWebPage(context, api, bean.url, bean.title, bean.description,
				bean.thumbPicUrl, SendMessageToWX.Req.WXSceneTimeline);
	}

	/**
	 * 分享到好友-网页类型
	 */
	public static void shareToWxHyWebPage(Context context, IWXAPI api,
			ShareMessageBean bean) {
		shareToWxWebPage(context, api, bean.url, bean.title, bean.description,
				bean.thumbPicUrl, SendMessageToWX.Req.WXSceneSession);
	}

	public static void shareToWxHyImg(Context context, IWXAPI api,
			ShareMessageBean bean) {
		// Scene 0 is the same value as WXSceneSession (friend chat) and 1 the same as
		// WXSceneTimeline (moments), passed here as plain numbers.
		shareToWxImg(context, api,bean,0);
	}

	public static void shareToWxPyqImg(Context context, IWXAPI api,
			ShareMessageBean bean) {
		shareToWxImg(context, api,bean,1);
	}

	public static void shareToWxCollect(Context context, IWXAPI api,
			ShareMessageBean bean) {
		shareToWxWebPage(context, api, bean.url, bean.title, bean.description,
				bean.thumbPicUrl, SendMessageToWX.Req.WXSceneFavorite);
	}
	public static void shareToWxHyImgProject(Context context,IWXAPI api,final ShareMessageBean bean) { 
		shareToWxImg(context, api,bean,0);
	}

	/**
	 * Returns as soon as the thread starts; the download, compression and sendReq all happen later
	 * on that thread. An empty bean.url ends the thread with nothing sent.
	 */
	public static void shareToWxImg(final Context context,final IWXAPI api,final ShareMessageBean bean,final int scene){
		checkWxValid(context, api); 
		try{
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = null; 
					URL url = null;
					try { 
						if(TextUtils.isEmpty(bean.url)){return;}
						if (bean.url.startsWith("http") || bean.url.startsWith("https")) { 
						}else{
							bean.url = "https://"+bean.url; 
						}
						url = new URL(bean.url);  
					} catch (MalformedURLException e) { 
						e.printStackTrace();
						return;
					}  
					try {   
						// A malformed url has already ended the thread above with nothing sent.
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();   
						conn.setDoInput(true);   
						conn.connect();   
						InputStream is = conn.getInputStream();     
						// decodeStream yields null for data that is not an image; the helpers
						// below then return null byte arrays and the request is still sent.
						bitmap = BitmapFactory.decodeStream(is); 
						is.close();
						LogUtils.error("ShareUtils","raw file length :　"+bitmapSaveFileLength2(context, bitmap));
						// The full image is pushed down toward 600 KB of JPEG, and the thumbnail
						// below toward 32 KB.
						WXImageObject imgObj = new WXImageObject(getRawBitmapSpecalSize(context, bitmap,600));  
						WXMediaMessage msg = new WXMediaMessage();
						msg.mediaObject = imgObj;
						msg.thumbData = getThumbBitmap(context,bitmap,32); 
						// Recycled only after both byte arrays are built, since both helpers still
						// read this bitmap.
						if (bitmap != null)bitmap.recycle();
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("img");
						req.message = msg;
						req.scene = scene;
						api.sendReq(req);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} 
			}).start();
		}catch(Exception e){
			e.printStackTrace();
		} 
	}

	/**
	 * Sends a mini-program card whose thumbnail is downloaded from bean.thumbPicUrl on a new
	 * thread. An empty thumbPicUrl ends the thread with nothing sent, while a failed download is
	 * only printed and the card goes out with no thumbnail.
	 */
	public static void shareToWxProject(final Context context,final com.tencent.mm.opensdk.openapi.IWXAPI api,final ShareMessageBean bean,final WebchatShareMpBean mpBean,final int scene) {  
		checkWxValid(context, api);  
		if(mpBean == null){
			return;
		}
		try{
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = null; 
					URL url = null;
					if(mpBean != null) { 
						try { 
							if(TextUtils.isEmpty(bean.thumbPicUrl)){return;}
							if (bean.thumbPicUrl.startsWith("http") || bean.thumbPicUrl.startsWith("https")) { 
							}else{
								// Same prefix rule as for image shares, and it also writes the
								// rewritten url back into the caller's bean.
								bean.thumbPicUrl = "https://"+bean.thumbPicUrl; 
							}
							url = new URL(bean.thumbPicUrl);  
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();   
							conn.setDoInput(true);   
							conn.connect();   
							InputStream is = conn.getInputStream();     
							bitmap = BitmapFactory.decodeStream(is); 
							is.close();
							LogUtils.error("ShareUtils","raw file length :　"+bitmapSaveFileLength2(context, bitmap));
						} catch (MalformedURLException e) { 
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}    
						// 初始化一个WXMediaMessage对象  
						try {
							LogUtils.error("api send webchat");
							WXMiniProgramObject miniProgramObj = new WXMiniProgramObject(); 
							if(!StringUtil.isEmpty(mpBean.getWebpageUrl())){
								miniProgramObj.webpageUrl =  mpBean.getWebpageUrl();// 兼容低版本的网页链接
							}else{ 
								miniProgramObj.webpageUrl =  "https://share.example";// 兼容低版本的网页链接
							}  
							LogUtils.error("api mpbean:"+new Gson().toJson(mpBean));
							miniProgramObj.userName = mpBean.getUserName(); // 小程序原始id 
							miniProgramObj.path = mpBean.getPath(); //小程序页面路径
							// Both getters are tested in turn, so when both are non-negative the
							// value from getMiniprogramType is the one kept.
							if(mpBean.getMiniProgramType()>=0){
								miniProgramObj.miniprogramType =mpBean.getMiniProgramType();// 正式版:0，测试版:1，体验版:2
							}
							if(mpBean.getMiniprogramType()>=0){
								miniProgramObj.miniprogramType =mpBean.getMiniprogramType();// 正式版:0，测试版:1，体验版:2
							}
							com.tencent.mm.opensdk.modelmsg.WXMediaMessage msg = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage(miniProgramObj);
							msg.title = bean.title;                    // 小程序消息title
							msg.description = bean.description;               // 小程序消息desc
							// The mini-program thumbnail targets about 105 KB at up to 500 pixels,
							// larger than the 32 KB used for image messages.
							msg.thumbData = getThumbBitmap2(context,bitmap);  
							com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req(); 
							req.transaction = ""; 
							req.scene = 0; 
							req.message = msg;
							req.scene = scene;
							api.sendReq(req); 
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} 
			}).start();
		}catch(Exception e){
			e.printStackTrace();
		} 
	}

	public static void shareToWxVideo() {
	}

	// 通过url进行微信网页分享
	private static void shareToWxWebPage(final Context context,final IWXAPI api,
			final String _url, String _title, String _description,
			String thumbPicUrl, int scene) {
		// Runs on the caller's thread and sends at once; an empty url returns before any request
		// is built.
		try{
			checkWxValid(context, api);

			if (TextUtils.isEmpty(_url)) {
				return;
			}
			LogUtils.error("ShareUtils", "shareToWxWebPage url: "+_url);
			LogUtils.error("ShareUtils", "shareToWxWebPage title: "+_title);
			LogUtils.error("ShareUtils", "shareToWxWebPage description: "+_description);

			WXWebpageObject localWXMediaMessage = new WXWebpageObject();
			localWXMediaMessage.webpageUrl = _url;
			WXMediaMessage msg = new WXMediaMessage(localWXMediaMessage);
			if (!TextUtils.isEmpty(_title)) {
				msg.title = _title;
			}
			if (!TextUtils.isEmpty(_description)) {
				// Descriptions longer than 200 characters keep only their first 200; a
				// 250-character text is cut to characters 0 through 199.
				if(_description != null && _description.length()>200){
					msg.description = _description.substring(0,200);
				}else{
					msg.description = _description;
				}
			}

			// Both branches decode the bundled launcher drawable, so the web-page thumbnail never
			// comes from thumbPicUrl.
			if(thumbPicUrl == null){
				Bitmap render = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_4_2);
				msg.thumbData = bmpToByteArray(render, true);
			}else{
				Bitmap render = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_4_2);
				msg.thumbData = bmpToByteArray(render, true);
			} 

			SendMessageToWX.Req localReq = new SendMessageToWX.Req();
			// The transaction id is the type text followed by the current time in milliseconds.
			localReq.transaction = buildTransaction("webpage");
			localReq.message = msg;

			localReq.scene = scene;
			api.sendReq(localReq);

		}catch (Exception e) {
			e.printStackTrace();
		}
	} 

	/**
	 * Encodes as JPEG at quality 100; with needRecycle the bitmap is recycled after compress, so
	 * callers must not draw or reuse it afterwards.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A null type gives just the millisecond time; two calls with the same type in the same
	 * millisecond give the same id.
	 */
	private static String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	/**
	 * Blocks on network I/O in the calling thread and returns null on any failure, including the
	 * exception Android raises for network access on the main thread.
	 */
	public static Bitmap getBitMapFromUrl(String resUrl) {
		Bitmap resBitMap = null;
		try {
			URL url = new URL(resUrl);
			URLConnection connection = url.openConnection();
			// The content length is read before connecting; an unknown length of -1 falls back
			// to the default buffer size.
			int fileSize = ((HttpURLConnection) connection).getContentLength();
			connection.connect();
			InputStream inputStream = connection.getInputStream();
			BufferedInputStream bis = fileSize > 0 ? new BufferedInputStream(inputStream,
					fileSize) : new BufferedInputStream(inputStream);
			resBitMap = BitmapFactory.decodeStream(bis);
			bis.close();
			inputStream.close();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return resBitMap;
	}

	/**
	 * Returns JPEG bytes that aim at a limit of size KB. If the quality-100 encoding is over ten
	 * times that limit, the image is first re-encoded at quality 10 and decoded again as a smaller
	 * base. Then quality falls by 10 per pass until it fits. With size 600 the limit is 614400
	 * bytes and the first step triggers above 6144000 bytes.
	 */
	public static byte[] getRawBitmapSpecalSize(Context context,Bitmap image,int size) {
		byte[] imageSource = null;
		if(image==null){
			return imageSource;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		LogUtils.error("ShareUtils","raw byte[] size  : "+baos.toByteArray().length);

		//先进行低质量压缩
		if(baos.toByteArray().length > size*10*1024){//原图大于size*10 kb则优先进行低质量压缩
			baos.reset();//重置baos即让下一次的写入覆盖之前的内容 
			image.compress(Bitmap.CompressFormat.JPEG,10, baos);//将bitmap压缩到baos中 
			// The bitmap passed in is not recycled here; the caller still owns it and recycles it
			// after this returns.
			image = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);//此时再从新的原图进行压缩

			baos.reset();//重置baos即让下一次的写入覆盖之前的内容
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//将bitmap压缩到baos中
			LogUtils.error("ShareUtils","raw byte[] size  : "+baos.toByteArray().length);
		}

		//再逐步降低质量压缩
		int options = 100;
		// Qualities tried are 90, 80 and so on down to 10; when options reaches 0 a single
		// quality-1 encoding is made and the loop stops, even if the result is still over the
		// limit.
		while (baos.toByteArray().length > size*1024){  //循环判断如果压缩后图片是否大于size kb,大于继续压缩
			baos.reset();  
			options -= 10;  
			if(options==0){ 
				image.compress(Bitmap.CompressFormat.JPEG,1, baos);
				LogUtils.error("ShareUtils","byte[] size quality 1 : "+baos.toByteArray().length);
				break;
			}
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);  
			LogUtils.error("ShareUtils","byte[] size  : "+baos.toByteArray().length);
		}

		imageSource = baos.toByteArray();  
		return imageSource;
	}

	/**
	 * Downsamples with a factor capped at 2, scales so the longer side is 120 pixels, then lowers
	 * JPEG quality until the bytes are at most def_size KB. For 1920x1080 the sample size is
	 * max(16, 9) = 16, capped to 2, giving 960x540, which scales to 120x67.
	 */
	public static byte[] getThumbBitmap(Context context,Bitmap b,int def_size) { 
		if(b==null){
			return null;
		}
		LogUtils.error("ShareUtils","原始的大小 : "+bitmapSaveFileLength(context,b));
		int x = b.getWidth();
		int y = b.getHeight();  
		int size = 120;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		b.compress(CompressFormat.JPEG, 80, baos); 
		BitmapFactory.Options ops = new BitmapFactory.Options(); 

		ops.inSampleSize = getSampleSize(x,y,120);
		if(ops.inSampleSize>2){
			ops.inSampleSize = 2;
		} 
		// RGB_565 uses two bytes per pixel and drops alpha, which the JPEG output cannot keep
		// anyway.
		ops.inPreferredConfig = Bitmap.Config.RGB_565; 
		b = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
				baos.toByteArray().length, ops);
		int[] thumbSize = getThumbPicSize(b.getWidth(),b.getHeight(),size);
		// b now points to the scaled copy; the bitmap passed in is left for the caller to recycle.
		b = Bitmap.createScaledBitmap(b, thumbSize[0], thumbSize[1], true); 
		baos = new ByteArrayOutputStream();
		b.compress(CompressFormat.JPEG, 100, baos);

		int options = 100; 
		// Same loop as in getRawBitmapSpecalSize: steps of 10, ending with one quality-1 encoding
		// that may still be over def_size KB.
		while (baos.toByteArray().length > def_size*1024){  //循环判断如果压缩后图片是否大于def_size kb,大于继续压缩
			baos.reset();
			options -= 10;  
			if(options==0){
				b.compress(Bitmap.CompressFormat.JPEG,1, baos);//将bitmap压缩到baos中
				break;
			}
			b.compress(Bitmap.CompressFormat.JPEG, options, baos);  
		}  

		LogUtils.error("ShareUtils","byte size : "+baos.toByteArray().length);
		return baos.toByteArray(); 
	} 

	/**
	 * Same pipeline as getThumbBitmap but with a 500-pixel bound, no cap on the sample size and a
	 * fixed 105 KB limit. For 1000x800 the sample size is max(2, 1) = 2, giving 500x400, which
	 * getThumbPicSize keeps at 500x400.
	 */
	public static byte[] getThumbBitmap2(Context context,Bitmap b) {
		if(b==null){
			return null;
		}
		int x = b.getWidth();
		int y = b.getHeight(); 
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		b.compress(CompressFormat.JPEG, 80, baos); 
		BitmapFactory.Options ops = new BitmapFactory.Options();   

		ops.inSampleSize = getSampleSize(x,y,500);
		ops.inPreferredConfig = Bitmap.Config.RGB_565; 
		b = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
				baos.toByteArray().length, ops);
		int[] thumbSize = getThumbPicSize(b.getWidth(),b.getHeight(),500);
		b = Bitmap.createScaledBitmap(b, thumbSize[0], thumbSize[1], true); 
		baos = new ByteArrayOutputStream();
		b.compress(CompressFormat.JPEG, 100, baos);

		int options = 100; 
		while (baos.toByteArray().length > 105*1024){  //循环判断如果压缩后图片是否大于105 kb,大于继续压缩
			baos.reset();
			options -= 10;  
			if(options==0){
				b.compress(Bitmap.CompressFormat.JPEG,1, baos);//将bitmap压缩到baos中
				break;
			}
			b.compress(Bitmap.CompressFormat.JPEG, options, baos);  
		}  

		try {
			LogUtils.error("ShareUtils","byte size : "+baos.toByteArray().length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray(); 
	}

	/**
	 * Fits x by y inside a size square while keeping the aspect ratio: the longer side becomes
	 * size and the other uses integer division, so 800x600 at 120 gives 120x90. A zero width and
	 * height divide by zero and fall back to {size, size}.
	 */
	private static int[] getThumbPicSize(int x,int y,int size){
		int[] MEAccountOpenBean = {size,size};
		try {
			if(x>y){
				MEAccountOpenBean[0] = size;
				MEAccountOpenBean[1] = size*y/x;
			}else{
				MEAccountOpenBean[1] = size;
				MEAccountOpenBean[0] = size*x/y;
			}
		} catch (Exception e) {  
		}
		LogUtils.error("ShareUtils"," MEAccountOpenBean[0] : "+MEAccountOpenBean[0]+" MEAccountOpenBean[1] : "+MEAccountOpenBean[1]);
		return MEAccountOpenBean;
	}

	/**
	 * Integer ratio of the larger side to size; an image smaller than size on both sides gives 0,
	 * which BitmapFactory treats like 1. A size of 0 throws and leaves 1.
	 */
	private static int getSampleSize(int x,int y,int size){ 
		int xSampleSize = 1;
		try {
			xSampleSize = Math.max(x/size,y/size);
		} catch (Exception e) {  
		}
		return xSampleSize;  
	}

	/**
	 * Measures the byte length of a quality-100 JPEG by writing it to a temporary cache file and
	 * deleting it afterwards; any error, including a null bitmap, returns -1. Here it is used only
	 * for log output.
	 */
	public static long bitmapSaveFileLength(Context context,Bitmap bitmap){
		long result = -1;
		try { 
			FileCache fileCache = new FileCache(context);
			File tempFile = fileCache.getFile("temp"+System.currentTimeMillis());
			OutputStream tempOutputStream = new BufferedOutputStream (new FileOutputStream(tempFile));   //将位图信息写入到缓冲区    
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, tempOutputStream);  
			tempOutputStream.flush();  
			tempOutputStream.close();  
			result = tempFile.length();
			tempFile.delete(); 
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Same measurement as bitmapSaveFileLength, called on the freshly downloaded images.
	 */
	public static long bitmapSaveFileLength2(Context context,Bitmap bitmap){
		long result = -1;
		try { 
			FileCache fileCache = new FileCache(context);
			File tempFile = fileCache.getFile("temp"+System.currentTimeMillis());
			OutputStream tempOutputStream = new BufferedOutputStream (new FileOutputStream(tempFile));   //将位图信息写入到缓冲区    
			bitmap.compress(CompressFormat.JPEG, 100, tempOutputStream);  
			tempOutputStream.flush();  
			tempOutputStream.close();  
			result = tempFile.length();
			tempFile.delete(); 
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Writes the bitmap as quality-100 JPEG to app-private storage under pathName and returns that
	 * name, or null on failure; openFileOutput needs a plain file name without path separators.
	 */
	public static String createImageFileFromBitmap(Context context,Bitmap bitmap,String pathName){ 
		String pathname = pathName;
		try {
			ByteArrayOutputStream localByteArrayOutputStream = new  ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, localByteArrayOutputStream);
			FileOutputStream localFileOutputStream= context.openFileOutput(pathname, Context.MODE_PRIVATE);
			localFileOutputStream.write(localByteArrayOutputStream.toByteArray());
			localFileOutputStream.close(); 
		} catch (Exception e) {
			pathname = null;
			e.printStackTrace();
		} 
		return pathname;
	}

	/**
	 * Reads back a file written by createImageFileFromBitmap; returns null when the file is
	 * missing or its bytes do not decode as an image.
	 */
	public static Bitmap getRawBitmapFromImageFile(Context context,String path){
		LogUtils.error("ShareUtils","getRawBitmapFromImageFile path : "+path);
		Bitmap result = null;
		try { 
			FileInputStream in = context.openFileInput(path);
			result = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		return result;
	}


	/**
	 * Friend shares pass the flag that hides the QZone item, while the space variants below pass
	 * the one that opens QZone automatically.
	 */
	public static void shareToQQHyDefault(Activity activity,Tencent mTencent,IUiListener mUiListener,ShareMessageBean bean){
		shareToQQDefault(activity,mTencent,mUiListener,bean,QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE,QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
	}

	public static void shareToQQSpaceDefault(Activity activity,Tencent mTencent,IUiListener mUiListener,ShareMessageBean bean){
		shareToQQDefault(activity,mTencent,mUiListener,bean,QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN,QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
	}

	public static void shareToQQHyImg(Activity activity,Tencent mTencent,IUiListener mUiListener,ShareMessageBean bean){
		shareToQQDefault(activity,mTencent,mUiListener,bean,QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE,QQShare.SHARE_TO_QQ_TYPE_IMAGE);
	}

	public static void shareToQQSpaceImg(Activity activity,Tencent mTencent,IUiListener mUiListener,ShareMessageBean bean){
		shareToQQDefault(activity,mTencent,mUiListener,bean,QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN,QQShare.SHARE_TO_QQ_TYPE_IMAGE);
	}

	// shareType 不参与请求，分享类型固定为默认图文
	private static void shareToQQDefault(Activity activity,Tencent mTencent,IUiListener mUiListener,ShareMessageBean bean, int flag,int shareType){
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, bean.title); 
		if(!TextUtils.isEmpty(bean.description))params.putString(QQShare.SHARE_TO_QQ_SUMMARY, bean.description); 
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, bean.url); 
		// getLogoAbosolutePathForQQ rewrites the logo file on each call; a null path from a failed
		// write leaves the local image key out.
		if(!TextUtils.isEmpty(getLogoAbosolutePathForQQ(activity)))params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, getLogoAbosolutePathForQQ(activity));
		// A remote thumbnail can be sent alongside the local logo path; both keys are set when
		// both values exist.
		if(!TextUtils.isEmpty(bean.thumbPicUrl))params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, bean.thumbPicUrl);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例空间");
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT,flag);
		mTencent.shareToQQ(activity, params, mUiListener);
	} 

	/**
	 * Saves the ic_launcher_4 drawable under one fixed cache name, so the same file is overwritten
	 * and its path reused on every share; any error returns null.
	 */
	private static String getLogoAbosolutePathForQQ(Context context){
		try{
			Bitmap bitmap = ImageUtils.readBitmapResId(context, R.drawable.ic_launcher_4);
			FileCache cache = new FileCache(context);
			File file = cache.getFile("qxtlogoforqqdefaultpic");
			ImageUtils.saveImage(bitmap, file.getAbsolutePath());
			return file.getAbsolutePath();
		}catch(Exception ex){}
		return null;
	}
	
}
