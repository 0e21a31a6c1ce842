/*
 * Dialog that shows a captcha image loaded from an address passed in the arguments, lets the user
 * reload it, and hands the typed text to a listener. newInstance stores the address, onCreate
 * parses it, and onCreateDialog builds the AlertDialog content and loads the first image.
 * setListener supplies the listener; onAttach replaces it with the host context only when that
 * context implements OnCaptchaListener, and onDetach clears it. Submitting empty input shows an
 * inline error and keeps the dialog open.
 */
package com.prisania.prisania.user.register;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.prisania.prisania.R;
import com.prisania.prisania.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class CaptchaFragment extends DialogFragment {
    /**
     * Parsed in onCreate from the "param1" argument.
     */
    public Uri uri;

    // Components
    public SimpleDraweeView image;
    public EditText input;
    public OnCaptchaListener mListener;

    public CaptchaFragment() {
    }

    /**
     * param1 is the captcha image address as a string; keeping it in the arguments lets the
     * fragment get it back when it is recreated.
     */
    public static CaptchaFragment newInstance(String param1) {
        CaptchaFragment fragment = new CaptchaFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uri = Uri.parse(getArguments().getString("param1"));
        }
    }

    @NonNull @Override public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Inflated with a null parent because AlertDialog supplies its own container through
        // setView.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.fragment_captcha, null);
        image = content.findViewById(R.id.captcha_image);
        input = content.findViewById(R.id.captcha_input);

        View refresh = content.findViewById(R.id.captcha_refresh);
        refresh.setOnClickListener(v -> setCaptchaImage());
        View cancel = content.findViewById(R.id.captcha_cancel);
        cancel.setOnClickListener(v -> dismiss());
        View submit = content.findViewById(R.id.captcha_submit);
        submit.setOnClickListener(v -> onSubmit());

        // Loads the first image before the dialog is shown, which is why image must be looked up
        // first.
        setCaptchaImage();

        builder.setView(content);

        return builder.create();
    }

    /**
     * Runs on every resume, so the 330 dp width and the background are applied to the dialog
     * window again each time; the height wraps the content.
     */
    @Override public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if(dialog != null){
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.captcha_bg);
            dialog.getWindow().setLayout((int) Utils.dp2Pixels(getContext(), 330), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Evicting the address from Fresco's cache first forces a new download, so refresh shows a new
     * captcha even though the address is unchanged.
     */
    public final void setCaptchaImage(){
        Fresco.getImagePipeline().evictFromCache(uri);
        image.setImageURI(uri);
    }

    /**
     * Empty text sets an error and returns without dismissing; otherwise the text goes to the
     * listener, if any, and the dialog closes.
     */
    public final void onSubmit(){
        if(TextUtils.isEmpty(input.getText().toString())){
            input.setError(getString(R.string.captcha_title));
            return;
        }
        if(mListener != null) mListener.onSubmitCaptcha(input.getText().toString());
        dismiss();
    }

    @Override public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnCaptchaListener) {
            mListener = (OnCaptchaListener) context;
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void setListener(OnCaptchaListener listener) {
        this.mListener = listener;
    }

    public interface OnCaptchaListener {
        void onSubmitCaptcha(String captcha);
    }
}
