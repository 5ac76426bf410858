// Back-end stand-in, files: serves the uploads kept in the Store at http://<any host>/files/<name>
// (Request.serverUrl("files/" + name) names them on this server); a missing image answers a plain
// placeholder picture tinted by its name, so that seeded image URLs show.
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;

final class FileApi {

    private FileApi() {
    }

    static void register(StubServer server) {
        server.route("files/*", new Endpoint() {
            @Override
            public Reply handle(Request request, Store store) throws IOException {
                String name = request.path().substring(request.path().toLowerCase(Locale.ROOT).indexOf("/files/") + "/files/".length());
                Upload upload = store.file(name);
                if (upload != null) {
                    String type = upload.getContentType() == null ? "application/octet-stream" : upload.getContentType();
                    return new Reply(200, type, upload.getData());
                }
                if (name.toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|gif|webp|bmp)")) {
                    return new Reply(200, "image/png", placeholder(name));
                }
                return Reply.notFound(request.route());
            }
        });
    }

    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.25f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
