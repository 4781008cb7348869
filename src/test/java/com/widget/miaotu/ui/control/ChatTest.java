/*
 * Two people sign up on one device and chat through the real ChatActivity and
 * ConversationListFragment, with EMChatManager holding the chat state that every step reads. The
 * first test relies on its order of steps: Ann sends before Bob logs in, then Bob checks his
 * unread counts, the message tab, the intent a row tap starts and the chat screen that intent
 * opens. The second test signs in with a changed password and expects the send to fail. The
 * helpers chat, type and rows build the chat screen, send a line and flatten a list's adapter into
 * one string.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.ConversationListFragment;
import com.miaotu.workframe.R;
import com.widget.miaotu.host.Host;
import com.widget.miaotu.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Chat between two people on this device: each signs in through UserCtl (which signs the chat
 * in with the backend's chat name and password), one writes on the chat screen the app opens,
 * and the other, signing in later, finds the conversation with its unread count, in the message
 * tab and on the chat screen. A wrong chat password is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void aMessageSent_reachesTheOtherUsersConversationUnread_untilTheyOpenIt() {
        // Each signUp leaves the newest person logged in, so Ann, signed up last, is the one
        // chatting first.
        User bob = Calls.signUp("苗圃老王");
        User ann = Calls.signUp("园林小李");

        // Ann is the sender and Bob the recipient, so the title row should show Bob's nickname.
        ActivityController<ChatActivity> annChat = chat(ann, bob);
        type(annChat.get(), "红叶石楠还有货吗");
        // The check is passed to Host.waitUntil as a lambda, so it can be evaluated again while
        // the send completes; the sender's own row carries the prefix the expected text shows, not
        // a nickname.
        Host.waitUntil(() -> "我: 红叶石楠还有货吗".equals(rows(annChat.get(), R.id.chat_messages)));
        assertEquals("苗圃老王", ((TextView) annChat.get().findViewById(R.id.chat_title)).getText().toString());
        // The lifecycle is walked down to destroy, so Ann's chat screen is torn down before Bob
        // takes over the device.
        annChat.pause().stop().destroy();

        // Bob logs in only after the message was sent, so it has to reach him as unread.
        Calls.logIn(bob.getMobile());
        EMChatManager chats = EMChatManager.getInstance();
        Host.waitUntil(() -> chats.getUnreadMsgsCount() == 1);
        // Conversations are keyed by the other person's chat user name, so Bob finds the message
        // under Ann's name.
        EMConversation withAnn = chats.getAllConversations().get(ann.getHx_user_name());
        assertEquals(1, withAnn.getUnreadMsgCount());

        // the message tab lists it; a tap opens the chat with her, which reads it
        ActivityController<FragmentActivity> tab = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow runs the transaction at once, so the fragment's list exists before rows()
        // reads it.
        tab.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ConversationListFragment()).commitNow();
        // One row holds the sender's nickname with the unread count, then the last message on a
        // second line.
        assertEquals("园林小李  [1条未读]\n红叶石楠还有货吗", rows(tab.get(), R.id.conversation_list));
        ListView list = tab.get().findViewById(R.id.conversation_list);
        // The row is clicked at position 0 with id 0, which fires the fragment's item listener.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Robolectric records the started Intent instead of launching it, so the next step builds
        // the chat screen from that same intent.
        Intent opened = shadowOf(tab.get()).getNextStartedActivity();
        assertEquals(ann.getHx_user_name(), opened.getStringExtra("userId"));
        assertEquals("园林小李", opened.getStringExtra("kToNickName"));
        assertEquals("苗圃老王", opened.getStringExtra("kFromeNickName"));

        ActivityController<ChatActivity> bobChat = Robolectric.buildActivity(ChatActivity.class, opened).setup();
        assertEquals("园林小李: 红叶石楠还有货吗", rows(bobChat.get(), R.id.chat_messages));
        // Only building Bob's chat screen happens between the unread count of 1 and this check, so
        // opening the chat is what marks the message read.
        assertEquals(0, chats.getUnreadMsgsCount());
        bobChat.pause().stop().destroy();
        tab.pause().stop().destroy();
    }

    @Test
    public void aWrongChatPassword_isRefused_andNothingCanBeSentThen() {
        User carol = Calls.signUp("花木老陈");
        User dave = Calls.signUp("绿化小周");

        AtomicReference<String> refused = new AtomicReference<>();
        // The login goes straight to EMChatManager with the right password plus a trailing "0".
        // The callback fills the AtomicReference because the result arrives through the callback
        // and not as a return value.
        EMChatManager.getInstance().login(dave.getHx_user_name(), dave.getHx_password() + "0", new EMCallBack() {
            @Override
            public void onSuccess() {
                // Success writes its own text, so a login that wrongly succeeds fails the
                // assertEquals.
                refused.set("signed in");
            }

            @Override
            public void onError(int code, String message) {
                refused.set(code + " " + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // The expected text is the error code, a space and the message, as onError joins them.
        assertEquals("2201 聊天账号或密码错误", Host.await(refused));

        // After the refused login, a send from the chat screen is expected to fail.
        ActivityController<ChatActivity> daveChat = chat(dave, carol);
        type(daveChat.get(), "在吗");
        // The test first waits for any toast to appear and only then compares its text.
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("发送失败：未登录聊天服务器", ShadowToast.getTextOfLatestToast());
        // A failed send is expected to leave no conversation behind.
        assertEquals(0, EMChatManager.getInstance().getAllConversations().size());
        daveChat.pause().stop().destroy();
    }

    /** The chat screen as the app opens it from someone's post (BaseActivity.fromHx_ChatRoom). */
    private static ActivityController<ChatActivity> chat(User from, User to) {
        // userId and kToUserID both carry the recipient's chat user name, and each head image is
        // UserCtl.getUrlPath() followed by the stored image path.
        Bundle extras = new Bundle();
        extras.putString("userId", to.getHx_user_name());
        extras.putString("kToHeadImage", UserCtl.getUrlPath() + to.getHeed_image_url());
        extras.putString("kToUserID", to.getHx_user_name());
        extras.putString("kToNickName", to.getNickname());
        extras.putString("kFromeUserID", from.getHx_user_name());
        extras.putString("kFromeHeadImage", UserCtl.getUrlPath() + from.getHeed_image_url());
        extras.putString("kFromeNickName", from.getNickname());
        Intent intent = new Intent().putExtras(extras);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    /**
     * Fills the input box and clicks send, the way a user sends a line.
     */
    private static void type(ChatActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.chat_input)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
    }

    /** The rows a list shows, one a line. */
    private static String rows(android.app.Activity activity, int listId) {
        // The adapter is read instead of the child views, so every row counts whether or not it is
        // laid out.
        ListView list = activity.findViewById(listId);
        StringBuilder out = new StringBuilder();
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            // A separator goes before every item except the first, so two items "a" and "b" give
            // "a\nb" and an empty adapter gives "". Each item appears as its string form.
            out.append(k == 0 ? "" : "\n").append(list.getAdapter().getItem(k));
        }
        return out.toString();
    }
}
