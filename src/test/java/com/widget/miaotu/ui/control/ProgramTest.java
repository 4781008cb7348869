package com.widget.miaotu.ui.control;

import com.widget.miaotu.host.Driver;
import com.widget.miaotu.ui.activity.ApplyCompanyInfoActivity;
import com.widget.miaotu.ui.activity.HomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * A test that goes through the program from its start with the host's Driver, as a person does.
 * The program closes after each test, as its process ends after a run: the app keeps static state
 * that only its screens' onDestroy clears (e.g. PostProviderActivity's picture lists), and a screen
 * one test left open would hand it to the next; what no screen clears (ApplyCompanyInfoActivity's
 * pictures) is cleared here, as the process's end would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProgramTest {
    /** The streak to expect in the day's sign-in popup when any count of days will do. */
    static final String ANY_STREAK = "";

    /** What the driver printed, where the test reads it (see the constructor). */
    protected final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    protected final Driver driver;

    /** The driver prints to the standard output. */
    protected ProgramTest() {
        this(false);
    }

    /** With keepPrinted, the driver prints into printed for the test to read, not to the standard output. */
    protected ProgramTest(boolean keepPrinted) {
        driver = new Driver(keepPrinted ? new PrintStream(printed, true) : System.out);
    }

    @After
    public void closeTheProgram() {
        driver.close();
        // what no screen clears goes with the process: the company form's pictures
        ReflectionHelpers.setStaticField(ApplyCompanyInfoActivity.class, "imageList", new ArrayList<>());
    }

    /** The first launch, through the guide, to the home tab, nobody signed in; its one-time tip closed. */
    protected void toHome() {
        toHome(null);
    }

    /**
     * The first launch, through the guide, to the home tab; for a signed-in user (streak not null)
     * first the day's sign-in popup, showing that streak of days, is closed, then the home tab's
     * one-time tip.
     */
    protected void toHome(String streak) {
        throughTheGuide();
        if (streak != null) {
            closeDailySignIn(streak);
        }
        driver.back();
    }

    /** The first launch, through the guide, to the home tab, with its one-time tip still open. */
    protected void throughTheGuide() {
        driver.start();
        driver.pass(1500);   // the logo's animation, then the guide
        driver.swipe("viewPager", "left");
        driver.swipe("viewPager", "left");
        driver.click("splash1_enter");
        driver.pass(500);
    }

    /** A signed-in user's first visit to home today: the day's sign-in popup shows that streak, and is closed. */
    protected void closeDailySignIn(String streak) {
        driver.expect("tv_continue_days", streak);
        driver.back();
    }

    /** Types the phone and the password into the login screen, logs in, and waits for home. */
    protected void logInOnTheScreen(String phone, String password) {
        driver.type("et_act_login_phone", phone);
        driver.type("et_act_login_pass", password);
        driver.click("bt_act_login");
        driver.waitFor(() -> driver.current() instanceof HomeActivity, 5000);
    }
}
