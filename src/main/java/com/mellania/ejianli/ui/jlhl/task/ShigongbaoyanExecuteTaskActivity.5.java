package com.mellania.ejianli.ui.jlhl.task;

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
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.PicFullScreenShowActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShigongbaoyanExecuteTaskActivity  extends BaseActivity
{

    private HorizontalScrollView hsv_picture;
    private LinearLayout ll_picture_list;
    private List<TaskUploadFile> pictureFileList = new ArrayList<TaskUploadFile>();// 存放图片文件的集合

    private int pageType;
    private Handler handler;
    private List<String> deleteNetIdList;
    private List<DeleteFile> deleteNetFileList;
    private String task_mime_id;
    private String project_task_id;
    private String user_id;
    private MyTaskUploadResult myTaskUploadResult;
    private String userId;
    private Dialog guidangSelectDialog;
    private boolean canDel;
    private boolean myIsZhuzeren;
    private IntelligentArchiveActivity.IntelligentArchiveEntity mIntelligentArchiveEntity;

    class DeleteFile implements Serializable
    {
        public String task_mime_id;
        public String mime;

        public DeleteFile(String task_mime_id, String mime)
        {
            this.task_mime_id = task_mime_id;
            this.mime = mime;
        }
    }

    /**
     * Adds one file as a thumbnail at the end of the horizontal strip. The view's tag is the
     * file's index in pictureFileList, so the child views and that list must stay in the same
     * order.
     */
    private void addPictureImageView(final TaskUploadFile file)
    {
        // A mime that does not start with "http" is a local path. Such files are also added to the
        // upload result, and mime is replaced by the renamed path.
        if (!file.mime.startsWith("http"))
        {
            myTaskUploadResult.files.add(file);
            file.mime = renameFile(file.mime);

            // Files that are not archived are copied to the path from relieveGuidangPath, and that
            // copy is what gets shown and kept.
            if (!file.isGuidang)
            {
                String relievedPath = Util.relieveGuidangPath(file.mime);
                Util.copyFile(file.mime, relievedPath);
                file.mime = relievedPath;
            }
            UtilLog.e("tag", file.mime);
        }
        pictureFileList.add(file);
        // 动态添加水平滑动的imageView
        final View view = LayoutInflater.from(this).inflate(R.layout.base_item_file_des, null);
        final ImageView ivPicture = (ImageView) view.findViewById(R.id.iv_base_item_file_des);
        final ImageView ivUploaded = (ImageView) view.findViewById(R.id.iv_isupload_base_item_file_des);
        TextView tvDes = (TextView) view.findViewById(R.id.tv_des_base_item_file_des);
        ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select_base_item_file_des);
        ImageView ivLeftBottom = (ImageView) view.findViewById(R.id.iv_left_bottom);
        // The archive icon shows when the file has a template type or is already archived.
        if (StringUtil.isNullOrEmpty(file.template_type_id)&&!file.isGuidang)
        {
            ivLeftBottom.setVisibility(View.GONE);
        } else
        {
            ivLeftBottom.setVisibility(View.VISIBLE);
            ivLeftBottom.setImageResource(R.drawable.pic_guidang_icon);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        UtilLog.e("tag", "pic的高度" + view.getHeight());
        params.rightMargin = Util.dip2px(context, 10);
        tvDes.setVisibility(View.GONE);

        if (!StringUtil.isNullOrEmpty(file.mime))
        {
            if (file.mime.startsWith("http"))
            {
                ivUploaded.setVisibility(View.VISIBLE);
                // Remote images use loadImage with a listener so a placeholder shows until the
                // bitmap arrives.
                ImageLoader.getInstance().loadImage(file.mime, new SimpleImageLoadingListener()
                {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ivPicture.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {
                        super.onLoadingStarted(imageUri, view);
                        ivPicture.setImageResource(R.drawable.picture_suoluetu);
                    }
                });

            } else
            {
                ivUploaded.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("file://" + file.mime, ivPicture);
            }
        } else
        {
            ivUploaded.setVisibility(View.GONE);
        }
        ll_picture_list.addView(view, params);
        // Posted so the scroll runs after the new child is laid out; otherwise the strip would not
        // reach the new item.
        handler.post(new Runnable()
        {
            public void run()
            {
                hsv_picture.fullScroll(View.FOCUS_RIGHT);
            }
        });

        // This is the index of the file just added. Deletion reads it back and renumbers it later,
        // so it is not fixed for the life of the view.
        view.setTag(pictureFileList.size() - 1);
        // 记录对应的下标,方便删除对应的图片
        iv_select.setTag(pictureFileList.size() - 1);
        // 添加长按监听
        final DefineFile defineFile=new DefineFile();
        defineFile.up_time=file.insert_time;
        defineFile.up_person_name=file.getInsert_user_name();
        defineFile.up_person_unit=file.getInsert_user_unit();
        defineFile.up_person_post=file.getInsert_user_post();
        defineFile.template_type_id=file.template_type_id;
        defineFile.template_type_name=file.template_type_name;
        defineFile.branch_subitem_name=file.branch_subitem_name;
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override

            public boolean onLongClick(View view)
            {
               // Files with a template type get a menu that can include editing archive info.
               // Other files get a dialog only when the user may delete.
               if (!StringUtil.isNullOrEmpty(file.template_type_id))
               {
                   List<String> list=new ArrayList<String>();
                   if (myIsZhuzeren)
                   {
                       list.add("修改归档信息");
                   }
                   // userId must be non-null here. Only the uploader, or a user with canDel, sees
                   // the delete item.
                   if (userId.equals(myTaskUploadResult.user_id)||canDel)
                   {
                       list.add("删除文件");
                   }
                   // Kept because onItemClick's own view parameter hides the long-pressed view.
                   final View currentView=view;
                   guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, defineFile, new AdapterView.OnItemClickListener()
                   {
                       @Override
                       public void onItemClick(final AdapterView<?> parent, final View view, int position, long id)
                       {
                           // 有修改项时删除在第二项，否则在第一项
                           if (position==1||position==0&&!myIsZhuzeren)
                           {

                               guidangSelectDialog.dismiss();
                               Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener()
                               {
                                   @Override
                                   public void onClick(View v)
                                   {
                                       // The tag is read when the user confirms, not when the
                                       // listener is made, because earlier deletions may have
                                       // renumbered it.
                                       final int indexSelect = (Integer) currentView.getTag();
                                       final TaskUploadFile currTaskUploadFile = pictureFileList.get(indexSelect);
                                       // Only server files that were not copied in are queued for
                                       // removal on the server. Local or copied files are just
                                       // dropped from the list.
                                       if (currTaskUploadFile.mime.startsWith("http") && currTaskUploadFile.isFromCopy == false)
                                       {
                                           deleteNetIdList.add("" + currTaskUploadFile.task_mime_id);
                                           deleteNetFileList.add(new DeleteFile("" + currTaskUploadFile.task_mime_id, currTaskUploadFile.mime));
                                       }
                                       // Order matters: deleteFiles runs while pictureFileList
                                       // still holds the file at indexSelect, and the list entry
                                       // is removed after that.
                                       ll_picture_list.removeViewAt(indexSelect);
                                       deleteFiles(indexSelect, currTaskUploadFile.type);
                                       pictureFileList.remove(indexSelect);
                                       // Renumbers tags after the shift. For example, deleting
                                       // index 1 of three items turns the old index 2 into 1.
                                       for (int i=0;i<ll_picture_list.getChildCount();i++)
                                       {
                                           ll_picture_list.getChildAt(i).setTag(i);
                                       }

                                   }
                               });
                           } else if (position==0&&myIsZhuzeren)
                           {

                               Intent intent = new Intent(activity,IntelligentArchiveActivity.class);
                               intent.putExtra("project_task_id",myTaskUploadResult.project_task_id);
                               intent.putExtra("file_id",file.task_mime_id+"");
                               DefineFile file1=new DefineFile(file.mime);
                               file1.project_task_id=myTaskUploadResult.project_task_id;
                               file1.name=file.name;
                               intent.putExtra("defineFile",file1);
                               mIntelligentArchiveEntity=new IntelligentArchiveActivity.IntelligentArchiveEntity(pictureFileList
                                       .size() - 1, IntelligentArchiveActivity.IntelligentArchiveEntity.IMG_JL);
                               intent.putExtra("mIntelligentArchiveEntity",mIntelligentArchiveEntity);
                               activity.startActivityForResult(intent,11);
                               guidangSelectDialog.dismiss();
                           }

                       }
                   });
                   guidangSelectDialog.show();
               }else
               {
                   if (userId.equals(myTaskUploadResult.user_id)||canDel)
                   {
                       List<String> list=new ArrayList<String>();
                       list.add("删除文件");
                       final View currentView=view;
                       guidangSelectDialog = Util.createSelectDialog(context, "归档信息", list, defineFile, new AdapterView.OnItemClickListener()
                       {
                           @Override
                           public void onItemClick(final AdapterView<?> parent, final View view, int position, long id)
                           {
                               guidangSelectDialog.dismiss();
                               Util.showDialog(context, "是否删除？", "否", "是", null, new DialogButtonOnClickListener()
                               {
                                   @Override
                                   public void onClick(View v)
                                   {
                                       final int indexSelect = (Integer) currentView.getTag();
                                       final TaskUploadFile currTaskUploadFile = pictureFileList.get(indexSelect);
                                       if (currTaskUploadFile.mime.startsWith("http") && currTaskUploadFile.isFromCopy == false)
                                       {
                                           deleteNetIdList.add("" + currTaskUploadFile.task_mime_id);
                                           deleteNetFileList.add(new DeleteFile("" + currTaskUploadFile.task_mime_id, currTaskUploadFile.mime));
                                       }
                                       ll_picture_list.removeViewAt(indexSelect);
                                       deleteFiles(indexSelect, currTaskUploadFile.type);
                                       pictureFileList.remove(indexSelect);
                                       for (int i=0;i<ll_picture_list.getChildCount();i++)
                                       {
                                           ll_picture_list.getChildAt(i).setTag(i);
                                       }


                                   }
                               });

                           }
                       });
                       guidangSelectDialog.show();

                   }
               }
                // Returning true consumes the long press, so the click handler does not also run.
                return true;
            }
        });
        iv_select.setVisibility(View.GONE);
        // 当图片被点击 显示大图
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, PicFullScreenShowActivity.class);
                Bundle bundle = new Bundle();
                List<String> list = new ArrayList<String>();
                // The path list is rebuilt on each click so it reflects any deletions.
                for (int i = 0; i < pictureFileList.size(); i++)
                {
                    list.add(pictureFileList.get(i).mime);
                }
                bundle.putSerializable("imgPath", (Serializable) list);
                // startIndex is the current tag, which stays correct after renumbering.
                bundle.putInt("startIndex", (Integer) view.getTag());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Only pageType 2 shows the selection toggle.
        if (this.pageType == 2)
        {
            iv_select.setVisibility(View.VISIBLE);
            iv_select.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    int index = (Integer) view.getTag();
                    file.isSelect = !file.isSelect;
                    if (file.isSelect)
                    {
                        iv_select.setBackgroundResource(R.drawable.checked);
                    } else
                    {
                        // Unchecking any picture clears isSelectTaskDes. Checking one does not set
                        // it back.
                        myTaskUploadResult.isSelectTaskDes = false;
                        iv_select.setBackgroundResource(R.drawable.uncheck);
                    }
                }
            });

        } else
        {
            iv_select.setVisibility(View.GONE);
        }
    }
}
