/*
 * Handler base that reaches its target only through a weak reference; getItemObj returns null
 * after the target is collected.
 */
package cc.xwg.space.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 传 this 会导致内存泄漏
 * 使用WeakReference来包装这个item就可以了 内存泄漏
 */
public class WeakReferenceHandler<T> extends Handler {

    protected WeakReference<T> item;

    public WeakReferenceHandler(T item){
        this.item = new WeakReference<T>(item);
    }

    public T getItemObj(){
        return item.get();
    }
}
