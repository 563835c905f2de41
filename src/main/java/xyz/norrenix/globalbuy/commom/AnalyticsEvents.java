/*
 * Defines the custom analytics event IDs used across the app and one static helper that reports an
 * event, with a label, to the MobclickAgent analytics SDK. Callers pass one of these constants as
 * the eventId, and the class holds no state of its own.
 */
package xyz.norrenix.globalbuy.commom;

import com.umeng.analytics.MobclickAgent;

import xyz.norrenix.globalbuy.AppApplication;

public class AnalyticsEvents {

    /**
     * recordEvent sends the string values, not the constant names, as eventId. Changing a value
     * changes the event that is reported, while renaming a constant does not.
     */
    public static final String EVENT_REGISTER = "register";
    public static final String EVENT_COMPETITION = "competition";
    public static final String EVENT_COMPETITION_SUCCESS = "competitionSuccess";
    public static final String EVENT_FOLLOW = "follow";
    public static final String EVENT_CONSUMER_IM_MSG = "consumerImMsg";
    public static final String EVENT_TRAVELER_IM_MSG = "travelerImMsg";
    public static final String EVENT_PERSONAL_IM_MSG = "personalImMsg";

    public static final String EVENT_PERSONAL_FOLLOW = "personalFollow";
    public static final String EVENT_PERSONAL_AUTH = "personalAuth";
    public static final String EVENT_TRAVEL_PLAN_FAVOUR = "travelPlanFavour";
    public static final String EVENT_GO_AFTER_IN_NEW_PLAN = "goAfterInNewPlan";
    public static final String EVENT_GO_AFTER_IN_PERSONAL_PLAN_LIST = "goAfterInPersonalPlanList";
    public static final String EVENT_GO_AFTER_IN_DETAIL = "goAfterInDetail";
    public static final String EVENT_GO_AFTER_IN_PERSONAL_PAGE = "goAfterInPersonalPage";
    public static final String EVENT_GO_AFTER_MISSION = "goAfterMission";
    public static final String EVENT_PUBLISH_MISSION = "publishMission";
    public static final String EVENT_FIND_MISSION = "findMission";
    public static final String EVENT_MY_PLAN_ALL = "myPlanAll";
    public static final String EVENT_HELP_HIM = "helpHim";
    public static final String EVENT_PUBLISH_TRAVELER_PLAN = "publishTravelerPlan";
    public static final String EVENT_MSG_MISSION = "msgMission";
    public static final String EVENT_MSG_DYNAMIC = "msgDynamic";
    public static final String EVENT_MSG_SYS = "msgSys";
    public static final String EVENT_PERSONAL_INCOME = "personalIncome";
    public static final String EVENT_INCOME_CASH = "incomeCash";
    public static final String EVENT_CASH_AUTH = "cashAuth";
    public static final String EVENT_PERSONAL_MISSION = "personalMission";
    public static final String EVENT_ALL_MISSION_MY_TASK = "allMissionMyTask";
    public static final String EVENT_ALL_MISSION_MY_BRING = "allMissionMyBring";

    /**
     * 记录自定义事件
     *
     * @param eventId 事件Id
     * @param label   事件标签
     */
    public static void recordEvent(String eventId, String label) {
        // The application instance serves as the Context, so callers need not pass one. It does
        // require AppApplication to exist before any event is recorded.
        MobclickAgent.onEvent(AppApplication.getInstance(), eventId, label);
    }
}
