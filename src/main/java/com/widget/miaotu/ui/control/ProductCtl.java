/*
 * Sends requests about supply and want-buy listings, comments, likes, collections and deletions as
 * JSON POST bodies, and turns the replies into model objects for listener callbacks. Each public
 * entry point builds an endpoint by appending a path to ipContent and passes it, with a request
 * model, to a shared base method or to its own near-identical body. That body serializes the model
 * with JSONHelper, calls excutePost and supplies an AsyncHttpResponseHandler. On an HTTP success
 * the reply is parsed as an ErrorMdel envelope, and onSuccess is reached only when errorNo is 0;
 * typed calls usually also need the content to convert into a non-null model. The first page of
 * supply, want-buy and collection lists is also stored as raw JSON in SystemParams under fixed
 * keys, and a shared instance is created through the Context overload of getInstance.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.AgreeModle;
import com.widget.miaotu.model.AllProviderModel;
import com.widget.miaotu.model.AllProviderRequestModel;
import com.widget.miaotu.model.CollectListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CommentModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.PostComment;
import com.widget.miaotu.model.SupplyModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.model.WantBuyModel;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * Every request method returns after handing the request to excutePost, and its outcome reaches
 * the caller later through the listener, so callers must not expect results when the method
 * returns.
 */
public class ProductCtl extends BaseCtl {
    /**
     * Monitor for the slow path of getInstance(Context), so that two threads that both see a null
     * instance still create only one controller.
     */
    private static Object lockSys = new Object();
    /**
     * Stays null until getInstance(Context) runs; the public constructor does not assign it, so
     * building a controller directly does not make it the shared one.
     */
    private static ProductCtl instance = null;

    /**
     * Gives an independent controller; getInstance() never returns an object created this way.
     */
    public ProductCtl(Context context){
        super(context);
    }

