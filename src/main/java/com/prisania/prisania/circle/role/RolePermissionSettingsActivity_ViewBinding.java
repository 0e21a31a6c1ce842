/*
 * Looks up every view the settings screen needs from a source view tree, stores each one in a
 * field of RolePermissionSettingsActivity, and attaches debounced click listeners that call back
 * into that activity. The constructor does all the binding in one pass: one local variable holds
 * each found view while it is cast into the activity field, copied into this object's own View
 * field and given its listener. Click handling is split between two activity methods,
 * onToolbarViewClicked for the two toolbar views and onViewClicked for all 63 permission-row
 * icons. unbind undoes the constructor: it nulls the 66 activity fields, then detaches and forgets
 * the 65 listener-bearing views, and may be called only once.
 */
package com.prisania.prisania.circle.role;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

/**
 * Implements Butter Knife's Unbinder so the owner can release every binding through a single
 * unbind call. The object is only useful between a constructor that succeeds and the one allowed
 * unbind call.
 */
public class RolePermissionSettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this object fills. It stays non-null from construction until unbind,
   * and unbind uses its null value to detect a second call.
   */
  public RolePermissionSettingsActivity target;

  /**
   * Holds the same view as target.toolbarBack, typed as plain View. unbind needs it to remove the
   * click listener after the activity field has already been nulled.
   */
  public View toolbarBackView;

  /**
   * Start of the No/Yes pairs, two fields per permission row for 20 rows. Each one keeps a
   * clickable icon so its listener can be detached later.
   */
  public View superAdminNoView;

  public View superAdminYesView;

  public View manageCircleNoView;

  public View manageCircleYesView;

  public View manageRoleNoView;

  public View manageRoleYesView;

  public View manageChannelNoView;

  public View manageChannelYesView;

  public View removeUserNoView;

  public View removeUserYesView;

  public View blockUserNoView;

  public View blockUserYesView;

  public View manageEmojiNoView;

  public View manageEmojiYesView;

  public View editNicknameNoView;

  public View editNicknameYesView;

  public View viewLogNoView;

  public View viewLogYesView;

  public View createInviteLinkNoView;

  public View createInviteLinkYesView;

  public View manageWebhooksNoView;

  public View manageWebhooksYesView;

  public View manageMessageNoView;

  public View manageMessageYesView;

  public View sendMessageNoView;

  public View sendMessageYesView;

  public View sendTtsMessageNoView;

  public View sendTtsMessageYesView;

  public View sendLinkNoView;

  public View sendLinkYesView;

  public View sendFileNoView;

  public View sendFileYesView;

  public View sendImageNoView;

  public View sendImageYesView;

  public View sendReplyNoView;

  public View sendReplyYesView;

  public View viewHistoryMessageNoView;

  public View viewHistoryMessageYesView;

  public View atEveryoneNoView;

  public View atEveryoneYesView;

  /**
   * Start of the Extend series, one field per row for the same 20 rows in the same order as the
   * No/Yes pairs. Every one of these icons also reports to onViewClicked.
   */
  public View superAdminExtendView;

  public View manageCircleExtendView;

  public View manageRoleExtendView;

  public View manageChannelExtendView;

  public View removeUserExtendView;

  public View blockUserExtendView;

  public View manageEmojiExtendView;

  public View editNicknameExtendView;

  public View viewLogExtendView;

  public View createInviteLinkExtendView;

  public View manageWebhooksExtendView;

  public View manageMessageExtendView;

  public View sendMessageExtendView;

  public View sendTtsMessageExtendView;

  public View sendLinkExtendView;

  public View sendFileExtendView;

  public View sendImageExtendView;

  public View sendReplyExtendView;

  public View viewHistoryMessageExtendView;

  public View atEveryoneExtendView;

  /**
   * Keeps the second toolbar view that gets a listener. Its click goes to onToolbarViewClicked,
   * not to onViewClicked.
   */
  public View toolbarTextView;

  /**
   * The manageFaq row's three icon fields sit after all the other rows. As a result, that row's
   * No, Extend and Yes fields are declared and bound in a different order from the other 20 rows.
   */
  public View manageFaqNoView;

  public View manageFaqExtendView;

  public View manageFaqYesView;

  /**
   * Requires that source contains all 66 ids bound below. findRequiredView throws
   * IllegalStateException, naming the field in its description, when an id is missing, and
   * castView throws when a view has the wrong class. If the constructor returns, every View field
   * here is non-null, and unbind relies on that. If it throws part-way, no reference to this
   * object is ever returned, so the listeners already attached cannot be removed through it.
   */
  public RolePermissionSettingsActivity_ViewBinding(RolePermissionSettingsActivity target,
      View source) {
    // The field is set first. The listeners below capture the parameter of the same name, not this
    // field.
    this.target = target;

    // This single local is reused for every lookup. Each block must finish its cast, its field
    // copy and its setOnClickListener before the next findRequiredView overwrites the variable.
    View view;
    // The description string is used only to build the exception message when the id is missing.
    // It has no effect on a successful lookup.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onToolbarViewClicked'");
    // castView checks that the found view is a TextView before the assignment, so a layout that
    // uses another view class for this id fails here instead of at first use.
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    // Stored untyped, purely so unbind can later reach the view to clear its listener.
    toolbarBackView = view;
    // DebouncingOnClickListener suppresses a repeated click that arrives before it re-enables
    // itself. A fast double tap therefore reaches the activity once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Forwards the clicked view itself, so the shared toolbar handler can tell the back view
        // from the toolbar text view. This captured reference keeps the activity reachable from
        // the view until unbind removes the listener.
        target.onToolbarViewClicked(v);
      }
    });
    // The title only needs to be read or updated, so it is looked up and typed in one call with no
    // listener attached. That is why it has no View field here, and why unbind only nulls the
    // activity field for it.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // From here, each permission row gets a No icon and then a Yes icon, both cast to ImageView.
    // Every one of these icons routes to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.super_admin_no, "field 'superAdminNo' and method 'onViewClicked'");
    target.superAdminNo = Utils.castView(view, R.id.super_admin_no, "field 'superAdminNo'", ImageView.class);
    superAdminNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked receives the view that was tapped. Because one handler serves 63 icons, it
        // can only tell them apart through that view, for example by its id.
        target.onViewClicked(v);
      }
    });
    // The Yes icon of the same row is found and wired exactly like the No icon above. Only the id,
    // the description and the destination fields differ.
    view = Utils.findRequiredView(source, R.id.super_admin_yes, "field 'superAdminYes' and method 'onViewClicked'");
    target.superAdminYes = Utils.castView(view, R.id.super_admin_yes, "field 'superAdminYes'", ImageView.class);
    superAdminYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Second row. The pattern holds for every pair: activity field, then this object's View field,
    // then the listener, all taken from the same local before it is reused.
    view = Utils.findRequiredView(source, R.id.manage_circle_no, "field 'manageCircleNo' and method 'onViewClicked'");
    target.manageCircleNo = Utils.castView(view, R.id.manage_circle_no, "field 'manageCircleNo'", ImageView.class);
    manageCircleNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_circle_yes, "field 'manageCircleYes' and method 'onViewClicked'");
    target.manageCircleYes = Utils.castView(view, R.id.manage_circle_yes, "field 'manageCircleYes'", ImageView.class);
    manageCircleYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Third row. If this id were missing, the rows above would already have live listeners when
    // the exception escapes the constructor.
    view = Utils.findRequiredView(source, R.id.manage_role_no, "field 'manageRoleNo' and method 'onViewClicked'");
    target.manageRoleNo = Utils.castView(view, R.id.manage_role_no, "field 'manageRoleNo'", ImageView.class);
    manageRoleNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_role_yes, "field 'manageRoleYes' and method 'onViewClicked'");
    target.manageRoleYes = Utils.castView(view, R.id.manage_role_yes, "field 'manageRoleYes'", ImageView.class);
    manageRoleYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Fourth row. castView checks each icon on its own, so a single icon with the wrong class
    // stops the whole binding at that point.
    view = Utils.findRequiredView(source, R.id.manage_channel_no, "field 'manageChannelNo' and method 'onViewClicked'");
    target.manageChannelNo = Utils.castView(view, R.id.manage_channel_no, "field 'manageChannelNo'", ImageView.class);
    manageChannelNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_channel_yes, "field 'manageChannelYes' and method 'onViewClicked'");
    target.manageChannelYes = Utils.castView(view, R.id.manage_channel_yes, "field 'manageChannelYes'", ImageView.class);
    manageChannelYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Fifth row. Both icons are wired to the same onViewClicked as every other row, with no data
    // attached to say which row a click came from.
    view = Utils.findRequiredView(source, R.id.remove_user_no, "field 'removeUserNo' and method 'onViewClicked'");
    target.removeUserNo = Utils.castView(view, R.id.remove_user_no, "field 'removeUserNo'", ImageView.class);
    removeUserNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_user_yes, "field 'removeUserYes' and method 'onViewClicked'");
    target.removeUserYes = Utils.castView(view, R.id.remove_user_yes, "field 'removeUserYes'", ImageView.class);
    removeUserYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Sixth row, bound with the same three steps. The description strings match the activity field
    // names, which keeps exception messages pointing at the right field.
    view = Utils.findRequiredView(source, R.id.block_user_no, "field 'blockUserNo' and method 'onViewClicked'");
    target.blockUserNo = Utils.castView(view, R.id.block_user_no, "field 'blockUserNo'", ImageView.class);
    blockUserNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.block_user_yes, "field 'blockUserYes' and method 'onViewClicked'");
    target.blockUserYes = Utils.castView(view, R.id.block_user_yes, "field 'blockUserYes'", ImageView.class);
    blockUserYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Seventh row. Each listener instance is separate but stateless apart from the captured
    // activity, so the only thing that differs between clicks is the view passed in.
    view = Utils.findRequiredView(source, R.id.manage_emoji_no, "field 'manageEmojiNo' and method 'onViewClicked'");
    target.manageEmojiNo = Utils.castView(view, R.id.manage_emoji_no, "field 'manageEmojiNo'", ImageView.class);
    manageEmojiNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_emoji_yes, "field 'manageEmojiYes' and method 'onViewClicked'");
    target.manageEmojiYes = Utils.castView(view, R.id.manage_emoji_yes, "field 'manageEmojiYes'", ImageView.class);
    manageEmojiYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Eighth row. The order of binding here does not affect runtime behaviour; it only decides
    // which missing id is reported first.
    view = Utils.findRequiredView(source, R.id.edit_nickname_no, "field 'editNicknameNo' and method 'onViewClicked'");
    target.editNicknameNo = Utils.castView(view, R.id.edit_nickname_no, "field 'editNicknameNo'", ImageView.class);
    editNicknameNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_nickname_yes, "field 'editNicknameYes' and method 'onViewClicked'");
    target.editNicknameYes = Utils.castView(view, R.id.edit_nickname_yes, "field 'editNicknameYes'", ImageView.class);
    editNicknameYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Ninth row. The two icons get separate debouncing listeners, so a tap on No followed quickly
    // by a tap on Yes can still deliver both calls.
    view = Utils.findRequiredView(source, R.id.view_log_no, "field 'viewLogNo' and method 'onViewClicked'");
    target.viewLogNo = Utils.castView(view, R.id.view_log_no, "field 'viewLogNo'", ImageView.class);
    viewLogNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_log_yes, "field 'viewLogYes' and method 'onViewClicked'");
    target.viewLogYes = Utils.castView(view, R.id.view_log_yes, "field 'viewLogYes'", ImageView.class);
    viewLogYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Tenth row. As with every pair, unbind later clears the activity field and the View field for
    // each of these icons, in separate passes.
    view = Utils.findRequiredView(source, R.id.create_invite_link_no, "field 'createInviteLinkNo' and method 'onViewClicked'");
    target.createInviteLinkNo = Utils.castView(view, R.id.create_invite_link_no, "field 'createInviteLinkNo'", ImageView.class);
    createInviteLinkNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_invite_link_yes, "field 'createInviteLinkYes' and method 'onViewClicked'");
    target.createInviteLinkYes = Utils.castView(view, R.id.create_invite_link_yes, "field 'createInviteLinkYes'", ImageView.class);
    createInviteLinkYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Eleventh row, bound in the same order as its fields are declared. That keeps the
    // constructor, the field list and unbind easy to compare line by line.
    view = Utils.findRequiredView(source, R.id.manage_webhooks_no, "field 'manageWebhooksNo' and method 'onViewClicked'");
    target.manageWebhooksNo = Utils.castView(view, R.id.manage_webhooks_no, "field 'manageWebhooksNo'", ImageView.class);
    manageWebhooksNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_webhooks_yes, "field 'manageWebhooksYes' and method 'onViewClicked'");
    target.manageWebhooksYes = Utils.castView(view, R.id.manage_webhooks_yes, "field 'manageWebhooksYes'", ImageView.class);
    manageWebhooksYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Twelfth row. After this point the pairs continue through the rows up to atEveryone, each
    // needing both of its ids in source.
    view = Utils.findRequiredView(source, R.id.manage_message_no, "field 'manageMessageNo' and method 'onViewClicked'");
    target.manageMessageNo = Utils.castView(view, R.id.manage_message_no, "field 'manageMessageNo'", ImageView.class);
    manageMessageNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_message_yes, "field 'manageMessageYes' and method 'onViewClicked'");
    target.manageMessageYes = Utils.castView(view, R.id.manage_message_yes, "field 'manageMessageYes'", ImageView.class);
    manageMessageYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Thirteenth row. For the 20 rows the No/Yes section attaches 40 listeners in total, all to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.send_message_no, "field 'sendMessageNo' and method 'onViewClicked'");
    target.sendMessageNo = Utils.castView(view, R.id.send_message_no, "field 'sendMessageNo'", ImageView.class);
    sendMessageNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_message_yes, "field 'sendMessageYes' and method 'onViewClicked'");
    target.sendMessageYes = Utils.castView(view, R.id.send_message_yes, "field 'sendMessageYes'", ImageView.class);
    sendMessageYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Fourteenth row. The ids for this row contain an extra word, so its description strings are
    // longer, but the lookup works the same way.
    view = Utils.findRequiredView(source, R.id.send_tts_message_no, "field 'sendTtsMessageNo' and method 'onViewClicked'");
    target.sendTtsMessageNo = Utils.castView(view, R.id.send_tts_message_no, "field 'sendTtsMessageNo'", ImageView.class);
    sendTtsMessageNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_tts_message_yes, "field 'sendTtsMessageYes' and method 'onViewClicked'");
    target.sendTtsMessageYes = Utils.castView(view, R.id.send_tts_message_yes, "field 'sendTtsMessageYes'", ImageView.class);
    sendTtsMessageYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Fifteenth row, identical in shape. A layout change that renames one of these ids must be
    // matched here, or construction throws.
    view = Utils.findRequiredView(source, R.id.send_link_no, "field 'sendLinkNo' and method 'onViewClicked'");
    target.sendLinkNo = Utils.castView(view, R.id.send_link_no, "field 'sendLinkNo'", ImageView.class);
    sendLinkNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_link_yes, "field 'sendLinkYes' and method 'onViewClicked'");
    target.sendLinkYes = Utils.castView(view, R.id.send_link_yes, "field 'sendLinkYes'", ImageView.class);
    sendLinkYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Sixteenth row. These icons are cast to ImageView like all other row icons; only the two
    // toolbar views are TextView.
    view = Utils.findRequiredView(source, R.id.send_file_no, "field 'sendFileNo' and method 'onViewClicked'");
    target.sendFileNo = Utils.castView(view, R.id.send_file_no, "field 'sendFileNo'", ImageView.class);
    sendFileNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_file_yes, "field 'sendFileYes' and method 'onViewClicked'");
    target.sendFileYes = Utils.castView(view, R.id.send_file_yes, "field 'sendFileYes'", ImageView.class);
    sendFileYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Seventeenth row. Its No and Yes fields are set before its listeners are attached, so the
    // handler never sees a click on an unassigned field.
    view = Utils.findRequiredView(source, R.id.send_image_no, "field 'sendImageNo' and method 'onViewClicked'");
    target.sendImageNo = Utils.castView(view, R.id.send_image_no, "field 'sendImageNo'", ImageView.class);
    sendImageNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_image_yes, "field 'sendImageYes' and method 'onViewClicked'");
    target.sendImageYes = Utils.castView(view, R.id.send_image_yes, "field 'sendImageYes'", ImageView.class);
    sendImageYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Eighteenth row, bound with the same three steps. Each new block starts by overwriting the
    // shared local.
    view = Utils.findRequiredView(source, R.id.send_reply_no, "field 'sendReplyNo' and method 'onViewClicked'");
    target.sendReplyNo = Utils.castView(view, R.id.send_reply_no, "field 'sendReplyNo'", ImageView.class);
    sendReplyNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_reply_yes, "field 'sendReplyYes' and method 'onViewClicked'");
    target.sendReplyYes = Utils.castView(view, R.id.send_reply_yes, "field 'sendReplyYes'", ImageView.class);
    sendReplyYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Nineteenth row. This is the second-to-last pair before the Extend series begins.
    view = Utils.findRequiredView(source, R.id.view_history_message_no, "field 'viewHistoryMessageNo' and method 'onViewClicked'");
    target.viewHistoryMessageNo = Utils.castView(view, R.id.view_history_message_no, "field 'viewHistoryMessageNo'", ImageView.class);
    viewHistoryMessageNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_history_message_yes, "field 'viewHistoryMessageYes' and method 'onViewClicked'");
    target.viewHistoryMessageYes = Utils.castView(view, R.id.view_history_message_yes, "field 'viewHistoryMessageYes'", ImageView.class);
    viewHistoryMessageYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Twentieth and last No/Yes pair in this section. The manageFaq row is left out here and
    // handled after the toolbar text.
    view = Utils.findRequiredView(source, R.id.at_everyone_no, "field 'atEveryoneNo' and method 'onViewClicked'");
    target.atEveryoneNo = Utils.castView(view, R.id.at_everyone_no, "field 'atEveryoneNo'", ImageView.class);
    atEveryoneNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.at_everyone_yes, "field 'atEveryoneYes' and method 'onViewClicked'");
    target.atEveryoneYes = Utils.castView(view, R.id.at_everyone_yes, "field 'atEveryoneYes'", ImageView.class);
    atEveryoneYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Start of the Extend icons, one per row in the same row order as the pairs above. They also
    // go to onViewClicked, which then receives three distinct icons per row: 20 × 3 + 3 = 63.
    view = Utils.findRequiredView(source, R.id.super_admin_extend, "field 'superAdminExtend' and method 'onViewClicked'");
    target.superAdminExtend = Utils.castView(view, R.id.super_admin_extend, "field 'superAdminExtend'", ImageView.class);
    superAdminExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Extend icon of the second row. Like the No and Yes icons, it is kept in a View field only
    // for the listener cleanup in unbind.
    view = Utils.findRequiredView(source, R.id.manage_circle_extend, "field 'manageCircleExtend' and method 'onViewClicked'");
    target.manageCircleExtend = Utils.castView(view, R.id.manage_circle_extend, "field 'manageCircleExtend'", ImageView.class);
    manageCircleExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_role_extend, "field 'manageRoleExtend' and method 'onViewClicked'");
    target.manageRoleExtend = Utils.castView(view, R.id.manage_role_extend, "field 'manageRoleExtend'", ImageView.class);
    manageRoleExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Extend icon of the fourth row. The handler has to separate these from the No and Yes icons
    // of the same row using only the view it receives.
    view = Utils.findRequiredView(source, R.id.manage_channel_extend, "field 'manageChannelExtend' and method 'onViewClicked'");
    target.manageChannelExtend = Utils.castView(view, R.id.manage_channel_extend, "field 'manageChannelExtend'", ImageView.class);
    manageChannelExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_user_extend, "field 'removeUserExtend' and method 'onViewClicked'");
    target.removeUserExtend = Utils.castView(view, R.id.remove_user_extend, "field 'removeUserExtend'", ImageView.class);
    removeUserExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Extend icon of the sixth row, wired the same way with its own debouncing listener instance.
    view = Utils.findRequiredView(source, R.id.block_user_extend, "field 'blockUserExtend' and method 'onViewClicked'");
    target.blockUserExtend = Utils.castView(view, R.id.block_user_extend, "field 'blockUserExtend'", ImageView.class);
    blockUserExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_emoji_extend, "field 'manageEmojiExtend' and method 'onViewClicked'");
    target.manageEmojiExtend = Utils.castView(view, R.id.manage_emoji_extend, "field 'manageEmojiExtend'", ImageView.class);
    manageEmojiExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Extend icon of the eighth row. A missing id here leaves every earlier No/Yes/Extend listener
    // already attached when the exception propagates.
    view = Utils.findRequiredView(source, R.id.edit_nickname_extend, "field 'editNicknameExtend' and method 'onViewClicked'");
    target.editNicknameExtend = Utils.castView(view, R.id.edit_nickname_extend, "field 'editNicknameExtend'", ImageView.class);
    editNicknameExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_log_extend, "field 'viewLogExtend' and method 'onViewClicked'");
    target.viewLogExtend = Utils.castView(view, R.id.view_log_extend, "field 'viewLogExtend'", ImageView.class);
    viewLogExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Extend icon of the tenth row. The description names both the field and the handler method,
    // so a failure message shows which binding broke.
    view = Utils.findRequiredView(source, R.id.create_invite_link_extend, "field 'createInviteLinkExtend' and method 'onViewClicked'");
    target.createInviteLinkExtend = Utils.castView(view, R.id.create_invite_link_extend, "field 'createInviteLinkExtend'", ImageView.class);
    createInviteLinkExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_webhooks_extend, "field 'manageWebhooksExtend' and method 'onViewClicked'");
    target.manageWebhooksExtend = Utils.castView(view, R.id.manage_webhooks_extend, "field 'manageWebhooksExtend'", ImageView.class);
    manageWebhooksExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Extend icon of the twelfth row, cast to ImageView like its siblings.
    view = Utils.findRequiredView(source, R.id.manage_message_extend, "field 'manageMessageExtend' and method 'onViewClicked'");
    target.manageMessageExtend = Utils.castView(view, R.id.manage_message_extend, "field 'manageMessageExtend'", ImageView.class);
    manageMessageExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_message_extend, "field 'sendMessageExtend' and method 'onViewClicked'");
    target.sendMessageExtend = Utils.castView(view, R.id.send_message_extend, "field 'sendMessageExtend'", ImageView.class);
    sendMessageExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Extend icon of the fourteenth row. It uses the same longer id stem as that row's No and Yes
    // icons.
    view = Utils.findRequiredView(source, R.id.send_tts_message_extend, "field 'sendTtsMessageExtend' and method 'onViewClicked'");
    target.sendTtsMessageExtend = Utils.castView(view, R.id.send_tts_message_extend, "field 'sendTtsMessageExtend'", ImageView.class);
    sendTtsMessageExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_link_extend, "field 'sendLinkExtend' and method 'onViewClicked'");
    target.sendLinkExtend = Utils.castView(view, R.id.send_link_extend, "field 'sendLinkExtend'", ImageView.class);
    sendLinkExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Extend icon of the sixteenth row. Each Extend field is copied from the local before the next
    // lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.send_file_extend, "field 'sendFileExtend' and method 'onViewClicked'");
    target.sendFileExtend = Utils.castView(view, R.id.send_file_extend, "field 'sendFileExtend'", ImageView.class);
    sendFileExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_image_extend, "field 'sendImageExtend' and method 'onViewClicked'");
    target.sendImageExtend = Utils.castView(view, R.id.send_image_extend, "field 'sendImageExtend'", ImageView.class);
    sendImageExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Extend icon of the eighteenth row, with two more Extend icons still to follow.
    view = Utils.findRequiredView(source, R.id.send_reply_extend, "field 'sendReplyExtend' and method 'onViewClicked'");
    target.sendReplyExtend = Utils.castView(view, R.id.send_reply_extend, "field 'sendReplyExtend'", ImageView.class);
    sendReplyExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_history_message_extend, "field 'viewHistoryMessageExtend' and method 'onViewClicked'");
    target.viewHistoryMessageExtend = Utils.castView(view, R.id.view_history_message_extend, "field 'viewHistoryMessageExtend'", ImageView.class);
    viewHistoryMessageExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last Extend icon in the series, matching the final No/Yes pair.
    view = Utils.findRequiredView(source, R.id.at_everyone_extend, "field 'atEveryoneExtend' and method 'onViewClicked'");
    target.atEveryoneExtend = Utils.castView(view, R.id.at_everyone_extend, "field 'atEveryoneExtend'", ImageView.class);
    atEveryoneExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The second toolbar view shares onToolbarViewClicked with the back view. That handler
    // therefore receives exactly two possible views and has to compare the one it is given.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onToolbarViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    toolbarTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolbarViewClicked(v);
      }
    });
    // The manageFaq row is bound in the order No, Extend, Yes, unlike the grouped order used
    // above. Its three icons still go to onViewClicked, bringing that handler's total to 63 views.
    view = Utils.findRequiredView(source, R.id.manage_faq_no, "field 'manageFaqNo' and method 'onViewClicked'");
    target.manageFaqNo = Utils.castView(view, R.id.manage_faq_no, "field 'manageFaqNo'", ImageView.class);
    manageFaqNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Extend icon of the manageFaq row, bound between its No and Yes icons. The order changes only
    // which missing id would be reported first.
    view = Utils.findRequiredView(source, R.id.manage_faq_extend, "field 'manageFaqExtend' and method 'onViewClicked'");
    target.manageFaqExtend = Utils.castView(view, R.id.manage_faq_extend, "field 'manageFaqExtend'", ImageView.class);
    manageFaqExtendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Final lookup. Once this returns, all 66 activity fields and all 65 View fields are set,
    // which is the state unbind assumes.
    view = Utils.findRequiredView(source, R.id.manage_faq_yes, "field 'manageFaqYes' and method 'onViewClicked'");
    target.manageFaqYes = Utils.castView(view, R.id.manage_faq_yes, "field 'manageFaqYes'", ImageView.class);
    manageFaqYesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reverses the constructor. It throws IllegalStateException when called a second time, so an
   * owner must call it exactly once, after a constructor that succeeded.
   */
  @Override
  public void unbind() {
    // Reads the field into a local so the activity stays reachable for the clearing below, even
    // though the field is nulled straight after the check.
    RolePermissionSettingsActivity target = this.target;
    // A null field can only mean an earlier unbind cleared it, because the constructor always sets
    // it first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so that a repeated call is rejected by the check
    // above.
    this.target = null;

    // First pass: null all 66 activity fields, so the activity no longer holds views from the
    // released tree. Any activity code that reads these fields after unbind gets null.
    target.toolbarBack = null;
    // The title has no listener, so clearing the activity field is the only cleanup it needs.
    target.toolbarTitle = null;
    target.superAdminNo = null;
    target.superAdminYes = null;
    target.manageCircleNo = null;
    target.manageCircleYes = null;
    target.manageRoleNo = null;
    target.manageRoleYes = null;
    target.manageChannelNo = null;
    target.manageChannelYes = null;
    target.removeUserNo = null;
    target.removeUserYes = null;
    target.blockUserNo = null;
    target.blockUserYes = null;
    target.manageEmojiNo = null;
    target.manageEmojiYes = null;
    target.editNicknameNo = null;
    target.editNicknameYes = null;
    target.viewLogNo = null;
    target.viewLogYes = null;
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
    // The Extend fields are cleared in the same order they were bound.
    target.superAdminExtend = null;
    target.manageCircleExtend = null;
    target.manageRoleExtend = null;
    target.manageChannelExtend = null;
    target.removeUserExtend = null;
    target.blockUserExtend = null;
    target.manageEmojiExtend = null;
    target.editNicknameExtend = null;
    target.viewLogExtend = null;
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
    // Toolbar text and the manageFaq trio come last here too, following the binding order.
    target.toolbarText = null;
    target.manageFaqNo = null;
    target.manageFaqExtend = null;
    target.manageFaqYes = null;

    // Second pass: detach each of the 65 listeners before dropping the view. The anonymous
    // listeners hold the activity, so detaching them breaks the link from the views back to it.
    // Each call depends on the constructor having filled every View field.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    // The No/Yes views are detached pair by pair in row order. Passing null to setOnClickListener
    // removes the debouncing listener from that view.
    superAdminNoView.setOnClickListener(null);
    superAdminNoView = null;
    superAdminYesView.setOnClickListener(null);
    superAdminYesView = null;
    manageCircleNoView.setOnClickListener(null);
    manageCircleNoView = null;
    manageCircleYesView.setOnClickListener(null);
    manageCircleYesView = null;
    manageRoleNoView.setOnClickListener(null);
    manageRoleNoView = null;
    manageRoleYesView.setOnClickListener(null);
    manageRoleYesView = null;
    manageChannelNoView.setOnClickListener(null);
    manageChannelNoView = null;
    manageChannelYesView.setOnClickListener(null);
    manageChannelYesView = null;
    removeUserNoView.setOnClickListener(null);
    removeUserNoView = null;
    removeUserYesView.setOnClickListener(null);
    removeUserYesView = null;
    blockUserNoView.setOnClickListener(null);
    blockUserNoView = null;
    blockUserYesView.setOnClickListener(null);
    blockUserYesView = null;
    manageEmojiNoView.setOnClickListener(null);
    manageEmojiNoView = null;
    manageEmojiYesView.setOnClickListener(null);
    manageEmojiYesView = null;
    editNicknameNoView.setOnClickListener(null);
    editNicknameNoView = null;
    editNicknameYesView.setOnClickListener(null);
    editNicknameYesView = null;
    viewLogNoView.setOnClickListener(null);
    viewLogNoView = null;
    viewLogYesView.setOnClickListener(null);
    viewLogYesView = null;
    createInviteLinkNoView.setOnClickListener(null);
    createInviteLinkNoView = null;
    createInviteLinkYesView.setOnClickListener(null);
    createInviteLinkYesView = null;
    manageWebhooksNoView.setOnClickListener(null);
    manageWebhooksNoView = null;
    manageWebhooksYesView.setOnClickListener(null);
    manageWebhooksYesView = null;
    manageMessageNoView.setOnClickListener(null);
    manageMessageNoView = null;
    manageMessageYesView.setOnClickListener(null);
    manageMessageYesView = null;
    sendMessageNoView.setOnClickListener(null);
    sendMessageNoView = null;
    sendMessageYesView.setOnClickListener(null);
    sendMessageYesView = null;
    sendTtsMessageNoView.setOnClickListener(null);
    sendTtsMessageNoView = null;
    sendTtsMessageYesView.setOnClickListener(null);
    sendTtsMessageYesView = null;
    sendLinkNoView.setOnClickListener(null);
    sendLinkNoView = null;
    sendLinkYesView.setOnClickListener(null);
    sendLinkYesView = null;
    sendFileNoView.setOnClickListener(null);
    sendFileNoView = null;
    sendFileYesView.setOnClickListener(null);
    sendFileYesView = null;
    sendImageNoView.setOnClickListener(null);
    sendImageNoView = null;
    sendImageYesView.setOnClickListener(null);
    sendImageYesView = null;
    sendReplyNoView.setOnClickListener(null);
    sendReplyNoView = null;
    sendReplyYesView.setOnClickListener(null);
    sendReplyYesView = null;
    viewHistoryMessageNoView.setOnClickListener(null);
    viewHistoryMessageNoView = null;
    viewHistoryMessageYesView.setOnClickListener(null);
    viewHistoryMessageYesView = null;
    atEveryoneNoView.setOnClickListener(null);
    atEveryoneNoView = null;
    atEveryoneYesView.setOnClickListener(null);
    atEveryoneYesView = null;
    // The Extend views are detached in the same row order in which their listeners were added.
    superAdminExtendView.setOnClickListener(null);
    superAdminExtendView = null;
    manageCircleExtendView.setOnClickListener(null);
    manageCircleExtendView = null;
    manageRoleExtendView.setOnClickListener(null);
    manageRoleExtendView = null;
    manageChannelExtendView.setOnClickListener(null);
    manageChannelExtendView = null;
    removeUserExtendView.setOnClickListener(null);
    removeUserExtendView = null;
    blockUserExtendView.setOnClickListener(null);
    blockUserExtendView = null;
    manageEmojiExtendView.setOnClickListener(null);
    manageEmojiExtendView = null;
    editNicknameExtendView.setOnClickListener(null);
    editNicknameExtendView = null;
    viewLogExtendView.setOnClickListener(null);
    viewLogExtendView = null;
    createInviteLinkExtendView.setOnClickListener(null);
    createInviteLinkExtendView = null;
    manageWebhooksExtendView.setOnClickListener(null);
    manageWebhooksExtendView = null;
    manageMessageExtendView.setOnClickListener(null);
    manageMessageExtendView = null;
    sendMessageExtendView.setOnClickListener(null);
    sendMessageExtendView = null;
    sendTtsMessageExtendView.setOnClickListener(null);
    sendTtsMessageExtendView = null;
    sendLinkExtendView.setOnClickListener(null);
    sendLinkExtendView = null;
    sendFileExtendView.setOnClickListener(null);
    sendFileExtendView = null;
    sendImageExtendView.setOnClickListener(null);
    sendImageExtendView = null;
    sendReplyExtendView.setOnClickListener(null);
    sendReplyExtendView = null;
    viewHistoryMessageExtendView.setOnClickListener(null);
    viewHistoryMessageExtendView = null;
    atEveryoneExtendView.setOnClickListener(null);
    atEveryoneExtendView = null;
    // The second toolbar view loses its onToolbarViewClicked listener here, like the back view at
    // the start of this pass.
    toolbarTextView.setOnClickListener(null);
    toolbarTextView = null;
    // The manageFaq trio is detached in its own binding order: No, Extend, then Yes.
    manageFaqNoView.setOnClickListener(null);
    manageFaqNoView = null;
    manageFaqExtendView.setOnClickListener(null);
    manageFaqExtendView = null;
    // Last detach. After this, nothing in this object refers to a view or to the activity.
    manageFaqYesView.setOnClickListener(null);
    manageFaqYesView = null;
  }
}
