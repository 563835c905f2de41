package xyz.norrenix.globalbuy.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import xyz.norrenix.globalbuy.data.BaseEntity;

public class NotifyEntity extends BaseEntity {

    private String id;

    /**
     * 1 = task, 2 = dynamic, 3 = system.
     */
    private NotifyType category;

    /**
     * 101-113 task, 201-204 dynamic, 301 deduction appeal.
     */
    private NotifyType action;

    private String content;

    private NotifyParams params;

    @SerializedName("extend_content")
    private ExtendContent extendContent;

    @SerializedName("create_time")
    private long createTime;

    /**
     * 1 once read.
     */
    @SerializedName("notice_status")
    private int noticeStatus;

    public String getId() {
        return id;
    }

    public NotifyType getCategory() {
        return category;
    }

    public NotifyType getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public NotifyParams getParams() {
        return params;
    }

    public ExtendContent getExtendContent() {
        return extendContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getNoticeStatus() {
        return noticeStatus;
    }

    public void setNoticeStatus(int noticeStatus) {
        this.noticeStatus = noticeStatus;
    }

    /**
     * Tells which mission screen a task notice (category 1) opens: true for the buyer's view, false
     * for the traveller's view, null for an action that opens no mission.
     */
    public static Boolean toMissionDetailByActionId(int actionId) {
        switch (actionId) {
            case 101://竞价
            case 104:
            case 105:
            case 107:
            case 109://仲裁结果（买家）
            case 110:
                return true;
            case 102:
            case 103:
            case 106:
            case 108:
            case 111://仲裁结果（带购人）
            case 112:
            case 113:
                return false;
            default:
                return null;
        }
    }

    public static class NotifyType implements Serializable {

        private int id;

        public int getId() {
            return id;
        }
    }

    /**
     * args1 is the id to open (mission, trip, user or appeal); args2 is a second id or type.
     */
    public static class NotifyParams implements Serializable {

        private String args1;

        private String args2;

        public String getArgs1() {
            return args1;
        }

        public String getArgs2() {
            return args2;
        }
    }

    /**
     * Display values; what each one holds depends on the action.
     */
    public static class ExtendContent implements Serializable {

        private String content1;

        private String content2;

        private String content3;

        private String content4;

        private String content5;

        private String content6;

        public String getContent1() {
            return content1;
        }

        public String getContent2() {
            return content2;
        }

        public String getContent3() {
            return content3;
        }

        public String getContent4() {
            return content4;
        }

        public String getContent5() {
            return content5;
        }

        public String getContent6() {
            return content6;
        }
    }
}
