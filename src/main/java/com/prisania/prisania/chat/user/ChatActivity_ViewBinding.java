/*
 * Binds the chat screen's toolbar, message list, input bar, emoji panel and reply bar to fields of
 * a ChatActivity, and wires seven clickable views to its handler methods. The constructor finds
 * each view by id and casts it to the field's type, so ids and types in the layout must match.
 * Each clickable view is also stored in a view field of this class so unbind can detach its
 * listener after the activity's fields are nulled. unbind may run only once per instance.
 */
package com.prisania.prisania.chat.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.prisania.prisania.view.ChatEditText;
import com.prisania.prisania.view.ChatFrameLayout;
import com.prisania.prisania.view.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.prisania.prisania.view.kpswitch.widget.KPSwitchRootLinearLayout;
import com.google.android.material.tabs.TabLayout;

public class ChatActivity_ViewBinding implements Unbinder {
  public ChatActivity target;

  /**
   * These seven fields hold the clickable views only so unbind can detach their listeners; each is
   * null once unbind has run.
   */
  public View view7f0806e0;

  public View view7f0802b4;

  public View view7f08057e;

  public View view7f0806da;

  public View view7f0806d9;

  public View view7f080338;

  public View view7f080336;

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // toolbarMore is both a field and a click source; its handler takes no argument.
    view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'toolbarMore' and method 'onToolbarMoreClicked'");
    target.toolbarMore = Utils.castView(view, R.id.toolbar_more, "field 'toolbarMore'", ImageView.class);
    view7f0806e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarMoreClicked();
      }
    });
    // The id circle_user is assigned to the field userIcon, so search by id, not by field name,
    // when editing the layout.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.circle_user, "field 'userIcon'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Both toolbar_back_image here and toolbar_back below call onToolbarBackClicked with the
    // tapped view, so that method can receive either one and tell them apart by id.
    view = Utils.findRequiredView(source, R.id.toolbar_back_image, "field 'toolbarBackImage' and method 'onToolbarBackClicked'");
    target.toolbarBackImage = Utils.castView(view, R.id.toolbar_back_image, "field 'toolbarBackImage'", ImageView.class);
    view7f0806da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarBackClicked(v);
      }
    });
    target.circleUnreadDot = Utils.findRequiredViewAsType(source, R.id.circle_unread_dot, "field 'circleUnreadDot'", ImageView.class);
    target.toolbarContent = Utils.findRequiredViewAsType(source, R.id.toolbar_content, "field 'toolbarContent'", RelativeLayout.class);
    // castView and findRequiredViewAsType throw if the layout declares a different class, so
    // input_text must stay a ChatEditText and panel_root and content_root must stay the KPSwitch
    // layouts.
    target.inputText = Utils.findRequiredViewAsType(source, R.id.input_text, "field 'inputText'", ChatEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.inputOther = Utils.findRequiredViewAsType(source, R.id.input_other, "field 'inputOther'", ImageView.class);
    target.inputEmoji = Utils.findRequiredViewAsType(source, R.id.input_emoji, "field 'inputEmoji'", ImageView.class);
    target.panelRoot = Utils.findRequiredViewAsType(source, R.id.panel_root, "field 'panelRoot'", KPSwitchPanelFrameLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // The id emoji_bottom_recyclerView maps to emojiRecyclerView, separate from the message list
    // bound above as recyclerView.
    target.emojiRecyclerView = Utils.findRequiredViewAsType(source, R.id.emoji_bottom_recyclerView, "field 'emojiRecyclerView'", RecyclerView.class);
    // The send, voice, forward and reply-close handlers take no view argument, unlike the two back
    // buttons.
    view = Utils.findRequiredView(source, R.id.input_send, "field 'inputSend' and method 'onInputSendClicked'");
    target.inputSend = Utils.castView(view, R.id.input_send, "field 'inputSend'", ImageView.class);
    view7f080336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInputSendClicked();
      }
    });
    // The id chat_content fills the field content, typed as ChatFrameLayout.
    target.content = Utils.findRequiredViewAsType(source, R.id.chat_content, "field 'content'", ChatFrameLayout.class);
    target.contentRoot = Utils.findRequiredViewAsType(source, R.id.content_root, "field 'contentRoot'", KPSwitchRootLinearLayout.class);
    target.inputVoiceLayout = Utils.findRequiredViewAsType(source, R.id.input_voice_layout, "field 'inputVoiceLayout'", FrameLayout.class);
    target.inputVoiceText = Utils.findRequiredViewAsType(source, R.id.input_voice_text, "field 'inputVoiceText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_voice, "field 'inputVoice' and method 'onInputVoiceClicked'");
    target.inputVoice = Utils.castView(view, R.id.input_voice, "field 'inputVoice'", ImageView.class);
    view7f080338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInputVoiceClicked();
      }
    });
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", RelativeLayout.class);
    target.toolbarSubtitle = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle, "field 'toolbarSubtitle'", TextView.class);
    target.replyName = Utils.findRequiredViewAsType(source, R.id.reply_name, "field 'replyName'", TextView.class);
    target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", TextView.class);
    target.replyLayout = Utils.findRequiredViewAsType(source, R.id.reply_layout, "field 'replyLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onToolbarBackClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarBackClicked(v);
      }
    });
    // The id forward fills forwardView and triggers onForwardClick.
    view = Utils.findRequiredView(source, R.id.forward, "field 'forwardView' and method 'onForwardClick'");
    target.forwardView = Utils.castView(view, R.id.forward, "field 'forwardView'", TextView.class);
    view7f0802b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForwardClick();
      }
    });
    // reply_close is bound only for its click, to dismissReplyView, and has no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.reply_close, "method 'dismissReplyView'");
    view7f08057e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissReplyView();
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field views are cleared first; reply_close has no field, so it appears only in the listener
    // section below.
    target.toolbarMore = null;
    target.userIcon = null;
    target.toolbarTitle = null;
    target.toolbarBackImage = null;
    target.circleUnreadDot = null;
    target.toolbarContent = null;
    target.inputText = null;
    target.recyclerView = null;
    target.inputOther = null;
    target.inputEmoji = null;
    target.panelRoot = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.emojiRecyclerView = null;
    target.inputSend = null;
    target.content = null;
    target.contentRoot = null;
    target.inputVoiceLayout = null;
    target.inputVoiceText = null;
    target.inputVoice = null;
    target.inputLayout = null;
    target.toolbarSubtitle = null;
    target.replyName = null;
    target.replyContent = null;
    target.replyLayout = null;
    target.toolbarBack = null;
    target.forwardView = null;

    // Detaching each listener drops its captured reference to the activity before the stored view
    // is released.
    view7f0806e0.setOnClickListener(null);
    view7f0806e0 = null;
    view7f0806da.setOnClickListener(null);
    view7f0806da = null;
    view7f080336.setOnClickListener(null);
    view7f080336 = null;
    view7f080338.setOnClickListener(null);
    view7f080338 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0802b4.setOnClickListener(null);
    view7f0802b4 = null;
    view7f08057e.setOnClickListener(null);
    view7f08057e = null;
  }
}
