/*
 * Stand-in for the Baidu location SDK: the device's position. start() and requestLocation()
 * deliver a fix to the registered listeners on the main looper; with a scan span of 1000 ms or
 * more a started client repeats it every span until stop(). The fix is read, each time, from the
 * setting file stubs/location.properties (relative to the working directory; the system property
 * stubs.location names another file): latitude, longitude, radius, province, city, district,
 * address. Without a readable file no fix arrives.
 */
package com.baidu.location;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	private final Runnable once = new Runnable() {
		@Override
		public void run() {
			deliver();
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
		handler.removeCallbacks(once);
	}

	/** Asks for one fix now; 0 when it will come, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(once);
		return 0;
	}

	private void deliver() {
		if (!started) {
			return;
		}
		File file = new File(System.getProperty("stubs.location", "stubs/location.properties"));
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			p.load(in);
		} catch (Exception e) {
			Log.w("LocationClient", "no position: " + file.getAbsolutePath() + ": " + e);
			return;
		}
		BDLocation location = new BDLocation(p, "all".equals(option.addrType));
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(location);
		}
	}
}
