/*
 * Builds the address and the form from the fields and opens an HttpURLConnection that uses the
 * timeout for both connecting and reading. For any method but GET it writes the form as the body,
 * then reads the whole reply as UTF-8. Any exception along the way yields the empty string, which
 * isValid reports as invalid. That includes a non-success status, which makes getInputStream
 * throw.
 */
package service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One call to the fiscal service: {@code <base>/<serviceName>[/<arg>...]}, where the base is the
 * system property {@code service.url} when set, else {@code https://<host>}. The params travel as
 * form fields, in the query string for GET and in the body otherwise.
 */
public class ServiceRequest {
    public final String host;
    public final Integer timeout;
    public final String method;
    public final String serviceName;
    public final String[] args;
    public final Map params;

    public ServiceRequest(String host, Integer timeout, String method, String serviceName, String[] args, Map params) {
        this.host = host;
        this.timeout = timeout;
        this.method = method;
        this.serviceName = serviceName;
        this.args = args;
        this.params = params;
    }

    /** Returns the reply body, or "" when the call fails. */
    public String send() {
        try {
            StringBuilder address = new StringBuilder(System.getProperty("service.url", "https://" + host));
            address.append('/').append(serviceName);
            for (String arg : args) {
                // URLEncoder does form encoding, where a space becomes '+', and %20 fits a path
                // segment. A literal '+' was already encoded as %2B, so the swap cannot touch it:
                // "A B+" becomes "A+B%2B" and then "A%20B%2B".
                address.append('/').append(URLEncoder.encode(arg, "UTF-8").replace("+", "%20"));
            }
            StringBuilder form = new StringBuilder();
            for (Object entry : params.entrySet()) {
                Map.Entry field = (Map.Entry) entry;
                // Fields are joined with & in the map's iteration order, with no separator before
                // the first; a null key or value is sent as the text null.
                form.append(form.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(String.valueOf(field.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
            }
            boolean get = "GET".equals(method);
            if (get && form.length() > 0) {
                address.append('?').append(form);
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
            // Both waits are in milliseconds; a null timeout fails unboxing here, and the call
            // returns "".
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method);
            if (!get) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isValid(String text) {
        return text != null && !text.isEmpty();
    }
}
