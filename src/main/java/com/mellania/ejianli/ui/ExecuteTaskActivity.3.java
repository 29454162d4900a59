package com.mellania.ejianli.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import com.mellania.R;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.util.GoToNextCallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.FunctionOptions;
import com.luck.picture.lib.model.PictureConfig;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ExecuteTaskActivity extends BaseActivity {

    //资料是否齐全选择弹框
    private Dialog ziliaoDialog;
    private List<TaskUploadFile> pictureFileList = new ArrayList<>();
    private AddFujianView afv;
    private List<TaskUploadFile> shipinFileList = new ArrayList<>();
    //  反馈结果实体bean
    private MyTaskUploadResult myTaskUploadResult;
    private List<LocalMedia> selectMedia;

    private boolean isZongjianConfirm = false;//是否总监确认



    /**
     * 清除签字
     *
     * @param task_mime_id 要清除签字的文件id
     */
    private void requstClearSignPDF(String task_mime_id) {
        // The token is null when none is stored, and it is sent as is in the Authorization header.
        String token = SpUtils.getInstance(context).get("token",
                null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, ExecuteTaskActivity.this.context);

        // The timeout is 100000 ms (100 s).
        HttpUtils httpUtils = new HttpUtils(100000);
        RequestParams entity = new RequestParams();
        entity.addHeader("Authorization", token);
        entity.addQueryStringParameter("task_mime_id", task_mime_id);
        // The location is sent as "lat,lon".
        entity.addQueryStringParameter("location", getLocLat() + "," + getLocLon());

        String url = ConstantUtils.clearPdfTemplateSigns;
        httpUtils.send(HttpRequest.HttpMethod.DELETE, url, entity,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context
                                .getResources()
                                .getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> result) {
                        try {
                            // The progress dialog closes before parsing so it never stays open on
                            // a malformed body.
                            dialog.dismiss();
                            JSONObject jo = new JSONObject(result.result);
                            String errcode = jo.getString("errcode");
                            String msg = jo.getString("msg");
                            UtilLog.e("tag", msg);
                            // Only JSONException is caught. A non-numeric errcode throws
                            // NumberFormatException from the callback.
                            if (Integer.parseInt(errcode) == 200) {
                                ToastUtils.shortgmsg(context, "清除签字成功");
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 判断提交的信息是否合法
     *
     * @param goToNextCallBack
     */
    private void isLegal(GoToNextCallBack goToNextCallBack) {
        String message = "";
        // Each need_* flag is met by a newly picked file or by an existing attachment of that mime
        // type (1 image, 3 audio, 2 video). The checks run in this order and a later failure
        // overwrites the message, so only the last missing kind is reported.
        if (myTaskUploadResult.need_img == 1) {
            if (pictureFileList == null || (pictureFileList.size() == 0 && !afv.isHaveMimeType(1))) {
                message = "您缺少必要图片文件";
            }
        }
        if (myTaskUploadResult.need_audio == 1) {
            if (!afv.isHaveMimeType(3)) {
                message = "您缺少必要音频文件";
            }
        }
        if (myTaskUploadResult.need_video == 1) {
            if ((shipinFileList == null || shipinFileList.size() == 0) && !afv.isHaveMimeType(2)) {
                message = "您缺少必要视频文件";
            }
        }
        if (TextUtils.isEmpty(message)) {
            goToNextCallBack.next();
        } else {

            // A missing file does not block submission. "去补充" has an empty listener and stops the
            // flow, while "继续提交" still calls next().
            Util.showDialog(context,
                    "提示",
                    message,
                    "去补充",
                    "继续提交", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToNextCallBack.next();
                        }
                    });
        }
    }

    /**
     * 显示修改资料弹框
     */
    private void showChatZiliaoDialog() {
        List<String> msgButton = new ArrayList<>();
        msgButton.add("资料欠缺");
        msgButton.add("资料齐全");
        ziliaoDialog = Util.createSelectDialog(context, "资料是否齐全?", msgButton,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ziliaoDialog.dismiss();
                        String levelstr = SpUtils.getInstance(context).getString(
                                "level", "");
                        // "level" must be stored as an integer string. The "" default makes
                        // parseInt throw a NumberFormatException.
                        int level = Integer.parseInt(levelstr);
                        // Positions follow the msgButton order: 0 means incomplete (false) and 1
                        // means complete (true). Reordering the list flips the meaning.
                        if (position == 0) {//资料欠缺
                            if (level == 3) {
                                zhuzerenMainTaskExcute(false, false, true);


                            } else {
                                zhuzerenMainTaskExcute(false, false, true);

                            }
                        } else if (position == 1) {//资料齐全
                            if (level == 3) {
                                zhuzerenMainTaskExcute(true, false, true);

                            } else {
                                zhuzerenMainTaskExcute(true, false, true);

                            }
                        }


                    }
                });
        ziliaoDialog.show();

    }

    /**
     * type 1 leads to showChatZiliaoDialog and type 2 to showZiliaoSelectDialog, both through
     * isLegal. Any other value does nothing.
     */
    private void showQianziCheck(final int type) {

        MyTaskUploadResult.TemplateSignStatus inspectTemplateSignStatus = myTaskUploadResult.inspectTemplateSignStatus;

        // Sums the unsigned header slots over bj_mimes. For example, totals 5 and 3 with 4 and 3
        // signed give count 1. A null or empty list counts as 0.
        int count = 0;
        if (myTaskUploadResult.bj_mimes != null && myTaskUploadResult.bj_mimes.size() > 0) {

            for (int i = 0; i < myTaskUploadResult.bj_mimes.size(); i++) {
                int countTotal = myTaskUploadResult.bj_mimes.get(i).head_data_sign_total
                        - myTaskUploadResult.bj_mimes.get(i).head_data_signed_count;

                count += countTotal;


            }
        }


        //签字未全部完成
        if (inspectTemplateSignStatus.no_sign_count > 0 || count > 0) {
            // Only the second button ("是") has a listener, so unsigned tables block progress
            // unless the user confirms.
            Util.showDialog(context,
                    "表格未全部签字，是否销项？",
                    "否",
                    "是",
                    null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (type == 1) {
                                isLegal(new GoToNextCallBack() {
                                    @Override
                                    public void next() {
                                        showChatZiliaoDialog();
                                    }
                                });
                            } else if (type == 2) {
                                isLegal(new GoToNextCallBack() {
                                    @Override
                                    public void next() {
                                        showZiliaoSelectDialog();
                                    }
                                });
                            }
                        }
                    });

        } else {

            if (type == 1) {
                isLegal(new GoToNextCallBack() {
                    @Override
                    public void next() {
                        showChatZiliaoDialog();
                    }
                });
            } else if (type == 2) {
                isLegal(new GoToNextCallBack() {
                    @Override
                    public void next() {
                        showZiliaoSelectDialog();
                    }
                });
            }

        }

    }

    /**
     * 提交主题任务弹框
     */
    private void showZiliaoSelectDialog() {
        List<String> msgButton = new ArrayList<>();
        msgButton.add("资料欠缺");
        msgButton.add("资料齐全");
        ziliaoDialog = Util.createSelectDialog(context, "资料是否齐全?",
                msgButton, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ziliaoDialog.dismiss();
                        String levelstr = SpUtils.getInstance(context).getString(
                                "level", "");
                        int level = Integer.parseInt(levelstr);

                        // The second argument is chosen as follows. At level 3 with
                        // can_enginner_grab == 1, showUploadDialog lets the user pick it.
                        // Otherwise, level 3 sends true. Other levels send false only when
                        // assign_type == 1. A null result sends true.
                        if (position == 0) {
                            if (myTaskUploadResult != null) {
                                if (level == 3) {
                                    if (myTaskUploadResult.can_enginner_grab == 1) {//是否支持多监理抢单
                                        showUploadDialog(false);
                                    } else {
                                        zhuzerenMainTaskExcute(false, true, true);
                                    }
                                } else {
                                    if (myTaskUploadResult.assign_type == 1) {
                                        zhuzerenMainTaskExcute(false, false, true);
                                    } else {
                                        zhuzerenMainTaskExcute(false, true, true);
                                    }
                                }
                            } else {
                                zhuzerenMainTaskExcute(false, true, true);
                            }


                        } else if (position == 1) {
                            if (myTaskUploadResult != null) {
                                if (level == 3) {

                                    if (myTaskUploadResult.can_enginner_grab == 1) {//是否支持多监理抢单
                                        showUploadDialog(true);
                                    } else {
                                        zhuzerenMainTaskExcute(true, true, true);
                                    }
                                } else {
                                    if (myTaskUploadResult.assign_type == 1) {
                                        zhuzerenMainTaskExcute(true, false, true);
                                    } else {
                                        zhuzerenMainTaskExcute(true, true, true);
                                    }
                                }
                            } else {
                                zhuzerenMainTaskExcute(true, true, true);
                            }

                        }

                    }
                });
        ziliaoDialog.show();

    }

    /**
     * 显示是否上传给总监确认信息弹出框
     *
     * @param isZiliaoqiquan 资料齐全为true，资料欠缺为false
     */
    private void showUploadDialog(final boolean isZiliaoqiquan) {
        // The dialog is shown before its window is touched so that the window exists when the
        // width and custom layout are applied. AlertDialog installs its own content on first show,
        // which would replace a layout set earlier.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager m = (WindowManager) context
                .getSystemService("window");
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog is the screen width minus 60dp, leaving a fixed margin whatever the screen
        // size.
        p.width = d.getWidth() - Util.dip2px(context, 60);
        dialog.getWindow().setAttributes(p);
        window.setContentView(R.layout.dialog_task_excute);
        dialog.setCanceledOnTouchOutside(false);
        final TextView tv_cancel_dialog_task_excute = (TextView) window
                .findViewById(R.id.tv_cancel_dialog_task_excute);
        TextView tv_confirm_dialog_task_excute = (TextView) window
                .findViewById(R.id.tv_confirm_dialog_task_excute);
        final ImageView iv_ziconfirm = (ImageView) window.findViewById(R.id.iv_ziconfirm_dialog_task_excute);
        final ImageView iv_zongjian_confirm = (ImageView) window.findViewById(R.id.iv_zongjian_confirm_dialog_task_excute);
        // Any way of closing the dialog resets the choice, so the next time it opens it starts
        // from 自己确认 (false).
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isZongjianConfirm = false;
            }
        });
        // The two images act as a radio pair: each click marks one checked and the other
        // unchecked, and sets the flag to match.
        iv_ziconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isZongjianConfirm = false;
                iv_ziconfirm.setBackgroundResource(R.drawable.checked);
                iv_zongjian_confirm.setBackgroundResource(R.drawable.uncheck);
            }

        });
        iv_zongjian_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isZongjianConfirm = true;
                iv_ziconfirm.setBackgroundResource(R.drawable.uncheck);
                iv_zongjian_confirm.setBackgroundResource(R.drawable.checked);
            }
        });
        tv_confirm_dialog_task_excute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() delivers onDismiss through a posted message, so isZongjianConfirm
                // still holds the user's choice on the next line. Reading it after a synchronous
                // reset would always send false.
                dialog.dismiss();
                zhuzerenMainTaskExcute(isZiliaoqiquan, isZongjianConfirm, true);
            }
        });
        tv_cancel_dialog_task_excute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRight1Click() {//右上角分享
        super.onRight1Click();
        startToShareActivity();
    }

    private void startToShareActivity() {
        Intent intent = new Intent(this, ProjectUnitPersonActivity.class);
        // 监理 users pick from unit kind "4" and 施工方 users from "2,3". For anyone else the extra is
        // absent.
        if (Util.isCurrentUnitIsJianli(activity)) {
            intent.putExtra("unitKinds", "4");
        } else if (Util.isCurrentUnitIsShigongfang(activity)) {
            intent.putExtra("unitKinds", "2,3");
        }
        intent.putExtra("title_name", "选择分享转签人员");
        // The picked people return through onActivityResult with request code 15.
        startActivityForResult(intent, 15);
    }


    private void ShowVideoPicker() {

        FunctionOptions options = new FunctionOptions.Builder()
                .setType(2)//
                .setSelectMode(1)//
                .setCompleteColor(Color.parseColor("#c00c0d"))//
                .create();

        PictureConfig.getInstance().init(options).openPhoto(this, new PictureConfig.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<LocalMedia> resultList) {
                // selectMedia is replaced on every pick, but files accumulate in
                // myTaskUploadResult.files.
                selectMedia = resultList;

                Log.e("tag", "" + selectMedia.size());
                for (int i = 0; i < selectMedia.size(); i++) {

                    if (selectMedia != null) {

                        TaskUploadFile taskUploadFile = new TaskUploadFile();
                        taskUploadFile.mime = resultList.get(i).getPath();
                        UtilLog.e("tag", "当前录制的视频地址" + resultList.get(i).getPath());
                        // Both fields are set to 2, the same code isLegal uses for video
                        // attachments.
                        taskUploadFile.upload_type = 2;
                        taskUploadFile.type = 2;
                        addShipinImageView(taskUploadFile);
                        // myTaskUploadResult and its files list must be non-null before a video is
                        // picked.
                        myTaskUploadResult.files.add(taskUploadFile);


                    }
                }
            }

            @Override
            public void onSelectSuccess(LocalMedia media) {

            }
        });
    }

}
