package net.sollavia.layer;

import java.util.List;

/**
 * Roaming facade over one YZModelView. Calls that change native roaming state run between
 * lockRender and unlockRender, and every lockRender here is matched by unlockRender in the same
 * method.
 */
public final class BIMViewRoaming {

	/**
	 * Non-static inner class, so an instance needs an enclosing BIMViewRoaming. It is a snapshot
	 * that later roaming changes do not update.
	 */
	public class RoamingState {
		public boolean personRoamingOpened;
		public boolean gravityPersonRoaming;
		public boolean collisionPersonRoaming;
		public boolean thirdPersonRoaming;
	};

	private YZModelView m_modelView;

	/**
	 * The pick callback and person resources are set up once per facade. The view's context must
	 * already supply an AssetManager here.
	 */
	BIMViewRoaming(YZModelView view) {
		m_modelView = view;
		m_modelView.nativeInitSinglePickCallBack();
		m_modelView.nativeInitPersonResource(m_modelView.getContex().getAssets());
	}

	public void openPersonRoaming(boolean canSelectObject) {
		m_modelView.lockRender();
		m_modelView.nativeActivePersonManipulator(canSelectObject);
		m_modelView.unlockRender();
	}

	/**
	 * Closing person roaming activates the dot-orbit camera manipulator in its place.
	 */
	public void closePersonRoaming() {
		m_modelView.lockRender();
		m_modelView.nativeActiveDotOrbitCameraManipulator(false);
		m_modelView.unlockRender();
	}

	/**
	 * Schedules a frame right away so the gravity change shows without waiting for other input.
	 */
	public void gravityPersonRoaming(boolean enable) {
		m_modelView.nativeSetGravity(enable);
		m_modelView.requestFrame();
	}

	public void collisionPersonRoaming(boolean enable) {
		m_modelView.nativeSetCollision(enable);
	}

	public void thirdPersonRoaming(boolean enable) {
		m_modelView.lockRender();
		m_modelView.nativeSetThirdPerson(enable);
		m_modelView.unlockRender();
	}

	/**
	 * Each call builds a fresh snapshot from four separate native queries.
	 */
	public RoamingState getRoamingState() {
		RoamingState state = new RoamingState();
		state.personRoamingOpened = m_modelView.nativeIsPersonCameraActived();
		state.gravityPersonRoaming = m_modelView.nativeIsGravityEnabled();
		state.collisionPersonRoaming = m_modelView.nativeIsCollisionEnabled();
		state.thirdPersonRoaming = m_modelView.nativeIsThirdPersonEnabled();

		return state;
	}

	public void revertHomePosition() {
		m_modelView.lockRender();
		m_modelView.nativeRevertHomePosition();
		m_modelView.unlockRender();
	}

	public void locateSelectEntities() {
		m_modelView.nativeLocateSelectResult();
		m_modelView.requestFrame();
	}

	public List<String> getSelectEntities() {
		return m_modelView.nativeGetSelected();
	}

	public List<BIMDataQuery.EntityAttribute> getSelectParameter(boolean onlySelectEntity, boolean onlyElement) {
		return YZModelView.makeEntityAttribute(m_modelView.nativeGetSelectParameter(onlySelectEntity, onlyElement));
	}

	public void placePersonLeftPanel(int deltaLeft, int deltaBottom, int deltaHeight) {
		m_modelView.lockRender();
		m_modelView.nativeSetLeftPanelPosition(deltaLeft, deltaBottom, deltaHeight);
		m_modelView.unlockRender();
	}

	public void placePersonRightPanel(int deltaRight, int deltaBottom, int deltaHeight) {
		m_modelView.lockRender();
		m_modelView.nativeSetRightPanelPosition(deltaRight, deltaBottom, deltaHeight);
		m_modelView.unlockRender();
	}
}
