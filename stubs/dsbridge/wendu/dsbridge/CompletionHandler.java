// Stand-in for DSBridge's CompletionHandler: returns an asynchronous result to the page's JavaScript callback.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
