/*
 * Polls a server for storm cells inside a bounding box and publishes them to WInfoDataStorage.
 * start sets the running flag and posts a one-shot check 60 seconds later on a Handler. When that
 * check finds no request in flight, loadTask sends the HTTP request through a SingleDataTask. The
 * outcome comes back to handleEvent or errorOccured, which clear the in-flight flag, hide the
 * loading indicator and, while running, call load again, so each request re-arms the next one. The
 * four bounds and the device ID in ContextHolder must be set before the first request is built.
 */
package de.peltevio;

import android.os.Handler;

import de.peltevio.bo.Cell;
import de.peltevio.data.WInfoDataStorage;
import de.peltevio.http.HttpClient;
import de.peltevio.task.DataConsumer;
import de.peltevio.task.DataEvent;
import de.peltevio.task.DataOperation;
import de.peltevio.task.SingleDataTask;
import de.peltevio.util.Constants;
import de.peltevio.util.GlobalUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellsTimerService implements DataConsumer {
    public static final int OPERATION_TIMER = 200;

    /**
     * Checked both by the posted runnable and before re-arming, so clearing it ends the polling
     * cycle after at most one more callback.
     */
    private boolean running = false;
    /**
     * True from loadTask until handleEvent or errorOccured. It keeps the timer from starting a
     * second request while one is in flight.
     */
    private boolean operationRuuning = false;

    /**
     * new Handler() binds to the Looper of the thread that calls load, so load has to run on a
     * thread that has one.
     */
    Handler handler;
    Runnable r;

    private String northLat;
    private String southLat;
    private String westLon;
    private String eastLon;


    /**
     * Kept so loadFromUI can cancel the request in flight.
     */
    SingleDataTask task;

    public boolean isRunning() {
        return running;
    }


    /**
     * No request is sent at once; the first fetch happens when the 60-second delay posted by load
     * runs out.
     */
    public void start() {
        running = true;
        load();
    }

    /**
     * Neither the posted runnable nor a running task is removed. The runnable then skips its work,
     * and handleEvent and errorOccured stop re-arming.
     */
    public void stop() {
        running = false;
    }

    private final void loadTask() {
        operationRuuning = true;
        // Paired with stopLoadingData, which is called in both handleEvent and errorOccured, so
        // the indicator is cleared on success and on failure.
        ContextHolder.getInstance().getApplication().startLoadingData();
        DataOperation op = new DataOperation() {
            @Override
            public Object launch() throws IOException, JSONException {
                HttpClient client = HttpClient.getInstance();
                // All four bounds must be set first. The first four %s (maxLat, minLat, minLon,
                // maxLon) are filled in the order north, south, west, east, and every remaining %s
                // gets the device ID.
                String url = Constants.URL_GET_CELLS_UPDATE.replaceFirst("%s", northLat)
                        .replaceFirst("%s", southLat)
                        .replaceFirst("%s", westLon)
                        .replaceFirst("%s", eastLon)
                        .replace("%s", ContextHolder.getInstance().getDeviceID());
                // A response body that is not a JSON object makes the JSONObject constructor throw
                // JSONException out of launch.
                String retStr = client.get(url);
                JSONObject retValue = new JSONObject(retStr);
                return retValue;
            }

            @Override
            public int getEventType() {
                // handleEvent parses the data and re-arms the timer only for this event type.
                return DataEvent.TYPE_GET_CELL;
            }
        };
        // Each request gets a new SingleDataTask that reports back to this object as its
        // DataConsumer.
        task = new SingleDataTask(this);
        task.execute(op);
    }

    /**
     * Removes the previous runnable before posting a new one, so only one check is pending. For
     * example, calls to load at 0 s and 30 s leave a single check at 90 s.
     */
    public synchronized void load() {
        if (handler != null) {
            handler.removeCallbacks(r);
            handler = null;
        }
        handler = new Handler();
        r = new Runnable() {
            @Override
            public void run() {
                // Skips the request if polling was stopped or a previous request has not yet
                // returned.
                if (running && (!operationRuuning)) {
                    loadTask();
                }
            }
        };
        //каждый 1 минуту проверяем данные
        handler.postDelayed(r, 60000);
    }

    /**
     * Cancels any request in flight and, while running, fetches at once instead of waiting for the
     * timer. A timer runnable that is already posted stays pending and later skips its work if
     * this request is still in flight.
     */
    public synchronized void loadFromUI() {
        if (operationRuuning) {
            if (task != null) {
                task.cancel(true);
                operationRuuning = false;
            }
        }
        if (running) {
            loadTask();
        }
    }

    @Override
    public void handleEvent(DataEvent event) {
        // The flag is cleared for every event type, before the type is checked.
        operationRuuning = false;
        ContextHolder.getInstance().getApplication().stopLoadingData();
        if (event.getType() == DataEvent.TYPE_GET_CELL) {
            if (event.getData() instanceof JSONObject) {
                JSONObject recievedData = (JSONObject) event.getData();
                JSONObject cellObject, nowCastObject;
                try {
                    // When success is false, the stored cells are left unchanged, but the map is
                    // still told to redraw below.
                    if (recievedData.getBoolean("success")) {
                        WInfoDataStorage storageManager = WInfoDataStorage.getInstance();
                        JSONArray cells = recievedData.getJSONArray("cells");
                        int size = cells.length();
                        // Each inner list holds one main cell first, then its nowcast cells in
                        // server order. A cell with two nowcast entries gives a list of three.
                        ArrayList<ArrayList<Cell>> cellArray = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            ArrayList<Cell> oneCell = new ArrayList<>();
                            // getString and getInt throw JSONException if "t", "lat", "lon", "s"
                            // or "geom" is missing. That stops the whole parse, and the storage
                            // keeps its previous cells.
                            cellObject = (JSONObject) cells.get(i);
                            Cell mainCell = new Cell();
                            mainCell.setDateTime(cellObject.getString("t"));
                            mainCell.setLatitude(cellObject.getString("lat"));
                            mainCell.setLongtude(cellObject.getString("lon"));
                            mainCell.setStormLevel(cellObject.getInt("s"));
                            mainCell.setPoligon(GlobalUtil.getPoligoneArray(cellObject.getString("geom")));
                            oneCell.add(mainCell);
                            if (cellObject.has("nowcast")) {
                                JSONArray nowCast = cellObject.getJSONArray("nowcast");
                                int sizeNowCast = nowCast.length();
                                for (int j = 0; j < sizeNowCast; j++) {
                                    nowCastObject = (JSONObject) nowCast.get(j);
                                    Cell nowCastCell = new Cell();
                                    nowCastCell.setDateTime(nowCastObject.getString("t"));
                                    nowCastCell.setLatitude(nowCastObject.getString("lat"));
                                    nowCastCell.setLongtude(nowCastObject.getString("lon"));
                                    nowCastCell.setStormLevel(nowCastObject.getInt("s"));
                                    nowCastCell.setPoligon(GlobalUtil.getPoligoneArray(nowCastObject.getString("geom")));
                                    oneCell.add(nowCastCell);
                                }
                            }
                            cellArray.add(oneCell);
                        }
                        // The stored list is replaced only after every cell has been parsed.
                        storageManager.setCells(cellArray);
                    }
                    // Redraws the markers only if the current activity is a map activity.
                    ContextHolder.getInstance().updateCells();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Only cell events re-arm the timer, and they do so even when parsing failed.
            if (running) {
                load();
            }
        }
    }

    @Override
    public void invalidate() {

    }

    @Override
    public void errorOccured(Throwable e) {
        // A failed request also re-arms the timer, so the next try comes 60 seconds later while
        // running.
        operationRuuning = false;
        ContextHolder.getInstance().getApplication().stopLoadingData();
        if (running) {
            //каждый 1 минуту проверяем данные
            load();
        }
    }

    /**
     * The bounds are passed as replacement text to replaceFirst when the URL is built, so any
     * bound left null throws NullPointerException at that point.
     */
    public String getNorthLat() {
        return northLat;
    }

    public void setNorthLat(String northLat) {
        this.northLat = northLat;
    }

    public String getSouthLat() {
        return southLat;
    }

    public void setSouthLat(String southLat) {
        this.southLat = southLat;
    }

    public String getWestLon() {
        return westLon;
    }

    public void setWestLon(String westLon) {
        this.westLon = westLon;
    }

    public String getEastLon() {
        return eastLon;
    }

    public void setEastLon(String eastLon) {
        this.eastLon = eastLon;
    }
}
