/*
 * Holds work_url, work_size, file_title and file_ext strings behind plain getters and setters,
 * with no declared superclass and no Serializable marker.
 */
package cc.xwg.space.bean;

public class WorkArrBean {


    /**
     * work_size : 57888
     * file_title : 1565933071265_970
     * file_ext : jpg
     */

    private String work_url;
    /**
     * A String even though the sample above shows digits. Arithmetic needs Long.parseLong, which
     * throws NumberFormatException on null, empty or non-numeric text.
     */
    private String work_size;
    private String file_title;
    private String file_ext;

    public String getWork_url() {
        return work_url;
    }

    public void setWork_url(String work_url) {
        this.work_url = work_url;
    }

    public String getWork_size() {
        return work_size;
    }

    public void setWork_size(String work_size) {
        this.work_size = work_size;
    }

    public String getFile_title() {
        return file_title;
    }

    public void setFile_title(String file_title) {
        this.file_title = file_title;
    }

    public String getFile_ext() {
        return file_ext;
    }

    public void setFile_ext(String file_ext) {
        this.file_ext = file_ext;
    }
}
