/*
 * Checks the nearby places screen, reached as entry 0 of the rb_gj tab. With location granted and
 * set by standHere, a hot tag or a searched word opens the list of places. Lists are polled with
 * waitUntil until rows appear, then read row by row through rows, which sees only the rows laid
 * out as children. The second test also relaunches the search screen to read the word it kept.
 */
package com.sh.labor.book.gj;

import static com.sh.labor.book.testing.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.gj.FjActivity;
import com.sh.labor.book.activity.gj.FjSearchActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** 附近: the union's places around the phone, found by a hot tag's type or by a typed word. */
public class NearbyTest extends TabTestCase {

    /**
     * Replaces the base class's seeds with the single file nearby.json.
     */
    @Override
    protected String[] seeds() {
        return new String[]{"nearby.json"};
    }

    @Test
    public void aHotTagShowsItsPlacesNearestFirstAndARowCallsThePlace() throws Exception {
        standHere();

        MainActivity main = openTab(R.id.rb_gj);
        final FjSearchActivity search = openTool(main, 0, FjSearchActivity.class);
        final TagFlowLayout tags = (TagFlowLayout) search.findViewById(R.id.fj_search_flow_layout);
        // The tags fill in after the screen opens; looking one up by its text before all three are
        // there could miss it.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tags.getChildCount() == 3;
            }
        });
        View legalAid = withText(tags, "法律援助");
        click(legalAid);
        final FjActivity fj = follow(search, FjActivity.class);
        final ListView places = (ListView) fj.findViewById(R.id.fj_poi_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return places.getChildCount() > 0;
            }
        });
        // Within 5 km of here: 1 km north and 3 km west; the third is 9 km away.
        assertEquals(Arrays.asList("north legal aid", "west legal aid"), rows(places, R.id.fj_poi_list_item_title));
        // Distances are shown in whole meters with an m suffix, in the same order as the titles.
        assertEquals(Arrays.asList("1001m", "2995m"), rows(places, R.id.fj_poi_list_item_gls));
        assertEquals("法律援助", text(fj, R.id._tv_title));

        // A row is clicked first; only the dial is checked, started from the phone icon of row 0
        // and confirmed in the dialog.
        places.performItemClick(places.getChildAt(1), 1, 1);
        click(places.getChildAt(0).findViewById(R.id.iv_phone));
        tapDialogButton("确定");
        Intent dial = shadowOf(SgsApplication.getsInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-1000", dial.getDataString());
    }

    @Test
    public void aTypedWordFindsThePlacesNamedSoAndIsKeptInTheHistory() throws Exception {
        standHere();

        FjSearchActivity search = openTool(openTab(R.id.rb_gj), 0, FjSearchActivity.class);
        EditText word = (EditText) search.findViewById(R.id.fj_search_et);
        type(word, "palace");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FjActivity fj = follow(search, FjActivity.class);
        final ListView places = (ListView) fj.findViewById(R.id.fj_poi_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return places.getChildCount() > 0;
            }
        });
        assertEquals(Arrays.asList("workers' palace"), rows(places, R.id.fj_poi_list_item_title));
        assertEquals(Arrays.asList("工会设施"), rows(places, R.id.fj_poi_list_item_type));

        // Back on the search screen.
        RecyclerView history = (RecyclerView) launch(FjSearchActivity.class).findViewById(R.id.fj_recycler_list);
        // The history holds only the word searched in this test.
        assertEquals(Arrays.asList("palace"), rows(history, R.id.search_item_title));
    }

    /** The location permission granted, and the phone's network location set. */
    private void standHere() {
        // Each test calls this before it opens any screen, so the permission is granted and a fix
        // is in place when the screens start.
        shadowOf(SgsApplication.getsInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The distances of 1001m and 2995m that the first test expects are measured from this
        // point.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        LocationManager locations = (LocationManager) SgsApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(here);
    }

    /**
     * Reads one text view, found by id, from each child of a ListView or RecyclerView; the
     * children are the rows on screen, so rows scrolled out of view are not read.
     */
    private static List<String> rows(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }
}
