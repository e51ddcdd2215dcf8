/*
 * Supplies a fresh object when ObjectPool has none free to hand out.
 */
package unnamed;

public interface PoolObjectFactory<T> {
	public T newObject();
}
