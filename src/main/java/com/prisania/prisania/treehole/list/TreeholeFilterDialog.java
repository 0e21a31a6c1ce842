/*
 * Bottom-sheet dialog that lets the user pick sex and birth-decade filters and hands them back as
 * comma-separated strings. The caller seeds filterSex and filterAge before showing it.
 * onCreateView turns those strings into the selectedSex/selectedAge flags by replaying clicks
 * through onViewClicked, which toggles a flag and swaps its check icon. On confirm the flags are
 * joined back into strings in a fixed order and passed to the listener, then the dialog closes.
 * The view fields are only usable between binding in onCreateView and unbinding in onDestroyView.
 */
package com.prisania.prisania.treehole.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;

import java.util.Arrays;

/**
 * 树洞过滤框（性别，年龄）
 * <ul>
 * <li>Sex 支持多选，利用逗号分隔</li>
 * <li>Age 是按照出生年代来的，支持多选，利用逗号分隔</li>
 * </ul>
 */
public class TreeholeFilterDialog extends DialogFragment {

    /**
     * Receives the chosen filters. Either string is empty, not null, when nothing in that group is
     * selected.
     */
    public interface OnFilterListener {
        void onFilter(String sex, String age);
    }

    public ImageView close;
    public TextView filterMale;
    public TextView filterFemale;
    public TextView filterAfter00;
    public TextView filterAfter95;
    public TextView filterAfter90;
    public TextView filterAfter85;
    public TextView filterAfter80;

    public Unbinder unbinder;

    public OnFilterListener listener;

    /**
     * Seed values are read once in onCreateView, and confirm overwrites them with the rebuilt
     * strings. null or empty means nothing is preselected.
     */
    public String filterSex = null;
    public String filterAge = null;

    /**
     * Flags are indexed by position: sex 0 is male and 1 is female; age 0 to 4 map to "00", "95",
     * "90", "85", "80". The same indices are used when toggling and when building the result, so
     * the two must stay in step.
     */
    public boolean selectedSex[] = new boolean[2];
    public boolean selectedAge[] = new boolean[5];

    public void setListener(OnFilterListener listener) {
        this.listener = listener;
    }

    public void setFilterSex(String filterSex) {
        this.filterSex = filterSex;
    }

    public void setFilterAge(String filterAge) {
        this.filterAge = filterAge;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_treehole_filter, container, false);
        // Binding has to happen before the replayed clicks below, because they use the view
        // fields.
        unbinder = ButterKnife.bind(this, view);

        // Flags are cleared first because onViewClicked toggles rather than sets. If the view were
        // recreated with a flag still true, replaying its click would switch it off.
        Arrays.fill(selectedSex, false);
        // Only these three exact sex strings are recognised, and anything else leaves both options
        // unchecked. "male,female" replays both clicks and is the form the confirm branch
        // produces.
        if (TextUtils.equals(filterSex, "male")) {
            onViewClicked(filterMale);
        } else if (TextUtils.equals(filterSex, "female")) {
            onViewClicked(filterFemale);
        } else if (TextUtils.equals(filterSex, "male,female")) {
            onViewClicked(filterMale);
            onViewClicked(filterFemale);
        }
        Arrays.fill(selectedAge, false);
        // Ages are matched by substring and each check is independent, so "95,80" selects both the
        // 95 and the 80 options.
        if (!TextUtils.isEmpty(filterAge)) {
            if (filterAge.contains("00")) {
                onViewClicked(filterAfter00);
            }
            if (filterAge.contains("95")) {
                onViewClicked(filterAfter95);
            }
            if (filterAge.contains("90")) {
                onViewClicked(filterAfter90);
            }
            if (filterAge.contains("85")) {
                onViewClicked(filterAfter85);
            }
            if (filterAge.contains("80")) {
                onViewClicked(filterAfter80);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the window stays anchored to the bottom at full width, with its
        // height wrapped to content. The background is transparent so the layout's own background
        // shows. getDialog() must be non-null here.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.DialogAnim;
        window.setAttributes(params);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.color.transparentColor);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings. The view fields are null afterwards, so onViewClicked must not
        // reach them after this.
        unbinder.unbind();
    }

