package com.sydetec.dailycast.zeus.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.stubserver.StubStore;
import com.sydetec.dailycast.zeus.activity.AboutActivity;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.model.Comment;
import com.sydetec.dailycast.zeus.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 22: reporting a video from its "more" sheet, and a comment from its report sheet, reaches
 * the server with the report type of the row tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest extends NetTestSupport {
    private AboutActivity host;

    @Before
    public void setUp() throws Exception {
        NetTestSupport.resetAppState();
        host = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    @Test
    public void videoReportFromMoreSheetReachesServer() throws Exception {
        Video video = DailyCastApplication.registerWindowHooks().getApiService().fetchVideo("v1").toBlocking().first();
        int before = reports().size();

        MoreDialog more = new MoreDialog(host, video);
        more.show();
        shadowOf(Looper.getMainLooper()).idle();
        more.findViewById(R.id.btn_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report instanceof ReportDialog);
        assertEquals(host.getString(R.string.report_video_hint),
                ((TextView) report.findViewById(R.id.text_not_available)).getText().toString());
        report.findViewById(R.id.text_inappropriate).performClick();
        // The toast shows at once, the request runs on its own.
        assertTrue(ShadowToast.showedToast(host.getString(R.string.report_response)));

        JsonObject sent = awaitReport(before);
        assertEquals("video", sent.get("kind").getAsString());
        assertEquals("v1", sent.get("targetId").getAsString());
        assertEquals("1002", sent.get("type").getAsString());
    }

    @Test
    public void commentReportReachesServer() throws Exception {
        Comment comment = new Comment();
        comment.indexId = "v1";
        comment.id = "cm1";
        int before = reports().size();

        ReportCommentDialog dialog = new ReportCommentDialog(host, comment);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.text_harassment).performClick();
        assertTrue(ShadowToast.showedToast(host.getString(R.string.report_response)));

        JsonObject sent = awaitReport(before);
        assertEquals("comment", sent.get("kind").getAsString());
        assertEquals("cm1", sent.get("targetId").getAsString());
        assertEquals(1004, sent.get("type").getAsInt());
    }

    private static JsonObject awaitReport(final int before) throws Exception {
        assertTrue("report recorded", NetTestSupport.await(() -> reports().size() > before));
        return reports().get(before);
    }

    /** What the server recorded so far (the store keeps it for tests only). */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> reports() throws Exception {
        Field field = StubStore.class.getDeclaredField("reports");
        field.setAccessible(true);
        synchronized (server.store()) {
            return new ArrayList<>((List<JsonObject>) field.get(server.store()));
        }
    }
}
