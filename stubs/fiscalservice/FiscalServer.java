// Stand-in for the fiscal web service: a small JDK-only HTTP server. Run alone: java stubs/fiscalservice/FiscalServer.java PORT
package fiscalservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FiscalServer {
    public static final Map<String, String> DOCUMENT_TYPES = Map.of("0", "Doc. tributario no domiciliado", "1", "DNI",
            "4", "Carnet de extranjería", "6", "RUC", "7", "Pasaporte");
    public static final Map<String, String> FISCAL_TRANS_TYPES = Map.of("01", "Factura", "03", "Boleta de venta",
            "07", "Nota de crédito", "08", "Nota de débito");

    public final HttpServer server;
    public final List<String> outbox = Collections.synchronizedList(new ArrayList<>());
    public final List<String> uploads = Collections.synchronizedList(new ArrayList<>());

    public FiscalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parseForm("GET".equals(exchange.getRequestMethod()) ? query : body);
        String arg = path.length > 1 ? URLDecoder.decode(path[1], StandardCharsets.UTF_8) : "";
        String object;
        switch (path[0]) {
            case "DocumentTypeConsult":
                object = codeEntry(DOCUMENT_TYPES, form.get("CODE"), "Description");
                break;
            case "FiscalTransTypeConsult":
                object = codeEntry(FISCAL_TRANS_TYPES, form.get("CODE"), "Name");
                break;
            case "SendDocumentList":
                object = "{\"MailSent\":\"" + (sendMail(form.get("OBJECT")) ? "OK" : "ERROR") + "\"}";
                break;
            case "TransactionUpload":
            case "ReceptorUpload":
                uploads.add(path[0] + " " + arg + " " + form.getOrDefault("OBJECT", ""));
                object = "{\"Saved\":\"OK\"}";
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] reply = ("{\"Object\":" + object + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static String codeEntry(Map<String, String> table, String code, String nameField) {
        String name = code == null ? null : table.get(code);
        return name == null ? "{}" : "{\"Code\":\"" + code + "\",\"" + nameField + "\":\"" + name + "\"}";
    }

    /** Keeps the mail when the request names an address and carries a non-empty document list. */
    private boolean sendMail(String request) {
        if (request == null) {
            return false;
        }
        Matcher mailTo = Pattern.compile("\"MailTo\"\\s*:\\s*\"([^\"@\\s]+@[^\"\\s]+)\"").matcher(request);
        if (!mailTo.find() || !Pattern.compile("\"Body\"\\s*:\\s*\\[\\s*[^\\]\\s]").matcher(request).find()) {
            return false;
        }
        outbox.add(request);
        return true;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        FiscalServer server = new FiscalServer(Integer.parseInt(args[0]));
        System.out.println("Fiscal service stand-in at " + server.url());
    }
}
