/*
 * Screen for choosing the app language from a list of rows, each with a check-mark image. onCreate
 * marks the row that matches the current configuration's language. A row click moves the mark,
 * stores a code in lang and retitles the toolbar. The toolbar text button saves lang to shared
 * preferences, applies it to the application and finishes with RESULT_OK, while the back button
 * finishes without saving or setting a result.
 */
package com.prisania.prisania.common;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.util.SharedPreferencesUtils;

import java.util.Locale;

public class LanguageSwitchActivity extends BaseActivity {

  public ImageView langCnSelected;
  public ImageView langHkSelected;
  public ImageView langEnSelected;
  public ImageView langJpSelected;
  public ImageView langKrSelected;
  public TextView toolbarTitle;
  public TextView toolbarText;
  public ImageView langRuSelected;
  public ImageView langInSelected;

  /**
   * Code that the done button saves, matching the marked row. After onCreate or a row click it
   * holds Locale.toString(), such as "zh_CN", "zh_TW", "ja_JP" or "ko_KR", or
   * the literal "en", "ru" or "in".
   */
  public String lang;

  @Override
  public int getNavigationColor() {
    return ContextCompat.getColor(this, R.color.colorWindowBackground);
  }

  @Override
  public boolean lightNavigationBar() {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_language_switch);
    ButterKnife.bind(this);

    toolbarTitle.setText(R.string.switch_language_title);
    toolbarText.setText(R.string.avatar_edit_done);

    // getLocales() exists only from API 24; older releases read the single locale field instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      lang = getResources().getConfiguration().getLocales().get(0).getLanguage();
    } else {
      lang = getResources().getConfiguration().locale.getLanguage();
    }
    // Chinese is split by the default locale's country: "CN" marks the simplified row and any
    // other country marks the traditional row. Languages with no row of their own fall through to
    // English.
    if (lang.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
      // 中文
      if (TextUtils.equals(Locale.getDefault().getCountry(), Locale.SIMPLIFIED_CHINESE.getCountry())) {
        lang = Locale.SIMPLIFIED_CHINESE.toString();
        langCnSelected.setVisibility(View.VISIBLE);
      } else {
        lang = Locale.TRADITIONAL_CHINESE.toString();
        langHkSelected.setVisibility(View.VISIBLE);
      }
    } else if (lang.equals(Locale.JAPAN.getLanguage())) {
      lang = Locale.JAPAN.toString();
      langJpSelected.setVisibility(View.VISIBLE);
    } else if (lang.equals(Locale.KOREA.getLanguage())) {
      lang = Locale.KOREA.toString();
      langKrSelected.setVisibility(View.VISIBLE);
    } else if (lang.equals("ru")) {
      langRuSelected.setVisibility(View.VISIBLE);
    } else if (lang.equals("in")) {
      langInSelected.setVisibility(View.VISIBLE);
    } else {
      lang = Locale.ENGLISH.toString();
      langEnSelected.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Hides every check mark so that the next click can show exactly one.
   */
  public final void unseleteAll() {
    langCnSelected.setVisibility(View.GONE);
    langHkSelected.setVisibility(View.GONE);
    langJpSelected.setVisibility(View.GONE);
    langKrSelected.setVisibility(View.GONE);
    langEnSelected.setVisibility(View.GONE);
    langRuSelected.setVisibility(View.GONE);
    langInSelected.setVisibility(View.GONE);
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        finish();
        break;
      case R.id.toolbar_text:
        // Saves whatever lang holds now, so pressing done without clicking a row saves the code of
        // the row marked in onCreate.
        SharedPreferencesUtils.putString("app_language", lang);
        PrisaniaApplication.setLanguage(lang);
        setResult(RESULT_OK);
        finish();
        break;
      case R.id.lang_cn:
        lang = Locale.SIMPLIFIED_CHINESE.toString();
        unseleteAll();
        langCnSelected.setVisibility(View.VISIBLE);
        // The title comes from a literal rather than a resource, so it changes at once, before the
        // new language is applied.
        toolbarTitle.setText("切换语言");
        break;
      case R.id.lang_hk:
        lang = Locale.TRADITIONAL_CHINESE.toString();
        unseleteAll();
        langHkSelected.setVisibility(View.VISIBLE);
        toolbarTitle.setText("切換語言");
        break;
      case R.id.lang_en:
        lang = Locale.ENGLISH.toString();
        unseleteAll();
        langEnSelected.setVisibility(View.VISIBLE);
        toolbarTitle.setText("Switch language");
        break;
      case R.id.lang_jp:
        lang = Locale.JAPAN.toString();
        unseleteAll();
        langJpSelected.setVisibility(View.VISIBLE);
        toolbarTitle.setText("スイッチ言語");
        break;
      case R.id.lang_kr:
        lang = Locale.KOREA.toString();
        unseleteAll();
        langKrSelected.setVisibility(View.VISIBLE);
        toolbarTitle.setText("스위치 언어");
        break;
      case R.id.lang_ru:
        lang = "ru";
        unseleteAll();
        langRuSelected.setVisibility(View.VISIBLE);
        toolbarTitle.setText("\u0440\u0443\u0301\u0441\u0441\u043a\u0438\u0439 \u044f\u0437\u044b\u0301\u043a");
        break;
      case R.id.lang_in:
        lang = "in";
        unseleteAll();
        langInSelected.setVisibility(View.VISIBLE);
        toolbarTitle.setText("Bahasa Indonesia");
        break;
    }
  }
}
