/*
 * Supplies the factory that TouchHandler gives its ObjectPool; each newObject call builds a new
 * TouchEvent.
 */
package com.quatelix.framework.impl;

import unnamed.PoolObjectFactory;
import unnamed.TouchEvent;

final class TouchEventFactory implements PoolObjectFactory<TouchEvent> {

	final TouchHandler handler;
	
	TouchEventFactory(TouchHandler touchHandler) {
		this.handler = touchHandler;
	}
	
	@Override
	public final TouchEvent newObject() {
        return new TouchEvent();
	}

}
