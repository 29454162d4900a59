package com.mellania.ejianli.ui.measure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mellania.R;
import com.mellania.ejianli.bean.InitFoors;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.CapitalUtil;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 丈量 - 初始化楼层
 */
public class MeasureInitFloorActivity extends BaseActivity {

    /**
     * Request code for MeasurePreviewRoomActivity, used in preview().
     */
    private final int INIT_PROJECT = 1;//是否初始化成功

    private TextView tv_project_name;
    private String project_id;
    private String project_name;

    private TextView tv_on_the_ground_num_desc;
    private EditText edt_on_the_ground_num;
    private TextView tv_underground_num_desc;
    private EditText edt_underground_num;
    private TextView tv_room_num_desc;
    private EditText edt_room_num;
    private EditText edt_independent_room_num;
    private Button btn_num_style;
    private Button btn_az_style;
    private Button btn_preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_measure_init_floor);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    private void initData() {
        setBaseTitle("初始化单位工程信息");
        tv_project_name.setText(project_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success, the project id is added to the returned data, which is passed back up before
        // this screen closes.
        if (INIT_PROJECT == requestCode && resultCode == RESULT_OK) {
            data.putExtra("project_id", project_id);
            setResult(resultCode, data);
            finish();
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_id = intent.getStringExtra("project_id");
        project_name = intent.getStringExtra("project_name");
    }

    /**
     * 1 = numeric room codes, 2 = letter room codes, 0 = not chosen.
     */
    private int textStyle; // 排序方式

    /**
     * 为控件添加监听方法
     */
    private void bindListener() {
        btn_num_style.setOnClickListener(this);
        btn_az_style.setOnClickListener(this);
        btn_preview.setOnClickListener(this);
    }

    /**
     * The two style buttons act as a single choice: the chosen one is selected and red, the other
     * black.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_num_style) {
            textStyle = 1;
            btn_num_style.setSelected(true);
            btn_num_style.setTextColor(ContextCompat.getColor(context, R.color.font_red));
            btn_az_style.setSelected(false);
            btn_az_style.setTextColor(ContextCompat.getColor(context, R.color.font_black));
        } else if (id == R.id.btn_az_style) {
            textStyle = 2;
            btn_az_style.setSelected(true);
            btn_az_style.setTextColor(ContextCompat.getColor(context, R.color.font_red));
            btn_num_style.setSelected(false);
            btn_num_style.setTextColor(ContextCompat.getColor(context, R.color.font_black));
        } else if (id == R.id.btn_preview) { // 初始化
            preview();
        }
    }

    /**
     * 预览
     */
    private void preview() {
        // Builds every floor and room from the inputs and opens the room preview. Nothing is sent
        // until all checks pass.
        if (textStyle == 0) {
            ToastUtils.shortgmsg(context, "请选择排序方式");
            return;
        }
        // Either floor count may be empty, but not both.
        if (StringUtil.isNullOrEmpty(edt_underground_num.getText().toString()) && StringUtil.isNullOrEmpty(edt_on_the_ground_num.getText().toString())) {
            ToastUtils.shortgmsg(context, "层数量不能为空");
            return;
        }
        // The room count is required, but 0 is accepted. With 0, each floor gets only the optional
        // independent room.
        if (StringUtil.isNullOrEmpty(edt_room_num.getText().toString()) || !StringUtil.isNullOrEmpty(edt_room_num.getText().toString()) && edt_room_num.getText().toString().equals("")) {
            ToastUtils.shortgmsg(context, "房间数量不能为空");
            return;
        }

        InitFoors mFloors = new InitFoors();
        // 1.1.准备数据.传入下一个页面
        int room_num = Integer.parseInt(edt_room_num.getText().toString());
        List<InitFoors.Floor> list_floor = new ArrayList<>();

        // 1.2.地上
        if (!StringUtil.isNullOrEmpty(edt_on_the_ground_num.getText().toString())) {
            int on_the_ground_num = Integer.parseInt(edt_on_the_ground_num.getText().toString());
            // Above-ground floors are added from the top down. Example: 3 gives floors 3, 2, 1,
            // followed by any underground floors.
            for (int floor_num = on_the_ground_num; floor_num > 0; floor_num--) {
                InitFoors.Floor floor = mFloors.new Floor();
                floor.floor_name = CapitalUtil.toChinese(floor_num) + "层";
                // The highest floor is type "3" and the others are "2". With a single floor, that
                // floor is type "3".
                if (floor_num == on_the_ground_num) {
                    floor.floor_type = "3";// 楼顶层
                } else {
                    floor.floor_type = "2";// 居家楼层
                }
                // Rooms are numbered from 1 up to room_num, inclusive.
                for (int j = 1; j < room_num + 1; j++) {
                    InitFoors.Floor.Room room = floor.new Room();
                    if (textStyle == 1) {// 1、2、3、4
                        // Numeric codes are floor number followed by a two-digit room number.
                        // Examples: floor 3, room 5 gives "305"; floor 3, room 12 gives "312";
                        // floor 12, room 5 gives "1205".
                        if (j < 10) {
                            room.room_code = floor_num + "0" + j;
                        } else {
                            room.room_code = floor_num + "" + j;
                        }
                    } else {
                        // Letter codes are floor number, then "0", then CapitalUtil.getAZ(j).
                        // Example: floor 3 gives "30" followed by getAZ(j).
                        room.room_code = floor_num + "0" + CapitalUtil.getAZ(j);
                    }
                    room.room_type = 1;// 居家房间

                    floor.rooms.add(room);
                }
                // When the field is filled, each floor gets one extra room whose code is that text
                // as typed, so every floor carries the same code.
                if (!StringUtil.isNullOrEmpty(edt_independent_room_num.getText().toString())) {
                    InitFoors.Floor.Room room = floor.new Room();

                    room.room_code = edt_independent_room_num.getText().toString();
                    room.room_type = 1;// 1	房间
                    floor.rooms.add(room);
                }
                list_floor.add(floor);
            }
        }

        // 1.3.地下
        if (!StringUtil.isNullOrEmpty(edt_underground_num.getText().toString())) {
            int underground_num = Integer.parseInt(edt_underground_num.getText().toString());
            // Underground floors count up from 1 and are all type "1". Their codes use the same
            // floor numbers as above ground. Example: basement 1, room 5 gives "105".
            for (int floor_num = 1; floor_num < underground_num + 1; floor_num++) {
                InitFoors.Floor floor = mFloors.new Floor();
                floor.floor_name = "地下" + CapitalUtil.toChinese(floor_num) + "层";
                floor.floor_type = "1";// 地下楼层
                for (int j = 1; j < room_num + 1; j++) {
                    InitFoors.Floor.Room room = floor.new Room();

                    if (textStyle == 1) {// 1、2、3、4
                        if (j < 10) {
                            room.room_code = floor_num + "0" + j;
                        } else {
                            room.room_code = floor_num + "" + j;
                        }
                    } else {
                        room.room_code = floor_num + "0" + CapitalUtil.getAZ(j);
                    }
                    room.room_type = 1; // 1	房间

                    floor.rooms.add(room);
                }
                if (!StringUtil.isNullOrEmpty(edt_independent_room_num.getText().toString())) {
                    InitFoors.Floor.Room room = floor.new Room();

                    room.room_code = edt_independent_room_num.getText().toString();
                    room.room_type = 1;// 居家房间
                    floor.rooms.add(room);
                }
                list_floor.add(floor);
            }
        }

        Intent intent = new Intent(context, MeasurePreviewRoomActivity.class);
        intent.putExtra("project_id", project_id);
        intent.putExtra("floors", (Serializable) list_floor);
        startActivityForResult(intent, INIT_PROJECT);
    }

    private void bindViews() {
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_on_the_ground_num_desc = (TextView) findViewById(R.id.tv_on_the_ground_num_desc);
        edt_on_the_ground_num = (EditText) findViewById(R.id.edt_on_the_ground_num);
        tv_underground_num_desc = (TextView) findViewById(R.id.tv_underground_num_desc);
        edt_underground_num = (EditText) findViewById(R.id.edt_underground_num);
        tv_room_num_desc = (TextView) findViewById(R.id.tv_room_num_desc);
        edt_room_num = (EditText) findViewById(R.id.edt_room_num);
        edt_independent_room_num = (EditText) findViewById(R.id.edt_independent_room_num);
        btn_num_style = (Button) findViewById(R.id.btn_num_style);
        btn_az_style = (Button) findViewById(R.id.btn_az_style);
        btn_preview = (Button) findViewById(R.id.btn_preview);
    }
}
