/*
 * Runs the manifest's Application under Robolectric and checks what its start sets up. It checks
 * that the instance is registered as the singleton, that Fresco and the image loader are
 * initialised, and that each controller singleton exists. It also checks that the controllers'
 * addresses come from the miaotu.server system property and that both preference stores read and
 * write.
 */
package com.widget.miaotu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.widget.miaotu.ui.control.ActivityCtl;
import com.widget.miaotu.ui.control.ChatHxCtl;
import com.widget.miaotu.ui.control.CompanyCtl;
import com.widget.miaotu.ui.control.GoodsCtl;
import com.widget.miaotu.ui.control.InformationCtl;
import com.widget.miaotu.ui.control.ProductCtl;
import com.widget.miaotu.ui.control.QuestionCtl;
import com.widget.miaotu.ui.control.RecruitCtl;
import com.widget.miaotu.ui.control.SeedingCtl;
import com.widget.miaotu.ui.control.TopicCtl;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.utils.SystemParams;
import com.widget.miaotu.ui.utils.UserParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiaoTuAppcationTest {

    @Test
    public void manifestApplicationStartsEveryPart() {
        // Robolectric creates the application class the manifest names and runs its start before
        // the test; the cast fails if another class is named.
        MiaoTuAppcation app = (MiaoTuAppcation) RuntimeEnvironment.getApplication();
        assertSame(app, MiaoTuAppcation.getInstance());
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(MiaoTuAppcation.getImageLoader().isInited());
        assertNotNull(UserCtl.getInstance());
        assertNotNull(ProductCtl.getInstance());
        assertNotNull(TopicCtl.getInstance());
        assertNotNull(ActivityCtl.getInstance());
        assertNotNull(InformationCtl.getInstance());
        assertNotNull(CompanyCtl.getInstance());
        assertNotNull(RecruitCtl.getInstance());
        assertNotNull(QuestionCtl.getInstance());
        assertNotNull(SeedingCtl.getInstance());
        assertNotNull(ChatHxCtl.getInstance());
        assertNotNull(GoodsCtl.getInstance());
        // the miaotu.server setting points the controllers at the backend stand-in on this machine
        assertEquals(System.getProperty("miaotu.server") + "/api/", UserCtl.getInstance().ipAuth);
        // Covers a second address field, ipContent, on a different controller, built from the same
        // base.
        assertEquals(System.getProperty("miaotu.server") + "/api/", GoodsCtl.getInstance().ipContent);
        // both preference stores are open: reads and writes go through
        UserParams.getInstance().setString("probe", "u");
        // The same key gets different values in each store; reading back "u" and "s" shows that
        // the two stores keep their values apart.
        SystemParams.getInstance().setString("probe", "s");
        assertTrue("u".equals(UserParams.getInstance().getString("probe"))
                && "s".equals(SystemParams.getInstance().getString("probe")));
    }
}
