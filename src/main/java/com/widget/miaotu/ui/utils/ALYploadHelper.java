/*
 * Uploads images to an Alibaba Cloud OSS bucket through the OSS Android SDK. init builds the
 * shared static client and must run before any upload, since every upload path uses it. A list of
 * local pictures is uploaded with one AsyncTask per picture; results are gathered into a shared
 * list, put back into input order and delivered once. A single local picture goes through an
 * asynchronous put, and a Bitmap goes through a blocking put on the calling thread. Each success
 * yields a Picture with width, height and a "/"-prefixed object key as its URL.
 */
package com.widget.miaotu.ui.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.widget.miaotu.album.AlbumFileHelper;
import com.widget.miaotu.model.ErrorMdel;
import com.widget.miaotu.model.Picture;
import com.widget.miaotu.ui.control.UserCtl;
import com.widget.miaotu.ui.listener.ResponseArrayListener;
import com.widget.miaotu.ui.listener.ResponseObjectListener;

import java.util.ArrayList;

public class ALYploadHelper {
    private static String endpoint = "https://oss-cn-beijing.aliyuncs.com";
    private static String accessKeyId = "YOUR_ACCESS_KEY_ID"; //自己加入key值
    private static String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";//自己加入key值
    private static String bucketName = "your-bucket-name";
    private static OSS oss;
    private static final String HEAD_IMG = "header/header_";
    private static final String CONTENT_BODY_IMG = "content/body_";
    private static Context content;

    private static Object lockSys = new Object();
    public static ALYploadHelper instace = null;

    /**
     * Double-checked locking on lockSys creates the single instance at most once across threads.
     */
    public ALYploadHelper getInstace() {
        if (instace == null) {
            synchronized (lockSys) {
                if (instace == null) {
                    instace = new ALYploadHelper();
                    return instace;
                }
            }
        }
        return instace;
    }

    /**
     * Every request from this client gets 15-second timeouts, at most 6 concurrent requests and 2
     * retries. The endpoint is replaced by UserCtl's write path before the client is built, so the
     * client never uses the initial value.
     */
    public static void init(Application app) {
        content = app.getApplicationContext();
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(6); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        endpoint = UserCtl.getWriteUrlPath();
        oss = new OSSClient(app, endpoint, credentialProvider, conf);

    }

