/*
 * Tracks outgoing chat messages that are in flight or have failed, keyed by message uuid, in one
 * process-wide instance. addProcessMessage marks a message in progress and passes it to
 * ChatClient. removeProcessMessage either deletes the entry or moves it to the failed map.
 * loadProcessMessage rebuilds stored records as messages, marking each as sending or failed by
 * checking processMap.
 */
package com.prisania.prisania.model.im;

import com.prisania.prisania.model.im.bean.Message;
import com.prisania.prisania.model.im.bean.ProcessMessage;
import com.prisania.prisania.model.im.bean.ProcessMessage_;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcessIMClient {
    public static class Holder {
        public static ProcessIMClient holder = new ProcessIMClient();
    }


    public static ProcessIMClient getInstance() {
        return ProcessIMClient.Holder.holder;
    }

    /**
     * Starts empty in every new process, so loadProcessMessage marks any leftover stored records
     * as failed.
     */
    public HashMap<String,ProcessMessage> processMap=new HashMap<>();

    public HashMap<String,ProcessMessage> failedMap=new HashMap<>();

    public HashMap<String,Disposable> disposableMap=new HashMap<>();

    private ProcessIMClient(){
    }

    public void addProcessMessage(Message message){
        ProcessMessage processMessage=new ProcessMessage(message);
        processMap.put(processMessage.getUuid(),processMessage);
        ChatClient.getInstance().syncPutProcessMessage(processMessage);
    }

    /**
     * With remove true, the record is deleted through ChatClient, and failedMap is checked when
     * the message is not in flight. With remove false, an in-flight entry only moves to failedMap.
     * An unknown uuid changes nothing.
     */
    public void removeProcessMessage(Message message,boolean remove){
        ProcessMessage processMessage = processMap.remove(message.getUuid());
        if (remove){
            if (processMessage==null){
                processMessage = failedMap.remove(message.getUuid());
            }

            if (processMessage!=null){
                ChatClient.getInstance().removeProcessMessage(processMessage);
            }else {
                return;
            }

        }else {
            if (processMessage!=null) {
                failedMap.put(processMessage.getUuid(), processMessage);
            }
        }
    }

    /**
     * A second call for the same uuid replaces the earlier disposable in the map.
     */
    public void addDispose(Message message,Disposable disposable){
        disposableMap.put(message.getUuid(),disposable);
    }

    /**
     * Returns null when nothing was registered; disposing the result is left to the caller.
     */
    public Disposable  removeDispose(Message message){
        return disposableMap.remove(message.getUuid());

    }

    public List<Message> loadProcessMessage(Box<ProcessMessage> processMessageBox, int type, String target_id){
        QueryBuilder<ProcessMessage> builder = processMessageBox.query();
        builder.equal(ProcessMessage_.type,type);
        builder.equal(ProcessMessage_.target_id,target_id);
        builder.orderDesc(ProcessMessage_.create_time_usec);
        Query<ProcessMessage> processMessageQuery = builder.build();
        List<ProcessMessage> processMessages = processMessageQuery.find();
        // Closing releases the query's native resources once the results are in hand.
        processMessageQuery.close();
        List<Message> messageList = new ArrayList<>();
        for (ProcessMessage processMessage:processMessages){
            Message message = processMessage.toMessage();
            if (processMap.containsKey(processMessage.getUuid())){
                // still being sent
                message.setStatus(1);
            }else {
                // no longer in progress, treated as failed
                message.setStatus(-1);
                failedMap.put(processMessage.getUuid(), processMessage);
            }
            messageList.add(message);
        }
        return messageList;
    }

}
