/*
 * Reuses objects: obtain returns the most recently freed one, or asks the factory when none is
 * free. free keeps at most 100 objects and drops the rest. Freed objects are not reset, and
 * freeing one twice lets obtain hand it out twice.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ObjectPool<T> {
    private final PoolObjectFactory<T> factory;
    private final int                  maxSize;
    private final List<T>              freeObjects;

    public ObjectPool(final PoolObjectFactory<T> factory) {
        this.factory = factory;
        this.maxSize = 100;
        this.freeObjects = new ArrayList<T>(this.maxSize);
    }

    public final T obtain() {
        if (this.freeObjects.size() == 0) {
            return this.factory.newObject();
        } else {
            return this.freeObjects.remove(this.freeObjects.size() - 1);
        }
    }

    public final void free(final T object) {
        if (this.freeObjects.size() < this.maxSize) {
        	this.freeObjects.add(object);
        }
    }
}
