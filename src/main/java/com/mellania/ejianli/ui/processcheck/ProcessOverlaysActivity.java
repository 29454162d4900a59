package com.mellania.ejianli.ui.processcheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.ImagePageView;
import com.artifex.mupdfdemo.MeasureImageAdapter;
import com.artifex.mupdfdemo.MeasureImagePageView;
import com.artifex.mupdfdemo.MoveImage;
import com.mellania.ejianli.view.NewMoveLayout;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.ReaderView;
import com.mellania.R;
import com.mellania.ejianli.bean.FloorUnderRooms;
import com.mellania.ejianli.bean.GetProcessDrawingMark;
import com.mellania.ejianli.bean.MarkTaskNodes;
import com.mellania.ejianli.bean.ProcessMarkTasks;
import com.mellania.ejianli.ui.measure.MeasureCopyHouseDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.DragScaleOverlayView;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.SquareLayout;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wellevio.handwrite.HandWriteToPDF;
import com.wellevio.view.ScreenShotView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that shows a drawing PDF through MuPDF's ReaderView and lists the rooms of one floor as
 * tabs. It draws the stored marks of the selected room on the displayed page and lets the user
 * place, annotate, reorder and submit marks. Mark types are the integers 0 to 10, and the same
 * numbering picks the icon in every type switch here.
 */
public class ProcessOverlaysActivity extends Activity implements View.OnClickListener, FilePicker.FilePickerSupport {
    private int screenWidth;
    private int screenHeight;
    private final int TAP_PAGE_MARGIN = 5;
    private final static int IMAGE_OVERLAYS = 1000;
    private final static int EQUIPMENT = 1001;
    private String project_id;
    private String house_delivery_floor_id;
    private String floor_name;
    private ImageView dv_image_overlays;
    private ImageView dv_equipment;
    private LinearLayout ll_image_overlays;
    private LinearLayout ll_equipment;
    private String mFileName;
    /**
     * Static, so the adapter and page views built from it reach the same reader. It is replaced
     * each time createUI runs.
     */
    public static ReaderView mDocView;
    public String path;
    /**
     * Shared across instances. onRetainNonConfigurationInstance hands it to the next instance and
     * nulls this field, so onDestroy only closes a core that was not passed on.
     */
    public static MuPDFCore core;
    private MeasureImageAdapter imagePDfPagerAdapter;
    private boolean showButtonsDisabled;
    private Context context;
    public static ProcessOverlaysActivity THIS;
    private LinearLayout ll_left_back;
    private TextView tv_title;
    private LinearLayout ll_rooms;

    private SquareLayout sl_location, sl_yuan, sl_sanjiao, sl_zhengfangxing;
    private SquareLayout sl_xingxing, sl_duigou, sl_cha, sl_camera;
    private SquareLayout sl_sensor, sl_power_box, sl_indicator;
    private ImageView iv_pdf_cha, iv_pdf_duigou;
    /**
     * Overlay views that live inside signView. onDestroy detaches every one and empties the list.
     */
    public static List<DragScaleOverlayView> signList = new ArrayList<DragScaleOverlayView>();
    public static ViewGroup signView;
    private RelativeLayout rl_content;
    private TextView tv_right;
    private TextView tv_add_note;
    private Dialog saveDialog;
    private String token;
    private String project_name, room_code;
    private PopupWindow pw_overlay_top;
    private MyListView mlv_overlay;

    private Bundle InstanceState;
    public static ScreenShotView screenShotView;
    private final int TO_COPY = 2;
    private int addViewType = -1;
    private List<MoveImage> moveImages = new ArrayList<MoveImage>();
    public float scale = 1;
    private boolean isTouchable = false;
    private List<GetProcessDrawingMark.ProcessDrawing.ProcessDrawingMark> patrolDrawingMarks = new ArrayList<>();
    private GetProcessDrawingMark getProcessDrawingMark;
    private String patrol_drawing_id;
    private String house_delivery_room_id;
    private List<FloorUnderRooms.Room> rooms = new ArrayList<>();

    private float page1_width;
    private float page1_height;
    private float pdfwidth;
    private float pdfheight;

    /**
     * Holds the smaller of sclaeX and sclaeY once getScale has run. It stays 1 if the page size
     * could not be read.
     */
    private float oldscale = 1;
    private int rlwidth = 1;
    private int rdhyteight = 1;
    private PopupWindow pw_biao_zhu;
    private GestureDetector mGestureDetector;
    private View mDrapView;
    private List<ProcessMarkTasks.ProcessMarkBean> processMarkBeanList = new ArrayList<>();
    private ProcessMarkTasksAdapter processMarkTasksAdapter;
    private DrawingMarkTasksAdapter drawingMarkTasksAdapter;
    private List<MarkTaskNodes.MarkTaskNode> pwmarkTaskNodes = new ArrayList<>();
    private PopupWindow pw_show_bottom;
    private PopupWindow pw_show_sorting;

