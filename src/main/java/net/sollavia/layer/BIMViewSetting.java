package net.sollavia.layer;

/**
 * Settings facade over one YZModelView. Building it turns on pick-group consideration, so every
 * view given this object starts with that enabled.
 */
public final class BIMViewSetting {

	private YZModelView m_modelView;

	BIMViewSetting(YZModelView view) {
		m_modelView = view;
		initDefault();
	}

	private void initDefault() {
		m_modelView.nativeConsiderPickGroup(true);
	}

	/**
	 * The colour is a packed int in the same form getBackgroundColor returns.
	 */
	public void setBackgroundColor(int color) {
		m_modelView.lockRender();
		m_modelView.nativeSetBackgroundColor(color);
		m_modelView.unlockRender();
	}

	public int getBackgroundColor() {
		return m_modelView.nativeGetBackgroundColor();
	}

	public void revertBackgroundColor() {
		m_modelView.lockRender();
		m_modelView.nativeRevertBackgroundColor();
		m_modelView.unlockRender();
	}

	public void setTransparency(float transparency) {
		m_modelView.lockRender();
		m_modelView.nativeSetTransparency(transparency);
		m_modelView.unlockRender();
	}

	public void revertTransparency() {
		m_modelView.lockRender();
		m_modelView.nativeRevertTransparency();
		m_modelView.unlockRender();
	}
}
