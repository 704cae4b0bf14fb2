/*
 * Checks the text shown on the comments screen for a signed-in user on video v1. A reply row shows
 * its mention once, even after being rebound twice. Choosing Reply on that row shows a hint naming
 * the reply's author, and choosing Remove on one's own comment opens a dialog with an OK button.
 * The activity is started through start, so NetTestSupport destroys it after the test. choose
 * finds a visible row by the end of its text, opens that row's action sheet and taps the chosen
 * action.
 */
package com.sydetec.dailycast.zeus.fragment;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.activity.AboutActivity;
import com.sydetec.dailycast.zeus.activity.ScreenTestSupport;
import com.sydetec.dailycast.zeus.adapter.CommentAdapter;
import com.sydetec.dailycast.zeus.api.JsonBodies;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Issue 20 item 5, comments: the reply's mention (once, on every rebind), the reply hint, the delete button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class CommentTextDataTest extends NetTestSupport {
    @Test
    public void mentionReplyHintAndDeleteButtonRead() throws Exception {
        // Called here rather than in a @Before, after the superclass has pointed the API at the
        // stub server.
        resetAppState();
        AccountManager.saveUser(DailyCastApplication.registerWindowHooks().getApiService()
                .login(JsonBodies.facebookLoginBody("demo-token")).toBlocking().first());
        Video video = DailyCastApplication.registerWindowHooks().getApiService().fetchVideo("v1").toBlocking().first();
        AboutActivity activity = start(Robolectric.buildActivity(AboutActivity.class));
        CommentFragment.show(activity, video, null, -1L, null);
        idle(2);
        CommentFragment fragment = (CommentFragment) activity.getSupportFragmentManager().findFragmentByTag("comment");
        RecyclerView list = (RecyclerView) field(fragment, "recyclerView");
        // On a phone the list under the video card is short: the reply is scrolled to the top.
        assertTrue(await(() -> list.getAdapter().getItemCount() > 1));
        list.scrollToPosition(1);
        assertTrue(texts(list).toString(), ScreenTestSupport.showsText(list, "Just over two years."));
        // Each round forces a rebind. If the mention were added again on each bind, the exact text
        // with a single mention would no longer be found.
        for (int i = 0; i < 2; i++) {
            list.getAdapter().notifyDataSetChanged();
            idle(2);
            assertTrue(texts(list).toString(), texts(list).contains("@Demo Reader Just over two years."));
        }

        // Replying to Morning Desk's reply, then removing one's own comment (cm2).
        choose(list, "Just over two years.", "Reply");
        ScreenTestSupport.assertShows(activity, "Reply to Morning Desk…");
        // choose sees only rows that are laid out, so the first comment is scrolled back into
        // view.
        list.scrollToPosition(0);
        idle(2);
        choose(list, "How long did the repairs take?", "Remove");
        // The positive button of the confirmation dialog must read OK.
        assertEquals("OK", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.positive_button)).getText().toString());
    }

    /** Opens the action sheet of the comment row showing text and taps the action. */
    private static void choose(RecyclerView list, String text, String action) throws Exception {
        // Only child views that are currently laid out are scanned, so the target row must be on
        // screen.
        for (int c = 0; c < list.getChildCount(); c++) {
            CommentAdapter.CommentViewHolder holder = (CommentAdapter.CommentViewHolder) list.getChildViewHolder(list.getChildAt(c));
            // endsWith matches the row even when a mention comes before the comment text.
            if (texts(holder.itemView).stream().anyMatch(shown -> shown.endsWith(text))) {
                // replyLayout is a private member of the row binding, so it is reached by
                // reflection.
                ScreenTestSupport.tap((View) field(holder.binding, "replyLayout"));
                break;
            }
        }
        idle(2);
        // The newest dialog is taken to be the action sheet just opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView items = (RecyclerView) sheet.findViewById(R.id.recycler_view);
        for (int c = 0; c < items.getChildCount(); c++) {
            // There is no break, so every sheet item whose texts contain the action is tapped.
            if (texts(items.getChildAt(c)).contains(action)) ScreenTestSupport.tap(items.getChildAt(c));
        }
        idle(2);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
