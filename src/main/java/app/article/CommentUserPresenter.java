/*
 * Posts a comment described by a CommentUserParam and tells a CommentUserView whether it worked.
 * Code 200 calls onCommentUser with no data, and any other code calls error with the server's code
 * and message. onError is empty, so a failed request produces no view callback.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import app.service.ArticleActionApi;

import com.selveno.bdarticles.entity.CommentUserParam;
import com.selveno.bdconnector.entity.Result;

public class CommentUserPresenter extends RxPresenter {
    public final CommentUserView view;

    public CommentUserPresenter(Context context, LifecycleOwner owner, CommentUserView view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            // The response payload is ignored on success; only the code is checked.
            if (this.view != null) view.onCommentUser();
        } else {
            if (this.view != null) this.view.error(result.getCode(), result.getMsg());
        }
    }

    public interface CommentUserView {
        void error(int code, String msg);
        void onCommentUser();

    }

    public void submitCommentUser(CommentUserParam params) {
        subscribe(RetrofitFactory.get(context).getRetrofit().create(ArticleActionApi.class).postComment(
                params));
    }

}
