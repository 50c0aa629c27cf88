/*
 * Lets the user pick local images, or open a video viewer, and returns Uris to the calling
 * activity. startWithType launches it, initView chooses storage permissions from the requested
 * type, and initData builds the grid and then asks for permission. Once access is granted,
 * loadImages fetches folders and shows the first one. Taps on images toggle them in
 * selectedImages, whose order sets both the badge numbers and the order of the result. A folder
 * popup, built on first use, swaps the shown images without clearing the selection.
 */
package com.selveno.fileselector.activity;

import com.selveno.fileselector.R;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.fileselector.entity.Folder;
import com.selveno.fileselector.entity.LocalFile;

import java.util.ArrayList;
import java.util.List;

import config.ConfigManager;
import app.dialog2.MessageDialog;
import screen.ScreenUtil;
import app.image.GlideImageLoader;
import intent.IntentUtil;
import loader.FileLoader;
import app.permission.PermissionUtils;
import popup.FolderPopup;
import toast.ToastUtil;
import app.theme.WindowUtils;

public class ImageSelectActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView groupText;
    public TextView confirmButton;
    public LinearLayout topLayout;
    public RecyclerView imageList;
    public TextView previewButton;
    public LinearLayout bottomLayout;
    public LinearLayout pageOut;

    public ImageAdapter adapter;
    /**
     * Files of the folder now on screen. The adapter reads this list directly, so every change
     * must be followed by notifyDataSetChanged.
     */
    public ArrayList images;
    /**
     * Picked files in tap order. A file's index plus one is its badge number, and the result lists
     * Uris in this order; the list is kept when the user switches folders.
     */
    public ArrayList selectedImages;
    public FolderPopup folderPopup;

    /**
     * This is only a default; initData replaces it with the configured count before the layout
     * manager is built.
     */
    public int spanCount = 4;
    /**
     * Square cell size in pixels. initData computes it before the adapter exists, so every view
     * holder can use it.
     */
    public int itemWidth;
    public String[] permissions;
    /**
     * -1 (the default) means no limit. 1 means single choice, where a new tap replaces the earlier
     * pick. Any value above 1 caps the count.
     */
    public int maxSelect = -1;
    /**
     * Read from the launch intent and put back unchanged into every result.
     */
    public int extra = -1;
    /**
     * 0 is mixed, 1 is images only and 2 is videos only. It chooses both the permissions asked for
     * and what FileLoader is asked to load.
     */
    public int type = 0;

    /**
     * Folder list from FileLoader; index 0 is the folder shown after loading.
     */
    public List folders;

    /**
     * 扩展启动方法
     * @param activity 活动对象
     * @param type 类型
     */
    public static void start(Activity activity, int type) {
        // Passes -1, so no selection limit applies.
        startWithType(activity, -1, type);
    }

    /**
     * 扩展启动方法，可指定选择类型
     * @param activity 活动对象
     * @param maxSelect 最大数量
     * @param type 类型 (0:混合, 1:仅图片, 2:仅视频)
     */
    public static void startWithType(Activity activity, int maxSelect, int type) {
        // No "extra" is put on this intent, so results from this launch carry -1 for it. The
        // caller receives the result under request code 37888.
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra("maxSelect", maxSelect);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 37888);
    }

    @Override
    public void onStatusBarHeight(int statusBarHeight) {
        // Pads the page top by the reported status bar height so the top bar starts below it.
        pageOut.setPadding(0, statusBarHeight, 0, 0);
    }

    @Override
    public void initListener() {
    }

    /**
     * Runs before initView, which picks the storage permissions by type.
     */
    @Override
    public void initParams() {
        // 从 Intent 读取启动参数
        Intent intent = getIntent();
        // Without an intent the defaults stay: no limit, extra -1 and mixed type. The permission
        // switch in initView reads type, so it sees 0 and asks for both image and video access if
        // it runs before this.
        if (intent != null) {
            maxSelect = intent.getIntExtra("maxSelect", -1);
            extra = intent.getIntExtra("extra", -1);
            type = intent.getIntExtra("type", 0);
        }
    }

    @Override
    public void initData() {
        // space is in dp and is converted to pixels with dp2px wherever it sizes the list.
        spanCount = ConfigManager.getInstance().getSpanCount();
        int space = ConfigManager.getInstance().getSpace();
        // Takes the screen width minus spanCount + 1 gaps and splits it across the columns. For
        // example, with spanCount 4 and the five gaps converting to 60 px on a 1080 px screen,
        // each cell is (1080 - 60) / 4 = 255 px, and integer division drops any remainder.
        itemWidth = (ScreenUtil.getScreenWidth(this) - ScreenUtil
                .dp2px(this, space * (spanCount + 1))) / spanCount;
        // 初始化数据
        images = new ArrayList<LocalFile>();
        selectedImages = new ArrayList<LocalFile>();
        // 初始化适配器
        int padding = ScreenUtil.dp2px(this, 1.0f * space / 2);
        // Puts half a gap around the list. The 1.0f keeps the half when space is odd, so space 5
        // gives 2.5 dp rather than 2.
        imageList.setPadding(padding, padding, padding, padding);
        imageList.setLayoutManager(new GridLayoutManager(this, spanCount));
        // The adapter is created only after itemWidth is set, because each view holder sizes its
        // cell from it.
        adapter = new ImageAdapter();
        imageList.setAdapter(adapter);
        imageList.addItemDecoration(new SpaceItemDecoration(space));
        // 注册点击事件
        confirmButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        // Comes last because it needs the permissions chosen in initView and the views found
        // there. Loading starts from here, either at once or after the request is answered.
        getPermission();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_image_select);
        // 初始化标题栏
        backButton = findViewById(R.id.image_select_back);
        groupText = findViewById(R.id.image_select_group);
        confirmButton = findViewById(R.id.image_select_confirm);
        imageList = findViewById(R.id.image_select_list);
        previewButton = findViewById(R.id.image_select_preview);
        // 页面及上下栏
        pageOut = findViewById(R.id.page_out);
        topLayout = findViewById(R.id.top);
        bottomLayout = findViewById(R.id.bottom);
        WindowUtils.setFullScreen(this);
        final int color = R.color.trans_0;
        WindowUtils.setStatusBarColor(this, color);
        // The LIGHT style switches to white bars with #333333 text, the dark back icon, a dark
        // arrow drawable and a light status bar.
        if (ConfigManager.getInstance().getStyle() == ConfigManager.Style.LIGHT) {
            backButton.setImageResource(R.mipmap.common_title_back);
            pageOut.setBackgroundColor(Color.WHITE);
            topLayout.setBackgroundColor(Color.WHITE);
            bottomLayout.setBackgroundColor(Color.WHITE);
            previewButton.setTextColor(Color.parseColor("#333333"));
            groupText.setTextColor(Color.parseColor("#333333"));
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.black_arrow_selector, getTheme());
            // setCompoundDrawables draws the drawable at its existing bounds, so the bounds must
            // be set first; here they come from the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            groupText.setCompoundDrawables(null, null, drawable, null);
            WindowUtils.setStatusBarColor(this, color);
            WindowUtils.setLightStatusBarFullscreen(this);
        }
        backButton.setOnClickListener(this);
        // Both buttons stay disabled until toggleSelection finds at least one pick.
        previewButton.setEnabled(false);
        confirmButton.setEnabled(false);
        // 权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // On API 34 and up, READ_MEDIA_VISUAL_USER_SELECTED is asked for alongside the media
            // permissions, and the later checks accept that partial grant on its own as enough to
            // load.
            switch (type) {
                case 1:
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    };
                    break;
                case 2:
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    };
                    break;
                default:
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                    };
                    break;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33, media access is split into image and video permissions, so only the ones
            // the type needs are asked for.
            switch (type) {
                case 1:
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES
                    };
                    break;
                case 2:
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                    break;
                default:
                    permissions = new String[]{
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO
                    };
                    break;
            }
        } else {
            // Below API 33 one read permission is asked for whatever the type.
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }
    }

    @Override
    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setSensorOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Loads at once when hasPermissions reports access. Otherwise it shows the explanation dialog
     * and requests the permissions, and the callback loads only if access was granted.
     */
    private void getPermission() {
        if (!PermissionUtils.hasPermissions(permissions, this)) {
            ApplicationInfo applicationInfo = getApplicationInfo();
            PackageManager packageManager = getPackageManager();
            final String name = packageManager.getApplicationLabel(applicationInfo).toString();

            MessageDialog dialog = MessageDialog.getInstance(this);
            dialog.setTitle(name + "需要申请存储权限");
            dialog.setMessage(name + "需申请存储权限以便您能通过访问本地相册实现上传圈子的视频或照片服务。拒绝或取消授权不影响使用其他服务。");
            // The explanation stays up while the system request is pending, and the callback
            // closes it.
            dialog.show();
            //申请
            requestPermissions(permissions, grants -> {
                // 关闭提示框
                runOnUiThread(() -> MessageDialog.getInstance(this).dismiss());
                // 检查是否有权限
                if (!PermissionUtils.hasPermissions(ImageSelectActivity.this.permissions, ImageSelectActivity.this) &&
                        ContextCompat.checkSelfPermission(ImageSelectActivity.this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED) {
                    // 引导去设置授权
                    if (PermissionUtils.shouldShowRationale(ImageSelectActivity.this.permissions, ImageSelectActivity.this)) {
                        // Reached only when neither the permission set nor partial access was
                        // granted. If shouldShowRationale is true, a dialog offers the settings
                        // screen; otherwise only a toast is shown.
                        showPermissionDialog(name + "需申请存储权限以便您能通过访问本地相册实现上传圈子的视频或照片服务。拒绝或取消授权不影响使用其他服务。");
                    } else {
                        ToastUtil.show("授权取消，无法读取本地文件");
                    }
                } else {
                    // A partial grant of user-picked items counts as access, so loading goes ahead
                    // with whatever FileLoader can see.
                    loadImages();
                }
            });
        } else {
            loadImages();
        }
    }

    /**
     * The cancel handler is empty; only the positive button acts, by opening settings.
     */
    private void showPermissionDialog(String content) {
        // 弹窗
        new MyAlertDialog.Builder(this).setTitle("提示").setMessage(content)
                .setPositiveButton("去设置", this::openSettings).setNegativeButton("取消", v -> {
                }).create().show();
    }

    public final void openSettings(View v) {
        // On return from settings the result code is ignored. The same grant check as in
        // getPermission decides whether to load.
        Intent intent = IntentUtil.getSettingsIntent(this);
        launchActivity(intent, result -> {
            // 检查是否有权限
            if (!PermissionUtils.hasPermissions(permissions, this) &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) != PackageManager.PERMISSION_GRANTED) {
                // If there is still no access, the grid stays empty and no message is shown.
                return;
            }
            loadImages();
        });
    }

    public final void loadImages() {
        // folders is assigned inside the loader callback, while the view changes are posted with
        // runOnUiThread.
        FileLoader.loadLocalFiles(this, type, list -> {
            folders = list;
            runOnUiThread(() -> {
                // A null or empty result leaves the grid empty and groupText without a click
                // listener, so the folder popup cannot be opened.
                if (folders == null || folders.isEmpty()) {
                    return;
                }
                images.clear();
                // The first folder is shown by default, and its images replace any earlier
                // contents.
                images.addAll(((Folder) folders.get(0)).getImages());
                groupText.setText(((Folder) folders.get(0)).getName());
                adapter.notifyDataSetChanged();
                // A popup built before a reload gets the new list here; otherwise it reads folders
                // when it is first created.
                if (folderPopup != null) {
                    folderPopup.setData(folders);
                }
                // The listener is set only after data arrives, so the popup never opens before
                // folders is filled.
                groupText.setOnClickListener(this);
            });
        });
    }

    public final void showFolderPopup() {
        // The selected state marks the popup as open, and the dismiss listener clears it however
        // the popup closes.
        groupText.setSelected(true);
        if (folderPopup == null) {
            // The popup is built once and reused; later loads refresh its data in loadImages.
            folderPopup = new FolderPopup(this);
            folderPopup.setData(folders);
            folderPopup.setListener(folder -> {
                // Switching folders leaves selectedImages untouched, so picks from other folders
                // stay in the result and keep their numbers.
                images.clear();
                images.addAll(folder.getImages());
                adapter.notifyDataSetChanged();
                groupText.setText(folder.getName());
                folderPopup.dismiss();
            });
            folderPopup.setOnDismissListener(() -> groupText.setSelected(false));
        }
        folderPopup.showAsDropDown(groupText);
    }

    public final void toggleSelection(final LocalFile localFile) {
        // Single choice: the new file replaces any earlier pick, and tapping the picked file again
        // keeps it picked.
        if (maxSelect == 1) {
            selectedImages.clear();
            selectedImages.add(localFile);
        } else {
            // contains and remove go by LocalFile.equals.
            if (selectedImages.contains(localFile)) {
                selectedImages.remove(localFile);
            } else {
                // Only a limit above 1 is enforced, and -1 never caps. For example, with maxSelect
                // 3 and three picks, a fourth tap shows a toast and changes nothing, while a tap
                // on a picked file still removes it.
                if (maxSelect > 1 && selectedImages.size() == maxSelect) {
                    ToastUtil.show("已达到最大选择数");
                    return;
                }
                selectedImages.add(localFile);
            }
        }
        // The whole grid is refreshed because removing one pick renumbers the later ones: removing
        // the second of three turns the third badge from 3 into 2.
        adapter.notifyDataSetChanged();
        // 更新按钮状态
        if (selectedImages.isEmpty()) {
            previewButton.setText("预览");
            previewButton.setEnabled(false);
            confirmButton.setEnabled(false);
        } else {
            // The label shows the count, for example 预览（2） for two picks.
            previewButton.setText("预览（" + selectedImages.size() + "）");
            previewButton.setEnabled(true);
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == groupText) {
            showFolderPopup();
        } else if (view == confirmButton) {
            finishWithImages();
        } else if (view == previewButton) {
            if (!selectedImages.isEmpty()) {
                ImageViewActivity.launch(this, selectedImages);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 37889 with RESULT_OK the activity finishes with the current picks; any other result
        // code leaves the user on the grid.
        if (requestCode == 37889) {
            if (resultCode == Activity.RESULT_OK) {
                finishWithImages();
            }
        } else if (requestCode == 37890) {
            // For 37890 the chosen file arrives as a parcelable under "video_view" and is returned
            // on its own.
            if (resultCode == Activity.RESULT_OK && data != null) {
                finishWithFile(data.getParcelableExtra("video_view"));
            }
        }
    }

    public final void finishWithImages() {
        // With no picks nothing is returned and the activity stays open.
        if (selectedImages.isEmpty()) return;
        Intent intent = new Intent();
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // Uris follow the selection order, which matches the badge numbers.
        for (Object localFile : selectedImages) {
            uris.add(((LocalFile) localFile).getUri());
        }
        // Here "image_selects" holds a Uri list, while finishWithFile stores a single Uri under
        // the same key.
        intent.putParcelableArrayListExtra("image_selects", uris);
        intent.putExtra("extra", extra);
        setResult(Activity.RESULT_OK, intent);
        intent.putExtra("type", 1);
        finish();
    }

    public final void finishWithFile(final LocalFile localFile) {
        if (localFile == null) return;
        Intent intent = new Intent();
        intent.putExtra("image_selects", localFile.getUri());
        intent.putExtra("extra", extra);
        // type 2 marks the single-file form of "image_selects".
        intent.putExtra("type", 2);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_image_select_adapter, viewGroup, false);
            return new ImageViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder viewHolder, int i) {
            bindItem(viewHolder, i);
        }

        /**
         * Files of type 1 are images: tapping one toggles its selection, and it shows its pick
         * number. Any other type shows the video icon and opens the viewer instead. Each branch
         * sets the badge and the icon again, because holders are recycled.
         */
        public void bindItem(@NonNull ImageViewHolder viewHolder, final int i) {
            final LocalFile localFile = (LocalFile) images.get(i);
            GlideImageLoader.loadImageNoPlaceholder(ImageSelectActivity.this, localFile.getUri(), viewHolder.picture);
            if (localFile.getType() == 1) {
                viewHolder.videoIcon.setVisibility(View.GONE);
                if (selectedImages.contains(localFile)) {
                    // Evaluation runs left to right, so indexOf + 1 is summed before the string is
                    // joined. The third pick shows "3", not "21".
                    viewHolder.numberText.setText(selectedImages.indexOf(localFile) + 1 + "");
                    viewHolder.numberText.setSelected(true);
                } else {
                    viewHolder.numberText.setText("");
                    viewHolder.numberText.setSelected(false);
                }
                // Listeners are set again on each bind, so a recycled view acts on the file it now
                // shows.
                viewHolder.picture.setOnClickListener(view -> onImageClick(localFile, view));
            } else {
                viewHolder.numberText.setText("");
                viewHolder.numberText.setSelected(false);
                viewHolder.videoIcon.setVisibility(View.VISIBLE);
                viewHolder.picture.setOnClickListener(view -> onVideoClick(localFile, view));
            }
        }

        public final void onImageClick(LocalFile localFile, View view) {
            toggleSelection(localFile);
        }

        public final void onVideoClick(LocalFile localFile, View view) {
            // Videos are never added to selectedImages from the grid.
            VideoViewActivity.launch(ImageSelectActivity.this, localFile);
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView numberText;
        public ImageView videoIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // LinearLayout.LayoutParams of itemWidth by itemWidth make each cell square.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
            picture = itemView.findViewById(R.id.image_select_pic);
            numberText = itemView.findViewById(R.id.image_select_num);
            videoIcon = itemView.findViewById(R.id.video_icon);
        }
    }
}
