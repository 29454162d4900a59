package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.jlhl.task.IntelligentArchiveActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 执行任务
 *
 */
public class ExecuteTaskActivity extends BaseActivity{

    /**
     * 任务跳转到执行任务页面
     */
    private static int PAGE_MAIN_TASK = 0;
    /**
     * 上传/抄报到执行任务页面
     */
    private static int PAGE_COPY = 1;
    private LinearLayout ll_picture_list;
    private HorizontalScrollView hsv_picture;
    private List<TaskUploadFile> pictureFileList = new ArrayList<>();
    private MyTaskUploadResult myTaskUploadResult;
    private String from;
    private String project_task_id;
    /**
     * 选择归档类型的dialog
     */
    private Dialog guidangSelectDialog;
    private int pageType;/** 页面来源 */
    private boolean canDel;/** 是否可以删除 */
    private boolean myIsZhuzeren;
    private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;

    private List<DeleteFile> deleteNetFileList;
    private List<String> deleteNetIdList;
    private Handler handler;

    /**
     * Pairs a server file id with its path, so that each removed server file is kept as one
     * serializable entry.
     */
    class DeleteFile implements Serializable{

        public DeleteFile(String task_mime_id, String mime) {
            this.task_mime_id = task_mime_id;
            this.mime = mime;
        }

        /**	任务文件ID*/
        public String task_mime_id;
        /**	文件*/
        public String mime;
    }

    /**
     * 添加图片
     * @param uploadFile
     */
    private void addPictureImageView(final TaskUploadFile uploadFile){
        // Only local paths are rewritten here. Anything starting with "http" is already on the
        // server and is shown by URL below.
        if(!uploadFile.mime.startsWith("http")){
            uploadFile.mime = this.renameFile(uploadFile.mime);

            // A local file that is not archived yet is copied into the archive folder. The entry
            // then points at the copy, so later display and upload use the copied path.
            if(!uploadFile.isGuidang){
                // 给他拷贝至归返文件夹
                String guidangPath = Util.relieveGuidangPath(uploadFile.mime);
                Util.copyFile(uploadFile.mime, guidangPath);
                uploadFile.mime = guidangPath;
            }
            UtilLog.e("tag", uploadFile.mime);
        }

        // The entry is added to the list before its view is added to the row, so both end at the
        // same index. The click and delete handlers rely on the list index and the child index
        // matching.
        pictureFileList.add(uploadFile);
        View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
        final ImageView iv = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        ImageView ivIsupload = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);

