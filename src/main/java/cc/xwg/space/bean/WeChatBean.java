package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class WeChatBean implements Serializable {
	private MiniProgramBean mp;

	public MiniProgramBean getMp() {
		return mp;
	}

}
