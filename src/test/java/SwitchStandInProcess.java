import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Runs stubs/switch/SwitchStandIn.java the way the README starts it, and keeps what it prints. */
class SwitchStandInProcess implements AutoCloseable {

    static final String JAVA = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";

    private final Process process;
    private final List<String> lines = new ArrayList<>();

    SwitchStandInProcess(String address, String user, String password, File firmware, String... absentModifications) throws Exception {
        List<String> command = new ArrayList<>(List.of(JAVA, "stubs/switch/SwitchStandIn.java", address, user, password, firmware.getPath()));
        command.addAll(List.of(absentModifications));
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String first = out.readLine();
        if (first == null || !first.endsWith("listening")) {
            throw new IllegalStateException("stand-in on " + address + " did not start: " + first);
        }
        Thread reader = new Thread(() -> {
            try {
                for (String line = out.readLine(); line != null; line = out.readLine()) {
                    synchronized (lines) {
                        lines.add(line);
                    }
                }
            } catch (IOException e) {
                // the process ended
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** What the stand-in printed so far after its first line. */
    List<String> lines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    public void close() throws Exception {
        process.destroy();
        process.waitFor(10, TimeUnit.SECONDS);
    }

    /** Runs a program of target/classes with the native library the way the README does; returns its output. */
    static String runJava(File dir, String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(JAVA);
        command.add("-Djava.library.path=" + new File("target/native").getAbsolutePath());
        command.add("-cp");
        command.add(new File("target/classes").getAbsolutePath());
        for (String arg : args) {
            command.add(arg);
        }
        Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return output;
    }
}
