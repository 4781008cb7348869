/*
 * Builds JSON POST requests for the recruitment backend and turns the replies into typed listener
 * callbacks. Each public method appends an endpoint path to ipContent, serializes its request
 * model with JSONHelper into a UTF-8 StringEntity, and hands both to excutePost together with an
 * anonymous AsyncHttpResponseHandler. Every handler reads the body as an ErrorMdel envelope, where
 * errorNo 0 means success. On success, depending on the listener kind the caller supplied, the
 * envelope content is re-parsed into a single model, parsed into a list, or ignored. A non-zero
 * errorNo, a missing body, a body that parses to no envelope, or an HTTP-level failure reaches
 * onFailure with the envelope or null. One shared instance is created by getInstance(Context) and
 * read back by getInstance().
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.JobDetailRequestModel;
import com.widget.miaotu.model.JobDetailResponseModel;
import com.widget.miaotu.model.JobListRequestModel;
import com.widget.miaotu.model.JobListResponseModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.PositionSearchModel;
import com.widget.miaotu.model.RecruitModel;
import com.widget.miaotu.model.RectuitPageModel;
import com.widget.miaotu.model.ResumeModel;
import com.widget.miaotu.model.ResumeObjModel;
import com.widget.miaotu.model.SendJobReportRequest;
import com.widget.miaotu.model.SendRecruitRequestModel;
import com.widget.miaotu.model.UpdateJobIntensionQequest;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 招聘类
 */
public class RecruitCtl extends BaseCtl {
    /**
     * Shared instance. It stays null until the first getInstance(Context) call, and getInstance()
     * only reads it.
     */
    private static RecruitCtl instance = null;

    /**
     * Monitor for the creation block in getInstance(Context). With the inner null check, threads
     * that both see null still end up with a single created instance.
     */
    private static Object lockSys = new Object();

    /**
     * Public, so callers can also build separate instances outside the shared one. The context is
     * passed straight to BaseCtl, which supplies ipContent and excutePost.
     */
    public RecruitCtl(Context ctx) {
        super(ctx);
    }

