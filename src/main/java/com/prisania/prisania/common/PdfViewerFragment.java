/*
 * Shows one page bitmap in a zoomable PhotoView, fetching it from the hosting PdfViewerActivity by
 * the "page" argument. The fragment recycles that bitmap when its view is torn down, so it treats
 * the bitmap it receives as its own.
 */
package com.prisania.prisania.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prisania.prisania.R;
import com.github.chrisbanes.photoview.PhotoView;

public class PdfViewerFragment extends Fragment {
    public PhotoView photoView;
    public Bitmap bitmap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_viewer, container, false);
        photoView = view.findViewById(R.id.pdfView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int position = bundle.getInt("page");
            // A missing "page" key yields 0, and the cast fails if the fragment is hosted by any
            // other activity.
            bitmap = ((PdfViewerActivity) getActivity()).getPdfBitmap(position);
            Drawable drawable = new BitmapDrawable(getResources(), bitmap);
            photoView.setImageDrawable(drawable);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //手动释放资源
        photoView.setImageDrawable(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
