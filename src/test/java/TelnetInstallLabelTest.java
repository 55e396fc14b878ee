import static org.junit.Assert.assertEquals;

import com.ibm.director.updates.systemxandbc.telnetinstall.TelnetInstall;
import com.ibm.director.updates.systemxandbc.telnetinstall.TelnetInstallPlugin;

import java.util.Locale;

import org.junit.Test;

public class TelnetInstallLabelTest {

    @Test
    public void labelIsTheExtensionNameFromTheBundle() {
        assertEquals("System X and BC telnet install extension", new TelnetInstall().getLabel(Locale.ENGLISH));
    }

    @Test
    public void getMRIFormatsParametersAndGivesBackAnUnknownKey() {
        assertEquals("The system chassis-7 could not be accessed.",
                TelnetInstallPlugin.getMRI(Locale.ENGLISH, "ERROR_ACCESS_SYSTEM", "chassis-7"));
        assertEquals("NO_SUCH_KEY", TelnetInstallPlugin.getMRI(Locale.ENGLISH, "NO_SUCH_KEY"));
    }
}
