/*
 * Entry point that gets a device from Driver and prints each ProcessInformation it returns for
 * each of three fixed package names; a name with no processes prints nothing.
 */
package io.github.selvelio.ats.utils;

import io.github.selvelio.ats.android.Device;
import io.github.selvelio.ats.android.Driver;
import io.github.selvelio.ats.android.ProcessInformation;

import java.io.IOException;
import java.util.List;

public class Test {
    /**
     * Resolved only when a Test instance is constructed, and main constructs none.
     */
    String templatePath = getClass().getResource("/report_template/template.html").getPath();

    public static void main(String[] args) throws IOException, InterruptedException {
        Device device = Driver.getDevice();
        String[] aimAPP = {"com.tencent.qqmusic","com.netease.cloudmusic","com.ximalaya.ting.android"};
        for(String name : aimAPP){
            List<ProcessInformation> processInformations = device.getProcessInformationList(name);
            if(processInformations.size()>0){
                for(ProcessInformation processInformation : processInformations){
                    System.out.println(processInformation);
                }
            }
        }
    }
}
