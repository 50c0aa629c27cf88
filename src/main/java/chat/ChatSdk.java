package chat;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Forum / chat module settings given at start: whether the forum is on, and the logo for its
 * notifications.
 */
public class ChatSdk {
    private static ChatSdk instance;
    private Context context;
    private boolean forumEnabled;
    private boolean replyAllowed = true;
    private Bitmap logo;

    public static synchronized ChatSdk getInstance() {
        if (instance == null) {
            instance = new ChatSdk();
        }
        return instance;
    }

    public void init(Context context, boolean forumEnabled, Bitmap logo) {
        this.context = context.getApplicationContext();
        this.forumEnabled = forumEnabled;
        this.logo = logo;
    }

    public boolean isForumEnabled() {
        return forumEnabled;
    }

    public boolean isReplyAllowed() {
        return replyAllowed;
    }

    /**
     * Path of the invite page on the API host (InviteActivity appends "?code=").
     */
    public String getInviteShareAddress() {
        return "/dailytasks/index.html";
    }

    public Bitmap getLogo() {
        return logo;
    }
}
