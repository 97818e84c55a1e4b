package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One source (a text block) of a resource package.
 */
public class SourceBean implements Serializable {
	/**
	 * name and description start null; only the setters below fill them.
	 */
	private String name;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
