/*
 * Lets a user rate a finished mission with stars, choose up to three tags and leave a note, then
 * sends it all as a comment. loadTags fetches the tag lists for the current role once. Moving the
 * rating bar picks the negative list below 3 stars or the positive list otherwise, reveals the
 * hidden form rows and switches the hint texts. Every rating, tag or text change goes through
 * updateSubmitState, which enables the submit button only when the current mode's rules hold.
 * submitComment builds a CommentReq from the score, text, selected tags and anonymity box, and on
 * success posts an Option3 event and closes the screen.
 */
package xyz.norrenix.globalbuy.ui.activity.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseViewHolder;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.AppApplication;
import xyz.norrenix.globalbuy.GlideUtils;
import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.commom.UserHeaderBinder;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.request.CommentReq;
import xyz.norrenix.globalbuy.data.response.CommentTagResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.CommentApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.model.Option3;
import xyz.norrenix.globalbuy.ui.base.BaseActivity;
import xyz.norrenix.globalbuy.ui.base.BaseAdapter;

/**
 * 评论页面
 */
public class CommentActivity extends BaseActivity {

    /**
     * 任务Id
     */
    public static final String EXTRA_MISSION_ID = "MISSION_ID";

    /**
     * Boolean extra that is false when absent; it picks the tag role sent in loadTags and the
     * count set on the Option3 posted after a successful submit.
     */
    public static final String EXTRA_IS_CONSUMER = "IS_CONSUMER";

    /**
     * Serializable UserHeaderBinder.UserProfile whose avatar and name fill the header; when it is
     * absent the header keeps its layout defaults.
     */
    public static final String EXTRA_USER_INFO = "USER_INFO";

      /** 低于此评分时显示负向标签 */
    private static final int LOW_SCORE_THRESHOLD = 3;
      /** 备注最多字数 */
    private static final int MAX_CONTENT_LENGTH = 60;

