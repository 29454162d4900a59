package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SafetyFileListBean implements Serializable {

    /*"curPage": 1,//当前页
    "totalRecorder": 2,//总条数
    "totalPage": 1,//总页数
    "folder_count":文件夹数量
    "file_count":文件数量
    "mimes": [//文件列表
        {
       "name": "新建文件夹测试",//文件名称
            "mime": "",//文件路径
            "user_name": "",//创建人
            "type": "02",//12不可以添加文件 02:文件 01 :文件夹
            "insert_time": "1510291144",//创建时间
            "quality_report_mime_id": "49ce76408b794c968f5e270597e900ab",//ID
            "has_file": "0"//是否有子文件   1 有子文件  0无子文件
        },*/

    public int curPage;
    public int totalRecorder;
    public int totalPage;
    /**
     * folder_count and file_count are text, unlike the int paging fields above them.
     */
    public String folder_count;
    public String file_count;
    public List<MimeBean> mimes;

    public class MimeBean implements Serializable {
        public String name;
        public String mime;
        public String user_name;
        /**
         * Per the sample: "01" folder, "02" file, "12" no files may be added. Two-character text,
         * so compare as strings, not numbers.
         */
        public String type;
        public String insert_time;
        public String quality_report_mime_id;
        public String safety_document_mime_id;
        /**
         * "1" has child entries, "0" has none.
         */
        public String has_file;
        public String is_file;
    }
}
