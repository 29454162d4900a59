/*
 * Reads the lists a screen shows and finds particular views by walking the view tree depth-first.
 * of() builds every row afresh from its list's adapter (getView for an AbsListView,
 * createViewHolder plus bindViewHolder for a RecyclerView), appends each TextView's text followed
 * by a space, and ends each row with a newline. filledRows, filledList and pages are separate
 * searches that return the first match in child-index order, or null. No state is kept between
 * calls.
 */
package com.mellania.ejianli;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdfdemo.ReaderView;

/** Reads what a screen's lists show: the texts of every row their adapters make, a line a row. */
public final class ScreenRows {

    private ScreenRows() {
    }

    /**
     * A screen with no list gives an empty string; lists are read in tree order, one after the
     * other.
     */
    public static String of(View root) {
        StringBuilder out = new StringBuilder();
        rows(root, out);
        return out.toString();
    }

    /** The rows of the first list below the view that shows any (the adapter inside its header/footer wrapper). */
    public static ListAdapter filledRows(View view) {
        // Only a ListView whose adapter is a HeaderViewListAdapter qualifies. A plain adapter, or
        // a wrapper around an empty list, falls through, and the search goes on into the
        // ListView's children.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter) {
            ListAdapter rows = ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter();
            if (rows != null && rows.getCount() > 0) {
                return rows;
            }
        }
        // Children are tried in index order and the first hit returns at once, so a list further
        // to the left or higher in the tree wins over later ones.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListAdapter found = filledRows(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first recycler list below the view that shows any rows. */
    public static RecyclerView filledList(View view) {
        // A RecyclerView with no adapter or no items counts as not found, so the search continues
        // below it and on to later siblings.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = filledList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first MuPDF page view below the view. */
    public static ReaderView pages(View view) {
        // Unlike the two searches above, this one puts no condition on content: the first
        // ReaderView found is returned.
        if (view instanceof ReaderView) {
            return (ReaderView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ReaderView found = pages(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Once a list matches, its on-screen child views are not walked, so each row is read exactly
     * once from its adapter, including rows that are scrolled out of sight.
     */
    private static void rows(View root, StringBuilder out) {
        if (root instanceof AbsListView && ((AbsListView) root).getAdapter() != null) {
            ListAdapter adapter = ((AbsListView) root).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing a null convertView makes a fresh row view for each position. On a
                // ListView with headers, getAdapter returns the wrapper, so header and footer rows
                // are read as well.
                texts(adapter.getView(i, null, (ViewGroup) root), out);
                out.append('\n');
            }
        } else if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) root).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Each holder is created for the position's own view type and then bound, as the
                // RecyclerView itself would do, but it is never attached to the list.
                RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) root, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                texts(holder.itemView, out);
                out.append('\n');
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                rows(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    /**
     * Every TextView subclass, such as a Button or an EditText, is read as text, and a TextView's
     * own children are not searched. A row holding 王工 and 监理工程师 therefore becomes "王工 监理工程师 " and
     * is then followed by a newline.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
