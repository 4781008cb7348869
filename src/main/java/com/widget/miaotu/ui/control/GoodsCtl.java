/*
 * Wraps the server's logistics owner endpoints for publishing, editing, deleting and listing
 * freight orders and for looking up cars, car types, search conditions and users. Each public
 * method builds its URL from the inherited ipContent base and sends the request, in most cases a
 * UTF-8 JSON body serialized from the given model. It answers later through a listener. Every
 * success handler first reads the reply as an ErrorMdel envelope and treats errorNo 0 as success;
 * where data is returned, it re-serializes the envelope's content and parses it into the target
 * model or list. Two list queries also cache their first page in SystemParams.
 * getInstance(Context) must run before the no-argument getInstance() can return the shared object.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.widget.miaotu.model.CarUserInfoModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.GoodsCarModel;
import com.widget.miaotu.model.GoodsCarParams;
import com.widget.miaotu.model.GoodsCarTime;
import com.widget.miaotu.model.GoodsCarTypeParams;
import com.widget.miaotu.model.GoodsMoreParamsModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.SaveOwnerOrderParams;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * 货主产品数据操作类
 */
public class GoodsCtl extends BaseCtl {
    /**
     * Shared object, created by getInstance(Context) and read by getInstance(); it stays null
     * until the former has run once.
     */
    private static GoodsCtl instance = null;
    /**
     * Monitor that guards the first creation of instance, so concurrent first callers build only
     * one object.
     */
    private static Object lockSys = new Object();

    /**
     * Hands the context to BaseCtl, which supplies ipContent and the excutePost and excuteGet
     * helpers used below; the constructor is public, so separate objects can also be built beside
     * the shared one.
     */
    public GoodsCtl(Context context) {
        super(context);
    }

