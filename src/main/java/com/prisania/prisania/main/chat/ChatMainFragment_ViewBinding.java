/*
 * Looks up the chat screen's views inside a given source view, stores them in the matching
 * ChatMainFragment fields, and sends clicks on five of them to the fragment's one
 * onViewClicked(View) method, which tells them apart by the clicked view. The constructor has to
 * run once the layout exists, because each required lookup fails when its id is missing. The five
 * clickable views are also kept here so that unbind can detach their listeners later. unbind works
 * only once per instance.
 */
package com.prisania.prisania.main.chat;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

/**
 * Holds the fragment and the five views that carry its click listeners, from binding until unbind.
 */
public class ChatMainFragment_ViewBinding implements Unbinder {
   public ChatMainFragment target;
   public View view7f080140;
   public View view7f08013c;
   public View view7f08042f;
   public View view7f08009a;
   public View view7f08042c;

   /**
    * Every id looked up here must be present in source. A missing id, or a view of the wrong
    * class, stops binding with an exception whose message quotes the description string.
    */
   public ChatMainFragment_ViewBinding(final ChatMainFragment target, View source) {
      this.target = target;
      target.chatStatus = Utils.findRequiredViewAsType(source, R.id.chat_status, "field 'chatStatus'", FrameLayout.class);
      // Fetched as a plain View first, so the same reference can be cast into the field and also
      // kept for removing its listener.
      View view = Utils.findRequiredView(source, R.id.chat_search, "field 'chatSearch' and method 'onViewClicked'");
      target.chatSearch = Utils.castView(view, R.id.chat_search, "field 'chatSearch'", ImageView.class);
      this.view7f080140 = view;
      // The debouncing listener drops a rapid repeat click, so one tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      view = Utils.findRequiredView(source, R.id.chat_more, "field 'chatMore' and method 'onViewClicked'");
      target.chatMore = Utils.castView(view, R.id.chat_more, "field 'chatMore'", ImageView.class);
      this.view7f08013c = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      target.notificationHelpBanner = Utils.findRequiredViewAsType(source, R.id.notification_help_banner, "field 'notificationHelpBanner'", RelativeLayout.class);
      view = Utils.findRequiredView(source, R.id.notification_help_text1, "field 'notificationHelpText1' and method 'onViewClicked'");
      target.notificationHelpText1 = Utils.castView(view, R.id.notification_help_text1, "field 'notificationHelpText1'", TextView.class);
      this.view7f08042f = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      view = Utils.findRequiredView(source, R.id.banner_web_login, "field 'webLoginBanner' and method 'onViewClicked'");
      // Stored without a cast, so the field takes whatever View subclass the layout uses.
      target.webLoginBanner = view;
      this.view7f08009a = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      target.urgentNoticeBanner = Utils.findRequiredView(source, R.id.urgent_notice_banner, "field 'urgentNoticeBanner'");
      target.hongbaoNoticeBanner = Utils.findRequiredView(source, R.id.hongbao_notice_banner, "field 'hongbaoNoticeBanner'");
      target.chatTitle = Utils.findRequiredViewAsType(source, R.id.chat_title, "field 'chatTitle'", TextView.class);
      target.chatLoading = Utils.findRequiredViewAsType(source, R.id.chat_loading, "field 'chatLoading'", ProgressBar.class);
      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
      // The close control has no field on the fragment; it is bound only so that its click reaches
      // onViewClicked.
      view = Utils.findRequiredView(source, R.id.notification_help_close, "method 'onViewClicked'");
      this.view7f08042c = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
   }

   public void unbind() {
      ChatMainFragment target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target first makes any later unbind call throw instead of touching the views
         // again.
         this.target = null;
         target.chatStatus = null;
         target.chatSearch = null;
         target.chatMore = null;
         target.notificationHelpBanner = null;
         target.notificationHelpText1 = null;
         target.webLoginBanner = null;
         target.urgentNoticeBanner = null;
         target.hongbaoNoticeBanner = null;
         target.chatTitle = null;
         target.chatLoading = null;
         target.recyclerView = null;
         // Removing each listener drops the anonymous listener's reference to the fragment, so
         // these views no longer keep it reachable.
         this.view7f080140.setOnClickListener(null);
         this.view7f080140 = null;
         this.view7f08013c.setOnClickListener(null);
         this.view7f08013c = null;
         this.view7f08042f.setOnClickListener(null);
         this.view7f08042f = null;
         this.view7f08009a.setOnClickListener(null);
         this.view7f08009a = null;
         this.view7f08042c.setOnClickListener(null);
         this.view7f08042c = null;
      }
   }
}
