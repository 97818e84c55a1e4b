package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * The persistent-processing state of an uploaded media file.
 */
public class PersistentBean implements Serializable {

}
