package com.prisania.prisania.common.web;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.prisania.prisania.view.ProgressDialog;

/**
 * Progress shown while a web page's payment request runs; it has no message and cannot be closed
 * by the user, only by the code when the request ends.
 */
public class PayProgressDialog extends ProgressDialog {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }
}
