/*
 * Plain holder for a photo's URL, size, tags, creation time and file name, with one getter and
 * setter per field. Unlike most of these beans it does not implement Serializable.
 */
package cc.xwg.space.bean;

public class PhotoArrBean {

	private String photo_url;
    /**
     * Size and tag stay raw strings; no code here parses them into numbers or lists.
     */
    private String photo_size;//"500X200"
    private String photo_tag; //"xxx,xxx,xxx"
    private String create_time;
    private String filename;

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getPhoto_size() {
		return photo_size;
	}

	public void setPhoto_size(String photo_size) {
		this.photo_size = photo_size;
	}

	public String getPhoto_tag() {
		return photo_tag;
	}

	public void setPhoto_tag(String photo_tag) {
		this.photo_tag = photo_tag;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return create_time;
	}
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

}
