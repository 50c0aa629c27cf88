/*
 * Shows a full-screen, swipeable preview of the local images passed in the launch intent, with a
 * horizontal strip of thumbnails below it. The pager and the strip stay in step through
 * currentFile. Swiping to a page updates it, the counter text and the strip's scroll position, and
 * rebinds the old and new thumbnails so the highlight border moves. Tapping a thumbnail jumps the
 * pager, which then runs the same page-selected path. selectedList starts with every image, and
 * onCheckedChanged toggles the shown image in or out of it. Back finishes with RESULT_CANCELED and
 * confirm with RESULT_OK.
 */
package com.selveno.fileselector.activity;

import com.selveno.fileselector.R;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.image.CornerImageView;
import com.selveno.fileselector.entity.LocalFile;
import com.github.chrisbanes.photoview.PhotoView;

import app.image.GlideImageLoader;
import app.theme.WindowUtils;

import java.util.ArrayList;

public class ImageViewActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public ImageView backButton;
    public TextView countText, confirmButton;
    public ViewPager viewPager;
    public RecyclerView thumbList;
    /**
     * Images to preview, read from the launch intent; pager pages and thumbnail rows are both
     * indexed by position in this list.
     */
    public ArrayList<LocalFile> imageList;
    /**
     * Starts as a copy of imageList, so every image counts as selected until onCheckedChanged
     * removes it.
     */
    public ArrayList<LocalFile> selectedList;
    /**
     * The image on the current pager page; bindItem compares each thumbnail's file against it by
     * reference to choose the highlight border.
     */
    public LocalFile currentFile;

    /**
     * Starts the preview for a result, which the caller tells apart by request code 0x9401; the
     * extra key must match the one read back in initData.
     */
    public static void launch(Activity activity, ArrayList<LocalFile> imageList) {
        Intent intent = new Intent(activity, ImageViewActivity.class);
        intent.putParcelableArrayListExtra("image_view_list", imageList);
        activity.startActivityForResult(intent, 0x9401);
    }

    public LinearLayout pageOut;

    @Override
    public void onStatusBarHeight(int stateBarHeight) {
        pageOut.setPadding(0, stateBarHeight, 0, 0);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            imageList = intent.getParcelableArrayListExtra("image_view_list");
        }
        // A separate list, so adding or removing selections never changes the list the pager and
        // strip are built from.
        selectedList = new ArrayList<>();
        selectedList.addAll(imageList);
        countText.setText("1/" + imageList.size());
        currentFile = imageList.get(0);
        confirmButton.setOnClickListener(this);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int before = imageList.indexOf(currentFile);
                currentFile = imageList.get(position);
                countText.setText((position + 1) + "/" + imageList.size());
                thumbList.scrollToPosition(position);
                thumbAdapter.refreshItems(before, position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        thumbList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // thumbAdapter is assigned here, after the page listener that uses it was added; that
        // listener only runs on later page changes.
        thumbList.setAdapter(thumbAdapter = new ThumbAdapter());
        thumbList.addItemDecoration(new SpaceItemDecoration(15));
    }

    @Override
    public void initView() {
        setContentView(R.layout.acitvity_fileselector_image_view);
        countText = findViewById(R.id.image_view_count);
        confirmButton = findViewById(R.id.image_view_confirm);
        viewPager = findViewById(R.id.image_view_pager);
        thumbList = findViewById(R.id.image_view_list);
        backButton = findViewById(R.id.image_view_back);
        pageOut = findViewById(R.id.page_out);
        WindowUtils.setFullScreen(this);
        WindowUtils.setStatusBarColor(this, R.color.trans_0);
        backButton.setOnClickListener(this);
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (selectedList.contains(currentFile)) {
            selectedList.remove(currentFile);
        } else {
            selectedList.add(currentFile);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (view == confirmButton) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Each page is a new zoomable PhotoView that fills the pager and shows the file's URI. The
     * view itself is returned as the page key, which is why isViewFromObject compares by identity
     * and destroyItem removes that same object from the container.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(ImageViewActivity.this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setLayoutParams(param);
            LocalFile file = imageList.get(position);
            photoView.setImageURI(file.getUri());
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    public ThumbAdapter thumbAdapter;

    public class ThumbAdapter extends RecyclerView.Adapter<ThumbViewHolder> {

        @Override
        public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_image_view_adapter, parent, false);
            return new ThumbViewHolder(view);
        }

        /**
         * Rebinds only the previous and the new current row so that just their borders change; if
         * both indexes are equal, that row is rebound twice.
         */
        public void refreshItems(int before, int after) {
            notifyItemChanged(before);
            notifyItemChanged(after);
        }

        /**
         * Thumbnails load from the file path, while pager pages load from the URI.
         */
        public void bindItem(ThumbViewHolder holder, int position) {
            LocalFile file = imageList.get(position);
            GlideImageLoader.loadImageNoPlaceholder(ImageViewActivity.this, file.getPath(), holder.thumbImage);
            // This is a reference comparison, so only the exact object held in currentFile gets
            // the green border.
            if (file == currentFile) {
                holder.thumbImage.setBorderColor(Color.parseColor("#52CC6F"));
            } else {
                holder.thumbImage.setBorderColor(Color.TRANSPARENT);
            }
            holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so a
                    // recycled holder jumps to the row it now shows. Passing false switches pages
                    // without the scroll animation, and the page change then updates currentFile
                    // and the borders through onPageSelected.
                    viewPager.setCurrentItem(holder.getAdapterPosition(), false);
                }
            });
        }

        @Override
        public void onBindViewHolder(ThumbViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }
    }

    /**
     * Looks up its image view once, so a rebind only reloads the picture and the border.
     */
    public static class ThumbViewHolder extends RecyclerView.ViewHolder {
        public CornerImageView thumbImage;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.image_view_list_image);
        }
    }

}
