/*
 * Holds a serializable list of Sign entries, each with text ids and names, an int sign_type,
 * optional suggestion and result texts, and a selection flag.
 */
package com.mellania.ejianli.ui.jlhl.tzzl;

import java.io.Serializable;
import java.util.List;

/**
 * 通知指令模板的签字单位列表
 */
class SelectUnit implements Serializable {

    public List<Sign> signs;

    /**
     * 一个签字位置：sign_type 0签字 1拍照；user_id为空表示还没有指定签字人
     */
    static class Sign implements Serializable {
        public String notice_directive_template_sign_id, user_id, name, title, unit_kind;
        public int sign_type;
        /**
         * need_suggestion and need_result start as "0" until they are assigned.
         */
        public String need_suggestion = "0", need_result = "0", suggestion, result;
        public boolean isSelected = false;
    }
}
