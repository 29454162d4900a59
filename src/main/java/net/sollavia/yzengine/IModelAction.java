package net.sollavia.yzengine;

import java.util.List;

/***
 * create and modify the model view
 * 视图变换相关(视角类型、视角移动、定位、选取、剖切等)
 */
public final class IModelAction {

    /**
     * sets or gets the view type.
     */
    public enum RoamingType {
        /**
         * The int codes are what is passed to and read back from the native layer, so they must
         * not be renumbered.
         */
        ORBIT(0),
        PERSON(1),
        PLANE(2);

        private int value;

        RoamingType(int pos) {
            value = pos;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any code other than 0, 1 or 2 reads back as ORBIT instead of failing.
         */
        public static RoamingType fromValue(int value) {
            if (value == ORBIT.getValue()){
                return ORBIT;
            }else if (value == PERSON.getValue()){
                return PERSON;
            }else if(value == PLANE.getValue()){
                return PLANE;
            }else{
                return ORBIT;
            }
        }
    }
    private YZNative mNative;
    private YZRenderLocker mRenderLocker;
    /**
     * sets or gets the  section mode.
     */
    public enum SectionMode {
        /**
         * The int codes are passed to the native layer as they stand.
         */
        BOX(0),
        TRANSLATE(1),
        SCALE(2),
        ROTATE(3),

        AXIS_X(4),
        AXIS_Y(5),
        AXIS_Z(6);

        private int value;

        SectionMode(int pos) {
            value = pos;
        }

        public int getValue() {
            return value;
        }

        /**
         * Any code outside 0..6 reads back as BOX.
         */
        public static SectionMode fromValue(int value) {
            if (value == BOX.getValue()) {
                return BOX;
            } else if (value == TRANSLATE.getValue()) {
                return TRANSLATE;
            } else if (value == SCALE.getValue()){
                return SCALE;
            } else if (value == ROTATE.getValue()){
                return ROTATE;
            } else if (value == AXIS_X.getValue()) {
                return AXIS_X;
            } else if (value == AXIS_Y.getValue()){
                return AXIS_Y;
            } else if (value == AXIS_Z.getValue()) {
                return AXIS_Z;
            } else {
                return BOX;
            }
        }
    }

    /**
     * Package-private: IModelApp builds one of these with the same native object and render locker
     * it gives the other modules.
     */
    IModelAction(YZNative nativeObj, YZRenderLocker renderLocker) {
        mNative = nativeObj;
        mRenderLocker = renderLocker;
    }

    /**
     * set view type.
     *
     * @param type view type.
     */
    public void setRoamingType(RoamingType type) {
        // State-changing calls hold the render lock around the native call. Getters and a few
        // setters in this class call native directly. type must not be null.
        mRenderLocker.lockRender();;
        mNative.setRoamingType(type.getValue());
        mRenderLocker.unlockRender();;
    }

    /**
     * get the current view type.
     */
    public RoamingType getRoamingType() {
        return RoamingType.fromValue(mNative.getRoamingType());
    }

    /**
     * restore to origin view.
     */
    public void homeRoaming() {
        mRenderLocker.lockRender();;
        mNative.homeRoamingView();
        mRenderLocker.unlockRender();;
    }

    /**
     * scale current view zoom to fit entities provided.
     *
     * @param enable whether zoom to entities.
     */
    public void zoomRoaming(boolean enable) {
        mRenderLocker.lockRender();;
        mNative.zoomRoamingView(enable);
        mRenderLocker.unlockRender();;
    }

    /**
     * locate and zoom to current selected entities.
     *
     * @return true if successful else false.
     */
    public boolean locateSelection() {
        mRenderLocker.lockRender();;
        boolean ret = mNative.locateSelectEntities();
        mRenderLocker.unlockRender();;
        return ret;
    }

    /**
     * locate by special model entities
     *
     * @param assignment selected model entities
     * @return true if successful else false
     */
    public boolean locateAssignment(List<IModelData.ModelSelection> assignment) {
        mRenderLocker.lockRender();;
        // assignment must not be null. Selections with null uuid lists are sent without those
        // keys.
        boolean ret = mNative.locateAssignment(IJsonHelper.selectionContentToJson(assignment).toString());
        mRenderLocker.unlockRender();;
        return ret;
    }

