// Stand-in for the older WeChat SDK package com.tencent.mm.sdk (not served): an image to share, as
// its encoded bytes.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	public byte[] imageData;

	public WXImageObject(byte[] imageData) {
		this.imageData = imageData;
	}
}
