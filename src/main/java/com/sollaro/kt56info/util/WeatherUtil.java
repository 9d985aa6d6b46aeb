/*
 * Fetches current weather in two ways, each returning a Weather or null. getWeather passes the raw
 * response of the app's weather endpoint to the Weather constructor. getWeatherFromBD queries a
 * map service's weather API for the app's current city and reads the city, temperature and weather
 * out of the JSON.
 */
package com.sollaro.kt56info.util;

import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.ui.model.Weather;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class WeatherUtil {
    public static Weather getWeather() {
        AppClient appClient = new AppClient();
        String response = null;
        try {
            String url = "http://m.logistics.example/user/client/weather";
            // Any exception is only printed, leaving response null so the method returns null.
            response = appClient.get(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Weather weather = null;
        if (null != response) {
            weather = new Weather(response);
        }

        return weather;
    }

    public static Weather getWeatherFromBD() {
        String city = BaseApp.getContext().getCity();
        if (StringUtil.isEmpty(city)) {
            return null;
        }

        String city_str = "";
        try {
            // Encoding keeps non-ASCII city names valid in the query string; Java platforms must
            // support UTF-8.
            city_str = URLEncoder.encode(city, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        String url = "http://api.map.baidu.com/telematics/v3/weather?location=" + city_str + "&output=json&ak=YOUR_BAIDU_AK";
        AppClient appClient = new AppClient();

        String response = "";
        String currentCity = "";
        String temperature = "";
        String weather = "";
        Weather w = null;
        try {
            response = appClient.get(url);

            JSONObject obj = new JSONObject(response);
            // Reads results[0].currentCity and weather_data[0]; a missing key or empty array
            // throws, and the catch turns that into a null return.
            JSONObject tempObj = (JSONObject) obj.getJSONArray("results").get(0);
            JSONObject tempWeatherData = (JSONObject) tempObj.getJSONArray("weather_data").get(0);

            currentCity = tempObj.getString("currentCity");
            temperature = tempWeatherData.getString("temperature");
            weather = tempWeatherData.getString("weather");


            w = new Weather(currentCity, temperature, weather);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return w;
    }
}
