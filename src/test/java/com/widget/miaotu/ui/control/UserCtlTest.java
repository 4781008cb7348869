/*
 * Runs the account flows through the UserCtl singleton. Every call gets a new Calls.Reply, and the
 * test reads value() for a success or error() for the server's failure envelope. Registration
 * always goes code request, code check, then account creation, with the delivered code read back
 * from UserApi.lastSmsCode. Passwords go out as Calls.md5Twice at both register and login, so the
 * same clear text must match. Login replaces UserCtl's stored name and token, so tests log in
 * again before calls that depend on which user is current.
 */
package com.widget.miaotu.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.widget.miaotu.host.Host;
import com.widget.miaotu.ui.control.Calls.Reply;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.model.CodeMdel;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.ListModel;
import com.widget.miaotu.model.ModifyPassModel;
import com.widget.miaotu.model.User;
import com.widget.miaotu.ui.listener.ResponseArrayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.UserApi;

/**
 * The account jobs through UserCtl as the Application joins it, against the backend stand-in:
 * register by SMS code and log in, a wrong password, a profile change, a password reset, the
 * code and phone checks, following.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCtlTest {
    /**
     * Seeded from the clock, so separate runs start at different numbers and seldom reuse phones
     * already registered; each freshPhone call takes the next one.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private final UserCtl ctl = UserCtl.getInstance();

    @Test
    public void registerThenLogIn_theNewTokenGoesOutOnTheNextCall() {
        String phone = freshPhone();
        User registered = register(phone, "green123");

        // After login, UserCtl holds the logged-in name and token, not the token that registration
        // returned.
        User loggedIn = logIn(phone, "green123").value();
        assertEquals(registered.getUser_id(), loggedIn.getUser_id());
        assertEquals(phone, ctl.getUserName());
        assertEquals(loggedIn.getAuthorization(), ctl.getAccessToken());
        assertNotEquals(registered.getAuthorization(), ctl.getAccessToken());

        // reading one's own full profile needs the Authorization header of that user
        User me = new User();
        me.setUser_id(loggedIn.getUser_id());
        Reply<User> own = new Reply<>();
        ctl.getIdByUserInfoForCloud(me, own);
        assertEquals(phone, own.value().getMobile());

        User other = new User();
        // The first user logs in again after the second registration, so the request goes out with
        // the first user's token, and the other's full profile is refused with 403.
        other.setUser_id(register(freshPhone(), "green456").getUser_id());
        logIn(phone, "green123").value();
        Reply<User> foreign = new Reply<>();
        ctl.getIdByUserInfoForCloud(other, foreign);
        assertEquals(403, foreign.error().getErrorNo());
    }

    @Test
    public void wrongPassword_reachesOnFailureWithTheServersMessage() {
        String phone = freshPhone();
        register(phone, "green123");

        // The password is one character off; the failure carries the server's message text.
        ErrorMdel error = logIn(phone, "green124").error();
        assertEquals("用户名或密码错误", error.getErrorContent());
    }

    @Test
    public void profileChange_isWhatTheNextReadReturns_andKeepsTheSession() {
        String phone = freshPhone();
        register(phone, "green123");
        User me = logIn(phone, "green123").value();
        // The token is kept to show that a profile update leaves the session token unchanged.
        String token = ctl.getAccessToken();

        User change = new User();
        change.setUser_id(me.getUser_id());
        change.setNickname("苗圃老李");
        change.setCompany_name("宿迁绿园苗木场");
        change.setMap_callout(1);
        Address mark = new Address();
        mark.setCompany_city("宿迁市");
        mark.setCompany_lat(33.96);
        mark.setCompany_lon(118.28);
        change.setAddressInfo(mark);
        Reply<User> saved = new Reply<>();
        ctl.UpdateUserInfo(change, saved);
        saved.value();
        // Right after the update, UserCtl's stored nickname already holds the new value without a
        // fresh read.
        assertEquals("苗圃老李", ctl.getUserNickname());
        assertEquals(token, ctl.getAccessToken());

        User ask = new User();
        ask.setUser_id(me.getUser_id());
        Reply<User> read = new Reply<>();
        ctl.getIdByUserInfo(ask, read);
        User back = read.value();
        assertEquals("苗圃老李", back.getNickname());
        assertEquals("宿迁绿园苗木场", back.getCompany_name());
        assertEquals(1, back.getMap_callout());
        // The latitude is a double, so it is compared with a tolerance of 1e-9.
        assertEquals(33.96, back.getAddressInfo().getCompany_lat(), 1e-9);
    }

    @Test
    public void resetPassword_thenLogInWithTheNewOne() {
        String phone = freshPhone();
        register(phone, "green123");

        Reply<Object> sent = new Reply<>();
        // The code request uses validateType 1, unlike the 0 used for registration; the code sent
        // is then read back with lastSmsCode.
        ctl.getVCode(code(phone, 1, null), sent);
        sent.value();
        ModifyPassModel reset = new ModifyPassModel();
        reset.setUser_name(phone);
        reset.setCode(UserApi.lastSmsCode(phone));
        // Hashed the same way logIn hashes, so logging in with the clear text matches.
        reset.setPassword(Calls.md5Twice("maple789"));
        Reply<Object> done = new Reply<>();
        ctl.modifyPassword(reset, done);
        done.value();

        // The old password now fails with the same message as any wrong one.
        assertEquals("用户名或密码错误", logIn(phone, "green123").error().getErrorContent());
        assertEquals(phone, logIn(phone, "maple789").value().getUser_name());
    }

    @Test
    public void wrongSmsCodeAndRegisteredPhone_areRefused() {
        String phone = freshPhone();
        Reply<Object> sent = new Reply<>();
        ctl.getVCode(code(phone, 0, null), sent);
        sent.value();
        // Picks a code that cannot be the one sent: if the sent code is all zeros, all ones are
        // used instead.
        String wrong = UserApi.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        Reply<Object> badCode = new Reply<>();
        ctl.verificationVCode(code(phone, 0, wrong), badCode);
        assertEquals("验证码错误", badCode.error().getErrorContent());

        // Once registered, each step of registering again is refused with the same message: the
        // code request, the code check even with a valid code, and the account creation.
        register(phone, "green123");
        Reply<Object> codeAgain = new Reply<>();
        ctl.getVCode(code(phone, 0, null), codeAgain);
        assertEquals("该手机号已注册", codeAgain.error().getErrorContent());
        Reply<Object> again = new Reply<>();
        ctl.verificationVCode(code(phone, 0, UserApi.lastSmsCode(phone)), again);
        assertEquals("该手机号已注册", again.error().getErrorContent());
        Reply<User> twice = new Reply<>();
        ctl.userRegiser(newUser(phone, "green123"), twice);
        assertEquals("该手机号已注册", twice.error().getErrorContent());
    }

    @Test
    public void follow_showsInTheFansListUntilUnfollowed() {
        String starPhone = freshPhone();
        User star = register(starPhone, "green123");
        String fanPhone = freshPhone();
        User fan = register(fanPhone, "green123");
        logIn(fanPhone, "green123").value();

        // The type is the current status: with "0" the call makes the follow, and with "1" it
        // removes it, as the fans list checks show.
        follow(fan, star, "0");
        // Read as the fan, the star's fans list holds exactly one row, whose follow id is the fan.
        ArrayList<User> fans = fansOf(star, fan);
        assertEquals(1, fans.size());
        assertEquals(fan.getUser_id(), fans.get(0).getFollow_id());

        follow(fan, star, "1");
        assertTrue(fansOf(star, fan).isEmpty());
    }

    // ---- steps

    /** Registration as the register screens do it: SMS code, its check, the account. */
    private User register(String phone, String password) {
        Reply<Object> sent = new Reply<>();
        ctl.getVCode(code(phone, 0, null), sent);
        sent.value();
        // The code is read back from UserApi after the send; assertNotNull stops early if none was
        // recorded for this phone.
        String delivered = UserApi.lastSmsCode(phone);
        assertNotNull(delivered);
        Reply<Object> valid = new Reply<>();
        ctl.verificationVCode(code(phone, 0, delivered), valid);
        valid.value();
        Reply<User> made = new Reply<>();
        ctl.userRegiser(newUser(phone, password), made);
        return made.value();
    }

    private Reply<User> logIn(String phone, String password) {
        User user = new User();
        user.setUser_name(phone);
        // Only the double hash of the password is sent, matching what newUser registers.
        user.setPassword(Calls.md5Twice(password));
        Reply<User> reply = new Reply<>();
        ctl.login(user, reply);
        return reply;
    }

    private void follow(User who, User whom, String currentStatus) {
        User request = new User();
        request.setUser_id(who.getUser_id());
        request.setFollow_id(whom.getUser_id());
        request.setType(currentStatus);
        Reply<Object> done = new Reply<>();
        ctl.followUser(request, done);
        done.value();
    }

    private ArrayList<User> fansOf(User whose, User viewer) {
        ListModel page = new ListModel();
        page.setNum(10);
        page.setUser_id(viewer.getUser_id());
        page.setFollow_id(whose.getUser_id());
        // Uses its own listener rather than a Reply: the callback stores the list in the
        // reference, a failure throws an AssertionError, and Host.await is given the reference to
        // obtain the list.
        AtomicReference<ArrayList<User>> rows = new AtomicReference<>();
        ctl.getFansList(page, new ResponseArrayListener<User>() {
            @Override
            public void onSuccess(ArrayList<User> list) {
                rows.set(list);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                throw new AssertionError("fans list failed: " + errorMdel);
            }
        });
        return Host.await(rows);
    }

    private static User newUser(String phone, String password) {
        User user = new User();
        user.setUser_name(phone);
        user.setMobile(phone);
        user.setPassword(Calls.md5Twice(password));
        // The nickname ends with the phone's last four digits, e.g. 13900012345 gives 2345.
        user.setNickname("苗友" + phone.substring(7));
        user.setHeed_image_url("/header/header_1490000000000_1234.jpg");
        return user;
    }

    private static CodeMdel code(String phone, int validateType, String code) {
        CodeMdel model = new CodeMdel();
        model.setPhone(phone);
        model.setValidateType(validateType);
        model.setCode(code);
        return model;
    }

    private static String freshPhone() {
        // The prefix 139 is followed by the counter in 8 zero-padded digits, e.g. 42 gives
        // 13900000042; the modulo keeps it at 8 digits.
        return String.format("139%08d", PHONES.incrementAndGet() % 100000000);
    }
}
