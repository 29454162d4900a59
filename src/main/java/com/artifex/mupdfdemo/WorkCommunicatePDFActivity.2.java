package com.artifex.mupdfdemo;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import com.mellania.R;
import com.mellania.ejianli.bean.GetMarkMimes;
import com.mellania.ejianli.bean.GetMarkTasks;
import com.mellania.ejianli.bean.GetMarks;
import com.mellania.ejianli.bean.MarkNotices;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InformCommonNewActivity;
import com.mellania.ejianli.ui.jlhl.ZongjianInformNewActivity;
import com.mellania.ejianli.ui.jlhl.task.proceednotifition.ProccedNotifationNewAativity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.FloatingDraftButton;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.NewMoveLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wellevio.handwrite.HandWriteToPDF;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mart pdf 回显操作
 *
 */
public class WorkCommunicatePDFActivity extends BaseActivity implements View.OnClickListener, FilePicker.FilePickerSupport {

    private Context context;

    //操作类型   13 添加照片
    private int addViewType;
    private TextView tv_guajie;

    private SwitchCompat s_switch;

    private TextView tv_add_note;
    private FloatingActionButton fab_menu_paint, fab_menu_biaozhu,
            fab_menu_qianming, fab_menu_photo, fab_menu_shebei;

    private String file_id, file_type;
    private MyListView mlv_overlay;
    private DrawingMarkTasksAdapter drawingMarkTasksAdapter;
    private List<GetMarkTasks.ExtraTask> extraTasks;

    private String token;
    private float pdfwidth;
    private float pdfheight;
    private String first_url;

    private String pdf_name;
    private String url_path;
    private FloatingDraftButton fab_menu;

    /**
     * -1 means no page was requested; see createUI.
     */
    private int writingPageNumble;
    private SeekBar mPageSlider;
    private String mFileName;
    public MuPDFCore core;
    private WorkCommunicateAdapter imagePDfPagerAdapter;
    public MuPDFReaderView mDocView;
    private String from_activity;
    private boolean showButtonsDisabled;
    public RelativeLayout rl_sign;
    public List<WorkDragScalView> signList;

    private String module_type;
    private boolean showBizhu;
    private List<GetMarks.Mark> marks;


    //图片处理
    private float linshi_loc_x;
    private float linshi_loc_y;
    private boolean isTouchable;
    private PhotoAdapter photoAdapter;
    private List<GetMarkMimes.Mime> mimes;

    private PdfLoadFinishReceiver pdfLoadFinishReceiver;

    private DeleteQianMingReceiver deleteQianMingReceiver;


    /**
     * 标注的实体类
     */
    public class Mark implements Serializable {
        public String user_id;
        public String file_name;
        public int page;
        public float loc_x;
        public float loc_y;
        public float length;
        public float wide;
        public String mark_type;
        public String mime_mark_id;
        public String comment;
        public int color;
    }