        TextView tv = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);
        final ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);

        ImageView iv_left_bottom = (ImageView) view.findViewById(R.id.iv_left_bottom);
        // The archive badge shows when the file has a template type name or is already archived.
        // It is hidden only when both are missing.
        if(StringUtil.isNullOrEmpty(uploadFile.template_type_name) && !uploadFile.isGuidang){
            iv_left_bottom.setVisibility(View.GONE);
        }else{
            iv_left_bottom.setVisibility(View.VISIBLE);
            iv_left_bottom.setImageResource(R.drawable.pic_guidang_icon);
        }


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        UtilLog.e("tag", "pic的高度" + view.getHeight());

        lp.rightMargin = Util.dip2px(context, 10);

        tv.setVisibility(View.GONE);

        if(!StringUtil.isNullOrEmpty(uploadFile.mime)){
            // Server images load through a callback: the placeholder appears when loading starts
            // and is replaced when the bitmap arrives. Only these images get the uploaded mark.
            if(uploadFile.mime.startsWith("http")){
                ivIsupload.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(uploadFile.mime, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        iv.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        iv.setImageResource(R.drawable.picture_suoluetu);
                    }
                });
            }else{
                ivIsupload.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + uploadFile.mime, iv);
            }
        }else{
            ivIsupload.setVisibility(View.GONE);
        }

        
        ll_picture_list.addView(view, lp);


        // This is posted rather than run at once so the scroll happens after the new child has
        // been laid out. Scrolling now would stop short of it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hsv_picture.fullScroll(View.FOCUS_RIGHT);
            }
        });
        // Holds the entry's index as of the moment it was added.
        ivSelect.setTag(pictureFileList.size() - 1);

        final DefineFile defineFile = new DefineFile();
        defineFile.up_time = uploadFile.insert_time;
        defineFile.up_person_name = uploadFile.getInsert_user_name();
        defineFile.up_person_unit = uploadFile.getInsert_user_unit();
        defineFile.up_person_post = uploadFile.getInsert_user_post();
        defineFile.template_type_id = uploadFile.template_type_id;
        defineFile.template_type_name = uploadFile.template_type_name;
        defineFile.branch_subitem_name = uploadFile.branch_subitem_name;

        // On the copy page, or when deletion is not allowed, a long press only shows the archive
        // details.
        if(pageType == PAGE_COPY || !canDel){
            /** 不可删除时长按只显示归档信息 */
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The tag is read on each press instead of being captured, because deletions
                    // renumber the tags.
                    int position = (int) v.getTag();
                    final TaskUploadFile taskUploadFile = pictureFileList.get(position);
                    if(!StringUtil.isNullOrEmpty(taskUploadFile.branch_subitem_name)){
                        Util.showTextDialog(context, "归档信息", taskUploadFile.template_type_name + "/" + taskUploadFile.branch_subitem_name, defineFile);
                    }else{
                        Util.showTextDialog(context, "归档信息", taskUploadFile.template_type_name, defineFile);
                    }
                    return true;
                }
            });
        }else{
            /** 可删除时长按弹出操作选择 */
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {

                    // Only files with a template type offer the change-archive option, and only
                    // when myIsZhuzeren is true.
                    if(!StringUtil.isNullOrEmpty(uploadFile.template_type_id)){
                        List<String> strArrays = new ArrayList<String>();
                        if(myIsZhuzeren){
                            strArrays.add("修改归档信息");
                        }
                        strArrays.add("删除文件");

                        guidangSelectDialog = Util.createSelectDialog(context, "归档信息", strArrays, defineFile,
                                new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l) {
                                        // Menu positions depend on the list. With the change
                                        // option present the list is [change, delete], so 1 means
                                        // delete. Without it, 0 means delete.
                                        if (i == 1 || (i == 0 && !myIsZhuzeren)) {
                                            // 删除文件
                                            guidangSelectDialog.dismiss();
                                            Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    int tagPosition = (int) view.getTag();
                                                    TaskUploadFile uploadFile1 = pictureFileList.get(tagPosition);

                                                    // Only server files not taken from a copy are
                                                    // recorded for server-side deletion. Local or copied
                                                    // files are just dropped from the list.
                                                    if(uploadFile1.mime.startsWith("http") && !uploadFile1.isFromCopy){
                                                        deleteNetIdList.add(uploadFile1.task_mime_id + "");
                                                        deleteNetFileList.add(new DeleteFile(uploadFile1.task_mime_id + "",uploadFile1.mime));
                                                    }
                                                    ll_picture_list.removeViewAt(tagPosition);

                                                    /** 删除指定工序下的文件 */
                                                    deleteFiles(tagPosition, uploadFile1.type);

                                                    // The list entry is removed after deleteFiles, so
                                                    // the position passed there still refers to the list
                                                    // before removal.
                                                    pictureFileList.remove(tagPosition);


                                                    // After a removal every later child shifts down by
                                                    // one, so all tags are rewritten to their new index.
                                                    // For example, deleting index 1 of 4 leaves children
                                                    // tagged 0, 1, 2.
                                                    for (int i = 0; i < ll_picture_list.getChildCount(); i++) {
                                                        ll_picture_list.getChildAt(i).setTag(i);
                                                    }
                                                }
                                            });

                                        } else if (i == 0 && myIsZhuzeren) {
                                            Intent intent = new Intent(activity, IntelligentArchiveActivity.class);
                                            intent.putExtra("project_task_id", myTaskUploadResult.project_task_id);
                                            // Uses the entry captured when this view was created,
                                            // not the one at the tag position.
                                            intent.putExtra("file_id", uploadFile.task_mime_id + "");
                                            DefineFile defineFile1 = new DefineFile(uploadFile.mime);

                                            defineFile1.project_task_id = myTaskUploadResult.project_task_id;

                                            defineFile1.name = uploadFile.name;
                                            intent.putExtra("defineFile", defineFile1);
                                            mIntelligentArchiveEntity = new IntelligentArchiveActivity.IntelligentArchiveEntity(pictureFileList.size() - 1, IntelligentArchiveActivity.IntelligentArchiveEntity.IMG_JL);
                                            intent.putExtra("mIntelligentArchiveEntity", mIntelligentArchiveEntity);
                                            activity.startActivityForResult(intent, 11);
                                            guidangSelectDialog.dismiss();
                                        }
                                    }
                                });

                        guidangSelectDialog.show();
                    }else{
                        List<String> strArrays = new ArrayList<String>();
                        strArrays.add("删除文件");

                        guidangSelectDialog = Util.createSelectDialog(context, "归档信息", strArrays, defineFile,
                                new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l) {
                                            // 删除文件
                                            guidangSelectDialog.dismiss();
                                            Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    int tagPosition = (int) view.getTag();
                                                    TaskUploadFile uploadFile1 = pictureFileList.get(tagPosition);
                                                    // Same rule as the branch with the change option:
                                                    // only server files not from a copy are queued for
                                                    // deletion.
                                                    if(uploadFile1.mime.startsWith("http") && !uploadFile1.isFromCopy){
                                                        deleteNetIdList.add(uploadFile1.task_mime_id + "");
                                                        deleteNetFileList.add(new DeleteFile(uploadFile1.task_mime_id + "",uploadFile1.mime));
                                                    }
                                                    /** 删除指定工序下的文件 */
                                                    deleteFiles(tagPosition, uploadFile1.type);

                                                    ll_picture_list.removeViewAt(tagPosition);

                                                    // Removed from the list last, so tagPosition stays
                                                    // valid for deleteFiles and removeViewAt.
                                                    pictureFileList.remove(tagPosition);


                                                    for (int i = 0; i < ll_picture_list.getChildCount(); i++) {
                                                        ll_picture_list.getChildAt(i).setTag(i);
                                                    }
                                                }
                                            });


                                    }
                                });

                        guidangSelectDialog.show();
                    }


                    return true;
                }
            });
        }

        /** 仅抄报页面显示选择状态 */
        if(pageType == PAGE_MAIN_TASK){
            ivSelect.setVisibility(View.GONE);
        }else if(pageType == PAGE_COPY){
            ivSelect.setVisibility(View.VISIBLE);
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    // Toggles the captured entry directly. The position read above is not used
                    // here.
                    uploadFile.isSelect = !uploadFile.isSelect;//切换选择状态
                    if(uploadFile.isSelect){
                        ivSelect.setBackgroundResource(R.drawable.checked);
                    }else{
                        //由于选择状态修饰，把所有文件选择关闭的话 那么，任务说明的选择状态也要被关闭
                        myTaskUploadResult.isSelectTaskDes = false;

                        ivSelect.setBackgroundResource(R.drawable.uncheck);
                    }

                }
            });
        }else{
            ivSelect.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle bundle = new Bundle();
                List<String> slides = new ArrayList<>();
                // The viewer gets every file path in list order and starts at this view's tag, so
                // the tag must equal the list index.
                for (int i = 0; i < pictureFileList.size(); i++) {
                    slides.add(pictureFileList.get(i).mime);

                }
                bundle.putSerializable("imgPath", (Serializable) slides);
                bundle.putInt("startIndex", (int) v.getTag());
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });
        // tag 为该视图在图片列表中的位置
        view.setTag(ll_picture_list.getChildCount() - 1);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the page leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}
