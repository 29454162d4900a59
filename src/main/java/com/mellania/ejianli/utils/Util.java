/*
 * Collects static helpers used across the app. They read the logged-in user's unit type, level and
 * project from SpUtils preferences, sign and encrypt request data, parse numbers and format text,
 * and classify, open, copy and delete files. They also build confirm, input and list dialogs in
 * code, launch feature screens, and send requests through xUtils HttpUtils. Most role checks and
 * network calls depend on preference keys such as unit_type, user_id, project_group_id and token
 * having been saved earlier. The private sendJson and send pair is the shared request path: it
 * adds the token header, serializes the parameters, and on success unwraps an errcode and msg
 * envelope before calling back.
 */
package com.mellania.ejianli.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.base.callback.CallBackOneValue;
import com.mellania.ejianli.base.callback.CallBackTwoValue;
import com.mellania.ejianli.base.project.DownDocument;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.DangerousListBean;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.DesignModeLinkBean;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.bean.entity.SingleCoutParamsBean;
import com.mellania.ejianli.listener.CallBackString;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.releaseManagement.CallBackVideoList;
import com.mellania.ejianli.releaseManagement.ProjectConstructionActivity;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.BaseShowFileListActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.BaseSignatureManageActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.ui.ZonghezhanshiActivity;
import com.mellania.ejianli.ui.contract.ContractsActivity;
import com.mellania.ejianli.ui.contract.entity.HTremindSetEntity;
import com.mellania.ejianli.ui.fhys.FhysMainActivity;
import com.mellania.ejianli.ui.gxys.GxysMainActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.RemindEntity;
import com.mellania.ejianli.ui.jlhl.task.view.AddBimDrawRecycleView;
import com.mellania.ejianli.ui.jlhl.task.view.OKCallBack;
import com.mellania.ejianli.ui.materialmanage.MaterialShigongfangManageActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.ui.processcheck.NewProcessCheckActivity;
import com.mellania.util.DesUtils;
import com.mellania.util.LubanConpressCallback;
import com.mellania.R;
import com.prironor.photopicker.PhotoPickerActivity;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 全局工具类：页面跳转、当前单位角色判断、对话框、类型转换、文件处理。
 */
public class Util {

    /**
     * 单位类型（登录后存入 SpUtils 的 "unit_type"）
     */
    private static final String UNIT_JITUAN = "1";//建设单位-集团
    /**
     * The codes are compared as exact strings, so a stored value such as "02" or " 2" matches none
     * of these constants.
     */
    private static final String UNIT_ZONGBAO = "2";//总包
    private static final String UNIT_FENBAO = "3";//分包
    private static final String UNIT_JIANLI = "4";//监理
    private static final String UNIT_ZHIJIANZHAN = "5";//质监站
    private static final String UNIT_SHEJIYUAN = "6";//设计院
    private static final String UNIT_CITY = "7";//建设单位-城市公司
    private static final String UNIT_PROJECT = "8";//建设单位-项目公司
    private static final String UNIT_KANCAYUAN = "9";//勘察单位
    private static final String UNIT_WUYE = "15";//物业
    private static final String UNIT_ZAOJIA = "16";//造价（成本方）
    private static final String UNIT_JIANSHE = "17";//建设主管部门
    private static final String UNIT_GONGYINGSHANG = "18";//供应商
    private static final String UNIT_SHENJI = "19";//审计
    private static final String UNIT_CUSTOMER = "20";//客户（消费者）

    /**
     * Alphabet used by getRandomCode: 10 digits, 26 lowercase and 26 uppercase letters, 62 symbols
     * in all.
     */
    private static final String CHARS = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Read fresh from preferences on every call, so a unit switch saved elsewhere takes effect
     * immediately; when nothing is stored, every isCurrentUnitIs check below returns false.
     */
    private static String getUnitType(Context context) {
        return SpUtils.getInstance(context).getString("unit_type", "");
    }

    // ======================= 当前单位、用户 =======================

    public static boolean isCurrentUnitIsJiafang(Context context) {
        // The owner side covers three codes: group, city company and project company. A user of
        // any of them counts as Jiafang.
        String unitType = getUnitType(context);
        return UNIT_JITUAN.equals(unitType) || UNIT_CITY.equals(unitType) || UNIT_PROJECT.equals(unitType);
    }

    public static boolean isCurrentUnitIsJiTuan(Context context) {
        return UNIT_JITUAN.equals(getUnitType(context));
    }

    public static boolean isCurrentUnitIsCity(Context context) {
        return UNIT_CITY.equals(getUnitType(context));
    }

    public static boolean isCurrentUnitIsProject(Context context) {
        return UNIT_PROJECT.equals(getUnitType(context));
    }

    public static boolean isCurrentUnitIsShigongfang(Context context) {
        // The construction side covers both the general contractor and the sub-contractor codes.
        String unitType = getUnitType(context);
        return UNIT_ZONGBAO.equals(unitType) || UNIT_FENBAO.equals(unitType);
    }

    public static boolean isCurrentUnitIsZongBao(Context context) {
        return UNIT_ZONGBAO.equals(getUnitType(context));
    }

    public static boolean isCurrentUnitIsFenBao(Context context) {
        return UNIT_FENBAO.equals(getUnitType(context));
    }

    public static boolean isCurrentUnitIsJianli(Context context) {
        return UNIT_JIANLI.equals(getUnitType(context));
    }

    public static boolean isCurrentUnitIsZhiJianZhan(Context context) {
        return UNIT_ZHIJIANZHAN.equals(getUnitType(context));
    }

    public static boolean isCurrentUnitIsJianShe(Context context) {
        return UNIT_JIANSHE.equals(getUnitType(context));
    }

    /**
     * 政府单位：质监站、建设主管部门
     */
    public static boolean isCurrentUnitIsZhengFu(Context context) {
        // Combines the two single-code checks, so the preference is read twice.
        return isCurrentUnitIsZhiJianZhan(context) || isCurrentUnitIsJianShe(context);
    }

    public static boolean isCurrentUnitIsSheJiYuan(Context context) {
        return UNIT_SHEJIYUAN.equals(getUnitType(context));
    }

    public static boolean isCurrentUnitIsKanCaYuan(Context context) {
        return UNIT_KANCAYUAN.equals(getUnitType(context));
    }

    public static boolean isCurrentUnitIsWuYe(Context context) {
        return UNIT_WUYE.equals(getUnitType(context));
    }

    public static boolean isCurrentUnitIsZaoJia(Context context) {
        return UNIT_ZAOJIA.equals(getUnitType(context));
    }

    public static boolean isCurrentUnitIsGongYingShang(Context context) {
        return UNIT_GONGYINGSHANG.equals(getUnitType(context));
    }

    public static boolean isCurrentUnitIsShenJi(Context context) {
        return UNIT_SHENJI.equals(getUnitType(context));
    }

    public static boolean isCurrentUnitIsCustomer(Context context) {
        return UNIT_CUSTOMER.equals(getUnitType(context));
    }

    /**
     * 当前用户是单位账号（级别 10）
     */
    public static boolean isCurrentUserIsUnit(Context context) {
        // Compares the stored level as a string, so only exactly "10" matches.
        return "10".equals(getLocalUserLevel(context));
    }

    /**
     * 传入的单位是否是当前用户所在单位
     */
    public static boolean isCurrentUnit(Context context, String unitId) {
        // The null check on the argument avoids calling equals on null; the stored unit_id is
        // compared as an exact string.
        return unitId != null && unitId.equals(getLocalUnitId(context));
    }

    /**
     * 传入的用户是否是当前登录用户
     */
    public static boolean isCurrentUser(Context context, String userId) {
        return userId != null && userId.equals(getLocalUserId(context));
    }

    public static String getLocalUserId(Context context) {
        return SpUtils.getInstance(context).getString("user_id", "");
    }

    public static String getLocalUserLevel(Context context) {
        return SpUtils.getInstance(context).getString("level", "");
    }

    public static String getLocalUnitId(Context context) {
        return SpUtils.getInstance(context).getString("unit_id", "");
    }

    public static String getCurProjectGroupId(Context context) {
        return SpUtils.getInstance(context).getString("project_group_id", "");
    }

    /**
     * 当前选中的项目组（登录/切换项目时保存的 "peojectgroupinfo"）
     */
    public static CurrentProject getCurrentProject(Context context) {
        // The stored JSON is parsed with JsonUtils.ToGson only when present. A missing or
        // unparsable value gives a fresh object, and a missing group id is filled from the
        // separate project_group_id key. The method never returns null, but name can be null and
        // admin 0.
        String info = SpUtils.getInstance(context).getString(SpUtils.PROJECT_GROUP_INFO, "");
        CurrentProject project = null;
        if (!TextUtils.isEmpty(info)) {
            project = JsonUtils.ToGson(info, CurrentProject.class);
        }
        if (project == null) {
            project = new CurrentProject();
        }
        if (TextUtils.isEmpty(project.project_group_id)) {
            project.project_group_id = getCurProjectGroupId(context);
        }
        return project;
    }

    /**
     * Holder for the saved project group; getCurrentProject fills project_group_id whenever either
     * of its two preference sources has one.
     */
    public static class CurrentProject {
        public String project_group_id;
        public String name;
        public int admin;
    }

    /**
     * AI 智能建造版本
     */
    public static boolean isAiManage(Context context) {
        // Decided only by the running package name, so the same code behaves differently in each
        // package it is installed under.
        return "com.mellania.txy".equals(context.getPackageName());
    }

    /**
     * EPC 版本
     */
    public static boolean isEpc(Context context) {
        String packageName = context.getPackageName();
        // Two package names count as EPC; any other package returns false.
        return "com.dhytepc".equals(packageName) || "com.dhytepc.ceshi".equals(packageName);
    }

    /**
     * 当前项目在重庆（省份 id 27）
     */
    public static boolean isChongQing(Context context) {
        // Compares the stored province_id as a string; a missing value returns false.
        return "27".equals(SpUtils.getInstance(context).getString("province_id", ""));
    }

    public static boolean haveChongQingProject(Context context) {
        return SpUtils.getInstance(context).getBoolean(SpUtils.USER_HAS_CQ_PROJECT, false);
    }

    public static boolean haveBeiJingProject(Context context) {
        return SpUtils.getInstance(context).getBoolean(SpUtils.USER_HAS_BJ_PROJECT, false);
    }

    /**
     * 当前模块是否需要签字（needSign 接口返回后保存），未获取时按需要签字处理
     */
    public static boolean getNeedSign(Context context) {
        // Only an explicit "0" turns signing off. The default "1", and any other stored value,
        // count as needing a signature.
        return !"0".equals(SpUtils.getInstance(context).getString(SpUtils.NEED_SIGN, "1"));
    }

    /**
     * 建模权限：建设、监理、总包的管理人员
     */
    public static boolean isHasCreateModelAuth(Context context) {
        // Levels "1", "2" and "10" count as managers. The unit must also be on the owner side, the
        // supervisor or the general contractor, so a sub-contractor manager gets false.
        String level = getLocalUserLevel(context);
        boolean manager = "1".equals(level) || "2".equals(level) || "10".equals(level);
        return manager && (isCurrentUnitIsJiafang(context) || isCurrentUnitIsJianli(context) || isCurrentUnitIsZongBao(context));
    }

    /**
     * EPC 下施工报验显示质量/安全类别选项卡
     */
    public static boolean getEpcShowSpiner(Context context, String codeName) {
        // Both conditions must hold: an EPC package and a node name that passes getShowSpiner.
        return isEpc(context) && getShowSpiner(codeName);
    }

    /**
     * 节点名称含“质量”或“安全”时显示类别选项卡
     */
    public static boolean getShowSpiner(String codeName) {
        // A null name returns false; matching is by substring, so any name containing either word
        // qualifies.
        return codeName != null && (codeName.contains("质量") || codeName.contains("安全"));
    }

    public static void saveBanzuSelectShigongUnit(Context context, String unitId, String unitName) {
        // The key is project group id + user id + suffix, so the saved unit is kept per user and
        // per project group. The two getters below build the same key, so all three must change
        // together.
        String key = getCurProjectGroupId(context) + getLocalUserId(context);
        SpUtils.getInstance(context).save(key + "banzu_select_shigong_unit_id", unitId);
        SpUtils.getInstance(context).save(key + "banzu_select_shigong_unit_name", unitName);
    }

    public static String getBanzuSelectShigongUnitId(Context context) {
        String key = getCurProjectGroupId(context) + getLocalUserId(context);
        return SpUtils.getInstance(context).getString(key + "banzu_select_shigong_unit_id", "");
    }

    public static String getBanzuSelectShigongUnitName(Context context) {
        String key = getCurProjectGroupId(context) + getLocalUserId(context);
        return SpUtils.getInstance(context).getString(key + "banzu_select_shigong_unit_name", "");
    }

