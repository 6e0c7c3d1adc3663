/*
 * Robolectric checks of how the app starts. The splash screen hands over to the title, the title's
 * start button appears after a delay, and a first launch writes default volumes and database rows.
 * The ecodra.db tables are recreated when a failed creation or upgrade is retried at the next
 * open, and the title's BGM plays again after a back press. Each test moves time itself through
 * AppTestBase helpers, and the database tests write the file by hand before any model opens it.
 */
package jp.co.allenix.EcoDoraKenKen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.allenix.EcoDoraKenKen.activity.ECOL0000Activity;
import jp.co.allenix.EcoDoraKenKen.activity.ECOL0001Activity;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblInfoStatus;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblItemManage;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblInfoStatusModel;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblItemManageModel;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.SoundControl;

/** Job 1: launch, splash and title. */
public class LaunchTest extends AppTestBase {

    @Test
    public void splashHandsOverToTitleWhichShowsStartAndSeedsFirstLaunch() throws Exception {
        ECOL0000Activity splash = Robolectric.buildActivity(ECOL0000Activity.class).setup().get();
        // Moves the clock 1700 ms so the splash has started its next screen before startNext
        // builds it.
        waitTimer(1700);
        ECOL0001Activity title = startNext(splash);

        View start = title.findViewById(R.id.ecol0001_start_button);
        // Right after creation the start button is hidden, and after 10 s of looper time it is
        // shown and enabled, so both ends are checked but not the moment it appears.
        assertEquals(View.INVISIBLE, start.getVisibility());
        idle(10000);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(start.isEnabled());
        assertEquals(View.VISIBLE, title.findViewById(R.id.ecol0001_character4_image).getVisibility());

        ApplicationSettings s = settings();
        // First-launch volume defaults are voice 0, BGM 0.5 and SE 0.5; a delta of 0 asks for
        // exact float equality.
        assertEquals(0f, s.getSoundVoiceVol(), 0f);
        assertEquals(0.5f, s.getSoundBgmVol(), 0f);
        assertEquals(0.5f, s.getSoundSeVol(), 0f);

        List<TblInfoStatus> info = new TblInfoStatusModel(title).findAll();
        assertEquals(1, info.size());
        List<TblItemManage> items = new TblItemManageModel(title).findAll();
        assertEquals(2, items.size());
    }

    /** Runs the given SQL on ecodra.db outside the app, as a file from before would hold it. */
    private static void sql(int version, String... statements) {
        // Version 0 leaves the stored version as it is, so for a fresh file SQLiteOpenHelper still
        // takes its create step. A positive version makes the next open take the upgrade path from
        // that version. Closing afterwards frees the file before any model opens it.
        SQLiteDatabase db = RuntimeEnvironment.getApplication()
                .openOrCreateDatabase("ecodra.db", Context.MODE_PRIVATE, null);
        for (String s : statements) {
            db.execSQL(s);
        }
        if (version > 0) {
            db.setVersion(version);
        }
        db.close();
    }

    @Test
    public void firstInstallWhoseTableCreationFailedCreatesTheTablesAtTheNextOpen() throws Exception {
        // A table of that name in the file makes the creation fail; then it is gone.
        Context app = RuntimeEnvironment.getApplication();
        sql(0, "create table TBL_INFO_STATUS (x integer)");
        // The clashing table makes the creation fail, which shows as findAll returning null; after
        // the drop, the next open creates both tables empty.
        assertNull(new TblItemManageModel(app).findAll());
        sql(0, "drop table TBL_INFO_STATUS");
        assertEquals(0, new TblItemManageModel(app).findAll().size());
        assertEquals(0, new TblInfoStatusModel(app).findAll().size());
    }

    @Test
    public void upgradeFromVersion1WhoseItemTableFailedRunsAgainAtTheNextOpen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        settings().setPlayerAreaCode(12);
        settings().commit();
        // A version-1 file, where a table of the item table's name makes its creation fail; then it is gone.
        sql(1, "create table TBL_INFO_STATUS (RECORD_NO integer primary key autoincrement,"
                + " READ_STATUS integer not null)",
                "insert into TBL_INFO_STATUS values (1, 1)", "create table TBL_ITEM_MANAGE (x integer)");
        // The upgrade from version 1 fails on the clashing item table. The area code saved as 12
        // is expected as 13 after the retried upgrade, not 14.
        assertNull(new TblInfoStatusModel(app).findAll());
        sql(0, "drop table TBL_ITEM_MANAGE");
        assertEquals(0, new TblItemManageModel(app).findAll().size());
        // The row inserted with read status 1 survives the upgrade and comes back with read status
        // 0.
        assertEquals(0, new TblInfoStatusModel(app).findAll().get(0).getReadStatus());
        assertEquals(13, settings().getPlayerAreaCode());
    }

    @Test
    public void titleOpenedAgainAfterBackInTheSameProcessPlaysMain() throws Exception {
        SoundControl sound = SoundControl.getInstance(RuntimeEnvironment.getApplication());
        ActivityController<ECOL0001Activity> first = Robolectric.buildActivity(ECOL0001Activity.class).setup();
        assertTrue(sound.isBGMPlaying());
        // SoundControl is one instance per application. A back press followed by destroy stops its
        // BGM, and a title built afterwards in the same process selects the MAIN scene and plays
        // again.
        first.get().onBackPressed();
        first.pause().stop().destroy();
        assertFalse(sound.isBGMPlaying());

        Robolectric.buildActivity(ECOL0001Activity.class).setup();
        assertEquals(SoundControl.SceneBGM.MAIN, sound.getCurrentSceneBGM());
        assertTrue(sound.isBGMPlaying());
    }
}
