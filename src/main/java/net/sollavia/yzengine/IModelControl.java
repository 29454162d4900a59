package net.sollavia.yzengine;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型组件控制接口类
 */
public final class IModelControl {

    private final YZNative mNative;
    private YZRenderLocker mRenderLocker;

    IModelControl(YZNative nativeEngine, YZRenderLocker renderLocker){
        mNative = nativeEngine;
        mRenderLocker = renderLocker;
    }

    public void unhighlightAllComponents(){
        mRenderLocker.lockRender();
        mNative.unhighlightAllEntities();
        mRenderLocker.unlockRender();
    }

    /**
     * The freeze methods map to the native transparent calls, and unfreeze maps to untransparent.
     */
    public void freezeAllComponents(){
        mRenderLocker.lockRender();
        mNative.transparentAllEntities();
        mRenderLocker.unlockRender();
    }

    public void freezeSelectComponents(){
        mRenderLocker.lockRender();
        mNative.transparentSelectEntities();
        mRenderLocker.unlockRender();
    }

    public void freezeUnselectComponents(){
        mRenderLocker.lockRender();
        mNative.transparentUnselectEntities();
        mRenderLocker.unlockRender();
    }

    public void unfreezeAllComponents(){
        mRenderLocker.lockRender();
        mNative.untransparentAllEntities();
        mRenderLocker.unlockRender();
    }

    public void showAllComponents(){
        mRenderLocker.lockRender();
        mNative.showAllEntities();
        mRenderLocker.unlockRender();
    }

    public void hideAllComponents(){
        mRenderLocker.lockRender();
        mNative.hideAllEntities();
        mRenderLocker.unlockRender();
    }

    public void hideSelectComponent(){
        mRenderLocker.lockRender();
        mNative.hideSelectEntities();
        mRenderLocker.unlockRender();
    }

    public void hideUnselectComponents(){
        mRenderLocker.lockRender();
        mNative.hideUnselectEntities();
        mRenderLocker.unlockRender();
    }

    public void discolorAllComponents(){
        mRenderLocker.lockRender();
        mNative.discolorAllComponents();
        mRenderLocker.unlockRender();
    }

    /**
     * The selection list is serialized to JSON while the render lock is already held, so
     * serialization time counts toward lock time.
     */
    public void highlightAssignComponents(List<IModelData.ModelSelection> selections){
        mRenderLocker.lockRender();
        mNative.highlightAssignComponents(IJsonHelper.selectionContentToJson(selections).toString());
        mRenderLocker.unlockRender();
    }

    public void freezeAssignComponents(List<IModelData.ModelSelection> selections){
        mRenderLocker.lockRender();
        mNative.freezeAssignComponents(IJsonHelper.selectionContentToJson(selections).toString());
        mRenderLocker.unlockRender();
    }

    public void showAssignComponents(List<IModelData.ModelSelection> selections){
        mRenderLocker.lockRender();
        mNative.showAssignComponents(IJsonHelper.selectionContentToJson(selections).toString());
        mRenderLocker.unlockRender();
    }

    public void hideAssignComponents(List<IModelData.ModelSelection> selections){
        mRenderLocker.lockRender();
        mNative.hideAssignComponents(IJsonHelper.selectionContentToJson(selections).toString());
        mRenderLocker.unlockRender();
    }

    public void colorAssignComponents(List<IModelData.ModelSelection> selections, int color){
        mRenderLocker.lockRender();
        mNative.colorAssignComponents(IJsonHelper.selectionContentToJson(selections).toString(), color);
        mRenderLocker.unlockRender();
    }
    public void discolorAssignComponents(List<IModelData.ModelSelection> selections){
        mRenderLocker.lockRender();
        mNative.discolorAssignComponents(IJsonHelper.selectionContentToJson(selections).toString());
        mRenderLocker.unlockRender();
    }

    /**
     * Builds a Java tree from the flat node array returned by native, without taking the render
     * lock. It returns null when native gives null or empty text, or when parsing fails.
     */
    public ITreeNode createComponentTree(String treeName, List<String> assignModels){
        String jsonTree = mNative.createComponentTree(treeName, assignModels);
        if(jsonTree == null || jsonTree.isEmpty()){
            return null;
        }

        try {
            JSONArray jsonArray = new JSONArray(jsonTree);

            // LinkedHashMap keeps array order, so the linking pass visits nodes in that order and
            // children are added to each parent in array order.
            LinkedHashMap<Integer ,ITreeNode> treeNodes = new LinkedHashMap<>();
            ITreeNode rootNode = null;
            for(int i = 0; i < jsonArray.length(); ++i){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each element must carry an integer id, a string name and an integer parent. A
                // missing or mistyped key throws JSONException, and the whole tree is dropped.
                int id = jsonObject.getInt("id");
                String name = jsonObject.getString("name");
                int parentId = jsonObject.getInt("parent");

                ITreeNode treeNode = new ITreeNode(mNative, treeName, id, name);
                treeNode.setParent(parentId);
                // A repeated id overwrites the earlier map entry, so only the later node is linked
                // into the tree.
                treeNodes.put(id, treeNode);

                // 第一个节点作为根节点
                if(i == 0) {
                    rootNode = treeNode;
                }
            }

            for(ITreeNode treeNode : treeNodes.values()){
                int parentId = treeNode.getParentId();
                // A parent of -1 marks a node with no parent. Any other parent id must name a node
                // in the same array.
                if(parentId != -1) {
                    ITreeNode parentNode = treeNodes.get(parentId);
                    parentNode.addChild(treeNode);
                }
            }
            // Example: [{id:1,parent:-1},{id:2,parent:1},{id:3,parent:1}] returns node 1 with
            // children 2, then 3.
            return rootNode;
        } catch (JSONException e) {
            // Parse errors are only logged. Callers get null, the same as for an empty result.
            e.printStackTrace();
            return null;
        }
    }

