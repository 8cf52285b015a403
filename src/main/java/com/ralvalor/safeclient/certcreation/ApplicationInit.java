/*
 * Runs app startup in a fixed order. It records the app context, sets up the DBFlow database, the
 * image compressor, the router and the image cache, and then fills AppConfig from defaults,
 * FeatureConfig and a bundled database. After that it configures the crypto device manager from
 * those values, prepares the face-recognition model files, builds the HTTP client and stores the
 * root certificate text in shared preferences. The order matters: initConfig queries DBFlow, so
 * FlowManager must be initialized first, and initCrytoDev reads the device type that initConfig
 * sets. The stream helpers convert between InputStream and String using the platform default
 * charset.
 */
package com.ralvalor.safeclient.certcreation;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.cloudwalk.CloudwalkSDK;
import cn.cloudwalk.libproject.util.FileUtil;

import com.aircert.ApplicationContext;
import com.aircert.util.ModuleLog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.cert_creationGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.ralvalor.cryptodev.CryptoDevManager;
import com.ralvalor.cryptodev.driver.chipmanager.ChipManagerDriver;
import com.ralvalor.log.LogModule;
import com.ralvalor.log.config.Config;
import com.ralvalor.log.manager.CrashManager;
import com.ralvalor.log.manager.NormalManager;
import com.ralvalor.safeclient.certcreation.cache.ImageCache;
import com.ralvalor.safeclient.certcreation.databases.DatabaseManager;
import com.ralvalor.safeclient.certcreation.databases.ServerSettingConfig;
import com.ralvalor.safeclient.certcreation.device.DeviceWrapper;
import com.ralvalor.safeclient.certcreation.service.HttpClientHelper;
import com.ralvalor.safeclient.certcreation.util.ModuleToast;
import com.ralvalor.safeclient.certcreation.util.SharePreferencesUtil;
import com.ralvalor.safeclient.certcreation.util.Util;
import com.zxy.tiny.Tiny;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.joor.Reflect;

public class ApplicationInit {

    /**
     * app 初始化方法，用于初始化数据库
     *
     * @param context
     */
    public static void start(Application context) {


        //3.1 指定应用上下文
        ApplicationContext.setContext(context);

        // 3.2 初始化数据库
        FlowConfig config = new FlowConfig.Builder(context)
                .addDatabaseHolder(cert_creationGeneratedDatabaseHolder.class)
                .build();
        // This must come before initConfig, which runs SQLite queries and FlowManager.getDatabase.
        FlowManager.init(config);
        //init 图片压缩器
        Tiny.getInstance().init(context);
        //init 动态路由库
        ARouter.init(context);
        //init 图片缓存库
        ImageCache.init(context);

        // 3.3 读取证书引擎配置信息,并对AppConfig初始化
        initConfig(context);

        // 3.4 初始化密码设备(初始化容器)
        initCrytoDev(context);

        // 人脸识别初始化
        initFaceSDK(context);

        // 初始化http
        HttpClientHelper.initOkHttpClient();

        // 读取根证书
        initRootCer(context);
    }

    /**
     * 初始化日志库
     */
    private static void initLog(Context context) {
        // The prefix is used both as the log root path and as the name passed to LogModule.
        String prefix = "aircert";
        Config.Builder builder = new Config.Builder();
        builder.setRootPath(prefix);
        builder.setSubDirPath("crash");
        builder.setSuffix("-log");
        // A single builder serves both managers; only its sub-directory changes between the two
        // defineBuilder calls.
        CrashManager.getInstance().defineBuilder(builder);
        builder.setSubDirPath("normal");
        NormalManager.getInstance().defineBuilder(builder);
        LogModule.initUserDefined(context, prefix);
    }

