/*
 * Fetches the server's full lists of chat rooms and chat groups, and keeps a per-user list of
 * joined group ids in local settings. Each fetch posts an empty body to an openModel endpoint and
 * unwraps the ErrorMdel envelope: errorNo 0 with a non-empty list goes to listener.onSuccess, and
 * every other parsed outcome goes to onFailure. The joined-group list is one JSON array stored
 * under DBKEY plus the current user id, so each change reads the whole array, edits it and writes
 * it back.
 */
package com.widget.miaotu.ui.control;

import android.content.Context;

import com.easemob.chatuidemo.widget.ChatGroup;
import com.easemob.chatuidemo.widget.ChatRoom;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.JSONHelper;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class ChatHxCtl extends BaseCtl {
	/**
	 * Only getInstance(Context) assigns this; building the class with the public constructor
	 * leaves getInstance() returning null.
	 */
	private static ChatHxCtl instance = null;
	private static Object lockSys = new Object();

	/**
	 * Prefix of the settings key; the current user id is appended so each user has a separate
	 * joined-group list.
	 */
	private String DBKEY = "onescircle";// 自定义存储 key;

	@Deprecated
	public static ChatHxCtl getInstance(Context context) {
		// Double-checked creation: the outer test skips the lock once the instance exists, and the
		// inner test stops two threads that both passed the outer test from each building one.
		if (instance == null) {
			synchronized (lockSys) {
				if (instance == null) {
					instance = new ChatHxCtl(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the instance made by getInstance(Context), or logs and returns null if that has not
	 * run yet, so callers must handle null.
	 */
	public static ChatHxCtl getInstance() {
		if (instance == null) {
			YLog.E("miaotu", "获取ProductCtl 失败 请初始化...");
		}
		return instance;
	}

	public ChatHxCtl(Context context) {
		super(context);
	}

	/**
	 * 获取所有的聊天室
	 */
	public void getAllChatRoomInfo(final ResponseArrayListener<ChatRoom> listener) {
		String url = ipContent + "openModel/getAllChatRoomInfo";
		// The request has no body; the cast selects the excutePost overload that takes an
		// HttpEntity.
		excutePost(url, (HttpEntity) null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if (errorModel != null) {
						YLog.E("获取所有聊天室列表" + errorModel.toString());
						if (errorModel.getErrorNo() == 0) {
							// The envelope content is already a generic parsed object, so it is
							// written back to JSON and parsed again as a list of ChatRoom.
							ArrayList<ChatRoom> list = (ArrayList<ChatRoom>) JSONHelper.jsonToList(JSONHelper.objToJson(errorModel.getContent()),
									ChatRoom.class);

							// A null or empty list counts as failure, and the listener then gets
							// an envelope whose errorNo is 0, so errorNo alone does not tell an
							// empty result from a server error.
							if (ValidateHelper.isNotEmptyCollection(list)) {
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
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failure with no body reaches the listener with a null model.
				if (responseBody != null) {
					YLog.E("获取所有聊天室列表：" + new String(responseBody));
					// Failure bodies are parsed with strToObject rather than jsonToObject; the
					// listener gets the parsed envelope, or null if the body does not parse.
					ErrorMdel errorModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(errorModel == null ? null : errorModel);
				} else {
					listener.onFailure(null);
				}
			}
		});
	}

	/**
	 * 获取所有的群组
	 */
	public void getAllGroupInfo(final ResponseArrayListener<ChatGroup> listener) {
		String url = ipContent + "openModel/getAllChatGroupInfo";
		excutePost(url, (HttpEntity) null, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					ErrorMdel errorModel = JSONHelper.jsonToObject(new String(responseBody), ErrorMdel.class);
					if (errorModel != null) {
						YLog.E("获取所有群组列表" + errorModel.toString());
						if (errorModel.getErrorNo() == 0) {
							// Same two-step conversion as the chat-room fetch, here into
							// ChatGroup; an empty list again reaches onFailure with errorNo 0.
							ArrayList<ChatGroup> list = (ArrayList<ChatGroup>) JSONHelper.jsonToList(JSONHelper.objToJson(errorModel.getContent()),
									ChatGroup.class);
							if (ValidateHelper.isNotEmptyCollection(list)) {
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

				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (responseBody != null) {
					YLog.E("获取所有群组列表：" + new String(responseBody));
					ErrorMdel errorModel = JSONHelper.strToObject(new String(responseBody), ErrorMdel.class);
					listener.onFailure(errorModel == null ? null : errorModel);
				} else {
					listener.onFailure(null);
				}
			}
		});
	}

	//添加加入的群ID；
	public void setGroupJoins(String groupId) {
		// Appends with no duplicate check, so joining the same group twice stores its id twice.
		ArrayList<String> list = getJoinsGroup();
		list.add(groupId);
		SystemParams.getInstance().setString(DBKEY + UserCtl.getInstance().getUserId(), JSONHelper.objToJson(list));

	}

	//获取加入的群列表；
	public ArrayList<String> getJoinsGroup() {
		// For user id 42 the key is onescircle42; a missing or empty value yields a new empty list
		// instead of null.
		String json = SystemParams.getInstance().getString(DBKEY + UserCtl.getInstance().getUserId());
		if (ValidateHelper.isNotEmptyString(json)) {
			return (ArrayList<String>) JSONHelper.jsonToList(json, String.class);
		} else {
			return new ArrayList<String>();
		}
	}

	//删除加入的群；
	public void deteleJoinsGroup(String groupId) {
		ArrayList<String> list = getJoinsGroup();
		// ArrayList.remove(Object) drops only the first match, so an id appended twice is still
		// present once after one delete; settings are rewritten only when the id was found.
		if(list.contains(groupId)){
			list.remove(groupId);
			SystemParams.getInstance().setString(DBKEY + UserCtl.getInstance().getUserId(), JSONHelper.objToJson(list));
		}
	}
}
