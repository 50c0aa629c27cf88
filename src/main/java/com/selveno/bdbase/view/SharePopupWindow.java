/*
 * A share sheet shown at the bottom of the screen. The constructor inflates share_pop_view and
 * fills a four-column RecyclerView with share actions chosen from app config and two flags, and
 * ShareAdapter draws each ShareItem in shareItems. Tapping a cell flips that item's selected
 * state, redraws the cell and calls handleAction, which runs a WeChat, Weibo or copy action itself
 * or passes other ids to itemClickListener, then always dismisses. The share methods read
 * shareTitle, shareUrl, shareDesc and shareImageUrl, so setShareData should come before show;
 * without a URL those methods do nothing. show dims the host window, and its dismiss listener
 * restores it.
 */
package com.selveno.bdbase.view;

import com.selveno.bdbase.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wechat.WxShareHelper;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdviews.image.BaseImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import weibo.WeiboShareHelper;

import app.core.AppConfig;
import app.net.ApiConfig;
import app.util2.PrivacyPrefs;
import app.util2.ClipboardUtil;

import toast.ToastUtil;

@SuppressLint("InflateParams")
public class SharePopupWindow extends PopupWindow {

    /**
     * Host activity, used for inflating views, resources, the clipboard, config lookups and the
     * onPrivacyNotAgreed callback.
     */
    public final BaseActivity activity;

    /**
     * 第三方分享的链地址
     */
    public String shareUrl;

    /**
     * Sent to the share helpers together with shareUrl; setShareData sets all four at once.
     */
    public String shareTitle;
    public String shareDesc;
    public String shareImageUrl;

    /**
     * Reads shareItems on every call, so a replaced or changed list shows once the adapter is
     * notified.
     */
    public final ShareAdapter adapter;

    /**
     * Called just before a WeChat or Weibo share starts, and only when shareUrl is set and privacy
     * consent is given.
     */
    public ShareListener shareListener;
    /**
     * Gets every action id that handleAction does not handle itself, along with the item's new
     * selected state.
     */
    public ItemClickListener itemClickListener;

    /**
     * The list order is the grid order; the adapter indexes this list by position.
     */
    public List<ShareItem> shareItems = new ArrayList<>();

    public SharePopupWindow(BaseActivity activity){
        this(activity, false, false);
    }

