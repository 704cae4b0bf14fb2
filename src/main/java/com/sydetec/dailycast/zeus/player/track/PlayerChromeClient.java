package com.sydetec.dailycast.zeus.player.track;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.sydetec.dailycast.zeus.utils.LogUtil;

/**
 * Chrome client of the web player: the page draws its own cover, so the WebView's default video
 * poster is a transparent pixel, and page console output goes to the log.
 */
public class PlayerChromeClient extends WebChromeClient {

    @Override
    public Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtil.logVerbose("PlayerChromeClient", consoleMessage.message() + " -- line "
                + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
        return true;
    }
}
