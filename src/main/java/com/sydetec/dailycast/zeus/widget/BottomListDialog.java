/*
 * Shows a bottom sheet with a list of text rows and a cancel view, and reports taps to one
 * BottomListListener. The constructor builds the views and an adapter over the dialog's own items
 * list, so setItems can be called before show. The adapter reads that list by position on every
 * bind. An item tap hands back the tapped BottomListItem together with the IModel given at
 * construction, so one listener can tell which entity the menu was opened for. createObservable
 * wraps the dialog in a WidgetOnSubscribe for Rx callers.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.rx.WidgetEvent;
import com.sydetec.dailycast.zeus.rx.WidgetOnSubscribe;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 底部列表弹出窗口
 */
public class BottomListDialog extends android.support.design.widget.BottomSheetDialog implements View.OnClickListener {

    private Context context;

    private RecyclerView recyclerView;
    private TextView cancelView;

    private BottomListAdapter adapter;
    /**
     * Shared with the adapter, whose count and bindings read this list directly, so it should only
     * be replaced through setItems, which notifies the adapter afterwards.
     */
    private List<BottomListItem> items = new ArrayList<>();

    private BottomListListener listener;

    /**
     * Passed back unchanged with each item selection; the dialog never reads it itself.
     */
    private IModel model;

    /**
     * Chooses the row text layout in onCreateViewHolder: centered with no padding, or vertically
     * centered with 14dp side padding. It is read only when view holders are created, so rows that
     * already exist keep their layout.
     */
    private boolean centered = true;

    public BottomListDialog(Context context, IModel model) {
        super(context);
        this.model = model;
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_bottom_list);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);

        adapter = new BottomListAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The row text shows value, not label; label only travels with the item back to the listener.
     */
    public static BottomListItem createItem(String label, String value) {
        BottomListItem item = new BottomListItem();
        item.label = label;
        item.value = value;
        return item;
    }

    /**
     * A null or empty list is ignored and the previous rows stay. Otherwise the rows are replaced
     * wholesale: three old items followed by two new ones leave exactly two rows.
     */
    public void setItems(List<? extends BottomListItem> bottomItems) {
        if (bottomItems == null || bottomItems.size() <= 0) {
            return;
        }

        items.clear();
        items.addAll(bottomItems);
        adapter.notifyDataSetChanged();
    }

    public void setListener(BottomListListener listener) {
        this.listener = listener;
    }

    public static Observable<WidgetEvent> createObservable(BottomListDialog bottomListDialog) {
        return Observable.create(new WidgetOnSubscribe(bottomListDialog));
    }

    @Override
    public void onClick(View view) {
        // Cancel both calls onCancel and dismisses; with no listener set, tapping it does neither.
        if (view == cancelView && listener != null) {
            listener.onCancel();
            dismiss();
        }
    }

    public interface BottomListListener {
        void onCancel();

        void onItemSelected(BottomListItem item, IModel entity);
    }

    private class BottomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_view_bottom_list_dlg, parent, false);
            TextView textView = (TextView) rootView.findViewById(R.id.item_name);
            if (BottomListDialog.this.centered) {
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(0, 0, 0, 0);
            } else {
                textView.setGravity(Gravity.CENTER_VERTICAL);
                int padding = DimensionUtils.dpToPx(BottomListDialog.this.getContext(), 14.0F);
                textView.setPadding(padding, 0, padding, 0);
            }

            return new BottomListViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BottomListItem item = items.get(position);
            // The visible text is the item's value field.
            String name = item.value;

            ((BottomListViewHolder) holder).titleView.setText(name);

            // The divider is hidden on the last row only: with three items, positions 0 and 1 show
            // it and position 2 hides it.
            if (position == items.size() - 1) {
                ((BottomListViewHolder) holder).bottomLine.setVisibility(View.GONE);
            } else {
                ((BottomListViewHolder) holder).bottomLine.setVisibility(View.VISIBLE);
            }

            ((BottomListViewHolder) holder).titleView.setTag(item);
            ((BottomListViewHolder) holder).titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Item taps do not dismiss the dialog, so closing after a selection is left to
                    // the listener. The tag holds the item bound to this row at bind time.
                    if (listener != null) {
                        listener.onItemSelected((BottomListItem) v.getTag(), model);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private class BottomListViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            View bottomLine;

            public BottomListViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.item_name);
                bottomLine = itemView.findViewById(R.id.bottom_line);
            }
        }
    }

    public static class BottomListItem {
        public String value;
        public String label;
    }
}
