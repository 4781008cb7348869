/*
 * Sends activity, vote and crowdfunding requests to the server and turns each reply into calls on
 * a listener the caller supplies. Each request serializes its parameter object into a UTF-8 JSON
 * body, appends an endpoint path to ipContent from BaseCtl, and posts the body through excutePost
 * with an anonymous AsyncHttpResponseHandler. Each handler first parses the reply into an
 * ErrorMdel envelope and treats errorNo 0 as success. On success it either parses the envelope's
 * content again into that endpoint's model type or reports success with no payload. Failures reach
 * the listener's onFailure with a parsed ErrorMdel or with null, and a shared instance is created
 * by the deprecated getInstance(Context) and later fetched with getInstance().
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.ActivityModel;
import com.widget.miaotu.model.AddActivity;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.CrowdInfo;
import com.widget.miaotu.model.CrowdOrderModel;
import com.widget.miaotu.model.CrowdTalkModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.LockCrowdOrder;
import com.widget.miaotu.model.VoteProject;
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
 * 活动请求管理类 -----------------------------------------------------
 */
public class ActivityCtl extends BaseCtl {
	// 单例模式来获取Ctl对象
	private static ActivityCtl instance = null;
	/**
	 * Monitor held only while getInstance(Context) checks and creates the shared instance.
	 */
	private static Object lockSys = new Object();

	/**
	 * The constructor is public, so callers can build their own instances beside the shared one.
	 * The context goes straight to BaseCtl.
	 */
	public ActivityCtl(Context context) {
		super(context);
	}

	@Deprecated
	public static ActivityCtl getInstance(Context context) {
		// Double-checked creation. The outer test skips locking once the instance exists, and the
		// inner test stops two threads that both saw null from each building one. Only the first
		// caller's Context is kept, and contexts passed in later calls are ignored.
		if (instance == null) {
			synchronized (lockSys) {
				if (instance == null)
					instance = new ActivityCtl(context);
			}
		}
		return instance;
	}

	/**
	 * Never creates anything. Until getInstance(Context) has run, it logs an error and returns
	 * null, so initialization has to happen first.
	 */
	public static ActivityCtl getInstance() {
		if (instance == null) {
			YLog.E("miaotu", "获取ProductCtl 失败 请初始化...");
		}
		return instance;
	}

	/**
	 * 获取用户相关活动信息
	 * 
	 * @param params
	 * @param listener
	 */
	public void myActivityListInfo(ListModel params,
			final ResponseArrayListener<ActivityModel> listener) {
		// Hands off to baseMyActivityList. That method calls the excutePost overload without the
		// boolean flag and caches nothing.
		final String url = ipContent
				+ "Activities/selecOrderActivitiesforUserId";
		baseMyActivityList(url, params, listener);
	}

