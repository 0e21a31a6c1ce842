/*
 * Receives Firebase Cloud Messaging callbacks and acts only on token refresh, passing the new
 * token to the shared DataCenter; incoming and deleted messages are ignored.
 */
package com.prisania.prisania.model.push;

import com.prisania.prisania.model.data.DataCenter;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onDeletedMessages() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public void onNewToken(String token) {
        DataCenter.getInstance().onFirebaseTokenRefresh(token);
    }
}
