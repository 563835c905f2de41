/*
 * Builds a personal profile page. It shows a scrollable header with avatar and name, counters for
 * follows, likes, trips and income, a trust score ring, the real-name verification status, and a
 * short preview of comments with tag chips. loadData fires up to five independent requests through
 * UserHttpClient and CommentApi. Each success callback writes straight into its own bound views,
 * so the sections fill in whatever order the replies arrive. Loading flags stop duplicate requests
 * and decide when the pull-to-refresh spinner stops. Event bus handlers keep the verification
 * badge and the follow and like counts in step with other screens until onDestroyView unregisters
 * them.
 */
package xyz.norrenix.globalbuy.ui.fragment.personal;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.moos.library.CircleProgressView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.AnalyticsEvents;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.UserInfo;
import xyz.norrenix.globalbuy.data.entity.CommentEntity;
import xyz.norrenix.globalbuy.data.entity.CommentTagEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.response.PersonalPrivilegeResp;
import xyz.norrenix.globalbuy.data.response.PersonalUserStatusResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.CommentApi;
import xyz.norrenix.globalbuy.http.api.UserHttpClient;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Empty;
import xyz.norrenix.globalbuy.model.Selection;
import xyz.norrenix.globalbuy.model.Toggle;
import xyz.norrenix.globalbuy.ui.activity.comment.CommentItemHolder;
import xyz.norrenix.globalbuy.ui.activity.comment.CommentListActivity;
import xyz.norrenix.globalbuy.ui.base.BaseMvpFragment;
import xyz.norrenix.globalbuy.ui.fragment.personal.auth.RealNameAuthFragment;
import xyz.norrenix.globalbuy.ui.fragment.personal.income.IncomeFragment;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.PersonalLikeTravelPlanListFragment;
import xyz.norrenix.globalbuy.ui.fragment.travel.v2.PersonalTravelPlanListFragment;
import xyz.norrenix.globalbuy.util.StringUtils;

public class PersonalViewPageFrag extends BaseMvpFragment {

    private static final int REQUEST_CODE_PRIMARY = 0x3E9;
    /**
     * Tags the income screen launch so onActivityResult can pick out its returned balance.
     */
    private static final int REQUEST_CODE_INCOME = 0x3EA;

    @BindView(R.id.headerIv)
    ImageView headerIv;

    @BindView(R.id.nameTv)
    TextView nameTv;

    @BindView(R.id.descriptionTv)
    TextView descriptionTv;

    @BindView(R.id.followTv)
    TextView followTv;

    @BindView(R.id.likeTv)
    TextView likeTv;

    @BindView(R.id.travelTv)
    TextView travelTv;

    @BindView(R.id.incomeTv)
    TextView incomeTv;

    @BindView(R.id.titleNameTv)
    TextView titleNameTv;

    @BindView(R.id.commentTitleTv)
    TextView commentTitleTv;

    @BindView(R.id.commentScaleTv)
    TextView commentScaleTv;

    @BindView(R.id.progressViewCircle)
    CircleProgressView progressViewCircle;

    @BindView(R.id.markTv)
    TextView markTv;

    @BindView(R.id.markLevelTv)
    TextView markLevelTv;

    @BindView(R.id.commentRb)
    SimpleRatingBar commentRb;

    @BindView(R.id.openIconIv)
    ImageView openIconIv;

    @BindView(R.id.commentDataLl)
    LinearLayout commentDataLl;

    @BindView(R.id.realNameAuthTitleTv)
    TextView realNameAuthTitleTv;

    @BindView(R.id.realNameAuthHintTv)
    TextView realNameAuthHintTv;

    @BindView(R.id.realNameAuthIconIv)
    ImageView realNameAuthIconIv;

