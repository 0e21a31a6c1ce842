// Stand-in for DSBridge's DWebView: a WebView whose pages call the app's @JavascriptInterface methods through window._dsbridge.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The page calls {@code _dsbridge.call("namespace.method", "{\"data\":..., \"_dscbstub\":\"cb\"}")}. A method taking
 * (Object) answers synchronously with {"code":0,"data":ret}; one taking (Object, CompletionHandler) answers later by
 * calling window[cb]({...}.data) in the page.
 */
public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String name, String argStr) {
            int dot = name.lastIndexOf('.');
            Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
            String methodName = name.substring(dot + 1);
            JSONObject result = new JSONObject();
            try {
                result.put("code", -1).put("data", "");
                JSONObject arg = new JSONObject(argStr == null ? "{}" : argStr);
                Object data = arg.opt("data");
                String callback = arg.optString("_dscbstub", null);
                if (target == null) throw new NoSuchMethodException(name);
                if (callback != null) {
                    Method m = find(target, methodName, Object.class, CompletionHandler.class);
                    // Each answer runs the page callback once and then deletes it. DSBridge's own
                    // handler can also send progress data through setProgressData, which keeps the
                    // callback alive.
                    m.invoke(target, data, (CompletionHandler<Object>) value -> answer(callback, value));
                } else {
                    Method m = find(target, methodName, Object.class);
                    Object ret = m.invoke(target, data);
                    result.put("data", ret == null ? "" : ret);
                }
                result.put("code", 0);
            } catch (Exception e) {
                Log.w("DWebView", "call " + name + " failed", e);
            }
            return result.toString();
        }
    }

    private static Method find(Object target, String name, Class<?>... params) throws NoSuchMethodException {
        Method m = target.getClass().getMethod(name, params);
        if (!m.isAnnotationPresent(JavascriptInterface.class)) throw new NoSuchMethodException(name + " is not a @JavascriptInterface");
        return m;
    }

    private void answer(String callback, Object value) {
        try {
            String ret = new JSONObject().put("code", 0).put("data", value == null ? "" : value).toString();
            String script = "try{" + callback + "(" + ret + ".data);delete window." + callback + ";}catch(e){}";
            new Handler(Looper.getMainLooper()).post(() -> evaluateJavascript(script, null));
        } catch (Exception e) {
            Log.w("DWebView", "callback " + callback + " failed", e);
        }
    }
}
