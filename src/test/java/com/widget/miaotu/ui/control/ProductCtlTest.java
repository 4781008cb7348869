/*
 * Calls ProductCtl's supply and purchase methods directly under Robolectric, with no screens, and
 * checks what the backend returns. Each helper fills the request model a screen would send, passes
 * a Calls.Reply, and reads value(), list(), done() or error() from it. Which user is signed in
 * matters: signUp and logIn switch the session. Helpers that read UserCtl's user id, and the owner
 * checks on deletion, act as whoever signed in last. Fresh variety names keep each test's feed
 * search from matching posts left by other tests or runs.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.AllProviderRequestModel;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.MyCommentModel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The supply and purchase jobs through ProductCtl as the Application joins it, against the
 * backend stand-in: posting and finding posts in the feed and the poster's lists, liking,
 * commenting, favouriting and deleting, with the owner checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCtlTest {
    /**
     * Seeded from the clock modulo 100000 so each run's variety names differ from those already
     * stored by earlier runs.
     */
    private static final AtomicInteger VARIETIES = new AtomicInteger((int) (System.nanoTime() % 100000));

    /**
     * The same singleton serves every test; each test's state lives in the backend and the
     * signed-in session, not in this field.
     */
    private final ProductCtl ctl = ProductCtl.getInstance();

    @Test
    public void supplyAndPurchase_areInTheFeedByTypeAndVariety_andInThePostersLists() {
        User poster = Calls.signUp("苗圃老王");
        // A post of a different fresh variety is made first, so the variety filter must leave it
        // out; the feed below still has exactly two rows.
        postSupply(freshVariety());
        String variety = freshVariety();
        SupplyModel supply = postSupply(variety);
        WantBuyModel buy = postBuy(variety);

        ArrayList<AllProviderModel> both = feed(0, variety);
        assertEquals(2, both.size());
        // The newest post comes first: the purchase, posted after the supply, is row 0 with type
        // 2, and the supply is row 1 with type 1.
        assertEquals(2, both.get(0).getType());
        assertEquals(buy.getWant_buy_id(), both.get(0).getNews_id());
        assertEquals(1, both.get(1).getType());
        assertEquals(supply.getSupply_id(), both.get(1).getNews_id());
        assertEquals("苗圃老王", both.get(1).getUserInfo().getNickname());
        assertEquals("[{\"t_url\":\"/content/body_1.jpg\"}]", both.get(1).getUrls());

        // Tab 1 holds only the supply, and tab 2 below holds only the purchase.
        ArrayList<AllProviderModel> supplies = feed(1, variety);
        assertEquals(1, supplies.size());
        assertEquals(supply.getSupply_id(), supplies.get(0).getNews_id());
        ArrayList<AllProviderModel> buys = feed(2, variety);
        assertEquals(1, buys.size());
        assertEquals(buy.getWant_buy_id(), buys.get(0).getNews_id());

        ListModel mine = new ListModel();
        mine.setNum(10);
        mine.setUser_id(poster.getUser_id());
        // Both user_id and my_user_id are the poster, asking for the poster's own lists as seen by
        // the poster.
        mine.setMy_user_id(poster.getUser_id());
        Calls.Reply<SupplyModel> mySupplies = new Calls.Reply<>();
        ctl.supplyListInfo(mine, mySupplies);
        assertEquals(supply.getSupply_id(), mySupplies.list().get(0).getSupply_id());
        assertEquals(120f, mySupplies.list().get(0).getUnit_price(), 0f);
        Calls.Reply<WantBuyModel> myBuys = new Calls.Reply<>();
        ctl.buyListInfo(mine, myBuys);
        assertEquals(buy.getWant_buy_id(), myBuys.list().get(0).getWant_buy_id());
        assertEquals("宿迁", myBuys.list().get(0).getMining_area());
    }

    @Test
    public void likeTwice_likesThenTakesItBack_inTheDetailTheFeedAndTheLikers() {
        Calls.signUp("苗圃老张");
        String variety = freshVariety();
        SupplyModel supply = postSupply(variety);
        User fan = Calls.signUp("苗友小李");

        // fan's signUp made fan the signed-in user, so the feed row read below reflects fan's
        // like.
        like(supply, fan);
        SupplyModel liked = supplyDetail(supply, fan);
        assertEquals(1, liked.getClickLikeTotal());
        assertEquals(1, liked.getHasClickLike());
        AllProviderModel row = feed(0, variety).get(0);
        assertEquals(1, row.getClickStatus());
        assertEquals("苗友小李", row.getClickUserInfos().get(0).getNickname());
        ArrayList<User> likers = likers(supply);
        assertEquals(1, likers.size());
        assertEquals(fan.getUser_id(), likers.get(0).getUser_id());

        // The same like call a second time takes the like back, so the total and hasClickLike
        // return to 0 and the likers list is empty.
        like(supply, fan);
        SupplyModel unliked = supplyDetail(supply, fan);
        assertEquals(0, unliked.getClickLikeTotal());
        assertEquals(0, unliked.getHasClickLike());
        assertTrue(likers(supply).isEmpty());
    }

    @Test
    public void comment_showsOnThePostAndToItsOwner_untilItsAuthorDeletesIt() {
        User poster = Calls.signUp("苗圃老赵");
        WantBuyModel buy = postBuy(freshVariety());
        User critic = Calls.signUp("苗友小周");

        CommentModel comment = new CommentModel();
        comment.setUser_id(critic.getUser_id());
        comment.setWant_buy_id(buy.getWant_buy_id());
        comment.setWant_buy_comment("十公分的要多少？");
        Calls.Reply<PostComment> posted = new Calls.Reply<>();
        // The purchase's comment is sent with 3, and the same 3 goes to the comment list and
        // delete calls; the text comes back under getComment_cotent, though it was sent as
        // want_buy_comment.
        ctl.productPostComment(3, comment, posted);
        CommentModel made = posted.value().getCommentInfo();
        assertEquals("十公分的要多少？", made.getComment_cotent());
        assertEquals(critic.getUser_id(), made.getUserChildrenInfo().getUser_id());

        ArrayList<CommentModel> listed = comments(buy);
        assertEquals(1, listed.size());
        assertEquals(made.getComment_id(), listed.get(0).getComment_id());
        assertEquals("苗友小周", listed.get(0).getUserChildrenInfo().getNickname());
        assertEquals(1, buyDetail(buy).getCommentTotal());

        // the post's owner reads it among the comments on their posts, and may not delete it
        Calls.logIn(poster.getUser_name());
        ArrayList<MyCommentModel> onMine = commentsOnMyPosts(poster);
        assertEquals(1, onMine.size());
        assertEquals("十公分的要多少？", onMine.get(0).getComment_c());
        assertEquals(buy.getWant_buy_id(), onMine.get(0).getBusness_id());
        // The owner is signed in, and deleteComment sends the signed-in id, so the backend refuses
        // with 403: a post's owner may not delete another user's comment.
        assertEquals(403, deleteComment(made).error().getErrorNo());

        Calls.logIn(critic.getUser_name());
        // With the critic signed in, the delete succeeds, and the post's comment total and the
        // owner's list drop back to empty.
        deleteComment(made).done();
        assertTrue(comments(buy).isEmpty());
        assertEquals(0, buyDetail(buy).getCommentTotal());
        Calls.logIn(poster.getUser_name());
        assertTrue(commentsOnMyPosts(poster).isEmpty());
    }

    @Test
    public void deletedPost_answersAsDeleted_andLeavesTheFeedAndFavourites() {
        User poster = Calls.signUp("苗圃老孙");
        String variety = freshVariety();
        SupplyModel supply = postSupply(variety);
        User collector = Calls.signUp("苗友小吴");

        CollectModel collect = new CollectModel();
        collect.setUser_id(collector.getUser_id());
        collect.setSupply_id(supply.getSupply_id());
        Calls.Reply<Object> collected = new Calls.Reply<>();
        // A favourite of a supply is sent with 1, and favourites reads it back from the
        // collector's list.
        ctl.collectProduct(1, collect, collected);
        collected.done();
        assertEquals(supply.getSupply_id(), favourites(collector).get(0).getSelectSupplyInfo().getSupply_id());

        // only its poster deletes a post
        assertEquals(403, deleteSupply(supply).error().getErrorNo());
        // Until here the collector is signed in, so the delete before this is refused; the
        // poster's session then succeeds.
        Calls.logIn(poster.getUser_name());
        deleteSupply(supply).done();

        CommentModel ask = new CommentModel();
        ask.setSupply_id(supply.getSupply_id());
        // Both id fields carry the supply's id, and a deleted post answers 412 with its message
        // rather than empty data.
        ask.setWant_buy_id(supply.getSupply_id());
        Calls.Reply<SupplyModel> detail = new Calls.Reply<>();
        ctl.selectProductBuId(1, ask, detail);
        assertEquals(412, detail.error().getErrorNo());
        assertEquals("该信息已被删除", detail.error().getErrorContent());
        assertTrue(feed(0, variety).isEmpty());
        // The favourites list is read as the collector, and the deleted post no longer appears in
        // it.
        Calls.logIn(collector.getUser_name());
        assertTrue(favourites(collector).isEmpty());
    }

    // ---- steps

    private static String freshVariety() {
        // For example, a counter at 4242 gives "银杏4243号".
        return "银杏" + VARIETIES.incrementAndGet() + "号";
    }

    /** A supply as PostProviderActivity sends it, by the signed-in user. */
    private SupplyModel postSupply(String variety) {
        SupplyModel supply = new SupplyModel();
        supply.setUser_id(UserCtl.getInstance().getUserId());
        supply.setVarieties(variety);
        supply.setUnit_price(120f);
        supply.setNumber(300);
        supply.setRod_diameter(10f);
        supply.setAddress("江苏 宿迁");
        supply.setSupply_url("[{\"t_url\":\"/content/body_1.jpg\"}]");
        Calls.Reply<SupplyModel> reply = new Calls.Reply<>();
        // value() gives the post as created, with the supply_id the backend assigned.
        ctl.uploadSupply(supply, reply);
        return reply.value();
    }

    /** A purchase as PostBuyActivity sends it, by the signed-in user. */
    private WantBuyModel postBuy(String variety) {
        WantBuyModel buy = new WantBuyModel();
        buy.setUser_id(UserCtl.getInstance().getUserId());
        buy.setVarieties(variety);
        buy.setNumber(50);
        buy.setHeight_e(300f);
        buy.setMining_area("宿迁");
        buy.setUse_mining_area("南京");
        Calls.Reply<WantBuyModel> reply = new Calls.Reply<>();
        // Returns the created purchase with its want_buy_id.
        ctl.uploadBuy(buy, reply);
        return reply.value();
    }

    /** The mixed feed of one tab (operator_type) searched by variety, as the signed-in user sees it. */
    private ArrayList<AllProviderModel> feed(int type, String variety) {
        AllProviderRequestModel request = new AllProviderRequestModel();
        request.setUser_id(UserCtl.getInstance().getUserId());
        // Up to 30 rows are asked for, which is more than any test here posts under one variety.
        request.setNum(30);
        request.setOperator_type(type);
        request.setVarieties(variety);
        Calls.Reply<AllProviderModel> reply = new Calls.Reply<>();
        ctl.selectSupplyAndWantByList(request, reply);
        return reply.list();
    }

    /**
     * The like is sent with 1 for a supply; repeating the same call takes the like back.
     */
    private void like(SupplyModel supply, User who) {
        CollectModel like = new CollectModel();
        like.setUser_id(who.getUser_id());
        like.setSupply_id(supply.getSupply_id());
        Calls.Reply<Object> reply = new Calls.Reply<>();
        ctl.agreeProduct(1, like, reply);
        reply.done();
    }

    private SupplyModel supplyDetail(SupplyModel supply, User viewer) {
        SupplyModel ask = new SupplyModel();
        ask.setSupply_id(supply.getSupply_id());
        // The viewer's id is what makes hasClickLike report whether that viewer liked the post.
        ask.setUser_id(viewer.getUser_id());
        Calls.Reply<SupplyModel> reply = new Calls.Reply<>();
        ctl.selectSupply(ask, reply);
        return reply.value();
    }

    private WantBuyModel buyDetail(WantBuyModel buy) {
        WantBuyModel ask = new WantBuyModel();
        ask.setWant_buy_id(buy.getWant_buy_id());
        Calls.Reply<WantBuyModel> reply = new Calls.Reply<>();
        ctl.selectBuy(ask, reply);
        return reply.value();
    }

    private ArrayList<User> likers(SupplyModel supply) {
        AgreeModle ask = new AgreeModle();
        // The post is named by business id with model 1, and up to 10 likers are read.
        ask.setBusiness_id(supply.getSupply_id());
        ask.setModel(1);
        ask.setNum(10);
        Calls.Reply<User> reply = new Calls.Reply<>();
        ctl.agreeList(ask, reply);
        return reply.list();
    }

    private ArrayList<CommentModel> comments(WantBuyModel buy) {
        ListModel page = new ListModel();
        page.setNum(10);
        // Both id fields carry the purchase's id.
        page.setSupply_id(buy.getWant_buy_id());
        page.setWant_buy_id(buy.getWant_buy_id());
        Calls.Reply<CommentModel> reply = new Calls.Reply<>();
        ctl.productCommentList(3, page, reply);
        return reply.list();
    }

    private Calls.Reply<Object> deleteComment(CommentModel comment) {
        CollectModel delete = new CollectModel();
        delete.setUser_id(UserCtl.getInstance().getUserId());
        delete.setWant_buy_comment_id(comment.getComment_id());
        Calls.Reply<Object> reply = new Calls.Reply<>();
        ctl.productDeleteComment(3, delete, reply);
        // The reply is returned unsettled, so the caller chooses done() when the delete should
        // succeed or error() when a refusal is expected.
        return reply;
    }

    private ArrayList<MyCommentModel> commentsOnMyPosts(User owner) {
        ListModel page = new ListModel();
        page.setNum(10);
        page.setUser_id(owner.getUser_id());
        Calls.Reply<MyCommentModel> reply = new Calls.Reply<>();
        // Read through UserCtl: the comments left on the owner's posts, as the owner sees them.
        UserCtl.getInstance().getCommentList(page, reply);
        return reply.list();
    }

    /** Deleted as AllProductAdapter1 does it: the post's id alone. */
    private Calls.Reply<Object> deleteSupply(SupplyModel supply) {
        CollectModel delete = new CollectModel();
        // Only the post's id is sent, so the owner check depends on the signed-in user.
        delete.setSupply_id(supply.getSupply_id());
        Calls.Reply<Object> reply = new Calls.Reply<>();
        ctl.sellDelete(delete, reply);
        return reply;
    }

    private ArrayList<CollectListModel> favourites(User who) {
        AgreeModle ask = new AgreeModle();
        ask.setUser_id(who.getUser_id());
        // Favourites of supplies, model 1, up to 10 of them.
        ask.setModel(1);
        ask.setNum(10);
        Calls.Reply<CollectListModel> reply = new Calls.Reply<>();
        ctl.userCollectList(ask, reply);
        return reply.list();
    }
}
