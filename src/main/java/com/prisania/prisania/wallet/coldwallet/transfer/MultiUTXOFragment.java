/*
 * Walks the user through a list of QR codes one at a time: each press of the next button shows the
 * next code with its step number and tells the host how far it has come against the total. The
 * list must be set before the view is created, because creating the view shows the first code at
 * once. Half a second after the view appears, a warning dialog quoting the number of codes is
 * shown. If the state is saved by then, the dialog waits until the screen resumes.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.util.ZxingUtils;
import com.prisania.prisania.view.CommonAlertDialog;

import java.util.List;

public class MultiUTXOFragment extends Fragment {

    /**
     * One QR payload per step, where step N shows element N-1; onCreateView reads it immediately,
     * so it must be set before then.
     */
    public List<String> qrcodeStrings;
    /**
     * 1-based index of the code on screen; it is 0 only before the first onNextStep.
     */
    public int step = 0;

    public TextView des;
    public ImageView qrcode;

    public TextView stepView;

    public Unbinder unbinder;

    /**
     * The host activity, set in onAttach only when it implements the interface and cleared in
     * onDetach.
     */
    public OnMultiUTXOListener mListener;

    /**
     * Set when the warning came due while the screen's state was saved; onResume shows it then.
     */
    public boolean warningPending;
    /**
     * Kept in a field so that onDestroyView can remove the same instance that onCreateView posts.
     */
    public final Runnable showWarning = this::showMultiUTXODialog;

    public MultiUTXOFragment() {
        // Required empty public constructor
    }

    public void setQrcodeStrings(List<String> qrcodeStrings) {
        this.qrcodeStrings = qrcodeStrings;


        for (String s : qrcodeStrings) {
            Log.d("->", s);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_utxo, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Resetting to 0 before onNextStep makes each new view start at the first code, even when
        // the view is recreated.
        step = 0;
        onNextStep();
        view.postDelayed(showWarning, 500);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (warningPending) {
            showMultiUTXODialog();
        }
    }

    public final void showMultiUTXODialog() {
        // No dialog can be added once the state is saved; it waits for the screen to resume.
        if (isStateSaved()) {
            warningPending = true;
            return;
        }
        warningPending = false;
        CommonAlertDialog.getInstance(null, getString(R.string.multi_utxo_warning, qrcodeStrings.size()), getString(R.string.ok_ok), null).show(getChildFragmentManager(), null);
    }

    /**
     * Advances the step and reports it to the host before any bounds check, so the host also hears
     * the step one past the total (for example step 4 of 3 after the last code) and can use it to
     * move on. In that case the code on screen stays unchanged.
     */
    public final void onNextStep() {
        step ++;
        if (mListener != null) {
            mListener.onMultiUTXONext(step, qrcodeStrings.size());
        }

        if (step > qrcodeStrings.size()) {
            return;
        }

        des.setText(getString(R.string.wallet_scan_des, step));
        stepView.setText(String.valueOf(step));

        // Side of the square bitmap: 200 dp converted to pixels.
        int size = (int) Utils.dp2Pixels(getContext(), 200);
        qrcode.setImageBitmap(ZxingUtils.createQRCodeBitmapH(qrcodeStrings.get(step - 1), size, size));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMultiUTXOListener) {
            mListener = (OnMultiUTXOListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A warning still due goes with the view.
        getView().removeCallbacks(showWarning);
        unbinder.unbind();
    }

    public interface OnMultiUTXOListener {
        void onMultiUTXONext(int step, int total);
    }

    public void onViewClicked() {
        onNextStep();
    }
}
