/*
 * Wraps the company-related server endpoints. Each public method turns a request model into a
 * UTF-8 JSON body, or sends an empty or absent body, and posts it with the inherited excutePost to
 * a path appended to ipContent. The result reaches a listener through a callback. Every success
 * handler follows one path: parse the body into an ErrorMdel envelope, require error number 0,
 * serialize the envelope's content back to JSON, then parse that into the endpoint's model or
 * list. A break anywhere on that path reaches onFailure with the envelope or null, and three list
 * calls also cache their content in SystemParams.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.CompanyComment;
import com.widget.miaotu.model.CompanyDynamicList;
import com.widget.miaotu.model.CompanyListModel;
import com.widget.miaotu.model.CompanyListRequestMode;
import com.widget.miaotu.model.CompanyModel;
import com.widget.miaotu.model.ContactMode;
import com.widget.miaotu.model.ContactsListRequestMode;
import com.widget.miaotu.model.DicDataIdentitiyModel;
import com.widget.miaotu.model.DicDataPositionModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.FeedBackModel;
import com.widget.miaotu.model.IndustryInfoMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.NatureModel;
import com.widget.miaotu.model.PositionParentModel;
import com.widget.miaotu.model.RecommentUserInfoQuestMode;
import com.widget.miaotu.model.SearchHotModel;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * 企业类接口
 */
public class CompanyCtl extends BaseCtl {

    /**
     * Shared instance; only getInstance(Context) assigns it, so it stays null until that has run,
     * and objects made with the public constructor are not stored here.
     */
    private static CompanyCtl instance = null;
    /**
     * Monitor for creating the shared instance, so that only one thread constructs it when several
     * reach getInstance(Context) at once.
     */
    private static Object lockSys = new Object();

    /**
     * Hands the context to BaseCtl, which supplies ipContent and excutePost to every request
     * method below.
     */
    public CompanyCtl(Context cx) {
        super(cx);
    }

    /**
     * Never creates an instance: before getInstance(Context) has run it logs an error and returns
     * null, so callers of this accessor must be able to handle a null result.
     */
    public static CompanyCtl getInstance() {
        if (instance == null) {
            YLog.E("miaotu", "获取ProductCtl 失败 请初始化...");
        }
        return instance;
    }

    /**
     * 单例模式
     */
    @Deprecated
    public static CompanyCtl getInstance(Context cx) {
        // The unlocked check skips locking once the instance exists, and the second check inside
        // the lock stops a thread that waited from building a second object; only the first
        // caller's context is kept and later contexts are ignored.
        if (instance == null) {
            synchronized (lockSys) {
                if (instance == null) {
                    instance = new CompanyCtl(cx);
                }
            }
        }
        return instance;
    }

    //公司行业资讯发表评论
    public void companyPostComment(CompanyComment comment, final ResponseObjectListener listener) {
        // Supplies only the endpoint path; building the request and parsing the reply happen in
        // baseComment.
        baseComment(ipContent + "Company/saveCompanyComment", comment, listener);
    }

