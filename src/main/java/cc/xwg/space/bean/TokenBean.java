/*
 * Holds upload credentials: two token strings, a URL and a bucket name, alongside whatever
 * BaseBean adds.
 */
package cc.xwg.space.bean;

/**
 * An upload token for the cloud store.
 */
public class TokenBean extends BaseBean {
	private String token;
	private String url;
	private String upload_token;
	private String bucket;

	public String getToken() {
		return token;
	}

	public String getUrl() {
		return url;
	}

	public String getUpload_token() {
		return upload_token;
	}

	public String getBucket() {
		return bucket;
	}

}
