// Part of the stand-in for the app's backend: an answer that is neither JSON nor plain text (an image, an error status),
// and the common {"returnCode","message"} answer.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public final class Reply {
	public final int status;
	public final String type;
	public final byte[] body;

	public Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	public static Reply bytes(String type, byte[] body) {
		return new Reply(200, type, body);
	}

	public static Reply status(int status, String text) {
		return new Reply(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** {"returnCode":"SUCCESS"|"ERROR"|...,"message":...}, the answer most endpoints give. */
	public static JSONObject result(String returnCode, String message) {
		return new JSONObject().fluentPut("returnCode", returnCode).fluentPut("message", message);
	}
}
