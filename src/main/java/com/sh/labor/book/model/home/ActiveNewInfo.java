/*
 * Bundles the data parsed from one JSON response: an unread count, a list of activity entries and
 * a weather reading. getActiveNewInfoFromJson parses the text once, then hands the activity array
 * to ActivityInfo and the weather object to Weather.
 */
package com.sh.labor.book.model.home;

import com.sh.labor.book.model.gj.Weather;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveNewInfo {
    private List<ActivityInfo> activityInfos;
    private Weather weather;
    private int unReaderCount;

    public ActiveNewInfo() {

    }

    public ActiveNewInfo(Weather weather, List<ActivityInfo> activityInfos, int unReaderCount) {
        this.weather = weather;
        this.activityInfos = activityInfos;
        this.unReaderCount = unReaderCount;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public List<ActivityInfo> getActivityInfos() {
        return activityInfos;
    }

    public void setActivityInfos(List<ActivityInfo> activityInfos) {
        this.activityInfos = activityInfos;
    }

    public int getUnReaderCount() {
        return unReaderCount;
    }

    public void setUnReaderCount(int unReaderCount) {
        this.unReaderCount = unReaderCount;
    }

    /**
     * Malformed text makes the JSONObject constructor throw JSONException before any field is set.
     * unReaderCount defaults to 0 when absent.
     */
    public static ActiveNewInfo getActiveNewInfoFromJson(String jsonDate) throws JSONException {
        ActiveNewInfo activeNewInfo = new ActiveNewInfo();
        JSONObject object = new JSONObject(jsonDate);
        activeNewInfo.setUnReaderCount(object.optInt("unReaderCount"));
        List<ActivityInfo> activityInfos = ActivityInfo.getActivityListFromJson(object.optJSONArray("activity"));
        // The weather object is turned back into text because Weather.getWeatherInfo takes a
        // string and parses it again.
        Weather weather = Weather.getWeatherInfo(object.optJSONObject("weatherInfo").toString());
        activeNewInfo.setActivityInfos(activityInfos);
        activeNewInfo.setWeather(weather);
        return activeNewInfo;
    }

}
