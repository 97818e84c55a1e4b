/*
 * Singleton subject that relays folder, resource and paragraph events to registered
 * ResourcesObserver instances. getInstance returns the one instance held by a nested Holder class.
 * Each broadcast method skips its loop when the inherited userDataObservers collection is null;
 * otherwise it calls the matching callback on each element of that type. Some broadcast names
 * differ from the callbacks they reach: modifySuccess and deleteSuccess with a folder bean reach
 * modifyFolderSuccess and deleteFolderSuccess, while modifySuccess with a paragraph bean reaches
 * modifySuccess.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.ResourcesBean;
import cc.xwg.space.bean.ResourcesFolderBean;
import cc.xwg.space.bean.ResourcesParagraphBean;

public class ResourcesUserSubject extends BSubject<ResourcesObserver> {

	/**
	 * The JVM initializes Holder on first access, so the instance is built lazily and only once.
	 */
	public static ResourcesUserSubject getInstance() {
		return Holder.baseManagerSubject;
	}

	public void createFolderSuccess() {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ResourcesObserver) {
					((ResourcesObserver) observer).createFolderSuccess();
				}
			}
		}
	}

	/**
	 * Overloaded with the paragraph variant; the static type of the argument, ResourcesFolderBean
	 * here, selects this overload at compile time.
	 */
	public void modifySuccess(ResourcesFolderBean fBean) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ResourcesObserver) {
					((ResourcesObserver) observer).modifyFolderSuccess(fBean);
				}
			}
		}
	}

	public void deleteSuccess(ResourcesFolderBean fBean) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ResourcesObserver) {
					((ResourcesObserver) observer).deleteFolderSuccess(fBean);
				}
			}
		}
	}

	public void createResourceSuccess() {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ResourcesObserver) {
					((ResourcesObserver) observer).createResourceSuccess();
				}
			}
		}
	}

	public void modifyResourceSuccess(ResourcesBean resourcesBean) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ResourcesObserver) {
					((ResourcesObserver) observer)
							.modifyResourceSuccess(resourcesBean);
				}
			}
		}
	}

	public void deleteResourceSuccess(ResourcesBean resourcesBean) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ResourcesObserver) {
					((ResourcesObserver) observer)
							.deleteResourceSuccess(resourcesBean);
				}
			}
		}
	}

	public void modifySuccess(ResourcesParagraphBean resourcesParagraphBean) {
		if (this.userDataObservers != null) {
			for (BObserver observer : userDataObservers) {
				if (observer instanceof ResourcesObserver) {
					((ResourcesObserver) observer)
							.modifySuccess(resourcesParagraphBean);
				}
			}
		}
	}

	@Override
	public void notifyObserver(Object... dataFreshCodes) {

	}

	/** 单例对象实例 */
	private static class Holder {
		static final ResourcesUserSubject baseManagerSubject = new ResourcesUserSubject();
	}

}