    @BindView(R.id.toAuthBtnTv)
    TextView toAuthBtnTv;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.nestedScrollerView)
    NestedScrollView nestedScrollerView;

    @BindView(R.id.userInfoRl)
    RelativeLayout userInfoRl;

    @BindView(R.id.commentRl)
    RelativeLayout commentRl;

    @BindView(R.id.markLabelTv)
    TextView markLabelTv;

    @BindView(R.id.commentTagFl)
    FlexboxLayout commentTagFl;

    @BindView(R.id.settingIv)
    ImageView settingIv;

    @BindView(R.id.followLl)
    LinearLayout followLl;

    @BindView(R.id.likeLl)
    LinearLayout likeLl;

    @BindView(R.id.travelLl)
    LinearLayout travelLl;

    @BindView(R.id.incomeLl)
    LinearLayout incomeLl;

    /**
     * Measured height of the user info header, used as the scroll distance over which the title
     * fades in; stays 0 until the scroll listener first reads a laid-out height.
     */
    private int userInfoHeight;
    /**
     * Created lazily on the first scroll event and reused afterwards.
     */
    private ArgbEvaluator argbEvaluator;
    private int colorTransparent; // 00202020 = 0x202020
    private int colorOpaque; // FF202020 = 0xFF202020

    /**
     * Each in-flight flag is set before its request and cleared in both callbacks, so repeated
     * loadData calls during a refresh don't stack duplicate requests of the same kind.
     */
    private boolean userInfoLoading = false;
    private boolean userStatusLoading = false;
    private boolean privilegeLoading = false; // 信誉值
    private UserHttpClient userApi;
    private CommentApi commentApi;
    /**
     * Set once the tag request returns a non-empty list, so an empty comment list does not hide
     * the comment section while tags exist.
     */
    private boolean hasComments;
    /**
     * Network copy of the user, kept so the follow and like event handlers can adjust its counts
     * in place; null until loadUserInfo succeeds.
     */
    private UserInfo userInfo;
    /**
     * Last trust-value reply, passed to the mark page; while null, tapping the mark label does
     * nothing.
     */
    private PersonalPrivilegeResp privilege;

    /**
     * Single click handler for all tappable views, dispatched by view id; the follow, income and
     * auth branches record an analytics event before navigating, and income is started for a
     * result so the balance can be updated on return.
     */
    @OnClick({R.id.settingIv, R.id.userInfoRl, R.id.travelLl, R.id.followLl, R.id.likeLl, R.id.incomeLl, R.id.toAuthBtnTv, R.id.commentScaleTv, R.id.markLabelTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.settingIv:
                startFragment(PersonalSettingFragment.class);
                break;
            case R.id.userInfoRl:
                startFragment(PersonalInfoFragment.class);
                break;
            case R.id.travelLl:
                openTravelPlanList();
                break;
            case R.id.likeLl:
                openLikeList();
                break;
            case R.id.followLl:
                AnalyticsEvents.recordEvent("personalFollow", "我的“关注”点击量");
                startFragment(PersonalFollowListFragment.class);
                break;
            case R.id.incomeLl:
                AnalyticsEvents.recordEvent("personalIncome", "我的“收入”点击量");
                startFragmentForResult(IncomeFragment.class, REQUEST_CODE_INCOME);
                break;
            case R.id.toAuthBtnTv:
                AnalyticsEvents.recordEvent("personalAuth", "我的“认证”点击量");
                startFragment(RealNameAuthFragment.class);
                break;
            case R.id.commentScaleTv:
                startActivity(CommentListActivity.class);
                break;
            case R.id.markLabelTv:
                openMarkPage();
                break;
            default:
                break;
        }
    }

    /**
     * Attaches an empty argument Bundle; the fragment reads no arguments itself.
     */
    public static PersonalViewPageFrag newInstance() {
        PersonalViewPageFrag fragment = new PersonalViewPageFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_page_frag_personal;
    }

    @Override
    protected void initData() {
        // Both colors share the same RGB and differ only in alpha, so interpolating between them
        // fades the title text in without shifting its hue.
        colorTransparent = Color.parseColor("#00202020");
        colorOpaque = Color.parseColor("#FF202020");
        userApi = new UserHttpClient();
        commentApi = new CommentApi();
        // 注册事件总线
        AppApplication.getInstance().getEventBus().register(this);
    }

    @Override
    protected void initView(View view) {
        nestedScrollerView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The header has height 0 before layout, so its height is read on the first scroll
                // that happens after layout rather than in initView.
                if (userInfoHeight == 0) {
                    userInfoHeight = userInfoRl.getHeight();
                }
                if (argbEvaluator == null) {
                    argbEvaluator = new ArgbEvaluator();
                }
                // Guarding on a non-zero height avoids dividing by zero. Example: header 400 px,
                // scrollY 200 gives up = 0.5, so the title is about half opaque; scrollY 600 gives
                // 1.5, clamped to 1, so fully opaque.
                if (userInfoHeight != 0 && scrollY >= 0) {
                    float up = Math.min((float) scrollY / userInfoHeight, 1F);
                    int evaluate = (int) argbEvaluator.evaluate(up, colorTransparent, colorOpaque);
                    titleNameTv.setTextColor(evaluate);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the whole load; the spinner is stopped later by
                // onRequestFinished.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        loadUserInfo();
        loadPrivilege();
        loadComments();
        loadCommentTags();
        // Verification status is read from AppCache when present and only fetched when absent;
        // loadUserStatus saves it to the cache on success, so later refreshes skip that request.
        PersonalUserStatusResp personalUserStatus = AppCache.getInstance().getPersonalUserStatus();
        if (personalUserStatus != null) {
            updateRealNameAuthState(personalUserStatus.getIsAuthIndividual());
        } else {
            loadUserStatus(); // 获取用户状态
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying data changes anything; a missing EXTRA_BALANCE falls back to
        // 0, which would show a zero balance.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_INCOME:
                    if (data != null) {
                        double balance = data.getDoubleExtra("EXTRA_BALANCE", 0d);
                        setBalance(balance);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the avatar, name and description from the cached user on each resume, so edits
        // made on the info screen show up on return; counts come from the network copy instead.
        refreshUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 反注册事件总线
        AppApplication.getInstance().getEventBus().unregister(this);
    }

    private void openMarkPage() {
        // The mark page receives the whole trust-value reply as a Serializable under
        // PRIVILEGE_INFO.
        if (privilege != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("PRIVILEGE_INFO", privilege);
            startFragment(PersonalMarkFragment.class, bundle);
        }
    }

    private void openTravelPlanList() {
        startFragment(PersonalTravelPlanListFragment.class);
    }

    private void openLikeList() {
        startFragment(PersonalLikeTravelPlanListFragment.class);
    }

    /**
     * The local userInfo deliberately shadows the field: this reads the cached profile, not the
     * network reply that holds the counters.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = AppCache.getInstance().getUserInfo();
        if (userInfo != null) {
            // 加载头像
            GlideUtils.getRequestManager(this).load(userInfo.getImage())
                    .placeholder(R.drawable.default_headshot)
                    .circleCrop()
                    .into(headerIv);
            nameTv.setText(userInfo.getName());
            descriptionTv.setText(userInfo.getDescription());
            titleNameTv.setText(userInfo.getName());
        }
    }

    /**
     * Fetches the trust score for the cached user's id; on success the reply is stored for
     * openMarkPage and drawn into the ring, score and level views, and on error it is passed to
     * onRequestError.
     */
    private void loadPrivilege() {
        if (privilegeLoading) return;
        privilegeLoading = true;
        String userId = AppCache.getInstance().getUserInfo().getId();
        userApi.getPersonalPrivilege(userId, new ApiCallback<Result<PersonalPrivilegeResp>>() {
            @Override
            public void onSuccess(Result<PersonalPrivilegeResp> result) {
                privilegeLoading = false;
                // onRequestFinished checks only the user-info and user-status flags, so this
                // request finishing does not by itself decide when the spinner stops.
                onRequestFinished();
                if (result.getData() != null) {
                    privilege = result.getData();
                    bindPrivilege(result.getData());
                }
            }

            @Override
            public void onError(ApiException exception) {
                privilegeLoading = false;
                onRequestFinished();
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    private void loadUserInfo() {
        if (userInfoLoading) return;
        userInfoLoading = true;
        userApi.getUserInfo(new ApiCallback<Result<UserInfo>>() {
            @Override
            public void onSuccess(Result<UserInfo> result) {
                userInfoLoading = false;
                onRequestFinished();
                // The field is assigned even when the data is null; bindUserInfo then skips
                // binding, and the event handlers stay inactive.
                userInfo = result.getData();
                bindUserInfo(result.getData());
            }

            @Override
            public void onError(ApiException exception) {
                userInfoLoading = false;
                onRequestFinished();
                onRequestError(exception.getCode(), exception.getMessage());
            }
        });
    }

    private void bindPrivilege(PersonalPrivilegeResp data) {
        setMarkProgress(data.getMarkScale());
        setMarkScore(data.getMark());
        setMarkLevel(data.getLevelName());
    }

    /**
     * Fills the four header counters and the comment rating from one user reply.
     */
    private void bindUserInfo(UserInfo data) {
        if (data != null) {
            setFollowCount(data.getFollowCount());
            setFavourCount(data.getFavourCount());
            setBalance(data.getBalance());
            setTripCount(data.getTripCount());
            setCommentScore(data.getCommentScore());
        }
    }

    private void setBalance(double balance) {
        incomeTv.setText(String.format("%s元", StringUtils.formatNumber(balance)));
    }

    private void setFollowCount(int followCount) {
        followTv.setText(String.format("%s", followCount));
    }

    private void setFavourCount(int favourCount) {
        likeTv.setText(String.format("%s个", favourCount));
    }

    private void setTripCount(int tripCount) {
        travelTv.setText(String.format("%s个", tripCount));
    }

    /**
     * Restarts the ring animation from 0 each time, so every refresh replays it up to the new
     * value.
     */
    private void setMarkProgress(double progress) {
        progressViewCircle.setStartProgress(0);
        progressViewCircle.setEndProgress((float) progress);
        progressViewCircle.startProgressAnimation();
    }

    private void setCommentCount(int commentCount) {
        commentTitleTv.setText(String.format("评价 %s", commentCount));
    }

    private void setMarkScore(double score) {
        // The cast truncates toward zero: a mark of 87.9 shows as "87".
        markTv.setText(String.valueOf((int) score));
    }

    private void setMarkLevel(String levelName) {
        markLevelTv.setText("信任值" + levelName);
    }

    /**
     * The bar and the label show the same value; String.valueOf prints a whole score such as 4 as
     * "4.0".
     */
    private void setCommentScore(double score) {
        commentRb.setRating((float) score);
        commentScaleTv.setText(String.valueOf(score));
    }

    private void loadUserStatus() {
        if (userStatusLoading) return;
        userStatusLoading = true;
        userApi.getPersonalUserStatus(new ApiCallback<Result<PersonalUserStatusResp>>() {
            @Override
            public void onSuccess(Result<PersonalUserStatusResp> result) {
                userStatusLoading = false;
                onRequestFinished();
                PersonalUserStatusResp userStatusResp = result.getData();
                // A null payload leaves both the cache and the verification views unchanged.
                if (userStatusResp == null) return;
                AppCache.getInstance().savePersonalUserStatus(userStatusResp);
                int isAuthIndividual = result.getData().getIsAuthIndividual(); // 是否实名认证
                updateRealNameAuthState(isAuthIndividual);
            }

            @Override
            public void onError(ApiException exception) {
                userStatusLoading = false;
                onRequestFinished();
            }
        });
    }

    private void updateRealNameAuthState(int isAuth) {
        // Only the value 1 counts as verified; any other value shows the unverified icon, the hint
        // and the button to start verification.
        if (isAuth == 1) {
            showRealNameAuthed();
        } else {
            realNameAuthIconIv.setImageResource(R.drawable.icon_personal_certification_big_02);
            toAuthBtnTv.setVisibility(View.VISIBLE);
            realNameAuthHintTv.setText("完成实名认证，让更多人信任你");
            realNameAuthHintTv.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    private void showRealNameAuthed() {
        toAuthBtnTv.setVisibility(View.GONE);
        realNameAuthIconIv.setImageResource(R.drawable.icon_personal_certification_big_01);
        realNameAuthHintTv.setText("已通过实名认证");
        realNameAuthHintTv.setTextColor(getResources().getColor(R.color.text_666666));
    }

    private void onRequestFinished() {
        // The spinner and keyboard are cleared only once neither the user-info nor the user-status
        // request is still running, whichever finishes last.
        if (!userStatusLoading && !userInfoLoading) {
            hideKeyboard();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void loadComments() {
        Option option = new Option();
        // Requests the first page from offset time 0, capped at five entries for this preview.
        option.setOffsetTime(0L);
        option.setLimit(5); // 最多显示5个
        commentApi.getComments(option, new ApiCallback<Result<List<CommentEntity>>>() {
            @Override
            public void onSuccess(Result<List<CommentEntity>> result) {
                List<CommentEntity> entities = result.getData();
                if (entities == null || entities.isEmpty()) {
                    // With no comments the section stays visible only if the tag request has
                    // already reported tags; if tags arrive later, bindCommentTags makes it
                    // visible itself.
                    commentRl.setVisibility(hasComments ? View.VISIBLE : View.GONE);
                } else {
                    commentRl.setVisibility(View.VISIBLE);
                    bindComments(entities);
                }
            }

            @Override
            public void onError(ApiException exception) {
                // 请求失败
                showToast("评论请求失败！");
            }
        });
    }

    private void bindComments(List<CommentEntity> entities) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // One holder instance binds every inflated row in turn; rows are cleared first so a
        // refresh replaces the preview instead of appending to it.
        CommentItemHolder viewHolder = new CommentItemHolder();
        commentDataLl.removeAllViews();
        for (CommentEntity entity : entities) {
            View view = inflater.inflate(R.layout.recyclerview_item_comment, null);
            viewHolder.bind(view, entity);
            commentDataLl.addView(view);
        }
    }

    private void loadCommentTags() {
        commentApi.getCommentTagList(new ApiCallback<Result<List<CommentTagEntity>>>() {
            @Override
            public void onSuccess(Result<List<CommentTagEntity>> result) {
                // hasComments is only ever set to true here and never reset, so once tags have
                // appeared an empty comment list keeps the section shown.
                if (result.getData() != null && !result.getData().isEmpty()) {
                    hasComments = true;
                }
                bindCommentTags(result.getData());
            }

            @Override
            public void onError(ApiException exception) {

            }
        });
    }

    /**
     * A null or empty list leaves the section and existing chips as they were; otherwise the chips
     * are rebuilt from scratch.
     */
    private void bindCommentTags(List<CommentTagEntity> entities) {
        if (entities != null && !entities.isEmpty()) {
            commentRl.setVisibility(View.VISIBLE);
            commentTagFl.setVisibility(View.VISIBLE);
            commentTagFl.removeAllViews();
            for (CommentTagEntity entity : entities) {
                View view = createTagView(entity);
                commentTagFl.addView(view);
            }
        }
    }

    private View createTagView(CommentTagEntity entity) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_flexbox_item_personal_comment_tag, null);
        TextView tagTv = (TextView) view.findViewById(R.id.tagTv);
        // Chip text is the tag followed by its count, e.g. tag "friendly" with count 3 shows
        // "friendly 3".
        tagTv.setText(String.format("%s %s", entity.getTag(), entity.getCount()));
        // Only the type "good" gets the accent style; every other type, including null, falls
        // through to the grey style.
        if ("good".equals(entity.getType())) {
            tagTv.setBackgroundResource(R.drawable.edf7fb_bg);
            tagTv.setTextColor(getResources().getColor(R.color.colorAccent_47a5ff));
        } else {
            tagTv.setBackgroundResource(R.drawable.f6f6f6_bg);
            tagTv.setTextColor(getResources().getColor(R.color.text_666666));
        }
        return view;
    }

    // 实名认证通过
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Empty event) {
        // Any Empty event on the bus is treated as a completed verification; the cached user
        // status is not updated here.
        showRealNameAuthed();
    }

    // 关注数增加或减少
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Toggle event) {
        // Both the loaded user and the bound view must exist; otherwise the event is dropped and
        // the count is not adjusted.
        if (userInfo != null && followTv != null) {
            int followCount = userInfo.getFollowCount();
            if (event.isEnabled()) {
                followCount++;
            } else if(followCount >= 1){
                followCount--;
            }
            // Writing back to userInfo keeps later events counting from the adjusted value, not
            // the original server count.
            userInfo.setFollowCount(followCount);
            setFollowCount(followCount);
        }
    }

    // 喜欢数增加或减少
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Selection event) {
        // Same pattern as the follow handler: increment on select, decrement on deselect with a
        // floor of zero, then write the count back and redraw.
        if (userInfo != null && likeTv != null) {
            int favourCount = userInfo.getFavourCount();
            if (event.isSelected()) {
                favourCount++;
            } else if(favourCount >= 1){
                favourCount--;
            }
            userInfo.setFavourCount(favourCount);
            setFavourCount(favourCount);
        }
    }
}
