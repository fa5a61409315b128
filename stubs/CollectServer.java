// Stand-in for the two servers the SDK talks to and that can't be had here: the collection server
// that cConfig.json's GalnoZaURL names, and the address service that UIDataTool.getNetIp asks
// (1111.ip138.com, reached through the JVM's http.proxyHost/http.proxyPort setting).
// Run: java stubs/CollectServer.java 8765
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CollectServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String answer;
            if (exchange.getRequestURI().getPath().equals("/ic.asp")) {
                // The address service: the caller's address in square brackets.
                answer = "Your IP: [" + exchange.getRemoteAddress().getAddress().getHostAddress() + "]\n";
            } else {
                // The collection server: a record is printed as one line and accepted; any other body is refused.
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                boolean record = exchange.getRequestMethod().equals("POST") && body.startsWith("DbId=") && body.contains("&Type=");
                if (record) {
                    System.out.println(body);
                }
                answer = record ? "ok!" : "refused";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("CollectServer listening on 127.0.0.1:" + args[0]);
    }
}
