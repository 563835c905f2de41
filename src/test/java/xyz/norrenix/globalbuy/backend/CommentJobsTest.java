package xyz.norrenix.globalbuy.backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import xyz.norrenix.globalbuy.data.Result;
import xyz.norrenix.globalbuy.data.entity.CommentEntity;
import xyz.norrenix.globalbuy.data.entity.CommentTagEntity;
import xyz.norrenix.globalbuy.data.entity.MissionEntity;
import xyz.norrenix.globalbuy.data.options.Option;
import xyz.norrenix.globalbuy.data.request.CommentReq;
import xyz.norrenix.globalbuy.data.response.CommentTagResp;
import xyz.norrenix.globalbuy.http.ApiCallback;
import xyz.norrenix.globalbuy.http.api.CommentApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.errorCode;
import static xyz.norrenix.globalbuy.backend.BackendTestSupport.ok;
import static xyz.norrenix.globalbuy.backend.MissionFlow.doneMission;
import static xyz.norrenix.globalbuy.backend.MissionFlow.general;
import static xyz.norrenix.globalbuy.backend.MissionFlow.mission;
import static xyz.norrenix.globalbuy.backend.MissionFlow.paidMission;
import static xyz.norrenix.globalbuy.backend.MissionFlow.party;

/** Rating the other party after a finished mission, and reading reviews and tags, through the wrappers against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    private final CommentApi comments = new CommentApi();

    @Test
    public void rateBothSides() throws Exception {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        final String missionId = doneMission(consumer, traveller).getMissionId();

        consumer.act();
        CommentTagResp tags = ok((ApiCallback<Result<CommentTagResp>> c) -> comments.getCommentTags("c", c)).getData();
        String good = tags.getPositiveTags().get(0);
        ok((ApiCallback<Result<Object>> c) -> comments.addComment(comment(missionId, 5, null, good), c));
        assertEquals(1, mission(missionId).getCommented().getConsumerCommented());
        assertEquals(0, mission(missionId).getCommented().getTravelCommented());

        traveller.act();
        String other = ok((ApiCallback<Result<CommentTagResp>> c) -> comments.getCommentTags("t", c)).getData().getPositiveTags().get(0);
        ok((ApiCallback<Result<Object>> c) -> comments.addComment(comment(missionId, 4, "爽快", other), c));
        assertEquals(1, mission(missionId).getCommented().getTravelCommented());

        List<CommentEntity> aboutMe = ok((ApiCallback<Result<List<CommentEntity>>> c) -> comments.getComments(new Option(), c)).getData();
        assertEquals(1, aboutMe.size());
        assertEquals(consumer.uuid(), aboutMe.get(0).getCommentUser().getUserUuid());
        List<CommentTagEntity> myTags = ok((ApiCallback<Result<List<CommentTagEntity>>> c) -> comments.getCommentTagList(c)).getData();
        assertEquals(good, myTags.get(0).getTag());
        assertEquals("good", myTags.get(0).getType());
        List<CommentEntity> both = ok((ApiCallback<Result<List<CommentEntity>>> c) -> comments.getCommentsByKey(missionId, c)).getData();
        assertEquals(2, both.size());
        List<CommentEntity> aboutConsumer = ok((ApiCallback<Result<List<CommentEntity>>> c) ->
                general.fetchComments(consumer.uuid(), new Option(), c)).getData();
        assertEquals(4, aboutConsumer.get(0).getScore());
        List<CommentTagEntity> consumerTags = ok((ApiCallback<Result<List<CommentTagEntity>>> c) ->
                general.fetchCommentTags(consumer.uuid(), c)).getData();
        assertEquals(other, consumerTags.get(0).getTag());
    }

    @Test
    public void commentRules() throws Exception {
        MissionFlow.Party consumer = party();
        MissionFlow.Party traveller = party();
        final String paid = paidMission(consumer, traveller).getMissionId();
        consumer.act();
        assertEquals(4003, errorCode((ApiCallback<Result<Object>> c) -> comments.addComment(comment(paid, 5, null, "准时送达"), c)));

        final MissionEntity done = doneMission(consumer, traveller);
        consumer.act();
        final String missionId = done.getMissionId();
        assertEquals(4204, errorCode((ApiCallback<Result<Object>> c) ->
                comments.addComment(comment(missionId, 5, null, "准时送达", "正品保证", "沟通顺畅", "包装完好"), c)));
        assertEquals(4205, errorCode((ApiCallback<Result<Object>> c) -> comments.addComment(comment(missionId, 2, " ", "拖延时间"), c)));
        ok((ApiCallback<Result<Object>> c) -> comments.addComment(comment(missionId, 2, "拖了两周", "拖延时间"), c));
        assertEquals(4202, errorCode((ApiCallback<Result<Object>> c) -> comments.addComment(comment(missionId, 5, null, "准时送达"), c)));
        party();
        assertEquals(4002, errorCode((ApiCallback<Result<Object>> c) -> comments.addComment(comment(missionId, 5, null, "准时送达"), c)));
        assertTrue(mission(missionId).getOrder().getTraveller().getCommentScore() < 3);
    }

    static CommentReq comment(String missionId, int score, String content, String... tags) {
        CommentReq req = new CommentReq();
        req.setMissionId(missionId);
        req.setScore(score);
        req.setContent(content);
        req.setTags(Arrays.asList(tags));
        return req;
    }
}
