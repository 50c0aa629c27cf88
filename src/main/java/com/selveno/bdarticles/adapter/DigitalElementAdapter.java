/*
 * Binds a mixed feed of page elements and articles into a RecyclerView. Each entry's class, and
 * for articles its type and style, picks a layout resource id that also serves as the view type,
 * so onCreateViewHolder inflates that id directly and picks the matching holder. An element row
 * reuses a view that is built once through listenerHolder and cached on the element. An article
 * row fills title, source, date, read count and covers, and a tap opens the article through
 * ArticleLauncher with moduleId. addData and setData change the adapter's own list and send the
 * matching change notices.
 */
package com.selveno.bdarticles.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleLauncher;
import com.selveno.bdarticles.entity.ElementWithView;
import com.selveno.bdarticles.holders.ArticleViewHolder;
import com.selveno.bdarticles.holders.ArticleViewHolderNoPic;
import com.selveno.bdarticles.holders.ArticleViewHolderThree;
import com.selveno.bdarticles.holders.ElementContainer;
import com.selveno.bdbase.entity.Article;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdviews.R;

import format.NumberFormatter;
import format.NumberFormatter;
import app.image.GlideImageLoader;
import app.navigation.ElementListenerHolder;
import screen.ScreenUtil;
import app.settings.DateFormatter;
import app.settings.ShowSettingPrefs;
import app.theme.ThemeAttrs;

import java.util.ArrayList;
import java.util.List;

