/*
 * Lists chat groups fetched through ChatHxCtl as EMGroup rows and lets the user create or join a
 * group. initView binds the adapter to grouplist, and getGroupInfo appends converted groups to
 * that same list and notifies the adapter. Tapping a row calls applyCircle, which opens a
 * confirmation dialog. On confirm, a worker thread asks the server about the group and either
 * sends a join request (members-only) or joins directly and then fetches groups again. When that
 * fetch succeeds, the callback stores the group, posts to handler so the group is marked joined
 * and the list redrawn, and opens ChatActivity for the group.
 */
package com.widget.miaotu.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.easemob.EMCallBack;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.widget.ChatGroup;
import com.easemob.exceptions.EaseMobException;
import com.miaotu.workframe.R;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.GroupApplyModel;
import com.widget.miaotu.ui.activity.base.BaseActivity;
import com.widget.miaotu.ui.adapter.RecommendCircleAdapter;
import com.widget.miaotu.ui.control.ChatHxCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.CircleClickListener;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;
import com.widget.miaotu.ui.views.ExitDialog;
import com.widget.miaotu.ui.views.recyclerview.irecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecommendCircleActivity extends BaseActivity implements CircleClickListener{
	private RecommendCircleAdapter adapter;
	private LinearLayoutManager linearLayoutManager;
	private IRecyclerView xRecyclerView;
	/**
	 * The adapter gets this same list instance, so in-place additions show up after
	 * notifyDataSetChanged.
	 */
	protected List<EMGroup> grouplist = new ArrayList<EMGroup>();
	/**
	 * Set by the join callback before handler is signalled; handleMessage reads it to mark the
	 * joined group.
	 */
	private EMGroup group;
	List<GroupApplyModel> applyModels=new ArrayList<>();
	GroupApplyModel groupApplyModel=new GroupApplyModel();
	boolean isApply=false;
	 @Override
	    protected void onResume() {
	        super.onResume();
	        // Redraws the rows each time the user comes back, for example from the chat screen.
	        if(xRecyclerView!=null&&adapter!=null){
	        	adapter.notifyDataSetChanged();
	        }
	    }
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.frag_publish_position);
		setBackButton();
		setRightButton("创建",new CreateGroupClickListener(),0);
		setTopicName("推荐圈子");
		initView();
	}
	
	/**
	 * 初始化VIEW
	 */
	public void initView() {
		xRecyclerView=(IRecyclerView) findViewById(R.id.publish_position_recylerview);
		linearLayoutManager=new LinearLayoutManager(this);
		xRecyclerView.setLayoutManager(linearLayoutManager);
		adapter=new RecommendCircleAdapter(this,grouplist,this);
		xRecyclerView.setIAdapter(adapter);
		// Refresh and load-more are off, so the list is filled only once, by getGroupInfo.
		xRecyclerView.setRefreshEnabled(false);
		xRecyclerView.setLoadMoreEnabled(false);
		getGroupInfo();
	}

	public void getGroupInfo() {
		ChatHxCtl.getInstance().getAllGroupInfo(new ResponseArrayListener<ChatGroup>() {

			@Override
			public void onSuccess(ArrayList<ChatGroup> result) {
				// The conversion returns null for empty input, so this check covers both null and
				// empty results. It runs twice, building two separate lists. A failure is ignored
				// and leaves the list empty.
				if(ValidateHelper.isNotEmptyCollection(chatRoomsByEMChatRoom(result))){
					grouplist.addAll(chatRoomsByEMChatRoom(result));
					adapter.notifyDataSetChanged();
				}
				
			}
			
			@Override
			public void onFailure(ErrorMdel error) {

			}
		});
	}
	/**
	 * 群组 List<ChatGroup>转换为List<EMGroup>
	 * @param emChatRooms 服务端返回的群组列表
	 * @return 转换后的群组列表，输入为空时返回null
	 */
	public List<EMGroup> chatRoomsByEMChatRoom(ArrayList<ChatGroup> emChatRooms){
		// Stays null when the input is null or empty, so callers must check before using the
		// result.
		List<EMGroup> groupsList=null;
		if(ValidateHelper.isNotEmptyCollection(emChatRooms)){
			groupsList=new ArrayList<EMGroup>();
			for (ChatGroup chatRoom : emChatRooms) {
				// The same group id is passed to the constructor and set again, and then the name,
				// description, member limits and owner are copied field by field.
				EMGroup group=new EMGroup(chatRoom.getGroup_id());
				group.setGroupId(chatRoom.getGroup_id());
				group.setGroupName(chatRoom.getGroup_name());  
				group.setDescription(chatRoom.getDescription());
				group.setMaxUsers(chatRoom.getMaxusers());  
				group.setAffiliationsCount(chatRoom.getAffiliations_count()); 
				group.setOwner(chatRoom.getOwner());  
				groupsList.add(group);
			}
		}
		return groupsList;
	}
	
	//创建群组按钮点击事件监听
	class CreateGroupClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The SDK call runs on a worker thread with a fixed name and description and the
			// current user's chat ID as the only member. A failure is only printed, and the list
			// is not reloaded afterward.
			new Thread(new Runnable() {
					
					@Override
					public void run() {
						// 调用sdk创建群组方法
						String groupName = "新建群组1";
						String desc = "群组简介一";
						String[] allMembers=new String[]{UserCtl.getInstance().getHuanXinID()};
						try {
						    EMGroupManager.getInstance().createPublicGroup(groupName, desc, allMembers, false,500);//创建公开群
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
					}
				}).start();
		}
		
	}
	
    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there. It depends on group being set before the message is sent.
     */
    Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			ChatHxCtl.getInstance().setGroupJoins(group.getGroupId());
			adapter.notifyDataSetChanged();
		}
    	
    };

	@Override
	public void applyCircle(int group_position, Object data) {
		// A null item is ignored. Any non-null data is cast to EMGroup.
		if(data!=null){
			showAlertDialog(group_position, (EMGroup)data);
		}
		
	}
	
	/**
	 * 确认是否加入聊天室
	 * @param p 点击的那一项
	 * @param group  群组对象
	 */
	public void showAlertDialog(final int p,final EMGroup group){
		ExitDialog.Builder builder=new ExitDialog.Builder(this);
		builder.setMessage("确认是否加入该聊天室？");
		builder.setTitle("是否加入");
		builder.setPositiveButton("我要加入", new DialogInterface.OnClickListener() {
			
			
 
			@Override
			public void onClick(DialogInterface dialog, int which) {
					// The server lookup and join run on a worker thread. The dialog is dismissed
					// right away without waiting for them.
					new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							EMGroup groups = EMGroupManager.getInstance().getGroupFromServer(group.getGroupId());
						    // 需要申请，等待群主同意
						    if(groups.isMembersOnly()){
						        EMGroupManager.getInstance().applyJoinToGroup(group.getGroupId(), "求加入");
						    }else{
						        EMGroupManager.getInstance().joinGroup(group.getGroupId());
						    	// If a group sync is already in progress, no fetch starts here. In
						    	// that case the group is not marked joined and the chat is not
						    	// opened.
						    	if(!DemoHelper.getInstance().isSyncingGroupsWithServer()){
									//异步获取群组
									DemoHelper.getInstance().asyncFetchGroupsFromServer(new EMCallBack() {
										
										@Override
										public void onSuccess() {
											// The group is stored before sendEmptyMessage so that
											// handleMessage reads this group and not an earlier
											// one.
											RecommendCircleActivity.this.group=group;
											handler.sendEmptyMessage(0);
											Intent intent = new Intent(RecommendCircleActivity.this, ChatActivity.class);
											// it is group chat
											intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
											intent.putExtra("userId", group.getGroupId());
											startActivityForResult(intent, 0);
										}
										
										@Override
										public void onError(int code, String message) {
										  YLog.E("asyncFetchGroupsFromServer onError",message);
										}
										
										@Override
										public void onProgress(int progress, String status) {
											YLog.E("asyncFetchGroupsFromServer onProgress");
										}
									});
								}  
						    }
						} catch (EaseMobException e) {
						    e.printStackTrace();
						}
					}
				}).start();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("我再看看", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		
		builder.create().show();
	}
	
	
}
