package com.mellania.ejianli.releaseManagement;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Delivers the selected LocalMedia items once the selection succeeds.
 */
public interface CallBackVideoList {
    void success(List<LocalMedia> list);
}
