package com.prironor.photopicker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存工具类（基于 SharedPreferences 存取数据）
 */

public class SpUtils {

    /**
     * Shared by every caller and opened once, in private mode, from the file "ejianli".
     */
    private static SharedPreferences sp;

    /**
     * Eagerly created; all state lives in the static sp.
     */
    private static  SpUtils instance = new SpUtils();

    private  SpUtils() {

    }

    /**
     * Only the first call's context is used, and later contexts are ignored. The application
     * context keeps the static field from holding an activity. getInstance must run before any
     * other method, since sp stays null until then.
     */
    public  static SpUtils getInstance(Context context) {
        if (sp == null) {
            sp = context.getApplicationContext().getSharedPreferences("ejianli", Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * Only Integer, String and Boolean are stored; any other type, or null, is ignored without
     * error. Each write opens its own editor and commits synchronously on the calling thread.
     */
    public void save(String key, Object v) {
        if(v instanceof Integer){
            sp.edit().putInt(key, (Integer) v).commit();
        }
        else if(v instanceof  String){
            sp.edit().putString(key, (String) v).commit();
        }
        else if(v instanceof  Boolean){
            sp.edit().putBoolean(key, (Boolean) v).commit();
        }
    }

    /**
     * The second argument is returned when the key is absent. Reading a key saved with another
     * type throws ClassCastException.
     */
    public int getInt(String key,int v){
        return sp.getInt(key,v);
    }

    public String getString(String key,String v){
        return sp.getString(key,v);
    }

    public boolean getBoolean(String key,boolean v){
        return sp.getBoolean(key,v);
    }

    // 按默认值的类型读取，默认值为 null 时按 String 读取，不支持的类型返回 null
    public <T> T get(String key,T v) {
        // For example, get(TOKEN, "") yields a String, while get(key, 0L) returns null because
        // Long is not handled.
        if ((v instanceof String) || (v == null)) {
            // A null default gives null when the key is missing.
            return (T) sp.getString(key, (String) v);
        }
        else if (v instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) v));
        }
        else if (v instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) v));
        }
        return null;
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }

    /**
     * Removes every key in "ejianli", not only the ones listed below.
     */
    public void clear(){
        sp.edit().clear().commit();
    }


    /**
     * These strings are the stored keys, so changing one orphans values already saved under it.
     * Constants that are not final can also be reassigned at run time.
     */
    public static String ERR_TYPE = "err_type";			//错误类型
    public static String ERR_MSG = "err_msg";					//错误信息
    public static String ERR_CODE = "err_code";				    //错误代码

    public static  final  String SHOW_VIEW="show_view";

    public static  final  String ARCHIVE_PROJECT_ID="archive_project_id";//档案工程ID
    public static  final  String ARCHIVE_PROJECT_MUST="archive_project_must";//该工程是否为必做
    public static  final  String ARCHIVE_BJ_TEMPLATE_ID="archive_bj_template_id";//档案编辑的模板ID
    public static  final  String ARCHIVE_PROJECT_NAME="archive_project_name";

    public static  final  String EVENT_ID="event_id";
    public static  final  String NEW_CHECK_TYPE ="new_check_type" ;
    public static  final  String PROJECT_NAME="project_name";//项目名称
    public static  final  String PROJECT_SHORT_NAME="project_short_name";//项目简称
    /**
     * Keys are case-sensitive; this one is stored in upper case.
     */
    public static  final  String PROJECT_IS_FINISH="PROJECT_IS_FINISH";

    public static  final  String UNIT_ID="unit_id";
    public static  final  String UNIT_ID_A="unit_id_a";
    public static  final  String UNIT_NAME="unit_name";
    public static  final  String UNIT_TYPE="unit_type";
    public static  final  String USER_ID="user_id";
    public static  final  String TOKEN="token";
    public static  final  String TAGS="tags";
    public static  final  String NAME="name";
    public static  final  String STATUS="status";
    public static  final  String LEADER="leader";
    public static  final  String ALL_VILLAGE="all_village";
    public static  final  String BOOLEAN_RO0MID="boolean_roomid";

    public static final  String T_DISTRICT_ID="t_district_id";

    public static final  String PROJECT_ID="project_id";         //工程ID
    public static final String PROCESS_CHECK_COUNT="gcjc_count";

    public static final String IS_FINISH_SHARE = "is_finish_share";

    public static final  String ISLOGIN="islogin";
    public static final  String ISSTARTMAIN="isstartmain";
    public static final  String USERINFO="userinfo";
    public static  final  String LOGINID="loginid";
    public static  final  String USERLEVEL="userlevel";
    /**
     * "projectid" and the "project_id" of PROJECT_ID are separate entries.
     */
    public static  final  String PROJECTID="projectid";              //单个项目信息
    public static  final  String PROJECT_GROUP_ID="project_group_id";//项目组id
    public static  final  String PROJECT_GROUP_INFO="peojectgroupinfo";//项目组信息
    public static  final  String PROJECT_GROUP_NAME="project_group_name";//项目组name
    public static  final  String PROJECT_GROUP_START_TIME="projectgroupstarttime";//项目组开始时间
    public static final  String LOCALUSERID="localuserid";
    public static final  String ISCHANGEPW="ischangepw";
    public static final  String LOGINPWD="loginpwd";
    public static final  String PRONAME="proname";
    public static final  String AUTOLOGIN="autologin";
    public static final  String TOPNOTEID="topnoteid";
    public static final  String LEVEL="level";
    public static final  String IS_JINTAI="is_jintai";
    public static final  String COMPANYID="companyId";                      //公司ID
    public static final  String DEATAILS_NOTICE_ID="details_notice_id";             //公告ID
    public static final  String IS_PROJECT="is_project";
    public static final  String DANGEROUS_MANAGE = "dangerous_manage";
    /**
     * Not final, unlike its neighbours.
     */
    public static String SIGNATURE="signature";                  //签名
    public static final  String USER_NAME="user_name";                  //用户名
    public static final  String USER_PIC="user_pic";                    //头像
    public static final  String WORK_ORDER_AUTH="work_order_auth";      //工单权限
    public static final  String MAIN_TYPE="main_type";


    public static final  String UNIT_AD="unit_ad";                  //广告语
    public static final  String UNIT_AD_LOGO="unit_ad_logo";                  //logo
    public static final  String PROJECT_IMG="project_img";                  //工程图片
    public static final  String PROJECTCOMPANY_ID="project_company_id";    //工程所属企业ID
    public static final  String SELECTPROJECTCOMPANY_ID="select_project_company_id";    //选择工程所属企业ID


    public static final  String UNIT_PERSONALITY_LOGO="unit_personality_logo";                  //个性化参数logo
    public static final  String UNIT_PERSONALITY_CONTENT="unit_personality_content";                  //个性化参数context

    /**
     * Same key string as PROJECT_NAME, so both constants read and write one entry.
     */
    public static final  String  UNIT_PROJECT_NAME="project_name";    //工程名称
    public static final  String  CONNECTION_UNIT_ID="connection_unit_id";
    public static final  String  CAN_REPORT="can_report";

    public static final  String GUNIT_ID="gunit_id";    //工程管理单位id
    public static final  String GUNIT_NAME="gunit_name";    //工程管理单位名称
    public static final  String PUNIT_ID="punit_id";    //工程实施单位id
    public static final  String PUNIT_NAME="punit_name";    //工程实施单位名称

    public static final  String YDJJ_UNIT_ID="ydjj_unit_id";
    public static final  String YDJJ_UNIT_NAME="ydjj_unit_name";

    public static final String ASSIST_PROJECT_ID = "assist_project_id"; //辅助审批工程id

    public static final String PLAN_PROJECT_ID = "plan_project_id";
    public static final String YT_PROJECT_ID = "yt_project_id";
    public static final String TASK_ASSIGN_PROJECT_CUR_CODE_ID = "task_assign_project_cur_code_id";
    public static final String BIAOZHU_OR_GUAJIE = "biaozhu_or_guajie";     //标注和挂接
    public static final String PROJECT_INVITATION_ID = "project_invitation_id";  //邀请人加入的项目ID

    public static final String GXYS_FLOOR_NAME = "gxys_floor_name";
    public static final String GXYS_LAYER_NAME = "gxys_layer_name";
    public static final String GXYS_ROOM_NAME = "GXYS_ROOM_NAME";

    public static final String MEASUREMENT_AUTHORITY = "measurement_authority"; //测量权限
    /**
     * The stored key is "sytem", not "system".
     */
    public static final String SYSTEM = "sytem";
    public static final String USER_TYPE_ID = "user_type_id"; //用户类型id
    public static final String USER_TYPE_NAME = "user_type_name"; //用户类型名字
    public static final String TUNNEL_MEMBER_TYPE = "tunnel_member_type";
    public static final String PROJECT_OR_GROUP = "project_or_group";
    /**隧道权限**/
    public static final String TUNNEL_AUTH = "tunnel_auth";
    /**隧道分配区段**/
    public static final String TUNNEL_BZID = "tunnel_bzid";
    public static final String TUNNEL_ID = "tunnel_id";
    public static final String TUNNEL_NAME = "tunnel_name";
    public static final String TUNNEL_BZMC = "tunnel_bzmc";

    /**公司奖励 最大最小值区间**/
    public static final String REWORD_BONUS_IMAGE = "reword_wallet_image";
    public static final String REWORD_BONUS_BALANCE = "reword_wallet_balance";
    /**
     * Non-ASCII key strings are stored as they are.
     */
    public static final String REWORD_BONUS_SET_MAX = "公司奖励设置最大区间";
    public static final String REWORD_BONUS_SET_MIN = "公司奖励设置最小区间";
    public static final String REWORD_BONUS_ON = "reword_bonus_on";

    public static final String REWORD_WALLET_ID = "reword_wallet_id";
    public static final String PROJECT_TASK_ID_PAY_RED_SGBY_SEND = "project_task_id_pay_red_sgby_send";
    public static final String SHOW_RED_WCBYRW = "show_red_wcbyrw";

    public static final String LOOK_INVITATION = "lookInvitation";    //邀请验收弹框

}
