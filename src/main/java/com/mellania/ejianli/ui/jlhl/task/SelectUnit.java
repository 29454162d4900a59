package com.mellania.ejianli.ui.jlhl.task;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

class SelectUnit implements Serializable {

    public List<Sign> signs;

    /**
     * One class covers plain, table and empty signatures. A non-empty tableSignId marks a table
     * signature.
     */
    static class Sign implements Serializable {

        /**
         * 签字才需要的参数
         */
        public String task_instmp_sign_id, sign_time, cell, user_id, user_name, signature_img, signTime, name, picPath;
        public int sign_type, need_rule = 0, signed = 0;
        public String need_suggestion = "0", need_result = "0";
        public List<LinkCell> linkCells;

        /**
         * 表格签字才需要的参数
         */
        public String content, tableSignId, taskMimeId, checkOptions, authUnitTypes, insertTime, signUserId;
        public int type;

        /**
         * Table signatures are matched by tableSignId and all others by title. Two signs count as
         * equal even if other fields differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof Sign)) {
                return false;
            }

            Sign s = (Sign) o;
            if (!TextUtils.isEmpty(tableSignId)) {
                return tableSignId.equals(s.tableSignId);
            }
            return TextUtils.equals(title, s.title);
        }

        public boolean isSelected = false;

        /**
         * Table signatures show remark as their name, and the others show title.
         */
        public String getName() {
            if (TextUtils.isEmpty(tableSignId)) {
                return title;
            } else {
                return remark;
            }
        }

        /**
         * Table signatures report type, and the others report sign_type.
         */
        public int getType() {
            if (TextUtils.isEmpty(tableSignId)) {
                return sign_type;
            } else {
                return type;
            }
        }

        /**
         * 空签字才需要的参数
         */
        public String title, unit_kind, remark, suggestion, suggestion_content, result, result_content, child;

        @Override
        public String toString() {
            // Prints only the id and the result and suggestion texts.
            return "{task_instmp_sign_id:'" + task_instmp_sign_id + "', result_content:'" + result_content + "', suggestion_content:'" + suggestion_content + "'}";
        }
    }

    static class LinkCell implements Serializable {
        public String cell, childCells, content, tableSignId, ytCode, sealImg, signImg, insertTime, signUserId,
                signUserInfo,signTime,required,sealId,version,taskMimeId,updateTime,insertUserInfo,remark;
        public String faceTicket,checkOptions,authUnitTypes;
        public int x1, x2, child, type, kind, signed, insertUser, updateUser, sheetIndex, projectGroupId;
        public String y1,y2;
        public Object updateUserInfo;
        public List<LinkCell> linkCells;

        @Override
        public String toString() {
            return "{tableSignId:'" + tableSignId + "', content:'" + content + "'}";
        }
    }

}
