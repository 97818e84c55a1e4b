/*
 * Callback receiving the type string of a clicked resource type.
 */
package cc.xwg.space.listener;

public interface ResourcesTypeListener {
    public void clickType(String type);
}
