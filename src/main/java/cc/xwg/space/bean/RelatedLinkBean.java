package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class RelatedLinkBean implements Serializable {
	private MiniProgramBean mp;
	private String url;
	private String name;

	public MiniProgramBean getMp() {
		return mp;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

}
