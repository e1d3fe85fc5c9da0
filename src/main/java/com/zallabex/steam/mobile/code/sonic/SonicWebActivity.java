/*
 * Base for screens that host a WebView page. Subclasses supply the WebView and URL, call
 * initWebView once, and receive onPageFinished for each load. Calls from Java to the page go
 * through javaScriptInterface, which builds a script call string and runs it with
 * evaluateJavascript. Calls from the page arrive on JsBridge methods and are posted to the UI
 * thread before they reach the IJsBlocksCallback.
 */
package com.zallabex.steam.mobile.code.sonic;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zallabex.steam.mobile.base.SteamBaseActivity;
import com.zallabex.steam.mobile.code.CodeContract;
import com.zallabex.steam.mobile.utils.LogUtils;
import com.google.gson.Gson;

/**
 * Screen that hosts the block editor page in a WebView. The page calls the app through the object
 * named BRIDGE_NAME; the app calls the page's global functions through javaScriptInterface.
 */
public abstract class SonicWebActivity extends SteamBaseActivity {

    /**
     * The name the page uses for the bridge object, e.g. SteamBridge.onExportXml(xml, true).
     */
    public static final String BRIDGE_NAME = "SteamBridge";

    /**
     * Runs the page's function of the same name. String arguments are passed as JSON string
     * literals, so quotes and line breaks in an XML survive.
     */
    protected CodeContract.IBlocks javaScriptInterface = new CodeContract.IBlocks() {
        @Override
        public void setFlyLayoutBg(String path) {
            // quote turns a path such as a"b into the literal "a\"b", which keeps the script
            // valid.
            run("setFlyLayoutBg(" + quote(path) + ")");
        }

        @Override
        public void selectTabItem(int position) {
            // Numbers need no quoting; position 2 runs selectTabItem(2).
            run("selectTabItem(" + position + ")");
        }

        @Override
        public void recoverWorkspace(String data) {
            run("recoverWorkspace(" + quote(data) + ")");
        }

        @Override
        public void exportXml() {
            run("exportXml()");
        }

        @Override
        public void exportXmlWithXY() {
            run("exportXmlWithXY()");
        }

        @Override
        public void zoomIn() {
            run("zoomIn()");
        }

        @Override
        public void zoomOut() {
            run("zoomOut()");
        }

        @Override
        public void undo() {
            run("undo()");
        }

        @Override
        public void redo() {
            run("redo()");
        }
    };

    public abstract String getUrl();

    public abstract WebView getWebView();

    /**
     * Called each time the page (first load or a reload for another project) has finished loading.
     */
    public abstract void onPageFinished(WebView view, String url);

    /**
     * Turns on JavaScript, adds the bridge that hands the page's calls to callback, and loads
     * getUrl().
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initWebView(CodeContract.IJsBlocksCallback callback) {
        WebView webView = getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before loadUrl because a bridge object is injected on the next page load, so it is
        // there when the page's scripts first run.
        webView.addJavascriptInterface(new JsBridge(callback), BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SonicWebActivity.this.onPageFinished(view, url);
            }
        });
        // Loading starts at once; javaScriptInterface calls made before onPageFinished may find
        // the page's functions undefined.
        webView.loadUrl(getUrl());
    }

    private void run(String script) {
        LogUtils.d("evaluateJavascript " + script);
        // No result callback is passed; answers such as exported XML come back through JsBridge
        // instead.
        getWebView().evaluateJavascript(script, null);
    }

    private static String quote(String text) {
        // A new Gson on each call; a null text becomes the bare literal null.
        return new Gson().toJson(text);
    }

    /**
     * The page's calls arrive on the WebView's bridge thread; each is handed to the callback on
     * the UI thread, because the callbacks change views and open dialogs.
     */
    public class JsBridge {
        private final CodeContract.IJsBlocksCallback callback;

        JsBridge(CodeContract.IJsBlocksCallback callback) {
            this.callback = callback;
        }

        @JavascriptInterface
        public void onExportXml(String xml, boolean withXY) {
            // runOnUiThread runs at once when already on the UI thread and otherwise queues the
            // call, so calls keep the order in which they arrived.
            runOnUiThread(() -> callback.onExportXml(xml, withXY));
        }

        @JavascriptInterface
        public void setCustomFieldValue(String blockId, String type) {
            runOnUiThread(() -> callback.setCustomFieldValue(blockId, type));
        }

        @JavascriptInterface
        public void setUndoValue(boolean canUndo) {
            runOnUiThread(() -> callback.setUndoValue(canUndo));
        }

        @JavascriptInterface
        public void setRedoValue(boolean canRedo) {
            runOnUiThread(() -> callback.setRedoValue(canRedo));
        }
    }
}
