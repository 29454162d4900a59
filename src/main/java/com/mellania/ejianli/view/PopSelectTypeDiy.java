package com.mellania.ejianli.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.CharactersLocalCanch;
import com.mellania.ejianli.bean.entity.CharactersVersionCanch;
import com.mellania.ejianli.bean.entity.CharactersVersionEntity;
import com.mellania.ejianli.ui.contract.adapter.ShowDiyStrAdapter;
import com.mellania.ejianli.ui.contract.inteface.CharCallBack;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom-sheet picker of phrases. rb1 shows the locally saved recent list, and rb2 shows the
 * version's phrase groups with one horizontal tab per group. Subclasses implement choseSucceed
 * from CharCallBack to receive the tapped text.
 */
public abstract class PopSelectTypeDiy extends PopupWindow implements CharCallBack {

    private LayoutInflater mInflater;
    private Activity context;
    private View mContentView;
    public ShowDiyStrAdapter mShowDiyStrAdapter;
    private GridView listView;
    RadioGroup rg;
    RadioButton rb1;
    RadioButton rb2;
    private ImageView iv;
    private ImageView iv_go;
    private TextView tv_end;
    private RecyclerView tab_names;
    /**
     * Keyed by group index, which is also the index into tabTitles and the tab position. Filled
     * once in setListener.
     */
    Map<Integer, List<String>> allShowMap = new HashMap<>();
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Selected tab. It is kept across radio switches, so returning to rb2 reopens the same group.
     */
    private int checkedPosition = 0;
    Map<String, String> mapCharactersShow;
    /**
     * True while onBindViewHolder sets a box's checked state from code. The tab listener then
     * ignores that change instead of reloading the grid and rebinding again.
     */
    boolean SetChecked = true;
    private CharactersVersionCanch sCache;
    private ScrollView sv;

    public PopSelectTypeDiy(Activity context, List<String> list) {
        super(context);
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 菜单视图
        mContentView = mInflater.inflate(R.layout.select_type_diy_str_pop, null);
        listView = (GridView) mContentView.findViewById(R.id.lv);

        rg = (RadioGroup) mContentView.findViewById(R.id.rg);
        rb1 = (RadioButton) mContentView.findViewById(R.id.rb1);
        rb2 = (RadioButton) mContentView.findViewById(R.id.rb2);
        iv = (ImageView) mContentView.findViewById(R.id.iv);
        iv_go = (ImageView) mContentView.findViewById(R.id.iv_go);
        tv_end = (TextView) mContentView.findViewById(R.id.tv_end);
        tab_names = (RecyclerView) mContentView.findViewById(R.id.tab_names);
        tab_names.setVisibility(View.GONE);
        sv = (ScrollView) mContentView.findViewById(R.id.sv);
        mShowDiyStrAdapter = new ShowDiyStrAdapter(context, list);
        listView.setAdapter(mShowDiyStrAdapter);
        //设置菜单视图
        setContentView(mContentView);
        //获得手机上的窗口
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //让窗口获得手机宽度
        final int width = wm.getDefaultDisplay().getWidth();
        final int height = (wm.getDefaultDisplay().getHeight());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Integer division runs first. A 1920 px screen gives 1920 / 20 * 9 = 864 px, about 45% of
        // the height, and any remainder of height / 20 is dropped.
        setHeight(height / 20 * 9);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must come before initShow. Checking a radio button there fires the group listener
        // registered here, and the rb2 branch reads allShowMap, which is built here.
        setListener();
        initShow();
        //设置透明背景
        ColorDrawable dw = new ColorDrawable();
        setBackgroundDrawable(dw);
        //使其聚集 及其他点击不消失
        setFocusable(true);
        setOutsideTouchable(false);
    }

    private void initShow() {
        // Any stored recent list opens on rb1, even one saved empty. Without one the grid starts
        // on the selected phrase group.
        CharactersLocalCanch cache = DataBaseUtil.getCache(context, CharactersLocalCanch.class, "1229");
        if (cache != null) {
            rb1.setChecked(true);

        } else {
            rb2.setChecked(true);
        }

    }

