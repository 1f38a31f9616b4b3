/*
 * Uploads files to and downloads files from Amazon S3 through the AWS Mobile SDK's
 * TransferUtility, with transfer events forwarded to an optional listener. init starts the mobile
 * client asynchronously, and the transfer utility exists only after its completion callback; until
 * then, and after release, both transfer methods return -1. Uploads go to a fixed bucket under a
 * key built from the caller's parts plus a timestamp. A system property can point the S3 client at
 * another endpoint.
 */
package com.fennolor.apps.amazon.AWS;

import android.content.Context;
import android.util.Log;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.AWSStartupHandler;
import com.amazonaws.mobile.client.AWSStartupResult;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AmazonS3BucketManager {

    public static String CRASH_LOG = "FirmwareCrashLog";
    /**
     * Uploads always target this bucket, while download(key, file) takes its bucket from the AWS
     * configuration given to the builder.
     */
    private static String BUCKET_NAME = "example-bucket";
    /**
     * System property naming the S3 endpoint (a local S3 server); unset keeps the one of the
     * configured region. Read each time the transfer utility is built.
     */
    private static final String S3_ENDPOINT_PROPERTY = "fennolor.s3.endpoint";
    /**
     * Pieces joined into the upload key.
     */
    private final String SUFFIX = "/";
    private final String UNDERSCORE = "_";
    private final String LOG = ".log";
    private static String TAG = "AmazonWebServices.AmazonS3BucketManager";
    private static AmazonS3BucketManager INSTANCE = null;
    private Context mContext = null;
    private TransferUtility mTransferUtility = null;
    private AmazonS3Listener mAmazonS3Listener = null;

    public AmazonS3BucketManager(Context mContext) {
        this.mContext = mContext;
        init();
    }

    /**
     * Synchronized so that concurrent first calls create one instance; the context passed on the
     * first call is kept, and later contexts are ignored.
     */
    synchronized public static AmazonS3BucketManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AmazonS3BucketManager(context);
            Log.v(TAG, "[AmazonS3BucketManager] Instantiated.");
        }
        return INSTANCE;
    }

    /**
     * Returns before the client is ready; mTransferUtility stays null until onComplete runs.
     */
    public void init() {
        Log.d(TAG, "init");
        // Initialize the AWS Mobile Client
        AWSMobileClient.getInstance().initialize(mContext, new AWSStartupHandler() {
            @Override
            public void onComplete(AWSStartupResult awsStartupResult) {
                Log.d(TAG, "AWSStartupHandler onComplete");
                // The S3 client signs requests with the mobile client's credentials provider.
                AmazonS3Client s3Client = new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider());
                mTransferUtility = TransferUtility.builder()
                        .context(mContext.getApplicationContext())
                        .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                        .s3Client(s3Client)
                        .build();
                // After build(), which sets the region's endpoint from the configuration.
                String s3Endpoint = System.getProperty(S3_ENDPOINT_PROPERTY);
                if (s3Endpoint != null) {
                    s3Client.setEndpoint(s3Endpoint);
                    // Path-style access puts the bucket name in the URL path rather than in the
                    // host name.
                    s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
                }
            }
        }).execute();
    }

    /**
     * After this call, transfers return -1 until init runs again and completes.
     */
    public void release() {
        if (mTransferUtility != null) {
            mTransferUtility = null;
        }
    }

    public int uploadWithTransferUtility(String prefix, String intentActionType,String path, File file) {
        // Stays -1 if the utility is missing or the upload call throws before an id is assigned.
        int id = -1;
        try {
            if (mTransferUtility == null) {
                return -1;
            }
            String fwVersion = prefix;
            // For prefix "1.0", action "crash" and path "dev" the key has the form
            // 1.0/crash/dev_yyyy.MM.dd.HH.mm.ss.log, in local time at one-second resolution, so
            // two uploads with the same parts in the same second share a key.
            String bucketKeyName = fwVersion + SUFFIX + intentActionType + SUFFIX + path+ UNDERSCORE
                    + new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss")
                    .format(new Date()) + LOG;

            // Initiate the upload
            TransferObserver uploadObserver =
                    mTransferUtility.upload(BUCKET_NAME, bucketKeyName, file);

            // The returned id lets the caller match the id passed to later callbacks.
            id = uploadObserver.getId();
            // Notify listener
            if (mAmazonS3Listener != null)
                mAmazonS3Listener.onUploadStarted();

            // Attach a listener to the observer to get state update and progress notifications
            uploadObserver.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    Log.d(TAG, "[onStateChanged] state " + state);
                    if (TransferState.COMPLETED == state) {
                    }
                    if (mAmazonS3Listener != null)
                        mAmazonS3Listener.onUploadStateChanged(id, state);
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    Log.d(TAG, "[onProgressChanged]");
                    // Example: 512 of 2048 bytes gives 25; when bytesTotal is 0 the float division
                    // gives NaN (cast to 0) or infinity (cast to Integer.MAX_VALUE), which is only
                    // logged.
                    int percentDone = (int) ((float) bytesCurrent / (float) bytesTotal * 100.0f);
                    Log.d(TAG, "ID:" + id + " bytesCurrent: " + bytesCurrent
                            + " bytesTotal: " + bytesTotal + " " + percentDone + "%");
                    if (mAmazonS3Listener != null)
                        mAmazonS3Listener.onUploadProgressChanged(id, bytesCurrent, bytesTotal);
                }

                @Override
                public void onError(int id, Exception ex) {
                    Log.d(TAG, "[onError]");
                    // Handle errors
                    ex.printStackTrace();
                    if (mAmazonS3Listener != null)
                        mAmazonS3Listener.onUploadError(id, ex);
                }

            });

            //checking TransferState
            if (TransferState.COMPLETED == uploadObserver.getState()) {
                Log.d(TAG, "[COMPLETED]");
            }

            long bytesTransferred = uploadObserver.getBytesTransferred();
            Log.d(TAG, "Bytes Transferrred: " + bytesTransferred);

            //checking bytesTotal
            long bytesTotal = uploadObserver.getBytesTotal();
            Log.d(TAG, "Bytes Total: " + bytesTotal);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns the transfer id, or -1 under the same conditions as the upload.
     */
    public int downloadWithTransferUtility(String bucketKeyName, File file) {
        TransferObserver downloadObserver = null;
        int id = -1;
        try {
            if (mTransferUtility == null)
                return -1;

            downloadObserver =
                    mTransferUtility.download(bucketKeyName, file);

            id = downloadObserver.getId();
            // Notify listener
            if (mAmazonS3Listener != null)
                mAmazonS3Listener.onDownloadStarted();

            // Attach a listener to the observer to get state update and progress notifications
            downloadObserver.setTransferListener(new TransferListener() {

                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (TransferState.COMPLETED == state) {
                    }
                    if (mAmazonS3Listener != null)
                        mAmazonS3Listener.onDownloadStateChanged(id, state);
                }

                @Override
                public void onProgressChanged(int id, long current, long total) {
                    // current is cast to float, so this division is done in floating point and is
                    // not truncated to an integer.
                    int done = (int) ((float) current / total * 100.0f);
                    Log.d(TAG, "   ID:" + id + "   bytesCurrent: " + current
                            + "   bytesTotal: " + total + " " + done + "%");
                    if (mAmazonS3Listener != null)
                        mAmazonS3Listener.onDownloadProgressChanged(id, current, total);
                }

                @Override
                public void onError(int id, Exception ex) {
                    if (mAmazonS3Listener != null)
                        mAmazonS3Listener.onDownloadError(id, ex);
                }


            });

            //checking TransferState
            downloadObserver.getState();

            long bytesTransferred = downloadObserver.getBytesTransferred();
            Log.d(TAG, "Bytes Transferrred: " + bytesTransferred);

            //checking bytesTotal
            long bytesTotal = downloadObserver.getBytesTotal();
            Log.d(TAG, "Bytes Total: " + bytesTotal);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Amazon S3 service listener.
     */
    public interface AmazonS3Listener {
        void onUploadStarted();

        void onUploadStateChanged(int id, TransferState newState);

        void onUploadProgressChanged(int id, long current, long total);

        void onUploadError(int id, Exception ex);

        void onDownloadStarted();

        void onDownloadStateChanged(int id, TransferState newState);

        void onDownloadProgressChanged(int id, long current, long total);

        void onDownloadError(int id, Exception ex);
    }

    /**
     * A null listener turns off all notifications, including those for transfers already running.
     */
    public void setAmazonS3Listener(AmazonS3Listener amazonS3Listener) {
        mAmazonS3Listener = amazonS3Listener;
    }

}
