/*
 * RecyclerView that routes page results into a BaseQuickAdapter and, when one is bound, a LoadSir
 * page-state service. setBaseQuickAdapter must come before any replaceData call. The replaceData
 * overloads fill in success as true and the page as 1, and all end in the four-argument form. That
 * form chooses to replace, add, end or fail a load, or to show the empty or error state.
 */
package com.quaviren.debut.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kingja.loadsir.core.LoadService;

import java.util.List;

public class LoadMoreRecyclerView<T, K extends BaseViewHolder> extends RecyclerView {

    private BaseQuickAdapter<T, K> mAdapter;
    private LoadService mLoadSir;
    private boolean canLoadMore;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new AutoLinearLayoutManager(context));
    }

    public void setBaseQuickAdapter(BaseQuickAdapter<T, K> adapter) {
        this.mAdapter = adapter;
        setAdapter(mAdapter);
    }

    public void bindLoadSir(LoadService loadSir) {
        this.mLoadSir = loadSir;
    }

    /**
     * Call after setBaseQuickAdapter. Before that, only the flag is stored: it still steers
     * replaceData, but the adapter's own load-more switch is left unchanged.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (mAdapter != null) {
            mAdapter.setEnableLoadMore(canLoadMore);
        }
    }

    /**
     * 更新数据
     *
     * @param data 数据
     */
    public void replaceData(List<T> data) {
        replaceData(data, 1);
    }

    /**
     * 更新数据 带页码
     *
     * @param data      数据
     * @param pageIndex 当前页
     */
    public void replaceData(List<T> data, int pageIndex) {
        replaceData(true, data, pageIndex);
    }

    /**
     * 更新数据 带页码
     *
     * @param isSucceed 更新是否成功
     * @param data      数据
     * @param pageIndex 当前页
     */
    public void replaceData(boolean isSucceed, List<T> data, int pageIndex) {
        replaceData(isSucceed, data, pageIndex, null);
    }

    /**
     * 更新数据 带页码
     *
     * @param isSucceed 更新是否成功
     * @param data      数据
     * @param pageIndex 当前页
     * @param error     错误原因
     */
    public void replaceData(boolean isSucceed, List<T> data, int pageIndex, String error) {
        if (mAdapter==null){
            throw new NullPointerException("please setAdapter(BaseQuickAdapter<T, K> adapter)!");
        }
        // A successful result with null data changes nothing.
        if (isSucceed) {
            if (data != null) {
                if (mLoadSir!=null){
                    mLoadSir.showSuccess();
                }
                // Without paging the list is simply replaced, even when empty, and no empty state
                // is shown.
                if (!canLoadMore) {
                    mAdapter.replaceData(data);
                } else {
                    if (pageIndex == 1) {
                        // An empty first page shows the empty view and leaves the old rows in the
                        // adapter. With no LoadSir bound, the empty list is set on the adapter
                        // instead.
                        if (data.size() == 0 && mLoadSir!=null) {
                            mLoadSir.showCallback(LoadCallBack.EmptyCallBack.class);
                        } else {
                            mAdapter.setNewData(data);
                        }
                    } else {
                        // An empty later page marks the end of the list. A non-empty one is
                        // appended, and the load-more footer is reset for the next page.
                        if (data.size() == 0) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.addData(data);
                            mAdapter.loadMoreComplete();
                        }
                    }
                }
            }
        } else {
            // A failed first page shows the error view only when LoadSir is bound. A failed later
            // page marks the load-more attempt as failed in the adapter.
            if (pageIndex == 1) {
                if (mLoadSir!=null){
                    mLoadSir.showCallback(LoadCallBack.ErrorCallBack.class);
                }
            } else {
                mAdapter.loadMoreFail();
            }
        }
    }
}
