/*
 * Reports which photos an upload accepted, as a public list of id strings in uploaded.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;

public class CCFlashPhotoUploadResultBean extends BaseBean {
    /*
    * {"status":1,"message":"success","uploaded":["E0DAF5718BB4457EB5CC05553016B171","F6884A186D1C435CA9EA76ED5FA4BAE3"]}
    * */
    public ArrayList<String> uploaded;
}
