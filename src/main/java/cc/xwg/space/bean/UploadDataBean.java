/*
 * Serializable holder for a single photo_url string, null until assigned.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class UploadDataBean implements Serializable {

    public String photo_url;
}
