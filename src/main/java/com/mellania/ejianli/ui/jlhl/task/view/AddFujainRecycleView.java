package com.mellania.ejianli.ui.jlhl.task.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.releaseManagement.CallBackVideoList;
import com.mellania.ejianli.ui.BasePicMarkActivity;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.utils.FileChooseUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description :项目文件（图片 视频 文件） 仅图片需要标记
 */
public class AddFujainRecycleView extends LinearLayout
{

    private TextView                tvLeftTopName;
    private TextView                tvNeedPic;
    private AddFileRecycleView      afrvImage;
    private TextView                tvLeftDownName;
    private TextView                tv_left_video_name;
    private TextView                tvNeedOther;
    private AddFileRecycleView      afrvOther;
    private ImageView               ivAddPictureBaseAddFile;
    private ImageView               ivAddotherBaseAddFile;
    private LinearLayout            llParent;
    private LinearLayout            ll_file;
    private ImageView ivAddVideoBaseAddFile;
    private AddFileRecycleView afrv_video;

    private LinearLayout ll_file_show;

    private Activity                activity;
    /**
     * Each picker or marking screen is started with its own request code so that its result can be
     * told apart from the others.
     */
    public static final int         PICK_PHOTO        = 1006;
    public static final int         TO_MARK_PIC       = 1016;
    public static final int         TO_PICK_FUJIAN    = 1229;
    public static final int         TO_PICK_SHUPIN    = 3434;

    private int                     pdfRequestCode;
    private boolean                 isPdfCanSign;
    private boolean                 isCanCheck        = false;
    private List<String>            upLocalPathList   = new ArrayList<>();
    private int                     share_type        = 0;

    private int imageVideoShowNow = View.GONE;
    boolean fujianShow = true;

    private Context context;

