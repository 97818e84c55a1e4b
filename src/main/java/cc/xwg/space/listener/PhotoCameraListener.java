/*
 * Click callbacks for a photo option and a camera option.
 */
package cc.xwg.space.listener;

public interface PhotoCameraListener {
	public void photoClick();

	public void cameraClick();
}
