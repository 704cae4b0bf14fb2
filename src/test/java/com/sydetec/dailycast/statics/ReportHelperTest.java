/*
 * Sends a click report and then an error report through ReportHelper, and reads back what the stub
 * server stored. It polls because the posts arrive asynchronously. The error is read at index 1,
 * so the test relies on no reports being stored beforehand and on arrival order matching call
 * order.
 */
package com.sydetec.dailycast.statics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import com.google.gson.JsonObject;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.stubserver.StubStore;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.ErrorMessage;
import com.sydetec.dailycast.zeus.model.ErrorType;
import com.sydetec.dailycast.zeus.utils.UDIDUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 32: ReportHelper posts operations and client errors to the app's server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest extends NetTestSupport {
    /** What the server recorded so far (the store keeps it for tests only). */
    private static List<JsonObject> reports() throws Exception {
        // reports is private to the store, so it is read by reflection.
        Field field = StubStore.class.getDeclaredField("reports");
        field.setAccessible(true);
        // The copy is made under the store's own monitor, so the test works on a snapshot instead
        // of the live list.
        synchronized (server.store()) {
            return new ArrayList<>((List<JsonObject>) field.get(server.store()));
        }
    }

    private static List<JsonObject> awaitReports(int count) throws Exception {
        // Polls, bounded by 5000, until at least count reports are stored, then reads a fresh copy
        // for the assertions.
        awaitStill(() -> reports().size() >= count, 5000);
        return reports();
    }

    @Test
    public void clickAndErrorReportsReachTheServer() throws Exception {
        Edition edition = new Edition();
        edition.id = "e1";
        edition.bucket = "b2";
        ReportHelper.reportClick(edition);

        JsonObject click = awaitReports(1).get(0);
        assertEquals("operation:EDITION", click.get("kind").getAsString());
        assertEquals("CLICK", click.get("type").getAsString());
        // The udid must equal the device id the app derives from its own context.
        assertEquals(UDIDUtils.getUdid(DailyCastApplication.getAppContext()), click.get("udid").getAsString());
        // Logged out: the user id goes empty.
        assertEquals("", click.get("userId").getAsString());
        JsonObject data = click.getAsJsonObject("data");
        assertEquals("e1", data.get("operationDataId").getAsString());
        assertEquals("EDITION", data.get("operationDataType").getAsString());
        assertEquals("b2", data.get("bucket").getAsString());

        ErrorMessage message = new ErrorMessage();
        message.message = "decoder failed";
        ReportHelper.reportError(ErrorType.VIDEO, "v9", message);

        JsonObject error = awaitReports(2).get(1);
        assertEquals("client_error", error.get("kind").getAsString());
        assertEquals("VIDEO", error.get("postType").getAsString());
        assertEquals("v9", error.get("typeId").getAsString());
        // This is a contains check: the stored message only has to include the text, not equal it.
        assertFalse(error.get("message").getAsString().indexOf("decoder failed") < 0);
    }
}