    /**
     * Shared click handler for all dialog controls, also called directly from onCreateView to
     * restore selections. Dispatch is by view id, so a view with an unlisted id does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.confirm:
                // With no listener, the dialog just closes and the choices are discarded.
                if (listener != null) {
                    // Example: with ages 95 and 80 checked the builder holds "95,80,", and
                    // dropping the trailing comma gives "95,80". With nothing checked the result
                    // is an empty string.
                    StringBuilder filterAgeBuilder = new StringBuilder();
                    if (selectedAge[0]) {
                        filterAgeBuilder.append("00,");
                    }
                    if (selectedAge[1]) {
                        filterAgeBuilder.append("95,");
                    }
                    if (selectedAge[2]) {
                        filterAgeBuilder.append("90,");
                    }
                    if (selectedAge[3]) {
                        filterAgeBuilder.append("85,");
                    }
                    if (selectedAge[4]) {
                        filterAgeBuilder.append("80,");
                    }
                    // The length guard keeps deleteCharAt from being called with index -1 when no
                    // age is selected.
                    if (filterAgeBuilder.length() > 0) {
                        filterAgeBuilder.deleteCharAt(filterAgeBuilder.length() - 1);
                    }
                    filterAge = filterAgeBuilder.toString();
                    StringBuilder filterSexBuilder = new StringBuilder();
                    if (selectedSex[0]) {
                        filterSexBuilder.append("male,");
                    }
                    if (selectedSex[1]) {
                        filterSexBuilder.append("female,");
                    }
                    if (filterSexBuilder.length() > 0) {
                        filterSexBuilder.deleteCharAt(filterSexBuilder.length() - 1);
                    }
                    // filterSex ends up as "male", "female", "male,female" or empty, which are
                    // exactly the forms onCreateView can read back.
                    filterSex = filterSexBuilder.toString();
                    listener.onFilter(filterSex, filterAge);
                }
                dismiss();
                break;
            case R.id.filter_male:
                // Each option toggles its flag and shows the selected or unselected icon at the
                // right end of its text. The age cases below repeat this with their own index.
                selectedSex[0] = !selectedSex[0];
                if (selectedSex[0]) {
                    filterMale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_selected_small, 0);
                } else {
                    filterMale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_unselected_small, 0);
                }
                break;
            case R.id.filter_female:
                selectedSex[1] = !selectedSex[1];
                if (selectedSex[1]) {
                    filterFemale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_selected_small, 0);
                } else {
                    filterFemale.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_unselected_small, 0);
                }
                break;
            case R.id.filter_after_00:
                selectedAge[0] = !selectedAge[0];
                if (selectedAge[0]) {
                    filterAfter00.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_selected_small, 0);
                } else {
                    filterAfter00.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_unselected_small, 0);
                }
                break;
            case R.id.filter_after_95:
                selectedAge[1] = !selectedAge[1];
                if (selectedAge[1]) {
                    filterAfter95.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_selected_small, 0);
                } else {
                    filterAfter95.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_unselected_small, 0);
                }
                break;
            case R.id.filter_after_90:
                selectedAge[2] = !selectedAge[2];
                if (selectedAge[2]) {
                    filterAfter90.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_selected_small, 0);
                } else {
                    filterAfter90.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_unselected_small, 0);
                }
                break;
            case R.id.filter_after_85:
                selectedAge[3] = !selectedAge[3];
                if (selectedAge[3]) {
                    filterAfter85.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_selected_small, 0);
                } else {
                    filterAfter85.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_unselected_small, 0);
                }
                break;
            case R.id.filter_after_80:
                selectedAge[4] = !selectedAge[4];
                if (selectedAge[4]) {
                    filterAfter80.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_selected_small, 0);
                } else {
                    filterAfter80.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_unselected_small, 0);
                }
                break;
        }
    }
}
