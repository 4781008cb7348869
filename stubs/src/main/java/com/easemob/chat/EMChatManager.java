package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the chat SDK's (not served) chat manager: the chat sign-in, sending, receiving and
 * the conversations of this device, through the chat service's relay (Relay).
 * <ul>
 * <li>login checks the user's chat name and password (the backend's hx_user_name and hx_password)
 * with the service and tells the callback, on the SDK's thread; a wrong password reaches
 * onError with the service's code. A new login ends the session before it; so does logout.
 * When the same user logs in on another client, the service ends this session: the connection
 * listeners hear onDisconnected(EMError.CONNECTION_CONFLICT), and nobody is signed in here; so too
 * when the service's operator removes the chat user (EMError.USER_REMOVED).</li>
 * <li>Calls run one after another on the SDK's thread: a message sent while the login is still
 * on its way goes out once it is done (or fails when it failed).</li>
 * <li>While signed in, a thread waits on the service for the user's messages: those that came
 * while the user was signed out reach the listeners at once as EventOfflineMessage (their list),
 * then each new one as EventNewMessage, commands as EventNewCMDMessage, on that thread. Until the
 * app says it is inited (EMChat.setAppInited; again after each logout) and the main thread has
 * done what it was doing then (the screen that said so has registered its listeners), the events
 * are held; then they go out, on the SDK's thread. A session's held events end with it.</li>
 * <li>Conversations and their unread counts are kept on the device for each chat user, in memory,
 * and come back when that user signs in again.</li>
 * </ul>
 */
public class EMChatManager {
    private static final String TAG = "EMChatManager";
    private static final EMChatManager instance = new EMChatManager();
    /** How long one receive call may wait on the service for a message. */
    private static final int RECEIVE_WAIT_MS = 10000;