    /**
     * locate by special position
     *
     * @param x special position coordinate x
     * @param y special position coordinate y
     * @param z special position coordinate z
     * @return true if successful else false
     */
    public boolean locatePosition(float x, float y, float z) {
        mRenderLocker.lockRender();;
        boolean ret = mNative.locatePosition(x, y, z);
        mRenderLocker.unlockRender();;
        return ret;
    }

    /**
     * locate and zoom to entities provide.
     *
     * @param uuids unique index of entities provided.
     * @return true if successful else false.
     */
    public boolean locateByUuid(List<String> uuids) {
        mRenderLocker.lockRender();;
        boolean ret = mNative.locateByUuid(uuids);
        mRenderLocker.unlockRender();;
        return ret;
    }

    /**
     * gets the current selected entities.
     *
     * @return user's selection.
     */
    public List<IModelData.ModelSelection> getSelections() {
        // Null when native returns null, empty or malformed text. Otherwise a list, possibly
        // empty.
        return IJsonHelper.selectionContentFromJson(mNative.getSelections());
    }

    /**
     * gets the current selected entities' attribute.
     *
     * @return the current selected entities' attributes parsed from JSON.
     */
    public List<IModelData.EntityAttribute> getSelectoinAttributes() {
        // Null when native returns null. Malformed text gives an empty list.
        return IJsonHelper.entityAttributeListFromJson(mNative.getSelectoinAttributes());
    }

    /**
     * gets the current number of selected entities.
     *
     * @return current number of selected entities.
     */
    public int getSelectionCount() {
        return mNative.getSelectionCount();
    }

    /**
     * lock current selected entities' state,thus the select result won't be changed anymore before unlock state.
     */
    public void lockSelection() {
        mNative.lockSelection();
    }

    /**
     * unlock current selected entities' state.
     */
    public void unlockSelection() {
        mNative.unlockSelection();
    }

    /**
     * Toggle pick relation open.
     *
     * @param isOn whether to open pick relation.
     */
    public void togglePickRelation(boolean isOn) {
        mNative.togglePickRelation(isOn);

    }

    /**
     * gets the pick relation open state.
     *
     * @return true if pick relation open else false.
     */
    public boolean isPickRelationOpen() {
        return mNative.isPickRelationOpen();
    }

    /**
     * grabs current selected entities from spatial model.
     *
     * @return an entity attribute contained grab model value.
     */
    public IModelData.EntityAttribute grabSelection() {
        // Null when native returns null, empty or malformed text.
        return IJsonHelper.entityAttributeFromJson(mNative.grabSelection());
    }

    /**
     * set view type property for home roaming.
     *
     * @param type view type.
     * @param x,   view type property x.
     * @param y,   view type property y.
     * @param z,   view type property z.
     * @param w,   view type property w.
     *             <p>
     *             x y z w refer to the position property in x y z coordinate,and w is the pitch angle value used in roaming type of IModelAction.RoamingType.ORBIT.
     */
    public void setHomeProperty(RoamingType type, float x, float y, float z, float w) {
        // Not wrapped in the render lock, unlike the view-changing calls. type must not be null.
        mNative.setHomeProperty(type.getValue(), x, y, z, w);
    }

    /**
     * Toggle orthogonal open.
     *
     * @param isOn whether to open orthogonal.
     */
    public void toggleOrthogonal(boolean isOn) {
        mRenderLocker.lockRender();;
        mNative.toggleOrthogonal(isOn);
        mRenderLocker.unlockRender();;
    }

    /**
     * gets the orthogonal open state.
     *
     * @return true if orthogonal open else false.
     */
    public boolean isOrthogonalOpen() {
        return mNative.isOrthogonalOpen();
    }

    /**
     * Toggle third person open.
     *
     * @param isOn whether to open third person view type
     */
    public void toggleThirdPerson(boolean isOn) {
        mRenderLocker.lockRender();;
        mNative.toggleThirdPerson(isOn);
        mRenderLocker.unlockRender();;
    }

    /**
     * gets the third person view type open state.
     *
     * @return true if third person open else false.
     */
    public boolean isThirdPersonOpen() {
        return mNative.isThirdPersonOpen();
    }

    /**
     * Toggle gravity fall open.
     *
     * @param isOn whether to open gravity fall
     */
    public void toggleGravityFall(boolean isOn) {
        mRenderLocker.lockRender();;
        mNative.toggleGravityFall(isOn);
        mRenderLocker.unlockRender();;
    }

