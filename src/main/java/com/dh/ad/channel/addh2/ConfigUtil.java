/*
 * Downloads the ad configuration for this app over HTTP and flattens it into a static list of
 * single-entry maps, each mapping a channel name to one placement id. Placements are interleaved
 * by index, so with channels ["admob","facebook"] and placementIdCount 2 the order is admob[0],
 * facebook[0], admob[1], facebook[1]. loadConfig's asynchronous callback replaces adList, and
 * getNextAd walks it by object identity, giving null until the first successful load.
 */
package com.dh.ad.channel.addh2;

import android.content.Context;

import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.logsdk.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtil {
    /**
     * The request URL is this prefix, then the integer app id, then "_v2.aspx".
     */
    private static String configUrlPrefix = "https://ads-config.example/config/loadconfig_";
    /**
     * Holds the text of the "Global_001" object from the last successful parse.
     */
    private static String globalConfig = "";
    private static ArrayList<Map<String,String>> adList;


    public static void loadConfig(Context context) {
        // The app id is read as an int from the framework configuration under "dh_appId".
        int appid = DHFramework.getInstance().getConf(context).DATA.getInt("dh_appId");
        String url = configUrlPrefix + appid + "_v2.aspx";
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>(4);
        DHHttpUtils.get(context, url, params, new DHHttpCallBack<String>(context) {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.d(t.toString());
//                获取所有渠道及渠道下所有id
                try {
                    // The list is replaced before parsing, so if a JSONException stops the parse
                    // partway, adList keeps the entries added up to that point.
                    adList = new ArrayList<>();
                    Map<String, JSONArray> ads = new HashMap<>();
                    JSONObject config = new JSONObject(t).getJSONObject("Global_001");
                    globalConfig = config.toString();
                    JSONArray adchannel = config.getJSONArray("adChannels");
                    // placementIdCount arrives as a JSON string and is parsed into an int here.
                    int placementIdCount = Integer.valueOf(config.getString("placementIdCount"));
                    for (int i=0;i<adchannel.length();i++){
                        ads.put(adchannel.getString(i),config.getJSONArray(adchannel.getString(i)));
                    }
                    Log.d("获取成功:"+config.toString());
                    // Each channel's array needs at least placementIdCount entries, or
                    // getString(j) throws a JSONException and the remaining entries are not added.
                    for (int j=0; j<placementIdCount; j++){
                        for (int i = 0; i<adchannel.length(); i++){
                            Map<String,String> _map = new HashMap<>();
                            // Each map gets exactly one key, which is what callers rely on when
                            // they take the first key as the channel name.
                            _map.put(adchannel.getString(i),config.getJSONArray(adchannel.getString(i)).getString(j));
                            adList.add(_map);
                            Log.d(_map.keySet().iterator().next());
                        }
                    }
                    // Logs the whole list in order by walking it through getNextAd, starting from
                    // null.
                    Map<String, String> nextad = getNextAd(null);
                    while (nextad!=null){
                        Log.d(nextad.toString());
                        nextad = getNextAd(nextad);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.d("获取配置失败");
            }
        });

    }

    /**
     * Returns the entry after the given one, the first entry for null, or null after the last
     * entry. Lookup is by identity, so two equal entries each lead on to the one after them.
     */
    public static Map<String,String> getNextAd(Map<String,String> ad){
        Map<String, String> _map = new HashMap<>();
        // No entry while the config has not loaded yet (adList null) or gave none.
        if (adList == null || adList.isEmpty()){
            _map = null;
        }else if (ad == null){
            _map = adList.get(0);
        }else{
            int index = -1;
            // The loop stops at the first entry that is the same object as ad.
            for (int i = 0; i < adList.size() && index == -1; i++){
                if (adList.get(i) == ad) index = i;
            }
            // An ad not found gives -1, so the first entry is returned again.
            if ((index+1) == adList.size()){
                // last entry reached, no further ad
                _map = null;
            }else {
                _map = adList.get(index+1);
            }
        }
        return _map;
    }
}
