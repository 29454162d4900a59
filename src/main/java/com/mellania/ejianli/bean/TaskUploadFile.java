package com.mellania.ejianli.bean;

import android.text.TextUtils;

import com.mellania.ejianli.bean.entity.SignInfoEntity;
import com.mellania.ejianli.bean.entity.UserEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @fileName:TaskUploadFile.java
 */

public class TaskUploadFile implements Serializable {
    /**
     * Nested objects and the signs list start non-null.
     */
    public MyTaskUploadResult.InspectionStartUserInfoBean inspection_start_user_info = new MyTaskUploadResult.InspectionStartUserInfoBean();
    public String thumbnail, name, sign_sgf, sign_jlf, insert_user_name, insert_user_post, insert_user_unit, insert_time, template_type_id, template_type_name, mime, branch_subitem_id;
    /**
     * typeList starts at 1; the other ints start at 0.
     */
    public int id, unit_type, type, upload_type, typeList = 1, task_mime_id;
    public boolean isSelect = false;  // 是否被选择上传
    public String branch_subitem_name = "";
    public String ca_state = "0";
    public boolean isFromCopy = false;  // 是否是复制其它人的
    public boolean isGuidang = false; // 是否存档应用过来的
    public SignInfoEntity signInfo = new SignInfoEntity(); // 制表人信息
    public List<UserEntity> signs = new ArrayList<>();//审核人信息
    public MyTaskUploadResult.UploadUserBean upload_user = new MyTaskUploadResult.UploadUserBean();

    @Override
    public String toString() {
        return "TaskUploadFile [task_mime_id=" + task_mime_id + ", mime=" + mime + ", type=" + type + ", isSelect="
                + isSelect + "]";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Equal when the mime strings match, two nulls included; id and every other field are ignored.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof TaskUploadFile)) {
            return false;
        }
        TaskUploadFile other = (TaskUploadFile) obj;
        return TextUtils.equals(mime, other.mime);
    }

    /**
     * Rebuilds insert_user_post from upload_user on each call, overwriting any stored value;
     * returns "" when upload_user or user_type_name is null or empty.
     */
    public String getInsert_user_post() {
        if (upload_user != null && !TextUtils.isEmpty(upload_user.user_type_name)) {
            insert_user_post = upload_user.user_type_name;
        } else {
            insert_user_post = "";
        }

        return insert_user_post;
    }

    /**
     * Same rule, taken from unit_name.
     */
    public String getInsert_user_unit() {
        if (upload_user != null && !TextUtils.isEmpty(upload_user.unit_name)) {
            insert_user_unit = upload_user.unit_name;
        } else {
            insert_user_unit = "";
        }
        return insert_user_unit;
    }

    /**
     * Same rule, taken from user_name.
     */
    public String getInsert_user_name() {
        if (upload_user != null && !TextUtils.isEmpty(upload_user.user_name)) {
            insert_user_name = upload_user.user_name;
        } else {
            insert_user_name = "";
        }
        return insert_user_name;
    }
}
