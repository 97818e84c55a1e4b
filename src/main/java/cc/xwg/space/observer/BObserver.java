package cc.xwg.space.observer;

/**
 * Marker type that lets one subject list hold observers of any kind.
 */
public interface BObserver {
}