    private void setListener() {
        // Assumes the version cache exists and its contentShow parses down to
        // msg.version.versionTypes. Otherwise this fails while the constructor runs.
        sCache = DataBaseUtil.getCache(context, CharactersVersionCanch.class, "9527");
        String contentShow = sCache.contentShow;
        CharactersVersionEntity mCharactersVersionEntity = JsonUtils.ToGson(contentShow, CharactersVersionEntity.class);
        List<CharactersVersionEntity.MsgBean.VersionBean.VersionTypesBean> versionTypes = mCharactersVersionEntity.msg.version.versionTypes;
        String[] s = new String[versionTypes.size()];

        for (int i = 0; i < versionTypes.size(); i++) {
            // 第一步 创建标题
            s[i] = versionTypes.get(i).typeName;
            // 第二步 创建并且添加 内容信息
            List<CharactersVersionEntity.MsgBean.VersionBean.VersionTypesBean.VersionCharacterssBean> versionCharacterss = versionTypes.get(i).versionCharacterss;
            List<String> tempList = new ArrayList<>();
            // A group without phrases still gets an empty list, so its tab shows an empty grid
            // rather than null.
            if (versionCharacterss != null) {
                for (int j = 0; j < versionCharacterss.size(); j++) {
                    String characters = versionCharacterss.get(j).characters;
                    tempList.add(characters);
                }
            }
            allShowMap.put(i, tempList);
        }
        tabTitles.addAll(Arrays.asList(s));

        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopSelectTypeDiy.this.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reloaded on every tap so earlier taps are included before this one is added.
                CharactersLocalCanch cache = DataBaseUtil.getCache(context, CharactersLocalCanch.class, "1229");
                Map<String, String> mapCharactersShow = null;
                if (cache == null) {
                    cache = new CharactersLocalCanch();
                    mapCharactersShow = new LinkedHashMap<>();
                } else {
                    mapCharactersShow = JsonUtils.getMap(cache.mapCharactersShow);
                }

                //保存自定义的内容
                List<String> tempList = new ArrayList<>(); //说话展示的内容
                // Keys equal values, so a phrase is stored once. Tapping one already present moves
                // it to the front instead of adding a copy.
                if (mapCharactersShow.size() > 0) {
                    Collection<String> values = mapCharactersShow.values();
                    if (values.contains(mShowDiyStrAdapter.getDatas().get(i))) {
                        mapCharactersShow.remove(mShowDiyStrAdapter.getDatas().get(i));
                    }
                    tempList.addAll(mapCharactersShow.values());
                    // 最多保留53条，超出时去掉最后一条
                    if (tempList.size() >= 53) {
                        tempList.remove(tempList.size() - 1);
                    }
                    tempList.add(0, mShowDiyStrAdapter.getDatas().get(i));
                    // Refilled in list order, newest first. rb1 shows the values in the map's
                    // iteration order.
                    mapCharactersShow.clear();
                    for (int j = 0; j < tempList.size(); j++) {
                        String s = tempList.get(j);
                        mapCharactersShow.put(s, s);
                    }
                } else {
                    mapCharactersShow.put(mShowDiyStrAdapter.getDatas().get(i), mShowDiyStrAdapter.getDatas().get(i));
                }
                String json = JsonUtils.getString(mapCharactersShow);
                cache.mapCharactersShow = json;
                DataBaseUtil.save(context, cache);
                PopSelectTypeDiy.this.mapCharactersShow = JsonUtils.getMap(sCache.mapCharactersShow);
                // Runs after saving, so the tapped phrase is already in the stored recent list.
                choseSucceed(mShowDiyStrAdapter.getDatas().get(i));
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopSelectTypeDiy.this.dismiss();
            }
        });

        tab_names.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        tab_names.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_cb_type_diy, null);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // Silences the listener while the recycled box's state is set from code. It is
                // re-enabled at the end of this method.
                SetChecked = true;
                viewHolder.cb.setText(tabTitles.get(position));
                viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (SetChecked) {
                            return;
                        }
                        // position was captured at bind time. Every row is rebound after a change,
                        // so only this box stays checked.
                        checkedPosition = position;
                        // 全部更新 为了更新选项
                        notifyDataSetChanged();
                        mShowDiyStrAdapter.notifyDataChanged(allShowMap.get(checkedPosition));

                    }
                });
                if (position == checkedPosition) {
                    viewHolder.cb.setChecked(true);
                } else {
                    viewHolder.cb.setChecked(false);
                }
                SetChecked = false;
            }

            @Override
            public int getItemCount() {
                return tabTitles.size();
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                private CheckBox cb;

                ViewHolder(View itemView) {
                    super(itemView);
                    cb = (CheckBox) itemView.findViewById(R.id.cb);

                }
            }
        });

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb1:
                        tab_names.setVisibility(View.GONE);
                        // Shows saved phrases in the stored map's order, or an empty grid when
                        // nothing was saved yet.
                        CharactersLocalCanch cache = DataBaseUtil.getCache(context, CharactersLocalCanch.class, "1229");

                        if (cache != null) {
                            Map<String, String> mapCharactersShow = JsonUtils.getMap(cache.mapCharactersShow);
                            List<String> list = new ArrayList<>();
                            Collection<String> values = mapCharactersShow.values();
                            list.addAll(values);
                            mShowDiyStrAdapter.notifyDataChanged(list);

                        } else {
                            mShowDiyStrAdapter.notifyDataChanged(new ArrayList<String>());
                        }
                        break;
                    case R.id.rb2:
                        tab_names.setVisibility(View.VISIBLE);
                        // Reopens the group last chosen in the tabs.
                        mShowDiyStrAdapter.notifyDataChanged(allShowMap.get(checkedPosition));
                        break;
                }
            }
        });

        iv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports through the same callback, with empty text instead of a grid item.
                choseSucceed("");
            }
        });
    }

    public void setY() {

    }
}
