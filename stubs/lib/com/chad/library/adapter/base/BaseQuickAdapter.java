// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: rows from one layout, header/footer rows,
// empty view, load-more row, item and child clicks with header-adjusted positions.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x10000111, LOADING_VIEW = 0x10000222, FOOTER_VIEW = 0x10000333, EMPTY_VIEW = 0x10000555;
    private static final int LOAD_IDLE = 0, LOAD_LOADING = 1, LOAD_END = 2;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout, footerLayout;
    private FrameLayout emptyLayout;
    private View emptyView;
    private boolean headAndEmpty, footAndEmpty;
    private RequestLoadMoreListener loadMoreListener;
    private int loadState = LOAD_IDLE;
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    /** The list the adapter holds: the one passed in, never a copy. */
    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        loadState = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        boolean wasEmpty = data.isEmpty();
        data.addAll(newData);
        if (wasEmpty) notifyDataSetChanged();
        else notifyItemRangeInserted(getHeaderLayoutCount() + data.size() - newData.size(), newData.size());
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) headerLayout = newRowLayout(header);
        detach(header);
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) footerLayout = newRowLayout(footer);
        detach(footer);
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        headAndEmpty = isHeadAndEmpty;
        footAndEmpty = isFootAndEmpty;
    }

    public void setEmptyView(View view) {
        if (emptyLayout == null && view != null) {
            emptyLayout = new FrameLayout(view.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (emptyLayout != null) emptyLayout.removeAllViews();
        emptyView = view;
        if (view != null) {
            detach(view);
            emptyLayout.addView(view);
        }
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int footerCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showEmpty() {
        return emptyView != null && data.isEmpty();
    }

    private int loadMoreCount() {
        return loadMoreListener == null || data.isEmpty() ? 0 : 1;
    }

    /**
     * The RecyclerView argument is ignored; the real adapter keeps it as its RecyclerView.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadState = LOAD_IDLE;
    }

    /** The requested page arrived: the next bind of the load-more row may request again. */
    public void loadMoreComplete() {
        if (loadMoreCount() == 0) return;
        loadState = LOAD_IDLE;
        notifyItemChanged(getItemCount() - 1);
    }

    /** No more pages: no requests until setNewData. */
    public void loadMoreEnd() {
        if (loadMoreCount() == 0) return;
        loadState = LOAD_END;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return itemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        itemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return itemChildClickListener;
    }

    @Override
    public int getItemCount() {
        if (showEmpty()) {
            return 1 + (headAndEmpty ? getHeaderLayoutCount() : 0) + (footAndEmpty ? footerCount() : 0);
        }
        return getHeaderLayoutCount() + data.size() + footerCount() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) {
            int h = headAndEmpty ? getHeaderLayoutCount() : 0;
            return position < h ? HEADER_VIEW : position == h ? EMPTY_VIEW : FOOTER_VIEW;
        }
        int i = position - getHeaderLayoutCount();
        if (i < 0) return HEADER_VIEW;
        if (i < data.size()) return getDefItemViewType(i);
        return i - data.size() < footerCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case HEADER_VIEW: view = detach(headerLayout); break;
            case FOOTER_VIEW: view = detach(footerLayout); break;
            case EMPTY_VIEW: view = detach(emptyLayout); break;
            // A plain TextView with fixed loading and end texts stands in for the real
            // LoadMoreView layout, and there is no failed state.
            case LOADING_VIEW:
                TextView tv = new TextView(mContext);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, 30, 0, 30);
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view = tv;
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        // Always a plain BaseViewHolder cast to K, so a K that subclasses it fails with
        // ClassCastException once it is used as K; the real adapter builds K by reflection.
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType != HEADER_VIEW && viewType != FOOTER_VIEW && viewType != EMPTY_VIEW && viewType != LOADING_VIEW) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition() - getHeaderLayoutCount();
                    if (itemClickListener != null && pos >= 0) itemClickListener.onItemClick(BaseQuickAdapter.this, v, pos);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW: case FOOTER_VIEW: case EMPTY_VIEW: return;
            case LOADING_VIEW:
                ((TextView) holder.itemView).setText(loadState == LOAD_END ? "没有更多数据了" : "正在加载...");
                if (loadState == LOAD_IDLE) {
                    loadState = LOAD_LOADING;
                    // posted: the listener may change the data, which is not allowed during layout
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadState == LOAD_LOADING && loadMoreListener != null) loadMoreListener.onLoadMoreRequested();
                        }
                    });
                }
                return;
            default:
                convert(holder, data.get(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager glm = (GridLayoutManager) lm;
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int t = getItemViewType(position);
                    return t == HEADER_VIEW || t == FOOTER_VIEW || t == EMPTY_VIEW || t == LOADING_VIEW ? glm.getSpanCount() : 1;
                }
            });
        }
    }

    private static LinearLayout newRowLayout(View child) {
        LinearLayout l = new LinearLayout(child.getContext());
        l.setOrientation(LinearLayout.VERTICAL);
        l.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return l;
    }

    private static <V extends View> V detach(V v) {
        if (v != null && v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        return v;
    }
}
