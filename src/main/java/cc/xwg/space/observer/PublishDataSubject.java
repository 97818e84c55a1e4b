/*
 * Reports the stages of a publish to every stored PublishDataObserver from one lazily created
 * shared instance. Each method checks the inherited observer collection for null, then walks it
 * and forwards its arguments to the same-named callback. The data object travels as an untyped
 * Object, so each observer must cast it to whatever the publisher sent. No order is enforced
 * between the stage methods, and any of them can be called at any time.
 */
package cc.xwg.space.observer;

import cc.xwg.space.bean.UploadResult;

import java.util.Iterator;

public class PublishDataSubject extends BSubject<PublishDataObserver> {

	private static PublishDataSubject instance;
	
	public static PublishDataSubject getInstance(){
		if(instance==null){
			instance=new PublishDataSubject();
		}
		return instance;
	}
	
	private PublishDataSubject(){
		
	}
	
	/**
	 * Spelled startPublsihData here, but delivered to observers as startPublishData.
	 */
	public void startPublsihData(Object data){
		if(userDataObservers==null){
			return;
		}
		
		Iterator<PublishDataObserver> it=userDataObservers.iterator();
		while(it.hasNext()){
			BObserver o=it.next();
			if(o instanceof PublishDataObserver){
				((PublishDataObserver) o).startPublishData(data);
			}
		}
	}
	
	public void publishSuccess(Object data){
		if(userDataObservers==null){
			return;
		}
		
		Iterator<PublishDataObserver> it=userDataObservers.iterator();
		while(it.hasNext()){
			BObserver o=it.next();
			if(o instanceof PublishDataObserver){
				((PublishDataObserver) o).publishSuccess(data);
			}
		}
	}
	
	/**
	 * The string named url here arrives in the observer's urlJson parameter.
	 */
	public void uploadSuccess(Object data , String url){
		if(userDataObservers==null){
			return;
		}
		
		Iterator<PublishDataObserver> it = userDataObservers.iterator();
		while(it.hasNext()){
			BObserver o=it.next();
			if(o instanceof PublishDataObserver){
				((PublishDataObserver) o).uploadSuccess(data, url);
			}
		}
	}
	
	public void publishError(Object data){
		if(userDataObservers==null){
			return;
		}
		
		Iterator<PublishDataObserver> it = userDataObservers.iterator();
		while(it.hasNext()){
			BObserver o=it.next();
			if(o instanceof PublishDataObserver){
				((PublishDataObserver) o).publishError(data);
			}
		}
	}
	
	/**
	 * All three values pass through unchanged, and the type code is not checked against any list.
	 */
	public void progress(int type , UploadResult result, int progress){
		if(userDataObservers==null){
			return;
		}
		
		Iterator<PublishDataObserver> it = userDataObservers.iterator();
		while(it.hasNext()){
			BObserver o=it.next();
			if(o instanceof PublishDataObserver){
				((PublishDataObserver) o).progress(type, result, progress);
			}
		}
	}

	@Override
	public void notifyObserver(Object... arg) {
		
	}

}
