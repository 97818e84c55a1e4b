/*
 * Callbacks that SquareUserSubject relays for square items: clicks, comment clicks, adding,
 * deleting and modifying a SquareInfo, refreshes, a banner colour given as a hex string, and a
 * download tied to a share platform type.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.SquareInfo;

public interface SquareObserver extends BObserver {

	public abstract void clickItem(int index, int position, SquareInfo info);

	public abstract void clickComment(int p, String content, int index,
			String id, SquareInfo info);

	public abstract void addSquare(SquareInfo info);

	public abstract void deleteSquare(SquareInfo info);

	public abstract void modifySquare(SquareInfo info);

	public abstract void refreshSquare(int index, int type);

	public abstract void modifySquareBanner(String colorHex);

	public abstract void refreshData(int type);

	public abstract void downloadSquareCode(SquareInfo info,
			int sharePlatformType);

}
