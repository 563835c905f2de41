/*
 * Manages a horizontal photo strip with an add button, backed by the PictureSelector gallery.
 * photos holds the chosen paths, and every change goes through refreshAdapter, which rebuilds the
 * shown list. Tapping the add item opens the gallery, and the host must forward onActivityResult
 * here so compressed picks are appended up to maxNum. Tapping a delete icon removes that photo. A
 * PhotoInterceptor can take over the picked paths, and a PhotoDeleteListener is told of deletions.
 */
package xyz.norrenix.globalbuy.commom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.util.ScreenUtils;

public class PhotoPickerHelper {

    /**
     * Path of the add-button item; photos are told apart from that item only by comparing their
     * path to this value.
     */
    private final static String ADD_PHOTO_TAG     = "ADD_PHOTO_STR";

    private PictureSelector     pictureSelector;

    private PhotoAdapter        photoAdapter;

    private RecyclerView        recyclerView;

    /**
     * Upper bound on photos added from the gallery and on cells shown; the constructors reject
     * values below 1.
     */
    private int                 maxNum;

    /**
     * Holds only real photos; the add item exists only in the adapter's list.
     */
    private List<PhotoItem>     photos            = new ArrayList<>();

    private Context             context;

    private PhotoDeleteListener deleteListener;

    /**
     * The two constructors differ only in what PictureSelector is bound to, which decides whether
     * the Activity or the Fragment receives the gallery result.
     */
    public PhotoPickerHelper(@NonNull Activity activity, @NonNull RecyclerView recyclerView, int maxNum) {
        if (maxNum <= 0) throw new IllegalArgumentException("The maxNum must > 0");

        pictureSelector = PictureSelector.create(activity);
        this.recyclerView = recyclerView;
        this.maxNum = maxNum;
        this.context = activity;
        setupRecyclerView();
    }

    public PhotoPickerHelper(Fragment fragment, RecyclerView recyclerView, int maxNum) {
        if (maxNum <= 0) throw new IllegalArgumentException("The maxNum must > 0");

        pictureSelector = PictureSelector.create(fragment);
        this.recyclerView = recyclerView;
        this.maxNum = maxNum;
        this.context = fragment.getContext();
        setupRecyclerView();
    }

    public void setDeleteListener(PhotoDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setPhotoInterceptor(PhotoInterceptor photoInterceptor) {
        this.photoInterceptor = photoInterceptor;
    }

    /**
     * Replaces the current photos; null or empty input leaves only the add button. The list is not
     * cut to maxNum here, but refreshAdapter shows at most maxNum.
     */
    public void setPhotos(List<String> photoPaths) {
        photos.clear();
        if (photoPaths != null && !photoPaths.isEmpty()) {
            for (String desPath : photoPaths) {
                PhotoItem item = new PhotoItem();
                item.setPath(desPath);
                photos.add(item);
            }
        }
        refreshAdapter(photos);
    }

    /**
     * Builds a new list, so callers can change it without touching the helper's state.
     */
    public List<String> getPhotoPaths() {
        List<String> photoList = new ArrayList<>();
        if (photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                photoList.add(photos.get(i).getPath());
            }
        }
        return photoList;
    }

