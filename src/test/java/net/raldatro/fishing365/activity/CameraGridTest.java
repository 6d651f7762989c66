/*
 * Checks the camera grid of MainActivity: the layout icons that set columns, cell count and page
 * indicator and store the choice, adapter insert notifications, double tap into single view, fling
 * paging, and tap selection. Each test launches MainActivity through the base class and drives it
 * with clicks, taps and flings, idling the main looper after each.
 */
package net.raldatro.fishing365.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.raldatro.fishing365.AppTestCase;
import net.raldatro.fishing365.R;
import net.raldatro.fishing365.util.Params;
import net.raldatro.fishing365.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The camera grid and selecting a camera. */
public class CameraGridTest extends AppTestCase {

    private static void show(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Idling runs whatever the click posted, so the assertions see the finished layout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertGrid(MainActivity main, int columns, int cells, String page) {
        assertEquals(columns, ((GridLayoutManager) grid(main).getLayoutManager()).getSpanCount());
        assertEquals(cells, grid(main).getAdapter().getItemCount());
        assertEquals(page, text(main, R.id.textview_pageInd));
    }

    @Test
    public void viewIconsChangeTheGridAndAreStored() {
        MainActivity main = launchMain();
        // The default grid is two columns and six cells on one page.
        assertGrid(main, 2, 6, "1/1");
        show(main, R.id.imageview_show_9);
        assertGrid(main, 3, 9, "1/1");
        assertEquals(3, main.getSharedPreferences(Params.SETTING_NAME, Context.MODE_PRIVATE).getInt(Params.CAMERA_RV_ROWS, 0));
        assertEquals(9, Utils.getCameraRecyclerViewItems(main));
        // Single view shows one cell per page, so the five cameras give page 1 of 5 and the big
        // toolbar appears.
        show(main, R.id.imageview_show_1);
        assertGrid(main, 1, 1, "1/5");
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearlayout_camera_toolbar_big).getVisibility());
        // The single-view icon toggles: pressed again, it returns to the stored 3 by 3 grid and
        // hides the big toolbar.
        show(main, R.id.imageview_show_1);
        assertGrid(main, 3, 9, "1/1");
        assertEquals(View.GONE, main.findViewById(R.id.linearlayout_camera_toolbar_big).getVisibility());
    }

    @Test
    public void gridIsToldOfInsertsWhereTheCellsAre() {
        MainActivity main = launchMain();
        RecyclerView.Adapter adapter = grid(main).getAdapter();
        List<Integer> pastTheEnd = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Records any insert notification whose range reaches past the adapter's current
                // item count. The list must stay empty through padding and paging.
                if (positionStart + itemCount > adapter.getItemCount()) {
                    pastTheEnd.add(positionStart);
                }
            }
        });
        show(main, R.id.imageview_show_9); // pads blank cells
        show(main, R.id.imageview_show_1);
        fling(main, -300); // appends the next camera
        assertEquals("[]", pastTheEnd.toString());
    }

    @Test
    public void doubleTapShowsThatCameraAlone() {
        MainActivity main = launchMain();
        // Two taps within the idle window make a double tap on the third cell, 二号塘. That camera
        // then fills the view alone as page 3 of 5, with its name label hidden.
        tap(main, 2);
        tap(main, 2);
        assertGrid(main, 1, 1, "3/5");
        assertEquals("二号塘", text(cell(main, 0), R.id.textview_camera_name));
        assertEquals(View.GONE, cell(main, 0).findViewById(R.id.textview_camera_name).getVisibility());
    }

    @Test
    public void flingTurnsThePage() {
        MainActivity main = launchMain();
        show(main, R.id.imageview_show_1);
        // A positive dx is a swipe to the right, toward the previous page, so on page 1 it only
        // raises the is_first toast.
        fling(main, 300);
        assertEquals(main.getString(R.string.is_first), ShadowToast.getTextOfLatestToast());
        for (int page = 2; page <= 5; page++) {
            fling(main, -300);
            assertEquals(page + "/5", text(main, R.id.textview_pageInd));
        }
        assertEquals("进水口", text(cell(main, 0), R.id.textview_camera_name));
        fling(main, -300);
        assertEquals(main.getString(R.string.is_last), ShadowToast.getTextOfLatestToast());
        fling(main, 300);
        assertEquals("4/5", text(main, R.id.textview_pageInd));
    }

    @Test
    public void tapSelectsTheCamera() {
        MainActivity main = launchMain();
        int selected = main.getResources().getColor(R.color.colorPrimary);
        tap(main, 1);
        // Tapping cell 1 and then cell 3 moves the selection. The title follows the last tap, the
        // new name label takes colorPrimary, and the earlier one goes back to colorFloating.
        tap(main, 3);
        // Also runs main-looper tasks delayed by up to one second before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("四号塘", text(main, R.id.textview_title));
        View name = cell(main, 3).findViewById(R.id.textview_camera_name);
        assertEquals(selected, ((ColorDrawable) name.getBackground()).getColor());
        View previous = cell(main, 1).findViewById(R.id.textview_camera_name);
        assertEquals(main.getResources().getColor(R.color.colorFloating), ((ColorDrawable) previous.getBackground()).getColor());
    }
}
