/*
 * Exercises topic posting, reading, likes, favorites, comments and deletion through the
 * controllers' singletons. Each call gets a fresh Calls.Reply that is read back with value(),
 * list() or error(). Helpers build the request models: post uploads a topic with one image entry,
 * byId asks for one topic as seen by a viewer, list filters by poster, theme and viewer, comments
 * pages a topic's comments, and action pairs a topic with a user. The second test's order matters,
 * because who is logged in decides which deletes are refused.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.MyCommentModel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.model.ThemeAndInformationListModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.TopicThemeMdel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import com.widget.miaotu.ui.control.ContentTestSteps.Person;
import com.widget.miaotu.ui.control.Calls.Reply;

/**
 * Topics through TopicCtl (and ProductCtl's topic comments, UserCtl's comments on my posts) as
 * the Application joins them, against the backend stand-in: post in a theme and read it back;
 * likes, favorites and comments in the counts and lists; deleting a comment and a topic.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicCtlTest {
    /**
     * All tests share the one TopicCtl instance; each call's result arrives on its own Reply.
     */
    private final TopicCtl topics = TopicCtl.getInstance();

    @Test
    public void postedTopic_isInItsThemesList_theOwnersList_andByIdWithThePoster() {
        Person poster = ContentTestSteps.newPerson("晒苗的老王");
        // The second theme is used, so the later check against the first theme shows the topic is
        // filed under its own theme only.
        TopicThemeMdel theme = themes().get(1);

        TopicModel posted = post(poster, theme.getTheme_id(), "今年的银杏长势不错");

        // Read as the poster, so the reply carries the poster's nickname in its user info.
        TopicModel read = byId(posted.getTopic_id(), poster.id).value();
        assertEquals("今年的银杏长势不错", read.getTopic_content());
        assertEquals(theme.getTheme_id(), read.getTheme_id());
        assertEquals("晒苗的老王", read.getUserChildrenInfo().getNickname());
        // The theme filter alone, with poster and viewer 0, finds the topic; the same filter with
        // the first theme does not.
        assertTrue(ids(list(0, theme.getTheme_id(), 0)).contains(posted.getTopic_id()));
        assertFalse(ids(list(0, themes().get(0).getTheme_id(), 0)).contains(posted.getTopic_id()));
        // Filtering by the poster alone gives exactly this one topic, since the poster was made
        // fresh above.
        assertEquals(ids(list(poster.id, 0, 0)), java.util.Collections.singletonList(posted.getTopic_id()));

        // the theme counts the new topic and its views
        int talk = Integer.parseInt(theme.getCommentTotal_num());
        // The count comes from the theme read before posting, so the expected value is that count
        // plus one, e.g. 12 becomes 13.
        CollectModel look = new CollectModel();
        look.setTopic_id(posted.getTopic_id());
        Reply<Object> seen = new Reply<>();
        ActivityCtl.getInstance().lookTopic(look, seen);
        // Waits for the look to be recorded before the themes are read again.
        seen.value();
        TopicThemeMdel after = themes().get(1);
        assertEquals(talk + 1, Integer.parseInt(after.getCommentTotal_num()));
        // The onlookers count likewise grows by one from the single lookTopic call.
        assertEquals(Integer.parseInt(theme.getOnlookers_user_num()) + 1, Integer.parseInt(after.getOnlookers_user_num()));
    }

    @Test
    public void likeFavoriteAndComment_showInCountsAndLists_untilDeleted() {
        Person owner = ContentTestSteps.newPerson("话题主");
        TopicModel topic = post(owner, themes().get(0).getTheme_id(), "大家的苗圃怎么防倒春寒？");
        Person reader = ContentTestSteps.newPerson("热心苗友");

        Reply<Object> liked = new Reply<>();
        // The same reader likes twice, yet the total asserted below stays 1 and the reader's flag
        // stays set, so a repeated like neither counts again nor undoes the first.
        topics.topicAgree(action(topic, reader), liked);
        liked.value();
        Reply<Object> again = new Reply<>();
        topics.topicAgree(action(topic, reader), again);
        again.value();
        Reply<Object> kept = new Reply<>();
        topics.FavoriteTopicById(action(topic, reader), kept);
        kept.value();
        CommentModel comment = new CommentModel();
        comment.setUser_id(reader.id);
        comment.setTopic_id(topic.getTopic_id());
        comment.setTopic_comment("提前覆盖无纺布");
        Reply<PostComment> said = new Reply<>();
        ProductCtl.getInstance().topicPostComment(comment, said);
        // The new comment's id is kept for the delete requests below.
        int commentId = said.value().getCommentInfo().getComment_id();

        // Read as the reader, so the has-liked and has-collected flags reflect the reader's own
        // actions.
        TopicModel seen = byId(topic.getTopic_id(), reader.id).value();
        assertEquals(1, seen.getClickLikeTotal());
        assertEquals(1, seen.getHasClickLike());
        assertEquals(1, seen.getHasCollection());
        assertEquals(1, seen.getCommentTotal());
        ArrayList<CommentModel> comments = comments(topic);
        assertEquals("提前覆盖无纺布", comments.get(0).getComment_cotent());
        assertEquals("热心苗友", comments.get(0).getUserChildrenInfo().getNickname());
        // The owner did not like it, so the same topic read as the owner reports 0 in that flag.
        assertEquals(0, byId(topic.getTopic_id(), owner.id).value().getHasClickLike());

        // the owner reads it among the comments on their posts; nobody else may delete it
        owner.logIn();
        // Lists comments on the owner's posts, up to 10 rows; the reader's comment is the first.
        ListModel mine = new ListModel();
        mine.setUser_id(owner.id);
        mine.setNum(10);
        Reply<MyCommentModel> onMine = new Reply<>();
        UserCtl.getInstance().getCommentList(mine, onMine);
        assertEquals("提前覆盖无纺布", onMine.list().get(0).getComment_c());
        // The request carries the owner's id while the owner is logged in, and the server refuses
        // it with 403.
        CollectModel removeComment = action(topic, owner);
        removeComment.setTopic_comment_id(commentId);
        Reply<Object> refused = new Reply<>();
        topics.topicDeleteComment(removeComment, refused);
        assertEquals(403, refused.error().getErrorNo());

        reader.logIn();
        // The same request is reused with the reader's id, now logged in as the reader, and this
        // time succeeds.
        removeComment.setUser_id(reader.id);
        Reply<Object> removed = new Reply<>();
        topics.topicDeleteComment(removeComment, removed);
        removed.value();
        assertTrue(comments(topic).isEmpty());
        // The topic's comment total falls back from 1 to 0.
        assertEquals(0, byId(topic.getTopic_id(), reader.id).value().getCommentTotal());

        // only the owner deletes the topic; then it is gone from its lists and answers as deleted
        Reply<Object> notYours = new Reply<>();
        // The reader is still logged in and is refused with 403.
        topics.DeleteTopicById(action(topic, reader), notYours);
        assertEquals(403, notYours.error().getErrorNo());
        owner.logIn();
        Reply<Object> deleted = new Reply<>();
        topics.DeleteTopicById(action(topic, owner), deleted);
        deleted.value();
        // A deleted topic read by id fails with 412 rather than returning an empty topic.
        assertEquals(412, byId(topic.getTopic_id(), owner.id).error().getErrorNo());
        // The owner's list is now empty, because the fresh owner had posted only this topic.
        assertTrue(list(owner.id, 0, 0).isEmpty());
        Reply<ThemeAndInformationListModel> home = new Reply<>();
        topics.getThemeAndInformationList(home);
        assertFalse(home.value().getSelectTopicRecommendListInfo().stream()
                .anyMatch(t -> t.getTopic_id() == topic.getTopic_id()));
    }

    // ---- steps

    private ArrayList<TopicThemeMdel> themes() {
        // Up to 10 themes; the tests index the first two, so at least two must exist.
        ListModel page = new ListModel();
        page.setNum(10);
        Reply<TopicThemeMdel> reply = new Reply<>();
        topics.getThemeList(page, reply);
        return reply.list();
    }

    private TopicModel post(Person who, int themeId, String text) {
        TopicModel topic = new TopicModel();
        topic.setUser_id(who.id);
        topic.setTheme_id(themeId);
        topic.setTopic_content(text);
        // One image entry in the JSON form the topic holds: its path, width, height and index 0.
        topic.setTopic_url("[{\"t_url\":\"/content/body_1490000000000_1234.jpg\",\"t_width\":\"720\",\"t_height\":\"960\",\"index\":0}]");
        Reply<TopicModel> reply = new Reply<>();
        topics.uploadTopic(topic, reply);
        return reply.value();
    }

    /**
     * Returns the Reply itself, so callers choose value() for a topic or error() for a refused
     * read such as a deleted topic.
     */
    private Reply<TopicModel> byId(int topicId, int viewer) {
        TopicModel ask = new TopicModel();
        ask.setTopic_id(topicId);
        ask.setUser_id(viewer);
        Reply<TopicModel> reply = new Reply<>();
        topics.selectTopicById(ask, reply);
        return reply;
    }

    /**
     * A 0 is passed for a filter the caller does not want. With 100 rows per page, one page is
     * enough for the checks.
     */
    private ArrayList<TopicModel> list(int poster, int themeId, int viewer) {
        ListModel page = new ListModel();
        page.setNum(100);
        page.setMy_user_id(poster);
        page.setTheme_id(themeId);
        page.setUser_id(viewer);
        Reply<TopicModel> reply = new Reply<>();
        topics.getTopicList(page, false, reply);
        return reply.list();
    }

    private ArrayList<CommentModel> comments(TopicModel topic) {
        ListModel page = new ListModel();
        page.setNum(10);
        page.setTopic_id(topic.getTopic_id());
        Reply<CommentModel> reply = new Reply<>();
        ProductCtl.getInstance().topicCommentList(page, reply);
        return reply.list();
    }

    /**
     * One model serves likes, favorites and deletes, naming the topic and the acting user.
     */
    private static CollectModel action(TopicModel topic, Person who) {
        CollectModel model = new CollectModel();
        model.setTopic_id(topic.getTopic_id());
        model.setUser_id(who.id);
        return model;
    }

    /**
     * Maps rows to topic ids in list order, for the contains and equality checks.
     */
    private static ArrayList<Integer> ids(ArrayList<TopicModel> rows) {
        ArrayList<Integer> out = new ArrayList<>();
        for (TopicModel t : rows) {
            out.add(t.getTopic_id());
        }
        return out;
    }
}
