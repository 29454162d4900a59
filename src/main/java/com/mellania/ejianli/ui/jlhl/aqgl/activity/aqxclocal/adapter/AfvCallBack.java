package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.adapter;

import com.mellania.ejianli.bean.DefineFile;

public interface AfvCallBack {
    /**
     * Lets the adapter record which AddFileView is currently being used.
     */
    void backPositionAfv();

    //回调afv中的文件
    void backPositionFile(DefineFile df);
}
