import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.director.updates.systemxandbc.telnetinstall.TelnetInstall;
import com.ibm.director.updates.systemxandbc.telnetinstall.TelnetInstallPlugin;
import com.ibm.usmi.services.updates.common.UpdateServiceException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import updatehost.UpdateManagerHost;

/** The plug-in started by the host stand-in, installing the README's requests on a switch stand-in. */
public class TelnetInstallPluginTest {

    private static final String HOST = "stubs/host/updatehost/";
    private static final String SWITCH = "127.0.0.23:23 ";
    private static SwitchStandInProcess standIn;

    @BeforeClass
    public static void startSwitch() throws Exception {
        System.setProperty("systemxandbc.tftpftpsettings", HOST + "tftpftpsettings.properties");
        standIn = new SwitchStandInProcess("127.0.0.23:23", "USERID", "PASSW0RD", new File(HOST + "tftproot"));
    }

    @AfterClass
    public static void stopSwitch() throws Exception {
        standIn.close();
    }

    /** The host for a request file, changed by "key=value" lines ("key=" removes the key). */
    private static UpdateManagerHost host(String request, PrintStream out, String... changes) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(HOST + request)) {
            properties.load(in);
        }
        for (String change : changes) {
            String[] keyValue = change.split("=", 2);
            if (keyValue[1].isEmpty()) {
                properties.remove(keyValue[0]);
            } else {
                properties.setProperty(keyValue[0], keyValue[1]);
            }
        }
        return new UpdateManagerHost(properties, out);
    }

    /** Runs one request; interrupts cut the install's waits short. Returns what the host printed. */
    private static String install(TelnetInstall provider, String request, String... changes) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(printed, true);
        UpdateManagerHost host = host(request, out, changes);
        AtomicReference<Exception> thrown = new AtomicReference<>();
        Thread install = new Thread(() -> {
            try {
                host.install(provider);
            } catch (Exception e) {
                thrown.set(e);
            }
        });
        try {
            install.start();
            while (install.isAlive()) {
                install.interrupt();
                install.join(20);
            }
        } finally {
            host.stop();
        }
        if (thrown.get() != null) {
            out.println("install threw: " + thrown.get().getMessage());
        }
        return printed.toString();
    }

    /** What the switch stand-in prints while the request runs. */
    private static List<String> switchCommands(SwitchStandInProcess standIn, TelnetInstall provider, String request, StringBuilder printed,
            String... changes) throws Exception {
        int before = standIn.lines().size();
        printed.append(install(provider, request, changes));
        Thread.sleep(200);
        List<String> lines = standIn.lines();
        return lines.subList(before, lines.size());
    }

    @Test
    public void pluginTracksBothServicesUntilStopped() throws Exception {
        UpdateManagerHost host = host("install-no-updates.properties", System.out);
        try {
            assertNotNull(TelnetInstallPlugin.getResourceCachingService());
            assertNotNull(TelnetInstallPlugin.getUsmiClientService());
            host.install();
            fail("a request without updates was installed");
        } catch (UpdateServiceException e) {
            assertEquals("An error occurred while installing the updates.", e.getMessage());
        } finally {
            host.stop();
        }
        assertNull(TelnetInstallPlugin.getDefault());
        assertNull(TelnetInstallPlugin.getResourceCachingService());
        assertNull(TelnetInstallPlugin.getUsmiClientService());
    }

    @Test
    public void switchUpdateOverTftpIsFlashedAndRebooted() throws Exception {
        StringBuilder out = new StringBuilder();
        List<String> commands = switchCommands(standIn, new TelnetInstall(), "install-switch-tftp.properties", out);
        assertEquals(List.of(SWITCH + "download tftp://127.0.0.1/updates/ibmrun.096 0", SWITCH + "reboot"), commands);
        assertTrue(out.toString(), out.toString().contains("update ibm-gbesm-fw-0.96 status 764\nprovider status 741"));
    }

    @Test
    public void packedFtpUpdateFlashesEachFile() throws Exception {
        StringBuilder out = new StringBuilder();
        List<String> commands = switchCommands(standIn, new TelnetInstall(), "install-switch-ftp-packed.properties", out);
        String url = "download ftp://ftpuser:ftppassword@127.0.0.1/updates/";
        assertEquals(List.of(SWITCH + url + "boot.img 0", SWITCH + "reboot", SWITCH + url + "os.img 0", SWITCH + "reboot"), commands);
        assertTrue(out.toString(), out.toString().contains("provider status 741"));
    }

    @Test
    public void refusedCredentialFallsBackToTheNextOne() throws Exception {
        Path logFile = Path.of("target/telnetinstall.log");
        int logged = Files.readString(logFile).length();
        StringBuilder out = new StringBuilder();
        List<String> commands = switchCommands(standIn, new TelnetInstall(), "install-credential-fallback.properties", out);
        assertEquals(SWITCH + "refused login of USERID", commands.get(0));
        assertEquals(SWITCH + "download tftp://127.0.0.1/updates/ibmrun.096 0", commands.get(1));
        assertTrue(out.toString(), out.toString().contains("status 764\nprovider status 741"));
        String log = Files.readString(logFile).substring(logged);
        assertTrue(log.contains("credential number 1: [User: USERID, password: <NOT SHOWN>]"));
        assertFalse(log.contains("PASSW0RD"));
    }

    @Test
    public void missingUpdateFileIsReportedAndEndsTheInstall() throws Exception {
        String out = install(new TelnetInstall(), "install-missing-file.properties");
        assertTrue(out, out.contains("message FILE_ON_TFTP_NOT_FOUND: Update ibm-gbesm-fw-0.96 for IBM GbE switch module:"
                + " the file /updates/missing.img was not found on the TFTP server 127.0.0.1."));
        assertTrue(out, out.contains("update ibm-gbesm-fw-0.96 status -766"));
        assertTrue(out, out.contains("provider status -743"));
        assertTrue(out, out.contains("install threw: An error occurred while installing the updates."));
    }

    @Test
    public void dsmUpdateIsFlashedThroughTheNssmSwitchForEachBay() throws Exception {
        StringBuilder out = new StringBuilder();
        List<String> commands = switchCommands(standIn, new TelnetInstall(), "install-dsm.properties", out);
        String download = SWITCH + "download tftp://127.0.0.1/updates/S4SM06x47.DS1 ";
        assertEquals(List.of(download + "2", SWITCH + "exit", download + "3", SWITCH + "exit"), commands);
        assertTrue(out.toString(), out.toString().contains("message USING_NSSM_SWITCH: Switch Non-RAID SAS switch module is used"));
        assertTrue(out.toString(), out.toString().contains("provider status 741"));
    }

    @Test
    public void nssmSwitchIsFoundByHexIds() throws Exception {
        StringBuilder out = new StringBuilder();
        List<String> commands = switchCommands(standIn, new TelnetInstall(), "install-dsm.properties", out, "switch.vpdid=0x0133", "switch.posid=0x1");
        String download = SWITCH + "download tftp://127.0.0.1/updates/S4SM06x47.DS1 ";
        assertEquals(out.toString(), List.of(download + "2", SWITCH + "exit", download + "3", SWITCH + "exit"), commands);
    }

    @Test
    public void dsmUpdateFailsWhenTheSwitchKeepsReportingNoHardware() throws Exception {
        try (SwitchStandInProcess noSecondDsm = new SwitchStandInProcess("127.0.0.24:23", "USERID", "PASSW0RD", new File(HOST + "tftproot"), "3")) {
            StringBuilder out = new StringBuilder();
            List<String> commands = switchCommands(noSecondDsm, new TelnetInstall(), "install-dsm.properties", out, "switch.ip=127.0.0.24");
            assertEquals(10, commands.stream().filter(command -> command.endsWith("S4SM06x47.DS1 3")).count());
            assertTrue(out.toString(), out.toString().contains("update dsm-fw-06x47 status -766"));
            assertFalse(out.toString(), out.toString().contains("status 764"));
        }
    }

    @Test
    public void providerThatInstalledDsmsThenFlashesAPlainSwitch() throws Exception {
        TelnetInstall provider = new TelnetInstall();
        install(provider, "install-dsm.properties");
        StringBuilder out = new StringBuilder();
        List<String> commands = switchCommands(standIn, provider, "install-switch-tftp.properties", out);
        assertEquals(out.toString(), List.of(SWITCH + "download tftp://127.0.0.1/updates/ibmrun.096 0", SWITCH + "reboot"), commands);
    }

    @Test
    public void updateWithoutRepositoryProtocolIsMissingAValue() throws Exception {
        String out = install(new TelnetInstall(), "install-switch-tftp.properties", "update.1.repositoryProtocol=");
        assertTrue(out, out.contains("update ibm-gbesm-fw-0.96 status -766: The required value repositoryProtocol is missing."));
    }
}
