/*
 * Drives QuestionCtl's question-and-answer calls end to end and checks what later lists and counts
 * return, with Calls handling sign-up, login, asking and answering. Each test switches the current
 * user with Calls.signUp or Calls.logIn before a step. The helpers delete and answered read
 * UserCtl's current user id, so the order of logins decides whose rights are checked and whose
 * likes show. Every asynchronous callback is wrapped in a Calls.Reply and read as value, list,
 * error or done. Counts are checked as before-and-after differences, so questions already in forum
 * 1 do not disturb them.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.MyQuestionModel;
import com.widget.miaotu.model.QuestionCommentListModel;
import com.widget.miaotu.model.QuestionCommentModl;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.QuestionParamsModel;
import com.widget.miaotu.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The Q&A jobs through QuestionCtl as the Application joins it, against the backend stand-in:
 * asking in a forum, the forum owner answering or ignoring, the answer's thread with its
 * comments and likes, deleting a question, with the owner checks. The forums and their owners'
 * accounts come from the stand-in's seed (forum.json).
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionCtlTest {
    /** Forum 1 and its owner's account. */
    private static final int FORUM = 1;
    /**
     * The account the tests expect to pass the owner checks on answering and ignoring in forum 1.
     */
    private static final String OWNER_PHONE = "13800000701";
    private static final String OWNER_PASSWORD = "wenba2017";

    /**
     * One shared controller for every test; each call's outcome arrives through the Reply passed
     * to it.
     */
    private final QuestionCtl ctl = QuestionCtl.getInstance();

    @Test
    public void askedQuestion_isInTheOwnersUnansweredList_thenAnswered_amongTheAnsweredAndInMyQuestions() {
        // Right after signing up, the asker is the one posting, so the question carries the
        // nickname 苗友问问.
        User asker = Calls.signUp("苗友问问");
        // The count is read before asking, so the check is a difference: with 5 questions before,
        // the forum must report 6 after.
        int askedBefore = forum().getQuestionNum();
        MyQuestionModel asked = Calls.ask(FORUM, "银杏移栽后叶子发黄怎么办？");
        assertEquals("苗友问问", asked.getNickname());
        assertEquals(askedBefore + 1, forum().getQuestionNum());
        Calls.Reply<QuestionModel> forums = new Calls.Reply<>();
        ctl.selectQuestionList(forums);
        // find fails the test if forum 1 is missing from the forum list; its question_num must
        // equal the count read through forum().
        QuestionModel listed = find(forums.list(), FORUM);
        assertEquals("林园艺", listed.getNickname());
        assertEquals(askedBefore + 1, listed.getQuestion_num());

        // From here the owner is the current user, so unanswered() and answer() run with the
        // owner's rights.
        User owner = Calls.logIn(OWNER_PHONE, OWNER_PASSWORD);
        QuestionModel waiting = find(unanswered(), asked.getId());
        assertEquals("银杏移栽后叶子发黄怎么办？", waiting.getTitle());
        assertEquals(0, waiting.getAnswer_status());
        int answersBefore = forum().getAnswerNum();

        // Calls.answer posts the answer text checked next; its value is the question with
        // answerInfo filled in, including the answering user's id.
        QuestionModel replied = answer(asked.getId()).value();
        assertEquals("浇透水，遮阴，半月内别施肥。", replied.getAnswerInfo().getAnswer_content());
        assertEquals(owner.getUser_id(), replied.getAnswerInfo().getUser_id());
        // Once answered, the question leaves the unanswered list; findOrNull gives null when it is
        // absent.
        assertNull(findOrNull(unanswered(), asked.getId()));
        // The newest-first list (type 1) must start with this question, so it relies on no later
        // answer in forum 1 coming between.
        QuestionModel shown = answered(1).get(0);
        assertEquals(asked.getId(), shown.getId());
        assertEquals("林园艺", shown.getAnswerInfo().getNickname());
        assertEquals(answersBefore + 1, forum().getAnswerNum());
        // a question has one answer
        assertEquals(2202, answer(asked.getId()).error().getErrorNo());

        // Logged back in by user name alone, the asker sees the question as answered, with the
        // forum's description and the same answer id.
        Calls.logIn(asker.getUser_name());
        QuestionModel mine = myQuestions(asker).get(0);
        assertEquals(asked.getId(), mine.getId());
        assertEquals(1, mine.getAnswer_status());
        assertEquals("苗木栽培与养护问答", mine.getDescription());
        assertEquals(replied.getAnswerInfo().getId(), mine.getAnswerInfo().getId());
    }

    @Test
    public void onlyTheOwnerAnswersOrIgnores_anIgnoredQuestionLeavesTheListAndTheCount() {
        Calls.signUp("苗友乱问");
        MyQuestionModel asked = Calls.ask(FORUM, "哪里能买到便宜的化肥？");
        // The asker is still the current user, so both answering and ignoring are refused with
        // errorNo 403.
        assertEquals(403, answer(asked.getId()).error().getErrorNo());
        assertEquals(403, ignore(asked.getId()).error().getErrorNo());

        Calls.logIn(OWNER_PHONE, OWNER_PASSWORD);
        // The count is read after asking and just before ignoring, so ignoring must lower it by
        // exactly one.
        int askedBefore = forum().getQuestionNum();
        ignore(asked.getId()).done();
        assertNull(findOrNull(unanswered(), asked.getId()));
        assertEquals(askedBefore - 1, forum().getQuestionNum());
    }

    @Test
    public void commentsAndLikes_showInTheThreadAndTheAnsweredList_oncePerPerson() {
        Calls.signUp("苗友小钱");
        MyQuestionModel asked = Calls.ask(FORUM, "红叶石楠什么时候修剪最好？");
        Calls.logIn(OWNER_PHONE, OWNER_PASSWORD);
        // The owner's answer id is kept for the comment, the like and the thread lookup.
        int answerId = answer(asked.getId()).value().getAnswerInfo().getId();
        // answered() sends the current user's id, which after this sign-up is the reader's, so
        // isClick below reflects the reader's like.
        User reader = Calls.signUp("苗友小孙");

        QuestionCommentModl comment = new QuestionCommentModl();
        comment.setUser_id(reader.getUser_id());
        comment.setForum_answer_id(answerId);
        comment.setComment_content("学到了，谢谢老师");
        Calls.Reply<QuestionCommentModl> posted = new Calls.Reply<>();
        ctl.uploadComment(comment, posted);
        // The reply to uploadComment is the stored comment with its id and the poster's nickname
        // filled in.
        QuestionCommentModl made = posted.value();
        assertEquals("苗友小孙", made.getNickname());

        CollectModel likeAnswer = new CollectModel();
        likeAnswer.setUser_id(reader.getUser_id());
        likeAnswer.setAnswer_id(answerId);
        Calls.Reply<Object> liked = new Calls.Reply<>();
        ctl.agreeAnswer(likeAnswer, liked);
        liked.done();
        // The same like sent twice is refused the second time with errorNo 2204, so each person
        // counts once.
        Calls.Reply<Object> again = new Calls.Reply<>();
        ctl.agreeAnswer(likeAnswer, again);
        assertEquals(2204, again.error().getErrorNo());
        CollectModel likeComment = new CollectModel();
        likeComment.setUser_id(reader.getUser_id());
        likeComment.setComment_id(made.getId());
        Calls.Reply<Object> likedComment = new Calls.Reply<>();
        ctl.agreeComment(likeComment, likedComment);
        likedComment.done();

        // Seen by the reader: the one like shows as click_num 1 and isClick 1, the one comment as
        // replayNum 1, and the comment's own like the same way.
        QuestionCommentListModel thread = thread(asked.getId(), answerId, reader);
        assertEquals("红叶石楠什么时候修剪最好？", thread.getQuestion().getTitle());
        assertEquals(1, thread.getAnswer().getClick_num());
        assertEquals(1, thread.getAnswer().getIsClick());
        assertEquals(1, thread.getAnswer().getReplayNum());
        assertEquals(1, thread.getComment().size());
        assertEquals("学到了，谢谢老师", thread.getComment().get(0).getComment_content());
        assertEquals(1, thread.getComment().get(0).getClickNum());
        assertEquals(1, thread.getComment().get(0).getIsClick());
        // the most liked answers come first among the hottest
        QuestionModel hottest = answered(2).get(0);
        assertEquals(asked.getId(), hottest.getId());
        assertEquals(1, hottest.getAnswerInfo().getIsClick());
    }

    @Test
    public void deletedQuestion_isGoneFromItsListsAndThread_onlyItsAskerDeletesIt() {
        User asker = Calls.signUp("苗友小冯");
        MyQuestionModel asked = Calls.ask(FORUM, "苗圃地下害虫怎么防治？");
        Calls.logIn(OWNER_PHONE, OWNER_PASSWORD);
        int answerId = answer(asked.getId()).value().getAnswerInfo().getId();
        // The owner answered but did not ask, so deleting is refused with errorNo 403.
        assertEquals(403, delete(asked.getId()).error().getErrorNo());

        Calls.logIn(asker.getUser_name());
        delete(asked.getId()).done();
        assertTrue(myQuestions(asker).isEmpty());
        assertNull(findOrNull(answered(1), asked.getId()));
        // This thread request carries only the answer id and num. After the question is deleted,
        // it fails with errorNo 2206.
        Calls.Reply<QuestionCommentListModel> thread = new Calls.Reply<>();
        ListModel page = new ListModel();
        page.setAnswer_id(answerId);
        page.setNum(10);
        ctl.selectCommentList(page, thread);
        assertEquals(2206, thread.error().getErrorNo());
    }

    // ---- steps

    /** Forum 1 as QuestionAnserwsActivity reads it. */
    private QuestionModel forum() {
        // getQuestionDetails on the forum id returns the forum's record with its current question
        // and answer counts.
        Calls.Reply<QuestionModel> reply = new Calls.Reply<>();
        ctl.getQuestionDetails(FORUM, reply);
        return reply.value();
    }

    private Calls.Reply<QuestionModel> answer(int questionId) {
        return Calls.answer(FORUM, questionId);
    }

    private Calls.Reply<Object> ignore(int questionId) {
        Calls.Reply<Object> reply = new Calls.Reply<>();
        // ignoreQuestion takes the question id as a String, hence the concatenation.
        ctl.ignoreQuestion(questionId + "", reply);
        return reply;
    }

    private Calls.Reply<Object> delete(int questionId) {
        CollectModel model = new CollectModel();
        // The user id comes from whoever is signed in, not from the asker, so this one helper
        // makes both the refused and the accepted delete.
        model.setUser_id(UserCtl.getInstance().getUserId());
        model.setQuestion_id(questionId);
        Calls.Reply<Object> reply = new Calls.Reply<>();
        ctl.deleteQuestion(model, reply);
        return reply;
    }

    /** Forum 1's unanswered questions (an empty list reaches onFailure with errorNo 0). */
    private ArrayList<QuestionModel> unanswered() {
        QuestionParamsModel params = new QuestionParamsModel();
        params.setForum_topic_id(FORUM);
        params.setNum(100);
        Calls.Reply<QuestionModel> reply = new Calls.Reply<>();
        ctl.getQuestionNoReply(params, reply);
        return orEmpty(reply);
    }

    /** Forum 1's answered questions: type 1 the newest, 2 the hottest. */
    private ArrayList<QuestionModel> answered(int type) {
        QuestionParamsModel params = new QuestionParamsModel();
        params.setForum_topic_id(FORUM);
        params.setType(type);
        // The current user's id lets each answered row carry that user's isClick.
        params.setUser_id(UserCtl.getInstance().getUserId());
        params.setNum(100);
        Calls.Reply<QuestionModel> reply = new Calls.Reply<>();
        ctl.getQuestionWithAnswer(params, reply);
        return orEmpty(reply);
    }

    /**
     * When list() fails its assertion, the reply must hold an error with errorNo 0, the empty-list
     * case; any other error number fails the test here.
     */
    private static ArrayList<QuestionModel> orEmpty(Calls.Reply<QuestionModel> reply) {
        try {
            return reply.list();
        } catch (AssertionError noRows) {
            ErrorMdel error = reply.error();
            assertEquals(0, error.getErrorNo());
            return new ArrayList<>();
        }
    }

    private ArrayList<QuestionModel> myQuestions(User asker) {
        ListModel page = new ListModel();
        page.setUser_id(asker.getUser_id());
        page.setNum(10);
        Calls.Reply<QuestionModel> reply = new Calls.Reply<>();
        ctl.selectMyQuestionList(page, reply);
        return reply.list();
    }

    private QuestionCommentListModel thread(int questionId, int answerId, User viewer) {
        ListModel page = new ListModel();
        page.setUser_id(viewer.getUser_id());
        page.setAnswer_id(answerId);
        page.setQuestion_id(questionId);
        page.setNum(10);
        Calls.Reply<QuestionCommentListModel> reply = new Calls.Reply<>();
        ctl.selectCommentList(page, reply);
        return reply.value();
    }

    private static QuestionModel find(ArrayList<QuestionModel> rows, int id) {
        QuestionModel row = findOrNull(rows, id);
        // The message names the id when the question is not listed.
        assertFalse("question " + id + " not listed", row == null);
        return row;
    }

    /**
     * Scans in order and returns the first row with that id, or null when none matches or the list
     * is empty.
     */
    private static QuestionModel findOrNull(ArrayList<QuestionModel> rows, int id) {
        for (QuestionModel row : rows) {
            if (row.getId() == id) {
                return row;
            }
        }
        return null;
    }
}
