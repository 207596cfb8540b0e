/*
 * Startup screen that fills storage from subclass parameters, fetches remote settings and, when
 * they are newer, the full catalog, then opens TagActivity. onCreate runs the subclass's init,
 * whose addParam calls fill a map that is then copied into storage. onResume checks connectivity
 * and requests the settings file. Settings are saved on every launch, but tags, categories and
 * items are downloaded only when the server's time differs from the stored last_update_time.
 * Before leaving, a once-a-day pass picks a window of item ids and marks which of them are free
 * and which are VIP.
 */
package com.talmelin.pix.flib.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talmelin.pix.flib.R;
import com.talmelin.pix.flib.libb.api.FillApi;
import com.talmelin.pix.flib.libb.db.ItemDb;
import com.talmelin.pix.flib.libb.dto.NetCat;
import com.talmelin.pix.flib.libb.dto.NetItem;
import com.talmelin.pix.flib.libb.dto.NetItems;
import com.talmelin.pix.flib.libb.dto.NetTime;
import com.talmelin.pix.flib.libb.model.ItemImg;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public abstract class SplashActivity extends BaseActivity {

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must exist before init runs, since addParam writes into it; entries added after onCreate
        // are never copied to storage.
        param = new HashMap<>();

        init(); //In client

        // Copied before any request, so api_url and api_key are in storage when readLastUpdateTime
        // reads them.
        for (String key : param.keySet()) {
            storage.put(key, param.get(key));
        }

        progressBar = findViewById(R.id.splash_pb);
    }

    public abstract void init();

    private HashMap<String, Integer> param;

    public void addParam(String key, Integer value) {
        param.put(key, value);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back to this screen repeats the
        // check and the request.
        update();
    }

    private void update() {
        if (!isOnline()) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
            // The splash closes with the notice and makes no retry.
            finish();
        } else {
            readLastUpdateTime();
        }
    }


    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void readLastUpdateTime() {

        // Both parts are string resource ids stored under "api_url" and "api_key". The settings
        // file is <api_url>resource/<api_key>_.json, and readAllList uses the same base with
        // _b.json.
        String url = getResourceString(storage.getInt("api_url", 0))
                + "resource/"
                + getResourceString(storage.getInt("api_key", 0))
                + "_.json";

        FillApi.getDataRequest(
                url,
                NetTime.class,
                this::lastUpdateTime);
    }

    private void lastUpdateTime(NetTime netTime) {
        // Null when the request failed or its body did not parse: as when offline, the splash
        // closes with the notice.
        if (netTime == null) {
            Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Half progress marks the settings step; runMainActivity sets 100.
        progressBar.setProgress(50);
        // Saved before the time check, so prices and limits refresh on every launch even when the
        // catalog is current.
        saveAppParam(netTime);
        // The stored time defaults to -1, so the first launch always downloads. Example: stored
        // 170 and server 171 gives a catalog refresh and the server's promo coin; stored 171 and
        // server 171 sets promo coin to 0 and goes straight on.
        if (!netTime.time.equals(storage.getInt("last_update_time", -1))) {
            readAllList(netTime.time);
            storage.put("max coin day total", 0);
            storage.put("promo coin", Integer.parseInt(netTime.promo_coin));
            storage.put("PROMO LAST TIME", netTime.time);
        } else {
            storage.put("promo coin", 0);
            runMainActivity();
        }

    }

    private void saveAppParam(NetTime netTime) {
        storage.put("max coin day", Integer.parseInt(netTime.coin_day));
        storage.put("price_item", Integer.parseInt(netTime.price_item));
        storage.put("price_action_fill", Integer.parseInt(netTime.price_action_fill));
        storage.put("price_action_pixel", Integer.parseInt(netTime.price_action_pixel));
        // The puzzle price is stored under the key "price_action".
        storage.put("price_action", Integer.parseInt(netTime.price_action_puzzle));
        storage.put("daily_reward", Integer.parseInt(netTime.daily_reward));
        storage.put("COIN_IN_VIDEO", Integer.parseInt(netTime.coins_per_video));
        storage.put("max_excitement", Integer.parseInt(netTime.max_excitement));
        storage.put("max_excitement_free", Integer.parseInt(netTime.max_excitement_free));
    }

    private void readAllList(Integer time) {
        String url = getResourceString(storage.getInt("api_url", 0))
                + "resource/"
                + getResourceString(storage.getInt("api_key", 0))
                + "_b.json";
        // Parse and database errors are caught and printed inside the callback; runMainActivity is
        // passed to FillApi.request as its second callback.
        FillApi.request(url, json -> {
            try {
                writeJson(json, time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this::runMainActivity);
    }


    /**
     * last_update_time is written only after every tag, category and item is stored. If a write
     * throws midway, the old time stays, and the next launch downloads the catalog again.
     */
    private void writeJson(String json, Integer time) {
        ItemDb kdb = new ItemDb(getApplicationContext());
        NetItems netItems = new Gson().fromJson(json, NetItems.class);

        for (String tag : netItems.tag.keySet()) {
            kdb.setTag(tag, netItems.tag.get(tag));
        }

        saveCatRec(kdb, netItems.cat, 0);

        for (NetItem item : netItems.items) {
            kdb.setItem(item);
        }
        kdb.close();

        //Сохраним последнее обновление.
        storage.put("last_update_time", time);

    }

    /**
     * Depth-first: a category's nested list, held in its field named parent, is saved with that
     * category's id as parent_id. Example: category 3 with nested [7] gives setCat(3, 0), then
     * setCat(7, 3).
     */
    private void saveCatRec(ItemDb kdb, List<NetCat> cat, Integer parent_id) {
        for (NetCat one : cat) {
            kdb.setCat(one, parent_id);
            if (one.parent != null && one.parent.size() != 0) {
                saveCatRec(kdb, one.parent, one.id);
            }
        }
    }

    private void runMainActivity() {

        // Runs before the screen change, so the VIP flags are set by the time TagActivity opens.
        calcLastInt();

        progressBar.setProgress(100);
        Intent mainI = new Intent(this, TagActivity.class);
        startActivity(mainI);
        // Finishing the splash keeps Back from returning to it.
        this.finish();
    }





    /**
     * Runs at most once per day of the year, keyed by NEXT_DAY_INC_TIME; on a day already handled
     * it only closes the database.
     */
    private void calcLastInt() {
        ItemDb kdb = new ItemDb(getApplicationContext());
        Integer tday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (storage.getInt("NEXT_DAY_INC_TIME", 0).equals(tday)) {
            Log.d(TAG_, "Текущий день.");
            kdb.close();
            return;
        } else {
            Log.d(TAG_, "Новый день!");
        }

        Integer from, to;
        from = getStorage().getInt("last_id_exc_to", 0);
        Integer levelMax = storage.getInt("max_excitement", 5);
        // The new window starts where the previous one ended. A result of 0 means nothing further
        // was found, so the search restarts from id 0.
        to = kdb.searchNextLasExcitementId(from, levelMax);
        if (to == 0) {
            from = 0;
            to = kdb.searchNextLasExcitementId(from, levelMax);
        }
        storage.put("last_id_exc_from", from);
        storage.put("last_id_exc_to", to);
        storage.put("NEXT_DAY_INC_TIME", tday);
        Log.d(TAG_, "Промежуток: " + from + " - " + to);

        // The first free items in the window lose VIP and the rest gain it. Example: free 2 with
        // five items gives two non-VIP items and three VIP items. The defaults 5 and 2 apply only
        // when the keys are missing from storage.
        Integer free = this.storage.getInt("max_excitement_free", 2);
        List<ItemImg> list = kdb.getExcitement(from, to);
        for (ItemImg i : list) {
            if (free > 0) {
                kdb.updateVip(i.id, false);
            } else {
                kdb.updateVip(i.id, true);
            }
            free--;
        }

        kdb.close();
    }

}
