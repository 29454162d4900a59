/*
 * Package-private model of sign positions. Each Sign keeps the server fields plus an isSelected
 * flag that starts false.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import java.io.Serializable;
import java.util.List;

/**
 * 危大工程文件的签字单位列表
 */
class SelectUnit implements Serializable {

    public List<Sign> signs;

    /**
     * 一个签字位置：sign_type 0签字 1拍照；dangerous_task_mime_sign_id为空表示还没有签
     */
    static class Sign implements Serializable {
        public String dangerous_task_mime_sign_id, dangerous_tmp_sign_id, title, unit_kind;
        public int sign_type;
        /**
         * need_suggestion and need_result start as "0" until something assigns them.
         */
        public String need_suggestion = "0", need_result = "0", suggestion, result;
        public boolean isSelected = false;
    }
}
