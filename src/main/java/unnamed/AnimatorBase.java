package unnamed;

import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;

/**
 * Base class for animators that can be cloned together with their listeners.
 */
public abstract class AnimatorBase implements Cloneable {
	/**
	 * Listeners of this animator; clones receive their own copy of the list.
	 */
	ArrayList<Animator.AnimatorListener> listeners = null;

	/**
	 * Empty hooks; subclasses override the ones they need.
	 */
	public void notifyStart() {
	}

	public void notifyUpdate(Object animator) {
	}

	public void notifyEnd() {
	}

	/**
	 * Clones this animator and copies its listener list.
	 * 
	 * @return the clone
	 */
	public AnimatorBase duplicate() {
		// Shallow clone: the clone gets its own list, but the listener objects themselves are
		// shared.
		try {
			final AnimatorBase animator = (AnimatorBase) super.clone();
			if (listeners != null) {
				final ArrayList<Animator.AnimatorListener> oldListeners = listeners;
				animator.listeners = new ArrayList<Animator.AnimatorListener>();
				final int numListeners = oldListeners.size();
				for (int i = 0; i < numListeners; ++i) {
					animator.listeners.add(oldListeners.get(i));
				}
			}
			return animator;
		} catch (final CloneNotSupportedException e) {
			// Cannot happen, since this class implements Cloneable.
			throw new AssertionError();
		}
	}

	@Override
	public Object clone() {
		return this.duplicate();
	}
}
