/*
 * Checks a picture round trip: a 64 by 48 JPEG is written to a temp file, uploaded through
 * ALYploadHelper, and the Picture from the success callback is awaited. The image is then fetched
 * over HTTP from the app's image base URL plus the returned path and the "@!body" suffix. The
 * status, content type and decoded size are compared with the width and height the upload
 * reported. init must run before uploadToALi.
 */
package com.widget.miaotu.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.widget.miaotu.host.Host;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseObjectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

/**
 * A picture the app uploads to object storage (ALYploadHelper, endpoint UserCtl.getWriteUrlPath)
 * comes back from the image host URL the app builds (UserCtl.getUrlPath), both pointed at the
 * backend stand-in by the miaotu.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureUploadTest {

    @Test
    public void uploadedPicture_isServedAtTheImageUrlTheAppBuilds() throws Exception {
        File photo = File.createTempFile("photo_", ".jpg");
        // A real encoded JPEG is written so the upload has a decodable image to send and measure.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The helper is initialised with the application context before any upload is attempted.
        ALYploadHelper.init(RuntimeEnvironment.getApplication());

        Picture chosen = new Picture();
        chosen.setT_url(photo.getAbsolutePath());
        // One holder receives both outcomes: a Picture on success, or the text "upload failed" on
        // failure. The instanceof check below then tells them apart.
        AtomicReference<Object> result = new AtomicReference<>();
        ALYploadHelper.uploadToALi(chosen, false, new ResponseObjectListener<Picture>() {
            @Override
            public void onSuccess(Picture picture) {
                result.set(picture);
            }

            @Override
            public void onFailure(ErrorMdel errorMdel) {
                result.set("upload failed");
            }
        });
        Object got = Host.await(result);
        // The value is used as the message, so a failed upload shows "upload failed" in the
        // assertion output.
        assertTrue(String.valueOf(got), got instanceof Picture);
        Picture uploaded = (Picture) got;
        // The returned t_url is a server path starting with /content/body_, replacing the local
        // absolute path set before the upload.
        assertTrue(uploaded.getT_url(), uploaded.getT_url().startsWith("/content/body_"));

        HttpURLConnection image = (HttpURLConnection) new URL(UserCtl.getUrlPath() + uploaded.getT_url() + "@!body")
                .openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals("image/jpeg", image.getContentType());
        try (InputStream in = image.getInputStream()) {
            BufferedImage served = ImageIO.read(in);
            // The reported width and height come back as strings, so they are parsed before being
            // compared with the size of the image actually served.
            assertEquals(Integer.parseInt(uploaded.getT_width()), served.getWidth());
            assertEquals(Integer.parseInt(uploaded.getT_height()), served.getHeight());
        }
    }
}
