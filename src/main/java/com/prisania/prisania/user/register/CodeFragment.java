/*
 * Screen for entering a six-digit verification code sent to a phone number or an email, with a
 * resend link held back by a countdown. The host must implement OnSubmitCodeListener and pass
 * email, phone, zone and iso in the arguments; an empty email selects phone mode. initView shows
 * where the code went, opens the keyboard, creates the PhoneVerifyPresenter and starts the
 * countdown, which reposts itself on the retry view once a second. A resend may come back as
 * showCaptcha, and the captcha text returns through onSubmitCaptcha to repeat the request. A
 * complete code is handed to the listener.
 */
package com.prisania.prisania.user.register;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.common.contract.PhoneVerifyContract;
import com.prisania.prisania.common.contract.PhoneVerifyPresenter;
import com.prisania.prisania.view.EditableLinearLayout;

public class CodeFragment extends Fragment implements PhoneVerifyContract.View, CaptchaFragment.OnCaptchaListener {

    public TextView codeTip0;
    public TextView codeSubmit;
    public EditableLinearLayout codeInput;
    public ProgressBar progress;
    public ProgressBar codeProgress;
    public TextView retry;
    public Unbinder unbinder;

    public OnSubmitCodeListener listener;
    /**
     * Set in onDestroyView so that a tick already queued returns before it touches unbound views.
     */
    public boolean isDestroyed;
    public String email;
    public String phone;
    public String zone;
    public String iso;
    public PhoneVerifyContract.Presenter presenter;

    public int loginType;    // 1. phone login    2. email login
    // Related to resend
    public int count = 0;
    /**
     * Each tick lowers count. While count is above zero it shows the count and schedules the next
     * tick one second later; at zero it restores the active resend text. Example: startTimer sets
     * 61, the first tick runs at once and shows 60, so the link becomes active about 60 seconds
     * later.
     */
    public Runnable timer = new Runnable() {
        @Override
        public void run() {
            if(isDestroyed) return;
            count --;
            if(count > 0) countSendText();
            else highlightSendText();
        }
    };
    /**
     * Colours of the retry text: the first when it is active, the second while it counts down.
     */
    public int colorSend = Color.parseColor("#5970EB");
    public int colorUnsend = Color.parseColor("#AAAAAA");

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_code, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        // Reset after initView: the first tick is only posted there, not run, so by the time it
        // runs it sees false.
        isDestroyed = false;
        return view;
    }

    public final void initView(){
        String tip = null;
        // Phone mode formats zone + phone, keeps the first space-separated group, and joins the
        // remaining groups with hyphens. Example: "+1 650 253 0000" becomes "+1 650-253-0000" once
        // the trailing hyphen is deleted.
        if(loginType == 1){
            tip = PhoneNumberUtils.formatNumber(zone + phone, zone, iso);
            String[] split = tip.split(" ");
            StringBuilder builder = new StringBuilder(tip.length());
            builder.append(split[0]).append(" ");
            for (int i = 1; i < split.length; i++) {
                builder.append(split[i]).append("-");
            }
            builder.deleteCharAt(builder.length() - 1);
            tip = builder.toString();
        } else {
            tip = email;
        }
        codeTip0.setText(getString(R.string.code_tip0, tip));

        codeInput.requestFocus();
        codeInput.requestFocusFromTouch();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.SHOW_IMPLICIT);
        // Created on each onCreateView and detached in onDestroyView, so each view lifetime has
        // its own presenter.
        presenter = new PhoneVerifyPresenter(this, "login");
        // The countdown starts on first display, so resend stays inactive for the first minute.
        startTimer();
    }

    /**
     * Swaps the retry link for a spinner while a code request is pending; dismissCodeProcess swaps
     * them back.
     */
    public final void showCodeProcess(){
        retry.setVisibility(View.GONE);
        codeProgress.setVisibility(View.VISIBLE);
    }

    public final void dismissCodeProcess(){
        retry.setVisibility(View.VISIBLE);
        codeProgress.setVisibility(View.GONE);
    }

    public void showProcess(){
        codeSubmit.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    public void dismissProcess(){
        codeSubmit.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The queued tick is removed before unbinding, because unbind sets retry to null.
        retry.removeCallbacks(timer);
        unbinder.unbind();
        isDestroyed = true;
        presenter.onDetach();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws when the host does not implement the listener, so listener is set after every
        // successful attach.
        if (context instanceof OnSubmitCodeListener) {
            listener = (OnSubmitCodeListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSubmitCodeListener");
        }
        Bundle arguments = getArguments();
        if(arguments != null){
            email = arguments.getString("email");
            phone = arguments.getString("phone");
            zone = arguments.getString("zone");
            iso = arguments.getString("iso");

            // An empty or missing email selects phone mode (1), otherwise email mode (2). With no
            // arguments loginType stays 0, which the phone checks below treat as email mode.
            if(TextUtils.isEmpty(email)) loginType = 1;
            else loginType = 2;
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.code_submit:
                String code = codeInput.getText();
                // Only exactly six characters are accepted; null, shorter or longer input shows a
                // toast and nothing is sent.
                if(code == null || code.length() != 6){
                    Toast.makeText(getActivity(), R.string.toast_input_code, Toast.LENGTH_SHORT).show();
                } else {
                    listener.onSubmitCode(code);
                }
                break;
            case R.id.retry:
                // Clicks during the countdown are ignored. The request is sent without a captcha
                // and the input is cleared.
                if(count == 0){
                    showCodeProcess();
                    if(loginType == 1){
                        presenter.getVerifyCode(zone + phone, null);
                    } else {
                        presenter.getVerifyCodeFromEmail(email, null);
                    }
                    codeInput.clearText();
                }
                break;
        }
    }
    
    //----------------Presenter----------------

    @Override public void showCaptcha(String uri) {
        // The spinner is hidden while the user solves the captcha. The listener is set here
        // because the dialog's onAttach only picks one up from a context that implements
        // OnCaptchaListener.
        dismissCodeProcess();
        CaptchaFragment captchaFragment = CaptchaFragment.newInstance(uri);
        captchaFragment.setListener(this);
        captchaFragment.show(getChildFragmentManager(), null);
    }

    @Override public void onVerifycodeSent() {
        dismissCodeProcess();
        // A successful send starts a new 61-tick countdown.
        startTimer();
    }

    /**
     * Every presenter error is handled as a failed code request; status is not used.
     */
    @Override public void onError(int status, String msg) {
        onVerifycodeError(msg);
    }

    @Override public void onVerifycodeError(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        dismissCodeProcess();
    }

    @Override public void onSubmitCaptcha(String captcha) {
        showCodeProcess();
        if (loginType == 1) {
            presenter.getVerifyCode(zone + phone, captcha);
        } else {
            presenter.getVerifyCodeFromEmail(email, captcha);
        }
    }

    public final void highlightSendText(){
        retry.setTextColor(colorSend);
        retry.setText(getString(R.string.code_retry));
    }

    public final void countSendText(){
        retry.setTextColor(colorUnsend);
        retry.setText(getString(R.string.code_retry_count, count));
        retry.postDelayed(timer, 1000);
    }

    /**
     * count is set before the post, so the first tick, which runs on a later main-loop pass,
     * lowers it to 60. Here it is called on first display and after sends that required count 0,
     * so only one chain of ticks runs at a time.
     */
    public final void startTimer(){
        count = 61;
        retry.post(timer);
    }
    
    /**
     * Fills the input for the host without submitting it.
     */
    public void pasteSMSCode(String code) {
        codeInput.setText(code);
    }
    
    public interface OnSubmitCodeListener{
        void onSubmitCode(String code);
    }
}