    /**
     * Handles only a successful CHOOSE_REQUEST. Only media marked compressed are kept, by their
     * compressed path. An interceptor that returns true has taken the paths, and nothing is
     * appended; false, or no interceptor, appends them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && !selectList.isEmpty()) {
                        List<PhotoItem> items = new ArrayList<>();
                        List<String> selectPath = new ArrayList<>();
                        for (LocalMedia media : selectList) {
                            if (media.isCompressed()) {
                                String compressPath = media.getCompressPath();
                                selectPath.add(compressPath);
                                PhotoItem item = new PhotoItem();
                                item.setPath(compressPath);
                                items.add(item);
                            }
                        }
                        boolean overrideAppend = true;
                        if (photoInterceptor != null) {
                            overrideAppend = !photoInterceptor.onPhotosSelected(selectPath);
                        }
                        if (overrideAppend) {
                            appendPhotos(items);
                        }
                    }
                    break;
            }
        }
    }

    private PhotoInterceptor photoInterceptor;

    public interface PhotoInterceptor {
        boolean onPhotosSelected(List<String> photos);
    }

    public interface PhotoDeleteListener {

        void onPhotoDeleted(String path, int index);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter();
        recyclerView.setAdapter(photoAdapter);
        refreshAdapter(photos);
    }

    private void setupAdapter() {
        photoAdapter = new PhotoAdapter();
        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's list, where the add item sits at the end.
                PhotoItem item = (PhotoItem) adapter.getData().get(position);
                if (ADD_PHOTO_TAG.equals(item.getPath())) {
                    // Click on the new photo button
                    PhotoPickerHelper.this.openGallery();
                }
            }
        });
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delIv:
                        // delete current position of the path
                        if (deleteListener != null) {
                            // The add item is always last, so a photo's position is the same in
                            // the adapter list and in photos. The listener runs before removal,
                            // while the path is still there.
                            deleteListener.onPhotoDeleted(photos.get(position).path, position);
                        }
                        removePhoto(position);
                        break;
                }
            }
        });
    }

    private void removePhoto(int position) {
        photos.remove(position);
        refreshAdapter(photos);
    }

    /**
     * Adds only as many as fit: with maxNum 9, 7 held and 4 picked, count is min(2, 4) = 2, and
     * the last 2 picks are dropped.
     */
    private void appendPhotos(List<PhotoItem> paths) {
        if (paths != null && photos.size() < maxNum) {
            int count = Math.min(maxNum - photos.size(), paths.size());
            for (int i = 0; i < count; i++) {
                photos.add(paths.get(i));
            }
        }
        refreshAdapter(photos);
    }

    /**
     * Builds a fresh list each time. Below maxNum it holds the photos plus the add item. At or
     * above maxNum it holds only the first maxNum photos, with no add item. With no photos it
     * holds just the add item. Example with maxNum 3: two photos show as three cells, the last
     * being the button; three photos fill three cells and no button is shown.
     */
    private void refreshAdapter(List<PhotoItem> photos) {
        if (photoAdapter != null) {
            List<PhotoItem> listData = new ArrayList<>();
            if (photos != null && !photos.isEmpty()) {
                if (photos.size() < maxNum) {
                    listData.addAll(photos);
                    PhotoItem addItem = new PhotoItem();
                    addItem.setPath(ADD_PHOTO_TAG);
                    listData.add(addItem);
                    photoAdapter.setNewData(listData);
                } else if (photos.size() >= maxNum) {
                    for (int i = 0; i < maxNum; i++) {
                        listData.add(photos.get(i));
                    }
                    photoAdapter.setNewData(listData);
                }
            } else {
                PhotoItem addItem = new PhotoItem();
                addItem.setPath(ADD_PHOTO_TAG);
                listData.add(addItem);
                photoAdapter.setNewData(listData);
            }
        }
    }

    private void openGallery() {
        if (photos.size() < maxNum) {
            // Asks only for the free slots; for example, maxNum 9 with 4 held allows 5 picks.
            // Compression is on, which onActivityResult needs, because it keeps only compressed
            // media.
            pictureSelector.openGallery(PictureMimeType.ofImage())
                           .maxSelectNum(maxNum - photos.size())
                           .imageSpanCount(3)
                           .selectionMode(PictureConfig.MULTIPLE)
                           .previewImage(true)// 是否可预览图片
                           .compress(true)// 是否压缩
                           .isZoomAnim(true)
                           .sizeMultiplier(0.5f)
                           .isGif(false)
                           .isCamera(true)
                           .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    private class PhotoItem {

        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

    private class PhotoAdapter extends BaseQuickAdapter<PhotoItem, BaseViewHolder> {

        public PhotoAdapter() {
            super(R.layout.recyclerview_item_photo);
        }

        @Override
        protected void convert(BaseViewHolder helper, PhotoItem item) {
            // The add item hides the delete icon and the main label. A photo shows the delete
            // icon, and shows the main label only at layout position 0, marking the first photo.
            if (ADD_PHOTO_TAG.equals(item.getPath())) {
                helper.setVisible(R.id.delIv, false).setVisible(R.id.mainLabelTv, false)
                      .setImageResource(R.id.photoIv, R.drawable.add_ptcture);
            } else {
                helper.setVisible(R.id.delIv, true).setVisible(R.id.mainLabelTv, helper.getLayoutPosition() == 0);
                int radius = ScreenUtils.dipToPx(context, 4.0F);
                GlideUtils.getRequestManager(context).load(item.getPath()).transform(new CenterCrop(), new RoundedCorners(radius)).into((ImageView) helper.getView(R.id
                        .photoIv));
            }
            helper.addOnClickListener(R.id.delIv);
        }
    }
}