    /**
     * Posts a comment to the given URL and, on error number 0, passes the returned CompanyComment
     * to listener.onSuccess. A null comment returns before any request, so the listener is never
     * called for it.
     */
    public void baseComment(String urlAddr, CompanyComment comment, final ResponseObjectListener listener) {
        if (comment == null) {
            return;
        }
        StringEntity entity = null;
        try {
            // Serializes the comment and wraps it as a UTF-8 body; if the entity constructor
            // throws, the trace is printed and the post still goes out with the entity left null.
            entity = new StringEntity(JSONHelper.objToJson(comment), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The HTTP library calls onSuccess for a 2xx status and onFailure for other statuses or
        // transport errors, and each branch below makes one listener call.
        this.excutePost(urlAddr, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] headers, byte[] body) {
                if (body != null) {
                    // The body is decoded with the default charset and read as the ErrorMdel
                    // envelope that carries an error number and a content payload.
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(body), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("发表评论成功" + errorModel.toString());

                        ErrorMdel mErrorModel = null;

                        // Only error number 0 counts as success; any other value, for example 1,
                        // goes to onFailure with the whole envelope so the caller can read the
                        // server's code.
                        if (errorModel.getErrorNo() == 0) {
                            // The content is written back to JSON text so the generic helper can
                            // parse it again into the concrete CompanyComment type.
                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            CompanyComment model = JSONHelper.jsonToObject(jsonStr, CompanyComment.class);
                            if (model != null) {
                                listener.onSuccess(model);
                            } else {
                                // Content that does not parse as a CompanyComment is still a
                                // failure; errorModel is non-null here, so the envelope itself is
                                // passed along.
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            // Because this branch is reached only with a parsed envelope, the
                            // listener receives that envelope with its non-zero error number.
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        // A body that does not parse as an envelope is reported as null, the same
                        // as an empty body, so listeners must accept a null error.
                        listener.onFailure(null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] body, Throwable arg3) {
                // A failure without a body is reported to the listener as null, as in
                // SelectRecommendUserInfo, SelectCompanyInfoByTop and SelectParterCompanyInfoByTop.
                if (body != null) {
                    // A non-2xx reply with a body is logged raw before parsing, so the text stays
                    // visible even when it is not an envelope.
                    YLog.E("ldg", "发表评论失败：" + new String(body));
                    // The error body is read with strToObject rather than the jsonToObject used on
                    // success; if it yields nothing, the listener gets null.
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(body), ErrorMdel.class);
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    //公司行业资讯评论列表
    public void companyCommentList(ListModel model, final ResponseArrayListener listener) {
        // Only the endpoint path is chosen here; the request and the list parsing live in
        // listComment.
        listComment(ipContent + "Company/selectCompanyComment", model, listener);
    }

    //资讯评论列表
    public void listComment(String urlAddr, ListModel model, final ResponseArrayListener listener) {
        // A null paging model returns before any request is made, so the listener is never called
        // in that case.
        if (model == null) {
            return;
        }
        StringEntity listEntity = null;
        try {
            // The ListModel is serialized as the whole request body; a constructor exception
            // leaves the entity null but the post still runs.
            listEntity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.excutePost(urlAddr, listEntity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] headers, byte[] body) {
                if (body != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(body), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("评论列表成功" + errorModel.toString());

                        ErrorMdel mErrorModel = null;

                        // The same success rule as baseComment applies: the list is parsed only
                        // when the error number is 0.
                        if (errorModel.getErrorNo() == 0) {
                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            // The content JSON is parsed element by element into CompanyComment
                            // and cast to ArrayList, the type handed to ResponseArrayListener.
                            ArrayList<CompanyComment> lists = (ArrayList<CompanyComment>) JSONHelper.jsonToList(jsonStr, CompanyComment.class);

                            if (lists != null) {
                                // Any non-null list goes to onSuccess; only a null result from the
                                // parser turns into a failure with the envelope.
                                listener.onSuccess(lists);
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        // errorModel is already null in this branch, so the listener receives
                        // null, the same as for an empty body.
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] body, Throwable arg3) {
                if (body != null) {
                    // The log text here names a supply list, but the request is the comment list
                    // chosen by the caller's URL.
                    YLog.E("ldg", "供应列表请求失败：" + new String(body));
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(body), ErrorMdel.class);
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

        /*
        人脉云使用
     */

    public void SelectRecommendUserInfo(RecommentUserInfoQuestMode questmodel, final
    ResponseArrayListener listener) {
        // Contact recommendations; unlike baseComment and listComment there is no null check, so a
        // null questmodel is still serialized and posted.
        String urlAddr = ipContent + "openModel/selectRecommendUserInfo";

        StringEntity entity = null;
        try {
            // Any request fields the serializer emits from RecommentUserInfoQuestMode form the
            // body; the server chooses the recommendations.
            entity = new StringEntity(JSONHelper.objToJson(questmodel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only this method calls the excutePost overload that takes an extra boolean, passed here
        // as true.
        this.excutePost(urlAddr, true, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    // Parsed with the same envelope rules as every other request in this class.
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("人脉云列表成功" + errorModel.toString());

                        ErrorMdel mErrorModel = null;
                        if (errorModel.getErrorNo() == 0) {
                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            // Content must be an array of ContactMode entries; a null parse result
                            // falls through to onFailure with the envelope.
                            ArrayList<ContactMode> lists = (ArrayList<ContactMode>) JSONHelper.jsonToList(jsonStr, ContactMode.class);
                            if (lists != null) {
                                listener.onSuccess(lists);
                                // The listener is notified before the JSON text is saved under
                                // gardencloudcontact, so a listener that reads that key
                                // synchronously inside onSuccess still sees the earlier value.
                                SystemParams.getInstance().setString("gardencloudcontact", jsonStr);
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "人脉云列表请求失败：" + new String(bytes));
                    // A failing reply body is parsed as an envelope; a body that is not one
                    // reaches the listener as null.
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    // As in the other handlers in this class, no body is reported as null, so the
                    // caller always gets a callback.
                    listener.onFailure(null);
                }
            }
        });

    }

    public void SelectCompanyInfoByTop(final ResponseArrayListener listener) {
        // Top companies, requested without any request model.
        String urlAddr = ipContent + "Company/selectCompanyInfoByTop";

        StringEntity entity = null;
        try {
            // An empty string still builds a zero-length entity rather than null, so the post
            // carries an empty body.
            entity = new StringEntity("", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.excutePost(urlAddr, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("人脉云列表成功" + errorModel.toString());

                        ErrorMdel mErrorModel = null;
                        // Error number 0 is required before the content is read at all.
                        if (errorModel.getErrorNo() == 0) {
                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            // The content here is an object wrapping the list, so it is parsed as
                            // CompanyListModel and only getCompanyInfos() is handed on.
                            CompanyListModel model = JSONHelper.jsonToObject(jsonStr, CompanyListModel.class);
                            if (model != null) {
                                // Whatever getCompanyInfos() returns is passed as is; this method
                                // does not check it.
                                listener.onSuccess(model.getCompanyInfos());
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        // errorModel is null on this branch, so the listener receives null.
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "人脉云列表请求失败：" + new String(bytes));
                    // Non-2xx bodies follow the same strToObject path as the other handlers.
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    public void SelectParterCompanyInfoByTop(final ResponseArrayListener listener) {
        // Partner companies, fetched from the label-based random list endpoint with an empty body,
        // like SelectCompanyInfoByTop.
        String urlAddr = ipContent + "Company/selectCompanyRandListByLabel";

        StringEntity entity = null;
        try {
            entity = new StringEntity("", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.excutePost(urlAddr, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    // Parsed into the envelope first; success still depends on its error number.
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("战略合作列表成功" + errorModel.toString());

                        ErrorMdel mErrorModel = null;
                        if (errorModel.getErrorNo() == 0) {
                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            // The content here is a bare array of CompanyModel, not the
                            // CompanyListModel wrapper that SelectCompanyInfoByTop expects.
                            ArrayList<CompanyModel> models = (ArrayList<CompanyModel>) JSONHelper.jsonToList(jsonStr, CompanyModel.class);
                            if (models != null) {
                                listener.onSuccess(models);
                                // Caches the content under gardencloudpartercompany after the
                                // listener has run; the content is serialized again here instead
                                // of reusing jsonStr.
                                SystemParams.getInstance().setString("gardencloudpartercompany", JSONHelper.objToJson(errorModel.getContent()));
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        // The envelope failed to parse, so null is what reaches the listener.
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    // Logged and parsed the same way as the other failure handlers; an unparseable
                    // body becomes null.
                    YLog.E("ldg", "战略合作列表请求失败：" + new String(bytes));
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * Paged list of joined companies; the URL is built first, but a null paging model returns
     * before any request or callback.
     */
    public void SelectCompanyInfoListByTop(ListModel lister, final ResponseArrayListener listener) {
        String urlAddr = ipContent + "Company/selectCompanyList";
        if (lister == null) {
            return;
        }
        StringEntity listEntity = null;
        try {
            // The ListModel becomes the JSON body; paging values travel inside it, not in the URL.
            listEntity = new StringEntity(JSONHelper.objToJson(lister), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.excutePost(urlAddr, listEntity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    // When the envelope itself does not parse, the listener receives null, as in
                    // the other list requests.
                    if (errorModel != null) {
                        YLog.E("查询入驻企业列表成功" + errorModel.toString());

                        ErrorMdel mErrorModel = null;
                        // Only error number 0 leads on to parsing the company array.
                        if (errorModel.getErrorNo() == 0) {
                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            // The content is read as a bare CompanyModel array, the same shape as
                            // the partner list.
                            ArrayList<CompanyModel> models = (ArrayList<CompanyModel>) JSONHelper.jsonToList(jsonStr, CompanyModel.class);
                            if (models != null) {
                                listener.onSuccess(models);
                                // Cached under gardencloudjoincompany, a key separate from the
                                // partner and contact caches, so the three lists do not overwrite
                                // one another.
                                SystemParams.getInstance().setString("gardencloudjoincompany", JSONHelper.objToJson(errorModel.getContent()));
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        listener.onFailure(null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "查询入驻企业列表请求失败：" + new String(bytes));
                    // The failure body is parsed as an envelope, and null is passed when that
                    // parse yields nothing.
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });

    }

    public void GetContactsList(ContactsListRequestMode model, final ResponseArrayListener
            listener) {
        // Contact cloud list; parsed into ContactMode like SelectRecommendUserInfo, but nothing is
        // cached and the two-argument excutePost is used.
        String urlAddr = ipContent + "openModel/selectUserInfoCloudList";
        StringEntity listEntity = null;
        try {
            // No null check on model, so whatever objToJson makes of it is posted.
            listEntity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.excutePost(urlAddr, listEntity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] headers, byte[] body) {
                if (body != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(body), ErrorMdel.class);
                    if (errorModel != null) {

                        ErrorMdel mErrorModel = null;

                        if (errorModel.getErrorNo() == 0) {
                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            // The array of contacts is parsed into ContactMode and handed over
                            // without being cached.
                            ArrayList<ContactMode> lists = (ArrayList<ContactMode>) JSONHelper.jsonToList(jsonStr, ContactMode
                                    .class);
                            if (lists != null) {
                                listener.onSuccess(lists);
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            // A non-zero error number forwards the envelope unchanged.
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] body, Throwable arg3) {
                if (body != null) {
                    YLog.E("ldg", "人脉云列表请求失败：" + new String(body));
                    // Parsed with strToObject, as in the other failure handlers.
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(body), ErrorMdel.class);
                    listener.onFailure(errorModel == null ? null : errorModel);

                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    public void GetCompanyList(CompanyListRequestMode model, final ResponseArrayListener listener) {
        // Company cloud list; it sends a serialized CompanyListRequestMode and reads the
        // CompanyListModel wrapper, as SelectCompanyInfoByTop does.
        String urlAddr = ipContent + "Company/selectCompanyInfoList";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.excutePost(urlAddr, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] headers, byte[] body) {
                if (body != null) {
                    // Envelope parse; a null result leads to onFailure(null) further down.
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(body), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("企业列表成功" + errorModel.toString());

                        ErrorMdel mErrorModel = null;
                        if (errorModel.getErrorNo() == 0) {
                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            // The content is an object, so it is parsed as the wrapper and not as
                            // a bare array.
                            CompanyListModel listModel = JSONHelper.jsonToObject(jsonStr, CompanyListModel.class);
                            if (listModel != null) {
                                // Only the list inside the wrapper reaches the listener; any other
                                // fields of the wrapper are dropped here.
                                listener.onSuccess(listModel.getCompanyInfos());
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] body, Throwable arg3) {
                if (body != null) {
                    YLog.E("ldg", "获取企业云列表失败：" + new String(body));
                    // A non-2xx body is parsed as an envelope when possible, otherwise null is
                    // sent.
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(body), ErrorMdel.class);
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    //动态接口
    public void companyDynamicList(ListModel model, final ResponseObjectListener listener) {
        // Company news feed; although it takes a ListModel, the result is one CompanyDynamicList
        // object sent to a ResponseObjectListener, not a list.
        String urlAddr = ipContent + "Company/selectCompanyNews";
        StringEntity entity = null;
        try {
            // No null check on model here, unlike listComment, which takes the same type.
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.excutePost(urlAddr, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] headers, byte[] body) {
                if (body != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(body), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("企业动态列表成功" + errorModel.toString());

                        ErrorMdel mErrorModel = null;
                        // Parsing happens only when the error number is 0.
                        if (errorModel.getErrorNo() == 0) {
                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            // The whole CompanyDynamicList goes to onSuccess; pulling items out of
                            // it is left to the listener.
                            CompanyDynamicList listModel = JSONHelper.jsonToObject(jsonStr, CompanyDynamicList.class);
                            if (listModel != null) {
                                listener.onSuccess(listModel);
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] body, Throwable arg3) {
                if (body != null) {
                    // The log text here speaks of a comment, but this handler serves the news feed
                    // request.
                    YLog.E("ldg", "发表评论失败：" + new String(body));
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(body), ErrorMdel.class);
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 获取公共字典信息
     */
    public void selectPublicDicInfo(final int dicType, final ResponseObjectListener listener) {
        // dicType travels in the query string, so no body is needed; for example dicType 4 posts
        // to openModel/selectPublicDicInfo?dicType=4 and expects an IndustryInfoMdel array as
        // content.
        String url = ipContent + "openModel/selectPublicDicInfo?dicType=" + dicType;
        // Declared as HttpEntity only to pass null as the body.
        HttpEntity entity = null;
        this.excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {

                if (body != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(body), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("获取公共字典信息成功" + errorModel.toString());
                        // A non-zero error number skips the switch entirely and reaches the else
                        // branch with the envelope.
                        if (errorModel.getErrorNo() == 0) {

                            // Each dicType parses into its own element type, and only 1 to 5 are
                            // handled. Any other value, or a list that fails to parse, reaches
                            // onFailure with the envelope.
                            switch (dicType) {

                                case 1://职位列表
                                    // Each case repeats the serialize-then-parse step with its own
                                    // element type, so listeners must cast the list according to
                                    // the dicType they asked for.
                                    String dicDataPositionModel = JSONHelper.objToJson(errorModel.getContent());
                                    ArrayList<DicDataPositionModel> dicDataPositionModels = (ArrayList<DicDataPositionModel>) JSONHelper.jsonToList(dicDataPositionModel, DicDataPositionModel.class);
                                    if (dicDataPositionModels != null) {

                                        YLog.E("dicDataPositionModels", dicDataPositionModels + "");
                                        listener.onSuccess(dicDataPositionModels);
                                    } else {
                                        // This branch is reached only with a parsed envelope, so
                                        // the non-null envelope is passed without a check.
                                        listener.onFailure(errorModel);
                                    }
                                    break;
                                case 2://身份列表
                                    String dicDataIdentitiyModel = JSONHelper.objToJson(errorModel.getContent());
                                    // Identity entries are parsed into DicDataIdentitiyModel, then
                                    // logged before the listener runs.
                                    ArrayList<DicDataIdentitiyModel> dicDataIdentitiyModels = (ArrayList<DicDataIdentitiyModel>) JSONHelper.jsonToList(dicDataIdentitiyModel, DicDataIdentitiyModel.class);
                                    if (dicDataIdentitiyModels != null) {
                                        YLog.E("dicDataIdentitiyModel  != null" + dicDataIdentitiyModels.toString());
                                        listener.onSuccess(dicDataIdentitiyModels);
                                    } else {
                                        listener.onFailure(errorModel);
                                    }
                                    break;
                                case 3://企业性质列表
                                    String natureModel = JSONHelper.objToJson(errorModel.getContent());
                                    // Nature entries are parsed into NatureModel; a null result
                                    // fails with the envelope.
                                    ArrayList<NatureModel> natureModels = (ArrayList<NatureModel>) JSONHelper.jsonToList(natureModel, NatureModel.class);
                                    if (natureModels != null) {
                                        listener.onSuccess(natureModels);
                                    } else {
                                        listener.onFailure(errorModel);
                                    }

                                    break;
                                case 4://行业列表
                                    YLog.E("dicType=" + dicType);
                                    String industryInfoMdel = JSONHelper.objToJson(errorModel.getContent());
                                    // Industry entries are parsed into IndustryInfoMdel after
                                    // dicType is logged.
                                    ArrayList<IndustryInfoMdel> industryInfoMdels = (ArrayList<IndustryInfoMdel>) JSONHelper.jsonToList(industryInfoMdel, IndustryInfoMdel.class);
                                    if (industryInfoMdels != null) {

                                        listener.onSuccess(industryInfoMdels);
                                    } else {
                                        listener.onFailure(errorModel);
                                    }
                                    break;
                                case 5://所属部门
                                    YLog.E("dicType=" + dicType);
                                    String positionParentMode = JSONHelper.objToJson(errorModel.getContent());
                                    // Department entries are parsed into PositionParentModel; here
                                    // the listener runs before the list is logged.
                                    ArrayList<PositionParentModel> positionParentModels = (ArrayList<PositionParentModel>) JSONHelper.jsonToList(positionParentMode, PositionParentModel.class);
                                    if (positionParentModels != null) {

                                        listener.onSuccess(positionParentModels);

                                        YLog.E("positionParentModels", positionParentModels + "");
                                    } else {
                                        listener.onFailure(errorModel);
                                    }
                                    break;
                                default:
                                    // For example dicType 0 or 6 ends here even when the server
                                    // reports success, so onFailure receives an envelope whose
                                    // error number is 0.
                                    listener.onFailure(errorModel);
                                    break;
                            }
                        } else {
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        // errorModel is null on this branch, so null is what the listener gets.
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] body, Throwable arg3) {
                if (body != null) {
                    // The failure body is logged raw, then parsed into an envelope if possible.
                    YLog.E("ldg", "获取公共字典信息失败：" + new String(body));
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(body), ErrorMdel.class);
                    listener.onFailure(errorModel == null ? null : errorModel);

                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    //提交意见反馈
    public void companyFeedBack(FeedBackModel model, final ResponseListener listener) {
        // Feedback submission; only the error number decides the result, and success carries no
        // payload to the ResponseListener.
        String urlAddr = ipContent + "Company/saveCompanyFeedbackInfo";

        StringEntity entity = null;
        try {
            // The FeedBackModel is serialized without a null check.
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.excutePost(urlAddr, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("请求成功" + errorModel.toString());

                        // The content is not read: error number 0 alone triggers onSuccess().
                        if (errorModel.getErrorNo() == 0) {
                            listener.onSuccess();

                        } else {
                            // Any other error number sends the non-null envelope to onFailure.
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        // An envelope that did not parse reaches the listener as null.
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "请求失败：" + new String(bytes));
                    // Feedback failures with a body are parsed the same way as in the other
                    // requests, and a missing body is reported as null.
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    //模糊查询公司信息
    public void selectCompanyInfoList(CompanyModel model, final ResponseArrayListener listener) {
        // Fuzzy name lookup; the CompanyModel is sent as the query and the content comes back as a
        // CompanyModel array.
        String urlAddr = ipContent + "Company/selectCompanyNameByName";

        StringEntity entity = null;
        try {
            // Whatever objToJson produces from the model is the full query body.
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.excutePost(urlAddr, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("企业信息列表成功" + errorModel.toString());

                        ErrorMdel mErrorModel = null;
                        if (errorModel.getErrorNo() == 0) {
                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            // The returned array is parsed into CompanyModel entries and handed
                            // over without caching.
                            ArrayList<CompanyModel> models = (ArrayList<CompanyModel>) JSONHelper.jsonToList(jsonStr, CompanyModel.class);
                            if (models != null) {
                                listener.onSuccess(models);
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        // errorModel is null here, so onFailure receives null.
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "供企业信息列表请求失败：" + new String(bytes));
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    // A failure body becomes an envelope or null, as elsewhere.
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    //按企业名称搜索企业
    public void selectCompanyInfoByCompanyName(CompanyModel model, final ResponseArrayListener listener) {
        // Search by company name; the request and response shapes match selectCompanyInfoList, and
        // only the endpoint path differs.
        String urlAddr = ipContent + "Company/selectCompanyInfoByCompanyName";

        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.excutePost(urlAddr, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("企业搜索" + errorModel.toString());

                        ErrorMdel mErrorModel = null;
                        if (errorModel.getErrorNo() == 0) {
                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            // A bare CompanyModel array is expected; a null parse result becomes a
                            // failure carrying the envelope.
                            ArrayList<CompanyModel> models = (ArrayList<CompanyModel>) JSONHelper.jsonToList(jsonStr, CompanyModel.class);
                            if (models != null) {
                                listener.onSuccess(models);
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "企业搜索请求失败：" + new String(bytes));
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    // Same failure parsing as the fuzzy lookup above.
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    //通过编号或者名称查询企业信息
    public void selectCompanyInfoByNameOrId(ListModel model, final ResponseObjectListener listener) {
        // Single company lookup by id or name carried in a ListModel; a null model returns without
        // a request or callback.
        String urlAddr = ipContent + "Company/selectCompanyInfoByIdOrName";
        if (model == null) {
            return;
        }
        StringEntity listEntity = null;
        try {
            // The ListModel is the body, so the id or name must already be set in it by the
            // caller.
            listEntity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.excutePost(urlAddr, listEntity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] headers, byte[] body) {
                if (body != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(body), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("企业信息查询成功" + errorModel.toString());

                        ErrorMdel mErrorModel = null;
                        if (errorModel.getErrorNo() == 0) {
                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            // The content is one object, not an array, so a single CompanyModel
                            // goes to onSuccess.
                            CompanyModel companyModel = JSONHelper.jsonToObject(jsonStr, CompanyModel.class);
                            if (companyModel != null) {
                                listener.onSuccess(companyModel);
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            // A non-zero error number forwards the envelope without reading the
                            // content.
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] body, Throwable arg3) {
                if (body != null) {
                    YLog.E("ldg", "企业信息查询失败：" + new String(body));
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(body), ErrorMdel.class);
                    // A non-2xx body is parsed into an envelope or reported as null.
                    listener.onFailure(errorModel == null ? null : errorModel);

                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    //修改企业信息
    public void updateCompanyInfoById(CompanyModel model, final ResponseObjectListener<CompanyModel> listener) {
        // Sends the edited CompanyModel and passes the CompanyModel parsed from the reply, not the
        // one sent, to onSuccess.
        String urlAddr = ipContent + "Company/updateCompanyInfoById";

        StringEntity entity = null;
        try {
            // The whole model is serialized, so every field the serializer emits is sent with the
            // update.
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.excutePost(urlAddr, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("修改公司信息" + errorModel.toString());

                        ErrorMdel mErrorModel = null;
                        if (errorModel.getErrorNo() == 0) {

                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            // The reply content is parsed as a single CompanyModel.
                            CompanyModel models = JSONHelper.jsonToObject(jsonStr, CompanyModel.class);
                            if (models != null) {
                                listener.onSuccess(models);
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }

                        } else {
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "修改公司信息：" + new String(bytes));
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    // The failure body becomes an envelope when it parses, otherwise null.
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    public void selectCompanyInfoById(String userId, final ResponseObjectListener<CompanyModel> listener) {
        // The id is appended to the path, so for userId "42" the URL ends in
        // Company/selectCompanyInfoById/42; a null userId is joined as the text null.
        String urlAddr = ipContent + "Company/selectCompanyInfoById/" + userId;
        StringEntity entity = null;
        try {
            // The body is objToJson(null) instead of a model, since the id already travels in the
            // path.
            entity = new StringEntity(JSONHelper.objToJson(null), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.excutePost(urlAddr, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("查询公司信息" + errorModel.toString());

                        ErrorMdel mErrorModel = null;
                        if (errorModel.getErrorNo() == 0) {

                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            // The content is parsed as one CompanyModel for the typed listener.
                            CompanyModel models = JSONHelper.jsonToObject(jsonStr, CompanyModel.class);
                            if (models != null) {
                                listener.onSuccess(models);
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }

                        } else {
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "查询公司信息：" + new String(bytes));
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    // Failure bodies are handled as in the other lookups.
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    public void selectHotCompany(SearchHotModel model, final ResponseArrayListener listener) {
        // Hot search keywords; SearchHotModel is both the request body and the element type of the
        // returned array.
        String urlAddr = ipContent + "openModel/selectSearchKeyWord";

        StringEntity entity = null;
        try {
            // The model is serialized without a null check, like most methods here.
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.excutePost(urlAddr, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("企业热门搜索" + errorModel.toString());

                        ErrorMdel mErrorModel = null;
                        if (errorModel.getErrorNo() == 0) {
                            String jsonStr = JSONHelper.objToJson(errorModel.getContent());
                            // The content array is parsed into SearchHotModel entries.
                            ArrayList<SearchHotModel> models = (ArrayList<SearchHotModel>) JSONHelper.jsonToList(jsonStr, SearchHotModel.class);
                            if (models != null) {
                                listener.onSuccess(models);
                            } else {
                                // A null parse result is a failure carrying the envelope.
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel != null ? errorModel : mErrorModel);
                        }
                    } else {
                        listener.onFailure(errorModel != null ? errorModel : null);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("ldg", "企业搜索请求失败：" + new String(bytes));
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    // The last failure handler follows the same rule: an envelope when the body
                    // parses, otherwise null.
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

}
