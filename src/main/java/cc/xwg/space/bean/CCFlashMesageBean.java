package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One CC flash message with the mini program it links to.
 */
public class CCFlashMesageBean implements Serializable {
	private String text;
	private String time;
	/**
	 * Read-only. mp is the mini program the message links to.
	 */
	private MiniProgramBean mp;

	public String getText() {
		return text;
	}

	public String getTime() {
		return time;
	}

	public MiniProgramBean getMp() {
		return mp;
	}

}
