/*
 * A bottom sheet offering five actions (refresh, share to timeline, share to chat, copy URL and
 * open in browser); each calls the matching OnMoreClickListener method and then closes the sheet.
 * onAttach swaps in a context carrying the locale saved under "app_language", so the sheet's
 * strings follow that setting. onCreateView binds the rows through ButterKnife, onResume squares
 * their icons after layout, and onDestroyView releases the bindings.
 */
package com.prisania.prisania.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.util.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Locale;

public class MoreBottomDialog extends BottomSheetDialogFragment {
    /**
     * The five rows are filled by the binding made in onCreateView and set to null again in
     * onDestroyView.
     */
    public LinearLayout shareToTimeline;
    public LinearLayout shareToChat;
    public LinearLayout copyUrl;
    public LinearLayout openInBrowser;
    public LinearLayout refresh;

    public Unbinder unbinder;

    public interface OnMoreClickListener {
        void shareToTimeline();

        void shareToChat();

        void copyUrl();

        void openInBrowser();

        void onRefresh();
    }

    /**
     * The listener is optional; each click handler checks it for null and dismisses the sheet
     * either way.
     */
    public OnMoreClickListener listener;

    @Override
    public void onAttach(Context context) {
        String language;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = context.getResources().getConfiguration().getLocales().get(0).toString();
        } else {
            language = context.getResources().getConfiguration().locale.toString();
        }

        String languageStored = SharedPreferencesUtils.getString("app_language");
        Log.d("attachBaseContext", language + "->" + languageStored);
        // Only a mismatch triggers wrapping. E.g. a stored "zh_TW" equals
        // Locale.TRADITIONAL_CHINESE.toString(), while any stored value outside the four listed
        // locales falls back to Locale.US.
        if (!TextUtils.equals(languageStored, language)) {
            Locale locale = languageStored.equals(Locale.SIMPLIFIED_CHINESE.toString()) ? Locale.SIMPLIFIED_CHINESE :
                    languageStored.equals(Locale.TRADITIONAL_CHINESE.toString()) ? Locale.TRADITIONAL_CHINESE :
                            languageStored.equals(Locale.JAPAN.toString()) ? Locale.JAPAN :
                                    languageStored.equals(Locale.KOREA.toString()) ? Locale.KOREA :
                                            Locale.US;
            context = wrap(context, locale);
        }
        // The fragment is attached with the possibly wrapped context, so the resources it loads
        // later use the chosen locale.
        super.onAttach(context);
    }

    /**
     * Applies newLocale to the context's configuration. On API 24 and later it also sets the
     * process-wide default LocaleList. From API 26 it returns a new configuration context; on
     * older versions it updates the existing resources in place and returns the same context.
     */
    public final Context wrap(Context context, Locale newLocale) {
        Resources res = context.getResources();
        Configuration configuration = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale);

            LocaleList localeList = new LocaleList(newLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        } else {
            configuration.setLocale(newLocale);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            context = context.createConfigurationContext(configuration);
        } else {
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.bottom_dialog_more, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        refresh.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRefresh();
            }
            dismiss();
        });
        shareToTimeline.setOnClickListener(v -> {
            if (listener != null) {
                listener.shareToTimeline();
            }
            dismiss();
        });
        shareToChat.setOnClickListener(v -> {
            if (listener != null) {
                listener.shareToChat();
            }
            dismiss();
        });
        copyUrl.setOnClickListener(v -> {
            if (listener != null) {
                listener.copyUrl();
            }
            dismiss();
        });
        openInBrowser.setOnClickListener(v -> {
            if (listener != null) {
                listener.openInBrowser();
            }
            dismiss();
        });
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check is posted so it runs after layout, when the rows have real widths.
        refresh.post(() -> {
            boolean modified = checkAndResize(refresh);
            // If the refresh row already measures 64dp, the other rows are taken to match and are
            // left alone.
            if (modified) {
                checkAndResize(shareToTimeline);
                checkAndResize(shareToChat);
                checkAndResize(copyUrl);
                checkAndResize(openInBrowser);
            }
        });

    }

    /**
     * Whenever the row is not exactly 64dp wide, makes the row's first child a square as wide as
     * the row, and reports whether it did so; e.g. a 70px row gets a 70 x 70 icon. The child must
     * be an ImageView laid out in a LinearLayout.
     */
    public final boolean checkAndResize(LinearLayout root) {
        boolean modified = false;
        ImageView imageView = (ImageView) root.getChildAt(0);
        int px64 = (int) Utils.dp2Pixels(getContext(), 64);
        if (root.getWidth() != px64) {
            modified = true;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
            layoutParams.width = root.getWidth();
            layoutParams.height = root.getWidth();
            imageView.setLayoutParams(layoutParams);
        }
        return modified;
    }

    public void setListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the row fields, and a second call would throw, so it runs once for each
        // created view.
        unbinder.unbind();
    }
}
