/*
 * Tests the app's stop data layer through the StopDao that BusApp hands out under Robolectric,
 * reading each RxJava result with toBlocking().first(). One test adds two favorites, then
 * reorders, renames and removes them. Another records visit history and reads it back both
 * directly and through a subscription. The search test expects stops 101 to 104 and 202 to be
 * present already, and the last test checks the colours that ColorPreferences derives from a saved
 * index.
 */
package com.welvenex.bus;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.net.Uri;

import com.welvenex.bus.db.StopDao;
import com.welvenex.bus.model.FavoriteStop;
import com.welvenex.bus.model.StopInfo;
import com.welvenex.bus.prefs.ColorPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StopDaoTest {
    final BusApp app = (BusApp) RuntimeEnvironment.getApplication();
    final StopDao dao = app.getStopDao();

    /**
     * Renders a StopInfo as its code and any other element, cast to FavoriteStop, as code=alias; a
     * favorite without an alias gives "101=null", because Java turns a null String into "null"
     * when concatenating.
     */
    static String codes(List<?> stops) {
        List<String> codes = new ArrayList<>();
        for (Object stop : stops) {
            codes.add(stop instanceof StopInfo ? ((StopInfo) stop).getCode()
                    : ((FavoriteStop) stop).getCode() + "=" + ((FavoriteStop) stop).getAlias());
        }
        return codes.toString();
    }

    @Test
    public void favoritesAreAddedReorderedRenamedAndRemoved() {
        for (String code : new String[]{"101", "102"}) {
            ContentValues values = new ContentValues();
            values.put("code", code);
            // Inserts a row carrying only the code into bus_stops through the app's content
            // provider; the next line then adds the favorite that the code lookup returns.
            app.getContentResolver().insert(Uri.withAppendedPath(app.getAuthorityUri(), "bus_stops"), values);
            dao.addFavorite(dao.searchFavoriteStopByCode(code).toBlocking().first());
        }
        List<FavoriteStop> favorites = dao.loadFavoriteStops().toBlocking().first();
        assertEquals("[101=null, 102=null]", codes(favorites));
        // Moves the favorite at position 1 (102) to position 0, which is what puts 102 ahead of
        // 101 in the next assertion.
        dao.reorderFavorite(favorites.get(1).getId(), 1, 0);
        dao.updateFavoriteAlias("101", "Home");
        assertEquals("[102=null, 101=Home]", codes(dao.loadFavoriteStops().toBlocking().first()));
        dao.removeFavorite("102");
        assertEquals("[101=Home]", codes(dao.loadFavoriteStops().toBlocking().first()));
    }

    @Test
    public void historyKeepsOneRowPerStopNewestFirst() throws Exception {
        dao.recordStopHistory("101", "Main St & 1st Ave");
        // The pauses space the three records apart in time, and the newest-first order asserted
        // below depends on that.
        Thread.sleep(5);
        dao.recordStopHistory("102", "Main St & 3rd Ave");
        Thread.sleep(5);
        dao.recordStopHistory("101", "Main St & 1st Ave");
        // With -1, both stops come back, and 101 appears only once even though it was recorded
        // twice; it comes first because it was recorded last.
        assertEquals("[101, 102]", codes(dao.loadStopHistory(-1).toBlocking().first()));

        final List<List<StopInfo>> delivered = new ArrayList<>();
        // Delivery comes through the callback, so Screen.await runs the main looper until a list
        // arrives, for up to ten seconds; if nothing arrives, get(0) throws.
        dao.subscribeStopHistoryLimit(delivered::add, 1);
        Screen.await(() -> !delivered.isEmpty());
        assertEquals("[101]", codes(delivered.get(0)));
    }

    @Test
    public void searchMatchesIdOrNameAndCodesWithoutLeadingZeros() {
        // The argument is used as a LIKE pattern, so the % signs match "Main St" anywhere in a
        // stop.
        assertEquals("[101, 102, 103, 104]", codes(dao.searchStops("%Main St%", 10).toBlocking().first()));
        assertEquals("[202]", codes(dao.searchStops("first_park", 10).toBlocking().first()));
        // The returned code keeps the leading zero as it was passed in.
        FavoriteStop stop = dao.searchFavoriteStopByCode("0103").toBlocking().first();
        assertEquals("0103 Main St & 6th Ave", stop.getCode() + " " + stop.getName());
    }

    @Test
    public void colorPreferencesGiveThePaletteColourOfTheIndex() {
        // With no saved index, the expected colours are palette entry 3; saving 1 under
        // "item_color_index" switches the item colour to item_1.
        assertEquals(app.getColor(R.color.item_3), ColorPreferences.getItemColor(app));
        assertEquals(app.getColor(R.color.darker_3), ColorPreferences.getDarkerColor(app));
        ColorPreferences.saveInt(app, "item_color_index", 1);
        assertEquals(app.getColor(R.color.item_1), ColorPreferences.getItemColor(app));
    }
}