public class DigitalElementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds Element and Article entries in display order. getData hands out this same list, so a
     * caller that changes it must also notify the adapter.
     */
    public final List data;
    //日期和阅读数显示设置
    public final boolean showPublishTime;
    public final boolean showReadNum;
    /**
     * Not final, so callers may set it after construction; each row picks it up on its next bind.
     */
    public boolean showMediaName=false ;//显示媒体名，覆盖来源和作者，默认为false
    public final Activity activity;
    public String moduleId;
    public final ElementListenerHolder listenerHolder;
    /**
     * Pixel sizes of dp4 and dp6, passed to the image loader as its last argument: the small one
     * with the r4 placeholder for style-1 and three-picture covers, the large one with r6 for
     * other single covers.
     */
    public final int gapSmall,gapLarge;
    /**
     * Height-to-width factor for each of the three cover cells, read from the theme attribute
     * threePicRatio, or 0.75 when the theme gives none.
     */
    public final float threePicRatio;

    public DigitalElementAdapter(Activity activity, String moduleId) {
        this.data = new ArrayList();
        this.activity = activity;
        this.showPublishTime = ShowSettingPrefs.isArtTime(activity);
        this.showReadNum = ShowSettingPrefs.isArtRead(activity);
        this.moduleId = moduleId;
        listenerHolder = new ElementListenerHolder();
        gapSmall=activity.getResources().getDimensionPixelSize(R.dimen.dp4);
        gapLarge=activity.getResources().getDimensionPixelSize(R.dimen.dp6);
        threePicRatio=ThemeAttrs.getThemeFloat(activity, R.attr.threePicRatio, 0.75f);

    }



    /**
     * New entries go after the current ones, with one insert notice per new position so existing
     * rows keep their state. For example, 10 existing entries plus 3 new ones notify positions 10,
     * 11 and 12.
     */
    public void addData(List adddata) {//添加数据
        if(adddata == null){
            notifyItemChanged(data.size());
            return;
        }
        int start = data.size();
        data.addAll(adddata);

        if(adddata.size() > 0){
            for(int i=0;i<adddata.size();i++){
                notifyItemInserted(start+i);
            }
        }
    }

    /**
     * Copies newdata into the adapter's own list instead of keeping the caller's reference, then
     * redraws every row. A null newdata makes ArrayList.addAll throw.
     */
    public void setData(List newdata) {//设置数据
        data.clear();
        data.addAll(newdata);
        notifyDataSetChanged();
    }

    /**
     * Passes the event to the listener held by listenerHolder, then rebinds every row.
     */
    public void onListenerEvent(Object event) {
        listenerHolder.getListener().onEvent(event);
        notifyDataSetChanged();
    }

    public List<Object> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns a layout resource id, which onCreateViewHolder inflates as is. Element entries get
     * the element container. Article type 2 or 9 gets the video layout whatever its style.
     * Otherwise styles 1, 2, 3 and 4 pick the small picture, long picture, three pictures and
     * video layouts, and a null or any other style gets the no-picture layout. For example, type 1
     * with a null style gives ArticleViewHolderNoPic.layoutRes.
     */
    @Override
    public int getItemViewType(int position) {
        Object object=data.get(position);
        if(object instanceof  Element){
            return ElementContainer.layoutRes;
        }else {
            Article itemData = (Article) object;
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
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {
        // On its first bind an element's view is built; on later binds the cached view moves into
        // whichever container holder the row lands in.
        if (holder instanceof ElementContainer) {
            ElementContainer viewHolder= (ElementContainer) holder;
            // Clears the view left by the element this recycled holder showed before.
            viewHolder.container.removeAllViews();
            // A row hidden for an earlier element shows again for this one.
            holder.itemView.setVisibility(View.VISIBLE);
            ElementWithView element= (ElementWithView) data.get(position);
            // With no cached view yet, the row is hidden when there is no config or when
            // listenerHolder builds no view. Nothing is cached in that case, so the next bind
            // tries again.
            if(element.getView()==null){
                if(element.getConfig()==null){
                    holder.itemView.setVisibility(View.GONE);
                    return ;
                }
                View view= listenerHolder.createElementView(element,activity,viewHolder.container);
                if(view==null){
                    holder.itemView.setVisibility(View.GONE);
                    return ;
                }
                // Caching the view on the element lets later binds reuse it instead of building a
                // new one each time.
                element.setView(view);
                viewHolder.container.addView(view);
            }else {
                // A View can have only one parent, and addView throws for a child that already has
                // one. So the cached view is detached from the container it was last added to
                // before being added here.
                if(element.getView().getParent() instanceof ViewGroup) {
                    ((ViewGroup) element.getView().getParent()).removeView(element.getView());
                }
                viewHolder.container.addView(element.getView());
            }
        } else if (holder instanceof ArticleViewHolder) {
            Article item = (Article) data.get(position);
            ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
            viewHolder.titleView.setText(item.getTitle());
            // With showMediaName set, the media name is used even when it is empty. Otherwise a
            // null or empty source falls back to the author. If the result is still empty, the
            // source view is hidden.
            String source = item.getSource();
            if(showMediaName){
                source = item.getMediaName();
            }else if (source == null | TextUtils.isEmpty(source)) {
                source = item.getAuthor();
            }

            if (source != null && !source.isEmpty()) {
               viewHolder.sourceView.setVisibility(View.VISIBLE);
               viewHolder.sourceView.setText(NumberFormatter.format(source));
            } else {
                viewHolder.sourceView.setVisibility(View.GONE);
            }


            if (showPublishTime) {
                viewHolder.dateView.setText(DateFormatter.formatTime(item.getPublishedTime()));
            } else {
                viewHolder.dateView.setVisibility(View.GONE);
            }

            if (showReadNum) {
                // A null or zero count shows no count.
                if (item.getReadedNum() != null && item.getReadedNum() > 0) {
                    viewHolder.readnumView.setText("浏览："+NumberFormatter.format(item.getReadedNum()));
                } else {
                    viewHolder.readnumView.setText("");
                }
            } else {
                viewHolder.readnumView.setVisibility(View.GONE);
            }

            //动态获取长图 高度
            if(item.getType() == 2 || item.getType() == 9 || item.getStyle() == 2){
                // For video types and style 2, the cover is sized from the picture's own
                // proportions. Width is the screen width minus 24dp, and height in dp is that
                // width in dp times picHeight / picWidth. For example, a 1600×900 picture gets a
                // height of 900/1600 of the width. Without both sizes the layout keeps its own
                // dimensions.
                if(item.getPicWidth() != null && item.getPicHeight() != null){
                    ViewGroup.LayoutParams params =  viewHolder.imageView.getLayoutParams();
                    params.width = ScreenUtil.getScreenWidth(activity)- ScreenUtil.dp2px(activity,24);
                    params.height = ScreenUtil.dp2px(activity,(float)(ScreenUtil.px2dp(activity,params.width*1.0f) * item.getPicHeight()/item.getPicWidth()));
                }
            }


            // Calling equals on the constant avoids unboxing a null style. Style 1 gets the
            // smaller placeholder and gap; every other style, null included, gets the larger ones.
            if(Integer.valueOf(1).equals(item.getStyle())){
                GlideImageLoader.loadFitXyImage(activity,item.getFirstCover(),viewHolder.imageView,R.drawable.pic_loading_r4,gapSmall);
            }else{
                GlideImageLoader.loadFitXyImage(activity,item.getFirstCover(),viewHolder.imageView,R.drawable.pic_loading_r6,gapLarge);
            }
            // The listener is replaced on every bind, so a recycled row opens the article it shows
            // now.
            viewHolder.itemView.setOnClickListener(v -> openArticle(item,  v));
        } else if (holder instanceof ArticleViewHolderThree) {
            Article item = (Article) data.get(position);
            ArticleViewHolderThree viewHolder = (ArticleViewHolderThree) holder;

            viewHolder.titleView.setText(item.getTitle());
            String source = item.getSource();
            if(showMediaName){
                source = item.getMediaName();
            }else if (source == null | TextUtils.isEmpty(source)) {
                source = item.getAuthor();
            }
            if (source != null && !source.isEmpty()) {
                viewHolder.sourceView.setVisibility(View.VISIBLE);
                viewHolder.sourceView.setText(NumberFormatter.format(source));
            } else {
                viewHolder.sourceView.setVisibility(View.GONE);
            }


            if (showPublishTime) {
                viewHolder.dateView.setText(DateFormatter.formatTime(item.getPublishedTime()));
            } else {
                viewHolder.dateView.setVisibility(View.GONE);
            }

            if (showReadNum) {
                if (item.getReadedNum() != null && item.getReadedNum() > 0) {
                    viewHolder.readnumView.setText("浏览："+NumberFormatter.format(item.getReadedNum()));
                } else {
                    viewHolder.readnumView.setText("");
                }
            } else {
                viewHolder.readnumView.setVisibility(View.GONE);
            }

            // Covers come from the comma-separated coverPath, and any part that is missing stays
            // an empty path. For example, "a.jpg,b.jpg" fills the first two cells and leaves the
            // third empty.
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

            // The three cells split the screen width minus 36dp, and integer division drops the
            // remainder. Height is that width converted to dp, scaled by threePicRatio and
            // converted back. With the 0.75 default, a 324px cell is about 243px tall.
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

            GlideImageLoader.loadFitXyImage(activity,cover1,viewHolder.image1View,R.drawable.pic_loading_r4,gapSmall);
            GlideImageLoader.loadFitXyImage(activity,cover2,viewHolder.image2View,R.drawable.pic_loading_r4,gapSmall);
            GlideImageLoader.loadFitXyImage(activity,cover3,viewHolder.image3View,R.drawable.pic_loading_r4,gapSmall);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // moduleId is read from the adapter when the tap happens, so a later change to
                    // the field also affects rows already bound.
                    ArticleLauncher.openDigitalArticle(item, activity,moduleId);
                }
            });

        } else {
            Article item = (Article) data.get(position);
            ArticleViewHolderNoPic viewHolder = (ArticleViewHolderNoPic) holder;
            viewHolder.titleView.setText(item.getTitle());
            String source = item.getSource();
            if(showMediaName){
                source = item.getMediaName();
            }else if (source == null | TextUtils.isEmpty(source)) {
                source = item.getAuthor();
            }
            if (source != null && !source.isEmpty()) {
                viewHolder.sourceView.setVisibility(View.VISIBLE);
                viewHolder.sourceView.setText(NumberFormatter.format(source));
            } else {
                viewHolder.sourceView.setVisibility(View.GONE);
            }

            if (showPublishTime) {
                viewHolder.dateView.setText(DateFormatter.formatTime(item.getPublishedTime()));
            } else {
                viewHolder.dateView.setVisibility(View.GONE);
            }

            if (showReadNum) {
                if (item.getReadedNum() != null && item.getReadedNum() > 0) {
                    // Unlike the other article layouts in this adapter, the no-picture layout
                    // appends 阅读 after the formatted count.
                    viewHolder.readnumView.setText("浏览："+NumberFormatter.format(item.getReadedNum())+"阅读");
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
        // viewType is a layout resource id from getItemViewType, so it is inflated directly. The
        // small picture, long picture and video layouts all share ArticleViewHolder, and any id
        // not matched here gets ArticleViewHolderNoPic.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        if(viewType==ElementContainer.layoutRes){
            return new ElementContainer(v);
        }else if (viewType == ArticleViewHolder.smallPicLayout || viewType == ArticleViewHolder.longPicLayout || viewType == ArticleViewHolder.videoLayout) {
            return new ArticleViewHolder(v,false);
        }else if (viewType == ArticleViewHolderThree.layoutRes) {
            return new ArticleViewHolderThree(v,false);
        } else {
            return new ArticleViewHolderNoPic(v,false);
        }
    }

}
