/*
 * ValueCallback that ignores every setter call and returns null from getDefault.
 */
package unnamed;

class NullCallback implements ValueCallback {
	@Override
	public Object getDefault() {
		return null;
	}

	@Override
	public void setItemIndex(Object proxy, int index) {
	}

	@Override
	public void setIntValue(Object proxy, int value) {
	}

	@Override
	public void setBooleanValue(Object proxy, boolean value) {
	}

	@Override
	public void setCount(Object proxy, int count) {
	}

}
