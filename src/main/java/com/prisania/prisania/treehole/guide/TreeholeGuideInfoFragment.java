/*
 * Collects a nickname, birth year, sex and language on a guide screen, then hands them to a
 * listener. The birth year comes from a bottom dialog of years built here. Language choices are
 * requested through the listener's getLanguages and come back through showLanguage. Each field
 * change calls checkInfoComplete, which restyles the next button once nickname, year and language
 * code are all set. The next click runs the same checks in the same order and, for the first
 * missing field, shows an error or reopens that field's chooser instead of submitting.
 */
package com.prisania.prisania.treehole.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.Country;
import com.prisania.prisania.view.CommonBottomDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TreeholeGuideInfoFragment extends Fragment {

    public EditText treeholeNickname;
    public TextView treeholeBirthday;
    public TextView treeholeLanguage;
    public TextView welcomeNext;
    public RadioGroup treeholeSex;

    /**
     * Holds the picked year as text and stays null until a year is chosen, which both completeness
     * checks treat as missing.
     */
    public String birthYear;
    public String language;
    /**
     * languageCode is what the checks test; language is the native name that is shown and passed
     * on with it.
     */
    public String languageCode;

    public Unbinder unbinder;

    /**
     * May be null, and every call on it is guarded, so language and next clicks do nothing without
     * a listener.
     */
    public OnInfoNextListener listener;

    public void setListener(OnInfoNextListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_treehole_guide_info, container, false);

        unbinder = ButterKnife.bind(this, view);

        // Only non-empty edits run the check, and the check never undoes the button style, so
        // clearing the nickname leaves the button as it was.
        treeholeNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    checkInfoComplete();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The bound view fields are nulled here, so nothing may touch them after the view is
        // destroyed.
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.treehole_birthday:
                // Offer the last 100 years as birth year choices
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                ArrayList<String> birthdays = new ArrayList<>();
                // The bounds are inclusive, giving 101 entries newest first: with current year Y,
                // position 0 is Y and position 100 is Y-100.
                for (int i = 0; i <= 100; i++) {
                    birthdays.add(String.valueOf(year - i));
                }

                // The picked position indexes the same list the dialog was built from, so it maps
                // straight back to a year string.
                CommonBottomDialog dialog = CommonBottomDialog.newInstance(birthdays, position -> {
                    birthYear = birthdays.get(position);
                    treeholeBirthday.setText(birthYear);

                    checkInfoComplete();
                });
                dialog.show(getChildFragmentManager(), null);
                break;
            case R.id.treehole_language:
                if (listener != null) {
                    // Nothing is returned here; the choices arrive later through showLanguage.
                    listener.getLanguages();
                }
                break;
            case R.id.welcome_next:
                // Trimming makes a whitespace-only nickname count as empty; the error text reuses
                // the field's hint.
                if (TextUtils.isEmpty(treeholeNickname.getText().toString().trim())) {
                    treeholeNickname.setError(treeholeNickname.getHint());
                    return;
                }
                if (TextUtils.isEmpty(birthYear)) {
                    // Calling back in with the birthday view hits the first case and reopens the
                    // year dialog; the language branch below reopens its chooser the same way.
                    onViewClicked(treeholeBirthday);
                    return;
                }
                if (TextUtils.isEmpty(languageCode)) {
                    onViewClicked(treeholeLanguage);
                    return;
                }

                if (listener != null) {
                    // The nickname goes out untrimmed. Sex is "male" only when the male button is
                    // checked, and "female" otherwise, including when nothing is checked and the
                    // id is -1.
                    listener.onInfoNext(treeholeNickname.getText().toString(),
                            birthYear,
                            treeholeSex.getCheckedRadioButtonId() == R.id.treehole_male ? "male" : "female",
                            languageCode,
                            language);
                }
                break;
        }
    }

    /**
     * Uses the same three conditions as the next click, in the same order, and returns at the
     * first one that fails.
     */
    public final void checkInfoComplete() {
        if (TextUtils.isEmpty(treeholeNickname.getText().toString().trim())) {
            return;
        }
        if (TextUtils.isEmpty(birthYear)) {
            return;
        }
        if (TextUtils.isEmpty(languageCode)) {
            return;
        }

        welcomeNext.setTextColor(Color.WHITE);
        welcomeNext.setBackgroundResource(R.drawable.treehole_welcome_bg);
    }

    public void showLanguage(List<Country> languages) {
        // The language list can arrive after the fragment has left the screen, so it is dropped
        // then instead of opening a dialog.
        if (isDetached() || isRemoving() || isHidden()) {
            return;
        }
        // Index-aligned with languages, so a dialog position picks the matching Country.
        ArrayList<String> nativeNames = new ArrayList<>(languages.size());
        for (Country country : languages) {
            nativeNames.add(country.getNativeX());
        }

        CommonBottomDialog dialog = CommonBottomDialog.newInstance(nativeNames, position -> {
            language = languages.get(position).getNativeX();
            languageCode = languages.get(position).getCode();
            treeholeLanguage.setText(language);

            checkInfoComplete();
        });
        dialog.show(getChildFragmentManager(), null);
    }

    public interface OnInfoNextListener {
        void getLanguages();
        void onInfoNext(String nickname, String birthYear, String sex, String languageCode, String language);
    }
}
