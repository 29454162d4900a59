package com.mellania.ejianli.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton wrapper over the private preferences file "ejianli". Every key constant below names an
 * entry in that one file, so changing a key string leaves values already stored under the old
 * string unreachable.
 */
public class SpUtils {

    private static SpUtils instance = new SpUtils();
    private static SharedPreferences sp;

    private SpUtils() {

    }

    /**
     * Opens the file only on the first call; later calls ignore their context. The application
     * context is used so the static field never holds an Activity. All instance methods read that
     * static field, so this must have run at least once before any of them is called.
     */
    public static SpUtils getInstance(Context context) {
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences("ejianli",
                    Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * 往sp里面存入
     */
    public void save(String key, Object value) {
        // Choosing a project group first blanks the selected project id and name, the jgys project
        // id and name, and the two counters, so no project from the previous group stays selected.
        // The nested saves use other keys, so this branch does not recurse. Each reset is
        // committed as its own write before the new group id is stored.
        if (key.equals("project_group_id")) {
            save(PROJECT_ID, "");
            save(PROJECT_NAME, "");

            save(PROJECT_ID_JGYS, "");
            save(PROJECT_NAME_JGYS, "");

            save(PROJECT_NUM_LINK_BJ, 0);
            save(PROJECT_NUM_CONFIRMED_TASK, 0);
        }
        // Only Integer, String and Boolean are stored; any other type, and null, is dropped
        // without a write. Each put commits synchronously on the calling thread.
        if (value instanceof Integer) {
            sp.edit().putInt(key, (Integer) value).commit();

        } else if (value instanceof String) {
            sp.edit().putString(key, (String) value).commit();

        } else if (value instanceof Boolean) {
            sp.edit().putBoolean(key, (Boolean) value).commit();

        }
    }

    /**
     * 取int
     */
    public int getInt(String key, int defaultValue) {
        // The default is returned only when the key is absent. A value of another type stored
        // under the same key makes SharedPreferences throw ClassCastException; the same holds for
        // getString and getBoolean.
        return sp.getInt(key, defaultValue);
    }

    /**
     * 取String
     */
    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * 取Boolean
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 取任意值
     */
    public <T> T get(String key, T defaultValue) {
        // The runtime type of the default picks the getter, and a null default reads a String. A
        // default of any other type, such as Long, returns null without reading.
        if (defaultValue instanceof String || defaultValue == null) {
            return (T) sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) (Integer) sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return (T) (Boolean) sp.getBoolean(key, (Boolean) defaultValue);
        }
        return null;
    }

    /**
     * 删除某个key的值
     */
    public void remove(String key) {
        sp.edit().remove(key).commit();
    }


    /**
     * 清除全部
     */
    public void clear() {
        // Removes every entry in the file, login and project state included. It does not go
        // through save, so no group reset runs.
        sp.edit().clear().commit();
    }

    /**
     * SP中的名字:值对
     */

    //	userinfo
    public static final String USERINFO = "userinfo";
    /**
     * The stored key is spelled "sytem"; keep that spelling to reach values already saved.
     */
    public static final String SYSTEM = "sytem";

    //账号
    public static final String NAME = "name";
    /**
     * Unlike most keys this one is not final, so any assignment changes the key that every later
     * save and read uses.
     */
    public static String SIGNATURE = "signature";
    public static final String TAGS = "tags";
    public static final String STATUS = "status";

    public static final String CAN_REPORT = "can_report";//举报能不能用
    public static final String IDENTITY_CODE = "identity_code";//身份
    public static final String IDENTITY_TOKEN = "identity_token";//身份标识

    public static final String MAIN_TYPE = "main_type";//专责传0，监督传1
    public static final String WORK_ORDER_AUTH = "work_order_auth";//是否有工单处理权限

    public static final String INIT_X5_WEB_STATE = "init_x5_web_state";

    public static final String PROVINCE_ID = "province_id";//区域id
    public static final String T_DISTRICT_ID = "t_district_id";//区域id

    public static final String TEMPLATE_PROVINCE_ID = "template_province_id";//模版省份id
    public static final String ROOM_ID = "room_id";//房间id
    public static final String BJ_UNIT_STATUS = "bj_unit_status";//本平台登录的单位可用状态  1：可用不可用再跳转
    public static final String CQ_UNIT_STATUS = "cq_unit_status";//重庆平台登录的单位可用状态 1：可用不可用再跳转
    public static final String BIM_OPEN = "bim_open";//bim模块开关  1：可用不可用再跳转
    public static final String RETIRE_DATA = "retire_date";//退休日期

    public static final String CAN_NEW_DIY_MODEL_BJ = "can_new_diy_model_bj";//标记是否可销售发构件自定义模型功能
    //重要人员监控管理人、单位

    public static final String MONITOR_MANAGER_NAME = "monitor_manager_name";
    public static final String MONITOR_MANAGER_PIC = "monitor_manager_pic";
    public static final String MONITOR_MANAGER_UNIT_NAME = "monitor_manager_unit_name";
    public static final String MONITOR_MANAGER_POSITION_NAME = "monitor_manager_position_name";
    public static final String MONITOR_MANAGER_ID = "monitor_manager_id";
    public static final String IS_REFRESH_UI = "is_refresh_ui";//是否该刷新页面

    public static final String ORGANIZATION_CODE = "organization_code";//组织机构编号
    public static final String CONNECTION_UNIT_ID = "connection_unit_id";//关联单位id
    public static final String ISSTARTMAIN = "isstartmain";
    public static final String COMPANYID = "companyId";
    /**
     * Same string as PROJECT_ID, so both constants read and write one entry, which the group reset
     * in save also blanks.
     */
    public static final String PROJECTID = "project_id";//选择的项目的id
    public static final String IS_CONSUMER = "is_consumer";//是否是消费者
    public final static String LOGINID = "loginid"; //历史帐号
    public final static String LOGINPWD = "loginpwd"; //历史帐号密码
    public final static String AUTOLOGIN = "autologin";  //自动登录

    public static final String IS_JINTAI = "is_jintai";

    //登录的用户信息
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_PIC = "user_pic";
    public static final String USERLEVEL = "userlevel";
    public static final String PROJECT_NAME = "project_name";
    public static final String UNIT_NAME = "unit_name";
    /**
     * Same string as PROJECT_NAME; both address one entry, which save blanks on a group change.
     */
    public static final String UNIT_PROJECT_NAME = "project_name";
    /**
     * The key is "default_project_id", not "project_group_id", so saving it does not trigger the
     * project reset in save.
     */
    public static final String DEFAULT_PROJECT_GROUP_ID = "default_project_id";
    public final static String ISLOGIN = "islogin";
    public static final String PROJECT_ID = "project_id";
    public static final String UNIT_ID = "unit_id";
    public static final String UNIT_ID_A = "unit_id_a";
    public static final String PROJECTCOMPANY_ID = "project_company_id";
    public final static String LOCALUSERID = "localuserid";
    public final static String PRONAME = "proname";
    public final static String PROJECT_OR_GROUP = "project_or_group";//选中了组或者项目  0:项目组  1：项目

    public static final String CONTRACT_TYPE = "contract_type"; //判断合同类型
    //消息通知
    public final static String TOPNOTEID = "topnoteid";
    public static final String EVENT_ID = "event_id";//该变事项 id
    /**
     * Keys are case-sensitive, and this one is stored in upper case.
     */
    public static final String PROJECT_IS_FINISH = "PROJECT_IS_FINISH";
    public final static String LEVEL = "level";
    public static final String NEED_SIGN = "need_sign";//获取话单是否需要签字

    public static final String IS_OTHER_SIGN = "is_other_sign";//是否代签
    public static final String LEADER = "leader";//项目经理角色 0 是项目经理，1是监理总、2是业主代表
    public static final String IS_PG_UNIT_RESPONSIBLE_PERSON = "is_pg_unit_responsible_person";//1监理总；2业主代表

    public static final String DEATAILS_NOTICE_ID = "details_notice_id";
    public static final String SELECTPROJECTCOMPANY_ID = "select_project_company_id";//选中项目的id（项目可能来自多个项目组）
    //巡视指定接收人参数设置
    public static final String TUNNEL_BZMC = "tunnel_bzmc";
    public static final String TUNNEL_BZID = "tunnel_bzid";
    public static final String PROJECT_SHORT_NAME = "project_short_name";

    public static final String GUNIT_ID = "gunit_id"; //监理单位id
    public static final String GUNIT_NAME = "gunit_name";//监理单位名称
    //判断监理是否在监理方工地
    public static final String LOOK_INVITATION = "lookInvitation";

    public static final String PUNIT_ID = "punit_id"; //施工单位id
    public static final String PUNIT_NAME = "punit_name";//施工单位名称
    public static final String SHOW_VIEW = "show_view";//判断是否显示从工地进入市场

    public static final String GXYS_LAYER_NAME = "gxys_layer_name";//关系图查看选中的楼层名称

    public static final String PROJECT_ROOM_ID = "project_room_id";
    public static final String PROJECT_ROOM_CODE = "project_room_code";
    public static final String PROJECT_INVITATION_ID = "project_invitation_id";//判断是否已添加监理工作

    public static final String USER_TYPE_ID = "user_type_id";//人员身份类型
    public static final String USER_TYPE_NAME = "user_type_name";//人员身份名称

    public static final String SIGNATURE_BASE64_URL_BJ = "signature_base64_bj";//标段localpath地址
    public static final String SIGNATURE_BASE64_URL_CQ = "signature_base64_cq";//重庆localpath地址
    public static final String SIGNATURE_FACE_TICKET = "face_ticket";//标段getticket
    public static final String SIGNATURE_FACE_TICKET_CQJW = "face_ticket_cqjw";//重庆getticket

    public static final String UNIT_TYPE = "unit_type";//使用后台的类型
    public static final String ASSIST_PROJECT_ID = "assist_project_id";//专项施工方案审核人接入的项目id
    public static final String PLAN_PROJECT_ID = "plan_project_id";//安全方案接入的项目id
    public static final String ARCHIVE_PROJECT_ID = "archive_project_id";//工程资料挂接的项目id
    public static final String ARCHIVE_PROJECT_MUST = "archive_project_must";//工程资料某项目器是否必修
    public static final String ARCHIVE_PROJECT_NAME = "archive_project_name";//工程资料某项目器

    public static final String ARCHIVE_BJ_TEMPLATE_ID = "archive_bj_template_id";

    public static final String CA_AOS_APP_ID = "cqAosAppId";//重庆AppID，从数据库获取
    public static final String CA_YOU_TU_APP_ID = "caYoutuAppId";//重庆有图签名AppId，从数据库获取
    public static final String CQ_YOUTU_SERVICE_URL = "cqYoutuServiceUrl";//重庆有图接口地址，从数据库获取，非本地写死
    public static final String CQ_AOS_BASE_URL = "cqAosBaseUrl";
    public static final String CQJW_AOS_SERVICE_URL = "cqAosServiceUrl";//重庆集网接口地址，从数据库获取，非本地写死
    public static final String BJ_AOS_BASE_URL = "bjAosBaseUrl";

    public static final String YT_PROJECT_ID = "yt_project_id";
    public static final String PROJECT_NAME_JGYS = "project_name_jgys";
    public static final String PROJECT_ID_JGYS = "project_id_jgys";
    public static final String CQJW_PRODUCT_NAME = "cqjwProductName";

    public static final String PROJECT_IP_CHONGQING = "project_url_ip_chongqing";

    /**
     * Both counters are reset to the int 0 when the project group changes, so read them with
     * getInt.
     */
    public static final String PROJECT_NUM_LINK_BJ = "project_num_link_bj";
    public static final String PROJECT_NUM_CONFIRMED_TASK = "project_num_confirmed_task";


    //是否是项目组、项目，项目状态  1:正常，2：挂起，3：结束，4：意外终止
    public static final String PROJECT_GROUP_NAME = "project_group_name";
    /**
     * save compares keys against this exact string; storing under it clears the selected project
     * first.
     */
    public static final String PROJECT_GROUP_ID = "project_group_id";
    public static final String PROJECT_GROUP_INFO = "peojectgroupinfo";
    public static final String PROJECT_GROUP_START_TIME = "projectgroupstarttime";
    public static final String PROJECT_GROUP_READY = "project_group_ready";//项目组是否准备

    //重大危险源分级管控
    public static final String DANGEROUS_MANAGE = "dangerous_manage";
    //所在楼层房间
    public static final String GXYS_FLOOR_NAME = "gxys_floor_name";
    public static final String GXYS_ROOM_NAME = "GXYS_ROOM_NAME";
    public static final String TOKEN_UPDATE_TIME = "token_update_time";
    public static final String TOKEN = "token";
    public static final String SHIGONGFANG_MATERIAL_KUGUANYUAN = "shigongfang_material_kuguanyuan";//施工方库管员材料操作浅析
    public static final String USER_HAS_BJ_PROJECT = "user_has_bj_project";
    public static final String USER_HAS_CQ_PROJECT = "user_has_cq_project";  // 是否包含重庆工具生成公章
    public static final String CA_SEAL_TYPE = "ca_seal_type";  // 已存在的印章类型
    /**
     * These three keys are not final; assigning any of them redirects all later reads and writes.
     */
    public static String ERR_MSG = "err_msg";
    public static String ERR_TYPE = "err_type";
    public static String ERR_CODE = "err_code";
    public static final String USE_YT_DOCS = "use_yt_docs";  //是否调用有图生成pdf
    public static final String IS_PROJECT = "is_project";  //是否是项目级app账号

    public static final String AGREE_PRIVACY_PROTOCOL = "agree_privacy_protocol";  //是否阅读过隐私


    public static final String PROJECT_IMG = "project_img";//在个人中心显示项目logo
    public static final String PROJECT_QQ_ID = "project_qq_id";
    public static final String PROJECT_WX_ID = "project_wx_id";
    public static final String USABLE_STATUS = "usable_status";//标段可用状态  1：可用 0：不可用
    public static final String IS_FINISH_SHARE = "is_finish_share";//是否打开了第三方软件，就是否需要刷新界面

    public static final String SHOW_RED_WCBYRW = "show_red_wcbyrw"; //是否显示完成报验小红点
    public static final String AGE_WARNING = "age_warning";
    public static final String CLOSE_AGE_POPUP = "close_age_popup";
    public static final String TENGXUN_GROUP_ID = "tengxun_group_id";

    public static final String LOGIN_CHAT_ID = "login_chat_id"; //登录的腾讯聊天ID

    //    工地进入市场后上级项目组信息变量
    public static final String PROJECT_UNIT_AD = "project_unit_ad";  //广告
    public static final String PROJECT_PERSONALITY_UI = "project_personality_ui";  //UI
    public static final String PROJECT_PERSONALITY_CONTENT = "project_personality_content";
    public static final String PROJECT_PERSONALITY_AD_LOGO =  "project_personality_ad_logo";  //logo
    public static final String PROJECT_PERSONALITY_BACKGROUND =  "project_personality_background";
    public static final String PROJECT_PERSONALITY_LOGO =  "project_personality_logo";  //logo

    public static final String YDJJ_UNIT_ID =  "ydjj_unit_id";  //掌上交建单位id-施工方
    public static final String YDJJ_UNIT_NAME =  "ydjj_unit_name";

    /*******************专项资金***********************/

    public static final String REWORD_BONUS_ON = "reword_bonus_on";//奖罚开关
    public static final String REWORD_BONUS_BALANCE = "reword_wallet_balance";//项目组钱包余额
    public static final String REWORD_WALLET_ID = "reword_wallet_id";//项目组钱包ID
    public static final String REWORD_BONUS_IMAGE = "reword_wallet_image";//项目组钱包图片路径
    public static final String BIAOZHU_OR_GUAJIE = "biaozhu_or_guajie";//标段或挂接
    public static final String TUNNEL_NAME = "tunnel_name";//标段名称
    public static final String TUNNEL_ID = "tunnel_id";//标段ID
    public static final String ALL_VILLAGE = "all_village";//是否是全省专项资金
    public static final String TUNNEL_MEMBER_TYPE = "tunnel_member_type";//标段一级许可单位类型  1是施工     2是勘察   3是监理
    public static final String TUNNEL_AUTH = "tunnel_auth";  //标段最新权限
    public static final String PROJECT_TASK_ID_PAY_RED_SGBY_SEND = "project_task_id_pay_red_sgby_send";//专项资金施工自验派单派工发起任务taskId
    public static final String ISCHANGEPW = "ischangepw";
    public static final String REMBER_LOGIN_ACCOUNT_NUMBER = "login_account"; //记住账号
    public static final String REMBER_LOGIN_PWD = "login_pwd"; //记住密码
    public static final String REMBER_PASSWORD = "rember_password"; //是否记住密码

    public static final String BOOLEAN_RO0MID = "boolean_roomid";//判断是否选中了巡视的楼层

    public static final String TASK_ASSIGN_PROJECT_CUR_CODE_ID = "task_assign_project_cur_code_id";  //工单创建历史数据

    public static final String FACE_IDENTIFY = "face_identify";         //人证合一开关
    public static final String SIGN_VALUE_LINKDATAS = "sign_value_linkDatas";
    public static final String SIGN_VALUE_TICKET = "sign_value_ticket";

    /**
     * The key strings are the Chinese phrases themselves; use these constants so lookups match
     * exactly.
     */
    public static final String REWORD_BONUS_SET_MIN  = "公司奖励设置最小区间";
    public static final String REWORD_BONUS_SET_MAX  = "公司奖励设置最大区间";

    // 项目组开启三种状态 ：需要人脸识别、只需要签字、不需要签字
    public static final String NEW_CHECK_TYPE = "new_check_type";
    // 标段开启三种状态 ：需要人脸识别、只需要签字、不需要签字
    public static final String SIGN_CHECK_TYPE = "sign_check_type";

    //数字质量检测
    public  static  final  String PROCESS_CHECK_COUNT="gcjc_count";

    public static final String UNIT_RIGHT_UP_SHOW = "unit_right_up_show";



    public static final String COLLECTION_FACE_STATUS = "collection_face_status";
    public static final String COLLECTION_SIGNATURE_STATUS = "collection_signature_status";

    //平台素材
    public static final String UNIT_AD = "unit_ad";
    public static final String UNIT_AD_LOGO = "unit_ad_logo";
    public static final String UNIT_PERSONALITY_LOGO = "unit_personality_logo";
    public static final String UNIT_PERSONALITY_CONTENT = "unit_personality_content";

    //巡视、测量权限
    public final static String MEASUREMENT_AUTHORITY = "measurement_authority";

    public static final String AUTHORITY_IS_FJ = "authority_is_fangjian";//是否是方检



}
