/*
 * Central constants for the app: folders under the external storage root for downloaded files,
 * HTML templates, signature images, verification images, BIM models, special-character fonts,
 * cropped images and cache; broadcast action strings; integer codes for list page types and for
 * the page to open after a building is picked; and the screen size. Every path is a string fixed
 * when the class is first loaded. Only the two screen fields can change at run time.
 */
package com.mellania.ejianli.utils;

import android.os.Environment;

import java.io.File;

/**
 * 全局变量：本地文件目录、广播 action、页面跳转类型和屏幕尺寸
 */
public class UtilVar {

    /**
     * Read once at class load, and every folder constant below is this string plus a suffix.
     * Nothing here creates the folders, so callers must call mkdirs themselves, as
     * VoiceRecordUtils does for its voice folder.
     */
    private static final String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 下载的文件(pdf、图片、附件等)
     */
    public static final String FILE_PARENT_PATH = SD_PATH + "/dhyt/file";
    /**
     * 模板(html)
     */
    public static final String TEMPLATE_PARENT_PATH = SD_PATH + "/dhyt/template";
    /**
     * 签名图片
     */
    public static final String TEMPLATE_SIGNATURE = SD_PATH + "/dhyt/signature";
    /**
     * Kept apart from TEMPLATE_SIGNATURE so signature images written under one folder never
     * overwrite those in another.
     */
    public static final String TEMPLATE_SIGNATURE_CHONGQING = SD_PATH + "/dhyt/signature_chongqing";
    public static final String TEMPLATE_SIGNATURE_BEIJING = SD_PATH + "/dhyt/signature_beijing";
    /**
     * 图片验证码
     */
    public static final String TEMPLATE_SIGNATURE_VERIFY = SD_PATH + "/dhyt/verify";
    /**
     * BIM 模型解压目录，模型在 FILE_PARENT_PATH_BIM/<文件名>/model.yz
     */
    public static final String FILE_PARENT_PATH_BIM = SD_PATH + "/dhyt/bim";
    /**
     * 特殊字符字体文件，字体 ID + 后缀名
     */
    public static final String FILE_PARENT_PATH_CHARACTERS = SD_PATH + File.separator + "dhytCharacters";
    /**
     * 裁剪后的图片
     */
    public static final String COYP_IMG = SD_PATH + "/dhyt/crop";
    /**
     * 压缩图片等临时文件，以 / 结尾
     */
    public static final String CACHE_PATH = SD_PATH + "/dhyt/cache/";

    /**
     * pdf 加载完成的广播
     */
    public static final String PDF_LOAD_FINISHI = "com.mellania.ejianli.action.PDF_LOAD_FINISH";
    /**
     * 删除 pdf 上签名的广播
     */
    public static final String ACTION_PDF_DELETE_SIGN = "com.mellania.ejianli.action.PDF_DELETE_SIGN";

    /**
     * 关联单位工程列表 pageType：可选择 / 只查看
     */
    public static final int LINK_FLOOR_LIST_PAGE_TYPE_EDITABLE = 1;
    /**
     * These two codes are only compared as ints, so they must stay different from each other.
     */
    public static final int LINK_FLOOR_LIST_PAGE_TYPE_UNEDITABLE = 2;

    /**
     * 选择楼栋后要进入的页面(toPage)
     */
    public static final int TO_PAGE_GCHL_FLOOR_SGBY = 1;
    /**
     * The toPage codes run from 1 to 10 with no repeats. A new target page needs an unused value
     * so the receiving page can tell the targets apart.
     */
    public static final int TO_PAGE_GCHL_FLOOR_TASK_MANAGE = 2;// 质量管理
    public static final int TO_PAGE_GCHL_FLOOR_LSSJ = 3;// 历史数据
    public static final int TO_PAGE_GCHL_FLOOR_GCZT = 4;// 工程状态
    public static final int TO_PAGE_GCHL_FLOOR_SGCL = 5;// 施工处理
    public static final int TO_PAGE_GCHL_FLOOR_JDGL = 6;// 进度任务
    public static final int TO_PAGE_GCHL_FLOOR_YJL = 7;// 月度造价
    public static final int TO_PAGE_GCHL_FLOOR_ZLQQ = 8;
    public static final int TO_PAGE_GCHL_FLOOR_SHIGONG_TASK = 9;// 施工方质量管理
    public static final int TO_PAGE_GCHL_FLOOR_GCJD = 10;// 工程节点

    /**
     * 屏幕宽高(px)，启动页和部分列表页写入
     */
    public static int screenWidth;
    /**
     * Both stay 0 until some screen assigns them, so code that reads them earlier gets zero.
     */
    public static int screenHeight;
}
