package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.EditionFragment;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.utils.IntentUtils;

public class EditionDetailActivity extends BaseActivity {

    private Edition edition;
    private String editionId;
    private NoVideo noVideo;
    private String noVideoId;
    /**
     * 1 means edition and 2 means novideo, matching the URI hosts "edition" and "novideo" in
     * handleIntent.
     */
    private int contentType = 1;

    public static void start(Context context, Edition edition) {
        Intent intent = new Intent(context, EditionDetailActivity.class);
        intent.putExtra("edition", edition);
        context.startActivity(intent);
    }

    /**
     * A type other than 1 or 2 puts no id, so handleIntent falls back to the URI's last path
     * segment.
     */
    public static void startWithId(Context context, String editionId, int type) {
        Intent intent = new Intent(context, EditionDetailActivity.class);
        if (type == 1) {
            intent.putExtra("edition_id", editionId);
        } else if (type == 2) {
            intent.putExtra("novideo_id", editionId);
        }
        context.startActivity(intent);
    }

    public static void startWithNoVideo(Context context, NoVideo noVideo) {
        Intent intent = new Intent(context, EditionDetailActivity.class);
        intent.putExtra("novideo", noVideo);
        context.startActivity(intent);
    }

    @Override
    protected boolean useToolbarLayout() {
        return true;
    }

    public int getContentType() {
        return contentType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edition_detail);
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        handleIntent(intent);

        View v = findViewById(R.id.content_frame);
        if (v != null) {
            // Content starts at 20% opacity before the animation below runs.
            v.setAlpha(0.2F);
            ViewCompat.animate(v)
                    .alpha(1.0F)
                    .setDuration(150L)
                    .start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resets every field so values from the previous intent can't carry over into the new one.
        contentType = 1;
        edition = null;
        editionId = null;
        noVideo = null;
        noVideoId = null;
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            String lastPathSegment = IntentUtils.getLastPathSegment(this, intent);

            Uri data = intent.getData();
            if (data != null) {
                String host = data.getAuthority();
                if (TextUtils.equals(host, "edition")) {
                    contentType = 1;
                } else if (TextUtils.equals(host, "novideo")) {
                    contentType = 2;
                }
            }

            edition = (Edition) intent.getSerializableExtra("edition");
            editionId = intent.getStringExtra("edition_id");
            noVideo = (NoVideo) intent.getSerializableExtra("novideo");
            noVideoId = intent.getStringExtra("novideo_id");

            // Extras always win; the last path segment is used only when no extra at all is
            // present, and it goes to the id that matches the host's type.
            if (edition == null && TextUtils.isEmpty(editionId) && noVideo == null && TextUtils.isEmpty(noVideoId)) {
                if (contentType == 1) {
                    editionId = lastPathSegment;
                } else if (contentType == 2) {
                    noVideoId = lastPathSegment;
                }
            }

            // Any edition or edition id forces type 1 even if the host said novideo; otherwise
            // novideo input sets type 2.
            if (edition == null && TextUtils.isEmpty(editionId)) {
                if (noVideo != null || !TextUtils.isEmpty(noVideoId)) {
                    contentType = 2;
                }
            } else {
                contentType = 1;
            }

            // Starts from the fragment already tagged "edition", so when no input matches it is
            // the one put back.
            EditionFragment fragment = (EditionFragment) getSupportFragmentManager().findFragmentByTag("edition");
            if (contentType == 1) {
                if (edition != null) {
                    fragment = EditionFragment.ofEdition(edition);
                } else if (!TextUtils.isEmpty(editionId)) {
                    fragment = EditionFragment.ofId(editionId);
                }
            } else if (contentType == 2) {
                // For type 2, a NoVideo object is preferred; otherwise the novideo id goes through
                // the same ofId factory as edition ids.
                fragment = noVideo != null ? EditionFragment.ofNoVideo(noVideo) : EditionFragment.ofId(noVideoId);
            }

            if (fragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.base_slide_bottom_in, R.anim.edition_slide_out)
                        .replace(R.id.content_frame, fragment, "edition")
                        .commitAllowingStateLoss();
            }
        }
    }
}
