/*
 * Sends topic, theme, home-page and activity requests to the server through BaseCtl's excutePost
 * and reports each result to a listener callback. Most methods serialize a model to a UTF-8 JSON
 * StringEntity and post it to ipContent plus an endpoint path. Each success handler parses the
 * body as an ErrorMdel envelope, treats errorNo 0 as success, and converts its content into the
 * typed result. The first page of topic and theme lists is also cached as raw JSON in
 * SystemParams. A shared instance is created through getInstance(Context), though the public
 * constructor also allows separate instances.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.model.CollectModel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.ThemeAndInformationListModel;
import com.widget.miaotu.model.TopicModel;
import com.widget.miaotu.model.TopicThemeMdel;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class TopicCtl extends BaseCtl {
	/**
	 * Shared instance, null until getInstance(Context) first runs; getInstance() only reads it and
	 * never creates it.
	 */
	private static TopicCtl instance = null;

	/**
	 * Monitor used only to serialize the first creation of the shared instance.
	 */
	private static Object lockSys = new Object();

	/**
	 * Public, so callers may build private instances that are never stored in the shared field.
	 */
	public TopicCtl(Context context) {
		super(context);
	}

	@Deprecated
	public static TopicCtl getInstance(Context context) {
		if (instance == null) {
			synchronized (lockSys) {
				if (instance == null) {
					instance = new TopicCtl(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the shared instance without creating it; if getInstance(Context) has not run yet it
	 * logs an error and returns null.
	 */
	public static TopicCtl getInstance() {
		if (instance == null) {
			YLog.E("miaotu", "获取ProductCtl 失败 请初始化...");
		}
		return instance;
	}

	/**
	 * 发布话题
	 * 
	 */
	public void uploadTopic(TopicModel topicModel, final ResponseObjectListener listener) {
		String url = ipContent + "Topic/addTopic";

		StringEntity entity = null;
		// If serialization or encoding throws, the stack trace is printed and entity stays null,
		// and that null entity is still passed to excutePost.
		try {
			entity = new StringEntity(JSONHelper.objToJson(topicModel), "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		excutePost(url, entity, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				if (bytes != null) {
					// Every response is read as an envelope: errorNo 0 means success and
					// getContent() holds the payload; any other errorNo is reported through
					// onFailure with the envelope.
					ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
					if (errorModel != null) {
						YLog.E("发布话题成功" + errorModel.toString());
						if (errorModel.getErrorNo() == 0) {
							// The content is written back to JSON and parsed again as TopicModel,
							// turning whatever generic object the envelope parser produced into
							// the typed model.
							TopicModel model = JSONHelper.jsonToObject(JSONHelper.objToJson(errorModel.getContent()), TopicModel.class);
							if (model != null) {
								listener.onSuccess(model);
							} else {
								// When the content cannot be turned into a model, the listener
								// gets the envelope rather than null, so it can still inspect
								// errorNo.
								listener.onFailure(errorModel == null ? null : errorModel);
							}
						} else {
							listener.onFailure(errorModel == null ? null : errorModel);
						}
					} else {
						listener.onFailure(errorModel == null ? null : errorModel);
					}
				} else {
					// An empty success body is reported as failure with a null argument, so
					// listeners must accept null in onFailure.
					listener.onFailure(null);
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				if (bytes != null) {
					YLog.E("ldg", "发布话题失败：" + new String(bytes));
					// HTTP-level failures parse the error body with strToObject, and the listener
					// receives whatever that returns, including null.
					ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
					listener.onFailure(errorModel == null ? null : errorModel);
				} else {
					listener.onFailure(null);
				}
			}
		});
	}

	/**
	 * 话题详情
	 * 
	 */
	public void selectTopicById(TopicModel topicModel, final ResponseObjectListener listener) {
		// Same request and envelope handling as uploadTopic, posted to the lookup endpoint; the
		// listener receives the full TopicModel on success.
		String url = ipContent + "Topic/selectTopicforId";

		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(topicModel), "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		excutePost(url, entity, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				if (bytes != null) {
					ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
					if (errorModel != null) {
						YLog.E("请求成功" + errorModel.toString());
						if (errorModel.getErrorNo() == 0) {
							TopicModel model = JSONHelper.jsonToObject(JSONHelper.objToJson(errorModel.getContent()), TopicModel.class);
							if (model != null) {
								listener.onSuccess(model);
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
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				if (bytes != null) {
					YLog.E("ldg", "发布话题失败：" + new String(bytes));
					ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
					listener.onFailure(errorModel == null ? null : errorModel);
				} else {
					listener.onFailure(null);
				}
			}
		});
	}

	/**
	 * 话题列表
	 * 
	 */
	public void getTopicList(final ListModel listModel, final boolean isHost, final ResponseArrayListener<TopicModel> listener) {
		// The listModel carries paging and user filters; its page value also decides whether the
		// result is cached.
		String url = ipContent + "openModel/selectTopicList";

		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		excutePost(url, entity, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				if (bytes != null) {
					ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
					if (errorModel != null) {
						YLog.E("获取话题列表成功" + errorModel.toString());
						if (errorModel.getErrorNo() == 0) {
							ArrayList<TopicModel> list = (ArrayList<TopicModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorModel.getContent()), TopicModel.class);
							if (list != null) {
								// Only page 0 is cached, so a stored list always starts from the
								// first page and loading later pages never overwrites it.
								if (listModel.getPage() == 0) {
									// Cache key choice: isHost wins first; otherwise if my_user_id
									// equals the current user's id the key is "myTopicList", else
									// "allTopicList". For example, page 0, isHost false and
									// my_user_id equal to the logged-in id stores under
									// "myTopicList".
									if (isHost) {
										// The raw content JSON is stored, not the parsed list, so
										// readers of this key must parse it again as TopicModel
										// entries.
										SystemParams.getInstance().setString("hostTopicList", JSONHelper.objToJson(errorModel.getContent()));
									} else if (listModel.getMy_user_id() == UserCtl.getInstance().getUserId()) {

										SystemParams.getInstance().setString("myTopicList", JSONHelper.objToJson(errorModel.getContent()));
									} else {
										SystemParams.getInstance().setString("allTopicList", JSONHelper.objToJson(errorModel.getContent()));
									}

								}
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
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				if (bytes != null) {
					YLog.E("ldg", "获取话题列表失败：" + new String(bytes));
					ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
					listener.onFailure(errorModel == null ? null : errorModel);
				} else {
					listener.onFailure(null);
				}
			}
		});
	}

	/**
	 * 删除话题
	 * 
	 */
	public void DeleteTopicById(CollectModel collectModel, final ResponseListener listener) {
		// Deletion needs no payload: success depends only on errorNo 0, and onSuccess takes no
		// argument.
		String url = ipContent + "Topic/deleteTopic";

		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(collectModel), "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		excutePost(url, entity, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				if (bytes != null) {
					ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
					if (errorModel != null) {
						YLog.E("删除话题成功" + errorModel.toString());
						if (errorModel.getErrorNo() == 0) {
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
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				if (bytes != null) {
					YLog.E("ldg", "删除话题列表失败：" + new String(bytes));
					ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
					listener.onFailure(errorModel == null ? null : errorModel);
				} else {
					listener.onFailure(null);
				}
			}
		});
	}

	/**
	 * 收藏话题
	 * 
	 */
	public void FavoriteTopicById(CollectModel collectModel, final ResponseListener listener) {
		// Favorite, like, and comment-delete differ only in endpoint; all three share baseTopic's
		// request and callback handling.
		String url = ipContent + "Topic/addTopicCollection";
		baseTopic(url, collectModel, listener);
	}

	/**
	 * 点赞话题
	 * 
	 */
	public void topicAgree(CollectModel collectModel, final ResponseListener listener) {
		String url = ipContent + "Topic/addTopicClickLike";
		baseTopic(url, collectModel, listener);
	}

	/**
	 * 话题评论删除
	 *
	 */
	public void topicDeleteComment(CollectModel collectModel, final ResponseListener listener) {
		String url = ipContent + "Topic/deleteTopicComment";
		baseTopic(url, collectModel, listener);
	}

	/**
	 * 基本话题操作成功，失败回调
	 *
	 */
	public void baseTopic(String url, CollectModel collectModel, final ResponseListener listener) {
		// With a null collectModel nothing is sent and the listener is never called, so callers
		// waiting on it get no callback.
		if (collectModel != null) {
			StringEntity entity = null;
			try {
				entity = new StringEntity(JSONHelper.objToJson(collectModel), "UTF-8");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			excutePost(url, entity, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					if (bytes != null) {
						// Same envelope rules as the other handlers, but success carries no
						// content, so only errorNo is checked.
						ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
						if (errorModel != null) {
							YLog.E("请求成功" + errorModel.toString());
							if (errorModel.getErrorNo() == 0) {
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
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					if (bytes != null) {
						YLog.E("ldg", "请求失败：" + new String(bytes));
						ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
						listener.onFailure(errorModel == null ? null : errorModel);
					} else {
						listener.onFailure(null);
					}
				}
			});
		}
	}

	/**
	 * 获取首页列表详情
	 */
	public void getThemeAndInformationList(final ResponseObjectListener<ThemeAndInformationListModel> listener) {
		StringEntity entity = null;
		// No model is sent; the body is an empty StringEntity built without an explicit charset.
		String url = ipContent + "openModel/selectThemeAndInformationList";
		try {
			entity = new StringEntity("");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		excutePost(url, entity, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				if (bytes != null) {
					ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
					if (errorModel != null) {
						YLog.E("活动列表成功" + errorModel.toString());
						if (errorModel.getErrorNo() == 0) {
							// The content is converted to ThemeAndInformationListModel the same
							// way as the topic payloads; the listener is notified before the debug
							// log line runs.
							ThemeAndInformationListModel activityListModels = JSONHelper.jsonToObject(JSONHelper.objToJson(errorModel.getContent()), ThemeAndInformationListModel.class);
							if (activityListModels != null) {
								listener.onSuccess(activityListModels);
								YLog.E("activityListModels", activityListModels + "");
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
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				if (bytes != null) {
					YLog.E("ldg", "首页列表请求失败：" + new String(bytes));
					ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
					listener.onFailure(errorModel == null ? null : errorModel);
				} else {
					listener.onFailure(null);
				}

			}
		});
	}

	// 活动列表(app)
	public void getActivityList(ListModel listModel, final ResponseArrayListener<ActivityListModel> listener) {
		// The endpoint path here is Activities rather than Topic or openModel.
		String url = ipContent + "Activities/selectActivitiesList";
		// Sets api_version to "2" on the caller's own ListModel, so the object keeps that value
		// after this call returns.
		listModel.setApi_version("2");
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Uses the excutePost overload that takes an extra string argument before the entity.
		excutePost(url, "3", entity, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				if (bytes != null) {
					ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
					if (errorModel != null) {
						YLog.E("获取Banner 导航条内容：" + errorModel.toString());
						if (errorModel.getErrorNo() == 0) {
							// The content is converted to an ArrayList of ActivityListModel; a
							// null list is treated as failure and reported with the envelope.
							ArrayList<ActivityListModel> list = (ArrayList<ActivityListModel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorModel.getContent()), ActivityListModel.class);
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
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				if (bytes != null) {
					YLog.E("ldg", "活动列表请求失败：" + new String(bytes));
					ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
					// On this failure path the listener is checked for null before each call.
					if (listener != null) {
						listener.onFailure(errorModel == null ? null : errorModel);
					}
				} else {
					if (listener != null) {
						listener.onFailure(null);
					}
				}
			}

		});
	}

	//// 主题列表
	public String getThemeCace() {
		// Returns the cached theme-list JSON written by getThemeList for page 0, or an empty
		// string if nothing has been stored yet.
		return SystemParams.getInstance().getString("ThemeList", "");
	}

	public void setThemeCace(String value) {
		// Overwrites the cached theme JSON; the value is stored as given, with no check that it
		// parses.
		SystemParams.getInstance().setString("ThemeList", value);
	}

	/**
	 * 获取分类
	 */
	public void getThemeList(final ListModel listModel, final ResponseArrayListener<TopicThemeMdel> listener) {
		// Posts the listModel to the theme-list endpoint; on success the listener gets a list of
		// TopicThemeMdel entries.
		String url = ipContent + "openModel/selectThemeList";
		StringEntity entity = null;
		try {
			entity = new StringEntity(JSONHelper.objToJson(listModel), "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		excutePost(url, entity, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				if (bytes != null) {
					ErrorMdel errorModel = JSONHelper.jsonToObject(new String(bytes), ErrorMdel.class);
					if (errorModel != null) {
						YLog.E("获取话题主题列表" + errorModel.toString());
						if (errorModel.getErrorNo() == 0) {
							ArrayList<TopicThemeMdel> list = (ArrayList<TopicThemeMdel>) JSONHelper.jsonToList(JSONHelper.objToJson(errorModel.getContent()), TopicThemeMdel.class);
							if (list != null) {
								// As with topic lists, only the first page refreshes the cache,
								// and the raw content JSON is stored rather than the parsed list.
								if (listModel.getPage() == 0) {
									setThemeCace(JSONHelper.objToJson(errorModel.getContent()));
								}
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
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				if (bytes != null) {
					YLog.E("ldg", "获取话题主题列表：" + new String(bytes));
					ErrorMdel errorModel = JSONHelper.strToObject(new String(bytes), ErrorMdel.class);
					listener.onFailure(errorModel == null ? null : errorModel);
				} else {
					listener.onFailure(null);
				}
			}
		});
	}

}
