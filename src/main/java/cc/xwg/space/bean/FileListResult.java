/*
 * Response bean for a file listing: folder title, description and timestamps, a size, a file count
 * and the list of FileBean entries.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class FileListResult extends BaseBean {

	public String title;
	public String description;
	public String create_at;// : "2016-11-03T15:20:17+08:00"
	public String modify_at;// : "2016-11-03T15:20:17+08:00"
	public String lastopen_at;// : Time
	public String fsize;// : int64
	public int total;// : 文件个数
	public ArrayList<FileBean> list;
}
