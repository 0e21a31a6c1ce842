/*
 * Bound Android service that starts the shared CCWebSocket when a client binds and closes it when
 * clients unbind. Activities reach the service through IMBinder.getIMService and can then call
 * connect or disconnect, which forward to the socket.
 */
package com.prisania.prisania.model.im;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

public class CCService extends Service {
    public CCWebSocket ccWebSocket;
    // 用于Activity和service通讯
    public final IMBinder binder = new IMBinder();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {

        Log.d("CCWebSocket", "onBind: ->"+Thread.currentThread().toString());
        // ccWebSocket is assigned only here, so connect, disconnect and onUnbind assume onBind has
        // already run. The first connect runs on a new thread, not on the binding thread.
        this.ccWebSocket = CCWebSocket.getInstance();
        new Thread(ccWebSocket).start();
        return binder;

    }

    @Override
    public boolean onUnbind(Intent intent) {
        this.ccWebSocket.disconnect();
        // Returning false means onRebind will not be called for later binds.
        return false;
    }

    public void connect(){
        this.ccWebSocket.connect();
    }

    public void disconnect(){
        this.ccWebSocket.disconnect();
    }

    public class IMBinder extends Binder {
        public CCService getIMService(){
            return CCService.this;
        }
    }
}
