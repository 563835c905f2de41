/*
 * Tutorial list screen. Two hard-coded course entries, each a cover image and a video URL, are
 * shown in a RecyclerView through ListHelper and CourseAdapter, and tapping one opens
 * VideoActivity with that URL. initData builds the list helper and initListeners fills it, so
 * initData must run before initListeners or listHelper is still null. The back arrow closes the
 * screen.
 */
package xyz.norrenix.globalbuy.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.data.entity.CourseEntity;
import xyz.norrenix.globalbuy.ui.adapter.CourseAdapter;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;

public class CourseActivity extends BaseActivity {
    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Assigned in initList and null until initData has run; initListeners relies on it being set.
     */
    ListHelper<CourseEntity> listHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        centerItemTv.setText("新手教程");
        initList();
    }

    @Override
    protected void initListeners() {
        listHelper.setData(buildCourses());
    }

    @OnClick(R.id.leftItemIv)
    public void onViewClicked() {
        finish();
    }

    private void initList() {
        // The adapter and RecyclerView are handed to ListHelper, which owns the wiring; later data
        // goes through listHelper.setData rather than the adapter.
        CourseAdapter adapter = new CourseAdapter(CourseActivity.this);
        listHelper = new ListHelper.Builder<CourseEntity>(CourseActivity.this)
                .setAdapter(adapter)
                .setRecyclerView(recyclerView)
                .setItemClickListener(new ListHelper.ItemClickListener<CourseEntity>() {
                    @Override
                    public void onItemClick(CourseEntity course, int position) {
                        // The position is unused; only the tapped course's video URL matters.
                        openVideo(course.getVideoUrl());
                    }
                })
                .build();
    }

    private void openVideo(String videoUrl) {
        // A course without a URL is ignored instead of opening the player with nothing to play.
        if(TextUtils.isEmpty(videoUrl)) return;

        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_VIDEO_URL", videoUrl);
        startActivity(VideoActivity.class, bundle);
    }

    /**
     * List order is display order: the buyer course first, then the traveler course. Both covers
     * are drawable resources, so no image loading is needed for them.
     */
    private List<CourseEntity> buildCourses() {
        List<CourseEntity> courses = new ArrayList<>();
        CourseEntity buyerCourse = new CourseEntity();
        buyerCourse.setCoverImageResId(R.drawable.banner_qiugourenwu);
        buyerCourse.setVideoUrl("https://media.shop.example/consumer.mp4");
        courses.add(buyerCourse);
        CourseEntity travelerCourse = new CourseEntity();
        travelerCourse.setCoverImageResId(R.drawable.banner_lvxingjihua);
        travelerCourse.setVideoUrl("https://media.shop.example/traveler.mp4");
        courses.add(travelerCourse);
        return courses;
    }
}
