/*
 * Lets the user pick one file in the system picker, shows its name, its size and either an image
 * preview or a type icon, and on send copies it into the external file cache and returns that
 * copy. onCreate starts the picker unless the saved state holds a file Uri. onActivityResult hands
 * the chosen Uri to showFile, which fills fileUri, mime and name and checks the upload limit.
 * onViewClicked then relies on those fields, and the Uri survives recreation under the "file_uri"
 * state key.
 */
package com.prisania.prisania.common;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.util.StorageUtils;
import com.prisania.prisania.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import java.util.Locale;

/**
 * Picks one file with the system picker and shows it (icon or image preview, name, size) before
 * sending. Send copies it into the file cache and returns its file Uri as the result data, with
 * the "file_mime" extra. Files over the server's upload limit are refused.
 */
public class FilePickerActivity extends BaseActivity {

    /**
     * Request code for the picker; onActivityResult ignores results that carry any other code.
     */
    public static final int REQ_PICK_FILE = 1;

    public TextView fileName;
    public ImageView fileType;
    public TextView fileSize;
    public ImageView image;

    public Uri fileUri;
    public String mime;
    public String name;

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
        setContentView(R.layout.activity_file_picker);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.file_picker_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        // After recreation, the saved Uri is shown again instead of reopening the picker.
        if (savedInstanceState != null && savedInstanceState.getParcelable("file_uri") != null) {
            showFile(savedInstanceState.getParcelable("file_uri"));
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            // CATEGORY_OPENABLE limits the picker to documents that can be opened as a stream,
            // which the copy on send needs.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQ_PICK_FILE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("file_uri", fileUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_PICK_FILE) return;
        // Nothing picked: there is nothing to send.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        showFile(data.getData());
    }

    public final void showFile(Uri uri) {
        fileUri = uri;
        mime = getContentResolver().getType(uri);
        // The name starts as the Uri's last path segment and is replaced by the provider's display
        // name when the query returns one; the size stays 0 when the provider reports none.
        name = uri.getLastPathSegment();
        long size = 0;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex >= 0 && cursor.getString(nameIndex) != null) name = cursor.getString(nameIndex);
                if (sizeIndex >= 0) size = cursor.getLong(sizeIndex);
            }
            cursor.close();
        }

        long maxFileSize = DataCenter.getInstance().getMax_upload_file_size();
        // A limit of 0 or less means no limit, and an unknown size of 0 always passes. For
        // example, a limit of 10485760 and a size of 12582912 show the limit toast and close the
        // screen.
        if (maxFileSize > 0 && size > maxFileSize) {
            Toast.makeText(this, getString(R.string.upload_file_limit, Utils.formatFileSize(maxFileSize)), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        fileName.setText(name);
        fileSize.setText(Utils.formatFileSize(size));
        // Types starting with "image/" get a preview of the file itself; every other type, an
        // unknown one included, gets an icon chosen from the name's extension.
        if (mime != null && mime.startsWith("image/")) {
            image.setVisibility(View.VISIBLE);
            image.setImageURI(uri);
            fileType.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.GONE);
            fileType.setVisibility(View.VISIBLE);
            fileType.setImageResource(iconOf(Utils.getFileExtensionFromUrl(name)));
        }
    }

    /**
     * Maps an extension to a large file icon without regard to case (Locale.ROOT), so "PDF" and
     * "pdf" give the same icon; "plain" shares the text icon, and null, empty or unlisted
     * extensions get the generic icon.
     */
    public static int iconOf(String suffix) {
        switch (TextUtils.isEmpty(suffix) ? "" : suffix.toLowerCase(Locale.ROOT)) {
            case "plain":
            case "txt":
                return R.mipmap.ic_file_txt_large;
            case "zip":
                return R.mipmap.ic_file_zip_large;
            case "pdf":
                return R.mipmap.ic_file_pdf_large;
            case "odf":
                return R.mipmap.ic_file_odf_large;
            case "xls":
                return R.mipmap.ic_file_xls_large;
            case "xlsx":
                return R.mipmap.ic_file_xlsx_large;
            case "doc":
                return R.mipmap.ic_file_doc_large;
            case "docx":
                return R.mipmap.ic_file_docx_large;
            case "ppt":
                return R.mipmap.ic_file_ppt_large;
            case "pptx":
                return R.mipmap.ic_file_pptx_large;
            case "rtf":
                return R.mipmap.ic_file_rtf_large;
            default:
                return R.mipmap.ic_file_large;
        }
    }

    /**
     * Send: the picked file is copied to the file cache under its own name (only the last path
     * segment, so it stays inside that folder).
     */
    public void onViewClicked() {
        if (fileUri == null) return;
        // getName keeps only the part after the last separator, so "a/b.txt" becomes "b.txt";
        // empty, "." and ".." are replaced by the current time in milliseconds.
        String fname = name != null ? new File(name).getName() : "";
        if (fname.isEmpty() || ".".equals(fname) || "..".equals(fname)) {
            fname = String.valueOf(System.currentTimeMillis());
        }
        // A file already in the cache with the same name is overwritten by the copy.
        File target = new File(StorageUtils.getExternalFileCacheDir(), fname);
        try (InputStream in = getContentResolver().openInputStream(fileUri);
             OutputStream out = new FileOutputStream(target)) {
            // A null stream from the resolver is turned into an IOException, so it takes the same
            // toast path as a read failure and leaves the screen open with no result.
            if (in == null) throw new IOException("cannot open " + fileUri);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Toast.makeText(this, R.string.file_picker_read_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The result carries the cached copy's file Uri, not the picked content Uri, plus the
        // resolver's mime type, which may be null.
        Intent result = new Intent();
        result.setData(Uri.fromFile(target));
        result.putExtra("file_mime", mime);
        setResult(RESULT_OK, result);
        finish();
    }
}
