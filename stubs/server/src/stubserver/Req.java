// Part of the stand-in for the app's backend: one request as a handler sees it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Host, method, path, and the parameters of the query, a urlencoded form and multipart fields, merged and decoded. */
public final class Req {
	public final String method;
	public final String host;
	public final String path;
	/** Whether the request came over HTTPS. */
	public final boolean secure;
	public final Map<String, String> params = new LinkedHashMap<>();
	/** Uploaded files of a multipart body, by field name. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();

	Req(HttpExchange ex) throws java.io.IOException {
		method = ex.getRequestMethod();
		secure = ex instanceof com.sun.net.httpserver.HttpsExchange;
		String h = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getHost() : ex.getRequestHeaders().getFirst("Host");
		host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
		path = ex.getRequestURI().getPath();
		parseForm(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("application/x-www-form-urlencoded"))
			parseForm(new String(body, StandardCharsets.ISO_8859_1));
		else if (type.startsWith("multipart/form-data"))
			parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
	}

	/** An address on this server under the host the request named, for the app to fetch (images, uploads). */
	public String url(String path) {
		return "http://" + (host.isEmpty() ? "m.freight.example" : host) + path;
	}

	/** A parameter, or null. */
	public String get(String name) {
		return params.get(name);
	}

	/** A parameter, or the default when it is missing, empty or "null". */
	public String get(String name, String def) {
		String v = params.get(name);
		return v == null || v.trim().isEmpty() || v.equals("null") ? def : v;
	}

	public int getInt(String name, int def) {
		try {
			return Integer.parseInt(get(name, "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private void parseForm(String raw) {
		if (raw == null)
			return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	/** Percent-decodes to UTF-8; raw bytes that came unencoded (read as ISO-8859-1) are taken as UTF-8 too. */
	private static String decode(String s) {
		byte[] in = s.chars().allMatch(c -> c < 256) ? s.getBytes(StandardCharsets.ISO_8859_1) : s.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i++) {
			if (in[i] == '+')
				out.write(' ');
			else if (in[i] == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0 && Character.digit(in[i + 2], 16) >= 0) {
				out.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
				i += 2;
			} else
				out.write(in[i]);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private void parseMultipart(byte[] body, String boundary) {
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, sep, 0);
		while (at >= 0) {
			int start = at + sep.length + 2; // past the boundary and its CRLF
			int next = indexOf(body, sep, start);
			if (next < 0 || start >= body.length)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2); // less the CRLF before the boundary
			String name = head.replaceFirst("(?is).*\\bname=\"([^\"]*)\".*", "$1");
			if (head.matches("(?is).*\\bfilename=.*"))
				files.put(name, content);
			else
				params.put(name, new String(content, StandardCharsets.UTF_8));
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j])
					continue outer;
			return i;
		}
		return -1;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(method + " " + host + path);
		String sepr = " ";
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sepr).append(e.getKey()).append('=').append(e.getValue());
			sepr = "&";
		}
		for (Map.Entry<String, byte[]> e : files.entrySet())
			sb.append(" [file ").append(e.getKey()).append(", ").append(e.getValue().length).append(" bytes]");
		return sb.toString();
	}
}