    /**
     * 获取instance实例
     *
     * @param ctx context
     * @return RecruitCtl
     */
    @Deprecated
    public static RecruitCtl getInstance(Context ctx) {
        // The outer check skips locking once the instance exists. After the first call, the ctx
        // argument is ignored, and every caller gets the instance built from the first context.
        if (instance == null) {
            synchronized (lockSys) {
                // The second check inside the lock stops a thread that waited on lockSys from
                // replacing an instance another thread has just created.
                if (instance == null) {
                    instance = new RecruitCtl(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * 同上
     *
     * @return RecruitCtl
     */
    public static RecruitCtl getInstance() {
        // This overload never creates an instance. If getInstance(Context) has not run yet, it
        // only logs and returns null, so callers must initialize first.
        if (instance == null) {
            YLog.E("miaotu", "获取ProductCtl 失败 请初始化...");
        }
        return instance;
    }

    /**
     * 查询和保存时传递的是一个
     *
     * @param requestUrl
     * @param resume
     * @param listener
     */
    public void baseResume(String requestUrl, ResumeModel resume, final ResponseObjectListener listener) {
        // A null resume returns before any request is made, so the listener is never called and a
        // caller waiting on a callback gets none.
        if (resume == null) {
            return;
        }
        // If serialization throws, the exception is only printed here and is not passed to the
        // caller.
        StringEntity entity = null;
        try {
            // The charset is given explicitly so non-ASCII field values are encoded as UTF-8
            // rather than with the constructor's default charset.
            entity = new StringEntity(JSONHelper.objToJson(resume), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Results reach the caller only through the listener; baseResume itself returns nothing.
        // The same handler serves both the query and the save endpoint.
        excutePost(requestUrl, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A success-status reply with a null body still counts as failure, and the
                // listener then receives null.
                if (null != responseBody) {
                    // Business success is decided by the envelope's errorNo, not by the HTTP
                    // status, so a 200 reply can still end in onFailure.
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        // The whole envelope is logged before errorNo is checked, so this line
                        // also appears for replies carrying an error number.
                        YLog.E("保存简历成功" + errorModel.toString());
                        //请求成功
                        if (errorModel.getErrorNo() == 0) {
                            // The content is turned back into JSON and parsed again, so whatever
                            // form the envelope holds it in becomes a ResumeModel. For example,
                            // errorNo 0 with a resume object in content ends in onSuccess(resume).
                            ResumeModel responseSendRecruit = JSONHelper.jsonToObject(JSONHelper.objToJson(errorModel.getContent()),
                                    ResumeModel.class);
                            if (null != responseSendRecruit) {
                                listener.onSuccess(responseSendRecruit);
                            } else {
                                // Here errorModel is non-null, so the listener receives the
                                // envelope itself with errorNo 0 when the content did not parse to
                                // a ResumeModel.
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            // For a non-zero errorNo, the listener gets the envelope so it can
                            // inspect the server's error number.
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        // Reached only when the body parsed to no envelope, so the ternary yields
                        // null and the listener receives null.
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // This runs for an error status or a transport failure. A body, when present, is
                // still read as an envelope so the server's error details can reach the listener.
                if (null != responseBody) {
                    YLog.E("ldg", "保存简历失败：" + new String(responseBody));
                    // Failure bodies use strToObject instead of jsonToObject, and whatever it
                    // returns, including null, is passed on unchanged.
                    ErrorMdel responseError = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(responseError == null ? null : responseError);
                } else {
                    listener.onFailure(null);
                }
            }

        });
    }

    /**
     * 获取个人简历，根据recruitId
     *
     * @param resume
     * @param listener
     */
    public void findResumeByid(ResumeModel resume, final ResponseObjectListener listener) {
        // Uses the same body and response handling as saveResume; only the path differs. On
        // success, the listener receives the ResumeModel parsed from the reply content.
        String requestUrl = ipContent + "recruit/selectPersonlRecruitDetail";
        baseResume(requestUrl, resume, listener);
    }

    /**
     * 保存个人简历
     *
     * @param resume   参数
     * @param listener 回调
     */
    public void saveResume(ResumeModel resume, final ResponseObjectListener listener) {
        // Shares baseResume with findResumeByid. A null resume produces neither a request nor a
        // callback.
        String requestUrl = ipContent + "recruit/savePersonalRecruit";
        baseResume(requestUrl, resume, listener);
    }

    /**
     * 发布企业招聘
     *
     * @param recruit
     * @param listener
     */
    public void PublishRecruit(RecruitModel recruit, final ResponseObjectListener listener) {
        // Delegates to baseRecruit, so a null recruit produces neither a request nor a callback.
        String requestUrl = ipContent + "recruit/publishJobInfo";
        baseRecruit(requestUrl, recruit, listener);
    }


    /**
     * 发布招聘的基础请求
     *
     * @param requestUrl
     * @param recruit
     * @param listener
     */
    private void baseRecruit(String requestUrl, RecruitModel recruit, final ResponseObjectListener listener) {
        // Same guard as baseResume: a null recruit returns silently, without calling the listener.
        if (recruit == null) {
            return;
        }
        StringEntity entity = null;
        try {
            // The RecruitModel becomes the UTF-8 JSON body. A serialization exception is printed
            // rather than thrown.
            entity = new StringEntity(JSONHelper.objToJson(recruit), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The handler follows the same envelope rules as baseResume, except that the content is
        // parsed as a RecruitModel.
        excutePost(requestUrl, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        // The envelope is logged before errorNo is checked, so this also logs
                        // replies that report an error.
                        YLog.E("发布职位成功" + errorModel.toString());
                        //请求成功
                        if (errorModel.getErrorNo() == 0) {
                            // The content round-trips through JSON into a RecruitModel. A null
                            // result is reported as failure, carrying the errorNo-0 envelope.
                            RecruitModel responseSendRecruit = JSONHelper.jsonToObject(JSONHelper.objToJson(errorModel.getContent()),
                                    RecruitModel.class);
                            if (null != responseSendRecruit) {
                                listener.onSuccess(responseSendRecruit);
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            // For a non-zero errorNo, the listener receives the envelope holding
                            // the server's error number.
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    // Logs the raw failure body before it is parsed, which is the only record of
                    // it if parsing yields null.
                    YLog.E("ldg", "发布招聘：" + new String(responseBody));
                    // A body that does not parse gives the listener null, the same as having no
                    // body at all.
                    ErrorMdel responseError = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(responseError == null ? null : responseError);
                } else {
                    listener.onFailure(null);
                }
            }

        });
    }


    /**
     * 获取简历列表
     * 使用第一种回调
     *
     * @param pageModel
     * @param listener
     */
    public void getResumenList(RectuitPageModel pageModel, final ResponseArrayListener<ResumeModel> listener) {
        // The list-based helper is chosen because the listener is a ResponseArrayListener. The
        // getResumenList overload with an object listener posts to the same path but parses a
        // single ResumeObjModel instead.
        String requestUrl = ipContent + "recruit/selectRecruitList";
        baseArrayResume(requestUrl, pageModel, listener);
    }

    /**
     * 获取我的简历被投递情况
     *
     * @param pageModel
     * @param listener
     */
    public void getMyReceiveResumeList(RectuitPageModel pageModel, final ResponseArrayListener<ResumeModel> listener) {
        // Uses the same paged body and list parsing as getResumenList; only the endpoint path
        // differs.
        String requestUrl = ipContent + "recruit/selectReceiveResruitList";
        baseArrayResume(requestUrl, pageModel, listener);
    }

    /**
     * 搜索 ，除了搜索的接口地址不同，其他一样
     *
     * @param pageModel
     * @param listener
     */
    public void searchResumeList(RectuitPageModel pageModel, final ResponseArrayListener<ResumeModel> listener) {
        // The only parameter is the RectuitPageModel, so any search terms must travel inside it.
        // The request and list handling are the same as the other two list calls.
        String requestUrl = ipContent + "recruit/selectRecruitListWithSearch";
        baseArrayResume(requestUrl, pageModel, listener);
    }


    /**
     * 基础的简历列表调用
     * 使用什么listener调用，就使用什么回调
     * 这个方法是第一种回调
     *
     * @param requestUrl
     * @param pageModel
     * @param listener
     */
    private void baseArrayResume(String requestUrl, RectuitPageModel pageModel, final ResponseArrayListener<ResumeModel> listener) {
        // A null page model returns with no request and no callback, so the listener stays silent.
        if (pageModel == null) {
            return;
        }
        StringEntity entity = null;
        try {
            // The paging model is serialized as-is, and the server reads the page and filter
            // fields from this JSON.
            entity = new StringEntity(JSONHelper.objToJson(pageModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(requestUrl, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("获取简历列表" + errorModel.toString());
                        //请求成功
                        if (errorModel.getErrorNo() == 0) {
                            // The content is parsed as a list of ResumeModel. The cast to
                            // ArrayList relies on JSONHelper.jsonToList returning an ArrayList
                            // instance.
                            ArrayList<ResumeModel> requestList = (ArrayList<ResumeModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorModel.getContent()),
                                    ResumeModel.class);
                            if (null != requestList) {
                                // The parsed list is handed to the listener directly. An errorNo-0
                                // reply whose content parses to null goes to onFailure with the
                                // envelope instead.
                                listener.onSuccess(requestList);
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("获取简历列表：" + new String(responseBody));
                    // A failure body is parsed with strToObject, and the result, which may be
                    // null, goes straight to onFailure.
                    ErrorMdel responseError = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(responseError == null ? null : responseError);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * Same path and body as the list overload. Java picks this overload when the listener is a
     * ResponseObjectListener of ResumeObjModel, so the content is read as one object rather than a
     * list.
     */
    public void getResumenList(RectuitPageModel pageModel, final ResponseObjectListener<ResumeObjModel> listener) {
        String requestUrl = ipContent + "recruit/selectRecruitList";
        baseObjectResume(requestUrl, pageModel, listener);
    }

    /**
     * A null page model returns without a request or callback, matching baseArrayResume.
     */
    private void baseObjectResume(String requestUrl, RectuitPageModel pageModel, final ResponseObjectListener<ResumeObjModel> listener) {
        if (pageModel == null) {
            return;
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(pageModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(requestUrl, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("获取简历列表" + errorModel.toString());
                        //请求成功
                        if (errorModel.getErrorNo() == 0) {
                            // Unlike the other helpers, the parsed object is not null-checked. Any
                            // errorNo-0 reply reaches onSuccess, even when obj is null.
                            ResumeObjModel obj = JSONHelper.jsonToObject(JSONHelper.objToJson(errorModel.getContent()),
                                    ResumeObjModel.class);
                            listener.onSuccess(obj);
                        } else {
                            // For a non-zero errorNo, the listener receives the envelope so it can
                            // read the error number.
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("获取简历列表：" + new String(responseBody));
                    // The failure path is the same as the list variant: the parsed envelope or
                    // null goes to onFailure.
                    ErrorMdel responseError = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(responseError == null ? null : responseError);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 我发布的职位列表基类
     *
     * @param requestUrl
     * @param listModel
     * @param listener
     */
    public void baseJobList(String requestUrl, ListModel listModel, final ResponseArrayListener<RecruitModel> listener) {
        // This public helper is shared by myJobListInfo and selectMySendJobList. A null listModel
        // means no request and no callback.
        if (listModel == null) {
            return;
        }
        StringEntity entity = null;
        try {
            // The ListModel becomes the UTF-8 JSON body. A serialization exception is printed and
            // not passed to the caller.
            entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(requestUrl, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("我发布的职位列表成功" + errorModel.toString());
                        //请求成功
                        if (errorModel.getErrorNo() == 0) {
                            // The content is parsed as a list of RecruitModel. The unchecked cast
                            // expects JSONHelper to return an ArrayList.
                            ArrayList<RecruitModel> requestList = (ArrayList<RecruitModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorModel.getContent()),
                                    RecruitModel.class);
                            if (null != requestList) {
                                listener.onSuccess(requestList);
                            } else {
                                // An errorNo-0 reply whose content parses to null is reported as
                                // failure with the envelope.
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "我发布的职位列表请求失败：" + new String(responseBody));
                    // A failure body is read as an envelope via strToObject. An unparseable body
                    // gives the listener null.
                    ErrorMdel responseError = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(responseError == null ? null : responseError);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 我发布的列表
     *
     * @param listModel
     * @param listener
     */
    public void myJobListInfo(ListModel listModel, final ResponseArrayListener<RecruitModel> listener) {
        // The path selects the published-job list, and the paging rules and RecruitModel list
        // parsing come from baseJobList.
        String requestUrl = ipContent + "recruit/selectPublishJboList";
        baseJobList(requestUrl, listModel, listener);
    }

    /**
     * 我投递的职位列表
     *
     * @param listModel
     * @param listener
     */
    public void selectMySendJobList(ListModel listModel, final ResponseArrayListener<RecruitModel> listener) {
        // Same list handling as myJobListInfo; only the path differs, so both screens receive
        // RecruitModel lists.
        String requestUrl = ipContent + "recruit/selectSendRecruitList";
        baseJobList(requestUrl, listModel, listener);
    }

    /**
     * 删除一个某个人收到的简历
     * 回调是第二中，只关心成功与失败
     *
     * @param model
     * @param listener
     */
    public void deleteMyRecieveResume(CollectModel model, final ResponseListener listener) {
        // All four CollectModel calls share baseNoObjectModel. The fields set on the CollectModel
        // must therefore match what each endpoint expects, and the listener only learns whether
        // the call succeeded or failed.
        String requestUrl = ipContent + "recruit/deleteReceiveJob";
        baseNoObjectModel(requestUrl, model, listener);
    }

    /**
     * 企业招聘，修改用户身份
     *
     * @param model
     * @param listener
     */
    public void changeJobRecruitIdentity(CollectModel model, final ResponseListener listener) {
        // Posts the CollectModel to the identity-update path. No reply content is read.
        String requestUrl = ipContent + "recruit/updateRecruitUserIdentity";
        baseNoObjectModel(requestUrl, model, listener);
    }

    /**
     * 关闭或打开企业招聘信息
     *
     * @param model
     * @param listener
     */
    public void closeOrOpenJob(CollectModel model, final ResponseListener listener) {
        // One path both closes and opens a job, so the CollectModel contents tell the server which
        // to do. Only success or failure comes back.
        String requestUrl = ipContent + "recruit/closeRecruitJob";
        baseNoObjectModel(requestUrl, model, listener);
    }

    /**
     * 删除已经发布的职位信息
     *
     * @param model
     * @param listener
     */
    public void deleteMyJob(CollectModel model, final ResponseListener listener) {
        // Deletion reports only success or failure, and the reply content is discarded.
        String requestUrl = ipContent + "recruit/deletePublishJob";
        baseNoObjectModel(requestUrl, model, listener);
    }


    /**
     * A null model returns silently with no callback. Otherwise the model is posted, and errorNo
     * alone decides between onSuccess() and onFailure.
     */
    public void baseNoObjectModel(String requestUrl, CollectModel model, final ResponseListener listener) {
        if (model == null) {
            return;
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(requestUrl, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    // The envelope is parsed only to read errorNo. No typed content is extracted
                    // on this path.
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("请求成功" + errorModel.toString());
                        //请求成功
                        if (errorModel.getErrorNo() == 0) {
                            // Nothing is parsed from the content, so any data the server returns
                            // with errorNo 0 is dropped.
                            listener.onSuccess();
                        } else {
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    // An error-status body is parsed as an envelope, and the envelope or null goes
                    // to onFailure.
                    ErrorMdel responseError = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(responseError == null ? null : responseError);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 查询招聘详情和企业发布的详情
     *
     * @param jobDetailRequestModel
     * @param listener
     */
    public void selectJobAndCompanyDetail(JobDetailRequestModel jobDetailRequestModel, final ResponseObjectListener listener) {
        // Builds its request inline rather than through a base helper, and has no early return for
        // a null request model, unlike the helpers above.
        String requestUrl = ipContent + "recruit/selectJobAndCompanyDetail";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(jobDetailRequestModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(requestUrl, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("获取求职详情成功" + errorModel.toString());
                        //请求成功
                        if (errorModel.getErrorNo() == 0) {
                            // The listener parameter is the raw ResponseObjectListener type, so
                            // the compiler does not check that the receiver expects a
                            // JobDetailResponseModel.
                            JobDetailResponseModel jobDetailResponseModels = JSONHelper.jsonToObject(JSONHelper.objToJson(errorModel.getContent()),
                                    JobDetailResponseModel.class);
                            if (null != jobDetailResponseModels) {
                                listener.onSuccess(jobDetailResponseModels);
                            } else {
                                // When the content parses to null, the listener gets the errorNo-0
                                // envelope as a failure.
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "获取求职详情失败：" + new String(responseBody));
                    // The failure body goes through strToObject, and its result, possibly null, is
                    // forwarded as-is.
                    ErrorMdel responseError = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(responseError == null ? null : responseError);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 获取职位列表
     *
     * @param jobListRequestModel
     * @param listener
     */
    public void selectJobList(JobListRequestModel jobListRequestModel, final ResponseObjectListener listener) {
        // Follows the same inline pattern as selectJobAndCompanyDetail. The result is delivered as
        // a single JobListResponseModel object, not a list.
        String requestUrl = ipContent + "recruit/selectJobList";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(jobListRequestModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(requestUrl, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("获取求职列表成功" + errorModel.toString());
                        //请求成功
                        if (errorModel.getErrorNo() == 0) {
                            // The whole content parses into one JobListResponseModel, and a null
                            // parse result leads to onFailure with the envelope.
                            JobListResponseModel jobListResponseModels = JSONHelper.jsonToObject(JSONHelper.objToJson(errorModel.getContent()),
                                    JobListResponseModel.class);
                            if (null != jobListResponseModels) {
                                listener.onSuccess(jobListResponseModels);
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "获取求职列表失败：" + new String(responseBody));
                    // The parsed error envelope, or null when the body does not parse, reaches the
                    // listener.
                    ErrorMdel responseError = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(responseError == null ? null : responseError);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 查询指定用户下的所有职位信息列表
     *
     * @param jobListRequestModel
     * @param listener
     */
    public void selectJobListByUserId(JobListRequestModel jobListRequestModel, final ResponseArrayListener listener) {
        // The listener is a raw ResponseArrayListener, so nothing checks that the caller expects
        // RecruitModel elements, which is the type built below.
        String requestUrl = ipContent + "recruit/selectJobListByUserId";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(jobListRequestModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(requestUrl, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("查询指定用户下的所有职位列表成功" + errorModel.toString());
                        //请求成功
                        if (errorModel.getErrorNo() == 0) {
                            // The content is parsed into RecruitModel items. The cast assumes
                            // jsonToList hands back an ArrayList.
                            ArrayList<RecruitModel> requestList = (ArrayList<RecruitModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorModel.getContent()),
                                    RecruitModel.class);
                            if (null != requestList) {
                                listener.onSuccess(requestList);
                            } else {
                                // A content value that does not parse to a list is reported as
                                // failure with the envelope.
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "查询指定用户下的所有职位列表失败：" + new String(responseBody));
                    ErrorMdel responseError = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(responseError == null ? null : responseError);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 职位搜索
     *
     * @param jobListRequestModel
     * @param listener
     */
    public void selectJobListWithSearch(JobListRequestModel jobListRequestModel, final ResponseArrayListener listener) {
        // Identical to selectJobListByUserId apart from the path and the log text. The search
        // criteria travel inside the JobListRequestModel.
        String requestUrl = ipContent + "recruit/selectJobListWithSearch";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(jobListRequestModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(requestUrl, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("搜索职位列表成功" + errorModel.toString());
                        //请求成功
                        if (errorModel.getErrorNo() == 0) {
                            // Search results are parsed as RecruitModel, the same element type as
                            // the per-user job list.
                            ArrayList<RecruitModel> requestList = (ArrayList<RecruitModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorModel.getContent()),
                                    RecruitModel.class);
                            if (null != requestList) {
                                listener.onSuccess(requestList);
                            } else {
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "搜索职位列表失败：" + new String(responseBody));
                    ErrorMdel responseError = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    // A failure body is read as an envelope via strToObject, and null is forwarded
                    // when it does not parse.
                    listener.onFailure(responseError == null ? null : responseError);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 投递简历
     *
     * @param sendRecruitRequestModels
     * @param listener
     */
    public void sendPersonalRecruit(SendRecruitRequestModel sendRecruitRequestModels, final ResponseListener listener) {
        // Posts the application request. errorNo alone decides success, because this listener
        // takes no payload.
        String requestUrl = ipContent + "recruit/sendPersonalRecruit";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(sendRecruitRequestModels), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(requestUrl, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("投递简历成功" + errorModel.toString());
                        //请求成功
                        if (errorModel.getErrorNo() == 0) {
                            // The reply content is not read, and any errorNo-0 reply counts as
                            // success.
                            listener.onSuccess();
                        } else {
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "投递简历失败：" + new String(responseBody));
                    ErrorMdel responseError = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    // For an error status, the parsed envelope or null goes to the listener.
                    listener.onFailure(responseError == null ? null : responseError);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 企业招聘，更新用户求职意向
     *
     * @param updateJobIntensionQequest
     * @param listener
     */
    public void updateRecruitUserIdentity(UpdateJobIntensionQequest updateJobIntensionQequest, final ResponseListener listener) {
        // Posts to the job-purpose update path with the same success-or-failure handling as the
        // other ResponseListener calls.
        String requestUrl = ipContent + "recruit/updateJobPurPose";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(updateJobIntensionQequest), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(requestUrl, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("更新意向成功" + errorModel.toString());
                        //请求成功
                        if (errorModel.getErrorNo() == 0) {
                            // No content is parsed, so onSuccess() carries no updated data back to
                            // the caller.
                            listener.onSuccess();
                        } else {
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "更新意向失败：" + new String(responseBody));
                    ErrorMdel responseError = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(responseError == null ? null : responseError);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 投递举报
     *
     * @param sendJobReportRequest
     * @param listener
     */
    public void sendJobReport(SendJobReportRequest sendJobReportRequest, final ResponseListener listener) {
        // Posts the report request. There is no null guard, and errorNo alone decides the outcome.
        String requestUrl = ipContent + "recruit/saveJobReport";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(sendJobReportRequest), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(requestUrl, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("投递举报成功" + errorModel.toString());
                        //请求成功
                        if (errorModel.getErrorNo() == 0) {
                            // A report that is accepted produces onSuccess() with no payload.
                            listener.onSuccess();
                        } else {
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "投递举报失败：" + new String(responseBody));
                    ErrorMdel responseError = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(responseError == null ? null : responseError);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 模糊搜索
     *
     * @param positionSearchModel
     * @param listener
     */
    public void selectSearchList(PositionSearchModel positionSearchModel, final ResponseArrayListener listener) {
        // The reply list is parsed into PositionSearchModel, the same type as the request, so one
        // model type serves as both the query and each result row.
        String requestUrl = ipContent + "recruit/selectJobInfoByJobName";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(positionSearchModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(requestUrl, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (null != responseBody) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("模糊搜索职位列表成功" + errorModel.toString());
                        //请求成功
                        if (errorModel.getErrorNo() == 0) {
                            // The content becomes a list of PositionSearchModel. The cast to
                            // ArrayList assumes that is what jsonToList returns.
                            ArrayList<PositionSearchModel> requestList = (ArrayList<PositionSearchModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorModel.getContent()),
                                    PositionSearchModel.class);
                            if (null != requestList) {
                                listener.onSuccess(requestList);
                            } else {
                                // An errorNo-0 reply whose content yields no list is reported as
                                // failure, carrying the envelope.
                                listener.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listener.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "模糊搜索职位列表失败：" + new String(responseBody));
                    ErrorMdel responseError = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    // A failure body is parsed with strToObject, and its result, which may be
                    // null, goes to onFailure.
                    listener.onFailure(responseError == null ? null : responseError);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


}
