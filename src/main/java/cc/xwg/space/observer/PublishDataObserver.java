/*
 * Publish-stage callbacks (start, progress, upload, success, error) that PublishDataSubject fires
 * with the caller's data object.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.UploadResult;

public interface PublishDataObserver extends BObserver {
	void startPublishData(Object data);
	
	void progress(int TYPE, UploadResult result, int progress);
	
	void uploadSuccess(Object data, String urlJson);
	
	void publishSuccess(Object data);
	
	void publishError(Object data);
}
