/*
 * A frame layout that inflates a web view with a close button for an image captcha page. init
 * wires the button and registers a JavaScript bridge object. When a JSON result comes back through
 * that bridge, the view hides itself only on code "200". The close button hides it at any time.
 */
package com.selveno.bdprofile.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selveno.bdprofile.R;
import com.selveno.bdprofile.entity.MyJavaScriptInterface;
import com.selveno.webview.MyWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCodeView extends FrameLayout implements View.OnClickListener {
    public MyWebView webView;
    public ImageView closeButton;

    public ImageCodeView(@NonNull Context context) {
        this(context, null);
    }

    public ImageCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ImageCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Called from the four-argument constructor, so every constructor path inflates the layout and
     * registers the bridge once.
     */
    public final void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_image_code, this);

        webView = findViewById(R.id.login_htm);
        closeButton = findViewById(R.id.login_htm_close);

        closeButton.setOnClickListener(this);

        MyJavaScriptInterface jsInterface = new MyJavaScriptInterface();
        jsInterface.setListener(new MyJavaScriptInterface.Listener() {
            @Override
            public void result(String str) {
                // code and msg must be present or parsing throws; data falls back to an empty
                // string when its key is absent.
                String code, msg, data;
                try {
                    JSONObject json = new JSONObject(str);
                    code = json.getString("code");
                    msg = json.getString("msg");
                    data = "";
                    if(json.has("data")){
                        data = json.getString("data");
                    }
                } catch (JSONException e) {
                    // Unparsable text, or text missing code or msg, is dropped silently and the
                    // view stays shown.
                    return;
                }
                // WebView bridge methods are called on a background thread, so the visibility
                // change is posted to the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // only a successful check closes the view
                        if("200".equals(code)){
                            setVisibility(GONE);
                        }
                    }
                });
            }
        });
        // The page's script reaches this bridge object under the name JSMethods.
        webView.addJavascriptInterface(jsInterface, "JSMethods");
    }
    
    @Override
    public void onClick(View v) {
        // Closing only hides the view; the web view and its page are kept.
        if(v == closeButton){
            setVisibility(GONE);
        }
    }
    
    public void setCodeListener(CodeListener listener) {
    }
    
    public interface CodeListener {
    }
}
