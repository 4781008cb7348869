/*
 * Sends POST requests to server endpoints built on the base address ipContent and turns each reply
 * into callbacks on a listener. Every request follows one path: the request model is serialized to
 * a UTF-8 JSON body, excutePost runs it, and the response handler parses the body into an
 * ErrorMdel envelope. Only errorNo 0 counts as success; the content is then converted into a list,
 * an object or nothing, depending on the method. Two methods also cache the raw content JSON, one
 * in SystemParams and one in UserParams. A single shared instance is meant to be created through
 * getInstance(Context) before getInstance() is used.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.MiaomuModel;
import com.widget.miaotu.model.RequestNurseryList;
import com.widget.miaotu.model.SeedingTypeChildrenModel;
import com.widget.miaotu.model.SeedingTypeModel;
import com.widget.miaotu.model.SeedlingParams;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObject2Listener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * Every handler reports exactly one outcome per response. A null body, a body that does not parse,
 * a nonzero errorNo, or content that does not convert each go to onFailure, carrying the envelope
 * where one was parsed and null otherwise.
 */
public class SeedingCtl extends BaseCtl {

	/**
	 * 单例模式
	 */
	private static SeedingCtl instance = null;
    /**
     * Lock used only while creating the shared instance for the first time.
     */
    private static Object lockSys = new Object();
	/**
	 * The first caller's Context is the one the shared instance keeps. Later calls return that
	 * instance and ignore the Context they pass in.
	 */
	@Deprecated
	public static SeedingCtl getInstance(Context c) {
		// 再次保证一次实例化
		if (instance == null) {
			synchronized (lockSys) {
				// This second check inside the lock stops two threads that both passed the outer
				// check from each creating an instance.
				if (instance == null) {
					instance = new SeedingCtl(c);
				}
			}
		}
		return instance;
	}

	/**
	 * Creates nothing. If getInstance(Context) has not run yet, it logs an error and returns null,
	 * so the caller must handle null.
	 */
	public static SeedingCtl getInstance() {
		if (instance == null) {
			YLog.E("miaotu", "获取ProductCtl 失败 请初始化...");
		}
		return instance;
	}
	/**
	 * Being public, this constructor lets callers build extra instances. It does not set the
	 * shared instance.
	 */
	public SeedingCtl(Context c) {
		super(c);
	}


