package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean;

import android.content.Context;

import com.mellania.ejianli.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReviewACCBean {
    public List<ACCNodeChoseEntity> itemLists = new ArrayList<>();
    public String rectification_result = ""; // 整改意见
    public String rectification_status = "0";
    public String safety_acceptance_id;  // 当前验收单id
    public List<File> files = new ArrayList<>();
    public List<Integer> delete_file_ids = new ArrayList<>();

    /**
     * Only rectification_result is checked, and it must not be null because isEmpty on null
     * throws. On failure the method shows a toast and returns false.
     */
    public boolean canUp(Context context) {
        if (rectification_result.isEmpty()) {
            ToastUtils.centermsg(context, "请输入整改意见");
            return false;
        }
        return true;
    }
}
