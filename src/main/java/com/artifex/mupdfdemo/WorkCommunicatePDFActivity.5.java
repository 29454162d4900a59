package com.artifex.mupdfdemo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.mellania.R;
import com.mellania.ejianli.bean.GetMarkMimes;
import com.mellania.ejianli.bean.GetMarkModule;
import com.mellania.ejianli.bean.GetMarkTasks;
import com.mellania.ejianli.bean.GetMarks;
import com.mellania.ejianli.bean.MarkModuleTaskCountBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.releaseManagement.AssignTaskActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InformCommonNewActivity;
import com.mellania.ejianli.ui.jlhl.ZongjianInformNewActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.NewMoveLayout;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkCommunicatePDFActivity extends BaseActivity implements
        View.OnClickListener, FilePicker.FilePickerSupport {
    private Context context;
    public MuPDFReaderView mDocView;
    private boolean is_only_look;
    private PopupWindow pw_overlay_top;
    private LinearLayout ll_title_mupdf_title;
    private MyListView mlv_overlay;
    private DrawingMarkTasksAdapter drawingMarkTasksAdapter;
    private PhotoAdapter photoAdapter;
    private float pdfwidth;
    private float pdfheight;
    private boolean assign_guajie;
    private List<GetMarkModule.Module> modules;
    private String module_type;
    private List<GetMarks.Mark> marks;
    private String project_name;
    private String code_name;
    private String url_path;
    private String file_id;
    private String file_type;
    private String pdf_name;
    /**
     * 是否新增了 标注
     */
    private boolean isNewAddBiaozhu = false;
    private List<GetMarkMimes.Mime> mimes;
    private String first_url;

    /**
     * Serializable lets instances travel as Intent extras.
     */
    public class Mark implements Serializable {
        public String mime_mark_id;
        public int page;
        public float loc_x;
        public float loc_y;
        public float length;
        public float wide;
        public int color;
        public String comment;
        public String mark_type;
        public String user_id;
        public String file_name;
    }

    /**
     * 显示选中标注的顶部弹窗：标注名称、照片、挂接任务及删除
     */
    public void showTopMenuPW(final NewMoveLayout moveLayout, final GetMarks.Mark mark) {
        int w;
        int h;
        w = Util.getScreenWidth(context);
        h = Util.getScreenHeight(context);
        // The PopupWindow is created once and then reused. Its content view is replaced on every
        // call, so all listeners below act on the mark and layout passed in the latest call.
        if (pw_overlay_top == null) {
            pw_overlay_top = new PopupWindow(context);
            pw_overlay_top.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            pw_overlay_top.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        }
        View contentView = View.inflate(context, R.layout.pw_new_biaozhu_top,
                null);
        ImageView iv_view_type = (ImageView) contentView.findViewById(R.id.iv_view_type);
        final EditText et_view_name = (EditText) contentView.findViewById(R.id.et_view_name);
        ImageView iv_delete_view = (ImageView) contentView.findViewById(R.id.iv_delete_view);
        ImageView iv_hang_icon = (ImageView) contentView.findViewById(R.id.iv_hang_icon);
        ImageView iv_hang_icon_photo = (ImageView) contentView.findViewById(R.id.iv_hang_icon_photo);

        ImageView iv_photo_manage = (ImageView) contentView.findViewById(R.id.iv_photo_manage);
        final ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.vp_photo);
        LinearLayout ll_photo = (LinearLayout) contentView.findViewById(R.id.ll_photo);

        LinearLayout ll_delete_view = (LinearLayout) contentView.findViewById(R.id.ll_delete_view);

        mlv_overlay = (MyListView) contentView.findViewById(R.id.mlv_overlay);

        TextView tv_add_view = (TextView) contentView.findViewById(R.id.tv_add_view);
        MyListView mlv = (MyListView) contentView.findViewById(R.id.mlv);
        // The task list appears only when the mark has tasks attached. For module_type "-1" the
        // counts per module are loaded by getMarkModuleTaskCount. For any other type, a single row
        // is built locally from mark.taskCount.
        if (mark.taskCount > 0) {// 是否显示挂接任务
            mlv.setVisibility(View.VISIBLE);
            if ("-1".equals(module_type)) {
                getMarkModuleTaskCount(mlv, mark.mime_mark_id);
            } else {
                List<MarkModuleTaskCountBean.Msg.Modules> modulesList = new ArrayList<MarkModuleTaskCountBean.Msg.Modules>();
                MarkModuleTaskCountBean.Msg.Modules.Module module = new MarkModuleTaskCountBean.Msg.Modules.Module();
                module.id = module_type;
                String moduleName;
                switch (module_type) {
                    case "0":
                        moduleName = "其他";
                        break;
                    case "1":
                        moduleName = "监理质量管理";
                        break;
                    case "29":
                        moduleName = "施工报验";
                        break;
                    case "30":
                        moduleName = "施工质量管理";
                        break;
                    case "3":
                        moduleName = "整改通知";
                        break;
                    case "14":
                        moduleName = "施工通知";
                        break;
                    case "2":
                        moduleName = "监理通知";
                        break;
                    // A module_type that is not listed here gets an empty module name.
                    default:
                        moduleName = "";
                        break;
                }
                module.name = moduleName;
                MarkModuleTaskCountBean.Msg.Modules modules = new MarkModuleTaskCountBean.Msg.Modules();
                // taskCount is turned into a string because the bean stores it that way.
                modules.taskCount = "" + mark.taskCount;
                modules.module = module;
                modulesList.add(modules);
                setAdapterData(mlv, modulesList, mark.mime_mark_id);
            }
        } else {
            mlv.setVisibility(View.GONE);
        }

        drawingMarkTasksAdapter = new DrawingMarkTasksAdapter();
        mlv_overlay.setAdapter(drawingMarkTasksAdapter);
        // These controls start hidden. The branches below show them again depending on read-only
        // mode, mark type, module type and the current unit.
        iv_delete_view.setVisibility(View.GONE);
        iv_hang_icon.setVisibility(View.GONE);
        tv_add_view.setVisibility(View.GONE);
        if (String.valueOf(17).equals(module_type)) {
            iv_hang_icon.setImageDrawable(getResources().getDrawable(R.drawable.renwuguajie));
            iv_hang_icon_photo.setImageDrawable(getResources().getDrawable(R.drawable.renwuguajie));
        } else if (String.valueOf(3).equals(module_type)) {
            iv_hang_icon.setImageDrawable(getResources().getDrawable(R.drawable.tongzhiguajie));
            iv_hang_icon_photo.setImageDrawable(getResources().getDrawable(R.drawable.tongzhiguajie));
        } else if (String.valueOf(1).equals(module_type) || String.valueOf(29).equals(module_type)
                || String.valueOf(30).equals(module_type)) {
            iv_hang_icon.setVisibility(View.GONE);
            iv_hang_icon_photo.setVisibility(View.GONE);
        } else if (String.valueOf(14).equals(module_type)) {
            iv_hang_icon.setImageDrawable(getResources().getDrawable(R.drawable.tongzhiguajie));
            iv_hang_icon_photo.setImageDrawable(getResources().getDrawable(R.drawable.tongzhiguajie));
        } else if (String.valueOf(2).equals(module_type)) {
            iv_hang_icon.setImageDrawable(getResources().getDrawable(R.drawable.tongzhiguajie));
            iv_hang_icon_photo.setImageDrawable(getResources().getDrawable(R.drawable.tongzhiguajie));
        }

        // Each popup starts with an empty extraTasks list, and the overlay list is refreshed
        // afterwards.
        extraTasks = new ArrayList<GetMarkTasks.ExtraTask>();
        if (mlv_overlay != null) {
            drawingMarkTasksAdapter.notifyDataSetChanged();
        }

        // The mark_type string is parsed to choose the unselected icon drawable.
        iv_view_type.setBackground(noselectedDrawable(Util.parseInt(mark.mark_type)));
        et_view_name.setText(moveLayout.comment);
        // In read-only mode every editing and task-linking control is hidden and the name cannot
        // be edited. A type 13 layout still shows its photos.
        if (is_only_look) {
            iv_delete_view.setVisibility(View.GONE);
            iv_photo_manage.setVisibility(View.GONE);
            tv_add_view.setVisibility(View.GONE);
            iv_hang_icon.setVisibility(View.GONE);
            iv_hang_icon_photo.setVisibility(View.GONE);
            ll_delete_view.setVisibility(View.GONE);
            et_view_name.setEnabled(false);
            if (moveLayout.type == 13) {
                viewPager.setVisibility(View.VISIBLE);
                // The pager is half the screen wide and a third of it high, and its left margin is
                // a quarter of the width, which centres it. On a 1080 px wide screen this gives a
                // 540 px pager with a 270 px margin, leaving 270 px on the right.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w / 2, h / 3);
                lp.setMargins(w / 4, 0, 0, 0);
                viewPager.setLayoutParams(lp);
                photoAdapter = new PhotoAdapter();
                // Turning off clipping on both the pager and its parent lets the neighbouring
                // pages show beside the centred one. This works together with the 100 px page
                // margin and the zoom transformer.
                viewPager.setClipChildren(false);
                ll_photo.setClipChildren(false);
                viewPager.setAdapter(photoAdapter);
                viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                viewPager.setOffscreenPageLimit(2);
                viewPager.setPageMargin(100);
                getMarkPhoto(mark.mime_mark_id);
            }
        } else {
            if (moveLayout.type == 13) {
                // Photos left over from the previously shown mark are cleared before this mark's
                // photos are requested.
                if (mimes != null && mimes.size() > 0) {
                    mimes.clear();
                    photoAdapter.notifyDataSetChanged();
                }
                iv_photo_manage.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                tv_add_view.setVisibility(View.GONE);

                // For a type 13 layout, the task-linking entry is iv_hang_icon_photo. For other
                // layouts it is iv_hang_icon, and both open the same screens.
                if (String.valueOf(1).equals(module_type) || String.valueOf(29).equals(module_type)
                        || String.valueOf(30).equals(module_type)) {
                    iv_hang_icon.setVisibility(View.GONE);
                    iv_hang_icon_photo.setVisibility(View.GONE);
                } else if (String.valueOf(3).equals(module_type) || String.valueOf(17).equals(module_type)) {
                    iv_hang_icon.setVisibility(View.GONE);
                    iv_hang_icon_photo.setVisibility(View.VISIBLE);
                } else if (String.valueOf(14).equals(module_type)) {
                    // Module type 14 offers linking only when Util reports the current unit as
                    // shigongfang. Module type 2 offers it only for jianli.
                    if (Util.isCurrentUnitIsShigongfang(context)) {
                        iv_hang_icon_photo.setVisibility(View.VISIBLE);
                    }
                    iv_hang_icon.setVisibility(View.GONE);
                } else if (String.valueOf(2).equals(module_type)) {
                    if (Util.isCurrentUnitIsJianli(context)) {
                        iv_hang_icon_photo.setVisibility(View.VISIBLE);
                    }
                    iv_hang_icon.setVisibility(View.GONE);
                }
                // When assign_guajie is set, the linking entry is hidden whatever the module type.
                if (assign_guajie) {
                    iv_hang_icon_photo.setVisibility(View.GONE);
                }
                if (String.valueOf(17).equals(module_type)
                        || String.valueOf(3).equals(module_type)
                        || String.valueOf(14).equals(module_type)
                        || String.valueOf(2).equals(module_type)) {
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w / 2, h / 3);
                lp.setMargins(w / 4, 0, 0, 0);
                viewPager.setLayoutParams(lp);
                photoAdapter = new PhotoAdapter();
                viewPager.setClipChildren(false);
                ll_photo.setClipChildren(false);
                viewPager.setAdapter(photoAdapter);
                viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                viewPager.setOffscreenPageLimit(2);
                viewPager.setPageMargin(100);
                getMarkPhoto(mark.mime_mark_id);
            } else {
                iv_photo_manage.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                tv_add_view.setVisibility(View.GONE);

                if (String.valueOf(1).equals(module_type) || String.valueOf(29).equals(module_type)
                        || String.valueOf(30).equals(module_type)) {
                    iv_hang_icon.setVisibility(View.GONE);
                    iv_hang_icon_photo.setVisibility(View.GONE);
                } else if (String.valueOf(3).equals(module_type) || String.valueOf(17).equals(module_type)) {
                    iv_hang_icon.setVisibility(View.VISIBLE);
                    iv_hang_icon_photo.setVisibility(View.GONE);
                } else if (String.valueOf(14).equals(module_type)) {
                    if (Util.isCurrentUnitIsShigongfang(context)) {
                        iv_hang_icon.setVisibility(View.VISIBLE);
                    }
                    iv_hang_icon_photo.setVisibility(View.GONE);
                } else if (String.valueOf(2).equals(module_type)) {
                    if (Util.isCurrentUnitIsJianli(context)) {
                        iv_hang_icon.setVisibility(View.VISIBLE);
                    }
                    iv_hang_icon_photo.setVisibility(View.GONE);
                }
                if (assign_guajie) {
                    iv_hang_icon.setVisibility(View.GONE);
                }
                if (String.valueOf(17).equals(module_type)
                        || String.valueOf(3).equals(module_type)
                        || String.valueOf(14).equals(module_type)
                        || String.valueOf(2).equals(module_type)) {
                }
            }

        }

        iv_photo_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the upload screen opens, so a changed name is
                // saved first. The result comes back with request code 2.
                if (pw_overlay_top != null && pw_overlay_top.isShowing()) {
                    pw_overlay_top.dismiss();
                }
                Intent intent = new Intent(context, PdfMarkMimeUploadActivity.class);
                intent.putExtra("mime_mark_id", mark.mime_mark_id);
                // The cast throws at runtime if mimes does not hold a Serializable list.
                intent.putExtra("mimes", (Serializable) mimes);
                startActivityForResult(intent, 2);
            }
        });

        tv_add_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_overlay_top.dismiss();
            }
        });


        iv_hang_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first runs the dismiss listener, so an edited name is sent through
                // singleMarkPut before the next screen opens.
                pw_overlay_top.dismiss();
                SpUtils spUtils = SpUtils.getInstance(context);
                Intent intent = null;
                // projectId is null when no project group id has been stored.
                String projectId = spUtils.get("project_group_id", null);
                if (String.valueOf(17).equals(module_type)) {
                    intent = new Intent(context, AssignTaskActivity.class);
                    intent.putExtra("code_name", code_name);
                    intent.putExtra("project_name", project_name);
                    intent.putExtra("extra_mark_id", mark.mime_mark_id);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("url_path", url_path);
                    intent.putExtra("pdf_name", pdf_name);
                    intent.putExtra("mark", mark);
                    intent.putExtra("file_type", file_type);
                    intent.putExtra("file_id", file_id);
                    startActivity(intent);
                } else if (String.valueOf(3).equals(module_type)
                        || String.valueOf(14).equals(module_type)
                        || String.valueOf(2).equals(module_type)) {
                    List<GetMarks.Mark> marksnews = new ArrayList<>();
                    // Only layouts that are selected on the currently displayed page are
                    // collected. Each one is matched by id against marks, and layouts with a null
                    // id are skipped. Every matched mark is changed in place, with wide set to
                    // pdfheight and length set to pdfwidth, before it is sent on.
                    for (int i = 0; i < ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().size(); i++) {
                        if (((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).isSelected()) {
                            for (int jj = 0; jj < marks.size(); jj++) {
                                if (((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).id != null && ((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).id.equals(marks.get(jj).mime_mark_id)) {
                                    marks.get(jj).wide = pdfheight;
                                    marks.get(jj).length = pdfwidth;
                                    marksnews.add(marks.get(jj));
                                }
                            }
                        }
                    }

                    if (String.valueOf(3).equals(module_type)) {
                        intent = new Intent(context, InformCommonNewActivity.class);
                        // Module type 3 sends notice_type "0". Module type 14 sends notice_type
                        // "1" together with informType 4.
                        intent.putExtra("notice_type", "0");
                    } else if (String.valueOf(14).equals(module_type)) {
                        intent = new Intent(context, InformCommonNewActivity.class);
                        intent.putExtra("notice_type", "1");
                        intent.putExtra("informType", 4);
                    } else if (String.valueOf(2).equals(module_type)) {
                        intent = new Intent(context, ZongjianInformNewActivity.class);
                        intent.putExtra("id", projectId);
                        intent.putExtra("isFloor", false);
                        // For module type 2, a bitmap of the first child of mDocView is saved
                        // under a name made from the current time in milliseconds. It is passed on
                        // only when savebitmap returns a non-empty path.
                        first_url = savebitmap(System.currentTimeMillis() + "", ((WorkImagePagerView) mDocView.getChildAt(0)).getLocalBitmap());
                        if (!StringUtil.isNullOrEmpty(first_url)) {
                            intent.putExtra("first_url", first_url);
                        }
                    }
                    UtilLog.e("tag", "pdf_marks:" + JsonUtils.toJSonStr(marksnews));
                    intent.putExtra("marks", (Serializable) marksnews);
                    intent.putExtra("pdf_name", pdf_name);
                    intent.putExtra("url_path", url_path);
                    intent.putExtra("file_id", file_id);
                    intent.putExtra("file_type", file_type);
                    startActivity(intent);
                }
            }
        });

        iv_hang_icon_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_overlay_top.dismiss();
                SpUtils spUtils = SpUtils.getInstance(context);
                Intent intent = null;
                String projectId = spUtils.get("project_group_id", null);
                if (String.valueOf(17).equals(module_type)) {
                    intent = new Intent(context, AssignTaskActivity.class);
                    intent.putExtra("code_name", code_name);
                    intent.putExtra("project_name", project_name);
                    intent.putExtra("extra_mark_id", mark.mime_mark_id);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("url_path", url_path);
                    intent.putExtra("pdf_name", pdf_name);
                    intent.putExtra("mark", mark);
                    intent.putExtra("file_type", file_type);
                    intent.putExtra("file_id", file_id);
                    startActivity(intent);
                } else if (String.valueOf(3).equals(module_type)
                        || String.valueOf(14).equals(module_type)
                        || String.valueOf(2).equals(module_type)) {
                    List<GetMarks.Mark> marksnews = new ArrayList<>();
                    // This collects the same selected marks as the iv_hang_icon handler, with the
                    // same in-place change to wide and length.
                    for (int i = 0; i < ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().size(); i++) {
                        if (((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).isSelected()) {
                            for (int jj = 0; jj < marks.size(); jj++) {
                                if (((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).id != null && ((NewMoveLayout) ((WorkImagePagerView) mDocView.getDisplayedView()).getAddViews().get(i)).id.equals(marks.get(jj).mime_mark_id)) {
                                    marks.get(jj).wide = pdfheight;
                                    marks.get(jj).length = pdfwidth;
                                    marksnews.add(marks.get(jj));
                                }
                            }
                        }
                    }

                    // This first intent is always replaced by one of the three branches, because
                    // the outer condition only lets module types 3, 14 and 2 reach this point.
                    intent = new Intent(context, InformCommonNewActivity.class);
                    if (String.valueOf(3).equals(module_type)) {
                        intent = new Intent(context, InformCommonNewActivity.class);
                        UtilLog.e("tag", "pdf_marks:" + JsonUtils.toJSonStr(marksnews));
                        intent.putExtra("marks", (Serializable) marksnews);
                        intent.putExtra("pdf_name", pdf_name);
                        intent.putExtra("url_path", url_path);
                        // In this handler, file_id and file_type are added only when they are
                        // non-null. The iv_hang_icon handler always adds them.
                        if (file_id != null) {
                            intent.putExtra("file_id", file_id);
                        }
                        if (file_type != null) {
                            intent.putExtra("file_type", file_type);
                        }
                        intent.putExtra("notice_type", "0");
                    } else if (String.valueOf(14).equals(module_type)) {
                        intent = new Intent(context, InformCommonNewActivity.class);
                        UtilLog.e("tag", "pdf_marks:" + JsonUtils.toJSonStr(marksnews));
                        intent.putExtra("marks", (Serializable) marksnews);
                        intent.putExtra("pdf_name", pdf_name);
                        intent.putExtra("url_path", url_path);
                        if (file_id != null) {
                            intent.putExtra("file_id", file_id);
                        }
                        if (file_type != null) {
                            intent.putExtra("file_type", file_type);
                        }
                        intent.putExtra("notice_type", "1");
                        intent.putExtra("informType", 4);
                    } else if (String.valueOf(2).equals(module_type)) {
                        intent = new Intent(context, ZongjianInformNewActivity.class);
                        intent.putExtra("id", projectId);
                        intent.putExtra("isFloor", false);
                        first_url = savebitmap(System.currentTimeMillis() + "", ((WorkImagePagerView) mDocView.getChildAt(0)).getLocalBitmap());
                        if (!StringUtil.isNullOrEmpty(first_url)) {
                            intent.putExtra("first_url", first_url);
                        }
                    }
                    startActivity(intent);
                }
            }
        });
        ll_delete_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.showDialog(context, "确认删除?", "取消", "确定", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A mark can be deleted only while mlv_overlay shows no rows. Otherwise
                        // the popup stays open and a toast is shown instead.
                        if (mlv_overlay.getChildCount() == 0) {
                            pw_overlay_top.dismiss();
                            singleMarkDel(file_type, file_id, mark.mime_mark_id);
                        } else {
                            ToastUtils.shortgmsg(context, "已挂接任务不可删除");
                        }
                    }
                });
            }
        });

        pw_overlay_top.setContentView(contentView);
        // The popup is given a background drawable so that, together with being focusable and
        // outside-touchable, a tap outside it closes it.
        pw_overlay_top.setBackgroundDrawable(new BitmapDrawable());
        pw_overlay_top.setFocusable(true);
        pw_overlay_top.setOutsideTouchable(true);
        pw_overlay_top.showAsDropDown(ll_title_mupdf_title);
        // The screen is dimmed to 70% while the popup is open and restored to full brightness in
        // the dismiss listener.
        Util.setScreenAlpha(this, 0.7f);
        // Every way the popup closes ends here, so this listener is where a renamed mark is saved
        // and the screen dimming is undone. Registering it after showAsDropDown is fine because it
        // only runs on a later dismiss.
        pw_overlay_top.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal clears the new-mark flag.
                isNewAddBiaozhu = false; // 消失 新增标注为false
                et_view_name.getText().toString();
                String original_comment_str = moveLayout.comment;
                // A request is sent only when the name actually changed. A new non-empty name
                // replaces the old one, and clearing a non-empty name saves an empty comment. An
                // unchanged name, or an empty name that was already empty, sends nothing.
                if (!StringUtil.isNullOrEmpty(et_view_name.getText().toString())
                        && !et_view_name.getText().toString().equals(moveLayout.comment)) {
                    moveLayout.comment = et_view_name.getText().toString();
                    singleMarkPut(mark.mime_mark_id, moveLayout.loc_x, moveLayout.loc_y, moveLayout.comment,
                            moveLayout.color, moveLayout);
                } else if (StringUtil.isNullOrEmpty(et_view_name.getText().toString())
                        && !StringUtil.isNullOrEmpty(moveLayout.comment)) { //把里面的 字符串给删掉了
                    moveLayout.comment = "";
                    singleMarkPut(mark.mime_mark_id, moveLayout.loc_x, moveLayout.loc_y, moveLayout.comment,
                            moveLayout.color, moveLayout);
                }

                Util.setScreenAlpha(WorkCommunicatePDFActivity.this, 1.0f);
            }
        });
    }

    /**
     * 画图挂接单个任务的任务列表
     */
    private List<GetMarkTasks.ExtraTask> extraTasks;

    /**
     * The transformer fades and shrinks the photo pages the further they are from the centre.
     */
    class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MAX_SCALE = 1.0f;

        @Override
        public void transformPage(View view, float position) {
            // Within 0.4 of the centre, alpha is 1 minus the distance; at position 0.2, alpha is
            // 0.8. Further out, alpha is fixed at 0.4, so it drops from about 0.6 to 0.4 when a
            // page crosses 0.4.
            if (position > -0.4f && position < 0.4f) {
                view.setAlpha(1 - Math.abs(position));
            } else {
                view.setAlpha(0.4f);
            }
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = MIN_SCALE
                        + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                if (position > 0) {
                    // This shifts the page by about 2 px, between 1.7 and 2, towards the centre. A
                    // page exactly at position 0 keeps its translation.
                    view.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    view.setTranslationX(scaleFactor * 2);
                }
                view.setScaleY(scaleFactor);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }
        }
    }
}
