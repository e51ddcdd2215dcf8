package com.quatelix.framework.impl;

import unnamed.PoolObjectFactory;
import unnamed.TouchEvent;

/**
 * Supplies a new event when the pool has none to reuse; the stored handler is not used here.
 */
final class TouchPointFactory implements PoolObjectFactory<TouchEvent> {

	final TouchHandler handler;
	
	TouchPointFactory(TouchHandler touchHandler) {
		this.handler = touchHandler;
	}
	
	@Override
	public final TouchEvent newObject() {
        return new TouchEvent();
	}

}
