/*
 * Robolectric tests for the drive history dialog: five drives are saved, the dialog is opened from
 * the home screen or from ECOV0004Activity, and the history list, the my-ranking list and the
 * detail page are checked. In both branches of open, saveDrives runs before the history button is
 * tapped, so the rows are stored when the dialog is shown. The expected record numbers, row order
 * and highlights all follow from the array in saveDrives.
 */
package jp.co.allenix.EcoDoraKenKen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.co.allenix.EcoDoraKenKen.activity.ECOV0004Activity;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblDriveHistory;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblDriveHistoryModel;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0001Dialog;

/** Job 11: drive history, my ranking and the detail page. */
public class DriveHistoryTest extends AppTestBase {

    /**
     * Set by open to whichever activity showed the dialog.
     */
    private FragmentActivity home;

    /** Five drives: {points, softStart, softStop, suddenStart, suddenStop, endArea}. */
    private void saveDrives() {
        // Rows are saved in array order and the tests expect record numbers 1 to 5 to follow that
        // order.
        int[][] drives = {
                {30, 3, 1, 1, 0, 13}, // no.1: eco 80
                {50, 1, 1, 1, 1, 27}, // no.2: eco 50
                {30, 2, 2, 0, 0, 1},  // no.3: eco 100
                {30, 3, 1, 1, 0, 13}, // no.4: eco 80
                {10, 0, 0, 0, 0, 0},  // no.5: eco 0, end area unknown
        };
        TblDriveHistoryModel m = new TblDriveHistoryModel(RuntimeEnvironment.getApplication());
        for (int i = 0; i < drives.length; i++) {
            int[] d = drives[i];
            TblDriveHistory h = new TblDriveHistory();
            // Day i+1 of the same month, so each later row starts later and row no.5 is the
            // newest.
            h.setRecordStartDate("2024/05/0" + (i + 1) + " 09:00:00");
            h.setRecordEndDate("2024/05/0" + (i + 1) + " 10:30:00");
            h.setGetPoint(d[0]);
            h.setSoftlyStart(d[1]);
            h.setSoftlyStop(d[2]);
            h.setSuddenStart(d[3]);
            h.setSuddenStop(d[4]);
            // Every drive starts in area 13; the end area 0 of no.5 is the case the screens show
            // as 取得に失敗.
            h.setRunningStartArea(13);
            h.setRunningEndArea(d[5]);
            h.setRunningDistance(12.5f);
            m.save(h);
        }
    }

