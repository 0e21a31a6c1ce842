/*
 * Binds GroupManagementActivity's title and hide-time text views from a source view. It routes
 * clicks on the back button and the hide-time row to the activity's onViewClicked(View). Both
 * views that have listeners are kept so that unbind can detach them, and unbind may run only once.
 */
package com.prisania.prisania.main.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class GroupManagementActivity_ViewBinding implements Unbinder {
   public GroupManagementActivity target;
   public View view7f0806d9;
   public View view7f080137;

   /**
    * Each id must be present in source, or binding fails with an exception that names the field or
    * method.
    */
   public GroupManagementActivity_ViewBinding(final GroupManagementActivity target, View source) {
      this.target = target;
      target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
      target.chatHideTime = Utils.findRequiredViewAsType(source, R.id.chat_hide_time, "field 'chatHideTime'", TextView.class);
      View view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
      this.view7f0806d9 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
      // The hide-time row has no field; only its click is wired.
      view = Utils.findRequiredView(source, R.id.chat_hide_layout, "method 'onViewClicked'");
      this.view7f080137 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clicked) {
            target.onViewClicked(clicked);
         }
      });
   }

   public void unbind() {
      GroupManagementActivity target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Nulling target first turns a second unbind into an IllegalStateException.
         this.target = null;
         target.toolbarTitle = null;
         target.chatHideTime = null;
         this.view7f0806d9.setOnClickListener(null);
         this.view7f0806d9 = null;
         this.view7f080137.setOnClickListener(null);
         this.view7f080137 = null;
      }
   }
}
