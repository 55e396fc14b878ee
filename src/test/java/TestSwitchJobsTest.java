import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** TestSwitch's jobs, run the way the README runs them, against stand-ins on loopback port 23. */
public class TestSwitchJobsTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static SwitchStandInProcess ibmModule;
    private static SwitchStandInProcess scmHost;

    @BeforeClass
    public static void startSwitches() throws Exception {
        File firmware = tmp.newFolder("firmware");
        Files.writeString(firmware.toPath().resolve("ibmrun.096"), "ibm image");
        Files.writeString(firmware.toPath().resolve("brism147.opr"), "intel image");
        ibmModule = new SwitchStandInProcess("127.0.0.142:23", "USERID", "PASSW0RD", firmware);
        scmHost = new SwitchStandInProcess("127.0.0.140:23", "USERID", "PASSW0RD", firmware);
    }

    @AfterClass
    public static void stopSwitches() throws Exception {
        ibmModule.close();
        scmHost.close();
    }

    private static String testSwitch(File dir, String... names) throws Exception {
        String[] args = new String[7 + names.length];
        String[] settings = { "-DIBMDLINK_IP=127.0.0.142", "-DINTEL_IP=127.0.0.140", "-DCISCO_IP=127.0.0.140",
                "-DACCESS_NET=127.0.0", "-DNO_DEVICE_IP=127.0.0.2", "-DTFTP_SERV=127.0.0.1", "TestSwitch" };
        System.arraycopy(settings, 0, args, 0, settings.length);
        System.arraycopy(names, 0, args, settings.length, names.length);
        return SwitchStandInProcess.runJava(dir, args);
    }

    @Test
    public void accessFindsTheStandInsAndNothingElse() throws Exception {
        String out = testSwitch(tmp.newFolder(), "access");
        assertEquals(out, 10, out.split("SUCCESS - expected", -1).length - 1);
        assertTrue(out, out.contains("Accessible test GOOD!"));
    }

    @Test
    public void sequentialRunUpdatesEachSwitchAndLogsOneMessageALine() throws Exception {
        File dir = tmp.newFolder();
        String out = testSwitch(dir, "ibm", "intel");
        assertTrue(out, out.contains("ALL TESTS SUCCEEDED"));
        List<String> appLog = Files.readAllLines(dir.toPath().resolve("applog.log"));
        assertTrue(appLog.size() > 5);
        for (String line : appLog) {
            assertTrue(line, line.matches("\\w{3} \\w{3} [ \\d]\\d .*127\\.0\\.0\\.142.*"));
        }
    }

    @Test
    public void parallelRunCountsTheFailingSwitch() throws Exception {
        String out = testSwitch(tmp.newFolder(), "parallel", "ibm", "cisco");
        assertTrue(out, out.contains("UPDATE SUCCEEDED! - SWITCH=127.0.0.142"));
        assertTrue(out, out.contains("PROBLEM: 1 TESTS FAILED"));
    }

    @Test
    public void unknownSwitchNameIsAUsageError() throws Exception {
        String out = testSwitch(tmp.newFolder(), "ibm", "bogus");
        assertTrue(out, out.contains("Error: bad switch=bogus"));
        assertTrue(out, out.contains("Usage: TestSwitch"));
    }
}
