/*
 * Shows and changes the chat hide time. The screen lists seven duration labels, and the current
 * choice is read from DataCenter and shown in chatHideTime. Picking a label in a bottom dialog
 * maps its position to a fixed value, saves that value under the key chat_hide_time in shared
 * preferences and in DataCenter, and sets RESULT_OK. The label list and the value tables must stay
 * in the same order, because one index selects both.
 */
package com.prisania.prisania.main.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.view.CommonBottomDialog;

import java.util.ArrayList;

public class GroupManagementActivity extends BaseActivity {
   public TextView toolbarTitle;
   public TextView chatHideTime;
   /**
    * Labels in index order 0–6. Index 0 pairs with 1800000000L, and each later index pairs with
    * the next value in the tables below.
    */
   public ArrayList<String> strings = new ArrayList();

   public int getNavigationColor() {
      return this.getResources().getColor(R.color.colorWindowBackground);
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_group_management);
      ButterKnife.bind(this);
      this.toolbarTitle.setText(R.string.group_management);
      // Keeps exactly seven entries, so dialog positions line up with the value table.
      this.strings.clear();
      this.strings.add(this.getString(R.string.half_hour));
      this.strings.add(this.getString(R.string.one_hour));
      this.strings.add(this.getString(R.string.two_hour));
      this.strings.add(this.getString(R.string.four_hour));
      this.strings.add(this.getString(R.string.eight_hour));
      this.strings.add(this.getString(R.string.twelve_hour));
      this.strings.add(this.getString(R.string.twenty_four_hour));
      // Only the seven exact values match. Any other stored value leaves chatHideTime with the
      // text the layout gave it.
      long hideTime = DataCenter.getInstance().getChatHideTime();
      if (hideTime == 1800000000L) {
         this.chatHideTime.setText(this.strings.get(0));
      } else if (hideTime == 3600000000L) {
         this.chatHideTime.setText(this.strings.get(1));
      } else if (hideTime == 7200000000L) {
         this.chatHideTime.setText(this.strings.get(2));
      } else if (hideTime == 14400000000L) {
         this.chatHideTime.setText(this.strings.get(3));
      } else if (hideTime == 28800000000L) {
         this.chatHideTime.setText(this.strings.get(4));
      } else if (hideTime == 43200000000L) {
         this.chatHideTime.setText(this.strings.get(5));
      } else if (hideTime == 86400000000L) {
         this.chatHideTime.setText(this.strings.get(6));
      }

   }

   /**
    * Handles the two clickable views bound for this screen; a click on any other id does nothing.
    */
   public void onViewClicked(View view) {
      int id = view.getId();
      if (id != R.id.chat_hide_layout) {
         if (id == R.id.toolbar_back) {
            this.finish();
         }
      } else {
         CommonBottomDialog.newInstance(this.strings, position -> {
            this.chatHideTime.setText(this.strings.get(position));
            long time;
            // Example: position 4 gives 28800000000L, sixteen times the position-0 value. Case 1
            // shares the default branch, so any position without its own case stores 3600000000L.
            switch(position) {
            case 0:
               time = 1800000000L;
               break;
            case 1:
            default:
               time = 3600000000L;
               break;
            case 2:
               time = 7200000000L;
               break;
            case 3:
               time = 14400000000L;
               break;
            case 4:
               time = 28800000000L;
               break;
            case 5:
               time = 43200000000L;
               break;
            case 6:
               time = 86400000000L;
            }

            // Saved to preferences first and then copied into DataCenter, so the stored value and
            // the in-memory value that onCreate reads agree.
            SharedPreferencesUtils.putLong("chat_hide_time", time);
            DataCenter.getInstance().setChatHideTime(time);
            // Lets the caller know the hide time changed.
            this.setResult(RESULT_OK);
         }).show(this.getSupportFragmentManager(), null);
      }

   }

   public boolean lightNavigationBar() {
      return true;
   }
}
