/*
 * BaseBean result for a decrypt task, holding a task id, a download URL and a delete time, all as
 * unchecked strings.
 */
package cc.xwg.space.bean;

public class SecurityFileDecryptBean extends BaseBean {
    private String task_id;
    private String download_url;
    private String delete_time;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getDelete_time() {
        return delete_time;
    }

    public void setDelete_time(String delete_time) {
        this.delete_time = delete_time;
    }
}
