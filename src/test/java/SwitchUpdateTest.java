import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.syrerio.twg.softwaredist.ioflash.Switch;
import com.syrerio.twg.softwaredist.ioflash.SwitchException;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SwitchUpdateTest {

    private static final String SWITCH = "127.0.0.142:2323";

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static SwitchStandInProcess standIn;

    @BeforeClass
    public static void startSwitch() throws Exception {
        File firmware = tmp.newFolder("firmware");
        Files.writeString(firmware.toPath().resolve("ibmrun.096"), "firmware image");
        standIn = new SwitchStandInProcess(SWITCH, "USERID", "PASSW0RD", firmware);
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        standIn.close();
    }

    @Test
    public void testSwitchUpdatesTheIbmModule() throws Exception {
        File dir = tmp.newFolder();
        String out = SwitchStandInProcess.runJava(dir, "-DIBMDLINK_IP=" + SWITCH, "-DTFTP_SERV=127.0.0.1", "TestSwitch", "ibm");

        assertTrue(out, out.contains("VPDID/POSID test GOOD!"));
        assertTrue(out, out.contains("Got expected error code IO_FILE_NOT_FOUND"));
        assertTrue(out, out.contains("UPDATE SUCCEEDED"));
        String log = Files.readString(dir.toPath().resolve("switch.log"));
        assertTrue(log, log.contains("send: download tftp://127.0.0.1/BadFileName 0"));
        assertTrue(log, log.contains("send: ********"));
        assertTrue(standIn.lines().contains(SWITCH + " reboot"));
    }

    private static int errorCode(String target, String user, String password, String url, int modification) {
        try {
            Switch.create(Switch.IbmType, target, user, password).update(url, false, modification);
            fail("update did not fail: " + url);
        } catch (SwitchException e) {
            return e.getErrorCode();
        }
        return 0;
    }

    @Test
    public void switchAndServerFaultsGiveTheirCodes() {
        String url = "tftp://127.0.0.1/ibmrun.096";
        assertEquals(Switch.IO_BAD_SWITCH_LOGIN, errorCode(SWITCH, "USERID", "wrong", url, Switch.MOD_NONE));
        assertEquals(Switch.IO_FILE_NOT_FOUND, errorCode(SWITCH, "USERID", "PASSW0RD", "tftp://127.0.0.1/missing.img", Switch.MOD_NONE));
        assertEquals(Switch.IO_CONN_ERR, errorCode("127.0.0.142:2", "USERID", "PASSW0RD", url, Switch.MOD_NONE));
    }

    @Test
    public void badInputIsRefusedBeforeConnecting() {
        String url = "tftp://127.0.0.1/ibmrun.096";
        assertEquals(Switch.IO_MISSING_URL, errorCode(SWITCH, "USERID", "PASSW0RD", "", Switch.MOD_NONE));
        assertEquals(Switch.IO_INV_URL_SYNTAX, errorCode(SWITCH, "USERID", "PASSW0RD", "127.0.0.1/ibmrun.096", Switch.MOD_NONE));
        assertEquals(Switch.IO_INV_URL_SCHEME, errorCode(SWITCH, "USERID", "PASSW0RD", "BAD://badip/dummyfile", Switch.MOD_NONE));
        assertEquals(Switch.IO_INV_URL_LOGIN, errorCode(SWITCH, "USERID", "PASSW0RD", "ftp://127.0.0.1/fw.img", Switch.MOD_NONE));
        assertEquals(Switch.IO_INV_URL_HOST, errorCode(SWITCH, "USERID", "PASSW0RD", "ftp://u:p@/fw.img", Switch.MOD_NONE));
        assertEquals(Switch.IO_INV_MOD, errorCode(SWITCH, "USERID", "PASSW0RD", url, Switch.MOD_DSS_2 + 1));
        assertEquals(Switch.IO_INV_IP, errorCode("127.0.0.142:X", "USERID", "PASSW0RD", url, Switch.MOD_NONE));
        assertEquals(Switch.IO_INV_LOGIN, errorCode(SWITCH, "", "PASSW0RD", url, Switch.MOD_NONE));
    }

    @Test
    public void err2StringNamesKnownAndUnknownCodes() {
        assertEquals("file not found", Switch.err2String(Switch.IO_FILE_NOT_FOUND));
        assertEquals("no IP stack", Switch.err2String(Switch.IO_NO_IPSTACK));
        assertEquals("unknown error code -99", Switch.err2String(-99));
    }
}
