/*
 * Flat public-field record of one post: child and author details, text, media list, location pair,
 * like and mention ids, counters and times.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class KidsTimeBean extends BaseBean {

	/**
	 * Under Java serialization, changing this id makes data written under the old id fail to load.
	 */
	private static final long serialVersionUID = -6037920462811546045L;
	public String ccid;
	public long childbirthday;
	public String childfaceimg;
	public String childname;
	public int childsex;
	public int commentcount;
	public int likecount;
	public String content;
	public int ktid;
	public int type;
	/**
	 * Times are longs, while usersex is a String and childsex is an int, so each needs its own
	 * handling.
	 */
	public long pubtime;
	public String usersex;
	public String userfaceimg;
	public String username;
	public long mediatime;
	public ArrayList<Integer> like;
	public ArrayList<Integer> at;
	public int allow;
	public ArrayList<String> location; // 经纬度
	public ArrayList<String> medias;
	public String _id;
}
