package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.miaotu.workframe.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the chat UI sample's (never published) conversation list, the app's message tab:
 * the signed-in chat user's conversations, newest first, each row the other side's name (or the
 * group's), its unread count and the last message; a tap opens ChatActivity on it. Names and
 * pictures come from the attributes the messages carry (ChatActivity puts them there).
 * RefreshMessage may be called from any thread.
 */
public class ConversationListFragment extends Fragment {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<EMConversation> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        ListView list = new ListView(getActivity());
        list.setId(R.id.conversation_list);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(shown.get(position));
            }
        });
        TextView empty = new TextView(getActivity());
        empty.setText("暂无消息");
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Shows the conversations again (on the main thread). */
    public void RefreshMessage() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && isAdded()) {
                    refresh();
                }
            }
        });
    }

    private void refresh() {
        List<EMConversation> conversations = new ArrayList<>();
        for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) {
            if (c.getLastMessage() != null) {
                conversations.add(c);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        List<String> rows = new ArrayList<>();
        for (EMConversation c : conversations) {
            EMMessage last = c.getLastMessage();
            String text = last.getBody() instanceof TextMessageBody ? ((TextMessageBody) last.getBody()).getMessage() : "";
            int unread = c.getUnreadMsgCount();
            rows.add(name(c) + (unread > 0 ? "  [" + unread + "条未读]" : "") + "\n" + text);
        }
        shown.clear();
        shown.addAll(conversations);
        adapter.clear();
        adapter.addAll(rows);
    }

    /** The group's name, or the other user's nickname as the last message gives it, or the id. */
    private static String name(EMConversation c) {
        String name;
        if (c.getType() == EMConversation.EMConversationType.GroupChat) {
            EMGroup group = EMGroupManager.getInstance().getGroup(c.getUserName());
            name = group == null ? null : group.getGroupName();
        } else {
            EMMessage last = c.getLastMessage();
            name = last.getStringAttribute(last.direct() == EMMessage.Direct.SEND ? "kToNickName" : "kFromeNickName", null);
        }
        return name != null ? name : c.getUserName();
    }

    /**
     * Opens the chat with the extras the app gives ChatActivity: for a user, both sides' names and
     * pictures from the last message's attributes (the sender's are "kFrome...", the receiver's "kTo...").
     */
    private void open(EMConversation c) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("userId", c.getUserName());
        if (c.getType() == EMConversation.EMConversationType.GroupChat) {
            intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
        } else {
            EMMessage last = c.getLastMessage();
            boolean mine = last.direct() == EMMessage.Direct.SEND;
            for (String key : ChatActivity.PEOPLE) {
                // a received message's sender ("kFrome...") is the other side ("kTo...") here
                String from = mine ? key : key.startsWith("kTo") ? "kFrome" + key.substring(3) : "kTo" + key.substring(6);
                String value = last.getStringAttribute(from, null);
                if (value != null) {
                    intent.putExtra(key, value);
                }
            }
            intent.putExtra("kToUserID", c.getUserName());
        }
        startActivity(intent);
    }
}
