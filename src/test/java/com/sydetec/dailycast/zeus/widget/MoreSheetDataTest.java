package com.sydetec.dailycast.zeus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.activity.ScreenTestSupport;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ModelUtil;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Issue 20 items 1, 4 and 5: the "more" sheet of each served feed item copies a link carrying the
 * item's id after one slash, and its report sheet's first row names what is not available.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class MoreSheetDataTest extends NetTestSupport {
    @Test
    public void servedItemsShareTheirIdsAndReportTheirKind() throws Exception {
        resetAppState();
        Map<Class<?>, String> rows = new HashMap<>();
        rows.put(Video.class, "Video not available");
        rows.put(Edition.class, "Topic not available");
        rows.put(NoVideo.class, "Article not available");
        rows.put(WebUrl.class, "Article not available");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        int checked = 0;
        for (FeedCard card : DailyCastApplication.registerWindowHooks().getApiService()
                .fetchFeeds(null, "0", false).toBlocking().first().items) {
            IModel model = ModelUtil.parseCard(card);
            if (model == null) {
                continue;
            }
            String id = (String) model.getClass().getField("id").get(model);
            ScreenTestSupport.tap(show(activity, model).findViewById(R.id.btn_copy));
            String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            assertTrue(link, link.matches(Pattern.quote(server.rootUrl()) + "[a-z]+(/link)?/" + id + "/share\\?.*"));

            ScreenTestSupport.tap(show(activity, model).findViewById(R.id.btn_report));
            if (rows.containsKey(model.getClass())) {
                assertEquals(rows.get(model.getClass()), ((TextView) ShadowDialog.getLatestDialog()
                        .findViewById(R.id.text_not_available)).getText().toString());
                checked++;
            }
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals(8, checked);
    }

    private static MoreDialog show(Activity activity, IModel model) throws Exception {
        MoreDialog dialog = new MoreDialog(activity, model);
        dialog.show();
        idle(2);
        return dialog;
    }
}
