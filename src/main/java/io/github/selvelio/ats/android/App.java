package io.github.selvelio.ats.android;

/**
 * Describes an app by name, package, main activity and local APK path; any of these may be null.
 */
public class App {

    String PACKAGE_NAME = null;
    String NAME = null;
    String MAIN_ACTIVITY = null;
    String LOCAL_PATH = null;

    public App(String PACKAGE_NAME) {
        this.PACKAGE_NAME = PACKAGE_NAME;
    }

    public App(String NAME, String PACKAGE_NAME) {
        this.NAME = NAME;
        this.PACKAGE_NAME = PACKAGE_NAME;
    }

    public App(String NAME, String PACKAGE_NAME, String MAIN_ACTIVITY) {
        this.NAME = NAME;
        this.PACKAGE_NAME = PACKAGE_NAME;
        this.MAIN_ACTIVITY = MAIN_ACTIVITY;
    }

    public App(String NAME, String PACKAGE_NAME, String MAIN_ACTIVITY, String LOCAL_PATH) {
        this.NAME = NAME;
        this.PACKAGE_NAME = PACKAGE_NAME;
        this.MAIN_ACTIVITY = MAIN_ACTIVITY;
        this.LOCAL_PATH = LOCAL_PATH;
    }

    /**
     * Installs from LOCAL_PATH first, when set, and waits for the install to end, so the launch
     * below starts the newly installed build; -r reinstalls over an existing copy. The install is
     * skipped when LOCAL_PATH is null, the launch of PACKAGE_NAME/MAIN_ACTIVITY when either is.
     */
    public void start(Device device) {
        if (LOCAL_PATH != null) {
            device.adbCommand("adb install -r " + LOCAL_PATH).readClose();
        }

        if (PACKAGE_NAME != null && MAIN_ACTIVITY != null) {
            device.adbCommand("adb shell am start -n " + PACKAGE_NAME + "/" + MAIN_ACTIVITY);
        }
    }


    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPackageName() {
        return PACKAGE_NAME;
    }

    public void setPackageName(String packageName) {
        PACKAGE_NAME = packageName;
    }

    public String getMainActivity() {
        return MAIN_ACTIVITY;
    }

    public void setMainActivity(String mainActivity) {
        MAIN_ACTIVITY = mainActivity;
    }

    public String getLocalPath() {
        return LOCAL_PATH;
    }

    public void setLocalPath(String localPath) {
        LOCAL_PATH = localPath;
    }


}
