package com.mellania.ejianli.bean;

import com.mellania.ejianli.bean.entity.SignInfoEntity;
import com.mellania.ejianli.bean.entity.UserEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Package:com.mellania.ejianli.bean
 * Description:单据详情实体类
 */
public class DirectiveDetailBean implements Serializable{

    /**
     * Root of the detail response. It stays null until filled, so check it before reading any
     * field.
     */
    public DirectiveBean directive;

    /**
     * Java serialization of this object needs every type it references, including SignInfoEntity
     * and UserEntity, to be Serializable.
     */
    public static class DirectiveBean implements Serializable{
        public String notice_directive_id;
        public String project_group_id;
        public String unit_id;
        public String user_id;
        public String receive_unit;
        public String receive_comment;
        public String send_time;
        public String comment;
        public String insert_time;
        public String status;//(状态：0-草稿，1-发布，2-过期 )
        /**
         * Starts as "0", so a detail without this field reads as not signed.
         */
        public String inspet_sign_status = "0";//签字的状态(0-没有签名 1-自己签名成功了 2-已经全部签字成功了, 3-自己签名之后还有其他人没有签字)
        public String user_name;
        public String unit_name;
        public String caStatus;
        public String stop_time;//文件到期或截止时间
        public String output_time;//文件送出时间
        public String template_id;
        public String template_name;//模板名称
        public String template_sign_status;//模板签署状态(0-不需要圈阅或署名 1-只需要圈阅 2-只需要署名 3-圈阅和署名)
        public String receive_unit_name;
        public String taskMimeId;//文档内容pdf mimeid
        public String template_mime;//模板pdf mimeid
        public String ytdocsTableFileId;//文档的id
        public String tableEditorUrl;//文档Url
        /**
         * userId and user_id are separate fields, each filled only from its own key.
         */
        public String userId;
        /**
         * These lists have no default and stay null when absent, so check them before iterating.
         */
        public List<ReceiveUserBean> receiveUsers;
        public List<SendMimeBean> sendMimes;
        public List<ReceiveMimeBean> receiveMimes;

        public List<TemplatesBean> templates;//检查日期用到的 含有模板集合.

        /**
         * The ids are int, so an absent value reads 0 rather than null.
         */
        public static class UploadUserBean implements Serializable{
            public int userId;
            public String userName;
            public int userTypeId;
            public String userTypeName;
            public String userPic;
            public int unitId;
            public String unitName;
            public int unitType;
            public int level;
        }

        public static class TemplatesBean implements Serializable{
            public String ca_status;
            public String type;
            public String insTmpTypeId;
            public String templateTypeCustomId;
            public String branchSubitemId;
            public String branchSubitemName;
            public String caMime;
            public String templateTypeName;
            public String templateId;
            public String templateTypeId;
            /**
             * caStatus and ca_status are separate fields. Each is filled only from the key with
             * its exact name.
             */
            public String caStatus;
            public String mime;
            public String location;
            public String inspetSignStatus;
            public String name;
            public String userId;
            /**
             * signInfo and signs start non-null, so they can be read without a null check unless
             * something assigns null later.
             */
            public SignInfoEntity signInfo = new SignInfoEntity();
            public String ytdocsTableFileId;//文档的id
            public String tableEditorUrl;//文档Url
            public String taskMimeId;

            public List<UserEntity> signs = new ArrayList<>();

            public UploadUserBean uploadUser;
        }

        public static class ReceiveUserBean implements Serializable{
            public String notice_directive_user_id;
            public String notice_directive_id;
            public String receive_unit;
            public String receive_unit_name;
            public String receive_user;
            public String receive_user_name;
            public String insert_user;
            public String insert_user_name;
            public String insert_time;
            public String type;//(送达类型：0-阅读，1-签收)
        }

        public static class SendMimeBean implements Serializable{
            public String notice_directive_mime_id;
            public String notice_directive_id;
            public String notice_directive_record_id;
            public String name;
            public String type;
            public String mime;
            public String kind;
            public String user_id;
            public String user_name;
            public String insert_time;
        }

        public static class ReceiveMimeBean implements Serializable{
            public String notice_directive_mime_id;
            public String notice_directive_id;
            public String notice_directive_record_id;
            public String name;
            public String type;
            public String mime;
            public String kind;
            public String user_id;
            public String user_name;
            public String insert_time;
        }
    }
}
