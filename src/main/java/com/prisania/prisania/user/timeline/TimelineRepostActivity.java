/*
 * Lets the user repost a shared link, with an optional comment, to the timeline. The title and URL
 * come from the launching intent and are shown read-only. The toolbar's text button sends them
 * with the trimmed comment through TimelineService.repost. The call runs on an io thread, its
 * result is mapped through WrapFunction, and the callbacks run on the main thread. On success the
 * screen shows a toast, reports RESULT_OK and closes; on failure it shows the error message and
 * stays open. The subscription is kept in disposable so onDestroy can cancel a pending request.
 */
package com.prisania.prisania.user.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.service.TimelineService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shares a link ("share_title", "share_url") to the timeline as a mood, with an optional comment.
 */
public class TimelineRepostActivity extends BaseActivity {

    /**
     * The comment text is read from here only when send runs.
     */
    public EditText repostText;
    public String shareTitle;
    public String shareUrl;
    public Disposable disposable;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_repost);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.timeline_repost_title);
        TextView toolbarText = findViewById(R.id.toolbar_text);
        toolbarText.setText(R.string.timeline_post_send);
        toolbarText.setOnClickListener(v -> send());
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        repostText = findViewById(R.id.repost_text);

        Intent intent = getIntent();
        // A missing extra leaves the field null, and null is then shown and passed to repost
        // unchanged.
        shareTitle = intent.getStringExtra("share_title");
        shareUrl = intent.getStringExtra("share_url");
        ((TextView) findViewById(R.id.repost_title)).setText(shareTitle);
        ((TextView) findViewById(R.id.repost_url)).setText(shareUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disposable stays null until send has run at least once.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public final void send() {
        showProgress(null);
        // Of the six repost arguments only the comment, title and url are filled; the other three
        // positions are null.
        disposable = APIClient.getInstance().createService(TimelineService.class)
                .repost(repostText.getText().toString().trim(), null, shareTitle, shareUrl, null, null)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    dismissProgress();
                    Toast.makeText(this, R.string.timeline_repost_success, Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the launching screen that the repost went through.
                    setResult(RESULT_OK);
                    finish();
                }, e -> {
                    dismissProgress();
                    // The screen stays open with the comment kept, so the user can send again.
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                });
    }
}
