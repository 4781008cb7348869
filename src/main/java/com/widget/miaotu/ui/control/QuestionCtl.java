/*
 * Wraps the app's question-and-answer forum endpoints as asynchronous POST calls, reached through
 * one shared instance that must first be created with a Context. Each public method builds a URL
 * from the inherited ipContent prefix, serializes its argument to a UTF-8 JSON body with
 * JSONHelper and hands both to the inherited excutePost together with an AsyncHttpResponseHandler.
 * The handler reads the reply as an ErrorMdel envelope, treats errorNo 0 as success, and re-parses
 * the envelope's content into the type the caller expects before calling the listener.
 * deleteQuestion, agreeComment and agreeAnswer share baseNoObjectModel, whose listener gets no
 * payload on success, and selectMyQuestionList also stores the first page of results in
 * SystemParams.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.MyQuestionModel;
import com.widget.miaotu.model.QuestionCommentListModel;
import com.widget.miaotu.model.QuestionCommentModl;
import com.widget.miaotu.model.QuestionModel;
import com.widget.miaotu.model.QuestionParamsModel;
import com.widget.miaotu.model.ReplyQuestionModel;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * Every request method returns as soon as excutePost is called; results arrive later through the
 * listener that was passed in, so callers must not expect data on return.
 */
public class QuestionCtl extends BaseCtl {

    /**
     * Shared instance, set only by the deprecated getInstance(Context) and read by the no-argument
     * getInstance().
     */
    private static QuestionCtl instance = null;
    /**
     * Monitor for the creation block in getInstance(Context), so two threads cannot both build an
     * instance.
     */
    private static Object lockSys = new Object();

    /**
     * The Context goes straight to BaseCtl, which supplies ipContent and excutePost to every
     * method here.
     */
    public QuestionCtl(Context context) {
        super(context);
    }

    /**
     * @param context ApplicationContext
     * @return 单例模式
     * @deprecated 使用{@link #getInstance()}代替
     */
    @Deprecated
    public static QuestionCtl getInstance(Context context) {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops a second thread that waited on the lock from replacing an instance the
        // first thread has just built.
        if (instance == null) {// 进入方法先判断是否为空
            synchronized (lockSys) {// 对象锁
                if (instance == null) {// 再判断一次 防止有两个线程进入
                    instance = new QuestionCtl(context);
                }
            }
        }
        // Later calls ignore the context argument; whatever Context the first call passed stays
        // with the instance.
        return instance;
    }

    /**
     * Returns null, after writing an error log, if getInstance(Context) has not run yet, so
     * callers of this overload depend on that earlier setup.
     */
    public static QuestionCtl getInstance() {
        if (instance == null) {
            YLog.E("miaotu", "获取ProductCtl 失败 请初始化...");
        }
        return instance;
    }

