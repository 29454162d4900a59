package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One material line of a declaration order. Quantities such as amount and distibute_amount stay
 * strings.
 */
public class MaterialOrderMaterialResult implements Serializable {
    public String order_id;//	string	申报单id
    public String insert_unit_name;//	string	单位名称
    public String measuring;//	string	规格单位
    public String amount;//	string	数量
    public String content;//	string	备注
    public String link;//	string	联系方式
    public String material_model;//	string	型号
    public String material_name;//	string	材料名称
    public String material_type;//	string	材料类型
    public String distibute_amount;//  分发数量(临时)
    public List<File> mimes;//	List[json]	图片
    public MimeObject mimeObject;//	MimeObject[json]	凭证

    /**
     * Static holder, so it carries no outer reference. Both lists hold the non-static File type
     * below.
     */
    public static class MimeObject implements Serializable{
        public List<File> fileList;
        public List<File> multiFileList;
    }

    /**
     * Non-static inner class: each File keeps a hidden reference to its
     * MaterialOrderMaterialResult, and Java serialization writes that outer object as well.
     */
    public class File implements Serializable{
        public String mime_id;
        public String order_id;
        public String name;
        public String mime;
        public String mime_name;
        public String thumbnail;
        public int mime_type;
        public int type;
    }
}
