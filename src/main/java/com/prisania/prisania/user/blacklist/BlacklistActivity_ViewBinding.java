/*
 * Connects BlacklistActivity's fields and click handler to the views of its layout, and undoes
 * that in unbind. The constructor looks up each view by id in source, casts it to the field's
 * type, and routes clicks on search_cancel and toolbar_back to onViewClicked. The two clickable
 * views are kept in view7f0805c4 and view7f0806d9 so that unbind can remove their listeners.
 */
package com.prisania.prisania.user.blacklist;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class BlacklistActivity_ViewBinding implements Unbinder {
   public BlacklistActivity target;
   public View view7f0805c4;
   public View view7f0806d9;

   public BlacklistActivity_ViewBinding(final BlacklistActivity target, View source) {
      this.target = target;
      target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
      target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
      View view;
      // search_cancel is looked up once and serves both the field and the click listener, which is
      // why the find and the cast are separate steps.
      view = Utils.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'onViewClicked'");
      target.searchCancel = Utils.castView(view, R.id.search_cancel, "field 'searchCancel'", TextView.class);
      this.view7f0805c4 = view;
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap runs
      // onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View v) {
            target.onViewClicked(v);
         }
      });
      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
      target.toolbarContent = Utils.findRequiredViewAsType(source, R.id.toolbar_content, "field 'toolbarContent'", FrameLayout.class);
      view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
      this.view7f0806d9 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View v) {
            target.onViewClicked(v);
         }
      });
   }

   @Override
   public void unbind() {
      BlacklistActivity target = this.target;
      // Unbinding twice is an error: the first call sets target to null, and the second call finds
      // it null and throws.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.toolbarTitle = null;
         target.searchInput = null;
         target.searchCancel = null;
         target.recyclerView = null;
         target.toolbarContent = null;
         this.view7f0805c4.setOnClickListener(null);
         this.view7f0805c4 = null;
         this.view7f0806d9.setOnClickListener(null);
         this.view7f0806d9 = null;
      }
   }
}