    /**
     * The first call decides which Context the shared controller holds; later calls return that
     * same object and ignore their argument.
     */
    @Deprecated
    public static ProductCtl getInstance(Context contenx){
        // This check runs without the lock, so once the instance exists later calls do not
        // synchronize.
        if(instance == null){
            synchronized (lockSys) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited to enter.
                if(instance == null){
                    instance = new ProductCtl(contenx);
                }
            }
        }
        return instance;
    }

    /**
     * Returns only what getInstance(Context) created; before that first call it logs an error and
     * returns null, so callers that dereference the result must initialize first.
     */
    public static ProductCtl getInstance(){
        if(instance == null){
            YLog.E("miaotu","获取ProductCtl 失败 请初始化...");
        }
        return instance;
    }

    /**
     * The server's reply content, converted to a SupplyModel, is what onSuccess receives, so the
     * caller gets the record as the server stored it.
     */
    public void uploadSupply(SupplyModel supplyModel, final ResponseObjectListener listener){
        baseSupply(ipContent + "supply/addSupply",supplyModel,listener);
    }

    /**
     * Same request and reply handling as uploadSupply, sent to the update endpoint.
     */
    public void updateSupply(SupplyModel supplyModel, final ResponseObjectListener listener){
        baseSupply(ipContent + "supply/updateSupply",supplyModel,listener);
    }

    /**
     * Reuses baseSupply, so the looked-up record arrives as a SupplyModel through the same success
     * and failure rules as a publish.
     */
    public void selectSupply(SupplyModel supplyModel, final ResponseObjectListener listener){
        baseSupply(ipContent + "openModel/selectSupplyforId",supplyModel,listener);
    }

    /**
     * Shared by the three supply calls; with a null supplyModel no request is sent and neither
     * listener method is called.
     */
    public void baseSupply(String url, SupplyModel supplyModel, final ResponseObjectListener listener){
        if(null != supplyModel){
            StringEntity se = null;
            try {
                // Any exception from serialization or entity creation is only printed, so se stays
                // null and excutePost is still called with it.
                se = new StringEntity(JSONHelper.objToJson(supplyModel),"UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Logs the request model through its toString before the post is sent.
            YLog.E("supplyModel="+supplyModel.toString());
            excutePost(url, se, new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                    if(null != result){
                        // The body is read as an envelope holding errorNo and content; when
                        // jsonToObject gives null, the branch below reports failure with null.
                        ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(result),ErrorMdel.class);
                        if(null != errorMdel){
                            YLog.E("发布供应成功" + errorMdel.toString());
                            // errorNo 0 is the only value treated as success; any other value goes
                            // to onFailure with the whole envelope, so the caller can inspect
                            // errorNo.
                            if(errorMdel.getErrorNo() == 0){
                                // content is turned back into JSON and parsed again, converting
                                // whatever object getContent holds into a SupplyModel.
                                SupplyModel addSupplyModel  = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), SupplyModel.class);
                                // An envelope with errorNo 0 whose content does not convert still
                                // counts as a failure, and the listener receives that envelope.
                                if(null != addSupplyModel){
                                    listener.onSuccess(addSupplyModel);
                                }else{
                                    listener.onFailure(errorMdel == null ? null : errorMdel);
                                }

                            }else{
                                listener.onFailure(errorMdel == null ? null : errorMdel);
                            }
                        }else{
                            // In this branch errorMdel is null, so the listener gets
                            // onFailure(null).
                            listener.onFailure(errorMdel == null ? null : errorMdel);
                        }

                    }else{
                        // An HTTP success with a null body reports failure with no details.
                        listener.onFailure(null);
                    }
                }

                // Runs for non-success HTTP statuses and transport errors; a body, when present,
                // is parsed with strToObject so the caller still gets any server error envelope.
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    if(null != responseBody){
                        YLog.E("ldg","发布供应失败："+ new String(responseBody));
                        // If the failure body cannot be read as an ErrorMdel the listener receives
                        // null, the same as when no body arrived.
                        ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    }else{
                        // No body at all, as on a lost connection, gives onFailure(null).
                        listener.onFailure(null);
                    }
                }
            });
        }
    }

    /**
     * The five comment posters differ only in endpoint path; each goes through baseComment, so
     * every reply is delivered as a PostComment.
     */
    public void sellPostComment(CommentModel commentModel, final ResponseObjectListener listener){
        baseComment(ipContent + "supply/addSupplyComment",commentModel,listener);
    }

    public void buyPostComment(CommentModel commentModel, final ResponseObjectListener listener){
        baseComment(ipContent + "wantBuy/addWantBuyComment",commentModel,listener);
    }
    public void topicPostComment(CommentModel commentModel, final ResponseObjectListener listener){
        baseComment(ipContent + "Topic/addTopicComment",commentModel,listener);
    }
    public void activityPostComment(CommentModel commentModel, final ResponseObjectListener listener){
        baseComment(ipContent + "Activities/addActivitiesComment",commentModel,listener);
    }
    public void informationPostComment(CommentModel commentModel, final ResponseObjectListener listener){
        baseComment(ipContent + "Information/addInformationComment",commentModel,listener);
    }

    // type 1: supply, type 3: want-buy
    public void productPostComment(int type, CommentModel commentModel, final ResponseObjectListener listener){
        // Any type other than 1 or 3 leaves url as the empty string, and that value is still
        // passed to baseComment.
        String url = "";
        if(type == 1){
            url = ipContent + "supply/addSupplyComment";
        }else if(type == 3){
            url = ipContent + "wantBuy/addWantBuyComment";
        }
        // The comment model itself is sent unchanged whichever endpoint type selected.
        baseComment(url,commentModel,listener);
    }

    /**
     * Same request flow as baseSupply, but the success content is converted into a PostComment; a
     * null commentModel sends nothing.
     */
    public void baseComment(String url, CommentModel commentModel, final ResponseObjectListener listener){
        if(null != commentModel){
            StringEntity se = null;
            try {
                // A serialization exception is only printed, leaving se null for the post below.
                se = new StringEntity(JSONHelper.objToJson(commentModel),"UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            excutePost(url, se, new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                    if(null != result){
                        ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(result),ErrorMdel.class);
                        if(null != errorMdel){
                            YLog.E("发表评论成功" + errorMdel.toString());
                            // Only errorNo 0 leads on to converting content; other values become a
                            // failure carrying the envelope.
                            if(errorMdel.getErrorNo() == 0){
                                // content is re-serialized and parsed again so that it becomes a
                                // typed PostComment rather than the raw content object.
                                PostComment postComment  = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), PostComment.class);
                                if(null != postComment){
                                    listener.onSuccess(postComment);
                                }else{
                                    listener.onFailure(errorMdel == null ? null : errorMdel);
                                }
                            }else {
                                listener.onFailure(errorMdel == null ? null : errorMdel);
                            }
                        }else{
                            listener.onFailure(errorMdel == null ? null : errorMdel);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    // The failure body is logged in full before it is parsed, which helps when the
                    // server returns text that is not an ErrorMdel.
                    if(null != responseBody){
                        YLog.E("ldg","发表评论失败："+ new String(responseBody));
                        ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });
        }
    }

    /**
     * The five comment-list readers differ only in endpoint path; each sends a ListModel through
     * listComment and receives CommentModel items.
     */
    public void sellCommentList(ListModel listModel, final ResponseArrayListener listener){
        listComment(ipContent + "openModel/selectSupplyCommentInfoList",listModel,listener);
    }

    public void buyCommentList(ListModel listModel, final ResponseArrayListener listener){
        listComment(ipContent + "openModel/selectWantBuyCommentList",listModel,listener);
    }

    public void topicCommentList(ListModel listModel, final ResponseArrayListener listener){
        listComment(ipContent + "openModel/selectTopicCommentList",listModel,listener);
    }

    public void activityCommentList(ListModel listModel, final ResponseArrayListener listener){
        listComment(ipContent + "Activities/selectActivitiesCommentList",listModel,listener);
    }

    public void informationCommentList(ListModel listModel, final ResponseArrayListener listener){
        listComment(ipContent + "openModel/selectInformationCommentList",listModel,listener);
    }

    // type 1: supply, type 3: want-buy
    public void productCommentList(int type, ListModel listModel, final ResponseArrayListener listener){
        // Types 1 and 3 pick the supply or want-buy list; any other type leaves url empty and
        // still calls listComment.
        String url = "";
        if(type == 1){
            url = ipContent + "openModel/selectSupplyCommentInfoList";
        }else if(type == 3){
            url = ipContent + "openModel/selectWantBuyCommentList";
        }
        listComment(url,listModel,listener);
    }

    /**
     * Posts the paging model and delivers comments as an ArrayList; a null listModel sends nothing
     * and calls no listener method.
     */
    public void listComment(String url, ListModel listModel, final ResponseArrayListener listener){
        if(null != listModel){
            StringEntity se = null;
            try {
                se = new StringEntity(JSONHelper.objToJson(listModel),"UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            excutePost(url, se, new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                    if(null != result){
                        ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(result),ErrorMdel.class);
                        if(null != errorMdel){
                            YLog.E("评论列表成功" + errorMdel.toString());
                            // A non-zero errorNo becomes a failure carrying the envelope, so the
                            // list is only converted for successful replies.
                            if(errorMdel.getErrorNo() == 0){
                                // The unchecked cast requires jsonToList to hand back an
                                // ArrayList; content is re-serialized first so jsonToList can
                                // build CommentModel items from it.
                                ArrayList<CommentModel> commentModels = (ArrayList<CommentModel>)JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()), CommentModel.class);
                                // A content value that does not convert to a list is reported as a
                                // failure with the envelope, not as an empty success.
                                if(null != commentModels){
                                    listener.onSuccess(commentModels);
                                }else{
                                    listener.onFailure(errorMdel == null ? null : errorMdel);
                                }
                            }else{
                                listener.onFailure(errorMdel == null ? null : errorMdel);
                            }
                        }else{
                            listener.onFailure(errorMdel == null ? null : errorMdel);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    if(null != responseBody){
                        YLog.E("ldg","供应列表请求失败："+ new String(responseBody));
                        // Any error envelope in the failure body goes to the listener; an
                        // unreadable body gives null.
                        ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });
        }

    }

    /**
     * Publishes a want-buy post; the reply content, converted to a WantBuyModel, is what onSuccess
     * receives.
     */
    public void uploadBuy(WantBuyModel buyModel, final ResponseObjectListener listener){
        baseBuy(ipContent + "wantBuy/addWantBuy",buyModel,listener);
    }

    /**
     * Same handling as uploadBuy, sent to the update endpoint.
     */
    public void updateBuy(WantBuyModel buyModel, final ResponseObjectListener listener){
        baseBuy(ipContent + "wantBuy/updateWantBuy",buyModel,listener);
    }

    /**
     * Looks up one want-buy post by the fields set in buyModel, reusing the publish reply
     * handling.
     */
    public void selectBuy(WantBuyModel buyModel, final ResponseObjectListener listener){
        baseBuy(ipContent + "openModel/selectWantBuyforId",buyModel,listener);
    }

    /**
     * Mirrors baseSupply for WantBuyModel; a null buyModel sends nothing and calls no listener
     * method.
     */
    public void baseBuy(String url, WantBuyModel buyModel, final ResponseObjectListener listener){
        if(null != buyModel){
            StringEntity se = null;
            try {
                // A serialization exception is only printed, leaving se null for the post.
                se = new StringEntity(JSONHelper.objToJson(buyModel),"UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            excutePost(url, se, new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                    if(null != result){
                        ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(result),ErrorMdel.class);
                        if(null != errorMdel){
                            YLog.E("发布求购成功" + errorMdel.toString());
                            // Only errorNo 0 leads to converting content into a WantBuyModel.
                            if(errorMdel.getErrorNo() == 0){
                                // content is re-serialized and parsed again as a WantBuyModel.
                                WantBuyModel addBuyModel = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), WantBuyModel.class);
                                // Content that does not convert is reported as a failure with the
                                // envelope.
                                if(null != addBuyModel){
                                    listener.onSuccess(addBuyModel);
                                }else{
                                    listener.onFailure(errorMdel == null ? null : errorMdel);
                                }

                            }else {
                                listener.onFailure(errorMdel == null ? null : errorMdel);
                            }
                        }else{
                            listener.onFailure(errorMdel == null ? null : errorMdel);
                        }

                    }else{
                        // A success status with a null body is reported as onFailure(null).
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    if(null != responseBody){
                        YLog.E("ldg","发布求购失败："+ new String(responseBody));
                        // Failure bodies are parsed with strToObject, the same helper the other
                        // failure paths use.
                        ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });
        }
    }



    /**
     * listModel is not checked for null here and is read again when the reply arrives, to decide
     * caching, so it must be non-null and its page and my_user_id should stay unchanged until
     * then.
     */
    public void supplyListInfo(final ListModel listModel, final ResponseArrayListener<SupplyModel> listener){
            String url = ipContent+"openModel/selectSupplyList";
            StringEntity se = null;
            try {
                // A serialization exception is only printed, and the post goes ahead with se still
                // null.
                se = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            excutePost(url, se, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (null != responseBody) {
                        ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                        if (null != error) {
                            YLog.E("供应列表成功" + error.toString());
                            // Only errorNo 0 leads to converting content and possibly caching it.
                            if(error.getErrorNo() == 0){
                                // content is re-serialized so jsonToList can build SupplyModel
                                // items; the cast requires that it returns an ArrayList.
                                ArrayList<SupplyModel> supplys = (ArrayList<SupplyModel>) JSONHelper.jsonToList(JSONHelper.objToJson(error.getContent()), SupplyModel.class);
                                if(null != supplys){
                                    // cache the first page: own list or all list
                                    if(listModel.getPage() == 0
                                            && listModel.getMy_user_id() == UserCtl.getInstance().getUserId()){
                                        // For example, page 0 with my_user_id equal to the current
                                        // user's id stores the reply under myProList, page 0 with
                                        // any other id stores it under allProList, and page 1
                                        // stores nothing; the stored value is the raw content
                                        // JSON, not the parsed list.
                                        SystemParams.getInstance().setString("myProList", JSONHelper.objToJson(error.getContent()));
                                    }else if(listModel.getPage() == 0){
                                        SystemParams.getInstance().setString("allProList", JSONHelper.objToJson(error.getContent()));
                                    }
                                    // The cache is written before this call, so a listener that
                                    // reads SystemParams at this point already sees the new first
                                    // page.
                                    listener.onSuccess(supplys);
                                }else{
                                    // Content that does not convert to a list is reported as a
                                    // failure and nothing is cached.
                                    listener.onFailure(error == null ? null : error);
                                }
                            }else {
                                listener.onFailure(error == null ? null : error);
                            }
                        }else{
                            listener.onFailure(error == null ? null : error);
                        }
                    }else{
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (null != responseBody) {
                        YLog.E("ldg", "供应列表请求失败：" + new String(responseBody));
                        ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });
    }

    /**
     * Same flow as supplyListInfo for want-buy posts, with listModel read again in the callback,
     * so it must be non-null and stable until the reply.
     */
    public void buyListInfo(final ListModel listModel, final ResponseArrayListener<WantBuyModel> listener){
            String url = ipContent+"openModel/selectWantBuyList";
            StringEntity se = null;
            try {
                se = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            excutePost(url, se, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (null != responseBody) {
                        ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                        if (null != error) {
                            YLog.E("求购列表成功" + error.toString());
                            if(error.getErrorNo() == 0){
                                // content is re-serialized so jsonToList can build WantBuyModel
                                // items; the cast requires an ArrayList.
                                ArrayList<WantBuyModel> buys = (ArrayList<WantBuyModel>) JSONHelper.jsonToList(JSONHelper.objToJson(error.getContent()), WantBuyModel.class);
                                if(null != buys){
                                    // cache the first page: own list or all list
                                    if(listModel.getPage() == 0
                                            && listModel.getMy_user_id() == UserCtl.getInstance().getUserId()){
                                        // Page 0 for the current user goes to myBuyList and page 0
                                        // for anyone else to allBuyList; later pages are not
                                        // cached, and the stored value is raw content JSON.
                                        SystemParams.getInstance().setString("myBuyList", JSONHelper.objToJson(error.getContent()));
                                    }else if(listModel.getPage() == 0){
                                        SystemParams.getInstance().setString("allBuyList", JSONHelper.objToJson(error.getContent()));
                                    }
                                    // Caching happens before the listener is told, matching the
                                    // supply list.
                                    listener.onSuccess(buys);
                                }else{
                                    listener.onFailure(error == null ? null : error);
                                }
                            }else {
                                listener.onFailure(error == null ? null : error);
                            }
                        }else{
                            listener.onFailure(error == null ? null : error);
                        }
                    }else{
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if (null != responseBody) {
                        YLog.E("ldg", "求购列表请求失败：" + new String(responseBody));
                        ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });
    }

    /**
     * sellBaseModel serves supply, activity and information actions alike; only the path differs,
     * and success carries no data.
     */
    public void sellAgree(CollectModel collectModel, final ResponseListener listener){
        sellBaseModel(ipContent + "supply/addSupplyClickLike",collectModel,listener);
    }

    public void activityAgree(CollectModel collectModel, final ResponseListener listener){
        sellBaseModel(ipContent + "Activities/addActivitiesClickLike",collectModel,listener);
    }

    /**
     * Collect requests go through the same no-result flow as likes.
     */
    public void sellCollect(CollectModel collectModel,final ResponseListener listener){
        sellBaseModel(ipContent + "supply/addSupplyCollection",collectModel,listener);
    }
    public void actCollect(CollectModel collectModel,final ResponseListener listener){
        sellBaseModel(ipContent + "Activities/addActivitiesCollection",collectModel,listener);
    }

    public void informationCollect(CollectModel collectModel,final ResponseListener listener){
        sellBaseModel(ipContent + "Information/addInformationCollection",collectModel,listener);
    }


    /**
     * Deleting a supply uses the same flow; onSuccess only signals that errorNo was 0.
     */
    public void sellDelete(CollectModel collectModel, final ResponseListener listener){
        sellBaseModel(ipContent + "supply/deleteSupply",collectModel,listener);
    }

    /**
     * Comment deletion for supply, activities and information all share sellBaseModel and differ
     * only in path.
     */
    public void sellDeleteComment(CollectModel collectModel, final ResponseListener listener){
        sellBaseModel(ipContent + "supply/deleteSupplyComment",collectModel,listener);
    }

    public void activityDeleteComment(CollectModel collectModel, final ResponseListener listener){
        sellBaseModel(ipContent + "Activities/deleteActivitiesComment",collectModel,listener);
    }

    public void infoDeleteComment(CollectModel collectModel, final ResponseListener listener){
        sellBaseModel(ipContent + "Information/deleteInformationComment",collectModel,listener);
    }

    /**
     * Order deletion also reuses sellBaseModel, so its reply is judged only by errorNo.
     */
    public void activityDeleteOrder(CollectModel collectModel, final ResponseListener listener){
        sellBaseModel(ipContent + "Activities/deleteOrderActivities",collectModel,listener);
    }

    /**
     * For actions whose reply content is not needed: the CollectModel is posted, content is
     * ignored, and ResponseListener.onSuccess takes no argument; a null collectModel sends nothing
     * and calls no listener method.
     */
    public void sellBaseModel(String url, CollectModel collectModel, final ResponseListener listener){
        if(null != collectModel){
            StringEntity se = null;
            try {
                // A serialization exception is only printed, leaving se null.
                se = new StringEntity(JSONHelper.objToJson(collectModel),"UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            excutePost(url, se, new AsyncHttpResponseHandler(){

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] resultMdel) {
                    if(null != resultMdel){
                        ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(resultMdel),ErrorMdel.class);
                        if(null != errorMdel){
                            YLog.E("请求成功" + errorMdel.toString());
                            // errorNo 0 alone decides success here, since no content has to
                            // convert.
                            if(errorMdel.getErrorNo() == 0){
                                listener.onSuccess();
                            }else{
                                // A non-zero errorNo is passed on with the envelope so the caller
                                // can tell which error occurred.
                                listener.onFailure(errorMdel == null ? null : errorMdel);
                            }
                        }else{
                            listener.onFailure(errorMdel == null ? null : errorMdel);
                        }
                    }else{
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if(null != responseBody){
                        YLog.E("ldg","请求失败："+ new String(responseBody));
                        // A failure body that parses gives the envelope; otherwise the listener
                        // receives null.
                        ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });
        }
    }

    /**
     * The want-buy actions below all go through baseBuyModel with a CollectModel and differ only
     * in path.
     */
    public void buyDeleteComment(CollectModel collectModel, final ResponseListener listener){
        baseBuyModel(ipContent + "wantBuy/deleteWantBuyComment",collectModel,listener);
    }

    public void buyAgree(CollectModel collectModel, final ResponseListener listener){
        baseBuyModel(ipContent + "wantBuy/addWantBuyClickLike",collectModel,listener);
    }

    public void buyCollect(CollectModel collectModel, final ResponseListener listener){
        baseBuyModel(ipContent + "wantBuy/addWantBuyCollection",collectModel,listener);
    }

    public void buyDelete(CollectModel collectModel, final ResponseListener listener){
        baseBuyModel(ipContent + "wantBuy/deleteWantBuy",collectModel,listener);
    }

    /**
     * Uses the publicModel path, so this cancel goes to a different endpoint group than the supply
     * and want-buy actions.
     */
    public void cancleCollect(CollectModel collectModel, final ResponseListener listener){
        baseBuyModel(ipContent + "publicModel/deleteUserCollenction",collectModel,listener);
    }

    /**
     * Same body as sellBaseModel and baseProduct, so for a given url any of the three produces the
     * same callbacks; a null collectModel sends nothing and calls no listener method.
     */
    public void baseBuyModel(String url, CollectModel collectModel, final ResponseListener listener){
        if(null != collectModel){
            StringEntity se = null;
            try {
                se = new StringEntity(JSONHelper.objToJson(collectModel),"UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            excutePost(url, se, new AsyncHttpResponseHandler(){

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] resultMdel) {
                    if(null != resultMdel){
                        ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(resultMdel),ErrorMdel.class);
                        if(null != errorMdel){
                            YLog.E("请求成功" + errorMdel.toString());
                            if(errorMdel.getErrorNo() == 0){
                                // No content is read; errorNo 0 is enough for success.
                                listener.onSuccess();
                            }else{
                                listener.onFailure(errorMdel == null ? null : errorMdel);
                            }
                        }else{
                            listener.onFailure(errorMdel == null ? null : errorMdel);
                        }
                    }else{
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if(null != responseBody){
                        YLog.E("ldg","请求失败："+ new String(responseBody));
                        // Any error envelope in the failure body goes to the listener, otherwise
                        // null.
                        ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });
        }
    }

    /**
     * Posts agreeModle and delivers the reply content as a list of User; agreeModle is not checked
     * for null before serialization.
     */
    public void agreeList(AgreeModle agreeModle, final ResponseArrayListener<User> listener) {
        String url = ipContent + "openModel/selectClickLikeUserByBusinessId";
        StringEntity se = null;
        try {
            se = new StringEntity(JSONHelper.objToJson(agreeModle), "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        excutePost(url, se, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (null != error) {
                        YLog.E("点赞列表成功" + error.toString());
                        // Only errorNo 0 leads to converting the content into User items.
                        if (error.getErrorNo() == 0) {
                            // content is re-serialized so jsonToList can build User items; the
                            // cast requires an ArrayList.
                            ArrayList<User> agreeModels = (ArrayList<User>)JSONHelper.jsonToList(JSONHelper.objToJson(error.getContent()), User.class);
                            if (null != agreeModels) {
                                listener.onSuccess(agreeModels);
                                // The list is logged after the listener has already been called.
                                YLog.E("agreeModels",""+agreeModels);
                            } else {
                                // Content that does not convert to a list is reported as a failure
                                // with the envelope.
                                listener.onFailure(error == null ? null : error);
                            }
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }
                    } else {
                        listener.onFailure(error == null ? null : error);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "点赞列表请求失败：" + new String(responseBody));
                    ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(errorMdel == null ? null : errorMdel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * agreeModle is read again in the callback for its page and model fields, so it must be
     * non-null and unchanged until the reply arrives.
     */
    public void userCollectList(AgreeModle agreeModle, final ResponseArrayListener<CollectListModel> listener) {
        String url = ipContent + "publicModel/selectCollectionByUserId";
        StringEntity se = null;
        try {
            se = new StringEntity(JSONHelper.objToJson(agreeModle), "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        excutePost(url, se, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (null != error) {
                        YLog.E("收藏列表成功" + error.toString());
                        if (error.getErrorNo() == 0) {
                            // content is re-serialized so jsonToList can build CollectListModel
                            // items; the cast requires an ArrayList.
                            ArrayList<CollectListModel> collectListModels = (ArrayList<CollectListModel>)JSONHelper.jsonToList(JSONHelper.objToJson(error.getContent()), CollectListModel.class);
                            if (null != collectListModels) {
                                // cache the first page per model: 1 supply, 3 want-buy, 2 topic
                                if(agreeModle.getPage() == 0
                                        && agreeModle.getModel() == 1){
                                    SystemParams.getInstance().setString("mySellCollectList", JSONHelper.objToJson(error.getContent()));
                                }else if(agreeModle.getPage() == 0
                                        && agreeModle.getModel() == 3){
                                    SystemParams.getInstance().setString("myBuyCollectList", JSONHelper.objToJson(error.getContent()));
                                }else if(agreeModle.getPage() == 0
                                        && agreeModle.getModel() == 2){
                                    SystemParams.getInstance().setString("myTopicCollectList", JSONHelper.objToJson(error.getContent()));
                                }
                                // For example, page 0 with model 3 writes myBuyCollectList before
                                // this call, while page 0 with model 4 or any page above 0 writes
                                // nothing.
                                listener.onSuccess(collectListModels);
                            } else {
                                listener.onFailure(error == null ? null : error);
                            }
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }
                    } else {
                        listener.onFailure(error == null ? null : error);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "求购列表请求失败：" + new String(responseBody));
                    // Failure handling is the same as the other lists: the parsed envelope or
                    // null.
                    ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(errorMdel == null ? null : errorMdel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }



    /**
     * Posts the request model and delivers the content as AllProviderModel items; nothing is
     * cached for this list.
     */
    public void selectSupplyAndWantByList(AllProviderRequestModel listModel, final ResponseArrayListener<AllProviderModel> listener) {
        String url = ipContent + "openModel/selectSupplyAndWantByList";
        StringEntity se = null;
        try {
            se = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        excutePost(url, se, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel error = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (null != error) {
                        YLog.E("收藏列表成功" + error.toString());
                        // Only errorNo 0 leads to converting and delivering the list.
                        if (error.getErrorNo() == 0) {
                            // content is re-serialized so jsonToList can build AllProviderModel
                            // items; the cast requires an ArrayList.
                            ArrayList<AllProviderModel> allProviderModelList = (ArrayList<AllProviderModel>)JSONHelper.jsonToList(JSONHelper.objToJson(error.getContent()), AllProviderModel.class);
                            YLog.E("allProviderModelList",""+allProviderModelList);
                            // The list is passed on without a null check, so onSuccess can receive
                            // null when the content does not convert.
                            listener.onSuccess(allProviderModelList);
                        } else {
                            listener.onFailure(error == null ? null : error);
                        }
                    } else {
                        listener.onFailure(error == null ? null : error);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "求购列表请求失败：" + new String(responseBody));
                    // A readable failure body gives its envelope; otherwise the listener gets
                    // null.
                    ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(errorMdel == null ? null : errorMdel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    // type 1: supply, type 3: want-buy
    public void selectProductBuId(int type, CommentModel commentModel, final ResponseObjectListener listener){
        // The type chooses both the endpoint and the result class, so the listener receives a
        // SupplyModel for type 1 and a WantBuyModel for type 3; a null commentModel sends nothing.
        if(null != commentModel){
            // Types other than 1 and 3 leave url as the empty string.
            String url = "";
            if(type == 1){
                url = ipContent + "openModel/selectSupplyforId";
            }else if(type == 3){
                url = ipContent + "openModel/selectWantBuyforId";
            }
            StringEntity se = null;
            try {
                // The CommentModel serves as the lookup key; a serialization exception is only
                // printed, leaving se null.
                se = new StringEntity(JSONHelper.objToJson(commentModel),"UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            excutePost(url, se, new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                    if(null != result){
                        ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(result),ErrorMdel.class);
                        if(null != errorMdel){
                            YLog.E("详情请求成功" + errorMdel.toString());
                            if(errorMdel.getErrorNo() == 0){
                                // type is captured by the handler, so the reply is parsed with the
                                // same type that chose the url.
                                switch (type){
                                    case 1:
                                        // content is re-serialized and parsed as a SupplyModel for
                                        // a supply lookup.
                                        SupplyModel supplyModel  = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), SupplyModel.class);
                                        if(null != supplyModel){
                                            listener.onSuccess(supplyModel);
                                        }else{
                                            listener.onFailure(errorMdel == null ? null : errorMdel);
                                        }
                                        break;
                                    case 3:
                                        // content is re-serialized and parsed as a WantBuyModel
                                        // for a want-buy lookup.
                                        WantBuyModel wantBuyModel  = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), WantBuyModel.class);
                                        if(null != wantBuyModel){
                                            listener.onSuccess(wantBuyModel);
                                        }else{
                                            listener.onFailure(errorMdel == null ? null : errorMdel);
                                        }
                                        break;
                                }
                            }else{
                                // A non-zero errorNo is passed on with the envelope whatever the
                                // type.
                                listener.onFailure(errorMdel == null ? null : errorMdel);
                            }
                        }else{
                            listener.onFailure(errorMdel == null ? null : errorMdel);
                        }

                    }else{
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    if(null != responseBody){
                        YLog.E("ldg","详情请求失败："+ new String(responseBody));
                        ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });
        }
    }

    /**
     * Type 1 selects the supply collection endpoint and type 3 the want-buy one; any other type
     * leaves url empty and still calls baseProduct.
     */
    public void collectProduct(int type, CollectModel collectModel, final ResponseListener listener){
        String url = "";
        if(type == 1){
            url = ipContent + "supply/addSupplyCollection";
        }else if(type == 3){
            url = ipContent + "wantBuy/addWantBuyCollection";
        }
        baseProduct(url,collectModel,listener);
    }

    /**
     * Same type routing for likes, again through baseProduct.
     */
    public void agreeProduct(int type, CollectModel collectModel, final ResponseListener listener){
        String url = "";
        if(type == 1){
            url = ipContent + "supply/addSupplyClickLike";
        }else if(type == 3){
            url = ipContent + "wantBuy/addWantBuyClickLike";
        }
        baseProduct(url,collectModel,listener);
    }

    /**
     * Routes through baseBuyModel rather than baseProduct; the two bodies are identical, so the
     * callbacks are the same.
     */
    public void productDeleteComment(int type, CollectModel collectModel, final ResponseListener listener){
        String url = "";
        if(type == 1){
            url = ipContent + "supply/deleteSupplyComment";
        }else if(type == 3){
            url = ipContent + "wantBuy/deleteWantBuyComment";
        }
        baseBuyModel(url,collectModel,listener);
    }

    /**
     * Same type routing for deleting a listing; success carries no data.
     */
    public void productDelete(int type, CollectModel collectModel, final ResponseListener listener){
        String url = "";
        if(type == 1){
            url = ipContent + "supply/deleteSupply";
        }else if(type == 3){
            url = ipContent + "wantBuy/deleteWantBuy";
        }
        baseProduct(url,collectModel,listener);
    }

    /**
     * Same flow as sellBaseModel: the CollectModel is posted, reply content is ignored, and a null
     * collectModel sends nothing.
     */
    public void baseProduct(String url, CollectModel collectModel, final ResponseListener listener){
        if(null != collectModel){
            StringEntity se = null;
            try {
                // A serialization exception is only printed, leaving se null for the post.
                se = new StringEntity(JSONHelper.objToJson(collectModel),"UTF-8");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            excutePost(url, se, new AsyncHttpResponseHandler(){

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] resultMdel) {
                    if(null != resultMdel){
                        ErrorMdel errorMdel=JSONHelper.jsonToObject(new String(resultMdel),ErrorMdel.class);
                        if(null != errorMdel){
                            YLog.E("请求成功" + errorMdel.toString());
                            // errorNo 0 alone decides success.
                            if(errorMdel.getErrorNo() == 0){
                                listener.onSuccess();
                            }else{
                                listener.onFailure(errorMdel == null ? null : errorMdel);
                            }
                        }else{
                            listener.onFailure(errorMdel == null ? null : errorMdel);
                        }
                    }else{
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    if(null != responseBody){
                        YLog.E("ldg","请求失败："+ new String(responseBody));
                        // A readable failure body gives the envelope, otherwise the listener
                        // receives null.
                        ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    }else{
                        listener.onFailure(null);
                    }
                }
            });
        }
    }

}
