/*
 * ActivityCtlTest makes fresh users with ContentTestSteps.newPerson and drives ActivityCtl's calls
 * with a Reply, then reads the reply through value(), list() or error(). Counts are mostly checked
 * against values read first in the same test. The private steps at the end build the ListModel and
 * form objects that the screens send. The crowdfunding test relies on newPerson making the new
 * person the session's user, as the logIn call before the second start shows.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.AddActivity;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CrowdInfo;
import com.widget.miaotu.model.CrowdOrderModel;
import com.widget.miaotu.model.CrowdTalkModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.LockCrowdOrder;
import com.widget.miaotu.model.Vote;
import com.widget.miaotu.model.VoteProject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import com.widget.miaotu.ui.control.ContentTestSteps.Person;
import com.widget.miaotu.ui.control.Calls.Reply;

/**
 * Events through ActivityCtl (and ProductCtl's order cancel) as the Application joins them,
 * against the backend stand-in: signing up and cancelling, the sign-up rules, votes, and a
 * crowdfunding started for an event. Events of the seed (activity.json): 2 paid with every field
 * required, 3 expired, 4 a vote of one vote a day, 5 crowdfunding, 6 free with two places.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityCtlTest {
    /**
     * getInstance returns the same controller for every test instance.
     */
    private final ActivityCtl events = ActivityCtl.getInstance();

    @Test
    public void signUpForAPaidEvent_isAnUnpaidOrderInMyOrders_untilCancelled() {
        Person me = ContentTestSteps.newPerson("报名的小张");
        // The sign-up count is read first so the checks are relative: +1 after booking, and back
        // to before after cancelling, whatever earlier runs did to event 2.
        int before = event(2, me).getSign_up_num();

        Reply<ActivityModel> booked = new Reply<>();
        // Event 2 requires every field, so a company is given, and signUp then sets the job as
        // well.
        events.addActivity(signUp(2, me, "绿园苗木有限公司"), booked);
        ActivityModel order = booked.value();
        // A paid event's sign-up is an order with status 0. The free event 6 below gets status 1
        // straight away.
        assertEquals(0, order.getOrder_status());
        assertEquals("30", order.getUnit_price());
        assertEquals("3000", order.getPayment_amount());
        assertEquals("大树移栽技术培训班", order.getActivities_titile());
        assertEquals(before + 1, event(2, me).getSign_up_num());
        // Orders are listed with model "4" for event sign-ups here and "8" for crowdfunding below;
        // both strings are passed as given.
        ArrayList<ActivityModel> mine = myOrders(me, "4");
        assertEquals(1, mine.size());
        assertEquals(order.getOrder_no(), mine.get(0).getOrder_no());

        CollectModel cancel = new CollectModel();
        cancel.setA_order_id(order.getA_order_id());
        Reply<Object> cancelled = new Reply<>();
        // The cancel goes through ProductCtl using the booking's order id, not its order number.
        // value() is called only to wait, and it fails the test on an error reply.
        ProductCtl.getInstance().activityDeleteOrder(cancel, cancelled);
        cancelled.value();
        assertTrue(myOrders(me, "4").isEmpty());
        assertEquals(before, event(2, me).getSign_up_num());
    }

    @Test
    public void signUpRules_expiredTwiceMissingFieldAndFull_areRefused() {
        Person first = ContentTestSteps.newPerson("学员甲");
        Reply<ActivityModel> past = new Reply<>();
        // Event 3 has expired, so it is refused even for a person who has never signed up for
        // anything.
        events.addActivity(signUp(3, first, null), past);
        assertEquals("该活动已结束，不能报名", past.error().getErrorContent());

        Reply<ActivityModel> free = new Reply<>();
        events.addActivity(signUp(6, first, null), free);
        assertEquals(1, free.value().getOrder_status());
        Reply<ActivityModel> twice = new Reply<>();
        events.addActivity(signUp(6, first, null), twice);
        // A second sign-up by the same user to the same event is refused.
        assertEquals("您已报名该活动", twice.error().getErrorContent());

        Person second = ContentTestSteps.newPerson("学员乙");
        AddActivity noPhone = signUp(6, second, null);
        // The missing phone is refused with its own message. The refused attempt takes no place,
        // since the same person's full sign-up right after still succeeds and fills event 6's
        // second place.
        noPhone.setContacts_phone(null);
        Reply<ActivityModel> missing = new Reply<>();
        events.addActivity(noPhone, missing);
        assertEquals("手机未填写", missing.error().getErrorContent());
        Reply<ActivityModel> last = new Reply<>();
        events.addActivity(signUp(6, second, null), last);
        last.value();

        Person third = ContentTestSteps.newPerson("学员丙");
        Reply<ActivityModel> full = new Reply<>();
        // With first and second signed up, both places are taken, so a third person is refused.
        events.addActivity(signUp(6, third, null), full);
        assertEquals("报名人数已满", full.error().getErrorContent());
    }

    @Test
    public void aVote_countsOncePerUserADay() {
        Person first = ContentTestSteps.newPerson("投票人甲");
        VoteProject shown = candidates();
        Vote candidate = shown.getData().get(0);
        // getSurplus is read as the votes the viewer has used today: 0 before voting, 1 after the
        // one allowed vote.
        assertEquals(0, shown.getSurplus());

        vote(first, candidate).value();
        VoteProject after = candidates();
        assertEquals(1, after.getSurplus());
        // These checks assume the candidates come back in the same order on both reads, so get(0)
        // is the same candidate each time.
        assertEquals(candidate.getVote_num() + 1, after.getData().get(0).getVote_num());
        assertEquals(shown.getTotalNum() + 1, after.getTotalNum());
        // Voting for a different candidate the same day is still refused, so the limit is per
        // user, not per candidate.
        assertEquals("您投票次数已用完，暂不能投票", vote(first, after.getData().get(1)).error().getErrorContent());

        Person second = ContentTestSteps.newPerson("投票人乙");
        vote(second, candidate).value();
        ListModel one = new ListModel();
        // The detail is asked for by vote and project only, with no user id. Two voters give a
        // count of +2, and a surplus of 1 for the session's user.
        one.setVote_id(4);
        one.setProject_id(candidate.getProject_id());
        Reply<VoteProject> detail = new Reply<>();
        events.getPersonVoteContent(one, detail);
        assertEquals(candidate.getVote_num() + 2, detail.value().getVoteProject().getVote_num());
        assertEquals(1, detail.value().getSurplus());
    }

    @Test
    public void crowdfunding_startedOnce_itsStarterAloneEditsAndLocksIt() {
        Person starter = ContentTestSteps.newPerson("众筹发起人");
        // Before anything is started, checkCrowd gives status 0.
        assertEquals(0, checkCrowd(starter).getCrowdStatus());

        ListModel start = new ListModel();
        start.setActivities_id(5);
        start.setUser_id(starter.id);
        start.setOrder_num(1);
        start.setContacts_people("众筹发起人");
        start.setContacts_phone(starter.phone);
        Reply<CrowdOrderModel> started = new Reply<>();
        events.addCrowOrderActivities(start, started);
        CrowdOrderModel crowd = started.value();
        // The start reply carries the total and a status of 0. total_money is a float, so it is
        // compared within 0.001.
        assertEquals(680f, crowd.getCrowdInfo().getTotal_money(), 0.001);
        assertEquals(0, crowd.getCrowdInfo().getStatus());
        CrowdInfo check = checkCrowd(starter);
        // After the start, checkCrowd gives status 1 and the crowd id used for the rest of the
        // test.
        assertEquals(1, check.getCrowdStatus());
        int crowdId = check.getCrowd_id();
        assertEquals(crowdId, myOrders(starter, "8").get(0).getCrowd_id());

        CrowdTalkModel talk = new CrowdTalkModel();
        talk.setCorwd_id(crowdId);
        talk.setTalk("帮我凑个团费");
        Reply<CrowdInfo> said = new Reply<>();
        events.UpdateCrowdTalkParams(talk, said);
        said.value();
        CrowdInfo ask = new CrowdInfo();
        ask.setCrowd_id(crowdId);
        Reply<CrowdOrderModel> read = new Reply<>();
        events.SelectCrowdDetailByCrowdId(ask, read);
        assertEquals("帮我凑个团费", read.value().getCrowdInfo().getTalk());
        // Order matters: locking twice with type 1 gets the second lock refused while payment is
        // pending, and type 0 then releases the lock.
        lock(crowdId, 1).value();
        assertEquals("订单正在支付中，请稍后再试", lock(crowdId, 1).error().getErrorContent());
        lock(crowdId, 0).value();

        ContentTestSteps.newPerson("路人");
        Reply<CrowdInfo> notYours = new Reply<>();
        // The same talk object still names the starter's crowd id, so the change of user is the
        // only difference, and the edit is refused with 403.
        events.UpdateCrowdTalkParams(talk, notYours);
        assertEquals(403, notYours.error().getErrorNo());
        Reply<CrowdOrderModel> again = new Reply<>();
        // The starter is logged back in first, so this refusal comes from the duplicate sign-up
        // rule, not from ownership.
        starter.logIn();
        events.addCrowOrderActivities(start, again);
        assertEquals("您已报名该活动", again.error().getErrorContent());
    }

    // ---- steps

    private ActivityModel event(int id, Person viewer) {
        ListModel ask = new ListModel();
        ask.setActivities_id(id);
        // The event is asked for as the viewer; the first test compares the sign-up count in the
        // reply.
        ask.setUser_id(viewer.id);
        ask.setNum(1);
        Reply<ActivityModel> reply = new Reply<>();
        events.selectActivityById(ask, reply);
        return reply.value();
    }

    /** The sign-up form as the event screen fills it (company and job only where given). */
    private static AddActivity signUp(int eventId, Person who, String company) {
        AddActivity form = new AddActivity();
        form.setUser_id(who.id);
        form.setActivities_id(eventId);
        form.setOrder_num(1);
        form.setContacts_people("联系人");
        form.setContacts_phone(who.phone);
        // A null company leaves both company and job unset, which event 6 accepts. Event 2's
        // sign-up passes a company.
        if (company != null) {
            form.setCompany_name(company);
            form.setJob("经理");
        }
        return form;
    }

    private ArrayList<ActivityModel> myOrders(Person me, String model) {
        ListModel page = new ListModel();
        page.setNum(10);
        page.setUser_id(me.id);
        page.setModel(model);
        Reply<ActivityModel> reply = new Reply<>();
        events.myActivityListInfo(page, reply);
        // list() returns the whole page of up to 10. The tests expect at most one of the person's
        // orders in it.
        return reply.list();
    }

    /** The candidates as the vote screen asks for them: the vote's id only, the viewer by the session. */
    private VoteProject candidates() {
        ListModel ask = new ListModel();
        ask.setVote_id(4);
        ask.setProject_code("");
        Reply<VoteProject> reply = new Reply<>();
        events.getVoteProjectList(ask, reply);
        return reply.value();
    }

    private Reply<VoteProject> vote(Person who, Vote candidate) {
        ListModel ballot = new ListModel();
        ballot.setUser_id(who.id);
        // The vote id is taken from the candidate as returned, not from the 4 the list was asked
        // with.
        ballot.setVote_id(candidate.getVote_id());
        ballot.setProject_id(candidate.getProject_id());
        Reply<VoteProject> reply = new Reply<>();
        events.voteToPriect(ballot, reply);
        return reply;
    }

    private CrowdInfo checkCrowd(Person who) {
        ListModel ask = new ListModel();
        ask.setActivities_id(5);
        ask.setUser_id(who.id);
        Reply<CrowdInfo> reply = new Reply<>();
        events.checkCrowOrder(ask, reply);
        return reply.value();
    }

    /**
     * The crowdfunding test uses type 1 to lock and type 0 to release. The reply is returned
     * unread, so the caller chooses value() or error().
     */
    private Reply<Object> lock(int crowdId, int type) {
        LockCrowdOrder lock = new LockCrowdOrder();
        lock.setCrowd_id(crowdId);
        lock.setType(type);
        Reply<Object> reply = new Reply<>();
        events.LockCrowdOrder(lock, reply);
        return reply;
    }
}
