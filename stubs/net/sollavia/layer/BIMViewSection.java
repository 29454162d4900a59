// Stands in for net.sollavia.layer.BIMViewSection of the native BIM engine (not served by any
// registry): the section-box facade of a BIMView. It keeps whether the box is open and its mode.
package net.sollavia.layer;

public final class BIMViewSection {

    public enum CubeSectionMode {
        MoveFace, MoveCube, RotateCube
    }

    private boolean mOpened;
    private CubeSectionMode mMode = CubeSectionMode.MoveFace;

    BIMViewSection(YZModelView view) {
    }

    public void openCubeSection() {
        mOpened = true;
    }

    public void closeCubeSection() {
        mOpened = false;
    }

    public void setCubeSectionMode(CubeSectionMode mode) {
        mMode = mode;
    }
}