    private final ExecutorService calls = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "chat-sdk");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<EMEventListener, Set<EMNotifierEvent.Event>> listeners = new LinkedHashMap<>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private final List<EMNotifierEvent> held = new ArrayList<>();
    private boolean appInited;
    private Session session;
    /** Counts logins and logouts: a login that finishes after a newer one (or a logout) is dropped. */
    private int ticket;

    /** What the device keeps for one chat user. */
    private static final class Account {
        final String userName;
        final Map<String, EMConversation> conversations = new LinkedHashMap<>();
        int lastReceived;

        Account(String userName) {
            this.userName = userName;
        }
    }

    /** One sign-in with the service. */
    private static final class Session {
        final Account account;
        final String token;
        volatile boolean ended;

        Session(Account account, String token) {
            this.account = account;
            this.token = token;
        }
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(final String userName, final String password, final EMCallBack callBack) {
        final int mine;
        synchronized (this) {
            mine = ++ticket;
        }
        calls.execute(() -> {
            Session before = takeSession();
            if (before != null) {
                signOut(before.token);   // before the login, so that the service sees no second client
            }
            String token;
            try {
                JSONObject c = (JSONObject) Relay.call("login", Relay.body("username", userName, "password", password), 0);
                token = c.getString("token");
            } catch (EaseMobException e) {
                callBack.onError(e.getErrorCode(), e.getMessage());
                return;
            } catch (JSONException e) {
                callBack.onError(Relay.NO_CONNECTION, "聊天服务器的回答无法读取");
                return;
            }
            Session s;
            synchronized (this) {
                if (mine != ticket) {
                    s = null;
                } else {
                    Account account = accounts.get(userName);
                    if (account == null) {
                        account = new Account(userName);
                        accounts.put(userName, account);
                    }
                    s = new Session(account, token);
                    session = s;
                }
            }
            if (s == null) {
                signOut(token);
                callBack.onError(Relay.NOT_SIGNED_IN, "登录已被取消");
                return;
            }
            Thread receiver = new Thread(() -> receive(s), "chat-sdk-receive");
            receiver.setDaemon(true);
            receiver.start();
            callBack.onSuccess();
        });
    }

    public void logout() {
        synchronized (this) {
            ticket++;
            appInited = false;
        }
        final Session s = takeSession();
        if (s != null) {
            calls.execute(() -> signOut(s.token));
        }
    }

    /** Ends the current session here (no more messages are taken, its held events are dropped) and gives it. */
    private synchronized Session takeSession() {
        Session s = session;
        session = null;
        held.clear();
        if (s != null) {
            s.ended = true;
        }
        return s;
    }

    private static void signOut(String token) {
        try {
            Relay.call("logout", Relay.body("token", token), 0);
        } catch (EaseMobException e) {
            Log.w(TAG, "logout: " + e.getMessage());
        }
    }

    /** The signed-in user's chat name, or null. */
    synchronized String currentUser() {
        return session == null ? null : session.account.userName;
    }

    /** The session token for a call to the service, or an EaseMobException when nobody is signed in. */
    synchronized String token() throws EaseMobException {
        if (session == null) {
            throw new EaseMobException(Relay.NOT_SIGNED_IN, "未登录聊天服务器");
        }
        return session.token;
    }

    /**
     * The conversations are kept on the device for each chat user and are there as soon as the
     * user signs in: nothing is left to load.
     */
    public void loadAllConversations() {
    }

    /** The signed-in user's conversations by id (a user's chat name or a group id). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return session == null ? new Hashtable<String, EMConversation>()
                : new Hashtable<>(session.account.conversations);
    }

    /** The messages of all the signed-in user's conversations that came and are unread. */
    public synchronized int getUnreadMsgsCount() {
        int n = 0;
        if (session != null) {
            for (EMConversation c : session.account.conversations.values()) {
                n += c.getUnreadMsgCount();
            }
        }
        return n;
    }

    public synchronized void deleteAllConversation() {
        if (session != null) {
            session.account.conversations.clear();
        }
    }

    /** The conversation with this user (chat name) or group (id), made when there is none yet. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return session == null ? new EMConversation(id, type) : conversation(session.account, id, type);
    }

    private static EMConversation conversation(Account account, String id, EMConversation.EMConversationType type) {
        EMConversation c = account.conversations.get(id);
        if (c == null) {
            c = new EMConversation(id, type);
            account.conversations.put(id, c);
        }
        return c;
    }

    /** The action of the broadcast of an incoming voice call; the service here carries no calls. */
    public String getIncomingCallBroadcastAction() {
        return "com.easemob.chat.INCOMING_CALL";
    }

    /**
     * Sends the message from the signed-in user, on the SDK's thread: it joins its conversation,
     * goes to the service, and the callback hears how that went (the message's status says it too).
     */
    public void sendMessage(final EMMessage message, final EMCallBack callBack) {
        calls.execute(() -> {
            Session s;
            boolean newConversation = false;
            synchronized (this) {
                s = session;
                if (s != null) {
                    message.setFrom(s.account.userName);
                    newConversation = !s.account.conversations.containsKey(message.getTo())
                            || s.account.conversations.get(message.getTo()).getLastMessage() == null;
                    conversation(s.account, message.getTo(), message.getChatType() == EMMessage.ChatType.GroupChat
                            ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat)
                            .addMessage(message, false);
                }
            }
            if (s == null) {
                message.setStatus(EMMessage.Status.FAIL);
                callBack.onError(Relay.NOT_SIGNED_IN, "未登录聊天服务器");
                return;
            }
            JSONObject body = message.toRelay();
            try {
                body.put("token", s.token);
                Relay.call("send", body, 0);
            } catch (EaseMobException e) {
                message.setStatus(EMMessage.Status.FAIL);
                callBack.onError(e.getErrorCode(), e.getMessage());
                return;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            message.setStatus(EMMessage.Status.SUCCESS);
            callBack.onSuccess();
            if (newConversation) {
                dispatch(new EMNotifierEvent(EMNotifierEvent.Event.EventConversationListChanged, null));
            }
        });
    }

    /** Takes the session's messages from the service until the session ends. */
    private void receive(Session s) {
        boolean first = true;
        while (!s.ended) {
            JSONObject c;
            try {
                c = (JSONObject) Relay.call("receive", Relay.body("token", s.token, "after", s.account.lastReceived,
                        "wait_ms", first ? 0 : RECEIVE_WAIT_MS), RECEIVE_WAIT_MS);
            } catch (EaseMobException e) {
                if (e.getErrorCode() == EMError.CONNECTION_CONFLICT || e.getErrorCode() == EMError.USER_REMOVED) {
                    disconnected(s, e.getErrorCode());
                }
                if (e.getErrorCode() != Relay.NO_CONNECTION) {
                    return; // the session is over
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
                continue;
            }
            List<EMMessage> chats = new ArrayList<>();
            List<EMMessage> commands = new ArrayList<>();
            synchronized (this) {
                if (s.ended) {
                    return;
                }
                JSONArray messages = c.optJSONArray("messages");
                for (int k = 0; messages != null && k < messages.length(); k++) {
                    try {
                        EMMessage m = EMMessage.fromRelay(messages.getJSONObject(k));
                        if (m.getBody() instanceof CmdMessageBody) {
                            commands.add(m);
                        } else {
                            boolean group = m.getChatType() == EMMessage.ChatType.GroupChat;
                            conversation(s.account, group ? m.getTo() : m.getFrom(), group
                                    ? EMConversation.EMConversationType.GroupChat
                                    : EMConversation.EMConversationType.Chat).addMessage(m, true);
                            chats.add(m);
                        }
                    } catch (JSONException e) {
                        Log.w(TAG, "a message that can't be read: " + e.getMessage());
                    }
                }
                s.account.lastReceived = c.optInt("last", s.account.lastReceived);
            }
            if (first) {
                if (!chats.isEmpty()) {
                    dispatch(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, chats));
                }
            } else {
                for (EMMessage m : chats) {
                    dispatch(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, m));
                }
            }
            for (EMMessage m : commands) {
                dispatch(new EMNotifierEvent(EMNotifierEvent.Event.EventNewCMDMessage, m));
            }
            first = false;
        }
    }

    /**
     * The user logged in on another client, or was removed: the session is over, and the
     * connection listeners hear why.
     */
    private void disconnected(Session s, int error) {
        List<EMConnectionListener> targets;
        synchronized (this) {
            if (s.ended) {
                return;
            }
            takeSession();
            targets = new ArrayList<>(connectionListeners);
        }
        for (EMConnectionListener listener : targets) {
            listener.onDisconnected(error);
        }
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /**
     * The app is setting its screens up (EMChat.setAppInited): once the main thread has done what
     * it was doing (the screen has registered its listeners), the events go out, the held ones
     * first.
     */
    void appInited() {
        new Handler(Looper.getMainLooper()).post(() -> {
            final List<EMNotifierEvent> events;
            synchronized (this) {
                appInited = true;
                events = new ArrayList<>(held);
                held.clear();
            }
            calls.execute(() -> {
                for (EMNotifierEvent event : events) {
                    dispatch(event);
                }
            });
        });
    }

    /** Registers the listener for these events (again: for these instead). */
    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        Set<EMNotifierEvent.Event> set = EnumSet.noneOf(EMNotifierEvent.Event.class);
        set.addAll(Arrays.asList(events));
        listeners.put(listener, set);
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    private void dispatch(EMNotifierEvent event) {
        List<EMEventListener> targets = new ArrayList<>();
        synchronized (this) {
            if (!appInited) {
                held.add(event);
                return;
            }
            for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> e : listeners.entrySet()) {
                if (e.getValue().contains(event.getEvent())) {
                    targets.add(e.getKey());
                }
            }
        }
        for (EMEventListener listener : targets) {
            try {
                listener.onEvent(event);
            } catch (RuntimeException e) {
                Log.e(TAG, "listener failed on " + event.getEvent(), e);
            }
        }
    }
}
