/*
 * Callbacks that ResourcesUserSubject relays for folder, resource and paragraph events. The two
 * create callbacks take no argument, while the modify and delete callbacks receive the affected
 * bean.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;

public interface ResourcesObserver extends BObserver {

	public abstract void createFolderSuccess();

	public abstract void modifyFolderSuccess(ResourcesFolderBean fBean);

	public abstract void deleteFolderSuccess(ResourcesFolderBean fBean);

	public abstract void createResourceSuccess();

	public abstract void modifyResourceSuccess(ResourcesBean resourcesBean);

	public abstract void deleteResourceSuccess(ResourcesBean resourcesBean);

	public abstract void modifySuccess(ResourcesParagraphBean resourcesParagraphBean);
	



}
