// Stands in for net.sollavia.layer.BIMViewControl of the native BIM engine (not served by any
// registry): the display-control facade of a BIMView. It keeps the batches, colours and
// highlighted entities the screens set; without the engine there are no components, so component
// trees are empty roots.
package net.sollavia.layer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BIMViewControl {

    /**
     * 构件树的分级规则
     */
    public enum TreeRuleType {
        Project, Storey, Domain, Category, Name
    }

    private final Map<String, List<String>> mBatches = new HashMap<>();
    private final Map<String, Integer> mBatchColors = new HashMap<>();
    private final List<String> mHighlighted = new ArrayList<>();

    BIMViewControl(YZModelView view) {
    }

    public BIMTreeNode createComponentTree(TreeRuleType... rules) {
        return new BIMTreeNode(0, "", 0);
    }

    public void displayTreeNode(int id) {
    }

    public void setBatchEntities(String batchName, List<String> guids) {
        mBatches.put(batchName, guids == null ? new ArrayList<String>() : new ArrayList<>(guids));
    }

    public void coloringBatchEntities(String batchName, int color) {
        mBatchColors.put(batchName, color);
    }

    public void clearBatchEntities() {
        mBatches.clear();
        mBatchColors.clear();
    }

    public void highlightEntities(List<String> guids) {
        if (guids != null) {
            mHighlighted.addAll(guids);
        }
    }

    public void unhighlightEntities() {
        mHighlighted.clear();
    }

    public void transparentComponents() {
    }

    public void hideSelectComponents() {
    }

    public void hideUnselectComponents() {
    }

    public void showEachComponents() {
    }
}
