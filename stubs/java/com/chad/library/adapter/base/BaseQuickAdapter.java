/* Stand-in for BRVAH's BaseQuickAdapter (com.chad.library), written from this app's callers. */
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-layout adapter over a list, with an optional load-more footer row after the data rows.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int LOAD_MORE_VIEW_TYPE = 0x222;

    private final int layoutResId;
    private List<T> data = new ArrayList<>();
    private boolean firstOnly = true;

    private LoadMoreView loadMoreView;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loadMoreEnabled = true;
    private boolean loading;
    private boolean loadEnd;
    private boolean loadFail;

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    /** Item-animation flag; kept for callers, rows are not animated. */
    public void isFirstOnly(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        int start = data.size();
        int footerBefore = getLoadMoreViewCount();
        data.addAll(newData);
        notifyItemRangeInserted(start, newData.size() + getLoadMoreViewCount() - footerBefore);
    }

    public List<T> getData() {
        return data;
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException in this stub, unlike BRVAH, whose
     * getItem returns null for a position below zero or past the last item.
     */
    public T getItem(int position) {
        return data.get(position);
    }

    public void remove(int position) {
        int footerBefore = getLoadMoreViewCount();
        data.remove(position);
        notifyItemRangeRemoved(position, 1 + footerBefore - getLoadMoreViewCount());
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        int footerBefore = getLoadMoreViewCount();
        this.loadMoreListener = listener;
        this.recyclerView = recyclerView;
        footerChanged(footerBefore);
    }

    public void setEnableLoadMore(boolean enable) {
        int footerBefore = getLoadMoreViewCount();
        loadMoreEnabled = enable;
        loading = false;
        loadEnd = false;
        loadFail = false;
        footerChanged(footerBefore);
    }

    /** The requested page has arrived: the next time the footer shows, ask for another one. */
    public void loadMoreComplete() {
        int footerBefore = getLoadMoreViewCount();
        loading = false;
        footerChanged(footerBefore);
    }

    /** There is nothing more: show the "end" footer, or remove the footer when {@code gone}. */
    public void loadMoreEnd(boolean gone) {
        int footerBefore = getLoadMoreViewCount();
        loading = false;
        loadEnd = true;
        if (gone) {
            loadMoreEnabled = false;
        }
        footerChanged(footerBefore);
    }

    /** The requested page did not arrive: show the "failed" footer; a tap on it asks for the page again. */
    public void loadMoreFail() {
        int footerBefore = getLoadMoreViewCount();
        loading = false;
        loadFail = true;
        footerChanged(footerBefore);
    }

    private int getLoadMoreViewCount() {
        return loadMoreListener != null && loadMoreEnabled && !data.isEmpty() ? 1 : 0;
    }

    private void footerChanged(int footerBefore) {
        int footerAfter = getLoadMoreViewCount();
        if (footerBefore > footerAfter) {
            notifyItemRemoved(data.size());
        } else if (footerBefore < footerAfter) {
            notifyItemInserted(data.size());
        } else if (footerAfter == 1) {
            notifyItemChanged(data.size());
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position == data.size() ? LOAD_MORE_VIEW_TYPE : 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = viewType == LOAD_MORE_VIEW_TYPE ? loadMoreView.getLayoutId() : layoutResId;
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != LOAD_MORE_VIEW_TYPE) {
            convert(holder, getItem(position));
            return;
        }
        if (!loading && !loadEnd && !loadFail) {
            // the end of the list is on screen: ask for the next page, outside the layout pass
            loading = true;
            final RequestLoadMoreListener listener = loadMoreListener;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMoreRequested();
                }
            });
        }
        loadMoreView.convert(holder, loadEnd, loadFail);
        holder.itemView.setOnClickListener(!loadFail ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFail = false;
                notifyItemChanged(data.size());
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // the footer takes a whole row of a grid
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == LOAD_MORE_VIEW_TYPE ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
