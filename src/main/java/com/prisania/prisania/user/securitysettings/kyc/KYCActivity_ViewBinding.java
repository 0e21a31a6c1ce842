/*
 * Connects KYCActivity to its inflated layout. The constructor finds each required view in the
 * source hierarchy and stores it in the activity's public fields. It attaches a debouncing click
 * listener to 13 interactive views, each forwarding to the activity's single onViewClicked(View)
 * handler. Those views are also kept in this object's own fields so unbind() can later detach
 * their listeners. Construction must come before any use of the activity's view fields, and
 * unbind() may run only once; after it the activity's view fields are null again.
 */
package com.prisania.prisania.user.securitysettings.kyc;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class KYCActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind() can reach the activity. Setting it to null there is how a second unbind() is
   * detected.
   */
  public KYCActivity target;

  /**
   * Each viewXXXX field holds the raw View that received a click listener, including toolbar_back
   * and kyc_country_layout, which have no field on the activity. Keeping them here lets unbind()
   * clear those listeners.
   */
  public View view7f080357;

  public View view7f080358;

  public View view7f080359;

  public View view7f08035a;

  public View view7f08035b;

  public View view7f08035c;

  public View view7f08035d;

  public View view7f08036e;

  public View view7f080367;

  public View view7f080368;

  public View view7f080369;

  public View view7f0806d9;

  public View view7f080354;

  /**
   * Every lookup searches source, so source must be the inflated KYCActivity layout. All fields
   * and listeners are wired before the constructor returns.
   */
  public KYCActivity_ViewBinding(final KYCActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another class, using
    // the quoted description in the message. A layout lacking any of these views therefore fails
    // here at bind time rather than later.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.kycCountryName = Utils.findRequiredViewAsType(source, R.id.kyc_country_name, "field 'kycCountryName'", TextView.class);
    target.kycInputName = Utils.findRequiredViewAsType(source, R.id.kyc_input_name, "field 'kycInputName'", EditText.class);
    // Clickable views take two steps: findRequiredView returns the untyped View, which is cast for
    // the activity field and also stored below. The listener owner and the activity field are then
    // the same object.
    view = Utils.findRequiredView(source, R.id.kyc_id_type, "field 'kycIdType' and method 'onViewClicked'");
    target.kycIdType = Utils.castView(view, R.id.kyc_id_type, "field 'kycIdType'", TextView.class);
    view7f080357 = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // processed, so a double tap does not run onViewClicked twice. Every listener passes the
    // clicked view to the same handler, which must tell the views apart by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.kycIdNumber = Utils.findRequiredViewAsType(source, R.id.kyc_id_number, "field 'kycIdNumber'", EditText.class);
    target.kycAuthTitle0 = Utils.findRequiredViewAsType(source, R.id.kyc_auth_title0, "field 'kycAuthTitle0'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kyc_input_image0, "field 'kycInputImage0' and method 'onViewClicked'");
    target.kycInputImage0 = Utils.castView(view, R.id.kyc_input_image0, "field 'kycInputImage0'", ImageView.class);
    view7f080358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.kycInputText0 = Utils.findRequiredViewAsType(source, R.id.kyc_input_text0, "field 'kycInputText0'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kyc_input_image00, "field 'kycInputImage00' and method 'onViewClicked'");
    // kycInputImage00, 11 and 22 are cast to SimpleDraweeView, while kycInputImage0, 1 and 2 are
    // plain ImageView. The layout must declare matching classes or castView throws.
    target.kycInputImage00 = Utils.castView(view, R.id.kyc_input_image00, "field 'kycInputImage00'", SimpleDraweeView.class);
    view7f080359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.kycAuthDes0 = Utils.findRequiredViewAsType(source, R.id.kyc_auth_des0, "field 'kycAuthDes0'", TextView.class);
    target.kycAuthTitle1 = Utils.findRequiredViewAsType(source, R.id.kyc_auth_title1, "field 'kycAuthTitle1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kyc_input_image1, "field 'kycInputImage1' and method 'onViewClicked'");
    target.kycInputImage1 = Utils.castView(view, R.id.kyc_input_image1, "field 'kycInputImage1'", ImageView.class);
    view7f08035a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.kycInputText1 = Utils.findRequiredViewAsType(source, R.id.kyc_input_text1, "field 'kycInputText1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kyc_input_image11, "field 'kycInputImage11' and method 'onViewClicked'");
    target.kycInputImage11 = Utils.castView(view, R.id.kyc_input_image11, "field 'kycInputImage11'", SimpleDraweeView.class);
    view7f08035b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.kycAuthDes1 = Utils.findRequiredViewAsType(source, R.id.kyc_auth_des1, "field 'kycAuthDes1'", TextView.class);
    target.kycAuthTitle2 = Utils.findRequiredViewAsType(source, R.id.kyc_auth_title2, "field 'kycAuthTitle2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kyc_input_image2, "field 'kycInputImage2' and method 'onViewClicked'");
    target.kycInputImage2 = Utils.castView(view, R.id.kyc_input_image2, "field 'kycInputImage2'", ImageView.class);
    view7f08035c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.kycInputText2 = Utils.findRequiredViewAsType(source, R.id.kyc_input_text2, "field 'kycInputText2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kyc_input_image22, "field 'kycInputImage22' and method 'onViewClicked'");
    target.kycInputImage22 = Utils.castView(view, R.id.kyc_input_image22, "field 'kycInputImage22'", SimpleDraweeView.class);
    view7f08035d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.kycAuthDes2 = Utils.findRequiredViewAsType(source, R.id.kyc_auth_des2, "field 'kycAuthDes2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kyc_submit, "field 'kycSubmit' and method 'onViewClicked'");
    // The submit button goes through the same onViewClicked(View) as the image slots, so the
    // activity decides what a submit click does.
    target.kycSubmit = Utils.castView(view, R.id.kyc_submit, "field 'kycSubmit'", TextView.class);
    view7f08036e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The re-upload background is bound as a plain View with no cast and no listener, so only its
    // re-upload TextView reacts to clicks.
    target.kycReUploadBg0 = Utils.findRequiredView(source, R.id.kyc_re_upload_bg0, "field 'kycReUploadBg0'");
    view = Utils.findRequiredView(source, R.id.kyc_re_upload0, "field 'kycReUpload0' and method 'onViewClicked'");
    target.kycReUpload0 = Utils.castView(view, R.id.kyc_re_upload0, "field 'kycReUpload0'", TextView.class);
    view7f080367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.kycReUploadBg1 = Utils.findRequiredView(source, R.id.kyc_re_upload_bg1, "field 'kycReUploadBg1'");
    view = Utils.findRequiredView(source, R.id.kyc_re_upload1, "field 'kycReUpload1' and method 'onViewClicked'");
    target.kycReUpload1 = Utils.castView(view, R.id.kyc_re_upload1, "field 'kycReUpload1'", TextView.class);
    view7f080368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.kycReUploadBg2 = Utils.findRequiredView(source, R.id.kyc_re_upload_bg2, "field 'kycReUploadBg2'");
    view = Utils.findRequiredView(source, R.id.kyc_re_upload2, "field 'kycReUpload2' and method 'onViewClicked'");
    target.kycReUpload2 = Utils.castView(view, R.id.kyc_re_upload2, "field 'kycReUpload2'", TextView.class);
    view7f080369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // toolbar_back has no activity field and is bound only for its click. This object's field is
    // the only reference used to detach the listener.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // kyc_country_layout is wired like toolbar_back: a click target with no activity field.
    view = Utils.findRequiredView(source, R.id.kyc_country_layout, "method 'onViewClicked'");
    view7f080354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Undoes the constructor in two passes: first the activity's fields, then the stored clickable
   * views' listeners.
   */
  @Override
  public void unbind() {
    KYCActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below, so a repeated call is rejected even if this one has not
    // finished.
    this.target = null;

    // Nulling the activity fields lets the views be released while the activity object lives on.
    // The activity must not read these fields after unbinding.
    target.toolbarTitle = null;
    target.kycCountryName = null;
    target.kycInputName = null;
    target.kycIdType = null;
    target.kycIdNumber = null;
    target.kycAuthTitle0 = null;
    target.kycInputImage0 = null;
    target.kycInputText0 = null;
    target.kycInputImage00 = null;
    target.kycAuthDes0 = null;
    target.kycAuthTitle1 = null;
    target.kycInputImage1 = null;
    target.kycInputText1 = null;
    target.kycInputImage11 = null;
    target.kycAuthDes1 = null;
    target.kycAuthTitle2 = null;
    target.kycInputImage2 = null;
    target.kycInputText2 = null;
    target.kycInputImage22 = null;
    target.kycAuthDes2 = null;
    target.kycSubmit = null;
    target.kycReUploadBg0 = null;
    target.kycReUpload0 = null;
    target.kycReUploadBg1 = null;
    target.kycReUpload1 = null;
    target.kycReUploadBg2 = null;
    target.kycReUpload2 = null;

    // Removing each listener breaks the link from the view back to its anonymous listener, which
    // captures target. These stored fields are non-null here whenever the constructor completed.
    view7f080357.setOnClickListener(null);
    view7f080357 = null;
    view7f080358.setOnClickListener(null);
    view7f080358 = null;
    view7f080359.setOnClickListener(null);
    view7f080359 = null;
    view7f08035a.setOnClickListener(null);
    view7f08035a = null;
    view7f08035b.setOnClickListener(null);
    view7f08035b = null;
    view7f08035c.setOnClickListener(null);
    view7f08035c = null;
    view7f08035d.setOnClickListener(null);
    view7f08035d = null;
    view7f08036e.setOnClickListener(null);
    view7f08036e = null;
    view7f080367.setOnClickListener(null);
    view7f080367 = null;
    view7f080368.setOnClickListener(null);
    view7f080368 = null;
    view7f080369.setOnClickListener(null);
    view7f080369 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f080354.setOnClickListener(null);
    view7f080354 = null;
  }
}