    public AddFujainRecycleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // The context must be an Activity, or this cast throws. The Activity is used to start
        // screens for a result and to resolve chosen file URIs.
        activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.base_add_fujian_file_view, this);
        bindViews();
        setListener();

    }

    private String project_task_id;

    public void setProject_task_id(String project_task_id){
        this.project_task_id=project_task_id;
    }

    public void setPdfCode(int code, boolean isPdfCanSign)
    {
        this.pdfRequestCode = code;
        this.isPdfCanSign = isPdfCanSign;
    }

    public void setCanCheck(boolean isCheck)
    {
        // The flag is passed down to all three lists.
        isCanCheck = isCheck;
        afrvImage.setCanCheck(isCanCheck);
        afrv_video.setCanCheck(isCanCheck);
        afrvOther.setCanCheck(isCanCheck);
    }

    /**
     * 设置是否可以删除
     * 
     * @param isCanDelete
     */
    public void setCanDelete(boolean isCanDelete)
    {
        // Applies to images, videos and attachments alike.
        afrvImage.setCanDelete(isCanDelete);
        afrv_video.setCanDelete(isCanDelete);
        afrvOther.setCanDelete(isCanDelete);
    }

    private void setListener()
    {

        ivAddPictureBaseAddFile.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // The picked photos come back under PICK_PHOTO. The returned Intent, with its
                // "picker_result" list, is what addImageData reads.
                Util.startPickPhotoActivity(context, true, PICK_PHOTO, true, true);

            }
        });

        ivAddVideoBaseAddFile.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Videos come back through this callback, so unlike photos and attachments they
                // need no request code.
                Util.startPickVideoActivity(activity, new CallBackVideoList() {
                    @Override
                    public void success(List<LocalMedia> selectList) {
                        for (int i = 0; i < selectList.size(); i++) {

                            if (selectList != null) {
                                String videoPath = selectList.get(i).getPath();

                                DefineFile file = new DefineFile(videoPath);
                                // With upload_type "2", addData sorts the file by iconResId. It
                                // goes to the video list only if that icon is risk_video.
                                file.upload_type = "2";
                                addData(file);

                            }
                        }
                    }
                }) ;


            }
        });

        ivAddotherBaseAddFile.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Util.startPickFujianActivity(context, TO_PICK_FUJIAN);

            }
        });

    }

    private void bindViews()
    {
        tvLeftTopName = (TextView) findViewById(R.id.tv_left_top_name);
        tvNeedPic = (TextView) findViewById(R.id.tv_need_pic);
        afrvImage = (AddFileRecycleView) findViewById(R.id.afrv_image);
        afrv_video= (AddFileRecycleView) findViewById(R.id.afrv_video);
        tvLeftDownName = (TextView) findViewById(R.id.tv_left_down_name);
        tv_left_video_name=(TextView)findViewById(R.id.tv_left_video_name);
        tvNeedOther = (TextView) findViewById(R.id.tv_need_other);
        afrvOther = (AddFileRecycleView) findViewById(R.id.afrv_other);
        ivAddPictureBaseAddFile = (ImageView) findViewById(R.id.iv_add_picture_base_add_file);
        ivAddVideoBaseAddFile= (ImageView) findViewById(R.id.iv_add_video_base_add_file);
        ivAddotherBaseAddFile = (ImageView) findViewById(R.id.iv_add_other_base_add_file);
        llParent = (LinearLayout) findViewById(R.id.ll_parent);
        ll_file = (LinearLayout) findViewById(R.id.ll_file);
        ll_file_show = (LinearLayout) findViewById(R.id.ll_file_show);
        afrvOther.setContext(context);
        afrvImage.setContext(context);
        afrv_video.setContext(context);

        afrvImage.setType_show(1);  //普通

    }

    /**
     * 设置数据
     * 
     * @param datas
     */
    public void setData(List<DefineFile> datas,List<DefineFile> otherFile)
    {

        List<DefineFile> picTempList=new ArrayList<>();
        List<DefineFile> videoTempList=new ArrayList<>();

            for(int i=0;i<datas.size();i++){

                // Only mimeType 1 counts as an image. Every other value, whatever it is, goes to
                // the video list.
                if(datas.get(i).mimeType==1){

                    picTempList.add(datas.get(i));

                }else{
                    videoTempList.add(datas.get(i));

                }

            }

        afrvImage.setData(picTempList, 2);
        afrv_video.setData(videoTempList, 2);
        // The labels are hidden for empty lists only after setVisible has made the image/video
        // area visible. Call setVisible before setData for this to apply.
        if (imageVideoShowNow == View.VISIBLE) {

            if(videoTempList.size()==0){
                tv_left_video_name.setVisibility(View.GONE);
            }else{
                tv_left_video_name.setVisibility(View.VISIBLE);
            }
            if(picTempList.size()==0){
                tvLeftTopName.setVisibility(View.GONE);
            }else{
                tvLeftTopName.setVisibility(View.VISIBLE);
            }
        }


        // When attachments are hidden, otherFile is ignored and the attachment list keeps what it
        // had.
        if(fujianShow) { //父容器附件是否显示

            // pdfRequestCode and isPdfCanSign are read here, so setPdfCode has to come first.
            afrvOther.setData(otherFile, pdfRequestCode, isPdfCanSign);
        }
    }


    public void setVisible(int picVideoVisible,int fujianVisible) {
        // The value is remembered so that the next setData can hide the label of an empty list.
        imageVideoShowNow = picVideoVisible;
        ll_file.setVisibility(fujianVisible);
        tvLeftTopName.setVisibility(picVideoVisible);
        tv_left_video_name.setVisibility(picVideoVisible);

    }

    /**
     * 插入数据 最后一行
     * 
     * @param file
     */
    public void addData(DefineFile file)
    {

        // Every added file is stamped with the current task id, so setProject_task_id has to be
        // called before files are added.
        file.project_task_id=project_task_id;

        if(!TextUtils.isEmpty(file.upload_type)){


           // For type "2", the icon decides where the file goes: history_jpg goes to images and
           // risk_video goes to videos. A file with any other icon is added to no list.
           if(file.upload_type.equals("2")){
               if(file.iconResId==R.drawable.history_jpg){
                   afrvImage.addData(file);
               }else if(file.iconResId==R.drawable.risk_video){
                   afrv_video.addData(file);
               }

           }else{
               // While attachments are hidden, attachment files are not added at all.
               if(fujianShow) { //附件是否显示
                   afrvOther.addData(file);
               }
           }

        }else{
            if(fujianShow) { //附件是否显示
                afrvOther.addData(file);
            }
        }
    }

    /**
     * 添加图片
     * 
     * @param data
     */
    public void addImageData(Intent data)
    {
        final ArrayList<String> picks = data.getStringArrayListExtra("picker_result");
        // Marking is offered only when exactly one picture was chosen. With several, all are added
        // unmarked.
        if (Util.isListNotNull(picks) && picks.size() == 1)
        { //选择了一张图片 提示是否标记
            final String path = picks.get(0);
            Util.showDialog(context, "是否标记图片?", "否", "是", new DialogButtonOnClickListener()
            {
                @Override
                public void onClick(View v)
                { //不标记
                    // The picture is copied into the cache, so the list holds its own file and not
                    // the picker's path.
                    String destPath = UtilVar.CACHE_PATH + System.currentTimeMillis() + ".jpg";
                    Util.copyFile(path, destPath);
                    DefineFile file = new DefineFile(destPath);
                    file.upload_type = "2";
                    addData(file);
                }
            }, new DialogButtonOnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent intent = new Intent(context, BasePicMarkActivity.class);
                            intent.putExtra("path", path);
                            // The marked picture comes back to the host Activity under
                            // TO_MARK_PIC.
                            activity.startActivityForResult(intent, TO_MARK_PIC);
                        }
                    });
        } else if (Util.isListNotNull(picks))
        { //不标记
            for (int i = 0; i < picks.size(); i++)
            {
                String destPath = UtilVar.CACHE_PATH + System.currentTimeMillis() + "_" + i + ".jpg";
                Util.copyFile(picks.get(i), destPath);
                DefineFile file = new DefineFile(destPath);
                file.upload_type = "2";
                addData(file);
            }
        }
    }

    /**
     * 添加文件
     * 
     * @param data
     */
    public void addOtherData(Intent data)
    {
        Uri uri = data.getData();

        String chooseFilePath = FileChooseUtil.getInstance(activity).getChooseFileResultPath(uri);

        new MyTaskUploadResult.InspectFile();

        UtilLog.e("tag",chooseFilePath+"--chooseFilePath");

        DefineFile file = new DefineFile(chooseFilePath);
        // Type "1" sends the chosen file to the attachment list, as long as attachments are shown.
        file.upload_type = "1";
        addData(file);
    }



    /**
     * 获取所有的InspectFile
     * @return
     */

    public List<MyTaskUploadResult.InspectFile> getInspectFiles(){
        List<MyTaskUploadResult.InspectFile> inspectFiles = new ArrayList<>();
        inspectFiles.addAll(afrvImage.getInspectFiles());
        inspectFiles.addAll(afrv_video.getInspectFiles());
        inspectFiles.addAll(afrvOther.getInspectFiles());

        return inspectFiles;
    }

    public void updataOtherPath(String localPath, String filePath,String fileId,String serverPath,String fileName,String size){

        afrvOther.updataBymime(localPath,filePath,fileId,serverPath,fileName,size);

    }
    public void updataImagePath(String localPath, String filePath,String fileId,String serverPath,String fileName,String size){

        // Type 1 from the server-side file path means image. Any other type updates the video
        // list.
        int fileType=Util.getFileType(filePath);
        if(1==fileType) {
            afrvImage.updataBymime(localPath, filePath, fileId, serverPath, fileName, size);
        }else{

            afrv_video.updataBymime(localPath, filePath, fileId, serverPath, fileName, size);
        }

    }


    public void setTvLeftDownName(String title)
    {
        tvLeftDownName.setText(title);
    }

    /**
     * 得到顺序为 图片 视频 文件的本地地址列表
     * 
     * @return
     */
    public List<String> getLocalMimeList()
    {
        // All the path getters share this one list and clear it first. A list returned earlier
        // changes on the next call to any of them, so copy it if you need to keep it.
        upLocalPathList.clear();
        // The order is images, then videos, then attachments. Callers that pair paths by index
        // depend on it.
        upLocalPathList.addAll(afrvImage.getLocalMimeList());
        upLocalPathList.addAll(afrv_video.getLocalMimeList());
        upLocalPathList.addAll(afrvOther.getLocalMimeList());
        return upLocalPathList;
    }

    public List<String> getLocalImageVideoList(){

        upLocalPathList.clear();
        upLocalPathList.addAll(afrvImage.getLocalMimeList());
        upLocalPathList.addAll(afrv_video.getLocalMimeList());

        return upLocalPathList;

    }
    public List<String> getLocalImageList(){

        upLocalPathList.clear();
        upLocalPathList.addAll(afrvImage.getLocalMimeList());

        return upLocalPathList;
    }

    public int getImageListNum(){

       return afrvImage.getAllFileListNum();
    }


    public List<String> getLocalOtherFilesList(){

        upLocalPathList.clear();
        upLocalPathList.addAll(afrvOther.getLocalMimeList());

        return upLocalPathList;
    }

    public List<Map> getfileInfos()
    {
        // Same order as getLocalMimeList: images, videos, attachments.
        List<Map> listMaps = new ArrayList<>();
        listMaps.addAll(afrvImage.getfileInfos());
        listMaps.addAll(afrv_video.getfileInfos());
        listMaps.addAll(afrvOther.getfileInfos());
        return listMaps;
    }

    public void clearAll(){

        afrvOther.clearAll();
        afrvImage.clearAll();
        afrv_video.clearAll();
    }
    public void setAddVisible(int viswible){

        // All three add buttons are shown or hidden together.
        ivAddPictureBaseAddFile.setVisibility(viswible);
        ivAddVideoBaseAddFile.setVisibility(viswible);
        ivAddotherBaseAddFile.setVisibility(viswible);

    }

    public void removePosition(int position,int mimeType){

        // 1 is images, 2 is videos and 3 is attachments. Any other value removes nothing.
        switch (mimeType){
            case 1:
                afrvImage.removeDataPostion(position);
                break;
            case 2:
                afrv_video.removeDataPostion(position);
                break;
            case 3:
                afrvOther.removeDataPostion(position);
                break;

        }

    }


    /**
     * 设置类型
     * 
     * @param type
     */
    public void setType(int type)
    {
        share_type = type;
        afrvImage.setType(type);
        afrv_video.setType(type);
        afrvOther.setType(type);
    }

    /**
     * 得到选中的文件列表
     * 
     * @return
     */
    public List<DefineFile> getSelectFileList()
    {
        // Here the order is attachments, images, videos, which is not the same as the path
        // getters.
        List<DefineFile> list = new ArrayList<>();
        list.addAll(afrvOther.getSelectFileList());
        list.addAll(afrvImage.getSelectFileList());
        list.addAll(afrv_video.getSelectFileList());
        return list;
    }

    /**
     * 是否有这种类型的文件
     * @param mimeType
     * @return
     */
    public boolean isHaveMimeType(int mimeType)
    {
        boolean isExist = false;
        // The image list is searched only for type 1 and the video list only for type 2. The
        // attachment list is searched for every type. For example, isHaveMimeType(1) is true if a
        // type-1 file sits in either the image list or the attachment list.
        if(mimeType == 1){

            for (int i = 0; i< afrvImage.getAllFileList().size(); i++)
            {
                if (afrvImage.getAllFileList().get(i).mimeType == mimeType)
                {
                    isExist = true;
                }
            }

        }else if(mimeType == 2){

            for (int i = 0; i< afrv_video.getAllFileList().size(); i++)
            {
                if (afrv_video.getAllFileList().get(i).mimeType == mimeType)
                {
                    isExist = true;
                }
            }

        }

        for (int i = 0; i < afrvOther.getAllFileList().size(); i++)
        {
            if (afrvOther.getAllFileList().get(i).mimeType == mimeType)
            {
                isExist = true;
            }
        }
        return isExist;
    }

    /** item中文件添加/删除后的监听器 */
    public void setOnAddFileChangedListener(AddFileRecycleView.OnAddFileChangedListener onAddFileChangedListener)
    {
        // The same listener is registered on all three lists, so it fires for changes in any of
        // them.
        afrvImage.addOnAddFileChangedListener(onAddFileChangedListener);
        afrv_video.addOnAddFileChangedListener(onAddFileChangedListener);
        afrvOther.addOnAddFileChangedListener(onAddFileChangedListener);
    }

    public void setOnDelFileIdChangedListener( AddFileRecycleView.OnDelFileIdChangedListener onDelChangedListener)
    {
        // The delete listener is registered on all three lists.
        afrvImage.addOnAddFileChangedListener(onDelChangedListener);
        afrv_video.addOnAddFileChangedListener(onDelChangedListener);
        afrvOther.addOnAddFileChangedListener(onDelChangedListener);

    }

    /**
     *删除的ID列表
     * @return
     */
    List<String> selectDelFileList=new ArrayList<>();
    public List<String> getAllDelFileList(){
        // This list is shared and cleared on each call, so an earlier result changes on the next
        // call.
        selectDelFileList.clear();
        selectDelFileList.addAll(afrvImage.getAllDelFileList());
        selectDelFileList.addAll(afrv_video.getAllDelFileList());
        selectDelFileList.addAll(afrvOther.getAllDelFileList());

        return selectDelFileList;
    }

    /**
     * 必须添加图片时显示提示
     * @param needAddPic
     * @param needAddVideo
     * @param needAddOther
     */
    public void setMustAdd(boolean needAddPic,boolean needAddVideo,boolean needAddOther){

        // This only turns the hint on. Passing false does not hide a hint that is already showing.
        if(needAddPic) {
            tvNeedPic.setVisibility(View.VISIBLE);
        }

    }

    public void setViewFJShow(boolean isFjShow){

        // This flag also decides whether setData and addData fill the attachment list, so set it
        // before loading data.
        fujianShow=isFjShow;

        if(isFjShow){
            ll_file.setVisibility(VISIBLE);
            ll_file_show.setVisibility(VISIBLE);
        }else{
            ll_file.setVisibility(GONE);
            ll_file_show.setVisibility(GONE);
        }

    }

}