    @BindView(R.id.leftItemIv)
    ImageView leftItemIv;
    @BindView(R.id.centerItemTv)
    TextView centerItemTv;
    @BindView(R.id.ratingBar)
    SimpleRatingBar ratingBar;
    @BindView(R.id.contentEt)
    EditText contentEt;
    @BindView(R.id.submitBtnTv)
    TextView submitBtnTv;
    @BindView(R.id.contentRl)
    RelativeLayout contentRl;
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.hintTv)
    TextView hintTv;
    @BindView(R.id.tabsRv)
    RecyclerView tabsRv;
    @BindView(R.id.checkLl)
    LinearLayout checkLl;
    @BindView(R.id.contentNumTv)
    TextView contentNumTv;
    @BindView(R.id.headerIv)
    ImageView headerIv;
    @BindView(R.id.nameTv)
    TextView nameTv;

    /** 任务Id */
    private String missionId;
    private boolean isConsumer;
    private UserHeaderBinder.UserProfile userInfo;

    /**
     * Null until loadTags succeeds. Each list holds TagItem objects whose selected flags persist
     * when the rating flips between modes, so earlier picks show again.
     */
    private List<TagItem> positiveTags;
    private List<TagItem> negativeTags;

    private TagAdapter tagAdapter;
    private CommentApi commentApi;
    /**
     * True while the rating is below LOW_SCORE_THRESHOLD. It decides which counter tag clicks
     * update, what updateSubmitState requires and whether an empty note blocks submit.
     */
    private boolean isNegativeMode;

    /** 正向标签数 */
    private int positiveCount;
    /** 负向标签数 */
    private int negativeCount;

    /**
     * Wraps tabsRv and tagAdapter. Its items are whichever tag list the rating listener last set,
     * and submitComment reads selections from that list only.
     */
    private ListHelper<TagItem> tagSelector;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initViews() {
        commentApi = new CommentApi();
        // Extras are read here so that loadTags and submitComment see the role and mission id.
        missionId = getIntent().getStringExtra(EXTRA_MISSION_ID);
        isConsumer = getIntent().getBooleanExtra(EXTRA_IS_CONSUMER,false);
        userInfo = (UserHeaderBinder.UserProfile)getIntent().getSerializableExtra(EXTRA_USER_INFO);
    }

    @Override
    protected void initData() {
        centerItemTv.setText("评价");
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left out of MAX_CONTENT_LENGTH; typing 12 characters shows
                // 48. The submit check runs after every edit because negative mode needs a
                // non-empty note.
                contentNumTv.setText(String.format("%s",MAX_CONTENT_LENGTH-s.length()));
                updateSubmitState();
            }
        });
        // Starts at 60, with the button disabled because no tag is chosen yet.
        contentNumTv.setText(String.format("%s",MAX_CONTENT_LENGTH));
        updateSubmitState();

        if (userInfo != null) {
            GlideUtils.getRequestManager(this).load(userInfo.getHeaderUrl()).circleCrop()
                      .placeholder(R.drawable.default_headshot).into(headerIv);
            nameTv.setText(userInfo.getUserName());
        }

        ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // The float rating is compared directly, so 2.5 stars picks negative tags while
                // exactly 3 picks positive ones.
                if (rating < LOW_SCORE_THRESHOLD) {
                    // 负向标签
                    tagSelector.setData(negativeTags);
                    isNegativeMode = true;
                    hintTv.setText("抱歉本次任务没有让您满意，请指出不足");
                    contentEt.setHint("补充反馈（反馈给平台，必填）");
                } else {
                    // 正向标签
                    tagSelector.setData(positiveTags);
                    isNegativeMode = false;
                    hintTv.setText("本次任务有哪些让你印象深刻的地方？");
                    contentEt.setHint("其他想说的（系统延迟告知对方，选填）");
                }
                // The tag grid, note field, anonymity row and submit button become visible on the
                // first rating change and stay visible afterwards.
                tabsRv.setVisibility(View.VISIBLE);
                contentRl.setVisibility(View.VISIBLE);
                checkLl.setVisibility(View.VISIBLE);
                submitBtnTv.setVisibility(View.VISIBLE);

                // Re-checked because switching lists also switches which counter and rules apply.
                updateSubmitState();
            }
        });

        setupTagList();
    }

    @Override
    protected void initListeners() {
        loadTags();
    }

    @OnClick({R.id.leftItemIv, R.id.submitBtnTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftItemIv:
                finish();
                break;

            case R.id.submitBtnTv: {
                // 提交评论
                submitComment();
            }
                break;

            default:
        }
    }

    /**
     * Builds a two-column grid of tags. Clicks toggle a tag's selected flag and keep the counter
     * for the current mode in step with it.
     */
    private void setupTagList() {
        tagAdapter = new TagAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        tagSelector = new ListHelper.Builder<TagItem>(this)
                .setAdapter(tagAdapter)
                .setLayoutManager(layoutManager)
                .setRecyclerView(tabsRv)
                .setItemClickListener(new ListHelper.ItemClickListener<TagItem>() {
                    @Override
                    public void onItemClick(TagItem data, int position) {
                        // Each mode has its own counter, so up to three positive and three
                        // negative tags can be selected independently.
                        int currentCount;
                        if (isNegativeMode) {
                            currentCount = negativeCount;
                        } else {
                            currentCount = positiveCount;
                        }
                        // 最多只能选3个标签
                        if (!data.selected && currentCount >= 3) {
                            showToast("最多选择3个标签!");
                            return;
                        }

                        data.selected = !data.selected;
                        if (data.selected) {
                            currentCount++;
                        } else {
                            currentCount--;
                        }

                        if (isNegativeMode) {
                            negativeCount = currentCount;
                        } else {
                            positiveCount = currentCount;
                        }

                        // Redraws so TagAdapter recolours the toggled tag.
                        tagSelector.notifyDataChanged();
                        updateSubmitState();
                    }
                })
                .build();
    }

    /**
     * Negative mode needs note text, at least one negative tag and an integer rating above zero;
     * 0.5 stars truncates to 0 and keeps the button disabled. Positive mode needs only one
     * positive tag, because the note is optional there.
     */
    private void updateSubmitState() {
        boolean isValid;
        if (isNegativeMode) {
            // 负向标签
            int contentLength = contentEt.getText().length();
            int ratingNum = (int)ratingBar.getRating();
            isValid = (contentLength != 0 && negativeCount != 0 && ratingNum > 0);

        } else {
            // 正向标签
            isValid = positiveCount != 0;
        }

        // The background, enabled and clickable flags are switched together so the button both
        // looks and acts disabled.
        if (isValid) {
            submitBtnTv.setBackgroundResource(R.drawable.btn_00c5cd_bg);
            submitBtnTv.setEnabled(true);
            submitBtnTv.setClickable(true);
        } else {
            submitBtnTv.setBackgroundResource(R.drawable.btn_dadada_bg);
            submitBtnTv.setEnabled(false);
            submitBtnTv.setClickable(false);
        }
    }

    private void submitComment() {
        // 输入评论
        String content = contentEt.getText().toString();

        // 内容非空处理
        if (isNegativeMode && TextUtils.isEmpty(content)) {
            showToast("请补充反馈给平台!");
            return;
        }

        // 评分必须大于0
        int score = (int)ratingBar.getRating();
        if (score <= 0) {
            return;
        }

        final CommentReq commentReq = new CommentReq();
        commentReq.setContent(content);
        commentReq.setMissionId(missionId);
        commentReq.setScore(score);
        // 添加标签(可选，可能为null)
        List<TagItem> tagItems = tagSelector.getItems();
        if (tagItems != null && !tagItems.isEmpty()) {
            List<String> tagList = new ArrayList<>();
            for (TagItem tagItem : tagItems) {
                if (tagItem.selected) {
                    tagList.add(tagItem.text);
                }
            }
            commentReq.setTags(tagList);
        }
        // 是否匿名
        commentReq.setAnonymity(checkbox.isChecked());

        showDefaultLoading();
        commentApi.addComment(commentReq, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                dismissLoading();

                // Posts on the application event bus that this mission was commented, with the
                // mission id as label and count 8 for a consumer or 9 otherwise, then closes the
                // screen.
                Option3 option3 = new Option3();
                option3.setLabel(missionId);
                option3.setCount(isConsumer ? 8 : 9);
                AppApplication.getInstance().getEventBus().post(option3);
                finish();
            }

            @Override
            public void onError(ApiException e) {
                // Handled by the base activity's onRequestError with the server code and message;
                // the screen stays open.
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * 加载标签列表
     */
    private void loadTags() {
        // Uses role code "c" for a consumer and "t" otherwise. The results are only stored;
        // nothing is shown until the rating listener hands a list to tagSelector.
        showDefaultLoading();
        String roleTag = isConsumer ? "c" : "t";
        commentApi.getCommentTags(roleTag, new ApiCallback<Result<CommentTagResp>>() {
            @Override
            public void onSuccess(Result<CommentTagResp> result) {
                dismissLoading();
                positiveTags = convertTags(result.getData().getPositiveTags());
                negativeTags = convertTags(result.getData().getNegativeTags());
            }

            @Override
            public void onError(ApiException e) {
                onRequestError(e.getCode(), e.getMessage());
            }
        });
    }

    /**
     * Null or empty input gives an empty list, and every TagItem starts unselected.
     */
    private List<TagItem> convertTags(List<String> tags) {
        List<TagItem> list = new ArrayList<>();
        if (tags != null && !tags.isEmpty()) {
            for (String tag : tags) {
                TagItem tagItem = new TagItem();
                tagItem.text = tag;
                list.add(tagItem);
            }
        }
        return list;
    }

    /**
     * Uses a single layout for all tags. Text colour and frame follow the selected flag and are
     * redrawn by notifyDataChanged after each click.
     */
    private class TagAdapter extends BaseAdapter<TagItem> {

        public TagAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId(TagItem data) {
            return R.layout.recyclerview_item_comment_tag;
        }

        @Override
        protected void bindItem(BaseViewHolder holder, TagItem data, int position) {
            if (data.selected) {
                holder
                        .setTextColor(R.id.tagTv, context.getResources().getColor(R.color.colorAccent_ff8e51))
                        .setBackgroundRes(R.id.tagTv, R.drawable.frame_ff8e51_bg);
            } else {
                holder
                        .setTextColor(R.id.tagTv, context.getResources().getColor(R.color.text_999999))
                        .setBackgroundRes(R.id.tagTv, R.drawable.frame_cccccc_bg);
            }
            holder.setText(R.id.tagTv, data.text);
        }
    }

    /** 标签实体 */
    private class TagItem implements Serializable {
        /**
         * Toggled by tag clicks; submitComment sends the text of every tag in the shown list that
         * has this set.
         */
        public boolean selected;
        public String text;
    }
}
