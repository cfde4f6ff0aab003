// Stand-in for rxhttp 2.6.x rxhttp.wrapper.cookie.CookieStore (JitPack-only RxHttp): an OkHttp CookieJar kept in
// memory and, for persistent cookies, in one file per host under the given directory.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File directory;
    private final Map<String, List<Cookie>> memory = new HashMap<>();

    public CookieStore(File directory) {
        this.directory = directory;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> stored = load(url);
        for (Cookie c : cookies) {
            for (int i = stored.size() - 1; i >= 0; i--) {
                Cookie s = stored.get(i);
                if (s.name().equals(c.name()) && s.domain().equals(c.domain()) && s.path().equals(c.path())) stored.remove(i);
            }
            if (c.expiresAt() > System.currentTimeMillis()) stored.add(c);
        }
        StringBuilder lines = new StringBuilder();
        for (Cookie c : stored) if (c.persistent()) lines.append(c).append('\n');
        try {
            directory.mkdirs();
            Files.write(new File(directory, url.host()).toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // cookies stay in memory
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie c : load(url)) if (c.expiresAt() > now && c.matches(url)) result.add(c);
        return result;
    }

    private List<Cookie> load(HttpUrl url) {
        List<Cookie> cookies = memory.get(url.host());
        if (cookies != null) return cookies;
        cookies = new ArrayList<>();
        File file = new File(directory, url.host());
        if (file.isFile()) {
            try {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    Cookie c = line.isEmpty() ? null : Cookie.parse(url, line);
                    if (c != null) cookies.add(c);
                }
            } catch (IOException ignored) {
                // start with no cookies
            }
        }
        memory.put(url.host(), cookies);
        return cookies;
    }
}