    /**
     * 查询已回答的问题（包括最新  最热）
     */
    public void getQuestionWithAnswer(QuestionParamsModel model, final ResponseArrayListener<QuestionModel> listener) {
        // Same request-and-envelope pattern as every list method below: POST the query model, then
        // unwrap ErrorMdel.content into a list.
        final String URL = ipContent+"Forum/questionWithAnswer";
        StringEntity entity = null;
        try {
            // If building the entity throws, the exception is only printed and entity stays null,
            // so the request below is still sent, with no body.
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both handler callbacks always end in exactly one listener call, because every branch,
        // including a null body, reaches onSuccess or onFailure.
        excutePost(URL, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    // The envelope carries errorNo plus a generic content value; a null result
                    // means the body was not an ErrorMdel in JSON form and is reported as a
                    // failure with null.
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorMdel != null) {
                        YLog.E("获取已回答问题列表（包括最新 最热）" + errorMdel.toString());
                        // content is serialized back to JSON and parsed again as a list of
                        // QuestionModel, because the envelope holds it in an untyped form that
                        // cannot be cast to the model class directly.
                        if (errorMdel.getErrorNo() == 0) {
                            ArrayList<QuestionModel> questionModels = (ArrayList<QuestionModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()), QuestionModel.class);
                            // An empty list counts as failure here. For example, a reply {errorNo:
                            // 0, content: []} reaches onFailure with an envelope whose errorNo is
                            // 0, so listeners must tell "no questions" apart from a server error
                            // by that code.
                            if (ValidateHelper.isNotEmptyCollection(questionModels)) {
                                listener.onSuccess(questionModels);
                            } else {
                                // The conditional always yields errorMdel itself, which is
                                // non-null on this path, so the listener receives the envelope and
                                // can read its error code and content.
                                listener.onFailure(errorMdel == null ? null : errorMdel);
                            }
                        } else {
                            listener.onFailure(errorMdel == null ? null : errorMdel);
                        }
                    } else {
                        // On this path errorMdel is null, so the listener is told of failure with
                        // null, the same as when there is no body at all.
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // HTTP-level failures may still carry an error body; it is parsed as an envelope
                // with strToObject, not jsonToObject, and passed on, or null if it cannot be
                // parsed.
                if (responseBody != null) {
                    YLog.E("获取已回答问题列表（包括最新 最热）：" + new String(responseBody));
                    ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(errorMdel == null ? null : errorMdel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 获取未回答question列表
     */
    public void getQuestionNoReply(QuestionParamsModel model, final ResponseArrayListener<QuestionModel> listener) {
        // Same flow as getQuestionWithAnswer but against the list of questions that have no answer
        // yet.
        final String URL = ipContent+"Forum/questionWithOutAnswerList";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(URL, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorMdel != null) {
                        YLog.E("获取未回答问题列表" + errorMdel.toString());
                        if (errorMdel.getErrorNo() == 0) {
                            ArrayList<QuestionModel> questionModels = (ArrayList<QuestionModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()), QuestionModel.class);
                            // As above, an empty list with errorNo 0 is reported through onFailure
                            // rather than as an empty success.
                            if (ValidateHelper.isNotEmptyCollection(questionModels)) {
                                listener.onSuccess(questionModels);
                            } else {
                                listener.onFailure(errorMdel == null ? null : errorMdel);
                            }
                        } else {
                            listener.onFailure(errorMdel == null ? null : errorMdel);
                        }
                    } else {
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("获取未回答问题列表：" + new String(responseBody));
                    ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(errorMdel == null ? null : errorMdel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 查询问吧主题列表
     */
    public void selectQuestionList(final ResponseArrayListener listener) {
        // Topic lists take no query model, so no JSON body is built.
        String url = ipContent+"Forum/forumTopicList";
        YLog.E("url", url + "");
        // The null is cast to HttpEntity to choose the entity overload of excutePost; passing the
        // bare literal would not say which overload is meant.
        excutePost(url, (HttpEntity) null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, org.apache.http.Header[] headers, byte[] bytes) {
                // Unlike the other handlers, a null body here has no else branch, so neither
                // listener callback fires and the caller is never told the request ended.
                if (bytes != null) {
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (errorMdel != null) {
                        YLog.E("获取话吧列表" + errorMdel.toString());
                        if (errorMdel.getErrorNo() == 0) {
                            ArrayList<QuestionModel> questionModels = (ArrayList<QuestionModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()), QuestionModel.class);
                            // Only a null list fails here; an empty topic list such as content []
                            // goes to onSuccess as a list of size 0, unlike the two question-list
                            // methods above.
                            if (questionModels != null) {
                                // The listener is a raw ResponseArrayListener, so the
                                // QuestionModel element type is not checked at compile time.
                                listener.onSuccess(questionModels);
                            } else {
                                listener.onFailure(errorMdel == null ? null : errorMdel);
                            }
                        } else {
                            listener.onFailure(errorMdel == null ? null : errorMdel);
                        }
                    } else {
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    }
                }
            }

            @Override
            public void onFailure(int i, org.apache.http.Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("获取简历列表：" + new String(bytes));
                    ErrorMdel errorMdel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    listener.onFailure(errorMdel == null ? null : errorMdel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 我的提问列表
     */
    public void selectMyQuestionList(final ListModel model, final ResponseArrayListener listener) {
        // model is declared final so the anonymous handler can read its page number once the reply
        // arrives.
        String url = ipContent+"Forum/selectMyQuestionByUserId";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, org.apache.http.Header[] headers, byte[] bytes) {
                if (bytes != null) {
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
                    if (errorMdel != null) {
                        YLog.E("获取话吧列表" + errorMdel.toString());
                        if (errorMdel.getErrorNo() == 0) {
                            // The user's own questions are parsed into the same QuestionModel list
                            // type as the public lists.
                            ArrayList<QuestionModel> questionModels = (ArrayList<QuestionModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorMdel.getContent()), QuestionModel.class);
                            if (questionModels != null) {
                                // Only the first page (page 0) is written to SystemParams under
                                // the key questionModels, as the raw content JSON rather than the
                                // parsed list; later pages leave that stored copy untouched. The
                                // write happens before the listener is called.
                                if (model.getPage() == 0) {
                                    //存到本地
                                    SystemParams.getInstance().setString("questionModels", JSONHelper.objToJson(errorMdel.getContent()));
                                }
                                // As in selectQuestionList, an empty list still counts as success.
                                listener.onSuccess(questionModels);
                            } else {
                                listener.onFailure(errorMdel == null ? null : errorMdel);
                            }
                        } else {
                            listener.onFailure(errorMdel == null ? null : errorMdel);
                        }
                    } else {
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int i, org.apache.http.Header[] headers, byte[] bytes, Throwable throwable) {
                if (bytes != null) {
                    YLog.E("获取简历列表：" + new String(bytes));
                    ErrorMdel errorMdel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
                    listener.onFailure(errorMdel == null ? null : errorMdel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 回复问题
     */
    public void uploadAnswer(ReplyQuestionModel model, final ResponseObjectListener listener) {
        // Posts an answer to a question; the server's reply content is returned as a single
        // QuestionModel.
        String url = ipContent+"Forum/replyQuestion";
        StringEntity se = null;
        // A null model sends nothing and never calls the listener, so callers must not wait on a
        // callback in that case.
        if (model != null) {
            try {
                se = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, se, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                      byte[] responseBody) {
                    if (responseBody != null) {
                        ErrorMdel errorMdel = JSONHelper.jsonToObject(
                                new String(responseBody), ErrorMdel.class);
                        if (errorMdel != null) {
                            YLog.E("回复问题成功"
                                    + errorMdel.toString());
                            if (errorMdel.getErrorNo() == 0) {
                                // A single object is unwrapped from content with the same
                                // serialize-then-parse trip used for lists; success needs errorNo
                                // 0 and content that parses.
                                QuestionModel questionModel = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), QuestionModel.class
                                );
                                if (questionModel != null) {
                                    listener.onSuccess(questionModel);
                                } else {
                                    listener.onFailure(errorMdel == null ? null
                                            : errorMdel);
                                }
                            } else {
                                listener.onFailure(errorMdel == null ? null
                                        : errorMdel);
                            }
                        } else {
                            listener.onFailure(errorMdel == null ? null
                                    : errorMdel);
                        }
                    } else {
                        // No body on an HTTP success is still reported as failure, with a null
                        // envelope.
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        YLog.E("ldg", "回复问题失败："
                                + new String(responseBody));
                        ErrorMdel errorMdel = JSONHelper.strToObject(
                                new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null
                                : errorMdel);
                    } else {
                        listener.onFailure(null);
                    }
                }

            });
        }
    }

    /**
     * 发布问题
     */
    public void uploadQuestion(final MyQuestionModel model, final ResponseObjectListener listener) {
        // Publishes a new question; model is final but only the request body uses it.
        String url = ipContent+"Forum/addForumQuestion";
        StringEntity se = null;
        // As with uploadAnswer, a null model means no request and no listener call.
        if (model != null) {
            try {
                se = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, se, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                      byte[] responseBody) {
                    if (responseBody != null) {
                        ErrorMdel errorMdel = JSONHelper.jsonToObject(
                                new String(responseBody), ErrorMdel.class);
                        if (errorMdel != null) {
                            YLog.E("发布问题成功"
                                    + errorMdel.toString());
                            if (errorMdel.getErrorNo() == 0) {
                                // The reply is parsed back into MyQuestionModel, the same type
                                // that was sent, so the listener gets the server's version of the
                                // posted question.
                                MyQuestionModel questionModel = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), MyQuestionModel.class);
                                if (questionModel != null) {
                                    listener.onSuccess(questionModel);
                                } else {
                                    listener.onFailure(errorMdel == null ? null
                                            : errorMdel);
                                }
                            } else {
                                listener.onFailure(errorMdel == null ? null
                                        : errorMdel);
                            }
                        } else {
                            listener.onFailure(errorMdel == null ? null
                                    : errorMdel);
                        }
                    } else {
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        YLog.E("ldg", "发布问题失败："
                                + new String(responseBody));
                        ErrorMdel errorMdel = JSONHelper.strToObject(
                                new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null
                                : errorMdel);
                    } else {
                        listener.onFailure(null);
                    }
                }

            });
        }
    }

    /**
     * 查询评论列表
     */
    public void selectCommentList(ListModel model, final ResponseObjectListener listener) {
        // Fetches one page of comments; ListModel carries the paging fields and is sent whole as
        // the JSON body.
        String url = ipContent+"Forum/answerCommentList";
        // A null model skips the request and leaves the listener uncalled.
        if (model != null) {
            StringEntity se = null;
            try {
                se = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, se, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                      byte[] responseBody) {
                    if (responseBody != null) {
                        ErrorMdel errorMdel = JSONHelper.jsonToObject(
                                new String(responseBody), ErrorMdel.class);
                        if (errorMdel != null) {
                            YLog.E("查询网友评论列表成功"
                                    + errorMdel.toString());
                            if (errorMdel.getErrorNo() == 0) {
                                // The content becomes one QuestionCommentListModel object, not a
                                // bare list, and is delivered through an object listener.
                                QuestionCommentListModel modl = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), QuestionCommentListModel.class);
                                if (modl != null) {
                                    listener.onSuccess(modl);
                                } else {
                                    listener.onFailure(errorMdel == null ? null
                                            : errorMdel);
                                }
                            } else {
                                listener.onFailure(errorMdel == null ? null
                                        : errorMdel);
                            }
                        } else {
                            listener.onFailure(errorMdel == null ? null
                                    : errorMdel);
                        }
                    } else {
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        YLog.E("ldg", "查询网友评论列表失败："
                                + new String(responseBody));
                        ErrorMdel errorMdel = JSONHelper.strToObject(
                                new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null
                                : errorMdel);

                    } else {
                        listener.onFailure(null);
                    }
                }

            });
        }
    }

