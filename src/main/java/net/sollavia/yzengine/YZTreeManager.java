package net.sollavia.yzengine;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the tree roots it manages, each mapped to a long; m_updateData is true while a create or
 * update pass runs its callbacks.
 */
final class YZTreeManager {
    private Map<ITreeNode,Long> m_TreeRoot_Ptr_Map;
    private boolean             m_updateData ;
    private YZNative m_modelView;

    YZTreeManager(YZNative view){
        m_modelView=view;
        m_TreeRoot_Ptr_Map=new HashMap<>();
    }

    /**
     * Returns the live map, so changes made by callers change this manager's trees.
     */
    Map<ITreeNode,Long> getTrees(){ return m_TreeRoot_Ptr_Map;}

    void destroyTree(ITreeNode root){
        // A root that is not registered is ignored.
        if(m_TreeRoot_Ptr_Map.containsKey(root))
        {
            long ptr=m_TreeRoot_Ptr_Map.get(root);
            m_TreeRoot_Ptr_Map.remove(root);
        }

    }
    boolean isUpdateData(){return m_updateData;};
    void createBIMTree(){
        m_updateData=true;
        if(m_TreeRoot_Ptr_Map==null||m_TreeRoot_Ptr_Map.isEmpty())
        {

        }else{

            for(ITreeNode key:m_TreeRoot_Ptr_Map.keySet())
            {
                long ptr = m_TreeRoot_Ptr_Map.get(key);
                key.clear();
            }
        }

        // Every registered tree is cleared before the callback runs.
        callAllTreeCreateCallback();
        m_updateData=false;
    };

    void  createBIMTree(ITreeNode element){

        m_updateData=true;
        if(m_TreeRoot_Ptr_Map==null||m_TreeRoot_Ptr_Map.isEmpty())
        {

        }else{
            for(ITreeNode key:m_TreeRoot_Ptr_Map.keySet())
            {
                // Matches by identity, so only this exact instance is cleared.
                if(key==element){
                    long ptr = m_TreeRoot_Ptr_Map.get(key);
                    key.clear();
                }
            }
        }

        // Runs even when element is not registered.
        callTreeCreateCallback(element);
        m_updateData=false;
    };

    void updateBIMTreeState(){
        if(m_TreeRoot_Ptr_Map==null||m_TreeRoot_Ptr_Map.isEmpty())
        {

        }else{
            // An empty map skips the flag and the update callback.
            m_updateData=true;
            for(Map.Entry<ITreeNode,Long> node:m_TreeRoot_Ptr_Map.entrySet())
            {
            }

            callAllTreeUpdateCallback();
            m_updateData=false;
        }
    };

    boolean displayTreeNode(int eleId){
        if(m_TreeRoot_Ptr_Map==null||m_TreeRoot_Ptr_Map.isEmpty())
        {

        }else{
            for(Map.Entry<ITreeNode,Long> node:m_TreeRoot_Ptr_Map.entrySet())
            {

            }

        }

        return false;
    };

    //callback
    void callAllTreeCreateCallback(){

    };

    void callTreeCreateCallback(ITreeNode root){

    };

    void callAllTreeUpdateCallback(){

    };

}
