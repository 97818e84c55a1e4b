package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class MiniProgramBean implements Serializable {
	private String title;
	private String userName;
	private String path;
	private int miniProgramType;
	private int miniprogramType;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setMiniProgramType(int miniProgramType) {
		this.miniProgramType = miniProgramType;
	}

	public void setMiniprogramType(int miniprogramType) {
		this.miniprogramType = miniprogramType;
	}

}