    /**
     * 评论问题
     */
    public void uploadComment(QuestionCommentModl modl, final ResponseObjectListener listener) {
        // Posts a comment; the request and the reply both use QuestionCommentModl.
        String url = ipContent+"Forum/addForumAnswerComment";
        // A null comment sends nothing and calls neither listener method.
        if (modl != null) {
            StringEntity se = null;
            try {
                se = new StringEntity(JSONHelper.objToJson(modl), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            excutePost(url, se, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                      byte[] responseBody) {
                    if (responseBody != null) {
                        ErrorMdel errorMdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                        if (errorMdel != null) {
                            YLog.E("查询网友评论列表成功" + errorMdel.toString());
                            if (errorMdel.getErrorNo() == 0) {
                                // This local modl is the server's parsed reply and hides the
                                // method parameter of the same name inside the handler; the
                                // request object is not used again after the body is built.
                                QuestionCommentModl modl = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), QuestionCommentModl.class);
                                if (modl != null) {
                                    listener.onSuccess(modl);
                                } else {
                                    listener.onFailure(errorMdel == null ? null : errorMdel);
                                }
                            } else {
                                listener.onFailure(errorMdel == null ? null : errorMdel);
                            }
                        } else {
                            listener.onFailure(errorMdel == null ? null : errorMdel);
                        }
                    } else {
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        YLog.E("ldg", "查询网友评论列表失败："
                                + new String(responseBody));
                        ErrorMdel errorMdel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null : errorMdel);
                    } else {
                        listener.onFailure(null);
                    }
                }

            });
        }
    }

    /**
     * 删除问题
     */
    public void deleteQuestion(CollectModel model, final ResponseListener listener) {
        // Deletion, like both like actions below, reuses baseNoObjectModel, which reports only
        // success or failure and passes no payload.
        String url = ipContent+"Forum/deleteQuestionById";
        baseNoObjectModel(url, model, listener);
    }

    /**
     * 忽略问题
     */
    public void ignoreQuestion(String questionId, final ResponseListener listener) {
        // The question id goes into the URL path, so "42" yields ".../Forum/ignoreQuestion/42"; a
        // null id is joined as the text "null".
        String url = ipContent+"Forum/ignoreQuestion/" + questionId;
        StringEntity se = null;
        try {
            // The body is whatever JSONHelper makes of null, because the request is identified by
            // the URL alone.
            se = new StringEntity(JSONHelper.objToJson(null), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, se, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                  byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(
                            new String(responseBody), ErrorMdel.class);
                    if (errorMdel != null) {
                        YLog.E("删除成功"
                                + errorMdel.toString());
                        if (errorMdel.getErrorNo() == 0) {
                            // Success needs only errorNo 0; any content in the envelope is
                            // ignored.
                            listener.onSuccess();
                        } else {
                            listener.onFailure(errorMdel == null ? null
                                    : errorMdel);
                        }
                    } else {
                        listener.onFailure(errorMdel == null ? null
                                : errorMdel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "请求失败："
                            + new String(responseBody));
                    ErrorMdel errorMdel = JSONHelper.strToObject(
                            new String(responseBody), ErrorMdel.class);
                    listener.onFailure(errorMdel == null ? null : errorMdel);
                } else {
                    listener.onFailure(null);
                }
            }

        });
    }

    /**
     * 网友评论点赞
     */
    public void agreeComment(CollectModel model, final ResponseListener listener) {
        // Likes a comment; the CollectModel names the target and goes through the shared
        // no-payload path.
        String url = ipContent+"Forum/addCommentClickLike";
        baseNoObjectModel(url, model, listener);
    }

    /**
     * 回答点赞
     */
    public void agreeAnswer(CollectModel model, final ResponseListener listener) {
        // Likes an answer through the same shared path as agreeComment, differing only in the
        // endpoint.
        String url = ipContent+"Forum/addAnswerClickLike";
        baseNoObjectModel(url, model, listener);
    }

    /**
     * 发送请求，成功时不返回对象
     */
    public void baseNoObjectModel(String url, CollectModel model, final ResponseListener listener) {
        // A null model ends the call with no request and no listener callback, for every caller of
        // this method.
        if (model != null) {
            StringEntity se = null;
            try {
                se = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On errorNo 0 the listener's no-argument onSuccess is called; every other outcome,
            // including a missing or unparseable body, goes to onFailure with the envelope or
            // null.
            excutePost(url, se, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                      byte[] responseBody) {
                    if (responseBody != null) {
                        ErrorMdel errorMdel = JSONHelper.jsonToObject(
                                new String(responseBody), ErrorMdel.class);
                        if (errorMdel != null) {
                            YLog.E("请求成功"
                                    + errorMdel.toString());
                            if (errorMdel.getErrorNo() == 0) {
                                listener.onSuccess();
                            } else {
                                listener.onFailure(errorMdel == null ? null
                                        : errorMdel);
                            }
                        } else {
                            listener.onFailure(errorMdel == null ? null
                                    : errorMdel);
                        }
                    } else {
                        listener.onFailure(null);
                    }
                }

                @Override
                public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                      byte[] responseBody, Throwable error) {
                    if (responseBody != null) {
                        YLog.E("ldg", "请求失败："
                                + new String(responseBody));
                        ErrorMdel errorMdel = JSONHelper.strToObject(
                                new String(responseBody), ErrorMdel.class);
                        listener.onFailure(errorMdel == null ? null
                                : errorMdel);

                    } else {
                        listener.onFailure(null);
                    }
                }

            });
        }
    }

    /**
     * 获取问吧主题详情
     */
    public void getQuestionDetails(int forumTopicId, final ResponseObjectListener<QuestionModel> listener) {
        // The topic id goes into the path, so 12 yields ".../Forum/selectForumTopicDetail/12", and
        // no body is sent.
        String url = ipContent+"Forum/selectForumTopicDetail/" + forumTopicId;
        // The cast picks the HttpEntity overload of excutePost, as in selectQuestionList.
        excutePost(url, (HttpEntity) null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                  byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel errorMdel = JSONHelper.jsonToObject(
                            new String(responseBody), ErrorMdel.class);
                    if (errorMdel != null) {
                        YLog.E("查询问吧主题详情" + errorMdel.toString());
                        if (errorMdel.getErrorNo() == 0) {
                            // The topic detail uses the same QuestionModel type as the list items,
                            // unwrapped from content; content that does not parse is reported as
                            // failure with the envelope, even though errorNo was 0.
                            QuestionModel questionModel = JSONHelper.jsonToObject(JSONHelper.objToJson(errorMdel.getContent()), QuestionModel.class);
                            if (questionModel != null) {
                                listener.onSuccess(questionModel);
                            } else {
                                listener.onFailure(errorMdel == null ? null
                                        : errorMdel);
                            }
                        } else {
                            listener.onFailure(errorMdel == null ? null
                                    : errorMdel);
                        }
                    } else {
                        listener.onFailure(errorMdel == null ? null
                                : errorMdel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            // HTTP failures follow the shared rule: an error body is parsed with strToObject and
            // passed on, and no body gives null.
            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("查询问吧主题详情：" + new String(responseBody));
                    ErrorMdel errorMdel = JSONHelper.strToObject(
                            new String(responseBody), ErrorMdel.class);
                    listener.onFailure(errorMdel == null ? null : errorMdel);
                } else {
                    listener.onFailure(null);
                }
            }

        });
    }
}
