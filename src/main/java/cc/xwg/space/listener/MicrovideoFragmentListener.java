/*
 * Callback returning a chosen file's path, name, list position and boxed crop flag.
 */
package cc.xwg.space.listener;

public interface MicrovideoFragmentListener {
    public void onMicrovideoFragmentBack(Boolean isCrop, String path, String fileName, int pos);
}
