/*
 * Shows one remote file's name, size and type icon, downloads it into a folder on external
 * storage, and opens it once a local copy exists. onCreate reads the file details from the
 * launching intent. It then looks for a copy on disk or one recorded in the local resource
 * database. Tapping the download button starts RxDownload with this activity registered as its
 * progress listener and download event. The state field links these steps: it decides whether that
 * button downloads, is ignored or opens the file, and whether the toolbar menu offers the open
 * item.
 */
package com.prisania.prisania.common;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.share.ShareActivity;
import com.prisania.prisania.model.data.loader.ProgressResponseBody.ProgressListener;
import com.prisania.prisania.model.data.loader.RxDownload;
import com.prisania.prisania.model.data.loader.RxDownload.OnDownloadEvent;
import com.prisania.prisania.model.db.DBClient;
import com.prisania.prisania.model.im.bean.LocalResource;
import com.prisania.prisania.model.im.bean.LocalResource_;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.StyleBottomDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileViewerActivity extends BaseActivity implements ProgressListener, OnDownloadEvent {

  @BindView(R.id.toolbar_title)
  public TextView toolbarTitle;
  @BindView(R.id.file_icon)
  public ImageView fileType;
  @BindView(R.id.file_name)
  public TextView fileName;
  @BindView(R.id.file_size)
  public TextView fileSize;
  @BindView(R.id.file_download)
  public TextView fileDownload;
  @BindView(R.id.processing)
  public ProgressBar processing;
  @BindView(R.id.toolbar_more)
  public ImageView toolbarMore;
  @BindView(R.id.file_tip)
  public View tipView;

  public String url;
  public String uploadId;
  public String name;
  public String type;
  public long size;
  public File dst;
  public File parentDir;
  /**
   * Download state as the code uses it: it starts at 10, is set to 1 once a download starts, 0
   * when the file is on disk and -1 after an error. A download can start only from 10 or -1.
   */
  public int state = 10;

  @Override public int getNavigationColor() {
    return getResources().getColor(R.color.colorWindowBackground);
  }

  @Override public boolean lightNavigationBar() {
    return true;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_file_viewer);
    ButterKnife.bind(this);

    Intent intent = getIntent();
    name = intent.getStringExtra("file_name");
    intent.getStringExtra("file_mime");
    url = intent.getStringExtra("file_url");
    size = intent.getLongExtra("file_size", 0);
    uploadId = intent.getStringExtra("upload_id");

    // Without an upload id there is no share item, and before a download there is no open item
    // either, so the menu button stays hidden until onDownloadFinished shows it.
    if (TextUtils.isEmpty(uploadId)) {
      toolbarMore.setVisibility(View.GONE);
    }

    fileName.setText(name);
    fileSize.setText(Utils.formatFileSize(size));

    // The icon comes from the url's extension, not from the name extra. Lowercasing with
    // Locale.ROOT lets "PDF" match the "pdf" case whatever the device locale is.
    type = Utils.getFileExtensionFromUrl(url);
    if (TextUtils.isEmpty(type)) {
      fileType.setImageResource(R.mipmap.ic_file_large);
    } else {
      switch (type.toLowerCase(Locale.ROOT)) {
        case "plain":
          fileType.setImageResource(R.mipmap.ic_file_txt_large);
          break;
        case "txt":
          fileType.setImageResource(R.mipmap.ic_file_txt_large);
          break;
        case "zip":
          fileType.setImageResource(R.mipmap.ic_file_zip_large);
          break;
        case "pdf":
          fileType.setImageResource(R.mipmap.ic_file_pdf_large);
          break;
        case "odf":
          fileType.setImageResource(R.mipmap.ic_file_odf_large);
          break;
        case "xls":
          fileType.setImageResource(R.mipmap.ic_file_xls_large);
          break;
        case "xlsx":
          fileType.setImageResource(R.mipmap.ic_file_xlsx_large);
          break;
        case "doc":
          fileType.setImageResource(R.mipmap.ic_file_doc_large);
          break;
        case "docx":
          fileType.setImageResource(R.mipmap.ic_file_docx_large);
          break;
        case "ppt":
          fileType.setImageResource(R.mipmap.ic_file_ppt_large);
          break;
        case "pptx":
          fileType.setImageResource(R.mipmap.ic_file_pptx_large);
          break;
        case "rtf":
          fileType.setImageResource(R.mipmap.ic_file_rtf_large);
          break;
        // Any extension not listed gets the generic icon, the same as an empty one.
        default:
          fileType.setImageResource(R.mipmap.ic_file_large);
          break;
      }
    }

    toolbarTitle.setText(R.string.file_viewer_title);
    // Downloads are written into this folder, and downloadTarget resolves names against it.
    parentDir =
        new File(Environment.getExternalStorageDirectory(), "/prisania/download");
    if (!parentDir.exists()) {
      parentDir.mkdirs();
    }

    // Look for an existing copy: download folder, then url as a local path, then the local resource db
    dst = downloadTarget();
    // A null result means the name would resolve outside the download folder, so only the url path
    // and the database lookup are tried.
    if (dst != null && dst.exists()) {
      onDownloadFinished();
    } else {
      dst = new File(url);
      if (dst.exists()) {
        onDownloadFinished();
      } else {
        // The lookup is asynchronous, so the screen stays in state 10 until it reports a file that
        // exists.
        searchLocalResource(url);
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Removes the listener and the download event registered under url when the screen is
    // destroyed.
    RxDownload.getInstance().removeProgressListener(url, this);
    RxDownload.getInstance().removeDownloadEvent(url);
  }

  @OnClick({ R.id.file_download, R.id.toolbar_back }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.file_download:
        // Taps while state is 1 (downloading) match neither branch and are ignored.
        if (state == 10 || state == -1) {
          new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
              .subscribe(granted -> {
                // On denial nothing changes, and a later tap repeats the permission request.
                if (!granted) {
                  return;
                }
                // The target is worked out again here instead of reusing dst, because onCreate may
                // have set dst to the url path or a database path.
                File target = downloadTarget();
                if (target == null) {
                  onDownloadError("invalid file name");
                  return;
                }
                processing.setVisibility(View.VISIBLE);
                fileDownload.setText(R.string.file_viewer_dowloading);
                dst = target;
                RxDownload.getInstance().start(url, dst, FileViewerActivity.this);
                RxDownload.getInstance().addProgressListener(url, FileViewerActivity.this);
                // Set only after the permission is granted and the download has started, so a
                // denied request leaves the state as it was.
                state = 1;
              });
        } else if (state == 0) {
          // In state 0, dst holds a file on disk that was found in onCreate, found by the database
          // lookup, or written by the download.
          if (TextUtils.equals(type.toLowerCase(Locale.ROOT), "pdf")) {
            Intent intent = new Intent(this, PdfViewerActivity.class);
            intent.setData(Uri.fromFile(dst));
            intent.putExtra("pdf_name", name);
            startActivity(intent);
          } else {
            openFile(dst);
          }
        }
        break;
      case R.id.toolbar_back:
        finish();
        break;
      default:
        break;
    }
  }

  @Override public void update(long bytesRead, long contentLength, boolean done) {
    // A zero length would divide by zero. For example, 512 of 2048 bytes gives 100*512/2048 = 25.
    // The product is a long before the int cast, so large byte counts do not overflow.
    if (contentLength == 0) {
      return;
    }
    processing.setProgress((int) (100 * bytesRead / contentLength));
    // Only the bar is hidden here; the state and the labels change in onDownloadFinished.
    if (done) {
      processing.setVisibility(View.GONE);
    }
  }

  @Override public void onDownloadFinished() {
    state = 0;
    // The labels match the two state-0 branches of the download button: an in-app preview for pdf
    // files, and the tip plus an open-with label for everything else.
    if (TextUtils.equals(type.toLowerCase(Locale.ROOT), "pdf")) {
      fileDownload.setText(R.string.file_viewer_preview);
    } else {
      tipView.setVisibility(View.VISIBLE);
      fileDownload.setText(R.string.open_with_other_app);
    }
    // Shown even without an upload id, because in state 0 the menu always has the open item.
    toolbarMore.setVisibility(View.VISIBLE);
  }

  @Override public void onDownloadError(String msg) {
    Log.d("onDownloadError", "->" + msg);
    // A state of -1 lets the next tap on the download button retry.
    state = -1;
    fileDownload.setText(R.string.file_viewer_redownload);
  }

  /**
   * Keeps only the last path segment of name and accepts it only if its canonical parent is the
   * download folder. For example, name ".." gives parentDir/.., whose canonical parent is outside
   * the folder, so the method returns null. An IOException also returns null.
   */
  private File downloadTarget() {
    File file = new File(parentDir, new File(name).getName());
    try {
      File parent = file.getCanonicalFile().getParentFile();
      if (parent != null && parent.equals(parentDir.getCanonicalFile())) {
        return file;
      }
    } catch (IOException ignored) {
    }
    return null;
  }

  public final void openFile(File file) {
    // Converts the file into a content uri through the app's FileProvider, and reads the MIME type
    // back from the content resolver instead of using the extension.
    Uri uri = FileProvider.getUriForFile(this, Utils.getFileProviderName(this), file);
    ContentResolver cR = getContentResolver();
    String mime = cR.getType(uri);

    Log.d("openFile", uri.toString() + "->" + mime);

    Intent openFileIntent = new Intent();
    openFileIntent.setAction(Intent.ACTION_VIEW);
    openFileIntent.setDataAndType(uri, mime);
    // Without this flag, the app picked in the chooser could not read the content uri.
    openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    startActivity(Intent.createChooser(openFileIntent, getString(R.string.file_viewer_open)));
  }

  public final void searchLocalResource(String url) {
    // Runs the ObjectBox query on the io thread and uses only the first record whose url matches.
    // The query is closed right after find.
    Observable.create((ObservableEmitter<String> e) -> {
      QueryBuilder<LocalResource> queryBuilder = DBClient.getInstance().getLocalResourceBox().query();
      queryBuilder.equal(LocalResource_.url, url);
      Query<LocalResource> query = queryBuilder.build();
      List<LocalResource> list = query.find();
      query.close();

      if (list.size() > 0) {
        e.onNext(list.get(0).getLocal_path());
        e.onComplete();
      } else {
        // When nothing matches, an error is raised. The empty handler below swallows it, leaving
        // the screen in state 10.
        e.onError(new Throwable());
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(s -> {
          dst = new File(s);
          // A recorded path that has no file on disk is ignored.
          if (dst.exists()) {
            onDownloadFinished();
          }
        },
            throwable -> {
            });
  }

  /**
   * Items are added in a fixed order, share before open, which the index check in the click
   * handler relies on.
   */
  @OnClick(R.id.toolbar_more) public void onViewClicked() {
    ArrayList<String> list = new ArrayList<>();
    if (!TextUtils.isEmpty(uploadId)) {
      list.add(getString(R.string.send_to_friends));
    }
    if (state == 0) {
      list.add(getString(R.string.open_with_other_app));
    }

    Bundle arguments = new Bundle();
    arguments.putStringArrayList("list", list);
    StyleBottomDialog dialog = new StyleBottomDialog();
    dialog.setArguments(arguments);
    dialog.setOnItemClick(currentIndex -> {
      // Index 0 means share only when uploadId is set. Without it, the only item is "open with",
      // which then sits at index 0 and opens the file.
      if (currentIndex == 0 && !TextUtils.isEmpty(uploadId)) {
        ShareActivity.start(this, url, name, uploadId);
      } else {
        openFile(dst);
      }
    });
    dialog.show(getSupportFragmentManager(), null);
  }
}
