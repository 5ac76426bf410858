/*
 * Holds one weather reading and builds it from JSON text through getWeatherInfo, which copies the
 * id, type, image, message and temperature keys into a fresh instance.
 */
package com.sh.labor.book.model.gj;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather {
    private int id;
    private int weatherType;
    private String weatherMsg;//天气描述
    private String weatherImage;//天气标志
    private String temperature;//气温

    public Weather() {
    }

    public Weather(int id, int weatherType, String weatherMsg, String weatherImage, String temperature) {
        this.id = id;
        this.weatherType = weatherType;
        this.weatherMsg = weatherMsg;
        this.weatherImage = weatherImage;
        this.temperature = temperature;
    }

    public int getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(int weatherType) {
        this.weatherType = weatherType;
    }

    public String getWeatherMsg() {
        return weatherMsg;
    }

    public void setWeatherMsg(String weatherMsg) {
        this.weatherMsg = weatherMsg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWeatherImage() {
        return weatherImage;
    }

    public void setWeatherImage(String weatherImage) {
        this.weatherImage = weatherImage;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    /**
     * Returns null for a null or empty string without parsing. Any other text is parsed, so
     * malformed JSON throws JSONException. Missing keys fall back to optInt's 0 and optString's
     * empty string, so {"id":3} gives id 3, weatherType 0 and empty text fields.
     */
    public static Weather getWeatherInfo(String jsonData) throws JSONException {
        Weather weatherInfo = null;
        if (jsonData != null && !"".equals(jsonData)) {
            weatherInfo = new Weather();
            JSONObject object = new JSONObject(jsonData);
            // The opt getters do not throw on absent or mistyped keys, so a partial object still
            // yields a Weather.
            weatherInfo.setId(object.optInt("id"));
            weatherInfo.setWeatherType(object.optInt("weatherType"));
            weatherInfo.setWeatherImage(object.optString("weatherImage"));
            weatherInfo.setWeatherMsg(object.optString("weatherMsg"));
            weatherInfo.setTemperature(object.optString("temperature"));
        }
        // Callers must handle the null result for empty input.
        return weatherInfo;
    }

}
