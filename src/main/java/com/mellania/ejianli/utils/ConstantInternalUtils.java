package com.mellania.ejianli.utils;

/**
 * 平台内部接口（服务器时间、用户协议、功能介绍、意见反馈）的地址。
 * 与 ConstantUtils 在同一服务端上，切换服务器时由 Util.decompileClassFieldVale 一并替换。
 * 这些接口的请求由 Util.requestParamsAdd / Util.getInternalHeader 签名。
 */
public class ConstantInternalUtils {

    private static String base_internal_url = ConstantUtils.base_url_host + "/internal";

    /**
     * 服务器时间
     */
    public static String time = base_internal_url + "/time";
    /**
     * 用户协议、隐私政策
     */
    public static String getAgreement = base_internal_url + "/getAgreement";
    public static String userReadAgreement = base_internal_url + "/userReadAgreement";
    /**
     * 功能介绍
     */
    public static String getIntroduce = base_internal_url + "/getIntroduce";
    /**
     * 意见反馈
     */
    public static String addFeedback = base_internal_url + "/addFeedback";
    public static String getAppFeedback = base_internal_url + "/getAppFeedback";
    public static String getAppFeedbacks = base_internal_url + "/getAppFeedbacks";
    public static String feedbackReplys = base_internal_url + "/feedbackReplys";
    public static String feedbackClose = base_internal_url + "/feedbackClose";
}
