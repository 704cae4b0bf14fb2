/*
 * Frame layout that inflates the edition-video binding into itself at construction and exposes
 * that binding's item and handler variables. The setters pass values straight to the binding for
 * the layout's expressions, and the getters return whatever was last set there.
 */
package com.sydetec.dailycast.zeus.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.sydetec.dailycast.binding.ViewEditionVideoBinding;
import com.sydetec.dailycast.zeus.card2.CardActionHandler2;
import com.sydetec.dailycast.zeus.card2.EditionItemViewModel;

public class ViewModelFrameLayout extends FrameLayout {

    private ViewEditionVideoBinding binding;

    public ViewModelFrameLayout(Context context) {
        // The shorter constructors chain to the three-argument one, so the binding is inflated
        // whichever constructor is used.
        this(context, null);
    }

    public ViewModelFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewModelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to this view, so the layout's views are children of the frame from construction
        // on.
        binding = ViewEditionVideoBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public static ViewModelFrameLayout create(Context context) {
        return new ViewModelFrameLayout(context);
    }

    public void setViewModel(EditionItemViewModel viewModel) {
        binding.setItem(viewModel);
    }

    public EditionItemViewModel getViewModel() {
        return binding.getItem();
    }

    public void setActionHandler(CardActionHandler2 actionHandler) {
        binding.setHandler(actionHandler);
    }

    public CardActionHandler2 getActionHandler() {
        return binding.getHandler();
    }
}
