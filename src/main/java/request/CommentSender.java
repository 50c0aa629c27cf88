/*
 * Posts a comment through CircleApi.comment with a map body and passes the returned post to the
 * RequestCallback. send is reply with no parent. A result that fails ok goes to error, and a
 * failed request goes to finish.
 */
package request;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdconnector.entity.Result;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.callback.RequestCallback;

/**
 * Posts a comment on a circle post, or a reply to a comment; the answer is the post with its new
 * comment count.
 */
public class CommentSender extends CircleRequest {
    public final RequestCallback<CircleTheme> callback;

    public CommentSender(Context context, RequestCallback<CircleTheme> callback) {
        super(context, context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
        this.callback = callback;
    }

    public void send(String themeId, String content) {
        reply(themeId, null, content);
    }

    public void reply(String themeId, String parentId, String content) {
        Map<String, Object> body = new HashMap<>();
        body.put("themeId", themeId);
        // The key is put even when null, as send does for a top-level comment.
        body.put("parentId", parentId);
        body.put("content", content);
        subscribe(circleApi().comment(body));
    }

    @Override
    public void onResult(Result result) throws UnsupportedEncodingException, JSONException {
        if (ok(result)) {
            // The data is cast without a null check, so a passing result with no data reaches
            // success as null.
            callback.success((CircleTheme) result.getData());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        // finish runs only on the failure path; results end in success or error without it.
        callback.finish();
    }
}
