package com.sydetec.dailycast.zeus.share;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.activity.ScreenTestSupport;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.ModelUtil;
import com.sydetec.dailycast.zeus.widget.MoreDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.regex.Pattern;

/** Issue 20 items 1 and 4: links shared from the served feed carry each item's id after one slash. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ShareDataTest extends NetTestSupport {
    @Test
    public void copiedLinksOfServedItemsCarryTheirIds() throws Exception {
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
            MoreDialog dialog = new MoreDialog(activity, model);
            dialog.show();
            idle(2);
            ScreenTestSupport.tap(dialog.findViewById(R.id.btn_copy));
            String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            assertTrue(link, link.matches(Pattern.quote(server.rootUrl()) + "[a-z]+(/link)?/" + id + "/share\\?.*"));
            dialog.dismiss();
            checked++;
        }
        assertTrue(checked >= 5);
    }
}
