package io.github.selvelio.ats.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the device tests share: an app for the stand-in device, installed and started as a user
 * of App would.
 */
public class StandIn {

    public static String apk(String packageName) throws IOException {
        File apk = File.createTempFile(packageName, ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + packageName + "\"/>").getBytes(StandardCharsets.UTF_8));
        }
        return apk.getPath();
    }

    /** Starts the app with App.start and waits for its process, since the launch is not waited for. */
    public static boolean start(Device device, String packageName) throws Exception {
        new App("demo", packageName, ".MainActivity", apk(packageName)).start(device);
        for (int i = 0; i < 100; i++) {
            if (!device.getProcessInformationList(packageName).isEmpty()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
