/*
 * Models an upload reply without BaseBean, declaring its own status, message and request id.
 */
package cc.xwg.space.bean;

public class CommunicateUploadResultBean {

    public int status;
    public String message;
    public String request_id;
    public CommunicateUploadBean data;
}
