/*
 * Stand-in for a blade-chassis switch module (a device: not rebuilt). It speaks the telnet
 * dialogue that the SwitchNative library drives, on one address, for one user:
 *   login: / Password: / "Login incorrect" (then closes) or the prompt "switch# "
 *   download <url> <modification> -> "Download complete" or "Error: <reason>", then the prompt
 *   reboot -> "Rebooting" (then closes); exit -> closes
 * A download takes what follows the url's host as a file under the firmware folder, without
 * contacting that host: a missing file gives "Error: file not found", an empty one
 * "Error: bad file"; a download for a modification named in the optional fifth argument (a
 * comma-separated list) answers "Error: no hardware", as a switch does when the module that the
 * modification addresses is absent. Each connection is served in its own thread, and each
 * command received is printed on standard output. Run with the JDK's source launcher:
 *   java stubs/switch/SwitchStandIn.java <address:port> <user> <password> <firmware folder> [absent modifications]
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class SwitchStandIn {

    private static final int IAC = 255;
    private static final int WILL = 251;
    private static final int DO = 253;
    private static final int ECHO = 1;
    private static final int TERMINAL_TYPE = 24;

    public static void main(String[] args) throws IOException {
        if (args.length != 4 && args.length != 5) {
            System.err.println("Usage: java SwitchStandIn.java <address:port> <user> <password> <firmware folder> [absent modifications]");
            System.exit(2);
        }
        int colon = args[0].lastIndexOf(':');
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(args[0].substring(0, colon), Integer.parseInt(args[0].substring(colon + 1))));
        List<String> absent = args.length == 5 ? Arrays.asList(args[4].split(",")) : List.of();
        System.out.println(args[0] + " listening");
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket, args[0], args[1], args[2], Paths.get(args[3]), absent)).start();
        }
    }

    private static void serve(Socket socket, String name, String user, String password, Path firmware, List<String> absent) {
        try (socket) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            // Ask for options a real switch asks for; the library must refuse them.
            out.write(new byte[] { (byte) IAC, (byte) DO, TERMINAL_TYPE, (byte) IAC, (byte) WILL, ECHO });
            send(out, "login: ");
            String givenUser = readLine(in);
            if (givenUser == null) {
                return;   // only probed whether the switch is accessible
            }
            send(out, "Password: ");
            String givenPassword = readLine(in);
            if (!user.equals(givenUser) || !password.equals(givenPassword)) {
                System.out.println(name + " refused login of " + givenUser);
                send(out, "Login incorrect\r\n");
                return;
            }
            for (;;) {
                send(out, "switch# ");
                String command = readLine(in);
                if (command == null) {
                    return;
                }
                System.out.println(name + " " + command);
                if (command.startsWith("download ")) {
                    String[] words = command.split(" ");
                    send(out, (absent.contains(words[2]) ? "Error: no hardware" : download(words[1], firmware)) + "\r\n");
                } else if (command.equals("reboot")) {
                    send(out, "Rebooting\r\n");
                    return;
                } else if (command.equals("exit")) {
                    return;
                } else {
                    send(out, "Error: unknown command\r\n");
                }
            }
        } catch (IOException e) {
            // the client closed the connection: the session ends
        }
    }

    private static String download(String url, Path firmware) throws IOException {
        int host = url.indexOf("://") + 3;
        int path = url.indexOf('/', host);
        Path file = firmware.resolve(path == -1 ? "" : url.substring(path + 1));
        if (!Files.isRegularFile(file)) {
            return "Error: file not found";
        }
        return Files.size(file) == 0 ? "Error: bad file" : "Download complete";
    }

    private static void send(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    /** One line without its end, telnet commands left out; null when the connection closed. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b == -1) {
                return null;
            }
            if (b == IAC) {
                int verb = in.read();
                if (verb >= WILL && verb < IAC) {
                    in.read();
                }
            } else if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.US_ASCII);
    }
}