    /**
     * openFresh adds a Refresh item and openCollection adds a Collect item; the one-argument
     * constructor turns both off.
     */
    public SharePopupWindow(BaseActivity activity, boolean openFresh, boolean openCollection) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.share_pop_view, null);
        TextView cancelTV = view.findViewById(R.id.cancel);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input focus while it is shown.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setAnimationStyle(R.style.bottom_spread_anim_style);
        cancelTV.setOnClickListener(this::onCancelClick);

        // Items are added in a fixed order: WeChat chat and circle if a WeChat id is configured,
        // Weibo if a Weibo key is configured, then Collect and Refresh, and finally Copy, which is
        // always present. With every option on there are six items, laid out as one row of four
        // and one row of two.
        shareItems.clear();
        boolean hasWx = !TextUtils.isEmpty(AppConfig.getInstance(activity).getWxId());
        if(hasWx){
            shareItems.add(ShareItem.WechatChat);
            shareItems.add(ShareItem.WechatCircle);
        }
        boolean hasWb = !TextUtils.isEmpty(AppConfig.getInstance(activity).getWbKey());
        if(hasWb){
            shareItems.add(ShareItem.Weibo);
        }
        if(openCollection){
            shareItems.add(ShareItem.Collect);
        }
        if(openFresh){
            shareItems.add(ShareItem.Refresh);
        }
        shareItems.add(ShareItem.Copy);

        // Four columns; any further items wrap onto more rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new ShareAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 添加一个自定义的操作
     * @param shareItem 操作
     */
    public void addShareItem(ShareItem shareItem){
        // Appends after the built-in items, so custom actions come after Copy; a full refresh
        // redraws the whole grid.
        shareItems.add(shareItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加多个自定义的操作
     * @param shareItem 操作
     */
    public void addShareItems(ShareItem... shareItem){
        // Adds the items in argument order; passing no items leaves the list unchanged but still
        // refreshes the grid.
        shareItems.addAll(Arrays.asList(shareItem));
        adapter.notifyDataSetChanged();
    }

    /**
     * Ids 1, 2, 5 and 10 run the built-in actions, and select is forwarded only for other ids. The
     * popup is dismissed after every action, even when a share is skipped because the URL or
     * consent is missing.
     */
    public final void handleAction(int actionId, boolean select){
        switch (actionId){
            case 1:
                shareToWechatChat();
                break;
            case 2:
                shareToWechatCircle();
                break;
            case 5:
                // The toast shows only when copyLink reports success; a null shareUrl returns
                // false, so no toast appears.
                if(this.copyLink())ToastUtil.show("复制成功");
                break;
            case 10:
                shareToWeibo();
                break;
            default:
                if(itemClickListener != null) {
                    itemClickListener.onAction(actionId, select);
                }
                break;
        }
        this.dismiss();
    }

    /**
     * Returns false without touching the clipboard when shareUrl is null; otherwise returns
     * whatever ClipboardUtil reports.
     */
    public final boolean copyLink(){
        if (shareUrl == null) return false;
        // 配置了替换地址时，把链接中的接口地址换成它
        String copyText = shareUrl;
        // Every occurrence of the API base URL is replaced. For example, with base B and
        // replacement R, B/item?id=7 becomes R/item?id=7; a URL that does not contain B is copied
        // unchanged.
        if (!TextUtils.isEmpty(AppConfig.emptyText)) {
            copyText = shareUrl.replace(ApiConfig.getInstance().getUrl(), AppConfig.emptyText);
        }
        return ClipboardUtil.copyToClipboard(activity, copyText);
    }

    public final void onCancelClick(View view) {
        this.dismiss();
    }

    /**
     * Only stores the values; nothing is shared until one of the share methods runs. The arguments
     * come in the order title, URL, description, image URL.
     */
    public void setShareData(String shareTitle, String shareUrl, String shareDesc, String shareImageUrl) {
        this.shareTitle = shareTitle;
        this.shareUrl = shareUrl;
        this.shareImageUrl = shareImageUrl;
        this.shareDesc = shareDesc;
    }

    /**
     * 分享到微信聊天界面
     */
    public final void shareToWechatChat(){
        // Without a URL nothing happens, and the privacy callback is not called either.
        if(shareUrl == null) return;
        // Without privacy consent no share call is made and the activity is told instead; the
        // listener fires only when consent is given, and before the share.
        if (PrivacyPrefs.isAgreed(activity)) {
            if (shareListener != null) {
                shareListener.onShare();
            }
            // The first argument 0 is the only difference from shareToWechatCircle, which passes
            // 1.
            WxShareHelper.getInstance(activity).shareWebpage(0, shareTitle, shareUrl, shareDesc, shareImageUrl);
        }else{
            activity.onPrivacyNotAgreed();
        }
    }

    /**
     * 分享到微信朋友圈
     */
    public final void shareToWechatCircle(){
        if(shareUrl == null) return;
        if (PrivacyPrefs.isAgreed(activity)) {
            if (shareListener != null) {
                shareListener.onShare();
            }
            // Same flow as shareToWechatChat, but with 1 as the first argument.
            WxShareHelper.getInstance(activity).shareWebpage(1, shareTitle, shareUrl, shareDesc, shareImageUrl);
        }else{
            activity.onPrivacyNotAgreed();
        }
    }

    /**
     * 分享到微博
     */
    public final void shareToWeibo(){
        if(shareUrl == null) return;
        if (PrivacyPrefs.isAgreed(activity)) {
            if (shareListener != null) {
                shareListener.onShare();
            }
            // Unlike the WeChat calls, the activity is passed too, and the image URL comes before
            // the description.
            WeiboShareHelper.getInstance(activity).shareWeibo(activity, shareTitle, shareUrl, shareImageUrl, shareDesc);
        }else{
            activity.onPrivacyNotAgreed();
        }
    }

    /**
     * Sets the whole window to 60% opacity, shows the popup at the bottom of the decor view, then
     * installs a dismiss listener that sets opacity back to 1. Each call replaces any dismiss
     * listener set earlier.
     */
    public void show(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 0.6f;
        window.setAttributes(params);
        setOutsideTouchable(true);
        showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
        setOnDismissListener(() -> {
            WindowManager.LayoutParams params1 = window.getAttributes();
            params1.alpha = 1f;
            window.setAttributes(params1);
        });
    }

    /**
     * The selected state is stored on the ShareItem.Collect object itself, and then only that cell
     * is redrawn, at its current index in shareItems.
     */
    public void setCollectSelected(boolean selected) {
        ShareItem.Collect.setSelected(selected);
        adapter.notifyItemChanged(shareItems.indexOf(ShareItem.Collect));
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the list reference, so later addShareItem calls add to the caller's list; a null
     * list shows an empty grid.
     */
    public void setShareItemList(List<ShareItem> shareItemList) {
        this.shareItems = shareItemList;
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds the icon and title views found in share_pop_item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public BaseImageView icon;
        public TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface ItemClickListener {
        void onAction(int actionId, boolean select);
    }

    public interface ShareListener {
        void onShare();
    }

    /**
     * Adapter over the outer shareItems field; because it is an inner class, it can reach the
     * popup's activity and handleAction.
     */
    public class ShareAdapter extends RecyclerView.Adapter<ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the inflater does not apply the layout params of the
            // item's root.
            View itemView = View.inflate(activity, R.layout.share_pop_item, null);
            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return shareItems == null? 0: shareItems.size();
        }

        public void bindItem(ViewHolder holder, int position) {
            ShareItem item = shareItems.get(position);
            // -1 marks an item that has no separate selected icon. Otherwise a state list is built
            // with the selected state first and the empty default last; the empty state matches
            // any state, so adding it first would hide the selected icon.
            if (item.getIconSelected() != -1) {
                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[]{android.R.attr.state_selected}, ResourcesCompat.getDrawable(activity.getResources(), item.getIconSelected(), activity.getTheme()));
                drawable.addState(new int[]{}, ResourcesCompat.getDrawable(activity.getResources(), item.getIcon(), activity.getTheme()));
                holder.icon.setImageDrawable(drawable);
            } else {
                holder.icon.setImageResource(item.getIcon());
            }
            // Decides which drawable the state list shows, and must be set on every bind because
            // holders are reused.
            holder.icon.setSelected(item.isSelected());
            // The selected title is used only when the item has one and is selected.
            if (item.getTitleSelected() != null) {
                holder.title.setText(item.isSelected() ? item.getTitleSelected() : item.getTitle());
            } else {
                holder.title.setText(item.getTitle());
            }
            // Set again on each bind so the listener holds the item this reused holder is showing
            // now.
            holder.itemView.setOnClickListener(view -> onItemClick(item, holder, view));
        }

        /**
         * Flips the selected flag for every item type, redraws the cell at its current position,
         * then passes the new flag to handleAction, which also dismisses the popup.
         */
        public final void onItemClick(ShareItem item, ViewHolder holder, View view) {
            item.setSelected(!item.isSelected());
            notifyItemChanged(holder.getAbsoluteAdapterPosition());
            handleAction(item.getType(), item.isSelected());
        }
    }
}
