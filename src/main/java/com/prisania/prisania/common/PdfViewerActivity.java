/*
 * Shows a PDF one page at a time in a view pager. onCreate opens a read-only descriptor for the
 * intent's data, either as a file path or through the content resolver. onStart builds a
 * PdfRenderer on that descriptor and, the first time only, sets up the pager; onStop closes the
 * renderer, so it lives only while the screen is visible. getPdfBitmap renders pages, and the
 * adapter gives each page fragment its zero-based index as a "page" argument.
 */
package com.prisania.prisania.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PdfViewerActivity extends BaseActivity {

  public TextView toolbarTitle;
  public ViewPager viewPager;
  public TextView page;

  public ParcelFileDescriptor parcelFileDescriptor;
  public PdfRenderer pdfRenderer;
  /**
   * The one page currently open. PdfRenderer allows only one open page at a time, so this page is
   * closed before the next one is opened.
   */
  public PdfRenderer.Page currentPage;

  @Override
  public int getNavigationColor() {
    return -1;
  }

  @Override
  public boolean lightNavigationBar() {
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pdf_viewer);
    ButterKnife.bind(this);

    Intent intent = getIntent();
    String pdfName = intent.getStringExtra("pdf_name");
    toolbarTitle.setText(pdfName);
    Uri uri = intent.getData();
    // The URI string is first tried as a plain file path; if no such file exists, the URI is
    // opened through the content resolver.
    File file = new File(uri.toString());
    if (file.exists()) {
      try {
        parcelFileDescriptor =
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
      } catch (FileNotFoundException e) {
        parcelFileDescriptor = null;
        // On failure the descriptor stays null, so openRenderer builds no renderer while the
        // activity finishes.
        finish();
      }
    } else {
      try {
        parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
      } catch (FileNotFoundException e) {
        parcelFileDescriptor = null;
        finish();
      }
    }
  }

  public final void setupViewPager() {
    // The adapter check makes this run only once. After a stop and restart, the existing adapter
    // reads the page count from the new pdfRenderer field.
    if (viewPager.getAdapter() == null) {
      viewPager.setAdapter(new PDFViewerAdapter(getSupportFragmentManager()));
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
          // The counter is 1-based: the third item of a ten-page file shows "3 / 10".
          page.setText((viewPager.getCurrentItem() + 1) + " / " + pdfRenderer.getPageCount());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
      });
      page.setText((viewPager.getCurrentItem() + 1) + " / " + pdfRenderer.getPageCount());
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    openRenderer();
  }

  @Override
  public void onStop() {
    super.onStop();
    closeRenderer();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      if (parcelFileDescriptor != null) {
        parcelFileDescriptor.close();
      }
    } catch (IOException e) {

    }
  }

  public final void openRenderer() {
    try {
      if (parcelFileDescriptor != null) {
        pdfRenderer = new PdfRenderer(parcelFileDescriptor.dup());
        setupViewPager();
      }
    } catch (IOException e) {
      finish();
    }
  }

  public final void closeRenderer() {
    // The open page is closed before the renderer that opened it.
    if (currentPage != null) {
      currentPage.close();
      currentPage = null;
    }
    if (pdfRenderer != null) {
      pdfRenderer.close();
    }
  }

  public Bitmap getPdfBitmap(int position) {
    // Returns null when there is no renderer or when position is at or past the page count.
    if (pdfRenderer != null && pdfRenderer.getPageCount() > position) {
      if (currentPage != null) {
        currentPage.close();
      }
      currentPage = pdfRenderer.openPage(position);

      // The bitmap is as wide as the screen and keeps the page's aspect ratio. For example, a 612
      // x 792 page on a 1080-pixel screen gives 1080 * 792 / 612 = 1397 after truncation.
      // Multiplying before dividing stops integer division from losing the ratio.
      int width = getResources().getDisplayMetrics().widthPixels;
      int height = width * currentPage.getHeight() / currentPage.getWidth();
      Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      currentPage.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
      return bmp;
    }
    return null;
  }

  public void onViewClicked() {
    finish();
  }

  public void onPageClicked() {
    PdfPageInputDialog dialog = new PdfPageInputDialog();
    dialog.setListener(page -> {
      // Dialog input is 1-based and the pager is 0-based, so page 10 of 10 selects item 9. Any
      // number above the page count is ignored.
      if (page <= pdfRenderer.getPageCount()) {
        viewPager.setCurrentItem(page - 1);
      }
    });
    dialog.show(getSupportFragmentManager(), null);
  }

  public class PDFViewerAdapter extends FragmentPagerAdapter {

    public PDFViewerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int i) {
      Bundle bundle = new Bundle();
      bundle.putInt("page", i);
      PdfViewerFragment fragment = new PdfViewerFragment();
      fragment.setArguments(bundle);
      return fragment;
    }

    @Override
    public int getCount() {
      return pdfRenderer.getPageCount();
    }
  }
}
