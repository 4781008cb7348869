/*
 * Requests news items from the server (detail by id, images and blocks, a paged list, a title
 * search) and weather details from an external API, handing each result to a listener callback.
 * Each server request serializes its model to a UTF-8 JSON StringEntity, posts it to ipContent
 * plus a path, unwraps the ErrorMdel envelope and, only when errorNo is 0, converts the envelope
 * content into the target type. The first page of the list is also cached in SystemParams under
 * DBInformationListKEY, and getDBInformationList reads that cache back. The shared instance must
 * be created with getInstance(Context) before getInstance() returns anything but null.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.HomeInfoModel;
import com.widget.miaotu.model.InfoDetailModel;
import com.widget.miaotu.model.InfoImageModel;
import com.widget.miaotu.model.Information;
import com.widget.miaotu.model.InformationModel;
import com.widget.miaotu.model.InformationSearchModel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.WeatherDetailModel;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 资讯模块
 */
public class InformationCtl extends BaseCtl {
    /**
     * Assigned only by getInstance(Context); the public constructor does not set it.
     */
    private static InformationCtl instance = null;
    private static Object lockSys = new Object();

    @Deprecated
    public static InformationCtl getInstance(Context context) {
        // Double-checked creation: the lock is taken only while the instance is missing, and the
        // second test stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (lockSys) {
                if (instance == null) {
                    instance = new InformationCtl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Logs and returns null until getInstance(Context) has run, so callers must check the result.
     */
    public static InformationCtl getInstance() {
        if (instance == null) {
            YLog.E("miaotu", "获取InformationCtl 失败 请初始化...");
        }
        return instance;
    }

    public InformationCtl(Context context) {
        super(context);
    }

    /**
     * 根据资讯ID拉取资讯详情信息
     */
    public void selectInformationAndSimple(final InformationModel informationModel, final ResponseObjectListener listenner) {
        String url = ipContent + "openModel/selectInformationDetailedByInfoId";
        // Stays null if serialization throws; the exception is only printed and the request below
        // is still sent, with a null entity.
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(informationModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (responseBody != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("请求成功" + errorModel.toString());
                        if (errorModel.getErrorNo() == 0) {
                            // The content arrives as a generic parsed object, so it is serialized
                            // to JSON again and parsed as InfoDetailModel; a null result goes to
                            // onFailure with the envelope.
                            InfoDetailModel infoDetailModel = JSONHelper.jsonToObject(JSONHelper.objToJson(errorModel.getContent()), InfoDetailModel.class);
                            if (infoDetailModel != null) {
                                listenner.onSuccess(infoDetailModel);
                            } else {
                                listenner.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listenner.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listenner.onFailure(errorModel == null ? null : errorModel);
                    }

                } else {
                    // A successful response with no body still produces a callback, onFailure with
                    // null, so the caller is told on this path too.
                    listenner.onFailure(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure with a null body, the listener gets null.
                if (responseBody != null) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listenner.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listenner.onFailure(null);
                }
            }
        });
    }

    /**
     * 拉取资讯详情信息
     */
    public void selectInfoContent(final InformationModel informationModel, final ResponseObjectListener listenner) {
        // Same request flow as selectInformationAndSimple against a different path; the content is
        // parsed as InformationModel, the same type that was sent.
        String url = ipContent + "Information/selectInfomationById";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(informationModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (responseBody != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("请求成功" + errorModel.toString());
                        if (errorModel.getErrorNo() == 0) {
                            // The envelope content goes through objToJson and back before it
                            // becomes an InformationModel; a null parse result reaches onFailure
                            // with errorNo 0.
                            InformationModel infoDetailModel = JSONHelper.jsonToObject(JSONHelper.objToJson(errorModel.getContent()), InformationModel.class);
                            if (infoDetailModel != null) {
                                listenner.onSuccess(infoDetailModel);
                            } else {
                                listenner.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listenner.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listenner.onFailure(errorModel == null ? null : errorModel);
                    }

                } else {
                    listenner.onFailure(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listenner.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listenner.onFailure(null);
                }
            }
        });
    }


    /**
     * 不分页拉取资讯详情中的图片信息和块信息
     */
    public void selectInfoImageContent(final InformationModel informationModel, final ResponseObjectListener listenner) {
        // Fetches the images and blocks of one item in a single request with no paging; the
        // request model is sent as is.
        String url = ipContent + "openModel/selectInfoImagesCollectListById";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(informationModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (responseBody != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("请求成功" + errorModel.toString());
                        if (errorModel.getErrorNo() == 0) {
                            // Content is converted into one InfoImageModel, not a list, through
                            // the same JSON round trip as the other detail requests.
                            InfoImageModel infoImageModel = JSONHelper.jsonToObject(JSONHelper.objToJson(errorModel.getContent()), InfoImageModel.class);
                            if (infoImageModel != null) {
                                listenner.onSuccess(infoImageModel);
                            } else {
                                listenner.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listenner.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listenner.onFailure(errorModel == null ? null : errorModel);
                    }

                } else {
                    listenner.onFailure(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listenner.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listenner.onFailure(null);
                }
            }
        });
    }

    /**
     * 根据资讯ID拉取资讯详情信息(从首页拉取)
     */
    public void selectInfoContentFromHome(final InformationModel informationModel, final ResponseObjectListener listenner) {
        // Same flow as the other detail requests, against the openModel detail path, with the
        // content parsed as HomeInfoModel.
        String url = ipContent + "openModel/selectInfoDetailByInfoId";
        StringEntity entity = null;
        try {
            entity = new StringEntity(JSONHelper.objToJson(informationModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (responseBody != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("请求成功" + errorModel.toString());
                        if (errorModel.getErrorNo() == 0) {
                            // A content that does not parse into HomeInfoModel leaves
                            // infoDetailModel null, and the listener then gets the envelope
                            // through onFailure.
                            HomeInfoModel infoDetailModel = JSONHelper.jsonToObject(JSONHelper.objToJson(errorModel.getContent()), HomeInfoModel.class);
                            if (infoDetailModel != null) {
                                listenner.onSuccess(infoDetailModel);
                            } else {
                                listenner.onFailure(errorModel == null ? null : errorModel);
                            }
                        } else {
                            listenner.onFailure(errorModel == null ? null : errorModel);
                        }
                    } else {
                        listenner.onFailure(errorModel == null ? null : errorModel);
                    }

                } else {
                    listenner.onFailure(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("ldg", "请求失败：" + new String(responseBody));
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listenner.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listenner.onFailure(null);
                }
            }
        });
    }

    /**
     * 拉取资讯列表
     *
     * @param listModel
     * @param listener
     */
    public void selectInformationList(final ListModel listModel, final ResponseObjectListener<Information> listener) {
        String url = ipContent + "Information/selectInfomationList";
        StringEntity entity = null;
        try {
            // The paging model is sent whole; its page number also decides below whether the
            // response is cached.
            entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The only request in this class that passes true as the extra excutePost argument.
        excutePost(url, true, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        // The request model is logged next to the envelope so a page number can be
                        // matched to its response.
                        YLog.E("资讯列表 ListModel" + listModel.toString());
                        YLog.E("资讯列表" + errorModel.toString());
                        if (errorModel.getErrorNo() == 0) {
                            // The content is turned into text and checked for emptiness before
                            // parsing; an empty value goes to onFailure even though errorNo is 0.
                            if (ValidateHelper.isNotEmptyString(errorModel.getContent().toString())) {
                                Information data = JSONHelper.jsonToObject(JSONHelper.objToJson(errorModel.getContent()), Information.class);
                                if (data != null) {
                                    // The cache is written before the listener runs, so
                                    // getDBInformationList called from onSuccess already returns
                                    // the new first page.
                                    saveData(listModel, errorModel);
                                    listener.onSuccess(data);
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
                        listener.onFailure(errorModel == null ? null : errorModel);
                    }

                } else {
                    listener.onFailure(null);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    YLog.E("selectInformationList--onFailure", new String(responseBody));
                    // The failure body is parsed with strToObject; a body that does not parse
                    // reaches the listener as null.
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    // As in the other requests here, a failure without a body notifies the
                    // listener, with null.
                    listener.onFailure(null);
                }
            }
        });
    }

    /**
     * Settings key for the cached first page; unlike the joined-group key in ChatHxCtl, no user id
     * is appended, so one cache serves every user of this settings store.
     */
    public String DBInformationListKEY = "informationList";

    /**
     * Stores the raw envelope content as JSON, not the parsed Information object.
     */
    private void saveData(ListModel listModel, ErrorMdel errorMdel) {
        // Only page 0 is stored, so later pages never touch the cache, and each new page-0 fetch
        // replaces it.
        if (listModel.getPage() == 0) {//首次拉取数据保存；
            SystemParams.getInstance().setString(DBInformationListKEY, JSONHelper.objToJson(errorMdel.getContent()));
        }
    }

    /**
     * Reads the cached first page back as a list of InformationModel, and returns null rather than
     * an empty list when nothing has been cached.
     */
    public ArrayList<InformationModel> getDBInformationList() {
        String json = SystemParams.getInstance().getString(DBInformationListKEY);
        if (ValidateHelper.isNotEmptyString(json)) {
            return (ArrayList<InformationModel>) JSONHelper.jsonToList(json, InformationModel.class);
        } else {
            return null;
        }
    }


    /**
     * 获取天气详情数据
     * 请求方式：HTTP GET
     * citykey：天气城市ID
     * date：年月日拼接
     */
    public void getWeatherDetail(String citykey, final ResponseObjectListener<WeatherDetailModel> listener) {

        // Calls the external weather API rather than going through ipContent (the miaotu.server
        // setting replaces its host too). citykey is inserted into the query as given.
        String url = serverUrl("http://zhwnlapi.etouch.cn/Ecalender/api/v2/weather?app_key=YOUR_APP_KEY&citykey=" + citykey + "&date=" + getWeatherTime());
        try {
            new StringEntity(JSONHelper.objToJson(""), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // GET with no parameter object: citykey and the date are already in the query string.
        excuteGet(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                YLog.E("天气详情:   " + new String(responseBody));
                // The body is parsed straight into WeatherDetailModel with no ErrorMdel envelope,
                // and the result goes to onSuccess even when parsing returns null.
                WeatherDetailModel weatherDetailModel = JSONHelper.jsonToObject(new String(responseBody), WeatherDetailModel.class);
                listener.onSuccess(weatherDetailModel);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failures are logged, and the listener gets null.
                if (responseBody != null) {
                    YLog.E("天气详情:   " + new String(responseBody));
                }
                listener.onFailure(null);
            }
        });
    }


    /**
     * Builds the date part of the weather query by joining year, month and day with no separators
     * or zero padding.
     */
    private String getWeatherTime() {
        Calendar cal = Calendar.getInstance();
        String year = cal.get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from 0, hence the +1; month 3 with day 5 adds 35 after the year,
        // and month 11 with day 20 adds 1120.
        String month = (cal.get(Calendar.MONTH) + 1) + "";
        String day = cal.get(Calendar.DAY_OF_MONTH) + "";
        // The leading empty string makes the result a String concatenation; the three parts are
        // already strings.
        return "" + year + month + day;
    }

    /**
     * 搜索资讯列表
     *
     * @param informationSearchModel
     * @param listener
     */

    public void searchInformationList(InformationSearchModel informationSearchModel, final ResponseArrayListener listener) {
        // The full request url is logged before the search is sent.
        String url = ipContent + "openModel/selectInformationBytitle";
        YLog.E("url", url);
        StringEntity entity = null;
        try {
            // If the search model cannot be serialized, the entity stays null and the search is
            // still posted.
            entity = new StringEntity(JSONHelper.objToJson(informationSearchModel), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        excutePost(url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (responseBody != null) {
                    ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if (errorModel != null) {
                        YLog.E("搜索资讯列表" + errorModel.toString());
                        if (errorModel.getErrorNo() == 0) {
                            // Results are parsed into the same InformationSearchModel type that
                            // carries the search request.
                            ArrayList<InformationSearchModel> list = (ArrayList<InformationSearchModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorModel.getContent()), InformationSearchModel.class);
                            // Only a null list is a failure here, so an empty result reaches
                            // onSuccess, unlike the chat room and group fetches in ChatHxCtl.
                            if (list != null) {
                                listener.onSuccess(list);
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
                // On failure with a null body, the listener gets null.
                if (responseBody != null) {
                    YLog.E("获取搜索资讯列表：" + new String(responseBody));
                    // The failure body goes through strToObject; the listener receives the parsed
                    // envelope, or null if it does not parse.
                    ErrorMdel errorModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(errorModel == null ? null : errorModel);
                } else {
                    listener.onFailure(null);
                }
            }
        });
    }
}
