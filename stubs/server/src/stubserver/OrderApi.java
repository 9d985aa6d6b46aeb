// Part of the stand-in for the app's backend: the driver's orders and waybills, complaints and evaluations (endpoints to come).
package stubserver;

public final class OrderApi {
	private OrderApi() {
	}

	static void register() {
	}
}
