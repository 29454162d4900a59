package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

import android.content.Context;

import com.mellania.ejianli.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StartAcceptanceBean {
    /**
     * Fields start as "" or empty lists rather than null, so they can be read before anything is
     * assigned.
     */
    public String project_group_id = "";
    public String node_parent_id = "";
    public String node_id = "";
    public String safety_acceptance_id = "";
    public String project_ids = "";
    public String question_desc = "";
    public String location = "";
    public String satus = "-1";
    public List<ACCNodeChoseEntity> itemLists = new ArrayList<>();

    public List<File> files = new ArrayList<>();
    public List<Integer> delete_file_ids = new ArrayList<>();
    /**
     * Used only for the toasts shown in canUp.
     */
    private final Context context;

    public StartAcceptanceBean(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when the list has at least one item whose status is not "4". An empty list
     * and an all-"4" list both show the same toast and return false.
     */
    public boolean canUp() {
        if (itemLists.isEmpty()) {
            ToastUtils.centermsg(context, "验收节点内容为空");
            return false;
        } else {
            // every item has status "4": nothing left to submit
            int size = 0;
            for (int i = 0; i < itemLists.size(); i++) {
                if (itemLists.get(i).getStatus().equals("4")) {
                    size = size + 1;
                }
            }
            if (size == itemLists.size()) {
                ToastUtils.centermsg(context, "验收节点内容为空");
                return false;
            }
            return true;
        }
    }
}