	/*
	获取苗木云推荐类表
	 */
	public void selectSeedingRecommend(final ResponseArrayListener listener){
		// Takes no request model, so no body is built. The extra boolean passed to excutePost
		// selects a different overload from the one the other methods use.
		String url = ipContent + "openModel/selectAllNurseryType";
		YLog.E("url", url+"");


		this.excutePost(url,true, null, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int errorNo, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					// If the text is not a valid envelope, mdel is null and the listener receives
					// onFailure(null).
					ErrorMdel mdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(mdel != null){
						YLog.E("获取苗木云推荐列表"+mdel.toString());
						if(mdel.getErrorNo() == 0){
							// getContent gives an untyped value, so it is written back to JSON and
							// parsed again as a list. For example, content [{...},{...}] becomes
							// an ArrayList of two SeedingTypeModel items.
							ArrayList<SeedingTypeModel> details = (ArrayList<SeedingTypeModel>) JSONHelper.jsonToList(JSONHelper.objToJson(mdel.getContent()), SeedingTypeModel.class);
							if(details != null){

								// The cache is written before onSuccess runs, so a listener that
								// reads "seedingType" already sees the new list.
								SystemParams.getInstance().setString("seedingType",JSONHelper.objToJson(mdel.getContent()));

								listener.onSuccess(details);
							}else{
								listener.onFailure(mdel == null ? null : mdel);
							}
						}else{
							listener.onFailure(mdel == null ? null : mdel);
						}
					}else{
						listener.onFailure(mdel == null ? null : mdel);
					}
				}else{
					listener.onFailure(null);
				}
			}
			@Override
			public void onFailure(int errorNo, Header[] headers, byte[] responseBody, Throwable arg6) {
				// A failure with no body reaches the listener with null.
				if(responseBody != null){
					YLog.E("获取苗木云推荐列表失败：" + new String(responseBody));
					// The failure path parses with strToObject, while the success path uses
					// jsonToObject.
					ErrorMdel mode = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(mode == null ? null : mode);
				}else{
					listener.onFailure(null);
				}
			}
		});
	}

    /**
     * Calls the same endpoint and handles the reply the same way as selectSeedingRecommend. It
     * differs only in the excutePost overload it calls.
     */
    public void selectAllSeeding(final ResponseArrayListener listener) {
        String url = ipContent + "openModel/selectAllNurseryType";
        YLog.E("url", url+"");
        // The cast picks the excutePost overload that takes an HttpEntity, since a bare null could
        // match more than one overload.
        this.excutePost(url, (HttpEntity)null, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int errorNo,Header[] headers, byte[] responseBody) {
                if(responseBody != null){
                    ErrorMdel mdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
                    if(mdel != null){
                        YLog.E("获取苗木云推荐列表"+mdel.toString());
                        if(mdel.getErrorNo() == 0){
                            ArrayList<SeedingTypeModel> details = (ArrayList<SeedingTypeModel>) JSONHelper.jsonToList(JSONHelper.objToJson(mdel.getContent()), SeedingTypeModel.class);

                            if(details != null){

                                // Shares the "seedingType" cache key with selectSeedingRecommend,
                                // so whichever of the two succeeds last sets the cached value.
                                SystemParams.getInstance().setString("seedingType",JSONHelper.objToJson(mdel.getContent()));
                                listener.onSuccess(details);
                            }else{
                                listener.onFailure(mdel == null ? null : mdel);
                            }
                        }else{
                            listener.onFailure(mdel == null ? null : mdel);
                        }
                    }else{
                        listener.onFailure(mdel == null ? null : mdel);
                    }
                }else{
                    listener.onFailure(null);
                }
            }
            @Override
            public void onFailure(int errorNo, Header[] headers, byte[] responseBody, Throwable arg6) {
                if(responseBody != null){
                    YLog.E("获取苗木云推荐列表失败：" + new String(responseBody));
                    ErrorMdel mode = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
                    listener.onFailure(mode == null ? null : mode);
                }else{
                    listener.onFailure(null);
                }
            }
        });

    }

	/*
	获取苗木分类列表
	 */
	public void selectNurseryTypeByParentid(ListModel model , final ResponseArrayListener listener){

		// The ListModel request is sent as the JSON body. The reply is read as a list of
		// SeedingTypeChildrenModel rather than SeedingTypeModel.
		String url = ipContent + "openModel/selectNurseryTypeByParentid";
		StringEntity se = null;
		// If building the entity throws, the exception is only printed. se stays null and the post
		// still goes out with no body.
		try {
			se = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.excutePost(url, se, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int errorNo, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					ErrorMdel mdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(mdel != null){
						YLog.E("获取苗木云列表"+mdel.toString());
						if(mdel.getErrorNo() == 0){
							// The content is converted through JSON the same way as the type
							// lists, but into the child-type model.
							ArrayList<SeedingTypeChildrenModel> details = (ArrayList<SeedingTypeChildrenModel>) JSONHelper.jsonToList(JSONHelper.objToJson(mdel.getContent()), SeedingTypeChildrenModel.class);
							if(details != null){
								listener.onSuccess(details);
							}else{
								listener.onFailure(mdel == null ? null : mdel);
							}
						}else{
							listener.onFailure(mdel == null ? null : mdel);
						}
					}else{
						listener.onFailure(mdel == null ? null : mdel);
					}
				}else{
					listener.onFailure(null);
				}
			}
			@Override
			public void onFailure(int errorNo, Header[] headers, byte[] responseBody, Throwable arg6) {
				if(responseBody != null){
					YLog.E("获取苗木云推荐列表失败：" + new String(responseBody));
					ErrorMdel mode = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(mode == null ? null : mode);
				}else{
					listener.onFailure(null);
				}
			}
		});

	}

	/*
	根据ID获取苗木详情
	 */
	public void getSeedlingDetailsForId(SeedlingParams model , final ResponseObject2Listener<MiaomuModel> listener){

		// Looks up one item by the fields of SeedlingParams. The listener receives both a typed
		// result and a key-value view of it.
		String url = ipContent + "openModel/selectNurseryDetailById";
		StringEntity se = null;
		try {
			se = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		YLog.E("url", url+"");
		this.excutePost(url, se, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int errorNo, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					ErrorMdel mdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(mdel != null){
						YLog.E("根据id获取苗木云详情"+mdel.toString());
						if(mdel.getErrorNo() == 0){
							// The same content is parsed twice: once into MiaomuModel and once
							// into a map of its top-level keys.
							MiaomuModel md = JSONHelper.jsonToObject(JSONHelper.objToJson(mdel.getContent()), MiaomuModel.class);
							Map<String, Object> map = JSONHelper.jsonToMapObj(JSONHelper.objToJson(mdel.getContent()));
							// Success requires both parses to work. If either returns null, the
							// listener receives onFailure with the envelope, even though errorNo
							// was 0.
							if(md != null && map != null){
								listener.onSuccess(md,map);
							}else{
								listener.onFailure(mdel == null ? null : mdel);
							}
						}else{
							listener.onFailure(mdel == null ? null : mdel);
						}
					}else{
						listener.onFailure(mdel == null ? null : mdel);
					}
				}else{
					listener.onFailure(null);
				}
			}
			@Override
			public void onFailure(int errorNo, Header[] headers, byte[] responseBody, Throwable arg6) {
				if(responseBody != null){
					YLog.E("根据id获取苗木云详情：" + new String(responseBody));
					ErrorMdel mode = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(mode == null ? null : mode);
				}else{
					listener.onFailure(null);
				}
			}
		});

	}

	/**
	 * 获取苗木详情列表
	 * @param model
	 * @param listener
	 */
	public void selectNurseryDetailListByPage(RequestNurseryList model , final ResponseArrayListener listener){

		// Paged query: the RequestNurseryList fields go in the body, and the reply content is read
		// as a list of MiaomuModel.
		String url = ipContent + "openModel/selectNurseryDetailListByPage";
		StringEntity se = null;
		try {
			se = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		YLog.E("url", url+"");
		this.excutePost(url, se, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int errorNo, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					ErrorMdel mdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(mdel != null){
						YLog.E("获取苗木云列表"+mdel.toString());
						if(mdel.getErrorNo() == 0){
							// If the content cannot be converted into a list, details is null and
							// the call is reported as a failure, even though errorNo was 0.
							ArrayList<MiaomuModel> details = (ArrayList<MiaomuModel>) JSONHelper.jsonToList(JSONHelper.objToJson(mdel.getContent()), MiaomuModel.class);
							if(details != null){
								listener.onSuccess(details);
							}else{
								listener.onFailure(mdel == null ? null : mdel);
							}
						}else{
							listener.onFailure(mdel == null ? null : mdel);
						}
					}else{
						listener.onFailure(mdel == null ? null : mdel);
					}
				}else{
					listener.onFailure(null);
				}
			}
			@Override
			public void onFailure(int errorNo, Header[] headers, byte[] responseBody, Throwable arg6) {
				if(responseBody != null){
					YLog.E("获取苗木云列表失败：" + new String(responseBody));
					ErrorMdel mode = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(mode == null ? null : mode);
				}else{
					listener.onFailure(null);
				}
			}
		});

	}



	/**
	 * 我发布的苗木云列表
	 * @param model
	 * @param listener
	 */
	public void selectMySelfNurseryListByPage(RequestNurseryList model , final ResponseArrayListener listener){

		// Uses the nursery/ path instead of openModel/ but the same request model and the same
		// list parsing as selectNurseryDetailListByPage.
		String url = ipContent + "nursery/myNurseryInfo";
		StringEntity se = null;
		try {
			se = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		YLog.E("url", url+"");
		this.excutePost(url, se, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int errorNo, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					ErrorMdel mdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(mdel != null){
						YLog.E("获取苗木云列表"+mdel.toString());
						if(mdel.getErrorNo() == 0){
							ArrayList<MiaomuModel> details = (ArrayList<MiaomuModel>) JSONHelper.jsonToList(JSONHelper.objToJson(mdel.getContent()), MiaomuModel.class);
							if(details != null){
								listener.onSuccess(details);
								// Unlike the "seedingType" cache, this write runs after onSuccess.
								// A listener that reads "my_seeding_list" during its callback
								// still sees the previous value.
								UserParams.getInstance().setString("my_seeding_list",JSONHelper.objToJson(mdel.getContent()));

							}else{
								listener.onFailure(mdel == null ? null : mdel);
							}
						}else{
							listener.onFailure(mdel == null ? null : mdel);
						}
					}else{
						listener.onFailure(mdel == null ? null : mdel);
					}
				}else{
					listener.onFailure(null);
				}
			}
			@Override
			public void onFailure(int errorNo, Header[] headers, byte[] responseBody, Throwable arg6) {
				if(responseBody != null){
					YLog.E("获取苗木云列表失败：" + new String(responseBody));
					ErrorMdel mode = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(mode == null ? null : mode);
				}else{
					listener.onFailure(null);
				}
			}
		});

	}

	/**
	 * 删除苗木云详情
	 * @param model
	 * @param listener
     */
	public void deleteSeedingDetasil(CollectModel model, ResponseListener listener){
		// Builds the delete address and hands everything to the shared no-payload request.
		String url = ipContent + "nursery/deleteNurseryDetail";
		baseNoObjectModel(url,model,listener);
	}

	/**
	 * 基本步模型请求
	 * @param url
	 * @param model
	 * @param listener
     */
	public void baseNoObjectModel(String url, CollectModel model , final ResponseListener listener){
		// A null model returns before any request is made, and the listener is never called. A
		// caller waiting for a callback will not receive one.
		if(model == null){
			return;
		}

		StringEntity se = null;
		try {
			// On a serialization error se stays null and the post goes out without a body.
			se = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.excutePost(url,se, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int errorNo, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					ErrorMdel mdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(mdel != null){
						YLog.E("请求成功"+mdel.toString());
						// Success carries no data: only errorNo is checked, and the content is
						// ignored.
						if(mdel.getErrorNo() == 0){
							listener.onSuccess();
						}else{
							listener.onFailure(mdel == null ? null : mdel);
						}
					}else{
						listener.onFailure(mdel == null ? null : mdel);
					}
				}else{
					listener.onFailure(null);
				}
			}
			@Override
			public void onFailure(int errorNo, Header[] headers, byte[] responseBody, Throwable arg6) {
				if(responseBody != null){
					// This failure log uses the tag "ldg", while the other handlers use the
					// single-argument log call.
					YLog.E("ldg", "请求失败：" + new String(responseBody));
					ErrorMdel mode = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(mode == null ? null : mode);
				}else{
					listener.onFailure(null);
				}
			}
		});

	}
	
	/**
	 * 发布苗木云详情
	 * @param model
	 * @param listener
	 */
	public void addNurseryDetails(MiaomuModel model , final ResponseListener listener){

		// Posts the full MiaomuModel as JSON. The listener receives no data, only success or
		// failure.
		String url = ipContent + "nursery/addNurseryDetail";
		StringEntity se = null;
		try {
			se = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		YLog.E("url", url+"");
		this.excutePost(url, se, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int errorNo, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					ErrorMdel mdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(mdel != null){
						YLog.E("发布苗木云"+mdel.toString());
						if(mdel.getErrorNo() == 0){
							// Like baseNoObjectModel, this reports success from errorNo alone,
							// with no content conversion.
							listener.onSuccess();
						}else{
							listener.onFailure(mdel == null ? null : mdel);
						}
					}else{
						listener.onFailure(mdel == null ? null : mdel);
					}
				}else{
					listener.onFailure(null);
				}
			}
			@Override
			public void onFailure(int errorNo, Header[] headers, byte[] responseBody, Throwable arg6) {
				if(responseBody != null){
					YLog.E("发布苗木云：" + new String(responseBody));
					ErrorMdel mode = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(mode == null ? null : mode);
				}else{
					listener.onFailure(null);
				}
			}
		});
	}

	/**
	 * 编辑苗木云详情
	 * @param model
	 * @param listener
	 */
	public void editNurseryDetails(MiaomuModel model , final ResponseObjectListener listener){

		// Posts the edited MiaomuModel and returns the server's version of the item to the
		// listener.
		String url = ipContent + "nursery/editNurseryDetail";
		StringEntity se = null;
		try {
			se = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		YLog.E("url", url+"");
		this.excutePost(url, se, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int errorNo, Header[] headers, byte[] responseBody) {
				if(responseBody != null){
					ErrorMdel mdel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if(mdel != null){
						YLog.E("编辑苗木云"+mdel.toString());
						if(mdel.getErrorNo() == 0){
							// The server's content is parsed into a new MiaomuModel, separate from
							// the model that was sent. A null parse result becomes onFailure, even
							// though errorNo was 0.
							MiaomuModel md = JSONHelper.jsonToObject(JSONHelper.objToJson(mdel.getContent()), MiaomuModel.class);
							if(md != null ){
								listener.onSuccess(md);
							}else{
								listener.onFailure(mdel == null ? null : mdel);
							}
						}else{
							listener.onFailure(mdel == null ? null : mdel);
						}
					}else{
						listener.onFailure(mdel == null ? null : mdel);
					}
				}else{
					listener.onFailure(null);
				}
			}
			@Override
			public void onFailure(int errorNo, Header[] headers, byte[] responseBody, Throwable arg6) {
				if(responseBody != null){
					YLog.E("编辑苗木云：" + new String(responseBody));
					ErrorMdel mode = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(mode == null ? null : mode);
				}else{
					listener.onFailure(null);
				}
			}
		});
	}
}
