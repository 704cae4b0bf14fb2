package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.misc.ApiUrls;
import com.sydetec.dailycast.zeus.utils.SystemUtils;

/**
 * Shows the app version and an underlined privacy policy link that opens in WebActivity.
 */
public class AboutActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        setTitle("About");

        StringBuilder versionText = new StringBuilder();
        // The label is "v" plus the version name, so a version name of 2.3 shows as "v2.3".
        versionText.append("v").append(SystemUtils.getVersionName(this));
        TextView versionView = (TextView) findViewById(R.id.version_view);
        versionView.setText(versionText.toString());

        TextView privacyPolicyView = (TextView) findViewById(R.id.privacy_policy_view);
        // OR-ing adds the underline while keeping every paint flag the view already has.
        privacyPolicyView.setPaintFlags(privacyPolicyView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.startWithUrl(
                        AboutActivity.this,
                        ApiUrls.privacyUrl,
                        getResources().getString(R.string.title_webview_privacy_policy),
                        false,
                        false);
            }
        });
    }
}
