/*
 * Binds a list made only of articles into a RecyclerView, using the same layout choice as the
 * element feed: type and style pick a layout resource id that serves as the view type and is
 * inflated directly. Unlike DigitalElementAdapter, the date and read-count switches come from the
 * caller, and the list passed in is kept by reference, so setData and addData act on the caller's
 * own list. markRead adds one to the read count of the first matching article and refreshes only
 * its row. A tap opens the article through ArticleLauncher with moduleId.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleLauncher;
import com.selveno.bdarticles.holders.ArticleViewHolder;
import com.selveno.bdarticles.holders.ArticleViewHolderNoPic;
import com.selveno.bdarticles.holders.ArticleViewHolderThree;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdviews.R;

import format.NumberFormatter;
import format.NumberFormatter;
import app.image.GlideImageLoader;
import app.model3.IdItem;
import screen.ScreenUtil;
import app.settings.DateFormatter;
import app.theme.ThemeAttrs;

import java.util.List;

public class DigitalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is kept by reference, not copied. The constructor and setData store the caller's
     * list, and addData appends to that same object, so the caller sees the added items too. Every
     * entry must be an Article, since each access casts to it.
     */
    public List data;
    public final boolean showPublishTime;
    public final boolean showReadNum;
    public final Activity activity;
    public String moduleId;
    public final int gapSmall,gapLarge;
    public final float threePicRatio;

    /**
     * The display switches are taken as given rather than read from ShowSettingPrefs.
     */
    public DigitalListAdapter(List data,Activity activity,boolean showPublishTime,boolean showReadNum,String moduleId) {
        this.data = data;
        this.activity = activity;
        this.showPublishTime = showPublishTime;
        this.showReadNum = showReadNum;
        this.moduleId = moduleId;
        gapSmall=activity.getResources().getDimensionPixelSize(R.dimen.dp4);
        gapLarge=activity.getResources().getDimensionPixelSize(R.dimen.dp6);
        threePicRatio=ThemeAttrs.getThemeFloat(activity, R.attr.threePicRatio, 0.75f);
    }

    /**
     * A null list is ignored. Otherwise the new items go at the end and every row is redrawn, not
     * just the new ones.
     */
    public void addData(List adddata) {//添加数据
        if(adddata == null)
            return;
        data.addAll(adddata);
        notifyDataSetChanged();
    }

    /**
     * Stores the reference instead of copying, so changes the caller later makes to newdata show
     * up on the next refresh.
     */
    public void setData(List newdata) {//设置数据
        this.data = newdata;
        notifyDataSetChanged();
    }

    /**
     * Scans from the top for the first article whose clientContentId equals the item's id. It adds
     * one to that article's read count (a null count becomes 1, 41 becomes 42), refreshes that row
     * only and stops. With no match nothing changes.
     */
    public void markRead(IdItem item){
        for(int i=0;i<data.size();i++){
            Article article=(Article)data.get(i);
            if(item.getId().equals(((Article) data.get(i)).getClientContentId())){
                article.setReadedNum(article.getReadedNum()==null?1:article.getReadedNum()+1);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public List<Article> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Same mapping as DigitalElementAdapter, minus element entries. Type 2 or 9 gives the video
     * layout; otherwise styles 1 to 4 pick their layouts, and a null or any other style gives the
     * no-picture layout.
     */
    @Override
    public int getItemViewType(int position) {
        Article itemData = (Article) data.get(position);
        if (itemData.getType() == 2||itemData.getType() == 9) {
            return ArticleViewHolder.videoLayout;
        } else {
            int style = itemData.getStyle() == null ? 0 : itemData.getStyle();
            switch (style) {
                case 1:
                    return ArticleViewHolder.smallPicLayout;
                case 2:
                    return ArticleViewHolder.longPicLayout;
                case 3:
                    //三图布局
                    return ArticleViewHolderThree.layoutRes;
                case 4:
                    //视频
                    return ArticleViewHolder.videoLayout;
                default:
                    return ArticleViewHolderNoPic.layoutRes;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {
        // The cast runs before the holder check, so every layout requires an Article at this
        // position.
        Article item = (Article) data.get(position);
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
            viewHolder.titleView.setText(item.getTitle());
            // A null or empty source falls back to the author, and if that is empty too the source
            // view is hidden. This adapter has no media-name option.
            String source = item.getSource();
            if (source == null | TextUtils.isEmpty(source)) {
                source = item.getAuthor();
            }

            if (source != null && !"".equals(source)) {
               viewHolder.sourceView.setVisibility(View.VISIBLE);
               viewHolder.sourceView.setText(NumberFormatter.format(source));
            } else {
                viewHolder.sourceView.setVisibility(View.GONE);
            }


            if (showPublishTime) {
                if(item.getPublishedTime() != null) {
                    viewHolder.dateView.setText(DateFormatter.formatTime(item.getPublishedTime()));
                }
            } else {
                viewHolder.dateView.setVisibility(View.GONE);
            }

            if (showReadNum) {
                // This layout shows any non-null count, zero included. The three-picture and
                // no-picture layouts below require a count of zero or more.
                if (item.getReadedNum() != null) {
                    viewHolder.readnumView.setText(NumberFormatter.format(item.getReadedNum())+"阅读");
                } else {
                    viewHolder.readnumView.setText("");
                }
            } else {
                viewHolder.readnumView.setVisibility(View.GONE);
            }

            //动态获取长图 高度
            if(item.getType() == 2 || item.getType() == 9 || item.getStyle() == 2){
                // Same sizing as in DigitalElementAdapter: width is the screen width minus 24dp,
                // and height keeps the picture's picHeight / picWidth proportion.
                if(item.getPicWidth() != null && item.getPicHeight() != null){
                    ViewGroup.LayoutParams params =  viewHolder.imageView.getLayoutParams();
                    params.width = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dp2px(activity,24);
                    params.height = ScreenUtil.dp2px(activity, (float) (ScreenUtil.px2dp(activity, params.width*1.0f) * item.getPicHeight()/item.getPicWidth()));
                }
            }
            // Calling equals on the constant avoids unboxing a null style, so a null style takes
            // the larger placeholder and gap.
            if(Integer.valueOf(1).equals(item.getStyle())){
                GlideImageLoader.loadFitXyImage(activity,item.getFirstCover(),viewHolder.imageView,R.drawable.pic_loading_r4,gapSmall);
            }else{
                GlideImageLoader.loadFitXyImage(activity,item.getFirstCover(),viewHolder.imageView,R.drawable.pic_loading_r6,gapLarge);
            }
            // Set on every bind so a recycled row opens the article it shows now.
            holder.itemView.setOnClickListener(v -> openArticle(item,  v));

        } else if (holder instanceof ArticleViewHolderThree) {
            ArticleViewHolderThree viewHolder = (ArticleViewHolderThree) holder;
            viewHolder.titleView.setText(item.getTitle());
            String source = item.getSource();
            if (source == null | TextUtils.isEmpty(source)) {
                source = item.getAuthor();
            }
            if (source != null && !"".equals(source)) {
                viewHolder.sourceView.setVisibility(View.VISIBLE);
                viewHolder.sourceView.setText(NumberFormatter.format(source));
            } else {
                viewHolder.sourceView.setVisibility(View.GONE);
            }


            if (showPublishTime) {
                if(item.getPublishedTime() != null) {
                    viewHolder.dateView.setText(DateFormatter.formatTime(item.getPublishedTime()));
                }
            } else {
                viewHolder.dateView.setVisibility(View.GONE);
            }

            if (showReadNum) {
                if (item.getReadedNum() != null && item.getReadedNum() >= 0) {
                    viewHolder.readnumView.setText(NumberFormatter.format(item.getReadedNum())+"阅读");
                } else {
                    viewHolder.readnumView.setText("");
                }
            } else {
                viewHolder.readnumView.setVisibility(View.GONE);
            }

            // Cells with no matching part of the comma-separated coverPath keep an empty path. For
            // example, "a.jpg" alone fills only the first cell.
            String cover1 = "",cover2 = "",cover3 = "";
            if(item.getCoverPath()!=null) {
                String strs[] = item.getCoverPath().split(",");
                if(strs.length>0){
                    cover1 = strs[0];
                }
                if(strs.length>1){
                    cover2 = strs[1];
                }
                if(strs.length>2){
                    cover3 = strs[2];
                }

            }

            // Each cell gets a third of the screen width minus 36dp, with the remainder dropped.
            // For example, 1000px left over gives 333px cells. Height is the width scaled by
            // threePicRatio through a dp round trip.
            int imageWidth  = (ScreenUtil.getScreenWidth(activity)- ScreenUtil.dp2px(activity,36))/3;
            int imageHeight = ScreenUtil.dp2px(activity, ScreenUtil.px2dp(activity, imageWidth * 1.0f)*threePicRatio);
            ViewGroup.LayoutParams params1 =  viewHolder.image1View.getLayoutParams();
            params1.width = imageWidth;
            params1.height = imageHeight;
            viewHolder.image1View.setLayoutParams(params1);

            ViewGroup.LayoutParams params2 =  viewHolder.image2View.getLayoutParams();
            params2.width = imageWidth;
            params2.height = imageHeight;
            viewHolder.image2View.setLayoutParams(params2);

            ViewGroup.LayoutParams params3 =  viewHolder.image3View.getLayoutParams();
            params3.width = imageWidth;
            params3.height = imageHeight;
            viewHolder.image3View.setLayoutParams(params3);


            GlideImageLoader.loadFitXyImage(activity,cover1,viewHolder.image1View, R.drawable.pic_loading_r4,gapSmall);
            GlideImageLoader.loadFitXyImage(activity,cover2,viewHolder.image2View, R.drawable.pic_loading_r4,gapSmall);
            GlideImageLoader.loadFitXyImage(activity,cover3,viewHolder.image3View, R.drawable.pic_loading_r4,gapSmall);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // moduleId is read when the tap happens, not when the row is bound.
                    ArticleLauncher.openDigitalArticle(item, activity,moduleId);
                }
            });

        } else {
            ArticleViewHolderNoPic viewHolder = (ArticleViewHolderNoPic) holder;
            viewHolder.titleView.setText(item.getTitle());
            String source = item.getSource();
            if (source == null | TextUtils.isEmpty(source)) {
                source = item.getAuthor();
            }
            if (source != null && !"".equals(source)) {
                viewHolder.sourceView.setVisibility(View.VISIBLE);
                viewHolder.sourceView.setText(NumberFormatter.format(source));
            } else {
                viewHolder.sourceView.setVisibility(View.GONE);
            }

            if (showPublishTime) {
                if(item.getPublishedTime() != null) {
                    viewHolder.dateView.setText(DateFormatter.formatTime(item.getPublishedTime()));
                }
            } else {
                viewHolder.dateView.setVisibility(View.GONE);
            }

            if (showReadNum) {
                if (item.getReadedNum() != null && item.getReadedNum() >= 0) {
                    viewHolder.readnumView.setText(NumberFormatter.format(item.getReadedNum())+"阅读");
                } else {
                    viewHolder.readnumView.setText("");
                }
            } else {
                viewHolder.readnumView.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleLauncher.openDigitalArticle(item,activity,moduleId);
                }
            });
        }

    }

    /**
     * 跳转文章
     */
    private void openArticle(Article item, View v) {
        ArticleLauncher.openDigitalArticle(item,activity,moduleId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself the layout id. The small picture, long picture and video layouts
        // share ArticleViewHolder, and any other id gets ArticleViewHolderNoPic.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if (viewType == ArticleViewHolder.smallPicLayout || viewType == ArticleViewHolder.longPicLayout || viewType == ArticleViewHolder.videoLayout) {
            return new ArticleViewHolder(v,false);
        }else if (viewType == ArticleViewHolderThree.layoutRes) {
            return new ArticleViewHolderThree(v,false);
        } else {
            return new ArticleViewHolderNoPic(v,false);
        }
    }

}
