/*
 * Presents a list of strings in a dialog, colors the one equal to the current selection and
 * reports a tapped string through ListPickListener.onPick. The views, binding and adapter are
 * created in onCreate, which Dialog runs when the dialog is first shown or created. setItems
 * therefore needs the dialog to have been created first. The adapter reads the shared items list
 * and selectedValue on every bind.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.DialogListPickBinding;
import com.sydetec.dailycast.zeus.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ListPickDialog extends android.support.v7.app.AppCompatDialog {

    /**
     * Null until onCreate runs.
     */
    private DialogListPickBinding binding;

    private Context context;

    /**
     * Null until onCreate runs; setItems uses it without a check.
     */
    private ListPickAdapter adapter;
    private List<String> items = new ArrayList<>();

    private ListPickListener listener;

    /**
     * Fixed at construction; the row whose text equals it gets the selected color.
     */
    private String selectedValue;

    public ListPickDialog(Context context, String selectedValue) {
        super(context);
        this.context = context;
        this.selectedValue = selectedValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_list_pick, null, false);
        setContentView(binding.getRoot());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = computeWidth();

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Runs after the binding is inflated because it configures binding.recyclerView.
        setupList(binding.recyclerView);
    }

    /**
     * Evaluated when onCreate runs. For example, a 1440x2560 screen gives (int)(1440 * 0.9) = 1296
     * pixels.
     */
    private int computeWidth() {
        final WindowManager wm = getWindow().getWindowManager();
        final int screenWidth = SystemUtils.getScreenWidth(wm);
        final int screenHeight = SystemUtils.getScreenHeight(wm);

        final int width;
        if (screenWidth > screenHeight) {
            width = (int) (screenHeight * 0.9f);
        } else {
            width = (int) (screenWidth * 0.9f);
        }

        return width;
    }

    private void setupList(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ListPickAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setListener(ListPickListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list is ignored and the previous rows stay. Otherwise the rows are replaced
     * and all of them are rebound.
     */
    public void setItems(List<String> listItems) {
        if (listItems == null || listItems.size() <= 0) {
            return;
        }

        items.clear();
        items.addAll(listItems);
        adapter.notifyDataSetChanged();
    }

    public interface ListPickListener {
        void onPick(String value);
    }

    private class ListPickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.list_item_dialog_list_pick, parent, false);
            return new ListPickViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String name = items.get(position);

            ((ListPickViewHolder) holder).titleView.setText(name);

            // TextUtils.equals is null-safe, so a null selectedValue matches no non-null row and
            // every row keeps the primary text color.
            if (TextUtils.equals(name, selectedValue)) {
                ((ListPickViewHolder) holder).titleView.setTextColor(getContext().getResources().getColor(R.color.common_selected));
            } else {
                ((ListPickViewHolder) holder).titleView.setTextColor(getContext().getResources().getColor(R.color.textColorPrimary));
            }

            // The divider is hidden on the last row only, so no line is drawn below the list.
            if (position == items.size() - 1) {
                ((ListPickViewHolder) holder).bottomLine.setVisibility(View.GONE);
            } else {
                ((ListPickViewHolder) holder).bottomLine.setVisibility(View.VISIBLE);
            }

            ((ListPickViewHolder) holder).titleView.setTag(name);
            ((ListPickViewHolder) holder).titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking neither dismisses the dialog nor updates selectedValue; the listener
                    // decides what follows. name is the row text captured when this row was bound.
                    if (listener != null) {
                        listener.onPick(name);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private class ListPickViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            View bottomLine;

            public ListPickViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.item_name);
                bottomLine = itemView.findViewById(R.id.bottom_line);
            }
        }
    }
}
