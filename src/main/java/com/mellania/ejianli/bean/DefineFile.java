package com.mellania.ejianli.bean;

import com.mellania.ejianli.bean.entity.SignInfoEntity;
import com.mellania.ejianli.bean.entity.UserEntity;
import com.mellania.ejianli.utils.Util;

import java.io.Serializable;
import java.util.List;

/**
 * 附件条目数据
 */
public class DefineFile implements Serializable {
    /**
     * 文件名字
     */
    public String name;
    /**
     * 当前条目的类型<br>
     * 0:默认<br>
     * 1:mime不是http开头的本地文件<br>
     */
    public int type = 0;
    /**
     * 缩略图
     */
    public String thumbnail;
    /**
     * 文件id
     */
    public String fileId;
    /**
     * 文件mime<br>
     */
    public String mime = "";
    /**
     * 是否允许点击<br>
     * 默认允许点击
     */
    public boolean isCanSelect = true;
    /**
     * 是否选中,默认不选中
     */
    public boolean isSelect = false;
    /**
     * 危险源文件是否可选,默认不可选
     */
    public boolean isDangerCanSelect = false;
    /**
     * 是否下载成功
     */
    public boolean isDoanSuccess = false;
    /**
     * 文件类型,由mime解析得到
     */
    public int mimeType = 0;
    /**
     * 所在列表的类型,默认1
     */
    public int listType = 1;
    /**
     * 左下角角标
     */
    public int leftBottomResId = 0;
    /**
     * 左下角角标是否显示<br/>
     * 默认图标显示
     */
    public boolean leftBottomResIdShow = true;
    /**
     * 项目任务id
     */
    public String project_task_id;
    /**
     * 签章状态
     */
    public String ca_status = "0";
    /**
     * 文件自定义id
     */
    public String fkId;
    /**
     * 签章人集合
     */
    public List<UserEntity> signs;
    /**
     * 附件签章的信息
     */
    public SignInfoEntity signInfo;
    /**
     * 文件更新时间
     */
    public String timeStr;
    /**
     * 是否归档
     */
    public boolean isGuidang;
    /**
     * 自定义下的文件夹id
     */
    public String template_type_id;
    /**
     * 自定义下的文件夹名字
     */
    public String template_type_name;
    /**
     * 模板id
     */
    public String template_type_custom_id = "";
    /**
     * 上传人名字
     */
    public String up_person_name;
    /**
     * 上传时间
     */
    public String up_time;
    /**
     * 提示
     */
    public String prompt;
    /**
     * 上传人职务
     */
    public String up_person_post;
    /**
     * 附件图标资源id
     */
    public int iconResId;
    /**
     * 上传人单位
     */
    public String up_person_unit;
    /**
     * 未签名标记
     */
    public String un_sign;

    /**
     * 进度节点id
     */
    public String branch_subitem_id;
    /**
     * 设计类型
     */
    public String designType;
    /**
     * 上传方式
     */
    public String upload_type;
    /**
     * 进度节点名字
     */
    public String branch_subitem_name = "";

    /**
     * Keeps the field defaults: mime is non-null, type is 0 and ca_status is "0".
     */
    public DefineFile() {

    }

    /**
     * Derives the icon, file type and name from mime. mime must be non-null, since startsWith is
     * called on it.
     */
    public DefineFile(String mime) {
        super();
        this.mime = mime;
        this.iconResId = Util.getFileFujianType(mime);
        this.mimeType = Util.getFileType(mime);
        this.name = Util.splitFileName(mime);
        // Paths not starting with "http" are marked as local files with type 1.
        if (!mime.startsWith("http")) {
            type = 1;
        }
    }

    /**
     * Unlike the one-argument form, type stays 0 here even for local paths. mime must be non-null.
     */
    public DefineFile(String mime, String project_task_id, String fileId) {
        super();
        this.mime = mime;
        this.iconResId = Util.getFileFujianType(mime);
        this.mimeType = Util.getFileType(mime);
        this.name = Util.splitFileName(mime);
        this.project_task_id = project_task_id;
        this.fileId = fileId;
    }

    @Override
    public boolean equals(Object o) {
        // Two files are equal when their mime strings match. This side's mime must be non-null.
        if (o instanceof DefineFile && mime.equals(((DefineFile) o).mime)) {
            return true;
        }
        return false;
    }
}
