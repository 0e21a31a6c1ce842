/*
 * Connects ChannelPermissionSettingsActivity to the views of its inflated layout through
 * ButterKnife. The constructor looks up each view by resource id and stores it in the activity's
 * matching field. For clickable views it also attaches a debouncing listener that forwards the
 * click to the activity. Fourteen permission rows each get a no, a yes and an extend icon, and all
 * of them are routed to the single onViewClicked(View); the two toolbar views go to
 * onToolbarViewClicked(View). Every clickable view is also kept in a BoundView field here so
 * unbind() can detach its listener, and the binding is meant to be unbound exactly once.
 */
package com.prisania.prisania.circle.channel.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Implements Unbinder so the caller can keep this object and release every view at teardown. It
 * holds no state beyond the target and the clickable views.
 */
public class ChannelPermissionSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value here is what marks the binding as
   * already released.
   */
  public ChannelPermissionSettingsActivity target;

  /**
   * Each BoundView field holds the same View object that was cast into the activity's field. It is
   * kept separately so unbind() can still reach the view to remove its click listener after the
   * activity's fields have been nulled.
   */
  public View visitChannelNoBoundView;

  public View visitChannelYesBoundView;

  public View manageChannelNoBoundView;

  public View manageChannelYesBoundView;

  /**
   * The spelling "Premission" matches the ids and activity fields used in the constructor and must
   * stay consistent with them.
   */
  public View manageChannelPremissionNoBoundView;

  public View manageChannelPremissionYesBoundView;

  public View createInviteLinkNoBoundView;

  public View createInviteLinkYesBoundView;

  public View manageWebhooksNoBoundView;

  public View manageWebhooksYesBoundView;

  public View manageMessageNoBoundView;

  public View manageMessageYesBoundView;

  public View sendMessageNoBoundView;

  public View sendMessageYesBoundView;

  public View sendTtsMessageNoBoundView;

  public View sendTtsMessageYesBoundView;

  public View sendLinkNoBoundView;

  public View sendLinkYesBoundView;

  public View sendFileNoBoundView;

  public View sendFileYesBoundView;

  public View sendImageNoBoundView;

  public View sendImageYesBoundView;

  public View sendReplyNoBoundView;

  public View sendReplyYesBoundView;

  public View viewHistoryMessageNoBoundView;

  public View viewHistoryMessageYesBoundView;

  public View atEveryoneNoBoundView;

  public View atEveryoneYesBoundView;

  /**
   * These two toolbar views are wired to onToolbarViewClicked rather than onViewClicked.
   */
  public View toolbarBackBoundView;

  public View toolbarTextBoundView;

  /**
   * Extend views for the same fourteen rows as the no/yes pairs above; in the constructor they are
   * bound after the toolbar.
   */
  public View visitChannelExtendBoundView;

  public View manageChannelExtendBoundView;

  public View manageChannelPremissionExtendBoundView;

  public View createInviteLinkExtendBoundView;

  public View manageWebhooksExtendBoundView;

  public View manageMessageExtendBoundView;

  public View sendMessageExtendBoundView;

  public View sendTtsMessageExtendBoundView;

  public View sendLinkExtendBoundView;

  public View sendFileExtendBoundView;

  public View sendImageExtendBoundView;

  public View sendReplyExtendBoundView;

  public View viewHistoryMessageExtendBoundView;

  public View atEveryoneExtendBoundView;

  /**
   * source is the root view under which every id is searched. Every lookup is required, so if the
   * layout lacks any of the 50 ids, or a view has another type than the field expects,
   * ButterKnife's Utils throws IllegalStateException. In that case the fields assigned before the
   * failure stay set.
   */
  public ChannelPermissionSettingsActivity_ViewBinding(ChannelPermissionSettingsActivity target,
      View source) {
    // Stored first so unbind() can later find the activity. The listeners below capture the
    // parameter, not this field.
    this.target = target;

    // Display-only views are found and cast in one step, with no listener and no BoundView field.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.channelNameView = Utils.findRequiredViewAsType(source, R.id.channel_name, "field 'channelNameView'", TextView.class);
    // view is reused for each clickable lookup: it is found once, cast into the activity field,
    // saved in its BoundView field, then given a listener.
    View view;
    // The quoted description is free text used only in the exception message when the id is absent
    // or the cast fails; it plays no part in the lookup itself.
    view = Utils.findRequiredView(source, R.id.visit_channel_no, "field 'visitChannelNo' and method 'onViewClicked'");
    target.visitChannelNo = Utils.castView(view, R.id.visit_channel_no, "field 'visitChannelNo'", ImageView.class);
    visitChannelNoBoundView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // has posted back, so a rapid double tap on an icon reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the constructor argument captured by the anonymous class. This call
        // therefore still reaches the activity after unbind() clears this.target, unless the
        // listener itself has been removed.
        target.onViewClicked(v);
      }
    });
    // The yes icon of the same row uses the same handler, so which of the pair was tapped is known
    // only from the view passed in.
    view = Utils.findRequiredView(source, R.id.visit_channel_yes, "field 'visitChannelYes' and method 'onViewClicked'");
    target.visitChannelYes = Utils.castView(view, R.id.visit_channel_yes, "field 'visitChannelYes'", ImageView.class);
    visitChannelYesBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Rows are bound in a fixed order: each row's no icon before its yes icon, all rows before the
    // member views and toolbar, and all extend icons last. A failure partway leaves only the
    // earlier fields set.
    view = Utils.findRequiredView(source, R.id.manage_channel_no, "field 'manageChannelNo' and method 'onViewClicked'");
    target.manageChannelNo = Utils.castView(view, R.id.manage_channel_no, "field 'manageChannelNo'", ImageView.class);
    manageChannelNoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each listener is a new anonymous instance per view, 44 in all, and each holds a reference to
    // the activity through the captured target.
    view = Utils.findRequiredView(source, R.id.manage_channel_yes, "field 'manageChannelYes' and method 'onViewClicked'");
    target.manageChannelYes = Utils.castView(view, R.id.manage_channel_yes, "field 'manageChannelYes'", ImageView.class);
    manageChannelYesBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The id constant and the field name must match the layout and the activity at compile time,
    // while the message string is not checked against either.
    view = Utils.findRequiredView(source, R.id.manage_channel_premission_no, "field 'manageChannelPremissionNo' and method 'onViewClicked'");
    target.manageChannelPremissionNo = Utils.castView(view, R.id.manage_channel_premission_no, "field 'manageChannelPremissionNo'", ImageView.class);
    manageChannelPremissionNoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_channel_premission_yes, "field 'manageChannelPremissionYes' and method 'onViewClicked'");
    target.manageChannelPremissionYes = Utils.castView(view, R.id.manage_channel_premission_yes, "field 'manageChannelPremissionYes'", ImageView.class);
    manageChannelPremissionYesBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each lookup searches the hierarchy under source again with findViewById. The 44 clickable
    // views plus the 6 display views give 50 searches per construction.
    view = Utils.findRequiredView(source, R.id.create_invite_link_no, "field 'createInviteLinkNo' and method 'onViewClicked'");
    target.createInviteLinkNo = Utils.castView(view, R.id.create_invite_link_no, "field 'createInviteLinkNo'", ImageView.class);
    createInviteLinkNoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_invite_link_yes, "field 'createInviteLinkYes' and method 'onViewClicked'");
    target.createInviteLinkYes = Utils.castView(view, R.id.create_invite_link_yes, "field 'createInviteLinkYes'", ImageView.class);
    createInviteLinkYesBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_webhooks_no, "field 'manageWebhooksNo' and method 'onViewClicked'");
    target.manageWebhooksNo = Utils.castView(view, R.id.manage_webhooks_no, "field 'manageWebhooksNo'", ImageView.class);
    manageWebhooksNoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_webhooks_yes, "field 'manageWebhooksYes' and method 'onViewClicked'");
    target.manageWebhooksYes = Utils.castView(view, R.id.manage_webhooks_yes, "field 'manageWebhooksYes'", ImageView.class);
    manageWebhooksYesBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_message_no, "field 'manageMessageNo' and method 'onViewClicked'");
    target.manageMessageNo = Utils.castView(view, R.id.manage_message_no, "field 'manageMessageNo'", ImageView.class);
    manageMessageNoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_message_yes, "field 'manageMessageYes' and method 'onViewClicked'");
    target.manageMessageYes = Utils.castView(view, R.id.manage_message_yes, "field 'manageMessageYes'", ImageView.class);
    manageMessageYesBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_message_no, "field 'sendMessageNo' and method 'onViewClicked'");
    target.sendMessageNo = Utils.castView(view, R.id.send_message_no, "field 'sendMessageNo'", ImageView.class);
    sendMessageNoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_message_yes, "field 'sendMessageYes' and method 'onViewClicked'");
    target.sendMessageYes = Utils.castView(view, R.id.send_message_yes, "field 'sendMessageYes'", ImageView.class);
    sendMessageYesBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_tts_message_no, "field 'sendTtsMessageNo' and method 'onViewClicked'");
    target.sendTtsMessageNo = Utils.castView(view, R.id.send_tts_message_no, "field 'sendTtsMessageNo'", ImageView.class);
    sendTtsMessageNoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_tts_message_yes, "field 'sendTtsMessageYes' and method 'onViewClicked'");
    target.sendTtsMessageYes = Utils.castView(view, R.id.send_tts_message_yes, "field 'sendTtsMessageYes'", ImageView.class);
    sendTtsMessageYesBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_link_no, "field 'sendLinkNo' and method 'onViewClicked'");
    target.sendLinkNo = Utils.castView(view, R.id.send_link_no, "field 'sendLinkNo'", ImageView.class);
    sendLinkNoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_link_yes, "field 'sendLinkYes' and method 'onViewClicked'");
    target.sendLinkYes = Utils.castView(view, R.id.send_link_yes, "field 'sendLinkYes'", ImageView.class);
    sendLinkYesBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_file_no, "field 'sendFileNo' and method 'onViewClicked'");
    target.sendFileNo = Utils.castView(view, R.id.send_file_no, "field 'sendFileNo'", ImageView.class);
    sendFileNoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_file_yes, "field 'sendFileYes' and method 'onViewClicked'");
    target.sendFileYes = Utils.castView(view, R.id.send_file_yes, "field 'sendFileYes'", ImageView.class);
    sendFileYesBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_image_no, "field 'sendImageNo' and method 'onViewClicked'");
    target.sendImageNo = Utils.castView(view, R.id.send_image_no, "field 'sendImageNo'", ImageView.class);
    sendImageNoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_image_yes, "field 'sendImageYes' and method 'onViewClicked'");
    target.sendImageYes = Utils.castView(view, R.id.send_image_yes, "field 'sendImageYes'", ImageView.class);
    sendImageYesBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_reply_no, "field 'sendReplyNo' and method 'onViewClicked'");
    target.sendReplyNo = Utils.castView(view, R.id.send_reply_no, "field 'sendReplyNo'", ImageView.class);
    sendReplyNoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_reply_yes, "field 'sendReplyYes' and method 'onViewClicked'");
    target.sendReplyYes = Utils.castView(view, R.id.send_reply_yes, "field 'sendReplyYes'", ImageView.class);
    sendReplyYesBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like every row, the view_history_message no and yes icons are separate views with separate
    // listeners. Whether they behave as a toggle is decided only inside onViewClicked.
    view = Utils.findRequiredView(source, R.id.view_history_message_no, "field 'viewHistoryMessageNo' and method 'onViewClicked'");
    target.viewHistoryMessageNo = Utils.castView(view, R.id.view_history_message_no, "field 'viewHistoryMessageNo'", ImageView.class);
    viewHistoryMessageNoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_history_message_yes, "field 'viewHistoryMessageYes' and method 'onViewClicked'");
    target.viewHistoryMessageYes = Utils.castView(view, R.id.view_history_message_yes, "field 'viewHistoryMessageYes'", ImageView.class);
    viewHistoryMessageYesBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last no/yes pair. After it, 28 row icons are bound, all pointing at onViewClicked.
    view = Utils.findRequiredView(source, R.id.at_everyone_no, "field 'atEveryoneNo' and method 'onViewClicked'");
    target.atEveryoneNo = Utils.castView(view, R.id.at_everyone_no, "field 'atEveryoneNo'", ImageView.class);
    atEveryoneNoBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.at_everyone_yes, "field 'atEveryoneYes' and method 'onViewClicked'");
    target.atEveryoneYes = Utils.castView(view, R.id.at_everyone_yes, "field 'atEveryoneYes'", ImageView.class);
    atEveryoneYesBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // memberAvatar must be a Fresco SimpleDraweeView or a subclass in the layout, otherwise the
    // cast throws. The member views are display-only, so unbind() has no listener to remove for
    // them.
    target.memberAvatar = Utils.findRequiredViewAsType(source, R.id.member_avatar, "field 'memberAvatar'", SimpleDraweeView.class);
    target.memberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'memberName'", TextView.class);
    target.channelName1 = Utils.findRequiredViewAsType(source, R.id.channel_name_1, "field 'channelName1'", TextView.class);
    // Cast to LinearLayout, so user_layout in the layout must be a LinearLayout or a subclass for
    // construction to succeed.
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'userLayout'", LinearLayout.class);
    // The two toolbar views are TextViews, not ImageViews, and they use a separate handler, so
    // toolbar clicks never pass through onViewClicked.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onToolbarViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    toolbarBackBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarViewClicked(v);
      }
    });
    // toolbar_text shares onToolbarViewClicked with toolbar_back, so that handler also receives
    // two different views and can tell them apart only by the view passed in.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onToolbarViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    toolbarTextBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarViewClicked(v);
      }
    });
    // Extend icons route to onViewClicked alongside the no/yes icons. That handler can therefore
    // receive 42 ids: 14 rows times 3 icons.
    view = Utils.findRequiredView(source, R.id.visit_channel_extend, "field 'visitChannelExtend' and method 'onViewClicked'");
    target.visitChannelExtend = Utils.castView(view, R.id.visit_channel_extend, "field 'visitChannelExtend'", ImageView.class);
    visitChannelExtendBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_channel_extend, "field 'manageChannelExtend' and method 'onViewClicked'");
    target.manageChannelExtend = Utils.castView(view, R.id.manage_channel_extend, "field 'manageChannelExtend'", ImageView.class);
    manageChannelExtendBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_channel_premission_extend, "field 'manageChannelPremissionExtend' and method 'onViewClicked'");
    target.manageChannelPremissionExtend = Utils.castView(view, R.id.manage_channel_premission_extend, "field 'manageChannelPremissionExtend'", ImageView.class);
    manageChannelPremissionExtendBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_invite_link_extend, "field 'createInviteLinkExtend' and method 'onViewClicked'");
    target.createInviteLinkExtend = Utils.castView(view, R.id.create_invite_link_extend, "field 'createInviteLinkExtend'", ImageView.class);
    createInviteLinkExtendBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_webhooks_extend, "field 'manageWebhooksExtend' and method 'onViewClicked'");
    target.manageWebhooksExtend = Utils.castView(view, R.id.manage_webhooks_extend, "field 'manageWebhooksExtend'", ImageView.class);
    manageWebhooksExtendBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_message_extend, "field 'manageMessageExtend' and method 'onViewClicked'");
    target.manageMessageExtend = Utils.castView(view, R.id.manage_message_extend, "field 'manageMessageExtend'", ImageView.class);
    manageMessageExtendBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The extend icons are bound in the same row order as the no/yes pairs, and unbind() walks
    // them in that same order.
    view = Utils.findRequiredView(source, R.id.send_message_extend, "field 'sendMessageExtend' and method 'onViewClicked'");
    target.sendMessageExtend = Utils.castView(view, R.id.send_message_extend, "field 'sendMessageExtend'", ImageView.class);
    sendMessageExtendBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_tts_message_extend, "field 'sendTtsMessageExtend' and method 'onViewClicked'");
    target.sendTtsMessageExtend = Utils.castView(view, R.id.send_tts_message_extend, "field 'sendTtsMessageExtend'", ImageView.class);
    sendTtsMessageExtendBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_link_extend, "field 'sendLinkExtend' and method 'onViewClicked'");
    target.sendLinkExtend = Utils.castView(view, R.id.send_link_extend, "field 'sendLinkExtend'", ImageView.class);
    sendLinkExtendBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_file_extend, "field 'sendFileExtend' and method 'onViewClicked'");
    target.sendFileExtend = Utils.castView(view, R.id.send_file_extend, "field 'sendFileExtend'", ImageView.class);
    sendFileExtendBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_image_extend, "field 'sendImageExtend' and method 'onViewClicked'");
    target.sendImageExtend = Utils.castView(view, R.id.send_image_extend, "field 'sendImageExtend'", ImageView.class);
    sendImageExtendBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_reply_extend, "field 'sendReplyExtend' and method 'onViewClicked'");
    target.sendReplyExtend = Utils.castView(view, R.id.send_reply_extend, "field 'sendReplyExtend'", ImageView.class);
    sendReplyExtendBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_history_message_extend, "field 'viewHistoryMessageExtend' and method 'onViewClicked'");
    target.viewHistoryMessageExtend = Utils.castView(view, R.id.view_history_message_extend, "field 'viewHistoryMessageExtend'", ImageView.class);
    viewHistoryMessageExtendBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last binding. If construction reaches the end, every one of the 50 activity fields and all
    // 44 BoundView fields are non-null.
    view = Utils.findRequiredView(source, R.id.at_everyone_extend, "field 'atEveryoneExtend' and method 'onViewClicked'");
    target.atEveryoneExtend = Utils.castView(view, R.id.at_everyone_extend, "field 'atEveryoneExtend'", ImageView.class);
    atEveryoneExtendBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reverses the constructor: first it nulls the 50 activity fields, then it removes each of the
   * 44 listeners and drops its reference. The check below makes a second call fail clearly instead
   * of dereferencing BoundView fields that are already null.
   */
  @Override
  public void unbind() {
    // Read into a local so the field can be cleared before the views are released.
    ChannelPermissionSettingsActivity target = this.target;
    // Example: a first unbind() finds the activity and proceeds; a second call finds null here and
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the binding counts as released even if a later step throws.
    this.target = null;

    // Nulling the activity fields lets the views be collected even while the activity object
    // survives. Any activity code that reads these fields after unbind() gets null.
    target.toolbarTitle = null;
    target.channelNameView = null;
    target.visitChannelNo = null;
    target.visitChannelYes = null;
    target.manageChannelNo = null;
    target.manageChannelYes = null;
    target.manageChannelPremissionNo = null;
    target.manageChannelPremissionYes = null;
    target.createInviteLinkNo = null;
    target.createInviteLinkYes = null;
    target.manageWebhooksNo = null;
    target.manageWebhooksYes = null;
    target.manageMessageNo = null;
    target.manageMessageYes = null;
    target.sendMessageNo = null;
    target.sendMessageYes = null;
    target.sendTtsMessageNo = null;
    target.sendTtsMessageYes = null;
    target.sendLinkNo = null;
    target.sendLinkYes = null;
    target.sendFileNo = null;
    target.sendFileYes = null;
    target.sendImageNo = null;
    target.sendImageYes = null;
    target.sendReplyNo = null;
    target.sendReplyYes = null;
    target.viewHistoryMessageNo = null;
    target.viewHistoryMessageYes = null;
    target.atEveryoneNo = null;
    target.atEveryoneYes = null;
    target.memberAvatar = null;
    target.memberName = null;
    target.channelName1 = null;
    target.userLayout = null;
    target.toolbarBack = null;
    target.toolbarText = null;
    target.visitChannelExtend = null;
    target.manageChannelExtend = null;
    target.manageChannelPremissionExtend = null;
    target.createInviteLinkExtend = null;
    target.manageWebhooksExtend = null;
    target.manageMessageExtend = null;
    target.sendMessageExtend = null;
    target.sendTtsMessageExtend = null;
    target.sendLinkExtend = null;
    target.sendFileExtend = null;
    target.sendImageExtend = null;
    target.sendReplyExtend = null;
    target.viewHistoryMessageExtend = null;
    target.atEveryoneExtend = null;

    // Listeners are removed through the BoundView copies because the activity fields are already
    // null at this point. Without this step, a view kept alive elsewhere would keep a listener
    // that still holds the activity.
    visitChannelNoBoundView.setOnClickListener(null);
    visitChannelNoBoundView = null;
    visitChannelYesBoundView.setOnClickListener(null);
    visitChannelYesBoundView = null;
    manageChannelNoBoundView.setOnClickListener(null);
    manageChannelNoBoundView = null;
    manageChannelYesBoundView.setOnClickListener(null);
    manageChannelYesBoundView = null;
    manageChannelPremissionNoBoundView.setOnClickListener(null);
    manageChannelPremissionNoBoundView = null;
    manageChannelPremissionYesBoundView.setOnClickListener(null);
    manageChannelPremissionYesBoundView = null;
    createInviteLinkNoBoundView.setOnClickListener(null);
    createInviteLinkNoBoundView = null;
    createInviteLinkYesBoundView.setOnClickListener(null);
    createInviteLinkYesBoundView = null;
    manageWebhooksNoBoundView.setOnClickListener(null);
    manageWebhooksNoBoundView = null;
    manageWebhooksYesBoundView.setOnClickListener(null);
    manageWebhooksYesBoundView = null;
    manageMessageNoBoundView.setOnClickListener(null);
    manageMessageNoBoundView = null;
    manageMessageYesBoundView.setOnClickListener(null);
    manageMessageYesBoundView = null;
    sendMessageNoBoundView.setOnClickListener(null);
    sendMessageNoBoundView = null;
    sendMessageYesBoundView.setOnClickListener(null);
    sendMessageYesBoundView = null;
    sendTtsMessageNoBoundView.setOnClickListener(null);
    sendTtsMessageNoBoundView = null;
    sendTtsMessageYesBoundView.setOnClickListener(null);
    sendTtsMessageYesBoundView = null;
    sendLinkNoBoundView.setOnClickListener(null);
    sendLinkNoBoundView = null;
    sendLinkYesBoundView.setOnClickListener(null);
    sendLinkYesBoundView = null;
    sendFileNoBoundView.setOnClickListener(null);
    sendFileNoBoundView = null;
    sendFileYesBoundView.setOnClickListener(null);
    sendFileYesBoundView = null;
    sendImageNoBoundView.setOnClickListener(null);
    sendImageNoBoundView = null;
    sendImageYesBoundView.setOnClickListener(null);
    sendImageYesBoundView = null;
    sendReplyNoBoundView.setOnClickListener(null);
    sendReplyNoBoundView = null;
    sendReplyYesBoundView.setOnClickListener(null);
    sendReplyYesBoundView = null;
    viewHistoryMessageNoBoundView.setOnClickListener(null);
    viewHistoryMessageNoBoundView = null;
    viewHistoryMessageYesBoundView.setOnClickListener(null);
    viewHistoryMessageYesBoundView = null;
    atEveryoneNoBoundView.setOnClickListener(null);
    atEveryoneNoBoundView = null;
    atEveryoneYesBoundView.setOnClickListener(null);
    atEveryoneYesBoundView = null;
    // The toolbar listeners are removed in the same pass, even though they call a different
    // handler.
    toolbarBackBoundView.setOnClickListener(null);
    toolbarBackBoundView = null;
    toolbarTextBoundView.setOnClickListener(null);
    toolbarTextBoundView = null;
    // The extend views are released last, matching the order in which they were bound.
    visitChannelExtendBoundView.setOnClickListener(null);
    visitChannelExtendBoundView = null;
    manageChannelExtendBoundView.setOnClickListener(null);
    manageChannelExtendBoundView = null;
    manageChannelPremissionExtendBoundView.setOnClickListener(null);
    manageChannelPremissionExtendBoundView = null;
    createInviteLinkExtendBoundView.setOnClickListener(null);
    createInviteLinkExtendBoundView = null;
    manageWebhooksExtendBoundView.setOnClickListener(null);
    manageWebhooksExtendBoundView = null;
    manageMessageExtendBoundView.setOnClickListener(null);
    manageMessageExtendBoundView = null;
    sendMessageExtendBoundView.setOnClickListener(null);
    sendMessageExtendBoundView = null;
    sendTtsMessageExtendBoundView.setOnClickListener(null);
    sendTtsMessageExtendBoundView = null;
    sendLinkExtendBoundView.setOnClickListener(null);
    sendLinkExtendBoundView = null;
    sendFileExtendBoundView.setOnClickListener(null);
    sendFileExtendBoundView = null;
    sendImageExtendBoundView.setOnClickListener(null);
    sendImageExtendBoundView = null;
    sendReplyExtendBoundView.setOnClickListener(null);
    sendReplyExtendBoundView = null;
    viewHistoryMessageExtendBoundView.setOnClickListener(null);
    viewHistoryMessageExtendBoundView = null;
    // After this line every reference held by the binding is null. The views themselves stay
    // attached to their parent, since only listeners and references are cleared.
    atEveryoneExtendBoundView.setOnClickListener(null);
    atEveryoneExtendBoundView = null;
  }
}
