/*
 * Opens one ObjectBox database per logged-in user and gives out one Box per stored entity type
 * through a shared, lazily created instance. The store lives under the app's files directory in
 * "objectbox2" and is named after the user id read from DataCenter when the instance is built.
 * getInstance creates the instance with double-checked locking. onLogin swaps it for a fresh one
 * when a different user id arrives. All boxes come from the one store, so they are valid only
 * while that instance's store stays open.
 */
package com.prisania.prisania.model.db;

import android.content.Context;
import android.text.TextUtils;

import com.prisania.prisania.application.PrisaniaApplication;
import com.prisania.prisania.model.MyObjectBox;
import com.prisania.prisania.model.api.bean.Category;
import com.prisania.prisania.model.api.bean.ChatBase;
import com.prisania.prisania.model.api.bean.CircleChannel;
import com.prisania.prisania.model.api.bean.Contact;
import com.prisania.prisania.model.api.bean.TreeholeChat;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.ChatBackground;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.im.bean.ChannelMessage;
import com.prisania.prisania.model.im.bean.EmotionResource;
import com.prisania.prisania.model.im.bean.GroupMessage;
import com.prisania.prisania.model.im.bean.LocalResource;
import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.model.im.bean.ProcessMessage;
import com.prisania.prisania.model.im.bean.TreeholeMessage;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;

import java.io.File;

public class DBClient {


    /**
     * Fixed for the instance's lifetime and also used as the store name, so each user id gets its
     * own database file set inside the same base directory.
     */
    public final String uid;
    public BoxStore boxStore;

    //model
    public Box<User> userBox;
    public Box<Message> messageBox;
    public Box<GroupMessage> groupMessageBox;
    public Box<TreeholeMessage> treeholeMessageBox;
    public Box<ChannelMessage> channelMessageBox;
    public Box<ProcessMessage> processMessageBox;
    public Box<ChatBase> chatBaseBox;
    public Box<TreeholeChat> treeholeChatBox;
    public Box<Contact> contactBox;
    public Box<LocalResource> localResourceBox;
    public Box<ChatBackground> chatBackgroundBox;
    public Box<EmotionResource> emotionResourceBox;
    public Box<CircleChannel> channelBox;
    public Box<Category> categoryBox;

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null value also sees a fully built instance.
     */
    public static volatile DBClient dbClient;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance and opening the same store twice.
     */
    public static DBClient getInstance(){
        if(dbClient==null){
            synchronized (DBClient.class){
                if(dbClient==null){
                    dbClient=new DBClient();
                }
            }
        }

        return dbClient;
    }

    /**
     * Precondition: DataCenter must already hold the new user, because getInstance builds the
     * replacement from DataCenter, not from this argument. For example, with uid "a" and a user
     * "b", the old store is closed and a new one is opened named by DataCenter's current id. When
     * the ids are equal, including both null, nothing happens. Any reference still held to the old
     * instance or its boxes then points at a closed store.
     */
    public void onLogin(User user){
        if(!TextUtils.equals(user.getUser_id(),uid)){
            synchronized (DBClient.class){
                DBClient old=dbClient;
                // Clearing the field before closing makes concurrent getInstance callers fall into
                // the synchronized block. They wait there until the replacement is set, instead of
                // getting the closing instance.
                dbClient=null;
                old.boxStore.close();
                getInstance();
            }
        }
    }



    /**
     * Requires a current user in DataCenter; a null user makes the getUser_id call throw before
     * any store is opened.
     */
    public DBClient(){

        Context context= PrisaniaApplication.getContext();

        // mkdirs' result is ignored; a failure to create the directory would surface only when the
        // store is built.
        File filesDir=new File(context.getFilesDir(),"objectbox2");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }

        uid=DataCenter.getInstance().getUser().getUser_id();
        BoxStoreBuilder builder=MyObjectBox.builder();
        builder.androidContext(context);
        builder.baseDirectory(filesDir);
        // Naming the store by user id is what separates data between accounts sharing the same
        // base directory.
        builder.name(uid);
        boxStore=builder.build();
        // Boxes are obtained once here and reused by every getter below; they are tied to this
        // instance's store.
        userBox=boxStore.boxFor(User.class);
        messageBox=boxStore.boxFor(Message.class);
        groupMessageBox=boxStore.boxFor(GroupMessage.class);
        treeholeMessageBox=boxStore.boxFor(TreeholeMessage.class);
        channelMessageBox=boxStore.boxFor(ChannelMessage.class);
        processMessageBox=boxStore.boxFor(ProcessMessage.class);
        chatBaseBox=boxStore.boxFor(ChatBase.class);
        treeholeChatBox=boxStore.boxFor(TreeholeChat.class);
        contactBox=boxStore.boxFor(Contact.class);
        localResourceBox=boxStore.boxFor(LocalResource.class);
        chatBackgroundBox=boxStore.boxFor(ChatBackground.class);
        emotionResourceBox=boxStore.boxFor(EmotionResource.class);
        channelBox=boxStore.boxFor(CircleChannel.class);
        categoryBox=boxStore.boxFor(Category.class);
    }

    /**
     * The getters return the same objects as the public fields; after onLogin, call getInstance
     * again rather than reusing a box fetched earlier.
     */
    public Box<User> getUserBox(){
        return userBox;
    }

    public Box<Message> getMessageBox() {
        return messageBox;
    }

    public Box<GroupMessage> getGroupMessageBox() {
        return groupMessageBox;
    }

    public Box<TreeholeMessage> getTreeholeMessageBox() {
        return treeholeMessageBox;
    }

    public Box<ChannelMessage> getChannelMessageBox() {
        return channelMessageBox;
    }

    public Box<ProcessMessage> getProcessMessageBox() {
        return processMessageBox;
    }

    public Box<ChatBase> getChatBaseBox() {
        return chatBaseBox;
    }

    public Box<TreeholeChat> getTreeholeChatBox() {
        return treeholeChatBox;
    }

    public Box<Contact> getContactBox() {
        return contactBox;
    }

    public Box<LocalResource> getLocalResourceBox() {
        return localResourceBox;
    }

    public Box<ChatBackground> getChatBackgroundBox(){
        return chatBackgroundBox;
    }

    public Box<EmotionResource> getEmotionResourceBox() {
        return emotionResourceBox;
    }

    public Box<CircleChannel> getChannelBox() {
        return channelBox;
    }

    public Box<Category> getCategoryBox() {
        return categoryBox;
    }
}
