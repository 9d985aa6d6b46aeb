// Part of the stand-in for the app's backend: the driver's vehicles, their certification and frequent routes (endpoints to come).
package stubserver;

public final class VehicleApi {
	private VehicleApi() {
	}

	static void register() {
	}
}
