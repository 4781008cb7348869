/*
 * Saves a startup ad through one WelComeShareUtils, then reads its picture path, model and
 * business id through a second instance on the same Application.
 */
package com.widget.miaotu.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.widget.miaotu.model.ActivityListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The startup ad the welcome screen saves on one launch and shows on the next.
 */
@RunWith(RobolectricTestRunner.class)
public class WelComeShareUtilsTest {

    @Test
    public void savedAdIsReadOnTheNextLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityListModel ad = new ActivityListModel();
        ad.setActivities_pic("/content/body_ad.jpg");
        ad.setModel(4);
        ad.setBusinessid(88);
        new WelComeShareUtils(app).saveAdModel(ad);

        // A fresh instance stands for the next launch, so the values must come from what
        // saveAdModel stored.
        WelComeShareUtils nextLaunch = new WelComeShareUtils(app);
        assertEquals("/content/body_ad.jpg", nextLaunch.getStartImage());
        assertEquals(4, nextLaunch.getAdModel().getModel());
        assertEquals(88, nextLaunch.getAdModel().getBusinessid());
    }
}