    /** Type 0: the home screen's history button; type 1: the result screen's history button. */
    private ECOF0001Dialog open(int type) throws Exception {
        // Type 0 gets the home activity from OnlineRankingTest.home() and saves the drives after
        // it; type 1 saves first and builds ECOV0004Activity directly.
        if (type == 0) {
            home = OnlineRankingTest.home();
            saveDrives();
            OnlineRankingTest.tap(home.findViewById(R.id.ecov0001_driving_history_button));
        } else {
            saveDrives();
            home = Robolectric.buildActivity(ECOV0004Activity.class).setup().get();
            OnlineRankingTest.tap(home.findViewById(R.id.ecov0004_driving_history_button));
        }
        // Both buttons are expected to show the dialog under the tag dialog; with no such fragment
        // this returns null and the caller's getView fails.
        return (ECOF0001Dialog) home.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private static View row(ListView list, int pos) {
        // Asks the adapter for a fresh row with no recycled view, so rows can be checked without
        // the list being laid out.
        return list.getAdapter().getView(pos, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int resOf(android.graphics.drawable.Drawable d) {
        // Robolectric records the resource id a drawable was created from, so backgrounds and
        // icons are compared by R.drawable id.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void historyNewestFirstMyRankingByPointsRowOpensDetail() throws Exception {
        View v = open(0).getView();
        ViewSwitcher switcher = (ViewSwitcher) v.findViewById(R.id.ecof0001_first_page_switcher);
        ViewFlipper flipper = (ViewFlipper) v.findViewById(R.id.ecof0001_content_flipper);
        View historyTab = v.findViewById(R.id.ecof0001_driving_history_button);
        View rankingTab = v.findViewById(R.id.ecof0001_my_ranking_button);
        assertTrue(historyTab.isSelected());
        assertFalse(rankingTab.isSelected());
        // The return button stays hidden until a row opens the detail page.
        assertEquals(View.INVISIBLE, v.findViewById(R.id.ecof0001_return_button).getVisibility());

        // History tab: newest first, record number, date, end area, points; no row highlighted.
        ListView history = (ListView) v.findViewById(R.id.ecop0011_driving_history_list);
        assertEquals(0, switcher.getDisplayedChild());
        ListAdapter ha = history.getAdapter();
        assertEquals(5, ha.getCount());
        for (int i = 0; i < 5; i++) {
            View r = row(history, i);
            // Record numbers run from 5 down to 1, and in type 0 no row has the highlight
            // background.
            assertEquals(String.valueOf(5 - i), text(r, R.id.listrow_column1_text));
            assertEquals(R.drawable.bg_list_item_1, resOf(r.getBackground()));
        }
        View top = row(history, 0);
        assertEquals("2024/05/05", text(top, R.id.listrow_column2_text));
        // Row 0 is drive no.5 with end area 0; points are shown with a leading space, so 10
        // appears as " 10".
        assertEquals("取得に失敗", text(top, R.id.listrow_column3_text));
        assertEquals(" 10", text(top, R.id.listrow_column4_text));
        // Row 3 is drive no.2, which ended in area 27.
        assertEquals("大阪府", text(row(history, 3), R.id.listrow_column3_text));

        // My ranking: points, then eco degree, then the higher number; icons for 1-3, then 004 + rank.
        OnlineRankingTest.tap(rankingTab);
        assertEquals(1, switcher.getDisplayedChild());
        assertTrue(rankingTab.isSelected());
        assertFalse(historyTab.isSelected());
        ListView ranking = (ListView) v.findViewById(R.id.ecop0012_my_ranking_list);
        // Points first (no.2 has 50), then eco degree among the 30-point drives (no.3 at 100
        // before no.1 and no.4 at 80), then the higher record number breaks the tie (4 before 1);
        // no.5 with 10 points comes last.
        int[] order = {2, 3, 4, 1, 5};
        int[] icons = {R.drawable.view_ecop0012_icn_001, R.drawable.view_ecop0012_icn_002,
                R.drawable.view_ecop0012_icn_003, R.drawable.view_ecop0012_icn_004, R.drawable.view_ecop0012_icn_004};
        // Ranks 1 to 3 show only their icon with empty text; ranks 4 and 5 share icon 004 and
        // print the rank.
        String[] rankText = {"", "", "", "4", "5"};
        for (int i = 0; i < 5; i++) {
            View r = row(ranking, i);
            assertEquals(order[i], ((TblDriveHistory) ranking.getAdapter().getItem(i)).getRecordNumber());
            assertEquals(icons[i], resOf(((ImageView) r.findViewById(R.id.listrow_column1_image)).getDrawable()));
            assertEquals(rankText[i], text(r, R.id.listrow_column1_text));
        }

        // A row tap shows that drive in the detail page, history style; return goes back.
        ranking.performItemClick(row(ranking, 0), 0, 0);
        // Runs the flipper's page animation frame by frame before the displayed page is checked.
        AppLauncher.frames(1000);
        assertEquals(1, flipper.getDisplayedChild());
        View ret = v.findViewById(R.id.ecof0001_return_button);
        assertEquals(View.VISIBLE, ret.getVisibility());
        // Ranking row 0 is drive no.2: it starts in area 13 and ends in area 27.
        assertEquals("2", text(v, R.id.drivingresult_history_no_text));
        assertEquals("2024/05/02", text(v, R.id.drivingresult_driving_date_text));
        assertEquals("東京都", text(v, R.id.drivingresult_from_text));
        assertEquals("大阪府", text(v, R.id.drivingresult_to_text));
        TextView score = (TextView) v.findViewById(R.id.drivingresult_score_text);
        assertEquals("50％", score.getText().toString());
        assertEquals(0xFF1F1F1F, score.getCurrentTextColor());
        assertEquals(R.drawable.view_ecov0004_icn_004,
                resOf(((ImageView) v.findViewById(R.id.drivingresult_rank_image)).getDrawable()));
        // Drive no.2 has one sudden start and one sudden stop, shown here as 2.
        assertEquals("2", text(v, R.id.drivingresult_axel_count_text));
        assertEquals("1", text(v, R.id.drivingresult_soft_axel_count_text));
        assertEquals(" 50", text(v, R.id.drivingresult_point_text));
        OnlineRankingTest.tap(ret);
        // Return flips the content back to its first page.
        assertEquals(0, flipper.getDisplayedChild());

        // From the history tab the tap shows the newest drive.
        OnlineRankingTest.tap(historyTab);
        assertEquals(0, switcher.getDisplayedChild());
        // History row 0 is the newest drive, no.5, so its unknown end area shows the failure text
        // on the detail page too.
        history.performItemClick(row(history, 0), 0, 0);
        AppLauncher.frames(1000);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("5", text(v, R.id.drivingresult_history_no_text));
        assertEquals("取得に失敗", text(v, R.id.drivingresult_to_text));
    }

    @Test
    public void typeOneHighlightsTheNewestDriveInBothLists() throws Exception {
        View v = open(1).getView();
        ListView history = (ListView) v.findViewById(R.id.ecop0011_driving_history_list);
        ListView ranking = (ListView) v.findViewById(R.id.ecop0012_my_ranking_list);
        for (int i = 0; i < 5; i++) {
            // bg_list_item_2 marks the newest drive, so in history only row 0 gets it.
            assertEquals(i == 0 ? R.drawable.bg_list_item_2 : R.drawable.bg_list_item_1,
                    resOf(row(history, i).getBackground()));
            // The newest drive (no.5, fewest points) is last in my ranking.
            assertEquals(i == 4 ? R.drawable.bg_list_item_2 : R.drawable.bg_list_item_1,
                    resOf(row(ranking, i).getBackground()));
        }
    }
}
