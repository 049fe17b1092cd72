/*
 * Keeps a process-wide pool of reusable IRecycle objects for each class, keyed by the Class
 * object's hashCode. recycle resets an object and appends it to its class's Vector. obtain removes
 * the oldest pooled object, or builds a new one through the no-argument constructor when the pool
 * is empty.
 */
package com.tencent.avflow.data;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class RecycleMap {
	
	protected static ConcurrentHashMap<Integer, Vector<IRecycle>> pools = new ConcurrentHashMap<Integer, Vector<IRecycle>>();
	
	public static void recycle(IRecycle object){
		object.reset();
		Vector<IRecycle> pool;
		int key=object.getClass().hashCode();
		pool=pools.get(key);
		
		if(pool==null){
			pool=new Vector<IRecycle>();
			pool.add(object);
			// Two threads can create a pool for the same key at once; putIfAbsent keeps the first
			// Vector, and the losing thread adds its object to that one instead.
			Vector<IRecycle> prev=pools.putIfAbsent(key, pool);
			if(prev!=null) prev.add(object);
			}else {
				pool.add(object);
			}
	}
	
	public static <T> T obtain(Class<T>  clazz){
		int key=clazz.hashCode();
		Vector<IRecycle> pool=pools.get(key);
		T  object=null;
		int poolCount = pool == null ? 0 : pool.size();
		if (poolCount > 0) {
			synchronized (pool) {
				// The emptiness check is repeated under the lock because another thread may drain
				// the pool after the unsynchronized size read.
				if (!pool.isEmpty()) object = (T) pool.remove(0);
			}
		}
		if (object == null)
			object =createInstance(clazz);
		return object;
	}
	
	 protected static <T> T  createInstance (Class<T> clazz) {  
		 T object=null;  
	        try {  
	        	// Returns null when the class cannot be built this way, for example when it has no
	        	// accessible no-argument constructor; the exception is only printed.
	        	object = clazz.newInstance();  
	        } catch (Exception e) {  
	            ThrowableExtension.printStackTrace(e);  
	        }   
	        return object;  
	    } 
}
