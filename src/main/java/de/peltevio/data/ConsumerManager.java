/*
 * Keeps a registry of DataConsumer listeners per integer event type and forwards each incoming
 * event to the listeners registered for its type. Registration, removal and dispatch all
 * synchronize on the manager, and invalidate and both removeConsumer variants also cancel every
 * pending task in the shared DataManager, not only this listener's.
 */
package de.peltevio.data;

import de.peltevio.task.DataConsumer;
import de.peltevio.task.DataEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ConsumerManager implements DataConsumer {
	
	/**
	 * Maps an event type to its listeners; after the last listener of a type is removed, that
	 * type's list stays in the map, empty.
	 */
	private HashMap<Integer, List<DataConsumer>> consumers;
	
	protected ConsumerManager() {
		consumers = new HashMap<Integer, List<DataConsumer>>();
	}

	/**
	 * Cloning of instance is not allowed
	 */
	@Override
	protected final Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException("Singleton");
	}
	
	/**
	 * Handle event and dispatching to all consumers
	 * 
	 * @param event
	 */
	@Override
	public void handleEvent(DataEvent event) {
		dispatch(event);
	}

	@Override
	public synchronized void invalidate( ) {
		
		// Pending tasks are cancelled before registrations are cleared, and the call reaches the
		// shared DataManager, so tasks started by other managers stop too.
		DataManager.getInstance( ).cancel();

		consumers.clear( );
	}
	
	public void cancel( ) {
		DataManager.getInstance( ).cancel( );
	}
	
	public final synchronized void removeConsumer (DataConsumer listener){
		
		DataManager.getInstance().cancel();
		
		Iterator<Integer> its = consumers.keySet().iterator();
		
		while (its.hasNext()){
			// Keys come only from addConsumer, which always stores a list with them, so get never
			// returns null here.
			List<DataConsumer> list = consumers.get(its.next());
			if (list.contains(listener)){
				list.remove(listener);
			}
		}
	}
	
	public final synchronized void removeConsumer (DataConsumer listener, int eventType) {
		
		DataManager.getInstance().cancel();
		
		List<DataConsumer> list = consumers.get(eventType);
		if (list != null && list.contains(listener)){
			list.remove(listener);
		}
	}
	
	/**
	 * Removes the listener from all event types without cancelling pending tasks
	 * 
	 * @param listener
	 */
	public final synchronized void removeUIConsumer (DataConsumer listener) {
		
		Iterator<Integer> its = consumers.keySet( ).iterator( );
		while (its.hasNext( )) {
			
			List<DataConsumer> list = consumers.get(its.next());
			if (list.contains(listener))
				list.remove(listener);
		}
	}
	
	public final synchronized void addConsumer (DataConsumer listener, int eventType){
		
		List<DataConsumer> list;
		if (consumers.containsKey(eventType)){
			list = consumers.get(eventType);
		}
		else {
			list = new ArrayList<DataConsumer>();
			consumers.put(eventType, list);
		}
		// Duplicates are ignored, so a listener added twice for one type is still notified once
		// per event.
		if (!list.contains(listener)){
			list.add(listener);
		}
	}
	
	protected final synchronized void dispatch(DataEvent event){

		continueDispatch(event);
	}

	/**
	 * Handlers run while this manager's lock is held; because Java locks are reentrant, a handler
	 * on the same thread may still add or remove consumers.
	 */
	public synchronized void continueDispatch(DataEvent event) {
		List<DataConsumer> list = new ArrayList<DataConsumer>();
		
		int type = event.getType();
		
		if (consumers.containsKey(type)){
			// copy so consumers may unregister while being notified
			list.addAll(consumers.get(type));

			Iterator<DataConsumer> iter = list.iterator();
			while (iter.hasNext()){
				DataConsumer dataConsumer = iter.next();
				dataConsumer.handleEvent(event);
			}
		}
	}

	@Override
	public void errorOccured (Throwable error){
		
	}

}
