/*
 * Stand-in for the adb program the app runs (the TV is reached over adb's port 5555). It
 * answers the commands the app runs - start-server, connect, disconnect, shell, install -r,
 * uninstall - by asking the TV stand-in (standin.TvBox) on the device's adb port.
 * Run through the script stubs/adb.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Adb {

    public static void main(String[] args) throws Exception {
        String device = null;
        int i = 0;
        if (args.length > 1 && args[0].equals("-s")) {
            device = args[1];
            i = 2;
        }
        if (i >= args.length) {
            System.out.println("usage: adb [-s host:port] command");
            return;
        }
        String command = args[i];
        if (command.equals("start-server")) {
            System.out.println("* daemon started successfully *");
        } else if (command.equals("connect")) {
            String target = withPort(args[i + 1]);
            System.out.println(ask(target, "connect").startsWith("connected")
                    ? "connected to " + target : "unable to connect to " + target);
        } else if (command.equals("disconnect")) {
            System.out.println("disconnected " + (i + 1 < args.length ? args[i + 1] : "everything"));
        } else if (device == null) {
            System.out.println("error: no devices/emulators found");
        } else if (command.equals("shell")) {
            StringBuilder line = new StringBuilder("shell");
            for (int j = i + 1; j < args.length; j++) {
                line.append(' ').append(args[j]);
            }
            System.out.print(ask(device, line.toString()));
        } else if (command.equals("install")) {
            File apk = new File(args[args.length - 1]);
            if (!apk.isFile()) {
                System.out.println("Failure [INSTALL_FAILED_INVALID_URI]");
                return;
            }
            // A store APK starts with the line that names its package and version.
            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(
                    new java.io.FileInputStream(apk), "UTF-8"));
            String badging = in.readLine();
            in.close();
            System.out.print(ask(device, "install " + apk.getName() + " " + apk.length()
                    + (badging != null && badging.startsWith("package: ") ? " " + badging : "")));
        } else if (command.equals("uninstall")) {
            System.out.print(ask(device, "uninstall " + args[i + 1]));
        } else {
            System.out.println("error: unknown command " + command);
        }
    }

    private static String withPort(String target) {
        return target.contains(":") ? target : target + ":" + TvBox.ADB_PORT;
    }

    private static String ask(String target, String line) {
        String[] hostPort = withPort(target).split(":");
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 2000);
            OutputStream out = socket.getOutputStream();
            out.write((line + "\n").getBytes("UTF-8"));
            out.flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                reply.write(buf, 0, n);
            }
            return reply.toString("UTF-8");
        } catch (Exception e) {
            return "error: device '" + target + "' not found\n";
        } finally {
            try {
                socket.close();
            } catch (Exception e) {
            }
        }
    }
}
