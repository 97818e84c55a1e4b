package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * A link related to a K or T plan, opening a web page or a mini program.
 */
public class RelatedLinkBean implements Serializable {
	/**
	 * mp and url both default to null, so check which one is set before opening.
	 */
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
