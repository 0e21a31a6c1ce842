/*
 * A confirmation dialog previews the content about to be sent to a target and reports the user's
 * choice. onAttach copies the argument bundle into public fields. onCreateView then fills the
 * layout from those fields and shows one preview, picked in this order: text, image, file, link,
 * then card. The send button notifies the listener and then dismisses, while close only dismisses.
 * onResume gives the window a transparent background and a width of the screen minus 96 dp.
 */
package com.prisania.prisania.common.share;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.prisania.prisania.R;
import com.prisania.prisania.util.FrescoUtils;
import com.prisania.prisania.util.Utils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import java.util.Locale;

public class SendConfirmDialog extends AppCompatDialogFragment {

    /**
     * Called only from the send button, before the dialog dismisses itself.
     */
    public interface OnConfirmListener {
        void onSendConfirm();
    }

    /**
     * Can be set directly or through setListener. When it is null, send just dismisses.
     */
    public OnConfirmListener listener;
    public String targetAvatar;
    public String targetName;
    public String text;
    public String fileName;

    public String fileType;
    public String imagePath;
    /**
     * Read with a default of 0. Any value other than 1 makes the target avatar circular.
     */
    public int targetType;
    public String linkTitle;
    /**
     * These fields are used only when text, imagePath, fileName and linkTitle are all null.
     */
    public String cardType, cardName, cardAvatar;


    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Arguments are read here, so they must be set before the fragment attaches. Missing
        // string keys give null. If there is no bundle, fields keep any values that were assigned
        // directly.
        Bundle arguments = getArguments();
        if (arguments != null) {
            targetAvatar = arguments.getString("target_avatar");
            targetName = arguments.getString("target_name");
            text = arguments.getString("text_des");
            fileName = arguments.getString("file_name");
            fileType = arguments.getString("file_type");
            imagePath = arguments.getString("image_path");
            targetType = arguments.getInt("target_type", 0);
            linkTitle = arguments.getString("share_title");
            cardType = arguments.getString("card_type");
            cardName = arguments.getString("card_name");
            cardAvatar = arguments.getString("card_avatar");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_forwarding_confirm, container, false);
        SimpleDraweeView target_avatar = root.findViewById(R.id.target_avatar);
        // Rounding is only ever added here, never removed, so with targetType 1 the avatar keeps
        // whatever the layout defines.
        if (targetType != 1) {
            RoundingParams roundingParams = target_avatar.getHierarchy().getRoundingParams();
            // The hierarchy may have no rounding params yet. In that case a circle is created and
            // installed; otherwise the existing params are changed and installed again.
            if (roundingParams == null) {
                roundingParams = RoundingParams.asCircle();
                target_avatar.getHierarchy().setRoundingParams(roundingParams);
            } else {
                target_avatar.getHierarchy().setRoundingParams(roundingParams.setRoundAsCircle(true));
            }
        }
        TextView target_name = root.findViewById(R.id.target_name);
        TextView confirmText = root.findViewById(R.id.confirm_text);
        SimpleDraweeView confirmImage = root.findViewById(R.id.confirm_image);

        target_avatar.setImageURI(targetAvatar);
        target_name.setText(targetName);
        // Only the first non-null field is previewed. For example, if both text and imagePath are
        // set, only the text appears and the image view stays as the layout left it.
        if (text != null) {
            confirmText.setText(text);
        } else if (imagePath != null) {
            confirmImage.setVisibility(View.VISIBLE);
            // The local path is turned into a file URI, and the image is requested at 160 by 160
            // dp.
            FrescoUtils.setImageUriWithDpResize(confirmImage, UriUtil.getUriForFile(new File(imagePath)), 160, 160);
            confirmText.setVisibility(View.GONE);
        } else if (fileName != null) {
            // The icon goes to the left of the file name. For example, file_type "application/pdf"
            // gives the PDF icon.
            confirmText.setCompoundDrawablesWithIntrinsicBounds(getFileTypeRes(fileType), 0, 0, 0);
            confirmText.setText(fileName);
        } else if (linkTitle != null) {
            confirmText.setVisibility(View.GONE);
            root.findViewById(R.id.confirm_link_content).setVisibility(View.VISIBLE);
            ((TextView) root.findViewById(R.id.share_title)).setText(linkTitle);
        } else if (cardType != null) {
            confirmText.setVisibility(View.GONE);
            root.findViewById(R.id.confirm_cardname_content).setVisibility(View.VISIBLE);
            SimpleDraweeView card_avatar = root.findViewById(R.id.card_avatar);
            TextView card_name = root.findViewById(R.id.card_name);
            card_avatar.setImageURI(cardAvatar);
            card_name.setText(cardName);
            // Only "blog_name_card" adds the bracketed type label. Other card types show just the
            // avatar and name.
            if (TextUtils.equals(cardType, "blog_name_card")) {
                TextView card_type = root.findViewById(R.id.card_type);
                card_type.setVisibility(View.VISIBLE);
                card_type.setText("[" + getString(R.string.blog_namecard) + "]");
            }
        }

        root.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.send).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSendConfirm();
            }
            dismiss();
        });
        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The transparent background lets the inflated layout supply the visible shape. The height
        // wraps its content.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
        Point point = new Point();
        Utils.getScreenSize(getActivity(), point);
        // For example, on a 1080 px wide screen at density 3, 96 dp is 288 px, so the width
        // becomes 792 px.
        getDialog().getWindow().setLayout(point.x - (int) Utils.dp2Pixels(getContext(), 96), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Return the file type drawable Res for the provided mimetype, or a generic file icon if no resource matches.
     *
     * @param mimeType the given mimetype
     * @return the resource drawable for the provided mimetype
     */
    public final int getFileTypeRes(String mimeType) {

        // Both null and "" fall back to the unknown-file icon.
        if (TextUtils.isEmpty(mimeType)) {
            return R.mipmap.ic_file_question_a;
        } else {
            String[] mimeTypeSubs = mimeType.split("/");

            // The subtype is used only when there is exactly one slash: "application/pdf" gives
            // "pdf". A bare extension such as "PDF" is matched whole. "a/b/c" has three parts, so
            // the whole string is matched and falls to the default. split drops trailing empties,
            // so "text/" gives one part and is matched whole.
            String mimeTypeSub = (mimeTypeSubs.length == 2) ? mimeTypeSubs[1] : mimeType;
            // Locale.ROOT keeps the lowercasing independent of the device language.
            mimeTypeSub = mimeTypeSub.toLowerCase(Locale.ROOT);

            // Each case is a short subtype or extension. Longer subtypes such as "vnd.ms-excel"
            // don't equal any case and get the default icon.
            switch (mimeTypeSub) {
                case "txt":
                case "plain":
                    return R.mipmap.ic_file_txt;

                case "rtf":
                    return R.mipmap.ic_file_rtf;

                case "odf":
                    return R.mipmap.ic_file_odf;

                case "pdf":
                    return R.mipmap.ic_file_pdf;

                case "ppt":
                    return R.mipmap.ic_file_ppt;

                case "pptx":
                    return R.mipmap.ic_file_pptx;

                case "doc":
                    return R.mipmap.ic_file_doc;

                case "docx":
                    return R.mipmap.ic_file_docx;

                case "xls":
                    return R.mipmap.ic_file_xls;

                case "xlsx":
                    return R.mipmap.ic_file_xlsx;

                case "zip":
                    return R.mipmap.ic_file_zip;

                default:
                    return R.mipmap.ic_file_question_a;
            }
        }
    }

}
