/*
 * Lists places near a point with the AMap POI search and returns the one the user taps. onCreate
 * parses the incoming "lat,lng" string into latLonPoint and requests page 0. search builds a new
 * Query for each page and keeps it in query, and onPoiSearched accepts only a result whose query
 * equals that latest one, so answers to older requests are dropped. Page 0 replaces the list and
 * drives the full-screen loading states, later pages append, and a short page ends load-more.
 */
package com.mellania.ejianli.ui.personnel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边地点：在 "nowLocation"（"纬度,经度"）周围搜索地点（城市 "city"），上拉加载更多。
 * 选中一个地点后以结果码10003返回："title" 名称，"nowLocation" 该地点的"纬度,经度"，"address" 地址。
 */
public class CheckOnWorkAroundActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, XListView.IXListViewListener {

    /**
     * This is the result code the caller receives; it is not RESULT_OK.
     */
    private static final int RESULT_AROUND = 10003;
    /**
     * Radius of the search bound around latLonPoint, in metres.
     */
    private static final int SEARCH_RADIUS = 1000;

    private XListView xlv_around;
    private LatLonPoint latLonPoint;
    private String city;
    /**
     * Zero-based page of the latest request; onLoadMore asks for the one after it.
     */
    private int currentPage = 0;
    private PoiSearch.Query query;
    private final List<PoiItem> data = new ArrayList<>();
    private AroundAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_check_on_work_around);
        setBaseTitle("周边地点");
        xlv_around = (XListView) findViewById(R.id.xlv_around);
        xlv_around.setPullRefreshEnable(false);
        xlv_around.setPullLoadEnable(true);
        xlv_around.setXListViewListener(this);
        adapter = new AroundAdapter(context, data);
        xlv_around.setAdapter(adapter);
        xlv_around.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's header row takes position 0
                if (position < 1 || position > data.size()) {
                    // Positions past data.size(), such as a footer row, are ignored too. Item n of
                    // data sits at list position n + 1.
                    return;
                }
                PoiItem item = data.get(position - 1);
                Intent intent = new Intent();
                intent.putExtra("title", item.getTitle());
                // Sent back in the same "lat,lng" order that onCreate parses.
                intent.putExtra("nowLocation", item.getLatLonPoint().getLatitude() + "," + item.getLatLonPoint().getLongitude());
                intent.putExtra("address", item.getSnippet());
                setResult(RESULT_AROUND, intent);
                finish();
            }
        });

        String nowLocation = getIntent().getStringExtra("nowLocation");
        city = getIntent().getStringExtra("city");
        // Without a comma latLonPoint stays null, and search runs by city alone with no bound.
        if (nowLocation != null && nowLocation.contains(",")) {
            try {
                // Splits at the first comma, so "30.5,114.3" gives latitude 30.5 and longitude
                // 114.3. A malformed number is only logged and leaves the point null.
                latLonPoint = new LatLonPoint(Double.parseDouble(nowLocation.substring(0, nowLocation.indexOf(","))),
                        Double.parseDouble(nowLocation.substring(nowLocation.indexOf(",") + 1)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        search(0);
    }

    private void search(int page) {
        currentPage = page;
        // Uses an empty keyword and a fixed list of categories separated by '|'. A null city is
        // sent as an empty string.
        query = new PoiSearch.Query("", "商务住宅|地名地址信息|政府机构及社会团体|交通设施服务|公司企业", city == null ? "" : city);
        // 20 results per page; onPoiSearched compares the returned count against this to detect
        // the last page.
        query.setPageSize(20);
        query.setPageNum(page);
        try {
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            if (latLonPoint != null) {
                poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, SEARCH_RADIUS));
            }
            // Only the first page shows the full-screen loading state; later pages rely on the
            // list's load-more footer.
            if (page == 0) {
                loadStart();
            }
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
            // If the search cannot be created, the no-network state is shown whatever the page.
            loadNonet();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The loading state and the footer are reset before any check, so a failed or stale answer
        // leaves no spinner running.
        loadSuccess();
        xlv_around.stopLoadMore();
        // A non-success code, a missing result, or a result for a query other than the latest is
        // discarded. Only a failed first page switches to the no-network state.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getQuery() == null
                || !result.getQuery().equals(query)) {
            if (currentPage == 0) {
                loadNonet();
            }
            return;
        }
        if (currentPage == 0) {
            // Page 0 replaces the list, which also covers a reload after an error.
            data.clear();
        }
        List<PoiItem> pois = result.getPois();
        if (pois != null) {
            data.addAll(pois);
        }
        // Fewer than 20 items, e.g. 13 on page 2, means there are no more pages, so load-more is
        // switched off.
        if (pois == null || pois.size() < query.getPageSize()) {
            xlv_around.setPullLoadFinish();
        }
        adapter.notifyDataSetChanged();
        // This is checked after appending, so an empty later page never shows the no-data state
        // while earlier items are listed.
        if (data.isEmpty()) {
            loadNoData();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        search(0);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is disabled in onCreate; a call here would still restart from page 0.
        search(0);
    }

    @Override
    public void onLoadMore() {
        search(currentPage + 1);
    }

    /**
     * Binds each POI's title and snippet to a row. Rows are reused through convertView, and their
     * text views are looked up by id on every bind.
     */
    private class AroundAdapter extends BaseListAdapter<PoiItem> {

        AroundAdapter(Context context, List<PoiItem> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_check_on_work_around, null);
            }
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            PoiItem item = list.get(position);
            tv_title.setText(item.getTitle());
            tv_address.setText(item.getSnippet());
            return convertView;
        }
    }
}