    /**
     * Step order matters. The receiver is registered before the document is opened. initPdfCore
     * must run before createUI, because createUI returns without building any views while core is
     * null. createUI binds tv_title and the toolbar images that initDatas uses. getRoomList runs
     * last, since its callback fills ll_rooms and draws on the displayed page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InstanceState = savedInstanceState;
        fetchIntent();

        regestReceiver();
        initPdfCore();
        createUI();
        if (core == null) return;
        initDatas();
        getRoomList();
    }

    /**
     * Loads the rooms of the floor and adds one tab per room. With errcode "200" and at least one
     * room, the first room becomes the selected one and its marks are loaded. An empty list,
     * another errcode or a failed request leaves the tabs empty and draws no marks.
     */
    private void getRoomList() {
        String url = ConstantUtils.lhFloorUnderRooms + "/" + house_delivery_floor_id;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", "获取户的列表" + responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        FloorUnderRooms floorUnderRooms = JsonUtils.ToGson(msg, FloorUnderRooms.class);
                        if (floorUnderRooms.rooms != null && floorUnderRooms.rooms.size() > 0) {
                            rooms = floorUnderRooms.rooms;
                            for (int i = 0; i < floorUnderRooms.rooms.size(); i++) {
                                addRoomView(floorUnderRooms.rooms.get(i));
                            }
                            // This matches addRoomView, which selected the first tab because
                            // ll_rooms had no children when that tab was added.
                            room_code = floorUnderRooms.rooms.get(0).room_code;
                            getData(patrol_drawing_id, floorUnderRooms.rooms.get(0).house_delivery_room_id);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "获取户的列表" + error.toString());
            }
        });
    }

    /**
     * Loads the stored marks for one drawing and room and adds one NewMoveLayout per mark to the
     * displayed page view. It only appends, so callers clear the page view and patrolDrawingMarks
     * first. The progress dialog closes on success and on failure. A non-200 errcode or bad JSON
     * leaves the page as it was.
     */
    private void getData(String patrol_drawing_id, String house_delivery_room_id) {
        String url = ConstantUtils.lhGetPatrolDrawingMarks + "/" + patrol_drawing_id + "/" + house_delivery_room_id;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", "getPatrolDrawingMarks" + responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        getProcessDrawingMark = JsonUtils.ToGson(msg, GetProcessDrawingMark.class);
                        // When the server returns no marks, patrolDrawingMarks keeps its current
                        // list, which callers have already emptied.
                        if (getProcessDrawingMark.patrolDrawing.patrolDrawingMarks != null && getProcessDrawingMark.patrolDrawing.patrolDrawingMarks.size() > 0) {
                            patrolDrawingMarks = getProcessDrawingMark.patrolDrawing.patrolDrawingMarks;
                            UtilLog.e("tag", "actualMeasureDrawingMarks" + patrolDrawingMarks.size());
                            for (int i = 0; i < patrolDrawingMarks.size(); i++) {
                                final NewMoveLayout moveLayout = new NewMoveLayout(context);
                                moveLayout.loc_x = patrolDrawingMarks.get(i).loc_x;
                                moveLayout.loc_y = patrolDrawingMarks.get(i).loc_y;
                                moveLayout.page = patrolDrawingMarks.get(i).page;
                                // Each layout gets the scale from getScale, the current zoom and
                                // the page size in PDF units alongside its stored location.
                                moveLayout.oldscale = oldscale;
                                moveLayout.type = patrolDrawingMarks.get(i).type;
                                moveLayout.newscale = mDocView.getmScale();
                                moveLayout.comment = patrolDrawingMarks.get(i).comment;
                                moveLayout.pdfwidth = pdfwidth;
                                moveLayout.pdfheight = pdfheight;

                                // Only marks that came from the server carry an id.
                                // showOverlayView uses its presence to choose between the task
                                // list and the delete button.
                                moveLayout.patrol_drawing_mark_id = patrolDrawingMarks.get(i).patrol_drawing_mark_id;
                                moveLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UtilLog.e("tag", "--onClick");
                                        showOverlayView(moveLayout);
                                    }
                                });

                                ((MeasureImagePageView) mDocView.getDisplayedView()).addChildView(moveLayout);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                UtilLog.e("tag", "getPatrolDrawingMarks" + error.toString());
            }
        });
    }

    /**
     * The title is the file name from path. The copy action in tv_right is hidden on this screen,
     * while the two toolbar images are shown.
     */
    private void initDatas() {
        File file = new File(path);
        tv_title.setText(file.getName());
        saveDialog = Util.createProgressDialog(context, "...");
        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        dv_image_overlays.setVisibility(View.VISIBLE);
        dv_equipment.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.GONE);
    }

    /**
     * The page index is keyed by file name, so each file reopens at its own last page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mFileName != null && mDocView != null) {
            SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
            edit.commit();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Closes the core and clears the static reference. It then detaches every overlay from
     * signView, taking the head each time until the list is empty.
     */
    @Override
    public void onDestroy() {
        if (core != null)
            core.onDestroy();

        core = null;
        ReaderView.NoTouch = true;
        while (signList.size() > 0) {
            DragScaleOverlayView drag = signList.get(0);
            signView.removeView(drag);

            signList.remove(0);
        }

        super.onDestroy();
    }

    /**
     * Builds the reader over core and binds the layout. With no core it returns before
     * setContentView, leaving the screen empty.
     */
    public void createUI() {
        if (core == null) return;
        imagePDfPagerAdapter = new MeasureImageAdapter(this, this, core);
        mDocView = new ReaderView(this) {
            @Override
            protected void onMoveToChild(int i) {
                if (core == null) return;
                // HandWriteToPDF keeps 1-based page numbers; i is 0-based.
                HandWriteToPDF.writePageNumble = i + 1;

            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // Set when a pinch starts and cleared on the next ACTION_DOWN.
                showButtonsDisabled = true;
                return super.onScaleBegin(d);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                    showButtonsDisabled = false;

                return super.onTouchEvent(event);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                // The left and right fifths of the width turn pages. With a width of 1000, x below
                // 200 goes back and x above 800 (1000 × 4 / 5 in integer arithmetic) goes forward.
                // The tap is passed on either way.
                if (e.getX() < super.getWidth() / TAP_PAGE_MARGIN) {
                    super.moveToPrevious();
                } else if (e.getX() > super.getWidth() * (TAP_PAGE_MARGIN - 1) / TAP_PAGE_MARGIN) {
                    super.moveToNext();
                }

                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            // Keeps the page view's scale in step with the reader's zoom on every scale step.
            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                ((MeasureImagePageView) mDocView.getDisplayedView()).setScal(mDocView.getmScale());
                return super.onScale(detector);
            }

            @Override
            protected void onChildSetup(int i, View v) {
            }

            // Never intercepts, so the page view and its marks get touches first.
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return false;
            }

            // The casts assume every page view from MeasureImageAdapter is a MeasureImagePageView.
            // A settled page renders at high quality and drops it when unsettled.
            @Override
            protected void onSettle(View v) {
                ((MeasureImagePageView) v).updateHq(false);
            }

            @Override
            protected void onUnsettle(View v) {
                ((MeasureImagePageView) v).removeHq();
            }
        };
        mDocView.setAdapter(imagePDfPagerAdapter);
        // The default of 0 shows the first page for a file not opened before.
        if (writingPageNumble == -1) {
            SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
            mDocView.setDisplayedViewIndex(pref.getInt("page" + mFileName, 0));
        } else {
            mDocView.setDisplayedViewIndex(writingPageNumble);
        }

        // context is set only here. The HTTP callbacks, pop-ups and adapters all depend on it.
        this.context = this;
        bindViews();
        bindListeners();
    }

    private void initRoomsData() {
        List<String> strings = new ArrayList<String>();
        strings.add("101");
        strings.add("102");
        strings.add("103");
        strings.add("104");
        strings.add("105");
        final PopupWindow pw_show_rooms = new PopupWindow(this);
        pw_show_rooms.setHeight(ListPopupWindow.WRAP_CONTENT);
        pw_show_rooms.setWidth(android.app.ActionBar.LayoutParams.MATCH_PARENT);
        View view_show_rooms = View.inflate(context, R.layout.pw_show_rooms, null);
        LinearLayout ll_rooms = (LinearLayout) view_show_rooms.findViewById(R.id.ll_rooms);

        for (int i = 0; i < strings.size(); i++) {
        }
    }

    private void bindViews() {
        setContentView(R.layout.activity_measure);
        ll_rooms = (LinearLayout) findViewById(R.id.ll_rooms);

        signView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.new_pdf_biaozhu, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        // mDocView is added first, so signView, added second, draws above it and covers the full
        // area.
        rl_content.addView(mDocView);
        rl_content.addView(signView, layoutParams);
        dv_image_overlays = (ImageView) findViewById(R.id.dv_image_overlays);
        dv_equipment = (ImageView) findViewById(R.id.dv_equipment);
        ll_left_back = (LinearLayout) findViewById(R.id.ll_left_mupdf_title);
        tv_title = (TextView) findViewById(R.id.tv_title_mupdf_title);
        tv_right = (TextView) findViewById(R.id.tv_right_mupdf_title);
        tv_add_note = (TextView) findViewById(R.id.tv_add_note);
        tv_add_note.setVisibility(View.VISIBLE);
        // Width and height are 0 until the first layout pass, so they and getScale are read after
        // it.
        rl_content.post(new Runnable() {
            @Override
            public void run() {
                rlwidth = rl_content.getWidth();
                rdhyteight = rl_content.getHeight();
                getScale();
            }
        });

    }

    private void bindListeners() {
        dv_image_overlays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewBiaozhu();
                UtilLog.e("tag", "------");
            }
        });
        dv_equipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSorting();
            }
        });

        ll_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MeasureCopyHouseDetailActivity.class);
                intent.putExtra("actual_measure_drawing_id", patrol_drawing_id);
                intent.putExtra("house_delivery_room_id", house_delivery_room_id);
                startActivityForResult(intent, TO_COPY);
            }
        });
        tv_add_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actualMeasureDrawingMarkAdd();
            }
        });
    }

    /**
     * Any non-negative result code is taken as a 0-based page index. RESULT_OK is -1 and is
     * ignored; RESULT_CANCELED is 0 and shows the first page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode >= 0)
            mDocView.setDisplayedViewIndex(resultCode);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passing the core on and clearing the static field keeps this instance's onDestroy from
     * closing it.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        MuPDFCore mycore = core;
        core = null;
        return mycore;
    }

    /**
     * Saves the file name for initPdfCore and the displayed page for createUI, under the same key
     * onPause uses.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mFileName != null && mDocView != null) {
            outState.putString("FileName", mFileName);

            SharedPreferences pref = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt("page" + mFileName, mDocView.getDisplayedViewIndex());
            edit.commit();
        }
    }

    /**
     * Pop-up offering types 3 and 4; a choice arms newAddBiaoZhu. It is neither focusable nor
     * outside-touchable, so taps reach the page while it is open, and the placing tap closes it.
     */
    private void showNewBiaozhu() {
        pw_biao_zhu = new PopupWindow(this);
        pw_biao_zhu.setHeight(ListPopupWindow.WRAP_CONTENT);
        pw_biao_zhu.setWidth(android.app.ActionBar.LayoutParams.MATCH_PARENT);

        View menuView = View.inflate(context, R.layout.pw_biaozhu, null);
        final SquareLayout sl_qiang = (SquareLayout) menuView.findViewById(R.id.sl_qiang);
        final SquareLayout sl_louban = (SquareLayout) menuView.findViewById(R.id.sl_louban);
        ImageView iv_biaozhu_cha = (ImageView) menuView.findViewById(R.id.iv_biaozhu_cha);
        ImageView iv_biaozhu_duigou = (ImageView) menuView.findViewById(R.id.iv_biaozhu_duigou);

        sl_qiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sl_qiang.setSelected(true);
                sl_louban.setSelected(false);
                addViewType = 3;
                newAddBiaoZhu();
            }
        });
        sl_louban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sl_qiang.setSelected(false);
                sl_louban.setSelected(true);
                addViewType = 4;
                newAddBiaoZhu();
            }
        });
        iv_biaozhu_cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_biao_zhu.dismiss();
            }
        });
        iv_biaozhu_duigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_biao_zhu.dismiss();
            }
        });
        pw_biao_zhu.setContentView(menuView);
        pw_biao_zhu.setBackgroundDrawable(null);
        pw_biao_zhu.setFocusable(false);
        pw_biao_zhu.setOutsideTouchable(false);
        pw_biao_zhu.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_biao_zhu.showAtLocation(rl_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Arms a one-shot placement of a type 3 or 4 mark. The next ACTION_DOWN on the displayed page
     * view becomes a NewMoveLayout and a matching entry in patrolDrawingMarks. Each call replaces the
     * page view's touch listener. isTouchable goes false after one placement, so later taps do
     * nothing until a type is chosen again.
     */
    private void newAddBiaoZhu() {
        isTouchable = true;
        mDocView.getDisplayedView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isTouchable && getProcessDrawingMark != null) {

                        UtilLog.e("tag", event.getX() + "--" + event.getY());

                        final NewMoveLayout moveLayout = new NewMoveLayout(context);
                        // View pixels are converted to PDF units at zoom 1: x times sclaeX,
                        // divided by the current zoom. For a page 595 units wide shown 1190 px
                        // wide, sclaeX is 0.5, so a tap at x = 400 with zoom 2 stores 400 × 0.5 /
                        // 2 = 100.
                        moveLayout.loc_x = event.getX() * sclaeX / mDocView.getmScale();
                        moveLayout.loc_y = event.getY() * sclaeY / mDocView.getmScale();

                        UtilLog.e("tag", oldscale + "--" + mDocView.getmScale() + "--" + "moveLayout.loc_x" + moveLayout.loc_x);
                        moveLayout.page = mDocView.getDisplayedViewIndex() + 1;
                        moveLayout.oldscale = oldscale;
                        moveLayout.type = addViewType;
                        moveLayout.pdfwidth = pdfwidth;
                        moveLayout.pdfheight = pdfheight;

                        moveLayout.newscale = mDocView.getmScale();
                        moveLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showOverlayView(moveLayout);
                            }
                        });

                        ((MeasureImagePageView) mDocView.getDisplayedView()).addChildView(moveLayout);

                        // The new entry has no patrol_drawing_mark_id, which keeps it apart from
                        // stored marks. It is appended so the sorting pop-up and the submitted
                        // list include it. getProcessDrawingMark is only set once getData has
                        // succeeded, so placing a mark needs that first.
                        GetProcessDrawingMark.ProcessDrawing.ProcessDrawingMark markdata = getProcessDrawingMark.patrolDrawing.new ProcessDrawingMark();
                        markdata.loc_x = moveLayout.loc_x;
                        markdata.loc_y = moveLayout.loc_y;
                        markdata.page = moveLayout.page;
                        markdata.type = moveLayout.type;
                        markdata.house_delivery_room_id = house_delivery_room_id;
                        patrolDrawingMarks.add(markdata);
                        isTouchable = false;

                        if (pw_biao_zhu != null && pw_biao_zhu.isShowing()) {
                            pw_biao_zhu.dismiss();
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the page view and the reader
                // still handle the same touch.
                return false;
            }
        });
    }


    /**
     * Opens a pop-up with one tile per mark on the displayed page, in the page view's order. A
     * long press drags a tile, and dropping it on another tile moves it there and renumbers all
     * tiles. The confirm icon redraws the page's marks in the new order; the cancel icon only
     * closes the pop-up.
     */
    private void showSorting() {
        // This is the same list object as patrolDrawingMarks, not a copy. The reordering in
        // ACTION_DRAG_ENDED therefore changes patrolDrawingMarks at once, even if the pop-up is
        // then closed with the cancel icon.
        final List<GetProcessDrawingMark.ProcessDrawing.ProcessDrawingMark> localdata = patrolDrawingMarks;

        // The window is kept across calls, but its content is inflated fresh each time, so tiles
        // never carry over.
        if (pw_show_sorting == null) {
            pw_show_sorting = new PopupWindow(context);
            pw_show_sorting.setHeight(ListPopupWindow.WRAP_CONTENT);
            pw_show_sorting.setWidth(android.app.ActionBar.LayoutParams.MATCH_PARENT);
        }
        View view = View.inflate(context, R.layout.pw_show_sorting, null);

        ImageView iv_pdf_cha = (ImageView) view.findViewById(R.id.iv_pdf_cha);
        ImageView iv_pdf_duigou = (ImageView) view.findViewById(R.id.iv_pdf_duigou);
        final LinearLayout ll_sorting = (LinearLayout) view.findViewById(R.id.ll_sorting);
        iv_pdf_cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pw_show_sorting != null && pw_show_sorting.isShowing()) {
                    pw_show_sorting.dismiss();
                }
            }
        });
        iv_pdf_duigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw_show_sorting != null && pw_show_sorting.isShowing()) {
                    pw_show_sorting.dismiss();
                }
                // This reassigns the same list. The page view is then cleared and every mark is
                // rebuilt from the list in its current order.
                patrolDrawingMarks = localdata;
                ((MeasureImagePageView) mDocView.getDisplayedView()).clearAddViews();
                UtilLog.e("tag", ((MeasureImagePageView) mDocView.getDisplayedView()).getAddViews().size() + "--getAddViews");
                for (int i = 0; i < patrolDrawingMarks.size(); i++) {
                    final NewMoveLayout moveLayout = new NewMoveLayout(context);
                    moveLayout.loc_x = patrolDrawingMarks.get(i).loc_x;
                    moveLayout.loc_y = patrolDrawingMarks.get(i).loc_y;
                    moveLayout.page = patrolDrawingMarks.get(i).page;
                    moveLayout.oldscale = oldscale;
                    moveLayout.type = patrolDrawingMarks.get(i).type;
                    moveLayout.comment = patrolDrawingMarks.get(i).comment;

                    moveLayout.pdfwidth = pdfwidth;
                    moveLayout.pdfheight = pdfheight;

                    moveLayout.newscale = mDocView.getmScale();
                    moveLayout.patrol_drawing_mark_id = patrolDrawingMarks.get(i).patrol_drawing_mark_id;
                    moveLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showOverlayView(moveLayout);
                        }
                    });
                    ((MeasureImagePageView) mDocView.getDisplayedView()).addChildView(moveLayout);

                }
            }
        });

        final List<NewMoveLayout> moveLayouts = ((MeasureImagePageView) mDocView.getDisplayedView()).getAddViews();

        for (int i = 0; i < moveLayouts.size(); i++) {
            View childView = View.inflate(context, R.layout.item_sorting, null);
            TextView ts_sorting = (TextView) childView.findViewById(R.id.tv_sorting);
            ImageView iv_sorting = (ImageView) childView.findViewById(R.id.iv_sorting);
            ts_sorting.setText("" + moveLayouts.get(i).sorting);
            // Tile i is tagged with element i of localdata, so the page view's added views and
            // patrolDrawingMarks must list the same marks in the same order.
            childView.setTag(localdata.get(i));
            // Icons follow the type numbering set in onClick. A type outside 0 to 10 leaves the
            // tile without an icon.
            if (moveLayouts.get(i).type == 2) {
                iv_sorting.setImageDrawable(getResources().getDrawable(R.drawable.pdf_sanjiao));
            } else if (moveLayouts.get(i).type == 1) {
                iv_sorting.setImageDrawable(getResources().getDrawable(R.drawable.pdf_yuan));
            } else if (moveLayouts.get(i).type == 0) {
                iv_sorting.setImageDrawable(getResources().getDrawable(R.drawable.pdf_location));
            } else if (moveLayouts.get(i).type == 3) {
                iv_sorting.setImageDrawable(getResources().getDrawable(R.drawable.pdf_zhengfangxing));
            } else if (moveLayouts.get(i).type == 4) {
                iv_sorting.setImageDrawable(getResources().getDrawable(R.drawable.pdf_xingxing));
            } else if (moveLayouts.get(i).type == 5) {
                iv_sorting.setImageDrawable(getResources().getDrawable(R.drawable.pdf_duigou));
            } else if (moveLayouts.get(i).type == 6) {
                iv_sorting.setImageDrawable(getResources().getDrawable(R.drawable.pdf_cha));
            } else if (moveLayouts.get(i).type == 7) {
                iv_sorting.setImageDrawable(getResources().getDrawable(R.drawable.pdf_camera));
            } else if (moveLayouts.get(i).type == 8) {
                iv_sorting.setImageDrawable(getResources().getDrawable(R.drawable.pdf_sensor));
            } else if (moveLayouts.get(i).type == 9) {
                iv_sorting.setImageDrawable(getResources().getDrawable(R.drawable.pdf_power_box));
            } else if (moveLayouts.get(i).type == 10) {
                iv_sorting.setImageDrawable(getResources().getDrawable(R.drawable.pdf_indicator));
            }
            childView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The touched tile is recorded before the detector runs, because onLongPress
                    // only receives the event and starts the drag from mDrapView.
                    mDrapView = view;
                    // DrapGestureListener.onDown returns true, so the tile consumes the whole
                    // gesture and the detector can see the long press.
                    if (mGestureDetector.onTouchEvent(motionEvent)) {
                        return true;
                    }
                    motionEvent.getAction();
                    return false;
                }
            });
            childView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            break;
                        case DragEvent.ACTION_DRAG_ENTERED:
                            v.setAlpha(.5f);
                            break;
                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setAlpha(1);
                            break;
                        case DragEvent.ACTION_DROP:
                            // The local state is the tile passed to startDrag in onLongPress.
                            View dragView = (View) event.getLocalState();
                            // Moves the dragged tile to the drop target's index, found before the
                            // removal. With tiles A B C D and A dropped on C (index 2): removing A
                            // gives B C D, and inserting at 2 gives B C A D.
                            int viewx = ll_sorting.getChildCount();
                            for (int j = 0; j < viewx; j++) {
                                if (ll_sorting.getChildAt(j) == v) {
                                    ll_sorting.removeView(dragView);
                                    ll_sorting.addView(dragView, j);
                                    return true;
                                }
                            }
                            break;
                        // Every tile that returned true for ACTION_DRAG_STARTED receives
                        // ACTION_DRAG_ENDED, so the list is rebuilt once per tile. Each pass reads
                        // the same layout order and gives the same result. This also runs when the
                        // drop landed outside every tile.
                        case DragEvent.ACTION_DRAG_ENDED:
                            v.setAlpha(1);
                            localdata.clear();
                            UtilLog.e("tag", ll_sorting.getChildCount() + "ll_sorting----");

                            // Renumber the items and rebuild the mark order from the new layout order
                            for (int j = 0; j < ll_sorting.getChildCount(); j++) {
                                // Relies on item_sorting having a LinearLayout root whose first
                                // child is the number TextView.
                                TextView childAt = (TextView) ((LinearLayout) ll_sorting.getChildAt(j)).getChildAt(0);
                                childAt.setText(j + 1 + "");
                                localdata.add((GetProcessDrawingMark.ProcessDrawing.ProcessDrawingMark) ll_sorting.getChildAt(j).getTag());
                            }
                            break;
                    }
                    return true;
                }
            });

            // The detector is rebuilt on every pass. All touch listeners read the field, so they
            // share the last instance.
            mGestureDetector = new GestureDetector(this, new DrapGestureListener());

            // Tiles are a fixed 80 dp square.
            ll_sorting.addView(childView, Util.dip2px(context, 80), Util.dip2px(context, 80));
        }

        pw_show_sorting.setContentView(view);
        // A non-null background, together with focusable and outside-touchable, lets a tap outside
        // or the back key close the pop-up.
        pw_show_sorting.setBackgroundDrawable(new BitmapDrawable());
        pw_show_sorting.setFocusable(true);
        pw_show_sorting.setOutsideTouchable(true);
        pw_show_sorting.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_show_sorting.showAtLocation(rl_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * PDF units per view pixel on the displayed page, horizontally and vertically, set by
     * getScale. Both stay 0 until getScale succeeds, so a mark placed before that gets location 0.
     */
    private float sclaeX, sclaeY;

    /**
     * Bottom palette. Each tool button selects one mark type (0 to 10) and arms one placement. The
     * close and confirm icons only close the palette and disarm placement.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sl_location:
                clearPwText(sl_location);
                addViewType = 0;
                setCanTouch();
                break;
            case R.id.sl_yuan:
                clearPwText(sl_yuan);
                addViewType = 1;
                setCanTouch();
                break;
            case R.id.sl_sanjiao:
                clearPwText(sl_sanjiao);
                addViewType = 2;
                setCanTouch();
                break;
            case R.id.sl_zhengfangxing:
                clearPwText(sl_zhengfangxing);
                addViewType = 3;
                setCanTouch();
                break;
            case R.id.sl_xingxing:
                clearPwText(sl_xingxing);
                addViewType = 4;
                setCanTouch();
                break;
            case R.id.iv_pdf_cha:
                if (pw_show_bottom != null && pw_show_bottom.isShowing()) {
                    pw_show_bottom.dismiss();
                }
                isTouchable = false;
                break;
            case R.id.iv_pdf_duigou:
                if (pw_show_bottom != null && pw_show_bottom.isShowing()) {
                    pw_show_bottom.dismiss();
                }
                isTouchable = false;
                break;
            case R.id.sl_duigou:
                clearPwText(sl_duigou);
                addViewType = 5;
                setCanTouch();
                break;
            case R.id.sl_cha:
                clearPwText(sl_cha);
                addViewType = 6;
                setCanTouch();
                break;
            case R.id.sl_camera:
                clearPwText(sl_camera);
                addViewType = 7;
                setCanTouch();
                break;
            case R.id.sl_sensor:
                clearPwText(sl_sensor);
                addViewType = 8;
                setCanTouch();
                break;
            case R.id.sl_power_box:
                clearPwText(sl_power_box);
                addViewType = 9;
                setCanTouch();
                break;
            case R.id.sl_indicator:
                clearPwText(sl_indicator);
                addViewType = 10;
                setCanTouch();
                break;
        }
    }

    /**
     * Arms a one-shot placement through addImageIverlayView at the raw view coordinates of the
     * next ACTION_DOWN. The listener returns false, so the reader still gets the touch.
     */
    private void setCanTouch() {
        isTouchable = true;
        mDocView.getDisplayedView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isTouchable) {
                        UtilLog.e("tag", "添加坐标" + event.getX() + "--" + event.getY());
                        addImageIverlayView(addViewType, event.getX(), event.getY());
                        isTouchable = false;
                        if (pw_show_bottom != null && pw_show_bottom.isShowing()) {
                            pw_show_bottom.dismiss();
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Loads the tasks of one stored mark into processMarkBeanList. With at least one task, the
     * list refreshes and the delete icon is hidden; with none, the delete icon is shown. Failures
     * and non-200 errcodes change nothing on screen.
     */
    private void drawingMarkTasks(String patrol_drawing_mark_id, final ImageView ivDeleteView) {

        String url = ConstantUtils.getPatrolThirdListsByMark;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("patrol_drawing_mark_id", patrol_drawing_mark_id);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        ProcessMarkTasks processMarkTasks = JsonUtils.ToGson(msg, ProcessMarkTasks.class);
                        if (processMarkTasks.patrolLists != null && processMarkTasks.patrolLists.size() > 0) {
                            // The field gets the parsed list. The adapter reads the field on every
                            // call, so notifyDataSetChanged is enough.
                            processMarkBeanList = processMarkTasks.patrolLists;
                            ivDeleteView.setVisibility(View.GONE);
                            // mlv_overlay is only non-null once an editor pop-up has been opened.
                            if (mlv_overlay != null) {
                                processMarkTasksAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ivDeleteView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("TAG", "" + msg.toString());
            }
        });
    }

    /**
     * Submits every mark on the displayed page view for the current drawing and room as JSON. On
     * errcode "200" it clears the page and reloads from the server, so new marks come back with
     * ids. Other errcodes show the server's msg. A failed request shows a toast and leaves the
     * page unchanged.
     */
    private void actualMeasureDrawingMarkAdd() {
        // The token is read again here instead of using the value from fetchIntent.
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String url = ConstantUtils.lhPatrolDrawingMarkAdd;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams(HTTP.UTF_8);
        params.addHeader("Authorization", token);

        List<NewMoveLayout> imgs = new ArrayList<NewMoveLayout>();
        imgs.addAll(((MeasureImagePageView) mDocView.getDisplayedView()).getAddViews());
        UtilLog.e("tag", imgs.size() + "ImageOverlaysActivity--imgs");
        AddData addData = new AddData();
        List<AddData.DrawingMarkList> drawingMarkLists1 = new ArrayList<>();

        for (int i = 0; i < imgs.size(); i++) {

            AddData.DrawingMarkList drawingMarkList = addData.new DrawingMarkList();
            NewMoveLayout moveLayout = imgs.get(i);
            UtilLog.e("tag", moveLayout.page + "ImageOverlaysActivity--page" + i);
            // New marks leave patrol_drawing_mark_id null in the request; stored marks send their
            // id.
            if (moveLayout.patrol_drawing_mark_id != null) {
                drawingMarkList.patrol_drawing_mark_id = moveLayout.patrol_drawing_mark_id;
            }
            drawingMarkList.comment = moveLayout.comment;
            // Every entry is sent with the displayed page (1-based), not with the layout's own
            // page field.
            drawingMarkList.page = mDocView.getDisplayedViewIndex() + 1;
            drawingMarkList.color = moveLayout.color + "";
            drawingMarkList.type = moveLayout.type;

            drawingMarkList.loc_x = moveLayout.loc_x;
            drawingMarkList.loc_y = moveLayout.loc_y;
            drawingMarkList.sorting = moveLayout.sorting;
            drawingMarkLists1.add(drawingMarkList);
        }
        // Body shape: patrol_drawing_id, page, patrolMarkList (the entries built above) and
        // house_delivery_room_id. Jackson writes the public fields of DrawingMarkList under their
        // field names.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("patrol_drawing_id", patrol_drawing_id);
        map.put("page", mDocView.getDisplayedViewIndex() + 1);

        map.put("patrolMarkList", drawingMarkLists1);
        map.put("house_delivery_room_id", house_delivery_room_id);
        ObjectMapper mapper = new ObjectMapper();

        // If serialization throws, the request is still sent, but without the JSON body and the
        // content headers.
        try {
            String json = mapper.writeValueAsString(map);
            params.setBodyEntity(new StringEntity(json.toString(), "UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "成功", true);
                        ((MeasureImagePageView) mDocView.getDisplayedView()).clearAddViews();
                        // Both the page view and the list are emptied before getData, which only
                        // appends.
                        patrolDrawingMarks.clear();
                        getData(patrol_drawing_id, house_delivery_room_id);
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                UtilLog.e("tag", msg.toString());
                ToastUtils.imgmsg(context, "提交失败", true);
            }
        });
    }

    /**
     * Adds a MoveImage of the given type at view coordinates x, y on the displayed page. The
     * stored location is the view position divided by core.scale.
     */
    private void addImageIverlayView(final int type, float x, float y) {
        UtilLog.e("tag", "添加");
        final MoveImage moveScaleView = new MoveImage(context);

        if (type == 2) {
            moveScaleView.setBackground(getResources().getDrawable(R.drawable.pdf_blue_sanjiao));
        } else if (type == 1) {
            moveScaleView.setBackground(getResources().getDrawable(R.drawable.pdf_blue_yuan));
        } else if (type == 0) {
            moveScaleView.setBackground(getResources().getDrawable(R.drawable.pdf_blue_location));
        } else if (type == 3) {
            moveScaleView.setBackground(getResources().getDrawable(R.drawable.pdf_blue_zhengfangxing));
        } else if (type == 4) {
            moveScaleView.setBackground(getResources().getDrawable(R.drawable.pdf_blue_xingxing));
        } else if (type == 5) {
            moveScaleView.setBackground(getResources().getDrawable(R.drawable.pdf_blue_duigou));
        } else if (type == 6) {
            moveScaleView.setBackground(getResources().getDrawable(R.drawable.pdf_blue_cha));
        } else if (type == 7) {
            moveScaleView.setBackground(getResources().getDrawable(R.drawable.pdf_blue_camera));
        } else if (type == 8) {
            moveScaleView.setBackground(getResources().getDrawable(R.drawable.pdf_blue_sensor));
        } else if (type == 9) {
            moveScaleView.setBackground(getResources().getDrawable(R.drawable.pdf_blue_power_box));
        } else if (type == 10) {
            moveScaleView.setBackground(getResources().getDrawable(R.drawable.pdf_blue_indicator));
        }
        UtilLog.e("tag", x + "--x+y" + y);
        moveScaleView.loc_x = x / core.scale;
        moveScaleView.loc_y = y / core.scale;

        moveScaleView.scal = mDocView.getScaleX();
        // The tag is the number of added views before this one, as a string. It is the key used
        // when the mark is deleted.
        moveScaleView.setTag(((MeasureImagePageView) mDocView.getDisplayedView()).getAddViews().size() + "");
        moveScaleView.actual_measure_drawing_mark_id = null;
        // New marks start with this colour, an empty comment and no mark id.
        moveScaleView.color = "999999";
        moveScaleView.comment = "";
        moveScaleView.type = type;
        moveScaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOverlayView(type, moveScaleView);
            }
        });
        moveImages.add(moveScaleView);
        UtilLog.e("tag", ((ImagePageView) mDocView.getDisplayedView()).getAddViews().size() + "--size" + moveImages.size());
        ((ImagePageView) mDocView.getDisplayedView()).addChildView(moveScaleView);
    }

    /**
     * Editor pop-up for a MoveImage. The typed text becomes the comment only on dismiss and only
     * when non-empty, so clearing the field keeps the old comment. The screen is dimmed to 0.7
     * while the pop-up is open and restored on dismiss.
     */
    private void showOverlayView(int type, final MoveImage moveScaleView) {
        UtilLog.e("tag", "走过");
        if (pw_overlay_top == null) {
            pw_overlay_top = new PopupWindow(context);
            pw_overlay_top.setHeight(ListPopupWindow.WRAP_CONTENT);
            pw_overlay_top.setWidth(android.app.ActionBar.LayoutParams.MATCH_PARENT);
        }

        View v = View.inflate(context, R.layout.pw_show_overlay, null);
        final ImageView iv_view_type = (ImageView) v.findViewById(R.id.iv_view_type);
        final EditText et_view_name = (EditText) v.findViewById(R.id.et_view_name);
        final ImageView iv_delete_view = (ImageView) v.findViewById(R.id.iv_delete_view);
        ImageView iv_hang_icon = (ImageView) v.findViewById(R.id.iv_hang_icon);
        mlv_overlay = (MyListView) v.findViewById(R.id.mlv_overlay);
        TextView tv_add_view = (TextView) v.findViewById(R.id.tv_add_view);
        drawingMarkTasksAdapter = new DrawingMarkTasksAdapter();
        mlv_overlay.setAdapter(drawingMarkTasksAdapter);
        if (moveScaleView.comment != null) {
            et_view_name.setText(moveScaleView.comment);
        }
        if (type == 2) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_sanjiao));
        } else if (type == 1) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_yuan));
        } else if (type == 0) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_location));
        } else if (type == 3) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_zhengfangxing));
        } else if (type == 4) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_xingxing));
        } else if (type == 5) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_duigou));
        } else if (type == 6) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_cha));
        } else if (type == 7) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_camera));
        } else if (type == 8) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_sensor));
        } else if (type == 9) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_power_box));
        } else if (type == 10) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_indicator));
        }

        tv_add_view.setVisibility(View.GONE);
        iv_hang_icon.setVisibility(View.GONE);
        tv_add_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_overlay_top.dismiss();
            }
        });
        iv_delete_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLog.e("tag", "删除");
                ((ImagePageView) mDocView.getDisplayedView()).removeData(null, moveScaleView.getTag() + "");
                pw_overlay_top.dismiss();
            }
        });

        // Emptied so no nodes from an earlier mark show.
        pwmarkTaskNodes.clear();
        drawingMarkTasksAdapter.notifyDataSetChanged();
        pw_overlay_top.setContentView(v);
        pw_overlay_top.setBackgroundDrawable(new BitmapDrawable());
        pw_overlay_top.setFocusable(true);
        pw_overlay_top.setOutsideTouchable(true);
        pw_overlay_top.showAsDropDown(ll_left_back);
        Util.setScreenAlpha(this, 0.7f);
        // The window is shared and each call replaces the dismiss listener, so only the mark shown
        // last receives the comment.
        pw_overlay_top.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!StringUtil.isNullOrEmpty(et_view_name.getText().toString())) {
                    moveScaleView.comment = et_view_name.getText().toString();
                }
                Util.setScreenAlpha(ProcessOverlaysActivity.this, 1f);
            }
        });
    }

    /**
     * Editor pop-up for a NewMoveLayout mark. Stored marks (with an id) load their tasks and offer
     * the add-task icon, while unsaved marks show the delete icon. A non-empty text is written to
     * comment on dismiss.
     */
    private void showOverlayView(final NewMoveLayout moveLayout) {

        UtilLog.e("tag", "走过");
        if (pw_overlay_top == null) {
            pw_overlay_top = new PopupWindow(context);
            pw_overlay_top.setHeight(ListPopupWindow.WRAP_CONTENT);
            pw_overlay_top.setWidth(android.app.ActionBar.LayoutParams.MATCH_PARENT);
        }

        View v = View.inflate(context, R.layout.pw_process_overlay, null);
        final ImageView iv_view_type = (ImageView) v.findViewById(R.id.iv_view_type);
        final EditText et_view_name = (EditText) v.findViewById(R.id.et_view_name);
        final ImageView iv_delete_view = (ImageView) v.findViewById(R.id.iv_delete_view);
        ImageView iv_hang_icon = (ImageView) v.findViewById(R.id.iv_hang_icon);
        // Emptied before the new adapter is attached, so the previous mark's tasks do not show
        // while the request runs.
        processMarkBeanList.clear();
        mlv_overlay = (MyListView) v.findViewById(R.id.mlv_overlay);
        processMarkTasksAdapter = new ProcessMarkTasksAdapter();
        mlv_overlay.setAdapter(processMarkTasksAdapter);
        if (moveLayout.comment != null) {
            et_view_name.setText(moveLayout.comment);
        }
        if (moveLayout.type == 2) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_sanjiao));
        } else if (moveLayout.type == 1) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_yuan));
        } else if (moveLayout.type == 0) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_location));
        } else if (moveLayout.type == 3) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_zhengfangxing));
        } else if (moveLayout.type == 4) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_xingxing));
        } else if (moveLayout.type == 5) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_duigou));
        } else if (moveLayout.type == 6) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_cha));
        } else if (moveLayout.type == 7) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_camera));
        } else if (moveLayout.type == 8) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_sensor));
        } else if (moveLayout.type == 9) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_power_box));
        } else if (moveLayout.type == 10) {
            iv_view_type.setBackground(getResources().getDrawable(R.drawable.pdf_blue_indicator));
        }

        // TextUtils.isEmpty treats null and "" alike, so both count as unsaved.
        if (!TextUtils.isEmpty(moveLayout.patrol_drawing_mark_id)) {

            drawingMarkTasks(moveLayout.patrol_drawing_mark_id, iv_delete_view);
            iv_hang_icon.setVisibility(View.VISIBLE);
            iv_hang_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddProcessCheckTaskActivity.class);
                    intent.putExtra("project_name", project_name);
                    intent.putExtra("floor_name", floor_name);
                    intent.putExtra("room_code", room_code);
                    intent.putExtra("patrol_drawing_mark_id", moveLayout.patrol_drawing_mark_id);
                    startActivity(intent);
                    pw_overlay_top.dismiss();
                }
            });
        } else {
            iv_hang_icon.setVisibility(View.GONE);
            iv_delete_view.setVisibility(View.VISIBLE);
        }
        // Deletion drops the mark's list entry at the layout's place among the page view's marks,
        // then removes that layout from the page view.
        iv_delete_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLog.e("tag", "删除");
                int index = ((MeasureImagePageView) mDocView.getDisplayedView()).getAddViews().indexOf(moveLayout);
                if (index >= 0 && index < patrolDrawingMarks.size()) {
                    patrolDrawingMarks.remove(index);
                }
                ((MeasureImagePageView) mDocView.getDisplayedView()).removeData(moveLayout, null);
                pw_overlay_top.dismiss();
            }
        });

        pw_overlay_top.setContentView(v);
        pw_overlay_top.setBackgroundDrawable(new BitmapDrawable());
        pw_overlay_top.setFocusable(true);
        pw_overlay_top.setOutsideTouchable(true);
        pw_overlay_top.showAsDropDown(ll_left_back);
        Util.setScreenAlpha(this, 0.7f);
        pw_overlay_top.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!StringUtil.isNullOrEmpty(et_view_name.getText().toString())) {
                    moveLayout.comment = et_view_name.getText().toString();
                }
                Util.setScreenAlpha(ProcessOverlaysActivity.this, 1f);
            }
        });
    }

    /**
     * Keeps exactly one tool selected: all are cleared, then v is selected.
     */
    private void clearPwText(View v) {
        sl_location.setSelected(false);
        sl_yuan.setSelected(false);
        sl_sanjiao.setSelected(false);
        sl_zhengfangxing.setSelected(false);
        sl_xingxing.setSelected(false);
        sl_camera.setSelected(false);
        sl_sensor.setSelected(false);
        sl_power_box.setSelected(false);
        sl_indicator.setSelected(false);
        sl_duigou.setSelected(false);
        sl_cha.setSelected(false);
        v.setSelected(true);
    }

    /**
     * Sends a PUT for id to the task-distribution endpoint with a freshly read token. The dialog
     * closes on both paths. Errcode 200 shows success; anything else shows the server's msg.
     */
    private void markTaskDistribution(String id) {
        final Dialog dialog = Util.createProgressDialog(context, "执行中...");
        dialog.show();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.markTaskDistribution + "/" + id;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                dialog.dismiss();
                ToastUtils.centermsg(context, "请检查网络是否连接，然后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.imgmsg(context, "自抓取成功", true);
                    } else {
                        ToastUtils.centermsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reads ids and names from the intent. page1_width and page1_height are parsed only when
     * present and non-empty, and a non-numeric value throws NumberFormatException. THIS points to
     * the newest instance.
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        patrol_drawing_id = intent.getStringExtra("patrol_drawing_id");
        room_code = intent.getStringExtra("room_code");
        house_delivery_room_id = intent.getStringExtra("house_delivery_room_id");
        project_id = intent.getStringExtra("project_id");
        project_name = intent.getStringExtra("project_name");
        floor_name = intent.getStringExtra("floor_name");
        house_delivery_floor_id = intent.getStringExtra("house_delivery_floor_id");
        if (!StringUtil.isNullOrEmpty(intent.getStringExtra("page1_width"))) {
            page1_width = Float.parseFloat(intent.getStringExtra("page1_width"));
        }
        if (!StringUtil.isNullOrEmpty(intent.getStringExtra("page1_height"))) {
            page1_height = Float.parseFloat(intent.getStringExtra("page1_height"));
        }

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        THIS = this;
    }

    /**
     * Opens the file with MuPDF and returns the core, or null when MuPDF throws. mFileName is the
     * last path segment, or the whole path when there is no '/'. For example, "/sdcard/plan.pdf"
     * gives "plan.pdf", whose page is stored under "pageplan.pdf".
     */
    private MuPDFCore openFile(String path) {
        int lastSlashPos = path.lastIndexOf('/');
        mFileName = new String(lastSlashPos == -1 ? path
                : path.substring(lastSlashPos + 1));
        System.out.println("Trying to open " + path);
        try {
            core = new MuPDFCore(this, path);
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }

        PdfReader reader = null;
        try {
            reader = new PdfReader(path, "PDF".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (reader != null) {
            reader.getPageSize(1);
        }

        return core;
    }

    /**
     * Reuses a core retained across a configuration change, taking the file name from the saved
     * state. Otherwise it opens the file named by the "path" extra. path is read from the "path"
     * extra once, before either branch.
     */
    private void initPdfCore() {
        path = getIntent().getStringExtra("path");
        if (core == null) {
            core = (MuPDFCore) getLastNonConfigurationInstance();

            if (InstanceState != null && InstanceState.containsKey("FileName")) {
                mFileName = InstanceState.getString("FileName");
            }
        }
        if (core == null) {
            UtilLog.e("tag", path + "--path");
            core = openFile(path);

            if (core != null && core.needsPassword()) {
                return;
            }
        }
    }

    /**
     * Adds a tab for one room. The first tab added becomes selected and sets
     * house_delivery_room_id. Each tab is tagged with its room id.
     */
    private void addRoomView(final FloorUnderRooms.Room room) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_measure_room, null);
        final TextView tv_room_name = (TextView) v.findViewById(R.id.tv_room_name);
        tv_room_name.setText(room.room_code);
        if (ll_rooms.getChildCount() == 0) {
            v.setSelected(true);
            tv_room_name.setTextColor(getResources().getColor(R.color.white));
            house_delivery_room_id = room.house_delivery_room_id;
        }
        v.setTag(room.house_delivery_room_id);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on item_measure_room having a LinearLayout root with the name TextView as
                // its first child.
                for (int i = 0; i < ll_rooms.getChildCount(); i++) {
                    ll_rooms.getChildAt(i).setSelected(false);
                    ((TextView) ((LinearLayout) ll_rooms.getChildAt(i)).getChildAt(0)).setTextColor(getResources().getColor(R.color.font_black));
                }
                v.setSelected(true);
                tv_room_name.setTextColor(getResources().getColor(R.color.white));

                ((MeasureImagePageView) mDocView.getDisplayedView()).clearAddViews();
                house_delivery_room_id = room.house_delivery_room_id;
                room_code = room.room_code;
                // The page view was cleared just above, and the list is emptied here, because
                // getData only appends.
                patrolDrawingMarks.clear();
                getData(patrol_drawing_id, room.house_delivery_room_id);
            }
        });
        ll_rooms.addView(v);
    }

    @Override
    public void performPickFor(FilePicker picker) {

    }

    /**
     * Derives PDF units per view pixel from page 1's size and the displayed page view's size, and
     * uses the same ratios for every page. Example: an 842 × 595 page in a 1684 × 1000 px view
     * gives sclaeX 0.5, sclaeY 0.595 and oldscale 0.5. It runs after the first layout and again on
     * the load-finished broadcast, and the later call wins. On an IOException the previous values
     * stay.
     */
    public void getScale() {
        Rectangle rectPage = null;
        try {
            PdfReader reader1 = new PdfReader(path, "PDF".getBytes());
            rectPage = reader1.getPageSize(1);

            sclaeX = rectPage.getWidth() / mDocView.getDisplayedView().getWidth();
            sclaeY = rectPage.getHeight() / mDocView.getDisplayedView().getHeight();

            pdfwidth = rectPage.getWidth();
            pdfheight = rectPage.getHeight();

            if (sclaeX > sclaeY) {
                oldscale = sclaeY;
            } else {
                oldscale = sclaeX;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 means no page was requested, so createUI reopens the page saved in preferences.
     */
    private int writingPageNumble = -1;

    private void regestReceiver() {
        pdfLoadFinishReceiver = new PdfLoadFinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UtilVar.PDF_LOAD_FINISHI);
        registerReceiver(pdfLoadFinishReceiver, intentFilter);
    }

    private PdfLoadFinishReceiver pdfLoadFinishReceiver;

    /**
     * Recomputes the scale when the PDF finishes loading, then unregisters itself, so only the
     * first broadcast is handled. It stays registered if Util.isActivityRun reports false.
     */
    public class PdfLoadFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            UtilLog.e("tag", "加载完成pdf");
            getScale();
            if (pdfLoadFinishReceiver != null && Util.isActivityRun(context)) {
                unregisterReceiver(pdfLoadFinishReceiver);
                pdfLoadFinishReceiver = null;
            }
        }
    }

    /**
     * Only DrawingMarkList is sent, and its public field names are the JSON keys of each entry.
     */
    public class AddData implements Serializable {

        public String actual_measure_drawing_id;
        public List<DrawingMarkList> drawingMarkList;

        public class DrawingMarkList implements Serializable {
            public String patrol_drawing_mark_id;
            public String color;
            public String comment;
            public float loc_x;
            public float loc_y;
            public int page;
            public int type;
            public int sorting;
        }
    }

    /**
     * Rows come from pwmarkTaskNodes, read on every call. Ids are not used, so getItemId returns
     * 0.
     */
    private class DrawingMarkTasksAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pwmarkTaskNodes.size();
        }

        @Override
        public Object getItem(int position) {
            return pwmarkTaskNodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_overlays_node, null);
                holder.tv_node_name = (TextView) convertView.findViewById(R.id.tv_node_name);
                holder.tv_markTaskNum = (TextView) convertView.findViewById(R.id.tv_markTaskNum);
                holder.ll_item_overlays_node = (LinearLayout) convertView.findViewById(R.id.ll_item_overlays_node);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_node_name.setText(pwmarkTaskNodes.get(position).name);
            holder.tv_markTaskNum.setText(pwmarkTaskNodes.get(position).markTaskNum);
            holder.ll_item_overlays_node.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }
    }

    /**
     * Rows come from processMarkBeanList, and status "1" to "4" each pick a label. Any other value
     * leaves the label as the view had it, which for a recycled row is an earlier row's text.
     * Tapping a row opens its detail and closes the editor pop-up.
     */
    private class ProcessMarkTasksAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return processMarkBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return processMarkBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_overlays_task, null);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.rl_all = (RelativeLayout) convertView.findViewById(R.id.rl_all);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_task_name.setText("任务：" + processMarkBeanList.get(position).title);
            if ("1".equals(processMarkBeanList.get(position).status)) {
                holder.tv_status.setText("待整改");
            } else if ("2".equals(processMarkBeanList.get(position).status)) {
                holder.tv_status.setText("已回复");
            } else if ("3".equals(processMarkBeanList.get(position).status)) {
                holder.tv_status.setText("已驳回");
            } else if ("4".equals(processMarkBeanList.get(position).status)) {
                holder.tv_status.setText("已销项");
            }
            holder.rl_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProcessDetailActivity.class);
                    intent.putExtra("patrol_third_id", processMarkBeanList.get(position).patrol_third_id);
                    startActivity(intent);
                    if (pw_overlay_top != null && pw_overlay_top.isShowing()) {
                        pw_overlay_top.dismiss();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Shared by both adapters; each fills only the fields its own row layout has.
     */
    static class ViewHolder {
        public LinearLayout ll_item_overlays_node;
        public RelativeLayout rl_all;
        public TextView tv_task_name;
        public TextView tv_status;
        public TextView tv_node_tag;
        public TextView tv_markTaskNum;
        public TextView tv_node_name;
    }

    /**
     * onDown returns true so the tile keeps receiving the gesture; otherwise the long press would
     * never fire.
     */
    private class DrapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // The clip is empty because the drop handler reads only the local state, which is the
            // dragged tile.
            ClipData clipData = ClipData.newPlainText("", "");
            View.DragShadowBuilder dsb = new MyDragShadowBuilder(mDrapView);
            mDrapView.startDrag(clipData, dsb, mDrapView, 0);
        }
    }

    /**
     * The shadow is 1.5 times the tile, touched at its centre. An 80 dp tile at density 2 is 160
     * px, giving a 240 × 240 shadow touched at (120, 120).
     */
    private class MyDragShadowBuilder extends
            View.DragShadowBuilder {

        private final WeakReference<View> mView;

        public MyDragShadowBuilder(View v) {
            super(v);
            mView = new WeakReference<View>(v);
        }

        @Override
        public void onProvideShadowMetrics(Point shadowSize,
                                           Point shadowTouchPoint) {
            // If the tile has been collected, the metrics are left as passed in.
            final View view = mView.get();
            if (view != null) {
                shadowSize.set((int) (1.5f * view.getWidth()), (int) (1.5f * view.getHeight()));
                shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
            }
        }

        @Override
        public void onDrawShadow(Canvas canvas) {
            // Scaling the canvas first makes the default drawing fill the enlarged shadow.
            canvas.scale(1.5f, 1.5f);
            super.onDrawShadow(canvas);
        }

    }

}