    /**
     * 初始化根证书,建议在线程下操作
     *
     * @param context context
     */
    private static void initRootCer(Context context) {
        // The root certificate is read only when root.cer exists in assets; otherwise the absence
        // is logged and nothing is stored.
        if (Util.assetFileIsExist(context, "root.cer")) {
            // The try-with-resources block closes the asset stream once it has been read.
            try (InputStream is = DeviceWrapper.getInstance().readRootCertFromAssets("root.cer")) {
                String string = IS2String(is);
                ModuleLog.e("根证书\n"+string);
                // An empty file skips the save, so whatever is already stored is left untouched.
                if (!TextUtils.isEmpty(string)) {
                    SharePreferencesUtil.saveCER(context,string);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ModuleLog.e("根证书不存在");
        }
    }

    /**
     * This overload passes the stream to DeviceWrapper directly and does not write to shared
     * preferences.
     */
    public static void initRootCer(InputStream inputStream) {
        DeviceWrapper.getInstance().setRootCer(inputStream);
    }

    /**
     * The bytes are read whole and decoded once with the platform charset. Returns an empty string
     * for an empty stream; the caller still owns and closes the stream.
     */
    public static String IS2String(InputStream is) throws IOException {
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        int ch;
        byte[] b = new byte[4096];
        // Each read copies up to 4096 bytes, and only the ch bytes actually read are written. For
        // a 10000-byte stream that means 4096, 4096 and 1808 bytes, then -1, so no stale buffer
        // bytes leak in.
        while ((ch = is.read(b)) != -1) {
            sb.write(b, 0, ch);
        }
        return new String(sb.toByteArray());
    }

    //把String转换为输入流
    public static InputStream string2IS(String str) {
        // getBytes uses the same platform default charset that IS2String decodes with, so a round
        // trip returns the same text on one device.
        byte[] bytes = str.getBytes();
        //把字节数组转换位字节输入流
        return new ByteArrayInputStream(bytes);
    }

    /**
     * 初始化使用的密码卡对象,并构造得到容器对象
     */
    private static void initCrytoDev(Context context) {
        CryptoDevManager manager = CryptoDevManager.getInstance();
        manager.setContext(context);
        try {
            // A failed driver registration is only printed, and the soft-device setting below
            // still runs.
            manager.registerDriver(new ChipManagerDriver());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The software device is enabled only when FeatureConfig does not disable VHSM and the
        // configured device type is not HARD_DEVICE. For example, isDisableVHSM false with
        // showDeviceType 0 gives setDisableSoft(false). With FeatureConfig's default of true, it
        // is always disabled.
        if (!FeatureConfig.getInstance().isDisableVHSM() && AppConfig.getInstance().getShowDeviceType() != AppConfig.HARD_DEVICE) {
            manager.setDisableSoft(false);
        } else {
            manager.setDisableSoft(true);
        }
    }


    /**
     * 实例化FaceSDK，该历程会耗时很久，因此需要开启子线程
     */
    private static void initFaceSDK(Context context) {

        // The models live in files/modules, and the fast path needs the folder plus all five named
        // files.
        File moduleFile = new File(context.getFilesDir(), "modules");
        String pSetModulePath = moduleFile.getAbsolutePath();
        StringBuilder pFaceDetectFile = new StringBuilder(pSetModulePath + File.separator + "faceDetector_2_4.mdl");
        StringBuilder pFaceKeyPtFile = new StringBuilder(pSetModulePath + File.separator + "keypt_detect_model_sdm_9pts.bin");
        StringBuilder pFaceKeyPtTrackFile = new StringBuilder(pSetModulePath + File.separator + "keypt_track_model_sdm_9pts.bin");
        StringBuilder pFaceQualityFile = new StringBuilder(pSetModulePath + File.separator + "facequality_4_1.bin");
        StringBuilder pFaceLivenessFile = new StringBuilder(pSetModulePath + File.separator + "liveness171120.bin");
        // The chained && stops checking as soon as one file is missing, leaving isExistModels
        // false.
        boolean isExistModels = moduleFile.exists();
        isExistModels = isExistModels && new File(pFaceDetectFile.toString()).exists();
        isExistModels = isExistModels && new File(pFaceKeyPtFile.toString()).exists();
        isExistModels = isExistModels && new File(pFaceKeyPtTrackFile.toString()).exists();
        isExistModels = isExistModels && new File(pFaceQualityFile.toString()).exists();
        isExistModels = isExistModels && new File(pFaceLivenessFile.toString()).exists();

        if (!isExistModels) {
            // Extraction runs on the shared pool, so start returns before the model path is set.
            // Face features are not ready until this task finishes.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                //异步线程，避免ANR
                @Override
                public void run() {
                    boolean loadModelSuccess = false;
                    final String dataDirPath = context.getFilesDir().getAbsolutePath();
                    try {
                        // modules.zip is copied from assets into the files directory and unzipped
                        // there, which should produce the modules folder checked above.
                        FileUtil.assetsDataToDest(context, "modules.zip", dataDirPath + File.separator + "modules.zip");
                        FileUtil.unZipFolder(dataDirPath + File.separator + "modules.zip", dataDirPath);
                        CloudwalkSDK.getInstance().setModulePath(dataDirPath + File.separator + "modules");
                        loadModelSuccess = true;
                    } catch (IOException e) {
                        // All three catch blocks have the same effect: they mark the load as
                        // failed so that the finally block cleans up.
                        loadModelSuccess = false;
                    } catch (RuntimeException e) {
                        loadModelSuccess = false;
                    } catch (Exception e) {
                        loadModelSuccess = false;
                    } finally {
                        // The zip is always removed. On failure the partly extracted modules
                        // folder is also deleted, so the next start sees missing files and
                        // extracts again.
                        final File modelsZipFile = new File(dataDirPath + File.separator + "modules.zip");
                        if (modelsZipFile.exists()) {
                            FileUtil.deleteFile(modelsZipFile);
                        }
                        if (!loadModelSuccess) {
                            File modelsFile = new File(dataDirPath + File.separator + "modules");
                            if (modelsFile.exists()) {
                                FileUtil.deleteFile(modelsFile);
                            }
                        }
                    }
                }
            });
        } else {
            try {
                // Any exception from setModulePath is swallowed, and startup continues.
                CloudwalkSDK.getInstance().setModulePath(context.getFilesDir().getAbsolutePath() + File.separator + "modules");
            } catch (Exception e) {

            }
        }
    }

    /**
     * 更新SDK初始化
     *
     * @param context
     * @Description 直接利用org.joor 提供的反射库进行反射，执行对应的操作
     */
    private static void initUpdate(Context context) {
        // The class and method are looked up by name at runtime, so there is no compile-time
        // dependency on the update library. If the class is missing, the failure happens here at
        // runtime.
        Reflect.on("com.ralvalor.updatelibrary.XDJAUpdateManager").call("init", context);
    }

    /**
     * 关闭数据库的预写日志(WAL)
     */
    private static void adapterDB() {
        // This opens the writable "certDataBase" through DBFlow. The cast assumes DBFlow's default
        // Android database wrapper.
        DatabaseWrapper wrapper = FlowManager.getDatabase("certDataBase").getHelper().getDelegate().getWritableDatabase();
        ((AndroidDatabase) wrapper).getDatabase().isWriteAheadLoggingEnabled();
        ((AndroidDatabase) wrapper).getDatabase().disableWriteAheadLogging();
    }

    /**
     * 初始化AppConfig相关属性
     */
    private static void initConfig(Context context) {
        // The AppConfig singleton is filled in place here, and later steps in start read from it.
        AppConfig config = AppConfig.getInstance();
        config.setContext(context);
        //3.3.1 指定默认的PIN码
        config.setPin("111111");
        // The PIN always ends up as FeatureConfig's default PIN, and that PIN must not be null
        // because equals is called on it.
        if (!FeatureConfig.getInstance().getDefaultPin().equals(config.getPin())) {
            config.setPin(FeatureConfig.getInstance().getDefaultPin());
        }
        config.setBksVerifyCode("111111");
        config.setRole(1);
        // A value of -1 means the database row decides. Any other value is applied now and also
        // overrides the row later.
        int type = FeatureConfig.getInstance().getShowCertType();
        if (type != -1)
            config.setCertType(type);
        //a) 读取数据库中指定的连接信息等，并指定具体的证书算法
        if (Util.assetFileIsExist(context, "certDataBase.db")) {
            DatabaseManager.getInstance().copyAssetDatabase2PriPath(AppConfig.getInstance().getContext()); //从assets下拷贝数据库到规定位置中
            adapterDB(); //关闭预写日志
            // This assumes the table has a row. querySingle returns null for an empty table, and
            // the field reads below would then throw.
            ServerSettingConfig settingConfig = SQLite.select().from(ServerSettingConfig.class).querySingle();
            // For example, with showCertType 1 the type stays 1; with -1 it becomes the row's
            // certType.
            if (type == -1)
                type = settingConfig.certType;
            config.setCertType(type);
            config.setContainerID(settingConfig.containerNum);
            // Because a difference always leads to an overwrite, the final value is always
            // FeatureConfig's containerID.
            if (FeatureConfig.getInstance().getContainerID() != config.getContainerID()) {
                config.setContainerID(FeatureConfig.getInstance().getContainerID());
            }
            config.setServerIP(settingConfig.ip);
            config.setServerPort(settingConfig.port);
            config.setLiveCompany(settingConfig.liveCompany);
            config.setNfcCompany(settingConfig.nfcCompany);
            config.setOcrCompany(settingConfig.ocrCompany);
            config.setNfcServerIp(settingConfig.nfcServerIP);
            config.setNfcServerPort(settingConfig.nfcServerPort);
            config.setIsSupportCertContentUpdate(settingConfig.isSupportCertContentUpdate);
            config.setProject(settingConfig.cityName);
            // A cert_alg of 0 maps to "1.0" (RSA), and any other value maps to "2.0" (SM2).
            config.setCaAlg(settingConfig.cert_alg == 0 ? AppConfig.CA_ALG_RSA : AppConfig.CA_ALG_SM2);
            config.setCertRule(settingConfig.certRule);
            // allowVHSM is stored as the device type that initCrytoDev later compares with
            // HARD_DEVICE.
            config.setShowDeviceType(settingConfig.allowVHSM);
            ModuleLog.e(settingConfig.toString());
        } else {
            // With no bundled database, the user is warned and hasDB is set to false, unless
            // making new certificates is disabled. In that case only write-ahead logging is turned
            // off on the DBFlow-created database.
            if(!FeatureConfig.getInstance().isDisableMakeNewCert())
            {
                ModuleToast.show(context, context.getResources().getString(R.string.cert_creation_no_db));
                config.setHasDB(false);
            }else{
                adapterDB();
            }
        }
    }

}
