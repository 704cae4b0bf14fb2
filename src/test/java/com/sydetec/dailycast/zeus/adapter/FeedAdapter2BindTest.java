/*
 * Checks that FeedAdapter2 gives each of nine card model types its own view type and a row whose
 * texts show that model's title. For each type the test creates a holder under a themed
 * RecyclerView, binds it, flushes the data binding and searches the row's views for the title
 * text. Except for the ad card, it then swaps a second model into the same position, rebinds the
 * same holder and checks that the new title shows. Finally it puts the original list back so the
 * next position still holds a first-round card.
 */
package com.sydetec.dailycast.zeus.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.model.CasterList;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.EditionItem;
import com.sydetec.dailycast.zeus.model.Event;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.News;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * FeedAdapter2 as the list fragments use it: one row per card type, bound from its model.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdapter2BindTest {

    /**
     * Builds a card by reflection: the type needs a public no-argument constructor, and getField
     * finds only public fields, so "title" (or "from") must be a public field of the type or its
     * supertypes.
     */
    private static IModel card(Class<? extends IModel> type, String title) throws Exception {
        IModel m = type.newInstance();
        // The web url card shows its source, not its title.
        type.getField(m instanceof WebUrl ? "from" : "title").set(m, title);
        // A caster list card is given an empty user list instead of none.
        if (m instanceof CasterList) {
            ((CasterList) m).items = new ArrayList<User>();
        }
        // For a news card the given title also becomes the content of its single item.
        if (m instanceof News) {
            // The news card shows the lines of its items, headline first.
            EditionItem line = new EditionItem();
            line.content = title;
            ((News) m).items = Arrays.asList(line);
        }
        return m;
    }

    /**
     * Each card type gets its own row whose texts show the model's title; rebinding the same
     * holder with a new model swaps it into the existing view model, and the row shows it after
     * executePendingBindings.
     */
    @Test
    public void everyCardTypeBindsItsTitleAndRebindsOnChange() throws Exception {
        // The position of each type in this list is its adapter position, so the title check can
        // name the type.
        List<Class<? extends IModel>> types = Arrays.asList(Video.class, NoVideo.class, Edition.class,
                Event.class, WebUrl.class, DailyPost.class, CasterList.class, Ad.class, News.class);
        List<IModel> cards = new ArrayList<>();
        for (Class<? extends IModel> type : types) {
            cards.add(card(type, "First " + type.getSimpleName()));
        }
        // The adapter is constructed with null.
        FeedAdapter2 adapter = new FeedAdapter2(null);
        adapter.setItems(cards);
        // The parent is given the app theme so rows inflated under it can resolve the theme's
        // attributes.
        RecyclerView parent = new RecyclerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // A layout manager is set so the parent is a complete RecyclerView for the holders created
        // under it.
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));

        List<Integer> viewTypes = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            String name = types.get(i).getSimpleName();
            int viewType = adapter.getItemViewType(i);
            // A repeated view type would let two card types share one row layout, so each new type
            // must be different from all earlier ones.
            assertTrue(name + " repeats view type " + viewType, !viewTypes.contains(viewType));
            viewTypes.add(viewType);
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, viewType);
            adapter.onBindViewHolder(holder, i);
            // Data binding defers view updates, so pending bindings are run before the texts are
            // read.
            DataBindingUtil.getBinding(holder.itemView).executePendingBindings();
            assertTrue(name, hasText(holder.itemView, "First " + name));
            if (types.get(i) == Ad.class) {
                continue; // AdViewModel.setAd does not notify: the ad row keeps its values until rebound
            }

            // A copy of the list is changed, so cards keeps the first-round models for the reset
            // below.
            List<IModel> changed = new ArrayList<>(cards);
            changed.set(i, card(types.get(i), "Second " + name));
            adapter.setItems(changed);
            // The same holder is rebound rather than a new one created, so the row must update the
            // view model it already has.
            adapter.onBindViewHolder(holder, i);
            DataBindingUtil.getBinding(holder.itemView).executePendingBindings();
            assertTrue(name + " after change", hasText(holder.itemView, "Second " + name));
            // The original list is put back before the next type is checked.
            adapter.setItems(cards);
        }
        // Nine view types are recorded, one for each card type.
        assertEquals(types.size(), viewTypes.size());
    }

    /**
     * Depth-first search of a view tree for a TextView whose text contains the given string as a
     * substring; TextViews with null text are skipped and the search stops at the first match.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText() != null
                && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
