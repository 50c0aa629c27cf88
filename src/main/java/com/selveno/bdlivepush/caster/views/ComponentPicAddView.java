/*
 * Full-screen dialog that creates or edits an image component (type 1) for the caster. Its two
 * pager tabs are a local and an online ComponentSelectView, and they share one SelectListener. A
 * tap in either tab stores selectedFile and calls updateSize, which fits the drag preview to the
 * image's aspect ratio and loads the image. The seek bar then scales that fitted size by percent.
 * submit converts the preview's offset and size back through scale into the item and hands it to
 * PicCompleteListener, while setData chooses between a fresh item and an existing one whose image
 * picDetailLoader fetches and restores in its callback.
 */
package com.selveno.bdlivepush.caster.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.files.FileDetailRequester;
import app.image.GlideImageLoader;
import app.theme.WindowUtils;
import com.selveno.bdfiles.entity.FileItem;
import com.selveno.bdlivepush.R;
import com.selveno.bdlivepush.caster.entity.ComponentItem;
import com.selveno.bdviews.dialog.BaseDialog;
import com.google.android.material.tabs.TabLayout;

import screen.ScreenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import storage.FileUtils;

import toast.ToastUtil;

/**
 * 添加图片
 */
public class ComponentPicAddView extends BaseDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public Context context;
    public TextView cancelButton, confirmButton;
    public DragOnlyView positionView;
    public ViewPager pager;
    public TabLayout tabLayout;
    public List views;
    public String[] titles;
    public ComponentSelectView onlineView;
    public EditText nameEdit;
    public ComponentSelectView.SelectListener selectListener;
    public PicPagerAdapter adapter;
    public ImageView dragImage;
    public SeekBar sizeSeekBar;
    /**
     * Preview size in pixels at 100 percent, set by updateSize; onProgressChanged and the restore
     * in the detail callback both scale from it.
     */
    public int picWidth, picHeight;
    /**
     * Pixels per component unit, with 1280 units spanning 298dp of the preview.
     */
    public float scale;
    public FileDetailRequester picDetailLoader;
    public FileItem selectedFile;
    public ComponentItem item;

    /**
     * Called by submit; when it is null, submit still closes the dialog but passes nothing on.
     */
    public PicCompleteListener completeListener;

    /**
     * submit calls exactly one of these, chosen by whether the selected file is local.
     */
    public interface PicCompleteListener {
        // 选择了本地图片
        void onLocalFileSelected(File file, ComponentItem item);

        // 选择了线上图片
        void onFileSelected(FileItem item, ComponentItem componentItem);
    }

    public void setCompleteListener(PicCompleteListener listener) {
        completeListener = listener;
    }

    public ComponentPicAddView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.view_component_pic_add);
        cancelButton = findViewById(R.id.caster_pic_cancel);
        confirmButton = findViewById(R.id.caster_pic_confirm);
        positionView = findViewById(R.id.caster_pic_position_view);
        pager = findViewById(R.id.image_chooser_pager);
        tabLayout = findViewById(R.id.image_chooser_tab);
        nameEdit = findViewById(R.id.pic_component_name);
        dragImage = findViewById(R.id.drag_image);
        sizeSeekBar = findViewById(R.id.size_seek_bar);

        initWindow(false, Gravity.FILL);
        WindowUtils.setImmersive(getWindow());
        // With 298dp = 894px on a density-3 screen, scale is 894 / 1280 ≈ 0.698, so a 100px offset
        // becomes 143 units in submit.
        scale = ScreenUtil.dp2px(context, 298) / 1280f;
        item = new ComponentItem();
        item.setType(1);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(this);

        titles = new String[]{"本地素材", "媒资库"};
        views = new ArrayList();

        // 本地对应的视图
        selectListener = new ComponentSelectView.SelectListener() {
            @Override
            public void onItemSelected(FileItem item) {
                selectedFile = item;
                updateSize();
            }
        };
        ComponentSelectView view = new ComponentSelectView(context);
        view.setListeners(selectListener, SelectFromAlbumView.SourceType.LOCAL);

        onlineView = new ComponentSelectView(context);
        onlineView.setListeners(selectListener, SelectFromAlbumView.SourceType.ONLINE);

        views.add(view);
        views.add(onlineView);

        adapter = new PicPagerAdapter();
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);

        // 返回图片详情
        picDetailLoader = new FileDetailRequester(context, new FileDetailRequester.FileDetailCallback() {
            @Override
            public void onSuccess(FileItem i) {
                selectedFile = i;
                // Adds the fetched file to the online tab, or selects it there if its id is
                // already listed.
                onlineView.addOrSelectItem(i, true);

                // updateSize must run first, because it recomputes picWidth and resets the bar to
                // 100; the lines below then override the bar with the stored size.
                updateSize();
                int width = (int)(item.getImgWidth() * scale);
                // Turns the stored width back into a percent of the fitted width; e.g. 316 units ×
                // 0.698 ≈ 220px, and 220 × 100 / 442 gives progress 49.
                width = width * 100 / picWidth;
                sizeSeekBar.setProgress(width);
            }

            @Override
            public void error(int errorcode, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * Defaults for a new component: the default name, the preview at the origin, no selection, no
     * preview image and full size.
     */
    private void resetFields() {
        nameEdit.setText("图片组件");
        positionView.updatePosition(0, 0);

        selectedFile = null;
        dragImage.setImageBitmap(null);
        sizeSeekBar.setProgress(100);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.caster_pic_confirm) {
            submit();
        } else if (v.getId() == R.id.caster_pic_cancel) {
            hide();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (dragImage != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dragImage.getLayoutParams();
            params.width = (int)(picWidth * (progress * 1.0f / 100));
            params.height = (int)(picHeight * (progress * 1.0f / 100));
            dragImage.setLayoutParams(params);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    // 提交
    public final void submit() {
        if (selectedFile == null) {
            ToastUtil.show("请选择图片");
            return;
        }

        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请填写组件名称");
            return;
        }
        item.setName(name);
        item.setWidth((int)(dragImage.getLeft() / scale));
        item.setHeight((int)(dragImage.getTop() / scale));
        item.setImgWidth((int)(dragImage.getWidth() / scale));
        item.setImgHeight((int)(dragImage.getHeight() / scale));
        item.setType(1);

        if (completeListener != null) {
            // A local pick carries a URI string that FileUtils resolves to a file path; an online
            // pick is passed on as the FileItem itself.
            if (selectedFile.isLocal()) {
                File file = new File(FileUtils.getPath(context, Uri.parse(selectedFile.getUrl())));
                completeListener.onLocalFileSelected(file, item);
            } else {
                completeListener.onFileSelected(selectedFile, item);
            }
        }
        // Hides rather than dismisses, so the views and tab lists stay in place for the next show.
        hide();
    }

    /**
     * Pages are the two fixed views in views, titled by titles at the same index; instantiateItem
     * attaches the existing instance instead of inflating a new one.
     */
    public class PicPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = (View) views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Needs a non-null selectedFile. Takes the pixel size from the local bytes or from the online
     * metadata, and falls back to 200 for any side that is unknown or not positive.
     */
    public final void updateSize() {
        int picWidth = 200, picHeight = 200;
        if (selectedFile.isLocal()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are decoded, so outWidth and outHeight are filled without allocating
            // the bitmap.
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;

            byte[] bytes = FileUtils.readBytes(context, Uri.parse(selectedFile.getUrl()));
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            picWidth = options.outWidth <= 0 ? 200 : options.outWidth;
            picHeight = options.outHeight <= 0 ? 200 : options.outHeight;
        } else {
            if (selectedFile.getImgWidth() > 0) {
                picWidth = selectedFile.getImgWidth();
            }
            if (selectedFile.getImgHeight() > 0) {
                picHeight = selectedFile.getImgHeight();
            }
        }

        // Images wider than this ratio get a fixed 149dp width, and the rest a fixed 83dp height.
        // At density 3, a 1920×1080 image falls under it, giving a height of 249px and a width of
        // 249 × 1920 / 1080 = 442px.
        if (picWidth * 1f / picHeight > 1.7791044776119402) {
            this.picWidth = ScreenUtil.dp2px(context, 149);
            this.picHeight = this.picWidth * picHeight / picWidth;
        } else {
            this.picHeight = ScreenUtil.dp2px(context, 83);
            this.picWidth = this.picHeight * picWidth / picHeight;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dragImage.getLayoutParams();
        params.width = this.picWidth;
        params.height = this.picHeight;
        dragImage.setLayoutParams(params);

        // A newly selected image always starts at 100 percent of its fitted size.
        sizeSeekBar.setProgress(100);
        GlideImageLoader.loadImageNoPlaceholder(context, selectedFile.getUrl(), dragImage);
    }

    /**
     * A null item starts a new component with default fields. Otherwise the item is edited in
     * place and its image is fetched by upload id, and picDetailLoader's callback then restores the
     * preview and the size.
     */
    public void setData(ComponentItem item) {
        if (item == null) {
            this.item = new ComponentItem();
            resetFields();
        } else {
            this.item = item;
            nameEdit.setText(item.getName());
            // Passes the stored height and then the width, the values submit fills from the top
            // and left offsets, scaled back to pixels.
            positionView.updatePosition((int)(item.getHeight() * scale),(int)(item.getWidth() * scale));
            picDetailLoader.request(item.getMyUploadId(), item.getMyUploadDivcol());
        }
    }
}
