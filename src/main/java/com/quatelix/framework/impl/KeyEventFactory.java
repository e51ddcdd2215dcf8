/*
 * Creates blank KeyboardEvent objects for the ObjectPool that AndroidKeyboard builds with this
 * factory.
 */
package com.quatelix.framework.impl;

import unnamed.KeyboardEvent;
import unnamed.PoolObjectFactory;

final class KeyEventFactory implements PoolObjectFactory {
    final AndroidKeyboard keyboard;

    KeyEventFactory(AndroidKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
	public final Object newObject() {
        return new KeyboardEvent();
    }
}
