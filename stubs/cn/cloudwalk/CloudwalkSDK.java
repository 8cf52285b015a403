// Stand-in for the Cloudwalk face SDK entry (cn.cloudwalk.CloudwalkSDK): keeps the model folder path.
package cn.cloudwalk;

public class CloudwalkSDK {

    private static final CloudwalkSDK INSTANCE = new CloudwalkSDK();
    private String modulePath;

    public static CloudwalkSDK getInstance() {
        return INSTANCE;
    }

    public void setModulePath(String modulePath) {
        this.modulePath = modulePath;
    }
}
