package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * WeChat binding data with its mini program.
 */
public class WeChatBean implements Serializable {
	/**
	 * mp may be null, so check it before reading mini program data.
	 */
	private MiniProgramBean mp;

	public MiniProgramBean getMp() {
		return mp;
	}

}
