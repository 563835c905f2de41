/*
 * Dialog for a trip's messages: it lists them with paging, posts new messages and replies, deletes
 * messages, and opens other users' profiles. The constructor takes the first page and the total
 * count, and the last entry's creation time becomes the paging offset. Tapping a row makes it the
 * reply target and remembers its position; touching the list clears the target. Posting inserts
 * the returned entry at the top and raises the total. Deleting removes the row at once and
 * restores it if the server call fails. refreshCount pushes the total to both the header and the
 * listener, and the submitting and deleting flags stop overlapping requests.
 */
package xyz.norrenix.globalbuy.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import xyz.norrenix.globalbuy.R;
import xyz.norrenix.globalbuy.commom.ListHelper;
import xyz.norrenix.globalbuy.commom.user.AppCache;
import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.TravelPlanLeaveWorkEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.PublishTravelPlanLeaveWorkReq;
import xyz.norrenix.globalbuy.data.response.TravelPlanLeaveWorkResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.GeneralApi;
import xyz.norrenix.globalbuy.http.api.TravelPlanApi;
import xyz.norrenix.globalbuy.http.exception.ApiException;
import xyz.norrenix.globalbuy.ui.activity.OtherPersonalActivity;
import xyz.norrenix.globalbuy.ui.adapter.TravelPlanLeaveWordAdapter;

/**
 * 留言Dialog，提供显示和提交留言的功能
 *
 */
public class LeaveWorkDialog extends BaseDialog implements View.OnClickListener {

    private TextView leaveWorkCountView;
    private RecyclerView listView;
    private EditText inputView;
    private TextView sendView;
    private RelativeLayout leaveWorkLayout;

    private ListHelper<TravelPlanLeaveWorkEntity> leaveWorkPager;
    private TravelPlanApi travelPlanService;
    private GeneralApi leaveWorkService;

    private String tripId;
    /**
     * Passed to the adapter as the author's id.
     */
    private String ownerUuid;
    /**
     * Falls back to an empty id when no user info is cached. It is compared with each message
     * sender before opening a profile.
     */
    private String currentUserUuid;

    //回复的留言编号
    private String replyToId;

    /**
     * Adapter position of the last tapped row. deleteLeaveWork removes the item at this index.
     */
    private int selectedPosition = -1;
    /**
     * Total shown in the header, which can exceed the loaded rows. Each successfully loaded page
     * overwrites it with the server's total.
     */
    private int totalCount;

    /**
     * List given to ListHelper at init. It is replaced when the first message is posted while the
     * list is empty.
     */
    List<TravelPlanLeaveWorkEntity> leaveWorks;
    /**
     * Creation time of the last loaded message, used as the paging offset; 0 disables load-more.
     */
    private long lastCreateTime;

    /**
     * True while a reply hint is shown, so clearing hides the keyboard and resets the hint only
     * once.
     */
    private boolean replying;
    private boolean deleting;

    /**
     * Set while a publish request is pending; both callbacks clear it.
     */
    private boolean submitting;

    private OnCountChangedListener countListener;

    public interface OnCountChangedListener {
        void onCountChanged(int total);
    }

    public LeaveWorkDialog(@NonNull Context context, int total,
            List<TravelPlanLeaveWorkEntity> leaveWorks, String ownerUuid, String tripId) {
        super(context);
        // Casts the context, so this dialog also needs an Activity.
        setupImmersionBar((Activity) context);
        this.tripId = tripId;
        this.ownerUuid = ownerUuid;
        this.currentUserUuid =
                AppCache.getInstance().getUserInfo() != null ? AppCache.getInstance().getUserInfo()
                        .getId() : "";
        if (leaveWorks != null && !leaveWorks.isEmpty()) {
            lastCreateTime = leaveWorks.get(leaveWorks.size() - 1).getCreateTime();
        }
        this.leaveWorks = leaveWorks;
        this.totalCount = total;
        // countListener cannot be set yet, so only the count text is updated here; the listener
        // first hears the total on a later change.
        refreshCount();
        initList();

        travelPlanService = new TravelPlanApi();
        leaveWorkService = new GeneralApi();
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        this.countListener = listener;
    }

    private void setupImmersionBar(Activity activity) {
        // keyboardEnable lets the layout adjust when the soft keyboard opens, keeping the input
        // row reachable.
        ImmersionBar.with(activity, this, "VideoLeaveWork")
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_leave_work;
    }