    /**
     * gets the gravity fall state.
     *
     * @return true if gravity fall open else false.
     */
    public boolean isGravityFallOpen() {
        return mNative.isGravityFallOpen();
    }

    /**
     * Toggle collision detection open.
     *
     * @param isOn whether to open collision detection
     */
    public void toggleCollisionDetect(boolean isOn) {
        mRenderLocker.lockRender();;
        mNative.toggleCollisionDetect(isOn);
        mRenderLocker.unlockRender();;
    }

    /**
     * gets the collision detection state.
     *
     * @return true if collision detection open else false.
     */
    public boolean isCollisionDetectOpen() {
        return mNative.isCollisionDetectOpen();
    }

    /**
     * set the character move speed.
     *
     * @param speed character move speed
     */
    public void setCharacterSpeed(float speed) {
        mRenderLocker.lockRender();;
        mNative.setCharacterSpeed(speed);
        mRenderLocker.unlockRender();;
    }

    /**
     * gets the character move speed value.
     *
     * @return character move speed
     */
    public float getCharacterSpeed() {
        return mNative.getCharacterSpeed();
    }

    /**
     * place the third view type camera in the left panel of screen.
     *
     * @param x,y,z position value of coordinate
     */
    public void placePersonLeftPanel(int x, int y, int z) {
        mRenderLocker.lockRender();;
        mNative.placePersonLeftPanel(x, y, z);
        mRenderLocker.unlockRender();;
    }

    /**
     * place the third view type camera in the right panel of screen.
     *
     * @param x,y,z position value of coordinate
     */
    public void placePersonRightPanel(int x, int y, int z) {
        mRenderLocker.lockRender();;
        mNative.placePersonRightPanel(x, y, z);
        mRenderLocker.unlockRender();;
    }

    /**
     * gets roaming data for save.
     *
     * @return save roaming data
     */
    public String saveRoaming() {
        return mNative.saveRoaming();
    }

    /**
     * load roaming data from store.
     *
     * @param data load roaming data
     */
    public void loadRoaming(String data) {
        // data is expected to be a string from saveRoaming.
        mNative.loadRoaming(data);
    }

    /**
     * init and open section.
     */
    public void openSection() {
        mRenderLocker.lockRender();;
        mNative.openSection();
        mRenderLocker.unlockRender();;
    }

    /**
     * close the section.
     */
    public void closeSection() {
        mRenderLocker.lockRender();;
        mNative.closeSection();
        mRenderLocker.unlockRender();;
    }

    /**
     * gets section opening state.
     *
     * @return section opening state
     */
    public boolean isSectionOpen() {
        return mNative.isSectionOpen();
    }

    /**
     * set section control mode.
     *
     * @param mode section control mode
     */
    public void setSectionMode(SectionMode mode) {
        mRenderLocker.lockRender();;
        // mode must not be null. Its code is read back through SectionMode.fromValue.
        mNative.setSectionMode(mode.getValue());
        mRenderLocker.unlockRender();;
    }

    /**
     * get the current section mode.
     *
     * @return current section mode
     */
    public SectionMode getSectionMode() {
        return SectionMode.fromValue(mNative.getSectionMode());
    }

    /**
     * restore the section to origin state.
     */
    public void resetSection() {
        mRenderLocker.lockRender();;
        mNative.resetSection();
        mRenderLocker.unlockRender();;
    }

    /**
     * overturn the section plane
     */
    public void flipSection() {
        mRenderLocker.lockRender();;
        mNative.overTurnSection();
        mRenderLocker.unlockRender();;
    }

    /**
     * shows section box.
     */
    public void showSection() {
        mRenderLocker.lockRender();;
        mNative.showSection();
        mRenderLocker.unlockRender();;
    }

    /**
     * hides section box.
     */
    public void hideSection() {
        mRenderLocker.lockRender();;
        mNative.hideSection();
        mRenderLocker.unlockRender();;
    }

    /**
     * gets section shown state.
     *
     * @return true if the section shown else false.
     */
    public boolean isSectionShown() {
        return mNative.isSectionShown();
    }

    /**
     * gets section data for save.
     *
     * @return section data for save.
     */
    public String saveSection() {
        return mNative.saveSection();
    }

    /**
     * load section data from saved store.
     *
     * @param data the section data that need load.
     */
    public void loadSection(String data) {
        mRenderLocker.lockRender();;
        // data is expected to be a string from saveSection.
        mNative.loadSection(data);
        mRenderLocker.unlockRender();;
    }
}
