/*
 * Opens CommonModuleActivity and waits until its SuperRecyclerView's adapter holds the expected
 * number of modules. It then lays the inner RecyclerView out by hand, so that tile can return the
 * item view at an adapter position.
 */
package com.mellania.ejianli;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.ui.dailymanager.commonmodule.CommonModuleActivity;

import org.robolectric.Robolectric;

/** "我的模块" (CommonModuleActivity) laid out with the module tiles the data holds, as a user sees it. */
public final class ModuleTiles {

    public final CommonModuleActivity page;

    private ModuleTiles(CommonModuleActivity page) {
        this.page = page;
    }

    /** Opens the page; the test has answered getModuleMyMoudelList with the given number of modules. */
    public static ModuleTiles open(AppTest test, int count) throws Exception {
        // the app's start (MyApplication.agreeInitData) sets up the image loader the module tiles use
        MyApplication.getInstance().agreeInitData();
        CommonModuleActivity page = Robolectric.buildActivity(CommonModuleActivity.class).setup().get();
        SuperRecyclerView grid = page.findViewById(R.id.super_recycler_view);
        // The wait needs the exact count. If the test answered a different number of modules,
        // idleUntil fails after 30 s.
        test.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
        RecyclerView recycler = grid.getRecyclerView();
        // Measure specs of 0 are UNSPECIFIED. The fixed 480x1600 layout then creates view holders
        // only for the tiles that fit within that height.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 1600);
        return new ModuleTiles(page);
    }

    public View tile(int position) {
        SuperRecyclerView grid = page.findViewById(R.id.super_recycler_view);
        // findViewHolderForAdapterPosition returns null for a position that was not laid out, so
        // tile then throws a NullPointerException.
        return grid.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }
}