    @Override
    protected void initViews(View parent) {
        ImageView closeView = parent.findViewById(R.id.closeIv);
        leaveWorkCountView = parent.findViewById(R.id.leaveWorkCountTv);
        listView = parent.findViewById(R.id.recyclerView);
        inputView = parent.findViewById(R.id.leaveWorkEt);
        sendView = parent.findViewById(R.id.sendLeaveWorkTv);
        leaveWorkLayout = parent.findViewById(R.id.leaveWorkRl);

        closeView.setOnClickListener(this);
        sendView.setOnClickListener(this);

        // Any touch on the list clears the reply target and returns false, so scrolling and item
        // clicks still run. A tap on a row therefore clears the target and then sets it again.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //留言列表触摸事件，取消选择留言
                setReplyTarget(null, null);
                return false;
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Checked on every show, so the input row follows the current login state.
        leaveWorkLayout.setVisibility(isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeIv:
                dismiss();
                break;
            case R.id.sendLeaveWorkTv:
                // Tapping send does nothing for a user who is not logged in, even though the input
                // row is normally hidden in that case.
                if (isLoggedIn()) {
                    submitLeaveWork();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交留言
     */
    private void submitLeaveWork() {
        String message = inputView.getText().toString();
        // Only zero-length input is rejected; whitespace-only text is sent. The check runs before
        // the in-flight guard, so the toast shows even during a pending post.
        if (TextUtils.isEmpty(message)) {
            showToast("留言不能为空!");
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        PublishTravelPlanLeaveWorkReq params = new PublishTravelPlanLeaveWorkReq();
        params.setContent(message);
        // Adds a reply only when a target id is set. setReplyTarget clears it after a successful
        // post.
        if (!TextUtils.isEmpty(replyToId)) {
            PublishTravelPlanLeaveWorkReq.Reply replyTo = new PublishTravelPlanLeaveWorkReq.Reply();
            replyTo.setId(replyToId);
            params.setReply(replyTo);
        }
        travelPlanService.publishLeaveWork(tripId, params, new ApiCallback<Result<TravelPlanLeaveWorkEntity>>() {
            @Override
            public void onSuccess(Result<TravelPlanLeaveWorkEntity> result) {
                // For an empty list, a fresh list holding the new entry goes through setData,
                // which replaces the empty view. Otherwise the entry is inserted at index 0 so the
                // newest message is first.
                if (leaveWorkPager.getItems() == null || leaveWorkPager.getItems().isEmpty()) {
                    leaveWorks = new ArrayList<>();
                    leaveWorks.add(result.getData());
                    leaveWorkPager.setData(leaveWorks);
                } else {
                    leaveWorkPager.getItems().add(0, result.getData());
                    leaveWorkPager.notifyDataChanged();
                }
                inputView.setText("");
                //总数加一
                totalCount++;
                refreshCount();
                //清空回复对象
                setReplyTarget(null, null);
                submitting = false;
            }

            @Override
            public void onError(ApiException ex) {
                submitting = false;
                showToast(ex.getMessage());
            }
        });
    }

    /**
     * 删除指定的留言
     *
     * @param id 留言编号
     */
    private void deleteLeaveWork(String id) {
        // A delete is ignored while an earlier one is still pending.
        if (deleting) {
            return;
        }
        //先从列表移除，再调用API删除
        final int removedPosition = selectedPosition;
        // The index and the entity are captured before the call, so a later tap that changes
        // selectedPosition cannot affect the rollback.
        final TravelPlanLeaveWorkEntity removed = leaveWorkPager.getItems().remove(selectedPosition);
        leaveWorkPager.notifyDataChanged();
        // Decrements only a positive total and records whether it did, so the rollback restores
        // exactly that. Example: a total of 0 stays 0 and is not raised to 1 on failure.
        final boolean countDecreased = totalCount > 0;
        if (countDecreased) {
            totalCount--;
        }
        refreshCount();
        deleting = true;
        travelPlanService.deleteLeaveWork(id, new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> result) {
                showToast("删除留言成功！");
                deleting = false;
            }

            @Override
            public void onError(ApiException ex) {
                deleting = false;
                List<TravelPlanLeaveWorkEntity> items = leaveWorkPager.getItems();
                // Puts the row back at its old index, clamped to the list size. Example: a row
                // removed from 5 while the list now holds 3 items goes back at index 3, the end.
                items.add(Math.min(removedPosition, items.size()), removed);
                leaveWorkPager.notifyDataChanged();
                if (countDecreased) {
                    totalCount++;
                }
                refreshCount();
                showToast(ex.getMessage());
            }
        });
    }

    /**
     * 初始化留言列表
     */
    private void initList() {
        TravelPlanLeaveWordAdapter adapter = new TravelPlanLeaveWordAdapter(context);
        adapter.setAuthorUuid(ownerUuid);
        adapter.setCurrentUserId(currentUserUuid);

        leaveWorkPager = new ListHelper.Builder<TravelPlanLeaveWorkEntity>(context)
                .setRecyclerView(listView)
                .setAdapter(adapter)
                .setLoadMoreEnabled(true)
                .setEmptyView(createEmptyView())
                .setLoadMoreListener(new ListHelper.LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Pages only after an offset exists.
                        if (lastCreateTime != 0) {
                            loadMoreLeaveWorks();
                        }
                    }
                })
                .setItemClickListener(new ListHelper.ItemClickListener<TravelPlanLeaveWorkEntity>() {
                    @Override
                    public void onItemClick(TravelPlanLeaveWorkEntity data, int position) {
                        selectedPosition = position;
                        // Stores the position for deletion and makes the tapped message's sender
                        // the reply target. This assumes fromUser is present.
                        setReplyTarget(data.getFromUser().getName(), data.getId());
                    }
                })
                .setItemChildClickListener(
                        new ListHelper.ItemChildClickListener<TravelPlanLeaveWorkEntity>() {
                            @Override
                            public void onItemChildClick(View view, TravelPlanLeaveWorkEntity data,
                                    int position) {
                                selectedPosition = position;
                                switch (view.getId()) {
                                    case R.id.delIconIv:
                                        // Position comes from the click and is set just above, so
                                        // the check only stops a -1 position from reaching the
                                        // delete.
                                        if (selectedPosition != -1) {
                                            deleteLeaveWork(data.getId());
                                        }
                                        break;
                                    case R.id.headerIv:
                                        // Only another user's avatar opens a profile, passing
                                        // their uuid under "UUID"; tapping your own avatar does
                                        // nothing.
                                        if (!data.getFromUser()
                                                .getUuid()
                                                .equals(currentUserUuid)) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("UUID",
                                                    data.getFromUser().getUuid());
                                            Intent intent =
                                                    new Intent(context, OtherPersonalActivity.class);
                                            intent.putExtras(bundle);
                                            context.startActivity(intent);
                                        }
                                        break;
                                }
                            }
                        }).build();
        // Supplies the constructor's first page, which may be null.
        leaveWorkPager.setData(leaveWorks);
    }

    private View createEmptyView() {
        View emptyView =
                LayoutInflater.from(context).inflate(R.layout.layout_list_empty_page, null);
        ImageView emptyIv = emptyView.findViewById(R.id.emptyIv);
        TextView emptyTv = emptyView.findViewById(R.id.emptyTv);
        emptyIv.setImageResource(R.drawable.leave_work_empty_page);
        // Shown by ListHelper whenever the list has no items.
        emptyTv.setText("暂无人留言，赶紧来抢个沙发吧。");
        return emptyView;
    }

    /**
     * 加载更多留言
     */
    private void loadMoreLeaveWorks() {
        Option option = new Option();
        // Asks for 10 messages created after the last loaded one.
        option.setLimit(10);
        option.setOffsetTime(lastCreateTime);
        leaveWorkService.fetchTravelLeaveWork(tripId, option,
                new ApiCallback<Result<TravelPlanLeaveWorkResp>>() {
                    @Override
                    public void onSuccess(Result<TravelPlanLeaveWorkResp> result) {
                        List<TravelPlanLeaveWorkEntity> data =
                                result.getData().getLeaveWorks();
                        if (data != null) {
                            // With offset 0 the page replaces the list, otherwise it is appended.
                            // An empty page keeps the old offset.
                            if (lastCreateTime == 0) {
                                leaveWorkPager.setData(data);
                            } else {
                                leaveWorkPager.addItems(data);
                            }
                            if (!data.isEmpty()) {
                                lastCreateTime = data.get(data.size() - 1).getCreateTime();
                            }
                        }
                        // The server total replaces the local count, which undoes any local +1 or
                        // -1 drift.
                        totalCount = result.getData().getTotal();
                        refreshCount();
                    }

                    @Override
                    public void onError(ApiException ex) {
                        // Marks load-more failed and leaves the offset unchanged, so a retry
                        // fetches the same page.
                        leaveWorkPager.loadMoreFail();
                        showToast(ex.getMessage());
                    }
                });
    }

    private boolean isLoggedIn() {
        return AppCache.getInstance().getUserInfo() != null;
    }

    /**
     * 刷新留言数
     */
    private void refreshCount() {
        if (countListener != null) {
            countListener.onCountChanged(totalCount);
        }
        // Updates the listener before the header, both with the same total, shown as e.g. "3条留言".
        leaveWorkCountView.setText(String.format("%s条留言", totalCount));
    }

    /**
     * 设置或清空回复留言对象，进入留言或回复留言状态
     *
     * @param userName 用户名
     */
    private void setReplyTarget(String userName, String id) {
        // The id is stored even when clearing, so passing null removes the reply target from the
        // next post.
        replyToId = id;
        // A non-empty name starts reply mode: it sets the hint and opens the keyboard on the
        // input.
        if (!TextUtils.isEmpty(userName)) {
            replying = true;
            inputView.setHint(String.format("回复：%s", userName));
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(inputView, 2);
        } else if (replying) {
            replying = false;
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    0); //隐藏键盘
            inputView.setHint("写留言...");
        }
    }

    public void showToast(String msg) {
        // Toasts are centred on screen and skipped when there is no context.
        if (context != null) {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
