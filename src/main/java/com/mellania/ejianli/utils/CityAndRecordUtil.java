package com.mellania.ejianli.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 按项目所在城市(省)和备案情况决定通知单的签章方式和状态文字。
 * 重庆(省 "27")、北京(省 "1")已备案的项目走对接市建委平台的新流程。
 */
public enum CityAndRecordUtil {
    INSTANCE;

    /**
     * 签章下载完成的回调，path 为本地图片路径
     */
    public interface BackPath {
        void backString(String path);
    }

    /**
     * 通知单需要的签章：0 不需要(以前的流程)；1 加签章影像(重庆已备案的项目)；2 加电子交底(北京已备案的项目)
     */
    public int getType(Context context) {
        SpUtils spUtils = SpUtils.getInstance(context);
        if (!spUtils.getBoolean("project_group_ready", false)) {
            return 0;
        }
        String province = spUtils.getString("province_id", "");
        if ("27".equals(province) && "1".equals(spUtils.getString("cq_unit_status", ""))) {
            return 1;
        }
        if ("1".equals(province) && "1".equals(spUtils.getString("bj_unit_status", ""))) {
            return 2;
        }
        return 0;
    }

    /**
     * 通知单页面的显示方式，取值同 getType：0 以前的界面，1 显示签章栏，2 不显示签章栏
     */
    public int getShowType(Context context) {
        return getType(context);
    }

    /**
     * 被通知单位看到已发送的通知时右上角的操作：需要确认接收时为 "签收"，否则为 "回复"
     */
    public String BackStringState(Context context, int needConfirmReceive) {
        return needConfirmReceive == 1 ? "签收" : "回复";
    }

    /**
     * 被通知单位看到的已发送(状态 1)/已签收(状态 9)通知的状态文字。
     * 状态 1 的监理通知(类型 2、3)在新流程(getType 不为 0)下需要先签收，显示 "待签收"，其余显示 "待回复"。
     */
    public String BackListItemStringState(Context context, String status, int noticeType) {
        if ("9".equals(status)) {
            return "已签收";
        }
        if ((noticeType == 2 || noticeType == 3) && getType(context) != 0) {
            return "待签收";
        }
        return "待回复";
    }

    /**
     * 状态文字对应的标签背景色：待处理的为红色，已完成的为绿色，已发送为蓝色，驳回、拒绝为灰色；
     * 其他文字返回 ""，调用处保持原来的背景
     */
    public String BackListItemStringStateColor(String state) {
        if (TextUtils.isEmpty(state)) {
            return "";
        }
        switch (state) {
            case "未处理":
            case "待签收":
            case "待回复":
            case "待复检":
            case "待确认":
            case "待上传":
            case "未发送":
                return "#c00c0d";
            case "已签收":
            case "已接收":
            case "已回复":
            case "已复检":
            case "已销项":
            case "销项":
                return "#16c96e";
            case "已发送":
                return "#3887D4";
            case "已驳回":
            case "已拒绝":
                return "#999999";
            default:
                return "";
        }
    }

    /**
     * 下载签章图片 sealMime(地址)到本地，完成后在主线程回调本地路径；下载失败时只记日志，不回调。
     * signType 为签章类型(3 项目章，4 执业印章)，不同类型存为不同的文件。
     */
    public void getPath(String sealMime, int signType, final BackPath backPath) {
        File dir = new File(UtilVar.TEMPLATE_SIGNATURE_CHONGQING);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final String path = UtilVar.TEMPLATE_SIGNATURE_CHONGQING + "/seal_" + signType + "_" + System.currentTimeMillis() + ".png";
        new HttpUtils().download(sealMime, path, false, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (backPath != null) {
                    backPath.backString(path);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("CityAndRecordUtil", "签章下载失败 " + msg);
            }
        });
    }
}