    public static void saveContractSelectShigongUnit(Context context, String unitId, String unitName) {
        // Same per-user, per-group key scheme as the banzu methods, with its own suffixes so the
        // two choices never overwrite each other.
        String key = getCurProjectGroupId(context) + getLocalUserId(context);
        SpUtils.getInstance(context).save(key + "contract_select_shigong_unit_id", unitId);
        SpUtils.getInstance(context).save(key + "contract_select_shigong_unit_name", unitName);
    }

    public static String getContractSelectShigongUnitId(Context context) {
        String key = getCurProjectGroupId(context) + getLocalUserId(context);
        return SpUtils.getInstance(context).getString(key + "contract_select_shigong_unit_id", "");
    }

    public static String getContractSelectShigongUnitName(Context context) {
        String key = getCurProjectGroupId(context) + getLocalUserId(context);
        return SpUtils.getInstance(context).getString(key + "contract_select_shigong_unit_name", "");
    }

    /**
     * 保存当前选择的单位工程，同时按用户和项目组记住，下次进入项目组时恢复
     */
    public static void saveProjectInfor(Context context, String projectId, String projectName) {
        // The global project_id and project_name are always overwritten. The per-user copy under
        // userId + groupId + key is written only when both ids are known, so a save made before
        // login data exists updates only the globals.
        SpUtils.getInstance(context).save("project_id", projectId);
        SpUtils.getInstance(context).save("project_name", projectName);
        String userId = getLocalUserId(context);
        String projectGroupId = getCurProjectGroupId(context);
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(projectGroupId)) {
            SpUtils.getInstance(context).save(userId + projectGroupId + "project_id", projectId);
            SpUtils.getInstance(context).save(userId + projectGroupId + "project_name", projectName);
        }
    }

    // ======================= 服务器地址 =======================

    /**
     * 把对象所属类中所有以 oldValue 开头的静态字符串字段改为以 newValue 开头（切换服务器地址）。
     * 内部接口地址在同一服务端上，一并替换。
     */
    public static void decompileClassFieldVale(Object object, String oldValue, String newValue) {
        // Scans the passed object's own class and ConstantInternalUtils. Only static String fields
        // are rewritten, so the object serves only to pick its class, and its instance fields are
        // never touched.
        Class<?>[] classes = {object.getClass(), ConstantInternalUtils.class};
        for (Class<?> clazz : classes) {
            for (Field field : clazz.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                    continue;
                }
                try {
                    // setAccessible lets private static fields be read and written as well.
                    field.setAccessible(true);
                    // field.get(null) works because static fields need no instance. Replacement
                    // keeps everything after the prefix, e.g. oldValue "A", newValue "B" and a
                    // value "A/api/x" give "B/api/x"; values without the prefix stay unchanged.
                    String value = (String) field.get(null);
                    if (value != null && value.startsWith(oldValue)) {
                        field.set(null, newValue + value.substring(oldValue.length()));
                    }
                } catch (IllegalAccessException e) {
                    // A field that still refuses access is skipped and the scan moves on to the
                    // next field.
                    e.printStackTrace();
                }
            }
        }
    }

    // ======================= 签名、加密 =======================

    public static String getRandomCode(int length) {
        StringBuffer sb = new StringBuffer();
        // Each character is drawn uniformly from the 62-symbol CHARS alphabet with SecureRandom. A
        // length of 0 or less returns an empty code.
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 对 "rCode_ts_value" 做 SHA-1，得到 40 位十六进制签名
     */
    public static String getSignature(String rCode, long ts, String value) {
        return getSignature(rCode, String.valueOf(ts), value);
    }

    public static String getSignature(String rCode, String ts, String value) {
        // Example: rCode "ab12", ts 1000 and value "u1" hash the string "ab12_1000_u1"; the
        // underscores are part of the signed text.
        String info = rCode + "_" + ts + "_" + value;
        try {
            // Any failure, such as a missing SHA-1 provider, returns "" instead of throwing, so a
            // caller sends an empty signature rather than crashing.
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(info.getBytes("UTF-8"));
            return byte2hex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String byte2hex(byte[] bytes) {
        StringBuilder hash = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xFF turns the signed byte into 0..255, and a one-digit result gets a leading 0,
            // e.g. byte 0x0A becomes "0a". A 20-byte SHA-1 digest therefore always gives 40
            // lowercase hex characters.
            String temp = Integer.toHexString(b & 0xFF);
            if (temp.length() == 1) {
                hash.append("0");
            }
            hash.append(temp);
        }
        return hash.toString();
    }

    /**
     * 内部接口的签名参数：keyId（token）、ts、rCode、signature（rCode_ts_loginid）
     */
    public static void requestParamsAdd(RequestParams params, long ts) {
        // Uses the application instance, so no caller context is needed; token and loginid are
        // read from preferences on each call.
        Context context = MyApplication.getInstance();
        // A new 10-character rCode is made per call, and the same rCode and ts are both sent as
        // plain parameters and fed into the signature.
        String rCode = getRandomCode(10);
        params.addQueryStringParameter("keyId", SpUtils.getInstance(context).getString("token", ""));
        params.addQueryStringParameter("ts", String.valueOf(ts));
        params.addQueryStringParameter("rCode", rCode);
        params.addQueryStringParameter("signature", getSignature(rCode, ts, SpUtils.getInstance(context).getString("loginid", "")));
    }

    /**
     * 与 requestParamsAdd 相同的签名，放在请求头里（Volley 请求用）
     */
    public static Map<String, String> getInternalHeader(long ts) {
        // Same inputs as requestParamsAdd, but returned as a map for headers. Each call draws a
        // new rCode, so two calls with the same ts still give different signatures.
        Context context = MyApplication.getInstance();
        String rCode = getRandomCode(10);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("keyId", SpUtils.getInstance(context).getString("token", ""));
        headers.put("ts", String.valueOf(ts));
        headers.put("rCode", rCode);
        headers.put("signature", getSignature(rCode, ts, SpUtils.getInstance(context).getString("loginid", "")));
        return headers;
    }

    /**
     * DES/CBC 加密，结果 Base64
     */
    public static String encryptDES(String key, String data, String iv) {
        try {
            // The data is encoded as UTF-8 before encryption, and Base64.NO_WRAP keeps the result
            // on one line. Any failure returns "" rather than throwing.
            byte[] result = desCipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes("UTF-8"));
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * DES/CBC 解密，输入为 Base64
     */
    public static String decryptDES(String key, String data, String iv) {
        try {
            // The input is Base64-decoded before decryption, and the plain bytes are read back as
            // UTF-8. Any failure, including bad Base64 or a wrong key or IV, returns "".
            byte[] result = desCipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Cipher desCipher(int mode, String key, String iv) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        // DESKeySpec takes the first 8 bytes of the UTF-8 key and throws when there are fewer. CBC
        // needs an 8-byte IV, otherwise init throws. Both errors reach the callers' catch blocks.
        SecretKey secretKey = factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, new IvParameterSpec(iv.getBytes("UTF-8")));
        return cipher;
    }

    public static String imageToBase64(String path) {
        try {
            // Reads the whole file into memory and encodes it without line breaks (NO_WRAP); any
            // file type works, and any failure returns "".
            InputStream in = new FileInputStream(path);
            byte[] data = readAll(in);
            in.close();
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 把 Base64 内容写成文件，成功返回 true
     */
    public static boolean decoderBase64File(String base64Code, String savePath) {
        try {
            // Base64.DEFAULT accepts input with line breaks. Missing parent folders are created
            // first, and an existing file at savePath is overwritten.
            byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
            File file = new File(savePath);
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            out.write(buffer);
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // ======================= 转换 =======================

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // These are the display metrics of the context's resources, so they can leave out system
        // bars and change with rotation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 设置窗口透明度，弹出框出现时变暗
     */
    public static void setScreenAlpha(Activity activity, float alpha) {
        // The alpha applies to the whole activity window, e.g. 0.5 while a popup is shown. Callers
        // must set it back to 1.0 themselves when the popup closes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static boolean isListNotNull(List<?> list) {
        return list != null && list.size() > 0;
    }

    public static void cleanList(List<?> list) {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * 不能转换时返回 0
     */
    public static int parseInt(String value) {
        // Tries a plain integer first, then a double truncated toward zero, so "3.9" gives 3 and
        // "-3.9" gives -3. Text such as "abc" gives 0. Values beyond int range go through the
        // double path and the cast clamps them, e.g. "3000000000" gives Integer.MAX_VALUE.
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    public static int parseInt(Object value) {
        // String.valueOf lets numbers and other objects follow the same rules, e.g. a Double 2.5
        // becomes "2.5" and then 2.
        return value == null ? 0 : parseInt(String.valueOf(value));
    }

    public static int stringParseInt(String value) {
        return parseInt(value);
    }

    public static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Unlike parseInt there is no decimal fallback, so "3.5" gives 0.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Double.parseDouble also accepts forms such as "1e3" and "NaN", which isDoubleOrFloat
            // would reject.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Same rules as parseDouble, but with float precision.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isDoubleOrFloat(String value) {
        // Needs digits on both sides of a decimal point: "1.5", "+3" and "-2" pass, while ".5",
        // "1." and "1e3" fail. The value is trimmed before matching.
        return value != null && Pattern.matches("^[-+]?\\d+(\\.\\d+)?$", value.trim());
    }

    public static boolean isNumeric(String value) {
        // Unsigned digits only, with no trimming, so " 12" and "-1" fail.
        return value != null && Pattern.matches("^\\d+$", value);
    }

    public static boolean isMobileNO(String mobile) {
        // Eleven digits starting with 1; no spaces or country prefix are allowed.
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
    }

    public static boolean strIsEquals(String a, String b) {
        // Null and empty are treated as the same value, so strIsEquals(null, "") is true;
        // otherwise the comparison is case-sensitive.
        return TextUtils.isEmpty(a) ? TextUtils.isEmpty(b) : a.equals(b);
    }

    /**
     * 保留两位小数，例如 95.5 得到 "95.50"
     */
    public static String keepTwoDecimal(double value) {
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12". The decimal symbol
        // follows the default locale, so some locales print a comma.
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * 去掉末尾多余的 0，例如 "12.50" 得到 "12.5"
     */
    public static String getDecimalCount(String value) {
        if (TextUtils.isEmpty(value)) {
            return "0";
        }
        try {
            // stripTrailingZeros alone would turn "100.00" into 1E+2; toPlainString prints it as
            // "100". Non-numeric text is returned unchanged.
            return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String numAddBigDecimal(String a, String b) {
        // Exact decimal arithmetic, so "0.1" + "0.2" gives "0.3" rather than a binary rounding
        // error. Empty or unparsable operands count as 0.
        return toBigDecimal(a).add(toBigDecimal(b)).toPlainString();
    }

    public static String numSubBigDecimal(String a, String b) {
        // Same parsing as numAddBigDecimal, e.g. "5" - "" gives "5".
        return toBigDecimal(a).subtract(toBigDecimal(b)).toPlainString();
    }

    private static BigDecimal toBigDecimal(String value) {
        try {
            // Trimmed before parsing; both empty input and a parse error give zero, so callers
            // never see an exception.
            return new BigDecimal(TextUtils.isEmpty(value) ? "0" : value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * 秒数转为 时:分:秒，不足一小时为 分:秒
     */
    public static String secondToHMS(int second) {
        // Example: 3725 s gives h 1, m 2, s 5, so "01:02:05"; 125 s gives "02:05". Hours above 99
        // print with all their digits.
        int h = second / 3600;
        int m = second % 3600 / 60;
        int s = second % 60;
        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, s);
        }
        return String.format("%02d:%02d", m, s);
    }

    /**
     * 倒计时毫秒数转为 “x天x小时x分x秒”
     */
    public static String timeParseCountDownDate(long millis) {
        // Example: 90061000 ms is 90061 s, which gives 1 day, 1 hour, 1 minute and 1 second. Hours
        // are printed whenever days are, even when zero, and milliseconds below one second are
        // dropped.
        long second = millis / 1000;
        long day = second / 86400;
        long hour = second % 86400 / 3600;
        long minute = second % 3600 / 60;
        long sec = second % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        sb.append(minute).append("分").append(sec).append("秒");
        return sb.toString();
    }

    /**
     * 某年某月的天数
     */
    public static int getDayNumber(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current day, so setting the month cannot roll into the next one (e.g.
        // from the 31st into a 30-day month). The month argument is 1-based, so a leap-year
        // February gives 29.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Uses the month of the given date; the time of day has no effect on the result.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 里程（米）转为桩号，例如 "12345.6" 得到 "K12+345.6"
     */
    public static String subMileage(String mileage) {
        // Empty input gives an empty string, while other non-numeric text becomes zero through
        // toBigDecimal and gives "K0+000".
        if (TextUtils.isEmpty(mileage)) {
            return "";
        }
        BigDecimal value = toBigDecimal(mileage);
        // Splits metres into kilometres and the remainder by dividing by 1000. The metre part is
        // zero-padded to three digits before its decimal point, e.g. "5007" gives parts 5 and 7,
        // which become "K5+007".
        BigDecimal[] parts = value.divideAndRemainder(new BigDecimal(1000));
        String rest = parts[1].stripTrailingZeros().toPlainString();
        int restInt = parts[1].intValue();
        String pad = restInt < 10 ? "00" : (restInt < 100 ? "0" : "");
        return "K" + parts[0].toBigInteger() + "+" + pad + rest;
    }

    /**
     * 数字转为 a、b、c... 序号（三级节点编号）
     */
    public static String backNumString(int num) {
        // Bijective base 26: 1 gives "a.", 26 gives "z." and 27 gives "aa.". Zero or a negative
        // number gives only ".".
        StringBuilder sb = new StringBuilder();
        int n = num;
        while (n > 0) {
            // Decrementing before each division is what makes 26 map to "z" and not to "ba".
            n--;
            sb.insert(0, (char) ('a' + n % 26));
            n /= 26;
        }
        return sb.append(".").toString();
    }

    public static void printMap(Map<String, ?> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Logs one line per entry through UtilLog; a null map logs nothing.
            UtilLog.e("map", entry.getKey() + "=" + entry.getValue());
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Returns "" when the package lookup fails; versionName itself can also be null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 海康设备登录错误码说明
     */
    public static String getHcErrorMsg(String prefix, int errorCode) {
        String msg;
        // Unlisted codes fall back to the number itself, e.g. prefix "登录失败" with code 99 gives
        // "登录失败错误码99".
        switch (errorCode) {
            case 0:
                msg = "没有错误";
                break;
            case 1:
                msg = "用户名密码错误";
                break;
            case 2:
                msg = "权限不足";
                break;
            case 7:
                msg = "连接设备失败";
                break;
            case 10:
                msg = "接收设备数据超时";
                break;
            case 153:
                msg = "用户被锁定";
                break;
            default:
                msg = "错误码" + errorCode;
                break;
        }
        return prefix + msg;
    }

    /**
     * OA 图标 1-20
     */
    public static int getOaLogo(String logo) {
        int[] logos = {R.drawable.oa_logo_1, R.drawable.oa_logo_2, R.drawable.oa_logo_3, R.drawable.oa_logo_4,
                R.drawable.oa_logo_5, R.drawable.oa_logo_6, R.drawable.oa_logo_7, R.drawable.oa_logo_8,
                R.drawable.oa_logo_9, R.drawable.oa_logo_10, R.drawable.oa_logo_11, R.drawable.oa_logo_12,
                R.drawable.oa_logo_13, R.drawable.oa_logo_14, R.drawable.oa_logo_15, R.drawable.oa_logo_16,
                R.drawable.oa_logo_17, R.drawable.oa_logo_18, R.drawable.oa_logo_19, R.drawable.oa_logo_20};
        // The string is parsed with parseInt. Out-of-range or non-numeric input falls back to the
        // first icon, e.g. "5" picks array index 4, while "0" or "21" pick icon 1.
        int index = parseInt(logo);
        if (index < 1 || index > logos.length) {
            index = 1;
        }
        return logos[index - 1];
    }

    /**
     * 从第 position 个字符起到结尾设为红色，例如 "签字:1/3" 中的 "1/3"
     */
    public static SpannableStringBuilder setTextColorPosition(int position, String text) {
        // Colors the text from position to its end in the fixed red; a position past the end is
        // clamped, which leaves an empty span.
        return setTextColorPosition(position, text.length(), text, "#B93D38");
    }

    public static SpannableStringBuilder setTextColorPosition(int start, int end, String text, String color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Clamping keeps start and end inside the text, with end never before start, so setSpan
        // never gets an invalid range.
        int s = Math.max(0, Math.min(start, text.length()));
        int e = Math.max(s, Math.min(end, text.length()));
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static SpannableStringBuilder setTextColorAll(String text, String color) {
        return setTextColorPosition(0, text.length(), text, color);
    }

    /**
     * 报验状态文字：0 待执行、1 执行中、2 已完成、3 被驳回
     */
    public static void setStateTextShow(Activity activity, TextView textView, int condition) {
        // Unknown conditions clear the text but keep the previous color; the activity argument is
        // not read.
        switch (condition) {
            case 0:
                textView.setText("待执行");
                textView.setTextColor(Color.parseColor("#F59A23"));
                break;
            case 1:
                textView.setText("执行中");
                textView.setTextColor(Color.parseColor("#2F7DE1"));
                break;
            case 2:
                textView.setText("已完成");
                textView.setTextColor(Color.parseColor("#4CAF50"));
                break;
            case 3:
                textView.setText("被驳回");
                textView.setTextColor(Color.parseColor("#B93D38"));
                break;
            default:
                textView.setText("");
                break;
        }
    }

    // ======================= 文件 =======================

    /**
     * 文件类型：1 图片、2 视频、3 音频、4 Word、5 PDF、6 CAD、7 网页、8 PPT、9 Excel、0 其他
     */
    public static int getFileType(String path) {
        // An http prefix turns the type into 7 only when the suffix is unknown, so a link ending
        // in .pdf stays 5.
        int type = getFileShowType(path);
        if (type == 0 && path != null && path.startsWith("http")) {
            return 7;
        }
        return type;
    }

    /**
     * 按后缀判断文件类型，代码同 getFileType；网址不带可识别后缀时为 0
     */
    public static int getFileShowType(String path) {
        // The suffix is lowercased and its dot removed, so "A.JPG" gives 1. Query strings have
        // already been cut off by splitFileName.
        String ex = getFileEx(path).toLowerCase();
        if (ex.startsWith(".")) {
            ex = ex.substring(1);
        }
        switch (ex) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return 1;
            case "mp4":
            case "3gp":
            case "avi":
            case "mov":
            case "rmvb":
            case "mkv":
            case "flv":
            case "wmv":
                return 2;
            case "mp3":
            case "amr":
            case "wav":
            case "aac":
            case "m4a":
                return 3;
            case "doc":
            case "docx":
                return 4;
            case "pdf":
                return 5;
            case "dwg":
            case "dxf":
                return 6;
            case "html":
            case "htm":
                return 7;
            case "ppt":
            case "pptx":
                return 8;
            case "xls":
            case "xlsx":
                return 9;
            default:
                return 0;
        }
    }

    /**
     * 附件图标
     */
    public static int getFileFujianType(String path) {
        return getFileFujianTypeByType(getFileType(path));
    }

    public static int getFileFujianTypeByType(int type) {
        // The web page and PPT codes share one icon; unknown codes, including 0, get the generic
        // icon.
        switch (type) {
            case 1:
                return R.drawable.history_jpg;
            case 2:
                return R.drawable.history_wav;
            case 3:
                return R.drawable.history_mp3;
            case 4:
                return R.drawable.history_doc;
            case 5:
                return R.drawable.history_pdf;
            case 6:
                return R.drawable.history_cad;
            case 7:
            case 8:
                return R.drawable.history_html;
            case 9:
                return R.drawable.history_xls;
            default:
                return R.drawable.history_other;
        }
    }

    /**
     * 路径中的文件名，例如 "a/b/plan.docx" 得到 "plan.docx"
     */
    public static String splitFileName(String path) {
        // Cuts at '?' first, so query parameters never become part of the name, then keeps what
        // follows the last '/'. A path without '/' is returned whole.
        if (path == null) {
            return "";
        }
        String p = path;
        int query = p.indexOf('?');
        if (query >= 0) {
            p = p.substring(0, query);
        }
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /**
     * 不带后缀的文件名
     */
    public static String getFileNameNoEx(String path) {
        String name = splitFileName(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot, such as ".profile", whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * 文件后缀（带点），例如 ".ttf"；没有后缀时为 ""
     */
    public static String getFileEx(String path) {
        String name = splitFileName(path);
        int dot = name.lastIndexOf('.');
        // dot >= 0 makes ".profile" a suffix only, unlike getFileNameNoEx; "a.tar.gz" gives ".gz".
        return dot >= 0 ? name.substring(dot) : "";
    }

    public static boolean isFilePathExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void copyFile(String oldPath, String newPath) {
        // Opening an output stream on the source itself would truncate it before it is read, so
        // equal paths return early. A missing source is silently ignored.
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath) || oldPath.equals(newPath)) {
            return;
        }
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return;
        }
        try {
            File newFile = new File(newPath);
            // Missing parent folders of the target are created, and an existing target is
            // overwritten.
            if (newFile.getParentFile() != null && !newFile.getParentFile().exists()) {
                newFile.getParentFile().mkdirs();
            }
            InputStream in = new FileInputStream(oldFile);
            OutputStream out = new FileOutputStream(newFile);
            // Copies in 8 KB chunks until read returns -1 at end of file. Errors are only logged,
            // so callers cannot tell whether the copy worked.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void delelteFile(String path) {
        // Paths starting with http are remote URLs and are left alone.
        if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
            delelteFile(new File(path));
        }
    }

    public static void delelteFile(File file) {
        // Only existing regular files are deleted; folders and missing files are ignored, and the
        // result of delete() is not checked.
        if (file != null && file.exists() && file.isFile()) {
            file.delete();
        }
    }

    /**
     * 删除本地文件（元素可以是 File 或路径）
     */
    public static void delelteFileList(List<?> files) {
        if (files == null) {
            return;
        }
        // Elements of any other type, including null, are skipped.
        for (Object o : files) {
            if (o instanceof File) {
                delelteFile((File) o);
            } else if (o instanceof String) {
                delelteFile((String) o);
            }
        }
    }

    /**
     * 删除多组本地文件
     */
    public static void delelteListFileList(List<?> lists) {
        if (lists == null) {
            return;
        }
        // Nested lists are handled one level deep through delelteFileList; lists inside those are
        // skipped.
        for (Object o : lists) {
            if (o instanceof List) {
                delelteFileList((List<?>) o);
            } else if (o instanceof File) {
                delelteFile((File) o);
            } else if (o instanceof String) {
                delelteFile((String) o);
            }
        }
    }

    public static String readFile(String path) {
        StringBuilder sb = new StringBuilder();
        try {
            // Reads as UTF-8. Every line, including the last one, ends with "\n" in the result; on
            // error, the text read so far is returned.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Buffers the whole stream in memory; closing the stream is left to the caller.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * 签名图片列表中同名（不含后缀）的旧路径换成当前路径
     */
    public static List<String> xiaoduiPathListAreadyExsitCurrentFilePath(List<String> pathList, String path) {
        // Compares names without their suffix, so "sign1.png" replaces an older "sign1.jpg". The
        // new path is always appended last, even when pathList is null.
        List<String> result = new ArrayList<String>();
        String name = getFileNameNoEx(path);
        if (pathList != null) {
            for (String p : pathList) {
                if (!getFileNameNoEx(p).equals(name)) {
                    result.add(p);
                }
            }
        }
        result.add(path);
        return result;
    }

    /**
     * 归档文件夹
     */
    private static String getGuidangDir() {
        // The folder under UtilVar.FILE_PARENT_PATH is created on demand, on every call that needs
        // it.
        File dir = new File(UtilVar.FILE_PARENT_PATH + "/guidang");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 归档后的本地路径：文件名加上归档模板类型、自定义目录、分项的 id
     */
    public static String modifyGuidangPath(String path, String templateTypeId, String customId, String branchSubitemId) {
        // Example: "x/plan.pdf" with ids 3, 7 and 9 gives "<guidang folder>/plan_3_7_9.pdf". Null
        // ids appear as the text "null".
        String ex = getFileEx(path);
        String name = getFileNameNoEx(path);
        return getGuidangDir() + "/" + name + "_" + templateTypeId + "_" + customId + "_" + branchSubitemId + ex;
    }

    /**
     * 未归档文件在归档文件夹中的副本路径（不带归档信息）
     */
    public static String relieveGuidangPath(String path) {
        // Keeps only the plain file name, so two sources with the same name map to the same copy.
        return getGuidangDir() + "/" + splitFileName(path);
    }

    public static Bitmap getLoacalBitmap(String path) {
        try {
            FileInputStream fis = new FileInputStream(path);
            // decodeStream returns null for data it cannot decode, and a missing file also ends in
            // null through the catch.
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 签章图片大小限制：不超过 1M 的 png
     */
    public static boolean PngSizeIsLimit(String path) {
        // The suffix is checked before the size, and the first failure shows its toast. 1024 *
        // 1024 bytes is the 1M limit, so a file of exactly 1048576 bytes passes. A missing file
        // has length 0 and passes the size check.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!path.toLowerCase().endsWith(".png")) {
            ToastUtils.shortgmsg(MyApplication.getInstance(), "请选择png格式的图片");
            return false;
        }
        if (file.length() > 1024 * 1024) {
            ToastUtils.shortgmsg(MyApplication.getInstance(), "图片不能超过1M");
            return false;
        }
        return true;
    }

    /**
     * 按图片比例设置 ImageView 的高度，宽度为屏幕宽度
     */
    public static void resizeImageHeight(Context context, ImageView imageView, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, without allocating pixels. A failed decode
        // leaves outWidth at or below 0, and the method returns.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (options.outWidth <= 0) {
            return;
        }
        int width = getScreenWidth(context);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp == null) {
            // When the view has no params yet, new ones with the screen width are made; existing
            // params keep their own width.
            lp = new ViewGroup.LayoutParams(width, 0);
        }
        // Height = screen width × image height / image width, e.g. a 1000×500 image on a 1080 px
        // screen gives 540. Integer math truncates.
        lp.height = width * options.outHeight / options.outWidth;
        imageView.setLayoutParams(lp);
    }

    /**
     * 压缩图片后回调（在后台线程压缩，主线程回调）
     */
    public static void lubanCompress(String path, Activity activity, LubanConpressCallback callback) {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(path);
        lubanCompress(paths, activity, callback);
    }

    /**
     * Each call starts a new thread and reports back with runOnUiThread. One failed decode stops
     * the loop and reports fail, and files already written are not passed on.
     */
    public static void lubanCompress(final ArrayList<String> paths, final Activity activity, final LubanConpressCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<File>();
                boolean ok = true;
                try {
                    // Output goes to a compress folder under the activity's cache folder, which is
                    // created if missing.
                    File dir = new File(activity.getCacheDir(), "compress");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    for (String path : paths) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        int sample = 1;
                        // Doubles the sample size until both sides fit within 1280 px: a 4000×3000
                        // photo goes 1, 2, 4 and decodes at 1000×750. An unreadable file keeps
                        // sample 1, and the full decode then returns null.
                        while (options.outWidth / sample > 1280 || options.outHeight / sample > 1280) {
                            sample *= 2;
                        }
                        // A fresh Options object is needed, because the first one still has
                        // inJustDecodeBounds set and would return no bitmap.
                        options = new BitmapFactory.Options();
                        options.inSampleSize = sample;
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        if (bitmap == null) {
                            ok = false;
                            break;
                        }
                        // The timestamp prefix keeps names distinct across calls. Output is always
                        // JPEG at quality 80, whatever the input format.
                        File out = new File(dir, System.currentTimeMillis() + "_" + getFileNameNoEx(path) + ".jpg");
                        FileOutputStream fos = new FileOutputStream(out);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.close();
                        // Recycling right after writing frees each bitmap before the next one is
                        // decoded, so only one is held in memory at a time.
                        bitmap.recycle();
                        files.add(out);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                final boolean success = ok;
                // The callback always runs on the activity's UI thread, for success and failure
                // alike.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.success(files);
                        } else {
                            callback.fail();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 生成二维码，中间放 logo
     */
    public static Bitmap createCode(Context context, String str, int logoId, BarcodeFormat type) throws WriterException {
        // The logo is scaled to 2 × halfWidth = 40 px square and painted over the centre of the
        // code. All other pixels come from the bit matrix as opaque black or white.
        int halfWidth = 20;
        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), logoId);
        Bitmap scaleLogo = null;
        if (logoBitmap != null) {
            Matrix m = new Matrix();
            m.setScale((float) 2 * halfWidth / logoBitmap.getWidth(), (float) 2 * halfWidth / logoBitmap.getHeight());
            scaleLogo = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), m, false);
        }
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The contents are encoded as UTF-8 at a requested size of 400×400; the width and height
        // used below are read back from the matrix, so the pixel buffer matches it.
        BitMatrix matrix = new MultiFormatWriter().encode(str, type, 400, 400, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int halfW = width / 2;
        int halfH = height / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The strict inequalities make the logo box 39 px wide, so the getPixel indices
                // run from 1 to 39 inside the 40 px logo.
                if (scaleLogo != null && x > halfW - halfWidth && x < halfW + halfWidth
                        && y > halfH - halfWidth && y < halfH + halfWidth) {
                    pixels[y * width + x] = scaleLogo.getPixel(x - halfW + halfWidth, y - halfH + halfWidth);
                } else {
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 个人二维码内容：加密的 user_id 和 project_group_id
     */
    public static String createUserQRLink(String userId, String projectGroupId) {
        // The plain query string is encrypted with DesUtils and appended to
        // ConstantUtils.qrLinkShow; the ids are not URL-encoded before encryption.
        String param = "user_id=" + userId + "&project_group_id=" + projectGroupId;
        return ConstantUtils.qrLinkShow + DesUtils.encryptDES(param, DesUtils.key);
    }

    /**
     * 房间二维码内容：加密的 house_delivery_room_id
     */
    public static String createHouseRoomQRLink(String houseDeliveryRoomId) {
        // Same scheme as createUserQRLink, with a single room id parameter.
        String param = "house_delivery_room_id=" + houseDeliveryRoomId;
        return ConstantUtils.qrLinkShow + DesUtils.encryptDES(param, DesUtils.key);
    }

    /**
     * 分享本地文件
     */
    public static Intent shareFille(String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        share.setType("*/*");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Intent.createChooser(share, "分享");
    }

    // ======================= 对话框 =======================

    /**
     * 加载中对话框（调用方负责 show / dismiss）
     */
    public static Dialog createProgressDialog(Context context, String msg) {
        // The layout is built in code: a 36 dp spinner beside the message on a white panel with 16
        // dp padding. The dialog is returned unshown, and tapping outside does not close it.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new LinearLayout.LayoutParams(dip2px(context, 36), dip2px(context, 36)));
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 页面未关闭时才显示对话框
     */
    public static void showDialog(Dialog dialog, Context context) {
        if (dialog == null) {
            return;
        }
        // Skipped for a finishing activity; a context that is not an Activity always shows the
        // dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * 只有一个“确定”按钮的提示框
     */
    public static AlertDialog showDialog(Context context, String msg, DialogButtonOnClickListener listener) {
        // A single right-hand 确定 button with the given listener and no left button.
        return showDialog(context, 0, "提示", msg, null, "确定", null, listener);
    }

    /**
     * 报验阶段提示：1、3 施工方报验中，2 施工方报验已完成
     */
    public static AlertDialog showDialog(Context context, String msg, int inspectionStatus) {
        // Status 2 gives the finished title; any other value, including 1 and 3, gives the
        // in-progress title. The button only closes the dialog.
        return showDialog(context, 0, inspectionStatus == 2 ? "报验已完成" : "报验进行中", msg, null, "知道了", null, null);
    }

    public static AlertDialog showDialog(Context context, String msg, String leftText, String rightText, DialogButtonOnClickListener rightListener) {
        return showDialog(context, 0, "提示", msg, leftText, rightText, null, rightListener);
    }

    public static AlertDialog showDialog(Context context, String msg, String leftText, String rightText,
                                         DialogButtonOnClickListener leftListener, DialogButtonOnClickListener rightListener) {
        return showDialog(context, 0, "提示", msg, leftText, rightText, leftListener, rightListener);
    }

    public static AlertDialog showDialog(Context context, String title, String msg, String leftText, String rightText,
                                         DialogButtonOnClickListener leftListener, DialogButtonOnClickListener rightListener) {
        return showDialog(context, 0, title, msg, leftText, rightText, leftListener, rightListener);
    }

    /**
     * 确认框：左右两个按钮，点击后关闭并回调；gravity 为内容对齐方式（0 居中）
     */
    public static AlertDialog showDialog(Context context, int gravity, String title, String msg, String leftText, String rightText,
                                         final DialogButtonOnClickListener leftListener, final DialogButtonOnClickListener rightListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        TextView tvMsg = new TextView(context);
        int padding = dip2px(context, 20);
        tvMsg.setPadding(padding, padding / 2, padding, padding / 2);
        // 0 means centered; any other value is passed to setGravity as it is, e.g. Gravity.LEFT.
        tvMsg.setGravity(gravity == 0 ? Gravity.CENTER : gravity);
        tvMsg.setText(msg);
        builder.setView(tvMsg);
        // Not cancelable, so the back key and outside taps do not close it; only a button does.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // Buttons are first added with null listeners so that they exist. Their real listeners are
        // attached after show(), because getButton only returns views once the dialog is shown.
        if (!TextUtils.isEmpty(leftText)) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, leftText, (android.content.DialogInterface.OnClickListener) null);
        }
        if (!TextUtils.isEmpty(rightText)) {
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, rightText, (android.content.DialogInterface.OnClickListener) null);
        }
        showDialog(dialog, context);
        // If showDialog skipped a finishing activity, the dialog never showed, so it is returned
        // without listeners.
        if (!dialog.isShowing()) {
            return dialog;
        }
        if (!TextUtils.isEmpty(leftText)) {
            // A view listener replaces the default dismiss behavior, so the dialog is dismissed
            // here first and the callback then gets the button view.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (leftListener != null) {
                        leftListener.onClick(v);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(rightText)) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (rightListener != null) {
                        rightListener.onClick(v);
                    }
                }
            });
        }
        return dialog;
    }

    public static AlertDialog showTextDialog(Context context, String title, String text) {
        // Left-aligned text with a single 确定 button that only closes the dialog.
        return showDialog(context, Gravity.LEFT, title, text, null, "确定", null, null);
    }

    /**
     * 归档信息，附上传人、单位、职务、时间
     */
    public static AlertDialog showTextDialog(Context context, String title, String text, DefineFile file) {
        // Each upload field is added on its own line only when present; a null text starts from an
        // empty string.
        StringBuilder sb = new StringBuilder(text == null ? "" : text);
        if (file != null) {
            if (!TextUtils.isEmpty(file.up_person_name)) {
                sb.append("\n上传人：").append(file.up_person_name);
            }
            if (!TextUtils.isEmpty(file.up_person_unit)) {
                sb.append("\n单位：").append(file.up_person_unit);
            }
            if (!TextUtils.isEmpty(file.up_person_post)) {
                sb.append("\n职务：").append(file.up_person_post);
            }
            if (!TextUtils.isEmpty(file.up_time)) {
                sb.append("\n上传时间：").append(file.up_time);
            }
        }
        return showTextDialog(context, title, sb.toString());
    }

    public static AlertDialog showTextDialog2(Context context, String title, String text, String buttonText) {
        return showDialog(context, Gravity.LEFT, title, text, null, buttonText, null, null);
    }

    public static AlertDialog showTextDialogNoOpen(Context context) {
        return showDialog(context, 0, "提示", "该功能暂未开放", null, "确定", null, null);
    }

    /**
     * 用给定布局和样式显示对话框；gravity 1 居中，0 底部
     */
    public static AlertDialog showDialogView(Context context, int style, int gravity, View view) {
        // The dialog is shown before its window is set up, because the window's content can only
        // be replaced after that. setContentView on the window replaces AlertDialog's own layout
        // with the given view.
        AlertDialog dialog = new AlertDialog.Builder(context, style).create();
        showDialog(dialog, context);
        Window window = dialog.getWindow();
        if (window != null) {
            // 1 centers the dialog; any other value, not just 0, puts it at the bottom.
            window.setGravity(gravity == 1 ? Gravity.CENTER : Gravity.BOTTOM);
            // 调用处可复用同一个 view（如 SetUpChangeActivity 的输入框），先从上一个对话框取下
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            window.setContentView(view);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets edit fields in the custom view bring up the soft
            // keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        return dialog;
    }

    /**
     * 底部弹出，宽度铺满
     */
    public static AlertDialog showDialogViewBottom(Context context, int style, int gravity, View view) {
        // The gravity argument is overridden by BOTTOM after showDialogView has applied it, and
        // the width is set to fill the screen.
        AlertDialog dialog = showDialogView(context, style, gravity, view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * 输入框对话框；inputType 0 为普通文本
     */
    public static AlertDialog showBaseEditDialog(Context context, String title, String hint, String leftText, String rightText,
                                                 final CallBackOneValue<String> callBack, int inputType) {
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        // 0 keeps EditText's default text input; a value such as InputType.TYPE_CLASS_NUMBER
        // restricts input to digits.
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(editText)
                .setNegativeButton(leftText, null).setPositiveButton(rightText, null).create();
        showDialog(dialog, context);
        if (dialog.isShowing()) {
            // The positive button's view listener replaces the default one. An empty entry shows
            // the hint as a toast and keeps the dialog open, and trimmed input is passed on only
            // after dismissing. The negative button keeps its default close behavior.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(value)) {
                        ToastUtils.shortgmsg(v.getContext(), editText.getHint() + "");
                        return;
                    }
                    dialog.dismiss();
                    callBack.backValue(value);
                }
            });
        }
        return dialog;
    }

    /**
     * 输入框加“自定义”勾选；showSelect 为 false 时不显示勾选
     */
    public static AlertDialog showBaseSelectEditDialog(Context context, String title, String hint, String leftText, String rightText,
                                                       boolean showSelect, final CallBackTwoValue<String> callBack, int inputType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText editText = new EditText(context);
        editText.setHint(hint);
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        layout.addView(editText);
        // The checkbox is created even when hidden, so a hidden one reports false as the second
        // value.
        final android.widget.CheckBox checkBox = new android.widget.CheckBox(context);
        checkBox.setText("自定义");
        checkBox.setVisibility(showSelect ? View.VISIBLE : View.GONE);
        layout.addView(checkBox);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout)
                .setNegativeButton(leftText, null).setPositiveButton(rightText, null).create();
        showDialog(dialog, context);
        if (dialog.isShowing()) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(value)) {
                        ToastUtils.shortgmsg(v.getContext(), editText.getHint() + "");
                        return;
                    }
                    dialog.dismiss();
                    // The second value is the checkbox state at the moment 确定 is pressed.
                    callBack.backValue(value, checkBox.isChecked());
                }
            });
        }
        return dialog;
    }

    /**
     * 驳回原因
     */
    public static AlertDialog showRejectEditDialog(Activity activity, CallBackOneValue<String> callBack) {
        // Wraps showBaseEditDialog with fixed texts; an empty reason is rejected by that dialog's
        // own check.
        return showBaseEditDialog(activity, "驳回原因", "请输入驳回原因", "取消", "确定", callBack, 0);
    }

    /**
     * 重命名弹框，输入的新名称通过回调返回
     */
    public static void showRenamePW(Activity activity, String name, View parent, final CallBackString callBack) {
        // The name and parent arguments are not read, so the input starts empty. The dialog's
        // value is forwarded to callBack.backSting.
        showBaseEditDialog(activity, "重命名", "请输入名称", "取消", "确定", new CallBackOneValue<String>() {
            @Override
            public void backValue(String value) {
                callBack.backSting(value);
            }
        }, 0);
    }

    /**
     * 列表选择对话框
     */
    public static AlertDialog createSelectDialog(Context context, String title, List<String> items, AdapterView.OnItemClickListener listener) {
        // Wraps the strings in SelectDialogAdapter; a null list gives an empty dialog.
        return createSelectDialog(context, title, new SelectDialogAdapter(context, items), listener);
    }

    /**
     * builder.show() creates and shows the dialog in one step. Item clicks do not dismiss it, so
     * the listener has to close it, as showPopSelect does.
     */
    public static AlertDialog createSelectDialog(Context context, String title, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setView(listView);
        builder.setNegativeButton("取消", null);
        return builder.show();
    }

    /**
     * 单选列表加“确定”按钮：点击条目只改变选中状态，点“确定”关闭后回调
     */
    public static AlertDialog createSelectDialog(Context context, String title, String rightText, final DialogButtonOnClickListener rightListener,
                                                 ListAdapter adapter, AdapterView.OnItemClickListener listener) {
        // Returned unshown. The positive button uses a DialogInterface listener, so the dialog
        // closes on its own after rightListener runs, and item clicks only reach listener.
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        final AlertDialog dialog = builder.setView(listView).setNegativeButton("取消", null).create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, rightText, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface d, int which) {
                if (rightListener != null) {
                    rightListener.onClick(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
                }
            }
        });
        return dialog;
    }

    /**
     * 文件操作选择，标题下显示文件名
     */
    public static AlertDialog createSelectDialog(Context context, String title, List<String> items, DefineFile file,
                                                 AdapterView.OnItemClickListener listener) {
        // The file name is added to the title after a colon only when the file has one.
        String t = title;
        if (file != null && !TextUtils.isEmpty(file.name)) {
            t = title + "：" + file.name;
        }
        return createSelectDialog(context, t, items, listener);
    }

    /**
     * 物料选择，长按删除
     */
    public static AlertDialog createSelectDialog(Context context, String title, List<String> items, List<?> materials,
                                                 AdapterView.OnItemClickListener listener,
                                                 final com.mellania.ejianli.ui.materialmanage.MaterialStartApplyActivity.DelCallBack delCallBack) {
        // A long press hands the position to delCallBack and returns true, so no click follows.
        // The materials list is not read, and the dialog is returned unshown.
        ListView listView = new ListView(context);
        listView.setAdapter(new SelectDialogAdapter(context, items));
        listView.setOnItemClickListener(listener);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                delCallBack.delPosition(position);
                return true;
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.setView(listView).setNegativeButton("取消", null).create();
    }

    /**
     * 选择框的文字列表
     */
    public static class SelectDialogAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;

        public SelectDialogAdapter(Context context, List<String> list) {
            this.context = context;
            // A null list becomes an empty one, so getCount and getView never see null. The
            // caller's list is kept as is, not copied.
            this.list = list == null ? new ArrayList<String>() : list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView only when it is a TextView; each row is centered with 14 dp
            // padding.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int padding = dip2px(context, 14);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setText(list.get(position));
            return textView;
        }
    }

    /**
     * 签字人员列表：姓名、职务、签字时间
     */
    public static class UserAdapter extends BaseAdapter {
        private Context context;
        private List<com.mellania.ejianli.bean.entity.UserEntity> list;

        public UserAdapter(Context context, List<com.mellania.ejianli.bean.entity.UserEntity> list) {
            this.context = context;
            // As in SelectDialogAdapter, a null list becomes an empty one.
            this.list = list == null ? new ArrayList<com.mellania.ejianli.bean.entity.UserEntity>() : list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int padding = dip2px(context, 10);
            textView.setPadding(padding, padding, padding, padding);
            com.mellania.ejianli.bean.entity.UserEntity user = list.get(position);
            StringBuilder sb = new StringBuilder();
            sb.append(user.user_name == null ? "" : user.user_name);
            if (!TextUtils.isEmpty(user.title)) {
                sb.append("（").append(user.title).append("）");
            }
            // A row reads "name（title）  已签字 <time>"; an empty sign_time marks the user as not
            // signed.
            sb.append(TextUtils.isEmpty(user.sign_time) ? "  未签字" : "  已签字 " + user.sign_time);
            textView.setText(sb.toString());
            return textView;
        }
    }

    // ======================= 打开文件、选择文件 =======================

    /**
     * 用第三方应用打开，没有可用应用时提示
     */
    public static void openSanfangIntent(Context context, Intent intent) {
        try {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK. A missing handler is shown as a toast instead of an
            // exception.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.shortgmsg(context, "没有可以打开此文件的应用");
        }
    }

    /**
     * 按类型打开文件：1 图片、2 视频、3 音频、5 PDF、7 网页，其他类型下载后打开
     */
    public static void openFile(Context context, int type, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The codes follow getFileType. Types 4, 6, 8, 9 and 0 all fall to the default branch.
        switch (type) {
            case 1: {
                ArrayList<String> list = new ArrayList<String>();
                list.add(path);
                openBigPicActivity(context, list, 0);
                break;
            }
            case 2: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path)), "video/*");
                openSanfangIntent(context, intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(path)), "audio/*");
                openSanfangIntent(context, intent);
                break;
            }
            case 5: {
                Intent intent = new Intent(context, BasePDFActivity.class);
                // Both branches set url_path; only local files add the local flag.
                if (path.startsWith("http")) {
                    intent.putExtra("url_path", path);
                } else {
                    intent.putExtra("url_path", path);
                    intent.putExtra("local", true);
                }
                intent.putExtra("pdf_name", splitFileName(path));
                intent.putExtra("fileId", "");
                context.startActivity(intent);
                break;
            }
            case 7: {
                Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                intent.putExtra("url", path);
                intent.putExtra("title", StringUtil.getHtmlName(path));
                context.startActivity(intent);
                break;
            }
            default:
                // Remote documents go through DownDocument to be downloaded first. Local ones open
                // in another app with the MIME type from getMimeType.
                if (path.startsWith("http")) {
                    downAndOpenActivity(context, type, path);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(path)), getMimeType(type));
                    openSanfangIntent(context, intent);
                }
                break;
        }
    }

    /**
     * Only the Word, CAD, PPT and Excel codes have a specific type; every other code gets a
     * wildcard.
     */
    private static String getMimeType(int type) {
        switch (type) {
            case 4:
                return "application/msword";
            case 6:
                return "application/x-autocad";
            case 8:
                return "application/vnd.ms-powerpoint";
            case 9:
                return "application/vnd.ms-excel";
            default:
                return "*/*";
        }
    }

    /**
     * 按路径判断类型后打开，fileName 为 PDF、网页的标题
     */
    public static void openAllFile(Context context, String path, String fileName) {
        // PDFs and web pages get the caller's title when one is given, otherwise a title from
        // StringUtil.getHtmlName. All other types go through openFile, which chooses its own
        // title.
        int fileType = getFileType(path);
        if (fileType == 5) {
            Intent intent = new Intent(context, BasePDFActivity.class);
            intent.putExtra("url_path", path);
            intent.putExtra("pdf_name", TextUtils.isEmpty(fileName) ? StringUtil.getHtmlName(path) : fileName);
            intent.putExtra("fileId", "");
            context.startActivity(intent);
        } else if (fileType == 7) {
            Intent intent = new Intent(context, BaseShowWebViewActivity.class);
            intent.putExtra("url", path);
            intent.putExtra("title", TextUtils.isEmpty(fileName) ? StringUtil.getHtmlName(path) : fileName);
            context.startActivity(intent);
        } else {
            openFile(context, fileType, path);
        }
    }

    /**
     * 下载到本地后用第三方应用打开（Word 4、CAD 6、Excel 9 等）
     */
    public static void downAndOpenActivity(Context context, int type, String path) {
        String ex = getFileEx(path);
        Intent intent = new Intent(context, DownDocument.class);
        intent.putExtra("url", path);
        intent.putExtra("name", getFileNameNoEx(path));
        // The suffix is passed without its dot, e.g. "a/plan.docx" gives name "plan" and type
        // "docx". The type argument is not read.
        intent.putExtra("type", ex.startsWith(".") ? ex.substring(1) : ex);
        context.startActivity(intent);
    }

    /**
     * 后台下载文件（type 1：特殊字体，保存为 字体id + 后缀）
     */
    public static HttpHandler<File> downFile(final Context context, int type, String url, String name) {
        // Type 1 picks the characters folder. The saved name is name plus the URL's suffix, e.g.
        // name "12" with ".ttf" gives "12.ttf".
        String dir = type == 1 ? UtilVar.FILE_PARENT_PATH_CHARACTERS : UtilVar.FILE_PARENT_PATH;
        File parent = new File(dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        final String filePath = dir + "/" + name + getFileEx(url);
        // Success and failure are only logged here; the returned handler is the caller's only link
        // to the download.
        return new HttpUtils().download(url, filePath, true, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                UtilLog.e("downFile", filePath);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("downFile", msg);
            }
        });
    }

    /**
     * 文件列表页：type 0 图片、1 视频、2 音频、3 Word、4 PDF、5 表格
     */
    public static void openFileListActivity(Context context, int type, ArrayList<String> urlList, ArrayList<String> nameList) {
        openFileListActivity(context, type, urlList, nameList, 0);
    }

    public static void openFileListActivity(Context context, int type, ArrayList<String> urlList, ArrayList<String> nameList, int print) {
        // These codes differ from getFileType's: here 0 means images, which open the full-screen
        // viewer instead of the list page. A null nameList reuses the URLs as names.
        if (type == 0) {
            openBigPicActivity(context, urlList, 0);
            return;
        }
        Intent intent = new Intent(context, BaseShowFileListActivity.class);
        intent.putExtra("type", type);
        intent.putStringArrayListExtra("urlList", urlList);
        intent.putStringArrayListExtra("nameList", nameList == null ? urlList : nameList);
        intent.putExtra("print", print);
        context.startActivity(intent);
    }

    /**
     * 大图浏览，从 index 开始
     */
    public static void openBigPicActivity(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, PicFullScreenShowActivity.class);
        android.os.Bundle bundle = new android.os.Bundle();
        // The list goes in as Serializable under imgPath, and startIndex picks the first picture
        // shown.
        bundle.putSerializable("imgPath", urls);
        bundle.putInt("startIndex", index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 选择图片：多选最多 9 张，可拍照
     */
    public static void startPickPhotoActivity(Context context, boolean isMulti, int requestCode) {
        // Defaults: camera shown, no watermark, up to 9 pictures.
        startPickPhotoActivity(context, isMulti, requestCode, true, false, 9);
    }

    public static void startPickPhotoActivity(Context context, boolean isMulti, int requestCode, boolean showCamera, boolean waterShow) {
        startPickPhotoActivity(context, isMulti, requestCode, showCamera, waterShow, 9);
    }

    /**
     * Only an Activity can receive a result, so other contexts do nothing. select_mode is 1 for
     * multiple pictures and 0 for one.
     */
    public static void startPickPhotoActivity(Context context, boolean isMulti, int requestCode, boolean showCamera, boolean waterShow, int maxNum) {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", showCamera);
        intent.putExtra("select_mode", isMulti ? 1 : 0);
        intent.putExtra("max_num", maxNum);
        intent.putExtra("water_show", waterShow);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 选择附件（任意文件），结果的 uri 由 FileChooseUtil 转为路径
     */
    public static void startPickFujianActivity(Context context, int requestCode) {
        // CATEGORY_OPENABLE limits choices to content that can be opened as a stream; the result
        // arrives as a content URI in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 选择图片文件
     */
    public static void startPickFujianImageActivity(Context context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 从相册选择视频
     */
    public static void startPickVideoActivity(Activity activity, final CallBackVideoList callBack) {
        // Both the list result and the single-item result reach callBack as a list, so callers
        // handle one shape.
        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)
                .setSelectMode(1)
                .setShowCamera(false)
                .setCompleteColor(Color.parseColor("#c00c0d"))
                .create();
        PictureConfig.getInstance().init(options).openPhoto(activity, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                callBack.success(resultList);
            }

            @Override
            public void onSelectSuccess(LocalMedia media) {
                List<LocalMedia> list = new ArrayList<LocalMedia>();
                list.add(media);
                callBack.success(list);
            }
        });
    }

    /**
     * 底部弹出“拍照 / 选择图片 / 选择文件”
     */
    public static void showPopSelectPhotoOrFile(Activity activity, View parent, int photoCode, int fileCode) {
        showPopSelect(activity, parent, photoCode, fileCode, true);
    }

    /**
     * 底部弹出“选择图片 / 选择文件”，图片单选
     */
    public static void showPopSelectPhotoOrFileOne(Context context, View parent, int photoCode, int fileCode) {
        showPopSelect(context, parent, photoCode, fileCode, false);
    }

    /**
     * The one-element array lets the click listener reach the dialog, which createSelectDialog
     * only returns after the listener has been created. Picking several allows 9 images, picking
     * one allows 1.
     */
    private static void showPopSelect(final Context context, View parent, final int photoCode, final int fileCode, final boolean isMulti) {
        List<String> items = new ArrayList<String>();
        items.add("选择图片");
        items.add("选择文件");
        final AlertDialog[] holder = new AlertDialog[1];
        holder[0] = createSelectDialog(context, "请选择", items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View view, int position, long id) {
                // The list dialog does not close on item clicks, so it is dismissed here before
                // the picker starts.
                holder[0].dismiss();
                if (position == 0) {
                    startPickPhotoActivity(context, isMulti, photoCode, true, false, isMulti ? 9 : 1);
                } else {
                    startPickFujianActivity(context, fileCode);
                }
            }
        });
        showDialog(holder[0], context);
    }

    /**
     * PDF 打开方式：查看 / 签字
     */
    public static void showSlectOpenPdfDialog(final Activity activity, final String name, final String url, final String fileId, final int requestCode) {
        showSlectOpenPdfDialog(null, activity, name, url, fileId, requestCode);
    }

    /**
     * Position 1 (签字) opens the PDF with signing enabled. When a fragment is given, it receives
     * the result instead of the activity; a plain context cannot receive one.
     */
    public static void showSlectOpenPdfDialog(final Fragment fragment, final Context context, final String name, final String url,
                                              final String fileId, final int requestCode) {
        List<String> items = new ArrayList<String>();
        items.add("查看");
        items.add("签字");
        final AlertDialog[] holder = new AlertDialog[1];
        holder[0] = createSelectDialog(context, name, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View view, int position, long id) {
                holder[0].dismiss();
                Intent intent = new Intent(context, BasePDFActivity.class);
                intent.putExtra("url_path", url);
                intent.putExtra("pdf_name", name);
                intent.putExtra("fileId", fileId);
                intent.putExtra("isCanSign", position == 1);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }
        });
        showDialog(holder[0], context);
    }

    /**
     * 选择签名：手写或使用已设置的签名
     */
    public static void showSlectSignDialog(Activity activity, int requestCode, CallBackValue callBackValue) {
        // Delegates to ChongQingSign.INSTANCE; getSign below does exactly the same.
        ChongQingSign.INSTANCE.showSlectSignDialog(activity, requestCode, callBackValue);
    }

    public static void getSign(Activity activity, int requestCode, CallBackValue callBackValue) {
        ChongQingSign.INSTANCE.showSlectSignDialog(activity, requestCode, callBackValue);
    }

    /**
     * 签名设置页
     */
    public static void jumpSign(Activity activity) {
        activity.startActivity(new Intent(activity, BaseSignatureManageActivity.class));
    }

    public static void intentToSign(Context context) {
        context.startActivity(new Intent(context, BaseSignatureManageActivity.class));
    }

    /**
     * 下载后的文件：打印或用第三方应用打开
     */
    public static void showPrintDilog(final Activity activity, final int type, final String path) {
        List<String> items = new ArrayList<String>();
        items.add("打印");
        items.add("打开");
        final AlertDialog[] holder = new AlertDialog[1];
        holder[0] = createSelectDialog(activity, "请选择", items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View view, int position, long id) {
                holder[0].dismiss();
                // Printing happens only when 打印 is chosen and type is 4. Every other choice opens
                // the local file in another app with the MIME type from getFileType.
                if (position == 0 && type == 4) {
                    createPdfPrintJob(activity, path);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(path)), getMimeType(getFileType(path)));
                    openSanfangIntent(activity, intent);
                }
            }
        });
        showDialog(holder[0], activity);
    }

    /**
     * 打印本地 PDF
     */
    public static void createPdfPrintJob(Activity activity, final String path) {
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        // The adapter reports a single document with no page count and copies the file's bytes
        // unchanged to the print destination.
        PrintDocumentAdapter adapter = new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, android.os.CancellationSignal cancellationSignal,
                                 LayoutResultCallback callback, android.os.Bundle extras) {
                // Cancellation is checked before layout is reported. The true flag tells the
                // framework the layout changed, so it goes on to call onWrite.
                if (cancellationSignal.isCanceled()) {
                    callback.onLayoutCancelled();
                    return;
                }
                callback.onLayoutFinished(new android.print.PrintDocumentInfo.Builder(splitFileName(path))
                        .setContentType(android.print.PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
            }

            @Override
            public void onWrite(android.print.PageRange[] pages, android.os.ParcelFileDescriptor destination,
                                android.os.CancellationSignal cancellationSignal, WriteResultCallback callback) {
                try {
                    InputStream in = new FileInputStream(path);
                    OutputStream out = new FileOutputStream(destination.getFileDescriptor());
                    // The whole file is written whatever page ranges were requested, and ALL_PAGES
                    // is reported back. Errors are passed to onWriteFailed with their message.
                    out.write(readAll(in));
                    in.close();
                    out.close();
                    callback.onWriteFinished(new android.print.PageRange[]{android.print.PageRange.ALL_PAGES});
                } catch (Exception e) {
                    callback.onWriteFailed(e.getMessage());
                }
            }
        };
        if (printManager != null) {
            printManager.print(splitFileName(path), adapter, null);
        }
    }

    public static void createWebPrintJob(Activity activity, WebView webView) {
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        if (printManager != null) {
            // Uses the WebView's own print adapter with default attributes; nothing happens when
            // the print service is unavailable.
            printManager.print("document", webView.createPrintDocumentAdapter("document"), new PrintAttributes.Builder().build());
        }
    }

    public static void createWebPrintJobX5(Activity activity, com.tencent.smtt.sdk.WebView webView) {
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        // Prints only when the SDK view's inner view is a platform WebView; otherwise the call
        // does nothing.
        if (printManager != null && webView.getView() instanceof WebView) {
            WebView view = (WebView) webView.getView();
            printManager.print("document", view.createPrintDocumentAdapter("document"), new PrintAttributes.Builder().build());
        }
    }

    /**
     * 以图片方式查看（网页截图前先加载页面）
     */
    public static void showLoadingImage(String url, Activity activity, String title) {
        // Only opens the web view page with the URL and title; no image is produced here.
        Intent intent = new Intent(activity, BaseShowWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    // ======================= 页面跳转 =======================

    /**
     * 合同管理
     */
    public static void openContracts(Context context) {
        context.startActivity(new Intent(context, ContractsActivity.class));
    }

    /**
     * 工序验收
     */
    public static void openGxys(Context context) {
        context.startActivity(new Intent(context, GxysMainActivity.class));
    }

    /**
     * 分户验收，authorization 为 getIndividualAuthorization 返回的权限
     */
    public static void openFhys(Context context, int authorization) {
        Intent intent = new Intent(context, FhysMainActivity.class);
        // The value is passed through unchanged under the authorization extra.
        intent.putExtra("authorization", authorization);
        context.startActivity(intent);
    }

    /**
     * 过程检查
     */
    public static void openNewProcessCheck(Context context) {
        context.startActivity(new Intent(context, NewProcessCheckActivity.class));
    }

    /**
     * 前期工作
     */
    public static void openProjectConstruction(Context context, String projectGroupId) {
        Intent intent = new Intent(context, ProjectConstructionActivity.class);
        // The group id goes in under the extra name projectId.
        intent.putExtra("projectId", projectGroupId);
        context.startActivity(intent);
    }

    /**
     * 物料管理，按当前单位类型显示入口
     */
    public static void startToMaterialActivity(Context context) {
        Intent intent = new Intent(context, MaterialShigongfangManageActivity.class);
        // unit_type is sent as an int through parseInt, so a missing or unparsable value gives 0.
        intent.putExtra("unitType", parseInt(getUnitType(context)));
        context.startActivity(intent);
    }

    /**
     * 综合展示
     */
    public static void startToZonghezhanshiActivity(Context context) {
        Intent intent = new Intent(context, ZonghezhanshiActivity.class);
        // Passes the token, the current group id and the login id from preferences as extras.
        intent.putExtra("token", SpUtils.getInstance(context).getString("token", ""));
        intent.putExtra("project_group_id", getCurProjectGroupId(context));
        intent.putExtra("login_id", SpUtils.getInstance(context).getString("loginid", ""));
        context.startActivity(intent);
    }

    /**
     * 选择单位工程（返回 id、name、isProject）
     */
    public static void startToChoseProject(Activity activity, int requestCode, boolean selectAll, int isShowNumType) {
        // All three pickers start from choseProjectIntent. The choice comes back in
        // onActivityResult under the given requestCode.
        activity.startActivityForResult(choseProjectIntent(activity, selectAll, isShowNumType), requestCode);
    }

    public static void startToChoseProjectTask(Activity activity, int requestCode, boolean selectAll, int isShowNumType,
                                               SingleCoutParamsBean paramsBean) {
        Intent intent = choseProjectIntent(activity, selectAll, isShowNumType);
        // Without paramsBean the intent carries no archive filter; getDocFileCount is sent as the
        // string "1".
        if (paramsBean != null) {
            intent.putExtra("templateTypeId", paramsBean.templateTypeId);
            intent.putExtra("catalogueCustomId", paramsBean.catalogueCustomId);
            intent.putExtra("branchSubitemId", paramsBean.branchSubitemId);
            intent.putExtra("getDocFileCount", "1");
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startToChoseProjectByOther(Activity activity, int requestCode, boolean selectAll, int isShowNumType,
                                                  String taskCodeTreeId, String taskUnitId, String taskBelong) {
        Intent intent = choseProjectIntent(activity, selectAll, isShowNumType);
        // The task filters are added even when null, as extras with null values.
        intent.putExtra("taskCodeTreeId", taskCodeTreeId);
        intent.putExtra("taskUnitId", taskUnitId);
        intent.putExtra("taskBelong", taskBelong);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent choseProjectIntent(Activity activity, boolean selectAll, int isShowNumType) {
        Intent intent = new Intent(activity, ProjectFloorSelectActivity.class);
        intent.putExtra("selectAll", selectAll);
        intent.putExtra("isShowNumType", isShowNumType);
        return intent;
    }

    /**
     * 选择单位工程后进入 toPage 对应的页面
     */
    public static void fromSelectFloorToPage(Context context, int toPage, String projectId, String name, String projectOrGroup) {
        // The selection is saved to preferences before any page starts, even when toPage matches
        // no branch.
        saveProjectInfor(context, projectId, name);
        SpUtils.getInstance(context).save("project_or_group", projectOrGroup);
        Intent intent = null;
        // The report summary page depends on the role. The construction side, the supervisor and
        // everyone else each get a different list.
        if (toPage == UtilVar.TO_PAGE_GCHL_FLOOR_SGBY) {
            if (isCurrentUnitIsShigongfang(context)) {
                intent = new Intent(context, com.mellania.ejianli.ui.jlhl.task.ShigongBaoyanHuizongTaskListAcitivity.class);
            } else if (isCurrentUnitIsJianli(context)) {
                intent = new Intent(context, com.mellania.ejianli.ui.jlhl.task.JianliBaoyanHuizongTaskListAcitivity.class);
            } else {
                intent = new Intent(context, com.mellania.ejianli.ui.jlhl.task.JiafangbaoyanHuizongListActivity.class);
            }
        } else if (toPage == UtilVar.TO_PAGE_GCHL_FLOOR_TASK_MANAGE) {
            intent = new Intent(context, com.mellania.ejianli.ui.jlhl.task.TaskManageActivity.class);
            // moduleId is fixed to "1" for this page.
            intent.putExtra("moduleId", "1");
        } else if (toPage == UtilVar.TO_PAGE_GCHL_FLOOR_GCZT) {
            intent = new Intent(context, com.mellania.ejianli.ui.EngineeringState.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("project_name", name);
            intent.putExtra("floor_name", name);
            intent.putExtra("project_or_group", projectOrGroup);
            intent.putExtra("boolean", "1");
        } else if (toPage == UtilVar.TO_PAGE_GCHL_FLOOR_LSSJ) {
            intent = new Intent(context, com.mellania.ejianli.ui.newhostory.HistoryMainActivity.class);
            // Here projectId carries the project group id, and the chosen single project goes in
            // as floorId.
            intent.putExtra("projectId", getCurProjectGroupId(context));
            intent.putExtra("floorId", projectId);
            intent.putExtra("name", name);
        } else if (toPage == UtilVar.TO_PAGE_GCHL_FLOOR_SGCL) {
            intent = new Intent(context, com.mellania.ejianli.base.project.AccidentTreatment.class);
            intent.putExtra("floorId", projectId);
        } else if (toPage == UtilVar.TO_PAGE_GCHL_FLOOR_ZLQQ) {
            intent = new Intent(context, com.mellania.ejianli.ui.jlhl.task.SgbyZiliaoqianqueActivity.class);
        } else if (toPage == UtilVar.TO_PAGE_GCHL_FLOOR_GCJD) {
            intent = new Intent(context, com.mellania.ejianli.ui.jlhl.task.TopCodeListActivity.class);
        } else if (toPage == UtilVar.TO_PAGE_GCHL_FLOOR_SHIGONG_TASK) {
            intent = new Intent(context, com.mellania.ejianli.ui.jlhl.task.ShigongfangTaskManageActivity.class);
            // The picker is the context here; its caller handed it the moduleId.
            intent.putExtra("moduleId", ((Activity) context).getIntent().getStringExtra("moduleId"));
        } else if (toPage == UtilVar.TO_PAGE_GCHL_FLOOR_JDGL) {
            intent = new Intent(context, com.mellania.ejianli.base.project.Schedules.class);
            intent.putExtra("floorId", projectId);
            intent.putExtra("project_group_id", getCurProjectGroupId(context));
        } else if (toPage == UtilVar.TO_PAGE_GCHL_FLOOR_YJL) {
            intent = new Intent(context, com.mellania.ejianli.monthly.MonthlyMeasurement.class);
            intent.putExtra("project_name", name);
        }
        // Unknown toPage values start nothing.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 使用说明书
     */
    public static String getInstructionManual(Context context) {
        return ConstantUtils.instructionManual;
    }

    /**
     * 法律条款
     */
    public static String getLawUrl(Context context) {
        return ConstantUtils.lawUrl;
    }

    // ======================= 系统 =======================

    /**
     * 页面是否还在运行
     */
    public static boolean isActivityRun(Context context) {
        // False for contexts that are not an Activity, as well as for finishing or destroyed
        // activities.
        return context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Scans every installed package on each call. From Android 11 on, package visibility rules
        // can leave apps out of this list.
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : infos) {
            if (packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWeixinAvilible(Context context) {
        return isAvilible(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        // Either of two package names counts as installed.
        return isAvilible(context, "com.tencent.mobileqq") || isAvilible(context, "com.tencent.qqlite");
    }

    /**
     * 手机定位是否打开
     */
    public static boolean isOPenLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider or the network provider being on counts as enabled; a missing service
        // gives false.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * ScrollView 中的 ListView 按全部条目设置高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Same measurement as ScrollviewAndListViewUtils, but Math.max keeps the divider count at
        // 0 or more, so an empty list gets height 0.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 关联的进度计划节点
     */
    public static void addLinkScheduleView(Context context, LinearLayout parent, List<MyTaskUploadResult.LinkScheduleBean> schedules) {
        // Clears the container first, so calling again replaces the rows; a null list leaves it
        // empty.
        parent.removeAllViews();
        if (schedules == null) {
            return;
        }
        for (MyTaskUploadResult.LinkScheduleBean bean : schedules) {
            TextView textView = new TextView(context);
            int padding = dip2px(context, 6);
            textView.setPadding(0, padding, 0, padding);
            // Each row reads "file > node（start ~ end）". The date part appears when either date is
            // set, with a missing one left blank.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(bean.fileName)) {
                sb.append(bean.fileName).append(" > ");
            }
            sb.append(bean.nodeName == null ? "" : bean.nodeName);
            if (!TextUtils.isEmpty(bean.startDate) || !TextUtils.isEmpty(bean.endDate)) {
                sb.append("（").append(bean.startDate == null ? "" : bean.startDate).append(" ~ ")
                        .append(bean.endDate == null ? "" : bean.endDate).append("）");
            }
            textView.setText(sb.toString());
            parent.addView(textView);
        }
    }

    // ======================= 提示框 =======================

    /**
     * 建委未备案人员
     */
    public static void showDialogJWBAPeople(Activity activity, MsgJWpeopleListEntity entity) {
        // other.tips replaces msg when present, and the names of unfiled people with their count
        // are added on a new line. A null entity gives an empty message.
        String msg = entity == null ? "" : entity.msg;
        if (entity != null && entity.other != null) {
            if (!TextUtils.isEmpty(entity.other.tips)) {
                msg = entity.other.tips;
            }
            if (!TextUtils.isEmpty(entity.other.unfilingPersonnelNames)) {
                msg = msg + "\n未备案人员（" + entity.other.unfilingPersonnelCount + "）：" + entity.other.unfilingPersonnelNames;
            }
        }
        showDialog(activity, Gravity.LEFT, "人员未备案", msg, null, "确定", null, null);
    }

    /**
     * 超龄提醒：登录时保存的 age_warning 为 "1" 且未关闭提醒时弹出
     */
    public static void showDialogAgeWarning(final Context context) {
        // Shown only when age_warning is "1" and the close flag is not "1". The left button 不再提醒
        // saves the close flag, so later calls return early.
        if (!"1".equals(SpUtils.getInstance(context).getString(SpUtils.AGE_WARNING, ""))
                || "1".equals(SpUtils.getInstance(context).getString(SpUtils.CLOSE_AGE_POPUP, ""))) {
            return;
        }
        String retire = SpUtils.getInstance(context).getString(SpUtils.RETIRE_DATA, "");
        showDialog(context, 0, "提示", "您已到达或接近退休年龄" + (TextUtils.isEmpty(retire) ? "" : "（" + retire + "）") + "，请注意安全",
                "不再提醒", "知道了", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SpUtils.getInstance(context).save(SpUtils.CLOSE_AGE_POPUP, "1");
                    }
                }, null);
    }

    /**
     * 开启/关闭提醒的确认框，确定后回调 type
     */
    public static void showDialogWarning(Activity activity, int gravity, String msg, DangerousListBean.NodeBean nodeBean,
                                         final CallBackNum callBackNum, final int type) {
        // Only 确定 reports type to callBackNum; the nodeBean argument is not read.
        showDialog(activity, gravity, "提示", msg, "取消", "确定", null, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                callBackNum.backNum(type);
            }
        });
    }

    /**
     * 危大工程资料提醒确认框，确定后回调 type
     */
    public static void showDialogDataWarning(Context context, DangerousListBean.NodeBean nodeBean, final CallBackNum callBackNum, final int type) {
        // Type 2 asks whether to close the reminder; any other type asks whether to open it.
        String msg = type == 2 ? "是否关闭资料提醒？" : "是否开启资料提醒？";
        showDialog(context, 0, "提示", msg, "取消", "确定", null, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                callBackNum.backNum(type);
            }
        });
    }

    /**
     * 合同付款提醒：authority 为 1 时无合同权限，回调 "-1"；否则回调 "1"
     */
    public static void showDialogContractWarning(Context context, final int authority, HTremindSetEntity entity, final CallBackString callBack) {
        // The text shows the stored remind days, or a not-set note when the entity or its
        // remindDay is missing.
        String msg = entity == null || TextUtils.isEmpty(entity.remindDay) ? "尚未设置付款提醒" : "付款前" + entity.remindDay + "天提醒";
        showDialog(context, 0, "付款提醒", msg, "取消", "设置", null, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                // Authority 1 reports "-1", which showUpWarning turns into a no-permission toast;
                // any other authority reports "1".
                callBack.backSting(authority == 1 ? "-1" : "1");
            }
        });
    }

    /**
     * 修改提醒设置；s 为 "-1" 时无权限
     */
    public static void showUpWarning(final HTremindSetEntity entity, String s, final Context context) {
        if ("-1".equals(s)) {
            ToastUtils.shortgmsg(context, "您无权限操作");
            return;
        }
        // The input is digits only. The existing setting id and pay type are sent when an entity
        // is present, so a null entity sends only the group id and the days.
        showBaseEditDialog(context, "付款提醒", "提前提醒天数", "取消", "确定", new CallBackOneValue<String>() {
            @Override
            public void backValue(String value) {
                Map<String, String> map = new HashMap<String, String>();
                if (entity != null) {
                    map.put("remindSettingId", entity.remindSettingId);
                    map.put("payType", entity.payType);
                }
                map.put("projectGroupId", getCurProjectGroupId(context));
                map.put("remindDay", value);
                sendJson(context, HttpRequest.HttpMethod.POST, ConstantUtils.updateHtApproveRemindSetting, map, new CallBackString() {
                    @Override
                    public void backSting(String msg) {
                        // Runs only when the server answers with errcode "200"; other answers show
                        // the server's msg through send.
                        ToastUtils.shortgmsg(context, "设置成功");
                    }
                });
            }
        }, InputType.TYPE_CLASS_NUMBER);
    }

    // ======================= 网络 =======================

    /**
     * 带 token 的 JSON 请求；errcode 为 200 时回调 msg，否则提示 msg
     */
    private static HttpHandler<String> sendJson(final Context context, HttpRequest.HttpMethod method, String url,
                                                Map<String, ?> map, final CallBackString callBack) {
        return sendJson(context, method, url, map, callBack, null);
    }

    private static HttpHandler<String> sendJson(final Context context, HttpRequest.HttpMethod method, String url,
                                                Map<String, ?> map, final CallBackString callBack, final Dialog dialog) {
        // The token goes into the Authorization header. GET sends non-null values as query
        // parameters; other methods send the map serialized by JSONObject as a UTF-8 body.
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        if (map != null) {
            if (method == HttpRequest.HttpMethod.GET) {
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    if (entry.getValue() != null) {
                        params.addQueryStringParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
            } else {
                try {
                    params.setBodyEntity(new org.apache.http.entity.StringEntity(new JSONObject(map).toString(), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // The dialog is passed on so that send can close it on both success and failure.
        return send(context, method, url, params, callBack, dialog);
    }

    private static HttpHandler<String> send(final Context context, HttpRequest.HttpMethod method, String url,
                                            RequestParams params, final CallBackString callBack) {
        return send(context, method, url, params, callBack, null);
    }

    private static HttpHandler<String> send(final Context context, HttpRequest.HttpMethod method, String url,
                                            RequestParams params, final CallBackString callBack, final Dialog dialog) {
        // On success the dialog is dismissed first. The body must then be JSON with errcode "200"
        // for callBack to get msg; getString also accepts a numeric errcode. Any other errcode
        // shows msg as a toast when context is not null, and unparsable JSON is only logged.
        return new HttpUtils().send(method, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.optString("msg");
                    if ("200".equals(errcode)) {
                        if (callBack != null) {
                            callBack.backSting(msg);
                        }
                    } else if (context != null) {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures dismiss the dialog and show a fixed toast; callBack is never
                // called.
                UtilLog.e("tag", msg);
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (context != null) {
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
            }
        });
    }

    /**
     * 添加前期工作自定义目录
     */
    public static HttpHandler<String> addDocDireQianqi(RequestParams params, CallBackString callBack) {
        // Passes a null context, so server errors and failures show no toast. params are sent as
        // given, without the Authorization header that sendJson adds.
        return send(null, HttpRequest.HttpMethod.POST, ConstantUtils.addDocDireQianqi, params, callBack);
    }

    /**
     * 添加前期工作自定义项
     */
    public static HttpHandler<String> appConstCustomItem(RequestParams params, CallBackString callBack) {
        // Same path as addDocDireQianqi: no context, no added header.
        return send(null, HttpRequest.HttpMethod.POST, ConstantUtils.addAppConstCustomItem, params, callBack);
    }

    /**
     * 前期工作目录关联任务文件
     */
    public static HttpHandler<String> lindTask(RequestParams params, CallBackString callBack) {
        // Same path as addDocDireQianqi, against the linkTaskQianqi address.
        return send(null, HttpRequest.HttpMethod.POST, ConstantUtils.linkTaskQianqi, params, callBack);
    }

    /**
     * 任务关联图纸 / BIM 构件，成功后回调 1
     */
    public static HttpHandler<String> linkDesign(final Activity activity, final DesignModeLinkBean bean) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("projectGroupId", getCurProjectGroupId(activity));
        map.put("designType", bean.designType);
        map.put("moduleId", bean.module);
        map.put("fkId", bean.fkId);
        map.put("designFileId", bean.designFileId);
        map.put("remark", bean.remark);
        map.put("bimMimeComponentId", bean.bimMimeComponentId);
        map.put("thumbnailBase64", bean.thumbnailBase64);
        if (bean.drawingLinkInfo != null) {
            map.put("drawingType", bean.drawingLinkInfo.drawingType);
            if (bean.drawingLinkInfo.markIds != null) {
                // markIds are joined with commas, e.g. ids 3 and 5 give "3,5".
                map.put("markIds", TextUtils.join(",", bean.drawingLinkInfo.markIds));
            }
        }
        // The progress dialog is also handed to sendJson, so it closes on failure as well as on
        // success; the success callback dismisses it once more.
        final Dialog dialog = createProgressDialog(activity, "正在关联...");
        showDialog(dialog, activity);
        return sendJson(activity, HttpRequest.HttpMethod.POST, ConstantUtils.linkDesign, map, new CallBackString() {
            @Override
            public void backSting(String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(activity, "关联成功");
                if (bean.callBackNum != null) {
                    bean.callBackNum.backNum(1);
                }
            }
        }, dialog);
    }

    /**
     * 加载任务已关联的图纸、BIM，显示在 view 中，回调个数
     */
    public static HttpHandler<String> netLinkDates(final Activity activity, final AddBimDrawRecycleView view, final CallBackNum callBackNum) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("projectGroupId", getCurProjectGroupId(activity));
        map.put("moduleId", view.moduleId);
        map.put("fkId", view.task_id);
        return sendJson(activity, HttpRequest.HttpMethod.GET, ConstantUtils.designModelList, map, new CallBackString() {
            @Override
            public void backSting(String msg) {
                // A null bean or list is reported as an empty list, so addDates always gets a list
                // and the count can be 0.
                com.mellania.ejianli.ui.jlhl.task.NewBimAndDrawListBean bean =
                        JsonUtils.ToGson(msg, com.mellania.ejianli.ui.jlhl.task.NewBimAndDrawListBean.class);
                List<com.mellania.ejianli.ui.jlhl.task.NewBimAndDrawListBean.DesignModels> list =
                        bean == null || bean.designModels == null
                                ? new ArrayList<com.mellania.ejianli.ui.jlhl.task.NewBimAndDrawListBean.DesignModels>() : bean.designModels;
                view.addDates(list);
                if (callBackNum != null) {
                    callBackNum.backNum(list.size());
                }
            }
        });
    }

    /**
     * 任务的签字是否全部完成：完成回调 isOK，否则提示后回调 isNO
     */
    public static HttpHandler<String> isAllSigned(final Activity activity, String projectTaskId, String mimeId, String type, final OKCallBack callBack) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("project_task_id", projectTaskId);
        map.put("mime_id", mimeId);
        map.put("type", type);
        return sendJson(activity, HttpRequest.HttpMethod.GET, ConstantUtils.isAllSigned, map, new CallBackString() {
            @Override
            public void backSting(String msg) {
                boolean allSigned = false;
                try {
                    // allSigned must be the string "1"; a parse error counts as not signed.
                    allSigned = "1".equals(new JSONObject(msg).optString("allSigned"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (allSigned) {
                    callBack.isOK();
                } else {
                    // When not everything is signed, the confirm dialog is shown and isNO is
                    // called right away, before the user answers. Choosing 继续 later calls isOK as
                    // well.
                    showDialog(activity, "还有文件未完成签字，是否继续提交?", "取消", "继续", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callBack.isOK();
                        }
                    });
                    callBack.isNO();
                }
            }
        });
    }

    /**
     * 安全隐患评判提醒设置；nodeId 为空时取项目组的设置
     */
    public static HttpHandler<String> getRemindBean(Activity activity, String nodeId, final CallBackOneValue<RemindEntity> callBack) {
        // Built directly on HttpUtils without the errcode check, so the whole response is parsed
        // as a RemindEntity. A null msg is replaced by an empty Msg before the callback, and
        // failures are only logged.
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(activity).getString("token", ""));
        params.addQueryStringParameter("projectGroupId", getCurProjectGroupId(activity));
        params.addQueryStringParameter("dangerousTaskNodeId", nodeId);
        return new HttpUtils().send(HttpRequest.HttpMethod.GET, ConstantUtils.getRemind, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                RemindEntity entity = JsonUtils.ToGson(responseInfo.result, RemindEntity.class);
                if (entity != null) {
                    if (entity.msg == null) {
                        entity.msg = new RemindEntity.Msg();
                    }
                    callBack.backValue(entity);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("getRemind", msg);
            }
        });
    }

    /**
     * 班组人员超龄预警：回调 "1" 有超龄人员、"2" 有接近退休人员、"3" 无变化、"0" 无
     */
    public static HttpHandler<String> getAgeWaring(Activity activity, final CallBackString callBack) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("projectGroupId", getCurProjectGroupId(activity));
        return sendJson(activity, HttpRequest.HttpMethod.GET, ConstantUtils.getAgeWarning, map, new CallBackString() {
            @Override
            public void backSting(String msg) {
                // The status defaults to "0" when the field is missing or the msg cannot be
                // parsed.
                String status = "0";
                try {
                    status = new JSONObject(msg).optString("status", "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBack.backSting(status);
            }
        });
    }

    /**
     * 合同付款提醒设置
     */
    public static HttpHandler<String> getHtApproveRemindSettingDetails(Activity activity, final CallBackOneValue<HTremindSetEntity> callBack) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("projectGroupId", getCurProjectGroupId(activity));
        return sendJson(activity, HttpRequest.HttpMethod.GET, ConstantUtils.getHtApproveRemindSettingDetails, map, new CallBackString() {
            @Override
            public void backSting(String msg) {
                HTremindSetEntity entity = JsonUtils.ToGson(msg, HTremindSetEntity.class);
                // A null parse result becomes an empty HTremindSetEntity, so callers always get an
                // object.
                callBack.backValue(entity == null ? new HTremindSetEntity() : entity);
            }
        });
    }

    /**
     * 单位工程的归档资料数量
     */
    public static HttpHandler<String> getNumProjectArchivedStats(Activity activity, SingleCoutParamsBean bean, final CallBackNum callBack) {
        Map<String, String> map = new HashMap<String, String>();
        // The bean's group id is used when set, otherwise the current one. Other null fields are
        // still put into the map, and the GET path in sendJson drops them.
        map.put("project_group_id", bean.project_group_id == null ? getCurProjectGroupId(activity) : bean.project_group_id);
        map.put("project_id", bean.project_id);
        map.put("taskBelong", bean.taskBelong);
        map.put("task_unit_id", bean.taskUnitId);
        map.put("template_type_id", bean.templateTypeId);
        map.put("is_all", bean.is_all);
        map.put("task_code_tree_id", bean.taskCodeTreeId);
        map.put("catalogue_custom_id", bean.catalogueCustomId);
        map.put("branch_subitem_id", bean.branchSubitemId);
        map.put("project_tag_id", bean.project_tag_id);
        map.put("module_id", bean.module_id);
        map.put("getDocFileCount", bean.getDocFileCount);
        // A null context means server errors and failures show no toast; when the response fails,
        // callBack is never called.
        return sendJson(null, HttpRequest.HttpMethod.GET, ConstantUtils.getNumProjectArchivedStats, map, new CallBackString() {
            @Override
            public void backSting(String msg) {
                int num = 0;
                try {
                    // total defaults to 0 when it is missing or the msg cannot be parsed.
                    num = new JSONObject(msg).optInt("total", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callBack.backNum(num);
            }
        });
    }

    // ======================= 待办 =======================

    /**
     * 待办模块名称对应的数量
     */
    public static String getNumber(String name, CommissionCountBean.CountBean countBean) {
        // Returns the count field as stored, which can be null when the bean lacks it. Unknown
        // names and a null bean give "0".
        if (countBean == null || name == null) {
            return "0";
        }
        switch (name) {
            case "巡检":
                return countBean.qhj_patrol_third_count;
            case "质量巡查":
                return countBean.ZLJC_count;
            case "安全巡查":
                return countBean.AQJC_count;
            case "质量日常检查":
                return countBean.ZLRCJC_count;
            case "安全日常检查":
                return countBean.AQRCJC_count;
            case "施工报验":
                return countBean.by_count;
            case "会议":
                return countBean.hy_count;
            case "监理通知":
                return countBean.tz_count;
            case "过程检查":
                return countBean.patrol_third_count;
            case "专项安全检查":
                return countBean.sacc_count;
            case "隐患排查":
                return countBean.YHPC_count;
            case "合同管理":
                return countBean.ht_approve_count;
            case "移动办公":
                return countBean.yd_count;
            case "物料管理":
                return countBean.wlgl_count;
            case "安全教育":
                return countBean.aqjy_count;
            case "安全技术交底":
                return countBean.aqjsjd_count;
            case "建材备案":
                return countBean.wlgl_filing_count;
            case "招标管理":
                return countBean.tendering_count;
            case "答疑":
                return countBean.tendering_question_count;
            case "复查确认":
                return countBean.rqjlzs_recheck_count;
            case "现场管理":
                return countBean.rqjlzs_scene_count;
            case "监理季报":
                return countBean.supervision_quarter_report_count;
            case "安全隐患评判":
                return countBean.aqyhpi_count;
            case "合同付款":
                return countBean.ht_approve_remind_count;
            case "审批":
                return countBean.oa_approrve_count;
            default:
                return "0";
        }
    }

    /**
     * 待办事项九宫格，id 对应 CommissionItemActivity 的页面
     */
    public static List<NineInfo> scheduleList(Context context, CommissionCountBean.CountBean countBean) {
        // The order here is the grid order. 监理季报 appears only for the supervisor unit, and the
        // last three entries use id 0.
        List<NineInfo> list = new ArrayList<NineInfo>();
        addNine(list, 1, "施工报验", countBean);
        addNine(list, 2, "会议", countBean);
        addNine(list, 3, "监理通知", countBean);
        addNine(list, 7, "过程检查", countBean);
        addNine(list, 11, "专项安全检查", countBean);
        addNine(list, 21, "合同管理", countBean);
        addNine(list, 22, "招标管理", countBean);
        addNine(list, 23, "答疑", countBean);
        addNine(list, 24, "现场管理", countBean);
        addNine(list, 25, "复查确认", countBean);
        addNine(list, 33, "物料管理", countBean);
        if (isCurrentUnitIsJianli(context)) {
            addNine(list, 35, "监理季报", countBean);
        }
        addNine(list, 37, "安全隐患评判", countBean);
        addNine(list, 38, "合同付款", countBean);
        addNine(list, 41, "审批", countBean);
        addNine(list, 0, "安全教育", countBean);
        addNine(list, 0, "安全技术交底", countBean);
        addNine(list, 0, "建材备案", countBean);
        return list;
    }

    /**
     * The count is looked up by name, so a name that matches no case in getNumber shows "0"; the
     * whole bean is also kept on each item.
     */
    private static void addNine(List<NineInfo> list, int id, String name, CommissionCountBean.CountBean countBean) {
        NineInfo nineInfo = new NineInfo();
        nineInfo.id = id;
        nineInfo.name = name;
        nineInfo.countBean = countBean;
        nineInfo.count = getNumber(name, countBean);
        list.add(nineInfo);
    }
}
