package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.data.DataCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The contacts area: friends, requests, profiles, the blacklist, Facebook and invitations, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactsTest extends AppDriver {

    private static int nextPhone = 100;

    /** A new phone number of the stand-in's form (zone and number). */
    private static String phone() {
        return "+4477009" + (nextPhone++) + "00";
    }

    /** Signs in an existing user with the given phone number and opens the Contacts tab. */
    private static MainActivity contactsOf(String phone) {
        MainActivity main = signIn("+44", phone.substring(3));
        click(main, R.id.contact);
        return main;
    }

    private static String sid() {
        return DataCenter.getInstance().getSid();
    }

    /** The texts of the shown text views under the view, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The row of the list under view that shows the text. */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    @Test
    public void viewMyContacts() {
        String phone = phone();
        String me = server.addUser(phone, null, "Ada");
        String bobPhone = phone();
        String bob = server.addUser(bobPhone, null, "bob");
        String zoe = server.addUser(phone(), null, "Zoe");
        server.state().makeFriends(me, bob);
        server.state().makeFriends(me, zoe);
        callAs(sidOf(phone), "POST /v1/friend/remark/set", "friend_user_id", zoe, "remark_name", "Aunt Zoe");

        MainActivity main = contactsOf(phone);
        ViewGroup list = main.contactFragment.recyclerView;
        waitFor("the contacts", () -> texts(list).contains("bob"));
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.indexOf("A") < shown.indexOf("Aunt Zoe") && shown.indexOf("Aunt Zoe") < shown.indexOf("B")
                && shown.indexOf("B") < shown.indexOf("bob"));
        assertEquals(2, com.prisania.prisania.model.db.DBClient.getInstance().getContactBox().count());

        // bob comes online: his friends' lists show it
        waitFor("the IM socket", () -> server.openSockets(me) > 0);
        callAs(sidOf(bobPhone), "POST /v1/user/online_status/set", "online_status", "online");
        waitFor("bob online", () -> shadowOf(((ImageView) row(list, "bob").findViewById(R.id.user_status)).getDrawable())
                .getCreatedFromResId() == R.drawable.user_online_dot_0);
    }
}
