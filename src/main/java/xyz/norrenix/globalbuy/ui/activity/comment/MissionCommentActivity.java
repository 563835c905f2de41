/*
 * Shows the ratings that both sides of one mission gave each other. initViews reads the mission
 * and the user's role from the intent and picks the peer: the traveller if the user is the
 * consumer, otherwise the consumer. loadComments fetches the mission's comments and splits them
 * into mine and the peer's by user id. refreshView then draws one side at a time, as chosen by
 * showingMine, which the look-at button toggles. The peer's blacklist status is fetched once, the
 * first time the peer side is shown. The blacklist and complain buttons appear only when my score
 * is below 3.
 */
package xyz.norrenix.globalbuy.ui.activity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.flexbox.FlexboxLayout;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.List;

import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.DialogUtils;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.CommentEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.request.BlackUserReq;
import xyz.norrenix.globalbuy.data.response.BlackUserStatusResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.BlackUserApi;
import xyz.norrenix.globalbuy.http.api.CommentApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.fragment.complain.ComplainDetailFragment;
import xyz.norrenix.globalbuy.ui.fragment.complain.ComplainUserFragment;

public class MissionCommentActivity extends BaseActivity {

    /**
     * Request code for the complaint form; onActivityResult reacts to this code only.
     */
    public static final int REQUEST_CODE_COMPLAIN = 1001;
    /**
     * The three KEY_ constants name the intent extras read in initViews, and they are reused as
     * keys in the bundle passed to the complaint form.
     */
    public static final String KEY_MISSION_ID = "MISSION_ID";
    public static final String KEY_MISSION_DATA = "MISSION_DATA";
    public static final String KEY_IS_CONSUMER = "IS_CONSUMER";
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.headerIv)
    ImageView headerIv;
    @BindView(R.id.nameTv)
    TextView nameTv;
    @BindView(R.id.commentHintTv)
    TextView commentHintTv;
    @BindView(R.id.anonymityHintTv)
    TextView anonymityHintTv;
    @BindView(R.id.ratingBar)
    SimpleRatingBar ratingBar;
    @BindView(R.id.tagsFl)
    FlexboxLayout tagsFl;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.lookAtIv)
    ImageView lookAtIv;
    @BindView(R.id.lookAtTv)
    TextView lookAtTv;
    @BindView(R.id.lookAtBtnLi)
    LinearLayout lookAtBtnLi;
    @BindView(R.id.hintTv)
    TextView hintTv;
    @BindView(R.id.containerLl)
    LinearLayout containerLl;
    @BindView(R.id.emptyLl)
    LinearLayout emptyLl;
    @BindView(R.id.blackBtnTv)
    TextView blackBtnTv;
    @BindView(R.id.complainTv)
    TextView complainTv;
    private String missionId;
    private MissionEntity mission;
    private boolean isConsumer;
    private CommentApi commentApi;
    /**
     * Set from the loaded list; refreshView draws nothing while it is null.
     */
    private CommentEntity myComment;
    private CommentEntity peerComment;
    /**
     * true draws my comment in the main area, false draws the peer's; it starts on my side.
     */
    private boolean showingMine = true;
    /**
     * The three peer fields come from the mission, not from a comment, so the peer side can show
     * who the peer is even when there is no visible peer comment.
     */
    private String peerHeaderUrl;
    private String peerName;
    private String peerUuid;
    private BlackUserApi blackUserApi;
    /**
     * true hides the blacklist button. It is set when the server reports the peer is already
     * blacklisted, when the status request fails, or after a successful add.
     */
    private boolean toBlack;
    /**
     * Set as soon as the status request is sent, so a second switch to the peer side does not send
     * another request while the first is pending.
     */
    private boolean blackStatusRequested;
    /**
     * Set when the status request either succeeds or fails; after that, refreshView uses toBlack
     * directly.
     */
    private boolean blackStatusLoaded;

    public MissionCommentActivity() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mission_comment;
    }

    @Override
    protected void initViews() {

        // KEY_MISSION_DATA must hold a mission whose order traveller, or whose consumer, is set,
        // because whichever branch runs below reads it without a null check.
        missionId = getIntent().getStringExtra(KEY_MISSION_ID);
        mission = (MissionEntity) getIntent().getSerializableExtra(KEY_MISSION_DATA);
        isConsumer = getIntent().getBooleanExtra(KEY_IS_CONSUMER, false);
        if (isConsumer) {
            peerHeaderUrl = mission.getOrder().getTraveller().getHeaderUrl();
            peerName = mission.getOrder().getTraveller().getName();
            peerUuid = mission.getOrder().getTraveller().getUuid();
        } else {
            peerHeaderUrl = mission.getConsumer().getHeaderUrl();
            peerName = mission.getConsumer().getName();
            peerUuid = mission.getConsumer().getUuid();
        }
        // Both API objects must exist before initListeners runs, since loadComments and
        // loadBlackStatus use them.
        commentApi = new CommentApi();
        blackUserApi = new BlackUserApi();
    }

    @Override
    protected void initData() {
        centerItemTv.setText("双方评价");
    }

    @Override
    protected void initListeners() {

        // Comments are loaded once here. Every later redraw comes from the stored myComment and
        // peerComment.
        loadComments();
    }

    @OnClick({R.id.blackBtnTv, R.id.complainTv, R.id.leftItemIv, R.id.lookAtBtnLi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finish();
                break;
            case R.id.lookAtBtnLi:
                // Only flips which side is drawn; no request is made except the one-time blacklist
                // status load in refreshView.
                showingMine = !showingMine;
                refreshView();
                break;
            case R.id.blackBtnTv:
                showBlacklistDialog();
                break;
            case R.id.complainTv:
                // With no complaint id yet, the complaint form opens for a result. Once an id
                // exists, the complaint's detail opens instead.
                if (TextUtils.isEmpty(mission.getComplainId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_MISSION_ID, missionId);
                    bundle.putBoolean(KEY_IS_CONSUMER, isConsumer);
                    bundle.putSerializable(KEY_MISSION_DATA, mission);
                    startFragmentForResult(ComplainUserFragment.class, REQUEST_CODE_COMPLAIN, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("COMPLAIN_ID", mission.getComplainId());
                    startFragment(ComplainDetailFragment.class, bundle);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful complaint result that carries data matters. It is passed back to this
        // activity's caller, and its id is stored so the next tap on complainTv opens the detail
        // view instead of a new form.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COMPLAIN:
                    if (data != null) {
                        setResult(RESULT_OK, data);
                        mission.setComplainId(data.getStringExtra("RESULT_COMPLAIN_ID"));
                    }
                    break;
            }
        }
    }

    private void loadComments() {
        showDefaultLoading();
        commentApi.getCommentsByKey(missionId, new ApiCallback<Result<List<CommentEntity>>>() {
            @Override
            public void onSuccess(Result<List<CommentEntity>> result) {
                dismissLoading();
                // Each comment whose user uuid matches the cached user id becomes myComment; every
                // other one becomes peerComment. With several non-matching entries, the last one
                // wins.
                String myUserId = AppCache.getInstance().getUserInfo().getId();
                List<CommentEntity> commentEntities = result.getData();
                if (!commentEntities.isEmpty()) {
                    for (CommentEntity entity : commentEntities) {
                        if (myUserId.equals(entity.getCommentUser().getUserUuid())) {
                            myComment = entity;
                        } else {
                            peerComment = entity;
                        }
                    }
                } else {
                    showToast("系统错误，请稍后再试！");
                }

                // The toast is shown but refreshView still runs; with no myComment it changes
                // nothing, so the screen stays as laid out.
                if (myComment == null) {
                    showToast("系统错误，请稍后再试！");
                }


                refreshView();
            }

            @Override
            public void onError(ApiException ex) {
                onRequestError(ex.getCode(), ex.getMessage());
            }
        });
    }

    private void refreshView() {
        // Both sides depend on myComment, because the peer side reads my score to decide whether
        // the blacklist button shows.
        if (myComment != null) {
            if (showingMine) {
                containerLl.setVisibility(View.VISIBLE);
                emptyLl.setVisibility(View.GONE);
                blackBtnTv.setVisibility(View.GONE);
                // A score below 3 shows the complain button: for example, 2 shows it and 3 hides
                // it.
                complainTv.setVisibility(
                        myComment.getScore() < 3 ? View.VISIBLE : View.GONE);
                GlideUtils.getRequestManager(this).load(myComment.getCommentUser().getImage())
                        .circleCrop()
                        .placeholder(R.drawable.default_headshot)
                        .into(headerIv);
                nameTv.setText(myComment.getCommentUser().getName());
                commentHintTv.setText("我的评价");
                hintTv.setText("我对本次任务表示");
                // Marks my own comment as anonymous when it was posted that way; the peer side
                // always hides this mark.
                anonymityHintTv.setVisibility(myComment.isAnonymity() ? View.VISIBLE : View.GONE);
                ratingBar.setRating(myComment.getScore());
                showTags(myComment.getTags());
                if (!TextUtils.isEmpty(myComment.getContent())) {
                    contentTv.setVisibility(View.VISIBLE);
                    // The text is wrapped in curly quotes; empty content hides the view instead of
                    // showing empty quotes.
                    contentTv.setText(String.format("“%s”", myComment.getContent()));
                } else {
                    contentTv.setVisibility(View.GONE);
                }

                // The look-at button previews the other side's avatar and label, so it always
                // points at the side not currently drawn.
                GlideUtils.getRequestManager(this).load(peerHeaderUrl).placeholder(R.drawable.default_headshot).circleCrop().into(lookAtIv);
                lookAtTv.setText("点击查看Ta的评论");
            } else {

                lookAtTv.setText("点击查看我的评论");
                complainTv.setVisibility(View.GONE);
                GlideUtils.getRequestManager(this).load(myComment.getCommentUser().getImage()).placeholder(R.drawable.default_headshot).circleCrop().into(lookAtIv);

                // The first time the peer side is shown, the button's visibility is left to the
                // status callback. After the status has loaded, it is set here from the stored
                // toBlack.
                if (!blackStatusLoaded) {
                    loadBlackStatus();
                } else {
                    // Hidden if the peer is already blacklisted. Otherwise it shows only for my
                    // score below 3: a score of 1 with toBlack false shows it, while 4 hides it.
                    blackBtnTv.setVisibility(toBlack ? View.GONE : (myComment.getScore() < 3 ? View.VISIBLE : View.GONE));
                }


                // An anonymous peer comment is drawn the same as no comment: the empty layout with
                // the peer's avatar and name taken from the mission.
                if (peerComment == null || peerComment.isAnonymity()) {
                    containerLl.setVisibility(View.GONE);
                    emptyLl.setVisibility(View.VISIBLE);
                    commentHintTv.setText("未评论");
                    GlideUtils.getRequestManager(this).load(peerHeaderUrl).circleCrop().placeholder(R.drawable.default_headshot).into(headerIv);
                    nameTv.setText(peerName);
                } else {
                    containerLl.setVisibility(View.VISIBLE);
                    emptyLl.setVisibility(View.GONE);
                    GlideUtils.getRequestManager(this).load(peerComment.getCommentUser().getImage())
                            .circleCrop()
                            .placeholder(R.drawable.default_headshot)
                            .into(headerIv);
                    nameTv.setText(peerComment.getCommentUser().getName());
                    commentHintTv.setText("评价了我");
                    hintTv.setText("Ta对本次任务的评价");
                    anonymityHintTv.setVisibility(View.GONE);
                    ratingBar.setRating(peerComment.getScore());
                    showTags(peerComment.getTags());

                    if (!TextUtils.isEmpty(peerComment.getContent())) {
                        contentTv.setVisibility(View.VISIBLE);
                        contentTv.setText(String.format("“%s”", peerComment.getContent()));
                    } else {
                        contentTv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Hides the tag area for a null or empty list. Otherwise it clears old tags before adding new
     * ones, so switching sides does not pile up tags from both comments.
     */
    private void showTags(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            tagsFl.setVisibility(View.GONE);
            return;
        } else {
            tagsFl.setVisibility(View.VISIBLE);
        }
        tagsFl.removeAllViews();
        for (String tag : tags) {
            tagsFl.addView(createTagView(tag));
        }
    }

    private View createTagView(String tag) {
        // Inflating with no parent drops the layout's own root parameters, so wrap-content
        // parameters are set explicitly below.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_flexbox_item_comment_tag
                , null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tagTv = (TextView) view.findViewById(R.id.tagTv);
        tagTv.setText(tag);

        return view;
    }

    private void loadBlackStatus() {
        if (!blackStatusRequested) {
            blackStatusRequested = true;
            // Asks whether the peer identified by peerUuid is already on the user's blacklist.
            blackUserApi.getBlackUserStatus(peerUuid, new ApiCallback<Result<BlackUserStatusResp>>() {
                @Override
                public void onSuccess(Result<BlackUserStatusResp> result) {
                    blackStatusLoaded = true;
                    toBlack = result.getData().isToBlack();

                    // The button is only touched if the peer side is still showing; otherwise the
                    // stored toBlack is applied when refreshView next draws that side.
                    if (!showingMine) {
                        blackBtnTv.setVisibility(toBlack ? View.GONE : (myComment.getScore() < 3 ? View.VISIBLE : View.GONE));
                    }
                }

                @Override
                public void onError(ApiException ex) {
                    blackStatusLoaded = true;
                    // A failed status check is treated as already blacklisted, so the button stays
                    // hidden instead of offering an action whose state is unknown.
                    toBlack = true;

                    if (!showingMine) {
                        blackBtnTv.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * On success, toBlack is set so later redraws of the peer side keep the button hidden. On
     * error, the base activity's handler reports the failure.
     */
    private void addToBlacklist(String uuid) {
        showDefaultLoading();
        BlackUserReq req = new BlackUserReq();
        req.setUuid(uuid);
        blackUserApi.addToBlacklist(req, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();
                showToast("成功!");
                toBlack = true;
                blackBtnTv.setVisibility(View.GONE);
            }

            @Override
            public void onError(ApiException ex) {
                onRequestError(ex.getCode(), ex.getMessage());
            }
        });
    }

    private void showBlacklistDialog() {
        // Only the positive button triggers the request; cancel, or any other dismissal, does
        // nothing.
        DialogUtils.createTwoButtonDialog(this, "提示", getString(R.string.black_user_hint), "加入黑名单", "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                switch (which) {
                    case POSITIVE:
                        addToBlacklist(peerUuid);
                        break;
                }
            }
        }).show();
    }
}
