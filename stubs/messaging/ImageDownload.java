// Stand-in for a notification image download: its URL and open stream.
package messaging;

import java.io.InputStream;
import java.net.URL;

public class ImageDownload {
    public final URL url;
    public InputStream stream;

    public ImageDownload(URL url) {
        this.url = url;
    }
}