	/**
	 * 获取活动列表（精彩活动或者全部活动）
	 * 
	 * @param params
	 * @param listener
	 */
	public void activityListInfo(ListModel params,
			final ResponseArrayListener<ActivityModel> listener) {
		// Hands off to baseActivityList, which also stores the first page of results in
		// SystemParams.
		final String url = ipContent + "Activities/selectActivitiesDetailedList";
		baseActivityList(url, params, listener);
	}
	public void baseMyActivityList(String url, ListModel model,
			final ResponseArrayListener<ActivityModel> listener) {
		// With no listener, nothing is serialized or posted and the method returns at once.
		if (listener == null) {
			return;
		}
		StringEntity entity = null;
		// If building the JSON entity throws, only the stack trace is printed. The entity stays
		// null, and the post below is still sent.
		try {
			entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						// A success callback that carries no body is still reported as a failure,
						// with null.
						if (responseBody == null) {
							listener.onFailure(null);
						} else {
							// The bytes are decoded with the platform default charset and parsed
							// as the envelope. A body that does not parse gives null and falls
							// through to the outer else branch.
							ErrorMdel errorMdel = JSONHelper.jsonToObject(
									new String(responseBody), ErrorMdel.class);
							if (errorMdel != null) {
								YLog.E("我的众筹列表成功" + errorMdel.toString());
								if (errorMdel.getErrorNo() == 0) {

									// The envelope's content is turned back into JSON and parsed
									// again as a list of ActivityModel. This two-step pass is
									// where the element type gets applied. The cast relies on
									// jsonToList returning an ArrayList.
									ArrayList<ActivityModel> rsModels = (ArrayList<ActivityModel>) JSONHelper
											.jsonToList(
													JSONHelper
															.objToJson(errorMdel
																	.getContent()),
													ActivityModel.class);
									// A null list under errorNo 0 is reported as a failure that
									// carries the envelope itself. onFailure can therefore receive
									// an ErrorMdel whose errorNo is 0.
									if (rsModels == null) {
										listener.onFailure(errorMdel == null ? null
												: errorMdel);
									} else {
										listener.onSuccess(rsModels);
									}
								} else {
									// In this branch errorMdel is known to be non-null, so the
									// envelope with its nonzero errorNo goes to the listener
									// unchanged.
									listener.onFailure(errorMdel == null ? null
											: errorMdel);
								}
							} else {
								// Here errorMdel is null, so the listener receives null.
								listener.onFailure(errorMdel == null ? null
										: errorMdel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						// With no response body the listener's onFailure is called with null.
						if (responseBody != null) {
							// A failure body is logged and then parsed with strToObject rather
							// than the jsonToObject used on the success path. If that parse yields
							// null, the listener gets null.
							YLog.E("ldg", "活动列表请求失败："
									+ new String(responseBody));
							ErrorMdel error = JSONHelper.strToObject(new String(
									responseBody), ErrorMdel.class);
							listener.onFailure(error == null ? null : error);
						}else{
							listener.onFailure(null);
						}

					}
				});
	}
	public void baseActivityList(String url, ListModel model,
			final ResponseArrayListener<ActivityModel> listener) {
		if (listener == null) {
			return;
		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(model), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Uses the excutePost overload with the true flag, as selectActivityById does. The other
		// requests in this class use the overload without it.
		excutePost(url, true, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						if (responseBody == null) {
							listener.onFailure(null);
						} else {
							ErrorMdel errorMdel = JSONHelper.jsonToObject(
									new String(responseBody), ErrorMdel.class);
							if (errorMdel != null) {
								YLog.E("供应列表成功" + errorMdel.toString());
								if (errorMdel.getErrorNo() == 0) {

									ArrayList<ActivityModel> rsModels = (ArrayList<ActivityModel>) JSONHelper
											.jsonToList(
													JSONHelper
															.objToJson(errorMdel
																	.getContent()),
													ActivityModel.class);
									if (rsModels == null) {
										listener.onFailure(errorMdel == null ? null
												: errorMdel);
									} else {
										// Caching happens only on page 0, since negating zero
										// still gives 0. Page 0 gives -0 == 0, so the content JSON
										// is stored under "allActivityList". Page 2 gives -2,
										// which is not 0, so the cache is left alone. The store
										// runs before onSuccess, so the listener already finds the
										// saved copy, and every later first-page load overwrites
										// it.
										if(-model.getPage()==0)
											SystemParams.getInstance().setString("allActivityList", JSONHelper.objToJson(errorMdel.getContent()));
										listener.onSuccess(rsModels);
									}
								} else {
									listener.onFailure(errorMdel == null ? null
											: errorMdel);
								}
							} else {
								listener.onFailure(errorMdel == null ? null
										: errorMdel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						// As in baseMyActivityList, a failure without a body reaches the
						// listener's onFailure with null.
						if (responseBody != null) {
							YLog.E("ldg", "活动列表请求失败："
									+ new String(responseBody));
							ErrorMdel error = JSONHelper.strToObject(new String(
									responseBody), ErrorMdel.class);
							listener.onFailure(error == null ? null : error);
						}else{
							listener.onFailure(null);
						}

					}
				});
	}

	/**
	 * 添加预约活动
	 * 
	 * @param params
	 * @param listener
	 */
	public void addActivity(AddActivity params,
			final ResponseObjectListener listener) {
		// This method has no listener guard, unlike the list helpers, and the handler calls the
		// listener on every path. A listener must therefore be supplied.
		final String url = ipContent + "Activities/addOrderActivities";
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(params), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						if (responseBody == null) {
							listener.onFailure(null);
						} else {
							ErrorMdel errorMdel = JSONHelper.jsonToObject(
									new String(responseBody), ErrorMdel.class);
							if (errorMdel != null) {
								YLog.E("添加活动成功" + errorMdel.toString());
								if (errorMdel.getErrorNo() == 0) {

									// The envelope content is converted back to JSON and parsed as
									// one ActivityModel, the record just added.
									ActivityModel rsModel = JSONHelper
											.jsonToObject(
													JSONHelper
															.objToJson(errorMdel
																	.getContent()),
													ActivityModel.class);
									// As in the list helpers, a null parse under errorNo 0 reaches
									// onFailure with the envelope itself.
									if (rsModel == null) {
										listener.onFailure(errorMdel == null ? null
												: errorMdel);
									} else {
										listener.onSuccess(rsModel);
									}
								} else {
									listener.onFailure(errorMdel == null ? null
											: errorMdel);
								}
							} else {
								listener.onFailure(errorMdel == null ? null
										: errorMdel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						if (responseBody != null) {
							YLog.E("ldg", "添加活动失败："
									+ new String(responseBody));
							ErrorMdel error = JSONHelper.strToObject(new String(
									responseBody), ErrorMdel.class);
							listener.onFailure(error == null ? null : error);
						}else{
							listener.onFailure(null);
						}
					}
				});
	}

	/**
	 * 通过ID获取活动详情
	 * 
	 * @param params
	 * @param listener
	 */
	public void selectActivityById(ListModel params,
			final ResponseObjectListener listener) {
		final String url = ipContent + "Activities/selectActivities";
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(params), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also uses the excutePost overload with the true flag, like baseActivityList.
		excutePost(url, true, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						if (responseBody == null) {
							listener.onFailure(null);
						} else {
							ErrorMdel errorMdel = JSONHelper.jsonToObject(
									new String(responseBody), ErrorMdel.class);
							if (errorMdel != null) {
								YLog.E("活动详情成功" + errorMdel.toString());
								if (errorMdel.getErrorNo() == 0) {

									ActivityModel rsModel = JSONHelper
											.jsonToObject(
													JSONHelper
															.objToJson(errorMdel
																	.getContent()),
													ActivityModel.class);
									// A detail reply that cannot be parsed as ActivityModel is
									// treated as a failure and passes the errorNo-0 envelope on.
									if (rsModel == null) {
										listener.onFailure(errorMdel == null ? null
												: errorMdel);
									} else {
										listener.onSuccess(rsModel);
									}
								} else {
									listener.onFailure(errorMdel == null ? null
											: errorMdel);
								}
							} else {
								listener.onFailure(errorMdel == null ? null
										: errorMdel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						if (responseBody != null) {
							YLog.E("ldg", "活动子详情失败："
									+ new String(responseBody));
							ErrorMdel error = JSONHelper.strToObject(new String(
									responseBody), ErrorMdel.class);
							listener.onFailure(error == null ? null : error);
						}else{
							listener.onFailure(null);
						}
					}
				});
	}

	/**
	 * 点击活动更新点击量
	 * @param params
	 * @param listener
	 */
	public void lookAct(CollectModel params, final ResponseListener listener) {
		// Both view counters go through baseActModel. They differ only in the endpoint path, which
		// here is the activity one.
		final String url = ipContent + "Activities/updateLookersUser";
		baseActModel(url, params, listener);
	}
	/**
	 * 点击最新资讯更新点击量
	 * @param params
	 * @param listener
	 */
	public void lookTopic(CollectModel params, final ResponseListener listener) {
		// Same flow as lookAct, but posts to the topic view-count endpoint.
		final String url = ipContent + "openModel/updateTopicLookersUser";
		baseActModel(url, params, listener);
	}

	/**
	 * The guard checks params, not the listener. A null params sends nothing and never calls the
	 * listener, while a null listener does not stop the request.
	 */
	public void baseActModel(String url,CollectModel params,
			final ResponseListener listener) {
		if (params == null) {
			return;
		}
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(params), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						if (responseBody == null) {
							listener.onFailure(null);
						} else {
							ErrorMdel errorMdel = JSONHelper.jsonToObject(
									new String(responseBody), ErrorMdel.class);
							if (errorMdel != null) {
								YLog.E("请求成功" + errorMdel.toString());
								if (errorMdel.getErrorNo() == 0) {
									// No content is parsed here. errorNo 0 alone is enough for the
									// argument-less onSuccess.
									listener.onSuccess();
								} else {
									listener.onFailure(errorMdel == null ? null
											: errorMdel);
								}
							} else {
								listener.onFailure(errorMdel == null ? null
										: errorMdel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						if (responseBody != null) {
							YLog.E("ldg", "请求失败："
									+ new String(responseBody));
							ErrorMdel error = JSONHelper.strToObject(new String(
									responseBody), ErrorMdel.class);
							listener.onFailure(error == null ? null : error);
						}else{
							listener.onFailure(null);
						}
					}
				});
	}
	/**
	 * 获取投票选项列表
	 * 
	 * @param params
	 * @param listener
	 */
	public void getVoteProjectList(ListModel params,
			final ResponseObjectListener<VoteProject> listener) {
		// The reply content is parsed as a single VoteProject and delivered through the typed
		// listener.
		final String url = ipContent + "vote/selectVoteProjectList";
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(params), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						if (responseBody == null) {
							listener.onFailure(null);
						} else {
							ErrorMdel errorMdel = JSONHelper.jsonToObject(
									new String(responseBody), ErrorMdel.class);
							if (errorMdel != null) {
								YLog.E("查询投票选项列表" + errorMdel.toString());
								if (errorMdel.getErrorNo() == 0) {

									VoteProject rsModel = JSONHelper
											.jsonToObject(
													JSONHelper
															.objToJson(errorMdel
																	.getContent()),
													VoteProject.class);
									// An unparseable VoteProject under errorNo 0 becomes a failure
									// that carries the envelope.
									if (rsModel == null) {
										listener.onFailure(errorMdel == null ? null
												: errorMdel);
									} else {
										listener.onSuccess(rsModel);
									}
								} else {
									listener.onFailure(errorMdel == null ? null
											: errorMdel);
								}
							} else {
								listener.onFailure(errorMdel == null ? null
										: errorMdel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						if (responseBody != null) {
							YLog.E("ldg", "请求失败："
									+ new String(responseBody));
							ErrorMdel error = JSONHelper.strToObject(new String(
									responseBody), ErrorMdel.class);
							listener.onFailure(error == null ? null : error);
						}else{
							listener.onFailure(null);
						}
					}
				});
	}

	/**
	 * 用户进行投票
	 * 
	 * @param parameters
	 * @param listener
	 */
	public void voteToPriect(ListModel parameters,
			final ResponseObjectListener<VoteProject> listener) {
		final String url = ipContent + "vote/clickVoteToProject";
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(parameters), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						if (responseBody == null) {
							listener.onFailure(null);
						} else {
							ErrorMdel errorMdel = JSONHelper.jsonToObject(
									new String(responseBody), ErrorMdel.class);
							if (errorMdel != null) {
								YLog.E("投票" + errorMdel.toString());
								if (errorMdel.getErrorNo() == 0) {
									// Casting a vote returns no payload to the caller, so success
									// is signalled with onSuccess(null) once errorNo is 0.
									listener.onSuccess(null);
								} else {
									listener.onFailure(errorMdel == null ? null
											: errorMdel);
								}
							} else {
								listener.onFailure(errorMdel == null ? null
										: errorMdel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						if (responseBody != null) {
							YLog.E("ldg", "请求失败："
									+ new String(responseBody));
							ErrorMdel error = JSONHelper.strToObject(new String(
									responseBody), ErrorMdel.class);
							listener.onFailure(error == null ? null : error);
						}else{
							listener.onFailure(null);
						}
					}
				});
	}

	/**
	 * 投票详情
	 * 
	 * @param parameters
	 * @param listener
	 */
	public void getVoteList(ListModel parameters,
			final ResponseObjectListener<VoteProject> listener) {
		final String url = ipContent + "vote/selectVoteInfoTop";
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(parameters), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						if (responseBody == null) {
							listener.onFailure(null);
						} else {
							ErrorMdel errorMdel = JSONHelper.jsonToObject(
									new String(responseBody), ErrorMdel.class);
							if (errorMdel != null) {
								YLog.E("投票" + errorMdel.toString());
								if (errorMdel.getErrorNo() == 0) {
									// Unlike getVoteProjectList, there is no null check here. If
									// the content does not parse as VoteProject, onSuccess
									// receives null.
									VoteProject vote = JSONHelper
											.jsonToObject(
													JSONHelper
															.objToJson(errorMdel
																	.getContent()),
													VoteProject.class);
									listener.onSuccess(vote);
								} else {
									listener.onFailure(errorMdel == null ? null
											: errorMdel);
								}
							} else {
								listener.onFailure(errorMdel == null ? null
										: errorMdel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						if (responseBody != null) {
							YLog.E("ldg", "请求失败："
									+ new String(responseBody));
							ErrorMdel error = JSONHelper.strToObject(new String(
									responseBody), ErrorMdel.class);
							listener.onFailure(error == null ? null : error);
						}else{
							listener.onFailure(null);
						}
					}
				});
	}

	/**
	 * 个人投票项目详情
	 * 
	 * @param parameters
	 * @param listener
	 */
	public void getPersonVoteContent(ListModel parameters,
			final ResponseObjectListener<VoteProject> listener) {
		final String url = ipContent + "vote/selectVoteProjectById";
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(parameters), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						if (responseBody == null) {
							listener.onFailure(null);
						} else {
							ErrorMdel errorMdel = JSONHelper.jsonToObject(
									new String(responseBody), ErrorMdel.class);
							if (errorMdel != null) {
								YLog.E("投票" + errorMdel.toString());
								if (errorMdel.getErrorNo() == 0) {
									// As in getVoteList, the parsed VoteProject goes to onSuccess
									// without a null check, so a null value can arrive as a
									// success.
									VoteProject vote = JSONHelper
											.jsonToObject(
													JSONHelper
															.objToJson(errorMdel
																	.getContent()),
													VoteProject.class);
									listener.onSuccess(vote);
								} else {
									listener.onFailure(errorMdel == null ? null
											: errorMdel);
								}
							} else {
								listener.onFailure(errorMdel == null ? null
										: errorMdel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						if (responseBody != null) {
							YLog.E("ldg", "请求失败："
									+ new String(responseBody));
							ErrorMdel error = JSONHelper.strToObject(new String(
									responseBody), ErrorMdel.class);
							listener.onFailure(error == null ? null : error);
						}else{
							listener.onFailure(null);
						}
					}
				});
	}
	/**
	 *众筹支付解锁、锁定
	 * 
	 * @param parameters
	 * @param listener
	 */
	public void LockCrowdOrder(LockCrowdOrder parameters,
			final ResponseObjectListener listener) {
		// Posts a LockCrowdOrder body whose content decides between locking and unlocking. The
		// reply carries no payload, so only errorNo matters.
		final String url = ipContent + "CrowdActivity/lockCrowdOrder";
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(parameters), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						if (responseBody == null) {
							listener.onFailure(null);
						} else {
							ErrorMdel errorMdel = JSONHelper.jsonToObject(
									new String(responseBody), ErrorMdel.class);
							if (errorMdel != null) {
								YLog.E("支付解锁、锁定" + errorMdel.toString());
								if (errorMdel.getErrorNo() == 0) {
									// Success carries no object. Callers of this raw-typed
									// listener get onSuccess(null).
									listener.onSuccess(null);
								} else {
									listener.onFailure(errorMdel == null ? null
											: errorMdel);
								}
							} else {
								listener.onFailure(errorMdel == null ? null
										: errorMdel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						// This failure handler ignores the response body entirely and always
						// passes null. The other handlers here try to parse an ErrorMdel first.
						listener.onFailure(null);
					}
				});
	}
	/**
	 * 查看众筹信息
	 * 
	 * @param parameters
	 * @param listener
	 */
	public void SelectCrowdDetailByCrowdId(CrowdInfo parameters,
			final ResponseObjectListener<CrowdOrderModel> listener) {
		// Looks up crowdfunding details from a CrowdInfo body. The content is delivered as a
		// CrowdOrderModel.
		final String url = ipContent + "CrowdActivity/selectCrowdDetailByCrowdId";
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(parameters), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						if (responseBody == null) {
							listener.onFailure(null);
						} else {
							ErrorMdel errorMdel = JSONHelper.jsonToObject(
									new String(responseBody), ErrorMdel.class);
							if (errorMdel != null) {
								YLog.E("发起众筹" + errorMdel.toString());
								if (errorMdel.getErrorNo() == 0) {

										// The content is parsed as CrowdOrderModel and passed
										// straight to onSuccess with no null check. A reply that
										// does not fit that type therefore arrives as a success
										// with null.
										CrowdOrderModel crowdOrder=JSONHelper.jsonToObject(JSONHelper
																.objToJson(errorMdel.getContent()),
													CrowdOrderModel.class);
									listener.onSuccess(crowdOrder);
								} else {
									listener.onFailure(errorMdel == null ? null
											: errorMdel);
								}
							} else {
								listener.onFailure(errorMdel == null ? null
										: errorMdel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						if (responseBody != null) {
							YLog.E("ldg", "请求失败："
									+ new String(responseBody));
							ErrorMdel error = JSONHelper.strToObject(new String(
									responseBody), ErrorMdel.class);
							listener.onFailure(error == null ? null : error);
						}else{
							listener.onFailure(null);
						}
					}
				});
	}

	/**
	 * 发起众筹
	 * 
	 * @param parameters
	 * @param listener
	 */
	public void addCrowOrderActivities(ListModel parameters,
			final ResponseObjectListener<CrowdOrderModel> listener) {
		// Starts a crowdfunding order. The reply content is parsed as CrowdOrderModel, the same
		// type SelectCrowdDetailByCrowdId returns.
		final String url = ipContent + "CrowdActivity/addCrowOrderActivities";
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(parameters), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						if (responseBody == null) {
							listener.onFailure(null);
						} else {
							ErrorMdel errorMdel = JSONHelper.jsonToObject(
									new String(responseBody), ErrorMdel.class);
							if (errorMdel != null) {
								YLog.E("发起众筹" + errorMdel.toString());
								if (errorMdel.getErrorNo() == 0) {

										// Same conversion as the detail lookup: a null
										// CrowdOrderModel is still delivered through onSuccess.
										CrowdOrderModel crowdOrder=JSONHelper.jsonToObject(JSONHelper
																.objToJson(errorMdel.getContent()),
													CrowdOrderModel.class);
									listener.onSuccess(crowdOrder);
								} else {
									listener.onFailure(errorMdel == null ? null
											: errorMdel);
								}
							} else {
								listener.onFailure(errorMdel == null ? null
										: errorMdel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						if (responseBody != null) {
							YLog.E("ldg", "请求失败："
									+ new String(responseBody));
							ErrorMdel error = JSONHelper.strToObject(new String(
									responseBody), ErrorMdel.class);
							listener.onFailure(error == null ? null : error);
						}else{
							listener.onFailure(null);
						}
					}
				});
	}

	/**
	 * 判断是否允许发起众筹
	 * 
	 * @param parameters
	 * @param listener
	 */
	public void checkCrowOrder(ListModel parameters,
			final ResponseObjectListener<CrowdInfo> listener) {
		// Asks the server whether a crowdfunding order may be started. A refusal returns a nonzero
		// errorNo and reaches onFailure with the envelope.
		final String url = ipContent + "CrowdActivity/checkCrowdOrder";
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(parameters), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						if (responseBody == null) {
							listener.onFailure(null);
						} else {
							ErrorMdel errorMdel = JSONHelper.jsonToObject(
									new String(responseBody), ErrorMdel.class);
							if (errorMdel != null) {
								YLog.E("判断是否发起众筹" + errorMdel.toString());
								if (errorMdel.getErrorNo() == 0) {

									// An allowed result delivers the content as CrowdInfo. There
									// is no null check, so onSuccess can receive null.
									CrowdInfo info = JSONHelper.jsonToObject(
											JSONHelper.objToJson(errorMdel
													.getContent()),
													CrowdInfo.class);
									listener.onSuccess(info);
								} else {
									listener.onFailure(errorMdel == null ? null
											: errorMdel);
								}
							} else {
								listener.onFailure(errorMdel == null ? null
										: errorMdel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						if (responseBody != null) {
							YLog.E("ldg", "请求失败："
									+ new String(responseBody));
							ErrorMdel error = JSONHelper.strToObject(new String(
									responseBody), ErrorMdel.class);
							listener.onFailure(error == null ? null : error);
						}else{
							listener.onFailure(null);
						}
					}
				});
	}


	/**
	 * 修改发起人的聊天室参数
	 * 
	 * @param parameters
	 * @param listener
	 */
	public void UpdateCrowdTalkParams(CrowdTalkModel parameters,
			final ResponseObjectListener<CrowdInfo> listener) {
		// The listener is typed for CrowdInfo, but this endpoint's success path never parses
		// content.
		final String url = ipContent + "CrowdActivity/UpdateCrowdTalkParams";
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(parameters), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		excutePost(url, entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] responseBody) {
						if (responseBody == null) {
							listener.onFailure(null);
						} else {
							ErrorMdel errorMdel = JSONHelper.jsonToObject(
									new String(responseBody), ErrorMdel.class);
							if (errorMdel != null) {
								YLog.E("判断是否发起众筹" + errorMdel.toString());
								if (errorMdel.getErrorNo() == 0) {
									// errorNo 0 is reported as onSuccess(null). Callers learn only
									// that the update was accepted.
									listener.onSuccess(null);
								} else {
									listener.onFailure(errorMdel == null ? null
											: errorMdel);
								}
							} else {
								listener.onFailure(errorMdel == null ? null
										: errorMdel);
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] responseBody,
							Throwable arg3) {
						// Follows the shared failure pattern: log the body, try to parse it as
						// ErrorMdel, and pass the result or null to onFailure.
						if (responseBody != null) {
							YLog.E("ldg", "请求失败："
									+ new String(responseBody));
							ErrorMdel error = JSONHelper.strToObject(new String(
									responseBody), ErrorMdel.class);
							listener.onFailure(error == null ? null : error);
						}else{
							listener.onFailure(null);
						}
					}
				});
	}

}