    /**
     * 不需要自己控制上下文 系统自动管理
     */
    @Deprecated
    public static GoodsCtl getInstance(Context context) {
        // Double-checked creation: the outer test skips locking once an object exists, and the
        // inner test keeps two threads that both saw null from each building one. Only the first
        // caller's context is kept; contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (lockSys) {
                if (instance == null) {
                    instance = new GoodsCtl(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化请传递上下文Context
     */
    public static GoodsCtl getInstance() {
        // When getInstance(Context) has not run yet, this logs an error and returns null, so every
        // caller depends on that earlier initialization.
        if (instance == null) {
            YLog.E("miaotu", "获取ProductCtl 失败 请初始化...");
        }
        return instance;
    }

    /**
     * 发布货主需求
     */
    public void publishGoodsInfo(SaveOwnerOrderParams model, final ResponseObjectListener listener) {
        // Publishes a new order: the model is posted as JSON, and a success carries no data.
        String url = ipContent + "logistic/owner/saveOwnerOrder";
        StringEntity entity = null;
        try {
            // If serialization or entity creation throws, the stack trace is printed and the post
            // below still goes out, with a null entity.
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The request is asynchronous: this method returns at once, and the outcome arrives later
        // through one of the two callbacks below.
        this.excutePost(url, entity, new AsyncHttpResponseHandler() {

            // The library calls onSuccess for 2xx HTTP replies, but such a reply can still report
            // a server-side error, which is why errorNo is checked.
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                ErrorMdel resultModel = null;
                if (null != response) {

                    // The whole body is read as the ErrorMdel envelope; if it does not parse,
                    // resultModel stays null and the listener gets onFailure(null).
                    resultModel = JSONHelper.jsonToObject(new String(response), ErrorMdel.class);
                    if (null != resultModel) {
                        YLog.E("请求成功" + resultModel.toString());
                        // errorNo 0 is the only success code; publishing returns no payload, so
                        // the listener's onSuccess receives null.
                        if (resultModel.getErrorNo() == 0) {
                            //请求成功
                            listener.onSuccess(null);
                        } else {
                            // A nonzero errorNo passes the envelope itself to onFailure, so the
                            // caller can read the server's error details.
                            listener.onFailure(null == resultModel ? null : resultModel);
                        }
                    } else {
                        listener.onFailure(null == resultModel ? null : resultModel);
                    }
                } else {
                    // A 2xx reply with no body is still reported to the listener as a failure with
                    // null.
                    listener.onFailure(null);
                }
            }

            // Called for non-2xx statuses and for transport errors; the status code and the
            // Throwable are not forwarded, only a parsed envelope or null.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // When a failed request carries no response body, nothing is logged and the
                // listener receives null. Every failure handler in this class behaves this way.
                if (null != responseBody) {
                    // Error bodies are parsed with strToObject, unlike success bodies, which use
                    // jsonToObject; the resulting envelope, or null, is what the listener
                    // receives.
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    ErrorMdel resultModel = null;
                    resultModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(null == resultModel ? null : resultModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 用于获取所有车源物流车辆类型
     */
    public void getCarTypeParams(final ResponseObjectListener listener) {
        // Fetches every car type; no body or parameters are sent.
        String url = ipContent + "logistic/owner/selectAllCarType";
        // The HttpEntity cast picks the entity overload of excutePost, because a bare null would
        // match both it and the RequestParams overload used elsewhere in this class.
        this.excutePost(url, (HttpEntity) null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                ErrorMdel resultModel = null;
                if (null != response) {
                    resultModel = JSONHelper.jsonToObject(new String(response), ErrorMdel.class);
                    if (null != resultModel) {
                        YLog.E("请求成功" + resultModel.toString());
                        if (resultModel.getErrorNo() == 0) {
                            //请求成功
                            List<GoodsCarTypeParams> list = JSONHelper.jsonToList(JSONHelper.objToJson(resultModel.getContent()), GoodsCarTypeParams.class);
                            // Content arrives as a generic object, so it is re-serialized to JSON
                            // and parsed as a list of GoodsCarTypeParams. Only a null list fails
                            // here; an empty list still goes to onSuccess.
                            if (null != list) {
                                listener.onSuccess(list);
                            } else {
                                // Content that cannot be read as the list sends the envelope to
                                // onFailure even though errorNo was 0.
                                listener.onFailure(null == resultModel ? null : resultModel);
                            }
                        } else {
                            listener.onFailure(null == resultModel ? null : resultModel);
                        }
                    } else {
                        listener.onFailure(null == resultModel ? null : resultModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    ErrorMdel resultModel = null;
                    resultModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(null == resultModel ? null : resultModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 用于获取所有苗木物流车辆类型
     */
    public void getOwnerCarTime(final ResponseObjectListener listener) {
        // Of all the calls in this class, this is the only GET: it sends an empty RequestParams
        // and expects a single object, not a list.
        String url = ipContent + "logistic/owner/getOwnerCarTime";
        RequestParams params = new RequestParams();
        this.excuteGet(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                ErrorMdel resultModel = null;
                if (null != response) {
                    resultModel = JSONHelper.jsonToObject(new String(response), ErrorMdel.class);
                    if (null != resultModel) {
                        YLog.E("获取所有苗木物流车辆类型 请求成功" + resultModel.toString());
                        if (resultModel.getErrorNo() == 0) {
                            //请求成功
                            GoodsCarTime list = JSONHelper.jsonToObject(JSONHelper.objToJson(resultModel.getContent()), GoodsCarTime.class);
                            // A null GoodsCarTime makes the call fail with the envelope, although
                            // the server reported success.
                            if (null != list) {
                                listener.onSuccess(list);
                            } else {
                                listener.onFailure(null == resultModel ? null : resultModel);
                            }
                        } else {
                            listener.onFailure(null == resultModel ? null : resultModel);
                        }
                    } else {
                        listener.onFailure(null == resultModel ? null : resultModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", " 获取所有苗木物流车辆类型 请求失败：" + new String(responseBody));
                    ErrorMdel resultModel = null;
                    resultModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(null == resultModel ? null : resultModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 获取车源的搜索条件
     */
    public void getOwnerCarParams(final ResponseObjectListener listener) {
        // Fetches the conditions offered when searching for cars.
        String url = ipContent + "logistic/owner/getSelectCarParams";
        RequestParams params = new RequestParams();
        // An empty RequestParams selects the form-parameter overload of excutePost rather than a
        // JSON entity.
        this.excutePost(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                ErrorMdel resultModel = null;
                if (null != response) {
                    resultModel = JSONHelper.jsonToObject(new String(response), ErrorMdel.class);
                    if (null != resultModel) {
                        YLog.E("获取搜索车源的搜索条件 请求成功" + resultModel.toString());
                        if (resultModel.getErrorNo() == 0) {
                            //请求成功
                            List<GoodsMoreParamsModel> list = JSONHelper.jsonToList(JSONHelper.objToJson(resultModel.getContent()), GoodsMoreParamsModel.class);
                            // Unlike the car-type call, an empty result counts as failure:
                            // isNotEmptyCollection must pass before onSuccess, so zero search
                            // conditions reach onFailure with an errorNo 0 envelope.
                            if (ValidateHelper.isNotEmptyCollection(list)) {
                                listener.onSuccess(list);
                            } else {
                                listener.onFailure(null == resultModel ? null : resultModel);
                            }
                        } else {
                            listener.onFailure(null == resultModel ? null : resultModel);
                        }
                    } else {
                        listener.onFailure(null == resultModel ? null : resultModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", " 获取搜索车源的搜索条件 请求失败：" + new String(responseBody));
                    ErrorMdel resultModel = null;
                    resultModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(null == resultModel ? null : resultModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 获取车源信息
     */
    public void getCarListInfo(final GoodsCarParams listModel, final ResponseArrayListener<GoodsCarModel> listener) {
        // Pages through car routes. listModel is final because the callback reads its page number
        // after this method has returned.
        String url = ipContent + "logistic/owner/selectFlowCarRoute";
        StringEntity entity = null;
        try {
            // The whole GoodsCarParams, paging fields included, becomes the JSON body.
            entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                ErrorMdel resultModel = null;
                if (null != response) {

                    resultModel = JSONHelper.jsonToObject(new String(response), ErrorMdel.class);
                    if (null != resultModel) {
                        YLog.E("货主查询车源信息 请求成功" + resultModel.toString());
                        if (resultModel.getErrorNo() == 0) {
                            //请求成功
                            List<GoodsCarModel> list = JSONHelper.jsonToList(
                                    JSONHelper.objToJson(resultModel.getContent()), GoodsCarModel.class);
                            // Page 0 is the first page, and only then is the raw content JSON
                            // written to the goodsFindCarInfo key, replacing the previous copy;
                            // fetching page 1, 2 and so on never overwrites that cached first
                            // screen. The cache write happens before the listener runs.
                            if (listModel.getPage() == 0) {
                                //只存储第一页数据
                                SystemParams.getInstance().setString("goodsFindCarInfo", JSONHelper.objToJson(resultModel.getContent()));
                            }
                            // The list goes to onSuccess with no emptiness check, so an empty page
                            // is a success here. The cast requires jsonToList to return an
                            // ArrayList.
                            listener.onSuccess((ArrayList<GoodsCarModel>) list);
                        } else {
                            listener.onFailure(null == resultModel ? null : resultModel);
                        }
                    } else {
                        listener.onFailure(null == resultModel ? null : resultModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "货主查询车源信息 请求失败：" + new String(responseBody));
                    ErrorMdel resultModel = null;
                    resultModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(null == resultModel ? null : resultModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 获取某辆车详细信息和车主信息
     */
    public void getCarInfoById(final GoodsCarParams listModel, final ResponseObjectListener<GoodsCarModel> listener) {
        // Fetches one car route by the ids in GoodsCarParams; the content is parsed as a single
        // GoodsCarModel rather than a list.
        String url = ipContent + "logistic/owner/selectFlowCarRouteById";
        StringEntity entity = null;
        try {
            // Same JSON encoding as the list query, with the same null-entity outcome if
            // serialization throws.
            entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                ErrorMdel resultModel = null;
                if (null != response) {

                    resultModel = JSONHelper.jsonToObject(new String(response), ErrorMdel.class);
                    if (null != resultModel) {
                        YLog.E("车主根据车源Id查询车源 请求成功" + resultModel.toString());
                        if (resultModel.getErrorNo() == 0) {
                            //请求成功
                            GoodsCarModel list = JSONHelper.jsonToObject(JSONHelper.objToJson(resultModel.getContent()), GoodsCarModel.class);
                            // A content that does not parse as GoodsCarModel is reported through
                            // onFailure with the envelope.
                            if (null != list) {
                                listener.onSuccess(list);
                            } else {
                                listener.onFailure(null == resultModel ? null : resultModel);
                            }
                        } else {
                            listener.onFailure(null == resultModel ? null : resultModel);
                        }
                    } else {
                        listener.onFailure(null == resultModel ? null : resultModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "货主查询车源信息 请求失败：" + new String(responseBody));
                    ErrorMdel resultModel = null;
                    resultModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(null == resultModel ? null : resultModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 根据user_id 或者手机号查询车源信息
     */
    public void getCarListByID(final ListModel listModel, final ResponseArrayListener<GoodsCarModel> listener) {
        // Looks up car routes by the identifiers in a ListModel. Unlike getCarListInfo, it neither
        // caches the result nor accepts an empty one.
        String url = ipContent + "logistic/owner/selectFlowCarRouteList";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                ErrorMdel resultModel = null;
                if (null != response) {

                    resultModel = JSONHelper.jsonToObject(new String(response), ErrorMdel.class);
                    if (null != resultModel) {
                        YLog.E("根据车主ID或手机号码查询车源 请求成功" + resultModel.toString());
                        if (resultModel.getErrorNo() == 0) {
                            //请求成功
                            List<GoodsCarModel> list = JSONHelper.jsonToList(JSONHelper.objToJson(resultModel.getContent()), GoodsCarModel.class);
                            // An empty result becomes a failure that carries the errorNo 0
                            // envelope, so callers learn of no matching cars through onFailure,
                            // not through an empty list.
                            if (ValidateHelper.isNotEmptyCollection(list)) {
                                listener.onSuccess((ArrayList<GoodsCarModel>) list);
                            } else {
                                listener.onFailure(null == resultModel ? null : resultModel);
                            }
                        } else {
                            listener.onFailure(null == resultModel ? null : resultModel);
                        }
                    } else {
                        listener.onFailure(null == resultModel ? null : resultModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "根据车主ID或手机号码查询车源 请求失败：" + new String(responseBody));
                    ErrorMdel resultModel = null;
                    resultModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(null == resultModel ? null : resultModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 根据车主user_id 查询车主信息
     */
    public void getCarUserInfoById(final ListModel listModel, final ResponseObjectListener<CarUserInfoModel> listener) {
        // Posts the ListModel as JSON and expects the content to be one CarUserInfoModel.
        String url = ipContent + "logistic/owner/selectFlowCarUserByMobile";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                ErrorMdel resultModel = null;
                if (null != response) {

                    resultModel = JSONHelper.jsonToObject(new String(response), ErrorMdel.class);
                    if (null != resultModel) {
                        YLog.E("根据车主用户id查询车主信息 请求成功" + resultModel.toString());
                        if (resultModel.getErrorNo() == 0) {
                            //请求成功
                            CarUserInfoModel list = JSONHelper.jsonToObject(JSONHelper.objToJson(resultModel.getContent()), CarUserInfoModel.class);
                            // The parsed model is passed on as is; a null parse result turns the
                            // reply into a failure with the envelope.
                            if (null != list) {
                                listener.onSuccess(list);
                            } else {
                                listener.onFailure(null == resultModel ? null : resultModel);
                            }
                        } else {
                            listener.onFailure(null == resultModel ? null : resultModel);
                        }
                    } else {
                        listener.onFailure(null == resultModel ? null : resultModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "根据车主用户id查询车主信息 请求失败：" + new String(responseBody));
                    ErrorMdel resultModel = null;
                    resultModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(null == resultModel ? null : resultModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 根据用户ID查询货主需求列表
     */
    public void getOwnerOrderByUserId(final ListModel listModel, final ResponseArrayListener<SaveOwnerOrderParams> listener) {
        // Pages through the orders tied to the user id in listModel and keeps that user's first
        // page cached.
        String url = ipContent + "logistic/owner/selectOwnerOrderByUserId";

        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                ErrorMdel resultModel = null;
                if (null != response) {

                    resultModel = JSONHelper.jsonToObject(new String(response), ErrorMdel.class);
                    if (null != resultModel) {
                        YLog.E("根据用户ID查询货主需求列表 请求成功" + resultModel.toString());
                        if (resultModel.getErrorNo() == 0) {
                            //请求成功
                            List<SaveOwnerOrderParams> list = JSONHelper.jsonToList(JSONHelper.objToJson(resultModel.getContent()), SaveOwnerOrderParams.class);
                            // Cache upkeep happens before the listener is called. When the list
                            // has items and the page is 0, the raw content JSON is stored under
                            // the user id followed by MyOwnerOrder; for example, user_id 42 gives
                            // the key 42MyOwnerOrder.
                            if (ValidateHelper.isNotEmptyCollection(list)) {
                                //只存储第一页数据
                                if (listModel.getPage() == 0) {
                                    SystemParams.getInstance().setString(listModel.getUser_id() + "MyOwnerOrder", JSONHelper.objToJson(resultModel.getContent()));
                                }
                            } else {
                                //没有数据时，把存储的清空
                                if (listModel.getPage() == 0) {
                                    // An empty first page writes an empty string to the same key,
                                    // so an earlier cached list does not outlive the user's
                                    // orders. An empty later page leaves the cache as it was.
                                    SystemParams.getInstance().setString(listModel.getUser_id() + "MyOwnerOrder", "");
                                }
                            }
                            // onSuccess receives the list even when it is empty, so callers see
                            // the difference between no orders and a failed request.
                            listener.onSuccess((ArrayList<SaveOwnerOrderParams>) list);
                        } else {
                            listener.onFailure(null == resultModel ? null : resultModel);
                        }
                    } else {
                        listener.onFailure(null == resultModel ? null : resultModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "根据用户ID查询货主需求列表 请求失败：" + new String(responseBody));
                    ErrorMdel resultModel = null;
                    resultModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(null == resultModel ? null : resultModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }


    /**
     * 根据id删除货主需求
     */
    public void deleteUserByOwenerId(final ListModel model, final ResponseObjectListener listener) {
        // Deletes the order identified by the ListModel; success carries no data.
        String url = ipContent + "logistic/owner/deleteOwnerOrder";

        StringEntity entity = null;
        try {
            // The ListModel is serialized in full, so it must already hold the fields the server
            // uses to find the order.
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                ErrorMdel resultModel = null;
                if (null != response) {

                    resultModel = JSONHelper.jsonToObject(new String(response), ErrorMdel.class);
                    if (null != resultModel) {
                        YLog.E("删除货主需求 请求成功" + resultModel.toString());
                        if (resultModel.getErrorNo() == 0) {
                            // onSuccess(null) is the only sign that the server accepted the
                            // deletion. The per-user MyOwnerOrder cache is not touched here; only
                            // the next first-page fetch of getOwnerOrderByUserId rewrites it.
                            listener.onSuccess(null);
                        } else {
                            listener.onFailure(null == resultModel ? null : resultModel);
                        }
                    } else {
                        listener.onFailure(null == resultModel ? null : resultModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "删除货主需求 请求失败：" + new String(responseBody));
                    ErrorMdel resultModel = null;
                    resultModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(null == resultModel ? null : resultModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 编辑货主需求
     */
    public void editGoodsInfo(SaveOwnerOrderParams model, final ResponseObjectListener listener) {
        // Posts the edited order as JSON. Unlike publishGoodsInfo, the reply content is parsed
        // back into a SaveOwnerOrderParams and handed to onSuccess.
        String url = ipContent + "logistic/owner/updateOwnerOrder";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                ErrorMdel resultModel = null;
                if (null != response) {

                    resultModel = JSONHelper.jsonToObject(new String(response), ErrorMdel.class);
                    if (null != resultModel) {
                        YLog.E("请求成功 编辑货主需求" + resultModel.toString());
                        if (resultModel.getErrorNo() == 0) {

                            SaveOwnerOrderParams params = JSONHelper.jsonToObject(JSONHelper.objToJson(resultModel.getContent()), SaveOwnerOrderParams.class);
                            // If the server answers errorNo 0 but the content does not parse, the
                            // update is still reported through onFailure with the envelope.
                            if (null != params) {
                                listener.onSuccess(params);
                            } else {
                                listener.onFailure(null == resultModel ? null : resultModel);
                            }
                        } else {
                            listener.onFailure(null == resultModel ? null : resultModel);
                        }
                    } else {
                        listener.onFailure(null == resultModel ? null : resultModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "编辑货主需求 请求失败：" + new String(responseBody));
                    ErrorMdel resultModel = null;
                    resultModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(null == resultModel ? null : resultModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * 根据环信id查询用户类型
     */
    public void GetUserTypeByHxID(User model, final ResponseObjectListener listener) {
        // Sends the User model as JSON and reads the reply content back as a User object.
        String url = ipContent + "logistic/owner/selectHxUserType";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.excutePost(url, entity, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] response) {
                ErrorMdel resultModel = null;
                if (null != response) {

                    resultModel = JSONHelper.jsonToObject(new String(response), ErrorMdel.class);
                    if (null != resultModel) {
                        YLog.E("请求成功 编辑货主需求" + resultModel.toString());
                        if (resultModel.getErrorNo() == 0) {

                            User params = JSONHelper.jsonToObject(JSONHelper.objToJson(resultModel.getContent()), User.class);
                            // The User parsed from the content, not the model that was sent, is
                            // what onSuccess receives; a null parse result fails with the
                            // envelope.
                            if (null != params) {
                                listener.onSuccess(params);
                            } else {
                                listener.onFailure(null == resultModel ? null : resultModel);
                            }
                        } else {
                            listener.onFailure(null == resultModel ? null : resultModel);
                        }
                    } else {
                        listener.onFailure(null == resultModel ? null : resultModel);
                    }
                } else {
                    listener.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (null != responseBody) {
                    YLog.E("ldg", "编辑货主需求 请求失败：" + new String(responseBody));
                    ErrorMdel resultModel = null;
                    resultModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(null == resultModel ? null : resultModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }
}
