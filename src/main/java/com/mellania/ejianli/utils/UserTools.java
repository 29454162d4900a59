package com.mellania.ejianli.utils;

import android.content.Context;

import com.mellania.ejianli.bean.UserInfo;

/**
 * @Title: UserTools
 * @Package com.mellania.ejianli.utils
 */
public class UserTools {
    private Context context = null;
    private static UserInfo userinfo;
    private static UserInfo.MsgEntity.UserEntity user;
    private static UserInfo.MsgEntity.UnitEntity unit;
    private static UserInfo.MsgEntity.AuthorityEntry authorityEntry;

    public UserTools(Context context) {
        this.context = context;
    }

    /**
     * Each getter rereads and reparses the stored "userinfo" JSON, so it reflects the latest saved
     * value. The static fields are overwritten on every call.
     */
    public static UserInfo.MsgEntity.UserEntity getUser(Context context) {
        String jsonStr = SpUtils.getInstance(context).get("userinfo", null);
        userinfo = JsonUtils.ToGson(jsonStr, UserInfo.class);
        user = userinfo.getMsg().getUser();
        return user;
    }

    public static UserInfo.MsgEntity.AuthorityEntry getAuthorityEntry(Context context) {
        String jsonStr = SpUtils.getInstance(context).get("userinfo", null);
        userinfo = JsonUtils.ToGson(jsonStr, UserInfo.class);
        authorityEntry = userinfo.getMsg().getAuthorization();
        return authorityEntry;
    }

    public static UserInfo.MsgEntity.UnitEntity getUnit(Context context) {
        String jsonStr = SpUtils.getInstance(context).get("userinfo", null);
        userinfo = JsonUtils.ToGson(jsonStr,
                UserInfo.class);
        unit = userinfo.getMsg().getUnit();
        return unit;
    }
}
