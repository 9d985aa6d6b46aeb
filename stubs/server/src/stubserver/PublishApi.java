// Part of the stand-in for the app's backend: publishing vehicle offers and listing the driver's offers (endpoints to come).
package stubserver;

public final class PublishApi {
	private PublishApi() {
	}

	static void register() {
	}
}
