/*
 * A single shared manager hands out dispatchers, each holding its own list of observers paired
 * with the event ids they want. Observers are added, replaced or removed under the dispatcher's
 * lock. dispatchEvent posts a task to the main-thread handler. That task copies the list under the
 * same lock and calls onEvent for each entry whose interested ids contain the event. Callbacks
 * therefore always run later, on the main looper, whatever thread posted the event.
 */
package com.tencent.pe.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.pe.core.Interface.IMediaEventDelegate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class dispatchMessagerMgr {
	private static dispatchMessagerMgr instance = new dispatchMessagerMgr();
	public static dispatchMessagerMgr getInstance(){
		return instance;
	}
	
	public dispatchMessager createDispatcher(){
		return new dispatchMessager();
	}
	
	public class dispatchMessager{
		private ArrayList<MediaEventObserverInfo> observers;
		private Handler handler;

		private dispatchMessager() {
			this.observers = new ArrayList<MediaEventObserverInfo>();
			// Binding to the main looper makes every observer callback run on the main thread.
			handler = new Handler(Looper.getMainLooper());
		}
		
		/**
		 * An existing entry for the same observer reference is replaced. Passing null events only
		 * removes it, so setObserver(x, null) unregisters x, and the method returns true either
		 * way.
		 */
		public synchronized boolean setObserver(IMediaEventDelegate observer , List<Integer> interestedEvents){
		
			for(MediaEventObserverInfo observerInfo: observers){
				if(observerInfo.observer == observer){
					observers.remove(observerInfo); //删除已经存在的
					// Breaking right after the removal stops the for-each from touching the
					// changed list, which would throw ConcurrentModificationException.
					break;
				}
					
			}
			
			if(interestedEvents != null){
				MediaEventObserverInfo temp = new MediaEventObserverInfo();
				temp.observer = observer;
				temp.interestedEvents = interestedEvents;
				observers.add(temp);

				// This purges entries whose observer is null, such as one just added by
				// setObserver(null, list).
				removeNullObservers();
				
				return true;
			}
			
			return true;
		}

		private void removeNullObservers(){
			Iterator<MediaEventObserverInfo>observerIterator = observers.iterator();
			while (observerIterator.hasNext()){
				MediaEventObserverInfo mediaEventObserver = observerIterator.next();
				if(mediaEventObserver.observer == null){
					observerIterator.remove();
				}
			}
		}
		
		public synchronized boolean removeObserver(IMediaEventDelegate observer){
			for(MediaEventObserverInfo observerInfo: observers){
				if(observerInfo.isObserver(observer)){
					observers.remove(observerInfo); //删除已经存在的
					return true;
				}
					
			}
			return false;
		}
		
		public boolean dispatchEvent(final int nEventId, final MediaDictionary ctx){
			handler.post(new Runnable() {
				@Override
				public void run() {
	                ArrayList<MediaEventObserverInfo> snapshot;
	                // Snapshotting under the lock used by setObserver and removeObserver lets
	                // observers register or unregister inside onEvent without breaking this loop.
	                synchronized (dispatchMessager.this) {
	                    snapshot = new ArrayList<MediaEventObserverInfo>(observers);
	                }
	                for(MediaEventObserverInfo ob : snapshot){
	                    // The int id is boxed and matched with equals against the interested list.
	                    if(ob != null && ob.interestedEvents.contains(nEventId)){
	                        ob.observer.onEvent(nEventId , ctx);
	                    }
	                }
	            }
			});
			// Returns true as soon as the task is queued, before any observer runs.
			return true;
		}
	}
}
