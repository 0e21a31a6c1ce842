/*
 * Shows the avatar step of the guide, sending camera, gallery and done taps to the host through
 * OnAvatarDoneListener. The host calls showAvatar with the cropped image, which stores the file,
 * displays it and restyles the done button. Until then, tapping done does nothing.
 */
package com.prisania.prisania.treehole.guide;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

public class TreeholeGuideAvatarFragment extends Fragment {

    public SimpleDraweeView treeholeAvatar;
    public TextView avatarCamera;
    public TextView avatarGallery;
    public TextView welcomeDone;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    public Unbinder unbinder;
    public File avatarFile;
    public OnAvatarDoneListener listener;

    public void setListener(OnAvatarDoneListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_treehole_guide_avatar, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.avatar_camera:
                if (listener != null) {
                    listener.pickFromCamera();
                }
                break;

            case R.id.avatar_gallery:
            // Tapping the avatar image also picks from the gallery.
            case R.id.treehole_avatar:
                if (listener != null) {
                    listener.pickFromGallery();
                }
                break;

            case R.id.welcome_done:
                // The avatar is sent only after showAvatar has stored a file.
                if (listener != null && avatarFile != null) {
                    listener.setAvatar(avatarFile);
                }
                break;
        }
    }

    public void showAvatar(File avatarFile) {
        this.avatarFile = avatarFile;
        // Needs the view to be bound, since it writes to treeholeAvatar and welcomeDone.
        treeholeAvatar.setImageURI(Uri.fromFile(avatarFile));

        welcomeDone.setTextColor(Color.WHITE);
        welcomeDone.setBackgroundResource(R.drawable.treehole_welcome_bg);
    }

    public interface OnAvatarDoneListener {
        void pickFromGallery();

        void pickFromCamera();

        void setAvatar(File avatarFile);
    }
}
