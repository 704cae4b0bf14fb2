package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Footer of the comment list: a spinner that asks for the next page as soon as it scrolls into
 * view, and keeps reporting "loading" until reset().
 */
public class CommentFooterLoadingView extends FrameLayout {
    private boolean loading;
    private OnLoadingMoreListener onLoadingMoreListener;

    public CommentFooterLoadingView(Context context) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }

    /**
     * A footer sized for recyclerView, not yet added to it.
     */
    public static CommentFooterLoadingView create(RecyclerView recyclerView) {
        CommentFooterLoadingView view = new CommentFooterLoadingView(recyclerView.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setOnLoadingMoreListener(OnLoadingMoreListener listener) {
        this.onLoadingMoreListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One request per appearance: the next one waits for reset().
        if (!loading && onLoadingMoreListener != null) {
            loading = true;
            onLoadingMoreListener.onLoadMore();
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Called when the requested page has arrived; the next appearance asks again.
     */
    public void reset() {
        loading = false;
    }

    public interface OnLoadingMoreListener {
        void onLoadMore();
    }
}
