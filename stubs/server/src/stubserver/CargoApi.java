// Part of the stand-in for the app's backend: the cargo hall, cargo details, grabbing cargo, following shippers and the stations (endpoints to come).
package stubserver;

public final class CargoApi {
	private CargoApi() {
	}

	static void register() {
	}
}