    public void deleteComponentTree(String treeName){
        mRenderLocker.lockRender();
        mNative.deleteComponentTree(treeName);
        mRenderLocker.unlockRender();
    }

    public void clearComponentTrees(){
        mRenderLocker.lockRender();
        mNative.clearComponentTrees();
        mRenderLocker.unlockRender();
    }

    public void showComponentTree(String treeName){
        mRenderLocker.lockRender();
        mNative.showComponentTree(treeName);
        mRenderLocker.unlockRender();
    }

    public void hideComponentTree(String treeName){
        mRenderLocker.lockRender();
        mNative.hideComponentTree(treeName);
        mRenderLocker.unlockRender();
    }

    /**
     * Showing and hiding a single node share one native call; the boolean tells them apart.
     */
    public void showComponentTreeNode(String treeName, int nodeId){
        mRenderLocker.lockRender();
        mNative.displayComponentTree(treeName, nodeId, true);
        mRenderLocker.unlockRender();
    }

    public void hideComponentTreeNode(String treeName, int nodeId){
        mRenderLocker.lockRender();
        mNative.displayComponentTree(treeName, nodeId, false);
        mRenderLocker.unlockRender();
    }

    public void highlightComponentTreeNode(String treeName, int nodeId){
        mRenderLocker.lockRender();
        mNative.highlightComponentTree(treeName, nodeId);
        mRenderLocker.unlockRender();
    }

    public void freezeComponentTreeNode(String treeName, int nodeId){
        mRenderLocker.lockRender();
        mNative.freezeComponentTreeNode(treeName, nodeId);
        mRenderLocker.unlockRender();
    }

    public void locateComponentTreeNode(String treeName, int nodeId){
        mRenderLocker.lockRender();
        mNative.locateComponentTreeNode(treeName, nodeId);
        mRenderLocker.unlockRender();
    }

    public void locateMinimapByTreeNode(String treeName, int nodeId){
        mRenderLocker.lockRender();
        mNative.locateMinimapByTreeNode(treeName, nodeId);
        mRenderLocker.unlockRender();
    }

    /**
     * Creating, deleting and clearing sets run without the render lock, unlike the set display
     * calls below.
     */
    public void createComponentSet(String setName, List<IModelData.ModelSelection> selections){
        mNative.createComponentSet(setName, IJsonHelper.selectionContentToJson(selections).toString());
    }

    public void deleteComponentSet(String setName){
        mNative.deleteComponentSet(setName);
    }

    public void clearAllComponentSet(){
        mNative.clearAllComponentSet();
    }

    /**
     * The color is an ARGB int, e.g. 0xFFFF0000 for opaque red.
     */
    public void coloringComponentSet(String setName, int argbColor){
        mRenderLocker.lockRender();
        mNative.coloringComponentSet(setName, argbColor);
        mRenderLocker.unlockRender();
    }

    public void discoloringComponentSet(String setName){
        mRenderLocker.lockRender();
        mNative.discoloringComponentSet(setName);
        mRenderLocker.unlockRender();
    }

    public void highlightComponentSet(String setName){
        mRenderLocker.lockRender();
        mNative.highlightComponentSet(setName);
        mRenderLocker.unlockRender();
    }

    public void unhighlightComponentSet(String setName){
        mRenderLocker.lockRender();
        mNative.unhighlightComponentSet(setName);
        mRenderLocker.unlockRender();
    }

    public void showComponentSet(String setName){
        mRenderLocker.lockRender();
        mNative.showComponentSet(setName);
        mRenderLocker.unlockRender();
    }

    public void hideComponentSet(String setName){
        mRenderLocker.lockRender();
        mNative.hideComponentSet(setName);
        mRenderLocker.unlockRender();
    }

    /**
     * Freezing a set maps to making it transparent in native.
     */
    public void freezeComponentSet(String setName){
        mRenderLocker.lockRender();
        mNative.transparentComponentSet(setName);
        mRenderLocker.unlockRender();
    }

    public void unfreezeComponentSet(String setName){
        mRenderLocker.lockRender();
        mNative.untransparentComponentSet(setName);
        mRenderLocker.unlockRender();
    }
}
