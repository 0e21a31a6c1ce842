/*
 * Binds SearchActivity's title, search input and result list from a source view, and makes the
 * toolbar back button call the activity's no-argument onViewClicked(). The back button view is
 * kept only so that unbind can remove its listener, and unbind may run once.
 */
package com.prisania.prisania.main.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class SearchActivity_ViewBinding implements Unbinder {
   public SearchActivity target;
   public View view7f0806d9;

   /**
    * Each id must exist in source, or binding fails with an exception that names the field or
    * method.
    */
   public SearchActivity_ViewBinding(final SearchActivity target, View source) {
      this.target = target;
      target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
      target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
      View view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
      this.view7f0806d9 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         public void doClick(View clicked) {
            // The clicked view is dropped because the target method takes no argument.
            target.onViewClicked();
         }
      });
   }

   public void unbind() {
      SearchActivity target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target first makes a second unbind throw.
         this.target = null;
         target.toolbarTitle = null;
         target.searchInput = null;
         target.recyclerView = null;
         this.view7f0806d9.setOnClickListener(null);
         this.view7f0806d9 = null;
      }
   }
}
