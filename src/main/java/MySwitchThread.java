/*
 * Runs one update against a single switch on its own thread. run creates a Switch from the type,
 * address and credentials, turns on verbose and telnet debug output, and sends the library's log
 * messages to the JDK logger set up in the static block. It then calls update with the URL and
 * mod. A SwitchException is printed to standard error and counted in the shared static counter,
 * which errors() returns to whoever started the threads.
 */
import com.syrerio.twg.softwaredist.ioflash.Switch;
import com.syrerio.twg.softwaredist.ioflash.SwitchException;

import java.util.logging.Logger;

class MySwitchThread
    extends Thread
{
    /**
     * Shared by every thread; bumped and read only under the class lock, so no failure is lost.
     */
    private static int errors = 0;
    private int type;
    private String ip;
    private String url;
    private String user;
    private String pw;
    private int mod;
    private static Logger swlogger = null;
    
    static { // initializer
	swlogger = Logger.getLogger("MyJSR47Logger");
	if (swlogger == null) {
	    System.out.println("MySwitchThread: Couldn't create JSR47 Logger MyJSR47Logger");
	}
    }	

    public
	MySwitchThread(int type, String ip, String user, String pw, String url, int mod) {
        // Naming the thread after the switch address lets thread dumps and logs tell parallel
        // updates apart.
        super("Switch: " + ip);
	this.type = type;
        this.ip = ip;
	this.user = user;
	this.pw   = pw;
        this.url = url;
        this.mod = mod;
    }

    public void run() {
	try {
	    Switch s;
	    s = Switch.create(this.type, this.ip, this.user, this.pw);
	    System.out.println(s.toString());

	    // set debug levels if desired
	    s.setDebugLevel(Switch.DebugVerbose);
	    Switch.setTelnetDebugLevel(2);
	    try {
		Switch.setAppLogger(new SwitchLogger(swlogger));
	    } catch (Exception e) {
		System.err.println("MySwitchThread.run(): setAppLogger threw: " + e);
	    }

	    s.update(this.url, true, this.mod);
	    System.out.println("UPDATE SUCCEEDED! - SWITCH=" + this.ip + " URL=" + this.url);
	} catch (SwitchException e) {
	    System.err.println("\nUPDATE FAILED FOR SWITCH=" + this.ip + " URL=" + this.url);
	    System.err.println("EXCEPTION: " + e);
	    System.err.println("Error Code = " + e.getErrorCode());
	    System.err.println("Switch data=" + e.getSwitchData());
	    synchronized (MySwitchThread.class) {
		++errors;
	    }
        }
    }

    public static synchronized int errors() {
	return errors;
    }
}
