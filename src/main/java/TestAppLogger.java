import com.syrerio.twg.softwaredist.ioflash.SwitchAppLogger;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Logger for Switch class
 */

public class TestAppLogger implements SwitchAppLogger {

    private FileWriter logfile;

    /**
     * Construct a TestAppLogger instance.
     *
     * @param filename Log file name.  If the filename is zero-length, no
     *        file is used and messages go to standard error.
     * @exception Rethrows IOException.
     */

    TestAppLogger(String filename) throws IOException {
        // An empty filename sends output to standard error, and a null filename throws
        // NullPointerException. The file is opened in append mode, so earlier logs are kept.
        if (filename.length() != 0) {
            logfile = new FileWriter(filename, true);
        }
	else {
	    logfile = null;
	}
    }

    /**
     * Log message.
     */

    public void log(String msg) {
        Date now = new Date();
	if (logfile == null) {
	    System.err.println(now.toString() + " " + msg);
	}
	else {
	    try {
		// One message a line.
		logfile.write(now.toString() + " " + msg + System.lineSeparator());
		logfile.flush();
	    } catch (IOException e) {
		// If the write fails, the message is still shown on standard error along with the
		// exception.
		System.err.println(e);
		System.err.println(msg);
	    }
	}
    }
}
