/* Stand-in backend (test scope): the files the seed's rows name on the app's host (images under
 * /img/, the update package under /app/, audio, video, streams and replays as short WAVs). Each
 * kind is one plain file of stubs/backend/files, answered for every name of that kind. */
package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class Served {
    static MockResponse serve(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String file;
        String type;
        switch (ext) {
            case "png":
                file = "placeholder.png";
                type = "image/png";
                break;
            case "jpg":
            case "jpeg":
                file = "placeholder.jpg";
                type = "image/jpeg";
                break;
            case "apk":
                file = "package.apk";
                type = "application/vnd.android.package-archive";
                break;
            case "wav":
                file = "media.wav";
                type = "audio/wav";
                break;
            default:
                return new MockResponse().setResponseCode(404);
        }
        try {
            Buffer body = new Buffer().write(Files.readAllBytes(Paths.get("stubs/backend/files", file)));
            return new MockResponse().setHeader("Content-Type", type).setBody(body);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