    /**
     * Uploads paths[i] on a background task. All tasks of one batch share data, so each add and
     * size check runs under its lock. Only the callback that brings the count up to paths.size()
     * hands the reordered list to the listener.
     */
    public static void run(final ArrayList<Picture> data, final int i, final boolean isHead, final ArrayList<Picture> paths, final ResponseArrayListener<Picture> listener) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                Picture pa = paths.get(i);
                // The index is stamped before upload because results finish in any order and are
                // sorted back by it.
                pa.setIndex(i);
                ALYploadHelper.uploadToALi(pa, isHead, new ResponseObjectListener<Picture>() {
                    @Override
                    public void onSuccess(Picture picture) {
                        synchronized (data) {
                            data.add(picture);
                            if (data.size() == paths.size()) {
                                listener.onSuccess(ALYploadHelper.anewSort(data));
                            }
                        }
                    }

                    // A failed picture adds nothing to data, so the count stays below paths.size()
                    // and the batch listener is not called.
                    @Override
                    public void onFailure(ErrorMdel errorMdel) {
                    }
                });
                return null;
            }
        }.execute();
    }

    /**
     * Starts one run per picture and returns at once; results arrive only through listener. An
     * empty list starts no task and never calls the listener.
     */
    public static void uploadToALi(ArrayList<Picture> paths, boolean isHead, ResponseArrayListener<Picture> listener) {
        ArrayList<Picture> data = new ArrayList<Picture>();
        for (int i = 0; i < paths.size(); i++) {
            try {
                run(data, i, isHead, paths, listener);
            } catch (Exception e) {
                YLog.E("ldg", e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the list in index order by scanning for index 0, then 1, and so on up to size-1, so
     * results with indices 2, 0, 1 come back as 0, 1, 2. When ValidateHelper reports the
     * collection empty, the method returns null.
     */
    private static ArrayList<Picture> anewSort(ArrayList<Picture> data) {
        ArrayList<Picture> pic = null;
        if (ValidateHelper.isNotEmptyCollection(data)) {
            pic = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < data.size(); j++) {
                    Picture b = data.get(j);
                    if (i == b.getIndex()) {
                        pic.add(b);
                    }
                }
            }
        }
        return pic;
    }

    public static void uploadToALi(Picture path, boolean isHead, ResponseObjectListener<Picture> listener) {
        System.currentTimeMillis();
        String finalImgFileName;
        // The object key is the prefix chosen by isHead, then the current millis, "_",
        // YocavaHelper.getRandom(4) and ".jpg", e.g. header/header_<millis>_<random>.jpg.
        if (isHead) {
            finalImgFileName = (HEAD_IMG + System.currentTimeMillis()) + "_" + YocavaHelper.getRandom(4) + ".jpg";
        } else {
            finalImgFileName = (CONTENT_BODY_IMG + System.currentTimeMillis()) + "_" + YocavaHelper.getRandom(4) + ".jpg";
        }
        // A null picture skips the upload and no callback fires. ImageUtils compresses the file at
        // t_url, and the compressed file's path is what gets uploaded.
        if (path != null) {
            String newPath = ImageUtils.compressImageScale(path.getT_url());
            asyncPutObjectFromLocalFile(path.getIndex(), bucketName, finalImgFileName, newPath, listener);
        }
    }

    public static void asyncPutObjectFromLocalFile(final int index, final String bucketName, final String finalImgFileName, final String uploadFilePath, final ResponseObjectListener<Picture> listener) {
        PutObjectRequest put = new PutObjectRequest(bucketName, finalImgFileName, uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Dimensions come from decoding the uploaded local file. If decoding fails, no
                // Picture is built and the listener is not called.
                Bitmap bitmap = BitmapFactory.decodeFile(uploadFilePath);
                if (bitmap != null) {
                    Picture picture = new Picture();
                    picture.setT_height(String.valueOf(bitmap.getHeight()));
                    picture.setT_width(String.valueOf(bitmap.getWidth()));
                    picture.setIndex(index);
                    if (result != null) {
                        // The stored URL is the object key with a leading "/". The local
                        // compressed file is deleted only after a successful upload.
                        picture.setT_url("/" + finalImgFileName);
                        AlbumFileHelper.deleteFile(uploadFilePath);
                        if (listener != null) {
                            listener.onSuccess(picture);
                        }
                    }
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    // Client-side errors report failure with a null error model.
                    if (listener != null) {
                        listener.onFailure(null);
                    }
                }
                // Service errors are only logged, so the listener gets no call for them.
                if (serviceException != null) {
                    // 服务异常
                    YLog.E("ErrorCode" + serviceException.getErrorCode());
                    YLog.E("RequestId" + serviceException.getRequestId());
                    YLog.E("HostId" + serviceException.getHostId());
                    YLog.E("RawMessage" + serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * 同步上传图片，通过监听返回图片路径
     */
    public static void uploadToALi(Bitmap bitmap, boolean isHead, ResponseObjectListener<Picture> listener) {
        // Dimensions come from the bitmap before upload, and the bytes from
        // ImageUtils.bitmap2Byte. A null bitmap does nothing and calls no listener.
        String finalImgFileName;
        if (isHead) {
            finalImgFileName = (HEAD_IMG + System.currentTimeMillis()) + "_" + YocavaHelper.getRandom(4) + ".jpg";
        } else {
            finalImgFileName = (CONTENT_BODY_IMG + System.currentTimeMillis()) + "_" + YocavaHelper.getRandom(4) + ".jpg";
        }

        if (bitmap != null) {
            Picture picture = new Picture();
            picture.setT_height(String.valueOf(bitmap.getHeight()));
            picture.setT_width(String.valueOf(bitmap.getWidth()));
            byte[] objectData = ImageUtils.bitmap2Byte(bitmap);
            try {
                PutObjectRequest put = new PutObjectRequest(bucketName, finalImgFileName, objectData);
                // The listener runs on the calling thread, and only when putObject returns a
                // result. Client and service exceptions are caught and logged without calling the
                // listener.
                if (oss.putObject(put) != null) {
                    picture.setT_url("/" + finalImgFileName);
                    if (listener != null) {
                        listener.onSuccess(picture);
                    }
                }
            } catch (ClientException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                YLog.E("RequestId", e.getRequestId());
                YLog.E("ErrorCode", e.getErrorCode());
                YLog.E("HostId", e.getHostId());
                YLog.E("RawMessage", e.getRawMessage());
            }
        }
    }

    private static class uptask {
        public void run(ArrayList<Picture> data, int i, boolean isHead, ArrayList<Picture> paths, ResponseArrayListener<Picture> listener) {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    Picture pa = paths.get(i);
                    pa.setIndex(i);
                    ALYploadHelper.uploadToALi(pa, isHead, new ResponseObjectListener<Picture>() {
                        @Override
                        public void onSuccess(Picture picture) {
                            synchronized (data) {
                                data.add(picture);
                                if (data.size() == paths.size()) {
                                    listener.onSuccess(ALYploadHelper.anewSort(data));
                                }
                            }
                        }

                        @Override
                        public void onFailure(ErrorMdel errorMdel) {
                        }
                    });
                    return null;
                }
            }.execute();
        }
    }
}
