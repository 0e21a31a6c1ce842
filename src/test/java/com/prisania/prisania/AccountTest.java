package com.prisania.prisania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.user.profile.AvatarActivity;
import com.prisania.prisania.user.profile.ProfileActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import stub.server.State;

/** The main screen's start and the account and profile jobs, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppDriver {

    @Test
    public void changeAvatar() throws IOException {
        MainActivity main = signUp("+44", "7700900101", "Alan");
        String userId = DataCenter.getInstance().getUser().getUser_id();
        click(main, R.id.me);
        click(main, R.id.user_info_container);
        ProfileActivity profile = follow(ProfileActivity.class);
        click(profile, R.id.profile_avatar);
        AvatarActivity avatar = follow(AvatarActivity.class);
        click(avatar, R.id.avatar_gallery);
        pick(avatar, picture(640, 480));
        crop(avatar);
        click(avatar, R.id.toolbar_done);
        waitFor("the avatar saved", avatar::isFinishing);
        State.User stored = server.state().user(userId);
        assertNotNull(stored.avatar_url);
        assertEquals(stored.avatar_url, DataCenter.getInstance().getUser().getAvatar_url());
        assertEquals(stored.avatar_url, server.baseUrl() + "/files/" + stored.avatar_url.substring(stored.avatar_url.lastIndexOf('/') + 1));
        shadowOf(profile).receiveResult(new Intent(profile, AvatarActivity.class), Activity.RESULT_OK, null);
        shadowOf(main).receiveResult(new Intent(main, ProfileActivity.class), shadowOf(profile).getResultCode(), null);
        assertTrue(main.meFragment.userAvatar.getController().toString(), main.meFragment.userAvatar.getController().toString().contains(stored.avatar_url));
    }

    /** A PNG picture of width x height in two colours, as a gallery or camera would hand it over. */
    private static File picture(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, x < width / 2 ? 0x3366CC : 0xFFCC00);
        }
        File file = new File(app().getExternalCacheDir(), "picked_" + System.nanoTime() + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Answers the picker the activity started with the file, as the gallery would. */
    private static void pick(Activity activity, File file) {
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no picker started", request);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Follows the crop screen the activity started, crops, and hands its result back. */
    private static void crop(Activity activity) {
        Intent request = shadowOf(app()).peekNextStartedActivity();
        UCropActivity ucrop = follow(UCropActivity.class);
        waitFor("the picture in the crop view", () -> ((com.yalantis.ucrop.view.UCropView) ucrop.findViewById(R.id.ucrop)).getCropImageView().getDrawable() != null);
        shadowOf(ucrop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        waitFor("the crop", ucrop::isFinishing);
        shadowOf(activity).receiveResult(request, shadowOf(ucrop).getResultCode(), shadowOf(ucrop).getResultIntent());
    }
}
