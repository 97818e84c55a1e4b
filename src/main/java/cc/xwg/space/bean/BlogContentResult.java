/*
 * Extends BaseBean with one public ContentInfo, blog, that is read and written directly.
 */
package cc.xwg.space.bean;

import cc.xwg.space.ui.netalbum.ContentInfo;

public class BlogContentResult extends BaseBean{
	public ContentInfo blog;
}