    /**
     * 删除签名的广播接收者
     */
    public class DeleteQianMingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UtilLog.e("tag", "删除签名");
            // A missing "qianmingid" extra reads as -1, so only intents carrying a non-negative id
            // remove a signature.
            int sign_id = intent.getIntExtra("qianmingid", -1);
            if (sign_id >= 0) {
                removeQianMing(sign_id);
            }
        }
    }

    /**
     * Collects the marks behind the views selected on the displayed page and opens the matching
     * form, passing those marks with the file details.
     */
    private void guajieTask() {
        List<GetMarks.Mark> markList = new ArrayList<GetMarks.Mark>();

        // 收集当前页所有选中物件对应的标记
        for (int n = 0; n < ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().size(); n++) {
            if (((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(n)).isSelected()) {
                NewMoveLayout view = (NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(n);
                for (int i = 0; i < marks.size(); i++) {
                    if (view.id != null
                            && view.id.equals(marks.get(i).mime_mark_id)) {
                        // Matched marks are changed in place, so the entries in marks also take
                        // the current page size: wide gets pdfheight and length gets pdfwidth.
                        marks.get(i).wide = pdfheight;
                        marks.get(i).length = pdfwidth;
                        markList.add(marks.get(i));
                    }
                }
            }
        }

        Intent intent;
        // A from_activity of "1" wins over module_type. module_type is compared as a string, so
        // "2" or "14" must match exactly, and a null module_type falls to the last branch.
        if (!StringUtil.isNullOrEmpty(from_activity)
                && from_activity.equals("1")) {
            intent = new Intent(context, ProccedNotifationNewAativity.class);
        } else if(String.valueOf(2).equals(module_type)){
            intent = new Intent(context, ZongjianInformNewActivity.class);
            String project_group_id = (String) SpUtils.getInstance(context).get("project_group_id", "");
            intent.putExtra("id", project_group_id);
            intent.putExtra("isFloor", false);
            // first_url is refreshed only in this branch and is taken from child 0. The other
            // branches do not put it into the intent.
            first_url = savebitmap(System.currentTimeMillis() + "", ((WorkImagePagerView) (mDocView.getChildAt(0))).getLocalBitmap());
            if (!StringUtil.isNullOrEmpty(first_url)) {
                intent.putExtra("first_url", first_url);
            }
        }else if(String.valueOf(14).equals(module_type)){
            intent = new Intent(context, ProccedNotifationNewAativity.class);
        }else {
            /* 其他通知单*/
            intent = new Intent(context, InformCommonNewActivity.class);
        }

        intent.putExtra("marks", (Serializable) markList);
        UtilLog.e("tag", "localpath:" + first_url);
        intent.putExtra("pdf_name", pdf_name);
        intent.putExtra("url_path", url_path);

        intent.putExtra("file_id", file_id);
        intent.putExtra("file_type", file_type);
        startActivity(intent);
    }

    /**
     * 设置可以触摸屏幕添加物件
     */
    private void setCanTouch() {
        // The listener goes only on the page displayed now. Pages reached later do not get it from
        // this call.
        isTouchable = true;
        mDocView.getDisplayedView().setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View v, MotionEvent event) {
                // Only a first touch-down acts, and only while isTouchable is set. Returning false
                // lets the same event go on to paging and scaling.
                if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchable == true) {
                    if (addViewType == 13) {
                        // The tap position is stored before the permission check so addPic can
                        // place the photo. If camera permission is not granted yet, addPic is not
                        // called here; the request uses code 100.
                        linshi_loc_x = event.getX();
                        linshi_loc_y = event.getY();
                        if (PermissionUtils.applyCameraPermission(WorkCommunicatePDFActivity.this, 100)) {
                            addPic();
                        }

                    } else if (addViewType == 14) {

                    } else {
                        // Every other type is placed at once at the tap coordinates.
                        addNewPdfBiaoZhu(addViewType, event.getX(), event.getY(), null);
                    }
                }
                return false;
            }
        });
    }


    /**
     * 获取绘画标记的任务
     *
     * @param file_id
     */
    private void getdrawingMarkTasks(String file_id) {
        // Fetches the extra tasks for a file. Results replace extraTasks only when the list is
        // non-empty.
        String url = ConstantUtils.getMarkTasks + "/" + file_id;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonO = new JSONObject(arg0.result);
                    String errcode = jsonO.getString("errcode");
                    String msg = jsonO.getString("msg");
                    // errcode is compared as the string "200". Any other code is dropped without
                    // notice.
                    if (errcode.equals("200")) {
                        UtilLog.e("tag", arg0.result.toString());

                        GetMarkTasks getMarkTasks = JsonUtils.ToGson(msg, GetMarkTasks.class);
                        // A null or empty task list leaves the previous extraTasks unchanged.
                        if (getMarkTasks.extraTasks != null && getMarkTasks.extraTasks.size() > 0) {
                            extraTasks = getMarkTasks.extraTasks;
                            if(mlv_overlay!=null){
                                drawingMarkTasksAdapter.notifyDataSetChanged();
                            }
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String msg) {
                UtilLog.e("tag", msg.toString());
            }
        });

    }

    /**
     * 根据文件id 获取备注
     *
     * @param markid
     */
    private void getMarkNotices(String markid) {
        // Loads notices for the given id into mlv_overlay, replacing its adapter each time.
        String url = ConstantUtils.getMarkNotices + "/" + markid;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonO = new JSONObject(arg0.result);
                    String errcode = jsonO.getString("errcode");
                    String msg = jsonO.getString("msg");
                    if (errcode.equals("200")) {
                        UtilLog.e("tag", arg0.result.toString());
                        MarkNotices notices = JsonUtils.ToGson(msg, MarkNotices.class);
                        // Empty notices, or a non-200 code, install an empty adapter, so notices
                        // from an earlier mark are cleared. A JSONException keeps the old adapter.
                        if (notices.notices != null && notices.notices.size() > 0) {
                            List<MarkNotices.MarkNotice> list = notices.notices;
                            MyAdapter adapter = new MyAdapter(context,
                                    list);
                            mlv_overlay.setAdapter(adapter);
                        } else {
                            List<MarkNotices.MarkNotice> list = new ArrayList<MarkNotices.MarkNotice>();
                            MyAdapter adapter = new MyAdapter(context,
                                    list);
                            mlv_overlay.setAdapter(adapter);
                        }

                    } else {
                        List<MarkNotices.MarkNotice> list = new ArrayList<MarkNotices.MarkNotice>();
                        MyAdapter adapter = new MyAdapter(context,
                                list);
                        mlv_overlay.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String msg) {
                UtilLog.e("tag", msg.toString());
            }
        });

    }

    /**
     * 根据文件id查询照片
     *
     * @param markid
     */
    private void getMarkPhoto(String markid) {
        // Loads photos for the given id and shows a progress dialog until the reply arrives.
        String url = ConstantUtils.getMarkMimes + "/" + markid;
        HttpUtils http = new HttpUtils();
        // Cached GET responses expire after 1000 ms. A repeat request within a second may be
        // answered from the cache.
        http.configCurrentHttpCacheExpiry(1000L);
        http.configDefaultHttpCacheExpiry(1000L);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        UtilLog.e("tag", "进入");
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // The dialog closes and loadSuccess runs before parsing, so error replies also
                // count as loaded. A failure only closes the dialog.
                dialog.dismiss();
                loadSuccess();
                UtilLog.e("tag", "getMarkMimes" + arg0.result.toString());
                try {
                    JSONObject jsonO = new JSONObject(arg0.result);
                    String errcode = jsonO.getString("errcode");
                    String msg = jsonO.getString("msg");
                    if (errcode.equals("200")) {
                        GetMarkMimes mimeses = JsonUtils.ToGson(msg, GetMarkMimes.class);
                        if (mimeses.mimes != null) {
                            // mimes is replaced only while photoAdapter exists. Without it,
                            // fetched data is dropped and a toast is shown.
                            if (photoAdapter != null) {
                                mimes = mimeses.mimes;
                                photoAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.shortgmsg(context, "没有文件");
                            }
                        } else {
                            ToastUtils.shortgmsg(context, "没有文件");
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException arg0, String msg) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Builds the reader for core, restores the start page, and then binds views and listeners in
     * that order.
     */
    public void createUI() {
        // Without a core nothing is built, and mDocView stays unset.
        if (core == null)
            return;

        imagePDfPagerAdapter = new WorkCommunicateAdapter(this, this, core);

        mDocView = new MuPDFReaderView(this) {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                //点击屏幕换页
                if (e.getX() < super.getWidth() / 5) {
                    super.moveToPrevious();
                } else if (e.getX() > super.getWidth() * 4 / 5) {
                    super.moveToNext();
                } else {
                    if (!showButtonsDisabled) {
                    }
                }
                return super.onSingleTapUp(e);
            }


            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            protected void onChildSetup(int i, View v) {
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // Disabled showing the buttons until next touch.
                showButtonsDisabled = true;
                return super.onScaleBegin(d);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // A new touch-down lifts the block set by onScaleBegin.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                    showButtonsDisabled = false;
                return super.onTouchEvent(event);
            }

            //依据新页面位置重设当前页面视图
            @Override
            protected void onMoveToChild(int i) {
                if (core == null)
                    return;

                //当前页面
                int currentPageNumber = i;
                // i is zero-based, and writePageNumble is one-based. For example, i = 0 gives page
                // 1.
                currentPageNumber = currentPageNumber + 1;
                HandWriteToPDF.writePageNumble = currentPageNumber;
                // The current page and its neighbours are cleared before marks are redrawn, so
                // repeated moves do not stack copies. Only children that exist are touched.
                if (marks != null && marks.size() > 0) {

                    //清除当前页面数据
                    if (mDocView != null)
                        if (mDocView.getChildAt(i) != null)
                            ((WorkImagePagerView) mDocView.getChildAt(i)).clearAllViews();
                    //清除前一页面数据
                    if (mDocView != null)
                        if (mDocView.getChildAt(i - 1) != null)
                            ((WorkImagePagerView) mDocView.getChildAt(i - 1)).clearAllViews();
                    //清除下一页面数据
                    if (mDocView != null)
                        if (mDocView.getChildAt(i + 1) != null)
                            ((WorkImagePagerView) mDocView.getChildAt(i + 1)).clearAllViews();
                }

                // 11、12 为绘画类标记，小于 11 或 13 为普通标注
                for (int j = 0; j < marks.size(); j++) {
                    if (Util.parseInt(marks.get(j).mark_type) == 12 || Util.parseInt(marks.get(j).mark_type) == 11) {
                        addPaintToPdf(marks.get(j));
                    } else if (Util.parseInt(marks.get(j).mark_type) < 11
                            || Util.parseInt(marks.get(j).mark_type) == 13) {
                        addNewPdfBiaoZhu(marks.get(j));
                    }
                }
            }

            @Override
            protected void onSettle(View v) {

                UtilLog.e("onSettle", "onSettle");
                // When a view settles, need to tell it that it is now displayed
                // so that it requests the high res version from the core.

                ((WorkImagePagerView) v).updateHq(false);
            }

            @Override
            protected void onUnsettle(View v) {
                // When a view unsettles, get it to stop the high res decode and
                // drop the bitmap

                ((WorkImagePagerView) v).removeHq();
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                ((WorkImagePagerView) mDocView.getDisplayedView())
                        .setScal(mDocView.getmScale());
                return super.onScale(d);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // Never intercepts, so child views such as added marks always receive touches
                // first.
                return false;
            }
        };
        mDocView.setAdapter(imagePDfPagerAdapter);

        // writingPageNumble of -1 means no target page. The page last saved under "page" +
        // mFileName is used then, or 0 if none was saved.
        mDocView.setDisplayedViewIndex(writingPageNumble != -1 ? writingPageNumble : getPreferences(Context.MODE_PRIVATE).getInt("page" + mFileName, 0));
        // context is set only here, so code that uses it must run after createUI.
        context = this;
        // Views must be bound before bindListeners, which uses them.
        bindViews();
        bindListeners();
    }


    /**
     * 注册的广播
     */
    private void regestReceiver() {
        // Listens for the PDF load-finished action and the signature-delete action.
        pdfLoadFinishReceiver = new PdfLoadFinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UtilVar.PDF_LOAD_FINISHI);
        registerReceiver(pdfLoadFinishReceiver, intentFilter);

        deleteQianMingReceiver = new DeleteQianMingReceiver();
        IntentFilter deleteQianmingIntentFilter = new IntentFilter();
        deleteQianmingIntentFilter.addAction(UtilVar.ACTION_PDF_DELETE_SIGN);
        registerReceiver(deleteQianMingReceiver, deleteQianmingIntentFilter);
    }


    /**
     * Expects bindViews to have run, since every field used here is set there.
     */
    private void bindListeners() {
        s_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    s_switch.setSwitchTextAppearance(activity,
                            R.style.s_true);
                    showBizhu = true;
                    getMarks();
                } else {
                    // Turning the switch off clears marks, signatures and the displayed page's
                    // added views. Turning it on fetches marks again.
                    marks.clear();
                    rl_sign.removeAllViews();
                    signList.clear();
                    ((WorkImagePagerView) (mDocView.getDisplayedView())).clearAllViews();
                    showBizhu = false;
                    s_switch.setSwitchTextAppearance(activity,
                            R.style.s_false);
                }
            }
        });

        tv_add_note.setOnClickListener(this);

        mPageSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The page changes only when the slider is released. While dragging, only the page
                // number label is updated.
                mDocView.setDisplayedViewIndex(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updatePageNumView(progress);
            }
        });

        fab_menu.setOnClickListener(this);
        fab_menu_paint.setOnClickListener(this);
        fab_menu_biaozhu.setOnClickListener(this);
        fab_menu_qianming.setOnClickListener(this);
        fab_menu_photo.setOnClickListener(this);
        fab_menu_shebei.setOnClickListener(this);
        tv_guajie.setOnClickListener(this);
    }
}
