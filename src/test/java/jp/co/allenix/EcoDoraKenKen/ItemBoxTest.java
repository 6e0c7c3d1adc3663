/*
 * Robolectric tests that drive the item box opened from the home screen: buying fashion,
 * consumption and background items, using the three consumption tickets, and checking what home
 * shows afterwards. Each test first calls openHome, which seeds the player settings, passes
 * through the title screen and stores the home activity in the home field; every other helper
 * reads that field, so openHome must come first. The helpers open the box, find the dialog on top
 * by its fragment tag, click only views a user could tap and then step frames, and compare shown
 * images pixel by pixel. Each outcome is checked both on screen and in what was stored: item rows
 * through TblItemManageModel and points, codes and names through settings().
 */
package jp.co.allenix.EcoDoraKenKen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import jp.co.allenix.EcoDoraKenKen.AppLauncher.Drawn;
import jp.co.allenix.EcoDoraKenKen.AppLauncher.HostSurface;
import jp.co.allenix.EcoDoraKenKen.activity.ECOL0001Activity;
import jp.co.allenix.EcoDoraKenKen.activity.ECOV0000Activity;
import jp.co.allenix.EcoDoraKenKen.dba.entitys.TblItemManage;
import jp.co.allenix.EcoDoraKenKen.dba.models.TblItemManageModel;
import jp.co.allenix.EcoDoraKenKen.dialog.ConfirmDialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOC0002Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOC0012Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0003Dialog;
import jp.co.allenix.EcoDoraKenKen.dialog.ECOF0007Dialog;
import jp.co.allenix.EcoDoraKenKen.util.ApplicationSettings;
import jp.co.allenix.EcoDoraKenKen.util.SeasonAndTimeUtil;
import jp.co.allenix.EcoDoraKenKen.xmlParser.CharacterListXml;

/**
 * Jobs 8, 9 and 10: the item box opened from home, its purchases and uses, and what home does
 * after. Host's part as in HomeTest and WizardTest: frames stepped with the clock, the real
 * ViewAnimator flips, the background surface created; the network is off (the silent
 * UPDATE_USER after a home dialog belongs to the options and notices tests).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ItemBoxTest extends HomeScreenTestBase {

    /**
     * Timestamp shape expected for stored get dates: four-digit year, two-digit month and day with
     * slashes, a space, then two-digit hours, minutes and seconds with colons; String.matches
     * needs the whole value to fit.
     */
    private static final String DATE = "\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Used here as select(item code, tab), with tab 0 for fashion, 1 for consumption and 2 for
     * background; it returns null while no row exists, which the purchase tests rely on.
     */
    private final TblItemManageModel items = new TblItemManageModel(app);
    /**
     * Null until openHome runs; every helper that reads dialogs or views goes through it.
     */
    private ECOV0000Activity home;

    @Before
    public void offline() {
        // Runs before each test so no network request can start while frames are stepped.
        WizardTest.network(false);
    }

    /** A registered player with the given points starts the app: title, then home. */
    private void openHome(int points) {
        // The seeded settings are committed before the title activity is built, so the title and
        // home read these values; area code 13 is what the move test later sees as spinner
        // position 12.
        ApplicationSettings s = settings();
        s.setPlayerId("u1");
        s.setPlayerAreaCode(13);
        s.setCharacterName("ポチ");
        s.setHistoricDataRegistered(true);
        s.setItemFirstDropped(true);
        s.setFirstLogin(false);
        s.setGetEcoPoint(points);
        s.commit();
        ECOL0001Activity title = Robolectric.buildActivity(ECOL0001Activity.class).setup().get();
        // Lets the title screen's animations run out before its start button is clicked.
        AppLauncher.frames(10000);
        title.findViewById(R.id.ecol0001_start_button).performClick();
        // Home is built from the intent the title started, so it gets whatever that intent carries
        // rather than a bare launch.
        homeCtl = Robolectric.buildActivity(ECOV0000Activity.class, shadowOf(title).getNextStartedActivity()).setup();
        home = homeCtl.get();
        AppLauncher.frames(100);
        // The background surface is created here so later frames draw into it, which the
        // background test reads back.
        AppLauncher.createSurfaces(home);
    }

    /** The item button on home. */
    private View openBox() {
        home.findViewById(R.id.ecov0001_item_button).performClick();
        AppLauncher.frames(300);
        // The item button must have opened ECOF0003; top fails otherwise.
        return top(ECOF0003Dialog.class);
    }

    /** The view of the dialog on top, which must be of the given class. */
    private View top(Class<?> cls) {
        // Every dialog in these tests sits under the tag "dialog", so only the one on top can be
        // found, and its exact class is checked, not a subclass.
        Fragment f = home.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(cls.getSimpleName(), f);
        assertEquals(cls, f.getClass());
        return f.getView();
    }

    private boolean noDialog() {
        return home.getSupportFragmentManager().findFragmentByTag("dialog") == null;
    }

    private static void click(View root, int id) {
        View v = root.findViewById(id);
        // performClick would run the listener even on a hidden or disabled view, so the check
        // keeps tests from tapping what a user could not.
        assertTrue(v.isShown() && v.isEnabled());
        v.performClick();
        // 100 frames after each click let the click's handlers and short animations finish before
        // the next assertion.
        AppLauncher.frames(100);
    }

    private static View row(View box, int position) {
        ListView list = box.findViewById(R.id.ecof0003_item_list);
        // A ListView holds children only for visible rows, so the list position is turned into a
        // child index; with rows 0 to 5 visible and position 3 this gives child 3, while a row
        // scrolled off gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean enabled(View root, int id) {
        return root.findViewById(id).isEnabled();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    private boolean shows(View root, int id, String drawable) {
        // The expected drawable is looked up by resource name and decoded, then compared pixel by
        // pixel with sameAs; the shown drawable must be a BitmapDrawable or the cast fails.
        Bitmap want = BitmapFactory.decodeResource(app.getResources(),
                app.getResources().getIdentifier(drawable, "drawable", app.getPackageName()));
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap().sameAs(want);
    }

    /** Buys with the right button of ECOC0002 after checking what it shows. */
    private void confirmPurchase(String name, String price, String held) {
        View c = top(ECOC0002Dialog.class);
        assertEquals(name, text(c, R.id.ecoc0002_item_name_text));
        assertEquals("必要ポイント：" + price, text(c, R.id.ecoc0002_consumption_point_text));
        // Held points appear with a thousands separator, so 1000 points are checked as "1,000".
        assertEquals("所持ポイント：" + held, text(c, R.id.ecoc0002_owned_point_text));
        click(c, R.id.ecoc0002_right_button);
    }

    private boolean clickLocked() {
        // The application's click-event flag; tests expect it false once a purchase ends or is
        // cancelled, so taps are no longer held back.
        return ((EcodraApplication) home.getApplication()).isClickEvent();
    }

    @Test
    public void fashionBuyWearAndDetailsThenTheCharacterPutsItOn() throws Exception {
        // With 1000 points and a price of 150, the points left after buying are 1000 - 150 = 850.
        openHome(1000);
        View box = openBox();
        assertTrue(box.findViewById(R.id.ecof0003_left_button).isSelected());
        assertEquals(View.INVISIBLE, visibility(box, R.id.ecof0003_return_button));
        // The details button of an item not yet owned is disabled.
        assertFalse(enabled(row(box, 0), R.id.list_row_decoration_item_left_button));

        click(row(box, 0), R.id.list_row_decoration_item_right_button);
        assertTrue(shows(top(ECOC0002Dialog.class), R.id.ecoc0002_item_image, "itemtmnl_fsn_001_off"));
        confirmPurchase("とうもろこしの帽子", "150", "1,000");
        assertNotNull(row(box, 0).findViewById(R.id.list_row_decoration_item_truck_image).getAnimation());
        // The row is stored only when the truck animation ends, so right after confirming there is
        // none yet; 1200 frames later it exists with get method 0 and a dated timestamp.
        assertNull("saved only when the truck arrives", items.select(1, 0));
        AppLauncher.frames(1200);
        TblItemManage bought = items.select(1, 0);
        assertEquals(0, bought.getItemGetMethod());
        assertTrue(bought.getItemGetDate().matches(DATE));
        assertEquals(850, settings().getGetEcoPoint());
        assertFalse(clickLocked());

        // The same right button now wears the owned item, setting fashion item code 1 and showing
        // its in-use mark.
        click(row(box, 0), R.id.list_row_decoration_item_right_button);
        assertEquals(1, settings().getFashionItemCode());
        assertEquals(View.VISIBLE, visibility(row(box, 0), R.id.list_row_decoration_item_during_use_image));

        ViewFlipper flipper = box.findViewById(R.id.ecof0003_content_flipper);
        // The first pass starts with the hat worn, so the details page shows it in use and the
        // center button takes it off (code 0); the second pass starts unworn and puts it back on
        // (code 1). Each time the flipper moves to page 1 and back to 0 after 500 frames, and the
        // return button follows it.
        for (int worn : new int[] {0, 1}) {
            click(row(box, 0), R.id.list_row_decoration_item_left_button);
            AppLauncher.frames(500);
            assertEquals(1, flipper.getDisplayedChild());
            assertEquals(View.VISIBLE, visibility(box, R.id.ecof0003_return_button));
            assertEquals("とうもろこしの帽子", text(box, R.id.ecop0034_item_name_text));
            assertEquals(worn == 0 ? View.VISIBLE : View.INVISIBLE, visibility(box, R.id.ecop0034_item_during_use_image));
            click(box, R.id.ecop0034_center_button);
            assertEquals(worn, settings().getFashionItemCode());
            AppLauncher.frames(500);
            assertEquals(0, flipper.getDisplayedChild());
            assertEquals(View.INVISIBLE, visibility(box, R.id.ecof0003_return_button));
        }

        click(box, R.id.ecof0003_close_button);
        assertTrue(noDialog());
        // Closing the box starts the character's item change: the old item view animates and the
        // name is hidden until, after 1200 frames, both item views show the hat and the name
        // returns.
        assertNotNull(home.findViewById(R.id.character_old_item).getAnimation());
        assertEquals(View.INVISIBLE, visibility(home.getWindow().getDecorView(), R.id.character_name));
        AppLauncher.frames(1200);
        assertTrue(shows(home.getWindow().getDecorView(), R.id.character_old_item, "item_fsn_001"));
        assertTrue(shows(home.getWindow().getDecorView(), R.id.character_new_item, "item_fsn_001"));
        assertEquals(View.VISIBLE, visibility(home.getWindow().getDecorView(), R.id.character_name));
    }

    @Test
    public void buyButtonsFollowPointsAndTheCountLimitAndCancelSavesNothing() throws Exception {
        // Exactly 150 points: a price equal to the points held is enough to enable buying, a
        // higher one is not.
        openHome(150);
        // The existing consumption row for code 1 is saved back with count 99 before the box
        // opens, so the list is built with that count.
        TblItemManage full = items.select(1, 1);
        full.setItemPossessionCount(99);
        items.save(full);
        View box = openBox();

        assertTrue("price 150", enabled(row(box, 0), R.id.list_row_decoration_item_right_button));
        assertFalse("price 180", enabled(row(box, 2), R.id.list_row_decoration_item_right_button));
        click(row(box, 0), R.id.list_row_decoration_item_right_button);
        // The left button of ECOC0002 cancels: no row is stored, points stay at 150 and the click
        // flag is released.
        click(top(ECOC0002Dialog.class), R.id.ecoc0002_left_button);
        assertNull(items.select(1, 0));
        assertEquals(150, settings().getGetEcoPoint());
        assertFalse(clickLocked());

        click(box, R.id.ecof0003_center_button);
        assertTrue(box.findViewById(R.id.ecof0003_center_button).isSelected());
        assertFalse(box.findViewById(R.id.ecof0003_left_button).isSelected());
        assertEquals("99", text(row(box, 0), R.id.list_row_consumption_item_txt_count));
        // A count of 99 disables buying more, while using stays enabled; a count of 0 does the
        // reverse.
        assertFalse("count 99", enabled(row(box, 0), R.id.list_row_consumption_item_btn_right));
        assertTrue(enabled(row(box, 0), R.id.list_row_consumption_item_btn_left));
        assertEquals("0", text(row(box, 1), R.id.list_row_consumption_item_txt_count));
        assertFalse("none held", enabled(row(box, 1), R.id.list_row_consumption_item_btn_left));
        assertTrue("price 150", enabled(row(box, 1), R.id.list_row_consumption_item_btn_right));

        // Points are raised to 200 and committed before switching tabs, so the background tab
        // reads the new total.
        settings().setGetEcoPoint(200);
        settings().commit();
        click(box, R.id.ecof0003_right_button);
        // Row 0 is the background in use: its button is hidden and the row is tinted 0xffe5f8e1.
        assertEquals("in use", View.INVISIBLE, visibility(row(box, 0), R.id.list_row_item_background_button));
        assertEquals(0xffe5f8e1, ((ColorDrawable) row(box, 0).getBackground()).getColor());
        assertFalse("price 300", enabled(row(box, 1), R.id.list_row_item_background_button));
        assertTrue("price 200", enabled(row(box, 3), R.id.list_row_item_background_button));
    }

    /**
     * Buys the consumption item on the given row of its tab (1,000 points held), then uses it:
     * ECOF0007 must show the page of that item, with the given input.
     */
    private View buyAndUse(View box, int position, String name, int price, int input) {
        click(box, R.id.ecof0003_center_button);
        click(row(box, position), R.id.list_row_consumption_item_btn_right);
        confirmPurchase(name, String.valueOf(price), "1,000");
        assertEquals("1", text(row(box, position), R.id.list_row_consumption_item_txt_count));
        TblItemManage held = items.select(position + 1, 1);
        assertEquals(1, held.getItemPossessionCount());
        assertTrue(held.getItemGetDate().matches(DATE));
        assertEquals(1000 - price, settings().getGetEcoPoint());

        // Using the item asks first through ECOC0012, then lowers the count from 1 to 0 on screen
        // and in the stored row, and opens ECOF0007 with its flipper on page p.
        click(row(box, position), R.id.list_row_consumption_item_btn_left);
        View use = top(ECOC0012Dialog.class);
        assertEquals(name + "を使いますか？", text(use, R.id.ecoc0012_item_name_text));
        click(use, R.id.ecoc0012_right_button);
        assertEquals("0", text(row(box, position), R.id.list_row_consumption_item_txt_count));
        assertEquals(0, items.select(position + 1, 1).getItemPossessionCount());
        View page = top(ECOF0007Dialog.class);
        assertEquals(position, ((ViewFlipper) page.findViewById(R.id.ecof0007_content_flipper)).getDisplayedChild());
        // The given input view must be shown on that page, which shows the right page is in front.
        assertTrue(page.findViewById(input).isShown());
        return page;
    }

    /** The confirm dialog on top: its message, then the given button. */
    private void answer(String message, int button) {
        // Checks the ConfirmDialog message before pressing the button, so a wrong message fails
        // here.
        View c = top(ConfirmDialog.class);
        assertEquals(message, text(c, R.id.confirm_message_text));
        click(c, button);
    }

    @Test
    public void renameTicketIsBoughtUsedAndRenamesTheCharacterAfterTheCheck() throws Exception {
        openHome(1000);
        // Row 0 is the rename ticket at 100 points; its page opens with the current name filled
        // in.
        View page = buyAndUse(openBox(), 0, "名前変更チケット", 100, R.id.ecof0007_character_name_edit);
        EditText name = page.findViewById(R.id.ecof0007_character_name_edit);
        assertEquals("ポチ", name.getText().toString());
        // Empty input, half-width kana and special characters are each refused with their own
        // message, and the stored name stays as it was until a valid one is given.
        name.setText("");
        click(page, R.id.ecof0007_close_button);
        answer("キャラクター名を入力してください。", R.id.confirm_center_button);
        name.setText("ﾎﾟﾁ");
        click(page, R.id.ecof0007_close_button);
        answer("半角カナは入力できません。", R.id.confirm_center_button);
        name.setText("ポチ!");
        click(page, R.id.ecof0007_close_button);
        answer("特殊文字・機種依存文字は入力できません。", R.id.confirm_center_button);
        assertEquals("ポチ", settings().getCharacterName());
        name.setText("タロウ");
        click(page, R.id.ecof0007_close_button);
        // A valid name is stored on close, both the page and the item box close, and home shows
        // the new name.
        assertEquals("タロウ", settings().getCharacterName());
        assertTrue("the item box closes too", noDialog());
        assertEquals("タロウ", text(home.getWindow().getDecorView(), R.id.character_name));
    }

    @Test
    public void moveTicketMovesThePlayerAndPlaysTheHouseMove() throws Exception {
        openHome(1000);
        // Row 1 is the move ticket at 150 points; the spinner is opened on position 12 for area
        // code 13, so positions are area codes minus one.
        View page = buyAndUse(openBox(), 1, "引っ越しチケット", 150, R.id.ecof0007_area_spinner);
        Spinner areas = page.findViewById(R.id.ecof0007_area_spinner);
        assertEquals(12, areas.getSelectedItemPosition());
        assertTrue(shows(page, R.id.ecof0007_area_image, "itemanm_001_pref_013"));
        // Position 26 is area code 27; the page image follows the selection after frames run.
        areas.setSelection(26);
        AppLauncher.frames(100);
        assertTrue(shows(page, R.id.ecof0007_area_image, "itemanm_001_pref_027"));
        click(page, R.id.ecof0007_close_button);
        answer("大阪府に引っ越しますか？", R.id.confirm_right_button);
        assertEquals(27, settings().getPlayerAreaCode());
        assertTrue(noDialog());

        View screen = home.getWindow().getDecorView();
        // The prefecture image on home changes at once, then the move animation shows the
        // cardboard and hides the name after 600 frames, and after 14000 more the area image is
        // the new one and the name is back.
        assertTrue(shows(screen, R.id.ecov0001_prefecture_image, "view_ecov0001_pref_027"));
        AppLauncher.frames(600);
        assertEquals(View.VISIBLE, visibility(screen, R.id.character_cardboard));
        assertEquals(View.INVISIBLE, visibility(screen, R.id.character_name));
        AppLauncher.frames(14000);
        assertTrue(shows(screen, R.id.character_area_image, "itemanm_001_pref_027"));
        assertEquals(View.INVISIBLE, visibility(screen, R.id.character_cardboard));
        assertEquals(View.VISIBLE, visibility(screen, R.id.character_name));
    }

    private void rub(View area, int action, long down) {
        int[] at = new int[2];
        area.getLocationInWindow(at);
        // The event is placed at the center of the area in window coordinates and sent to the
        // decor view, so normal touch dispatch delivers it; every event of one gesture shares the
        // same down time.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                at[0] + area.getWidth() / 2f, at[1] + area.getHeight() / 2f, 0);
        home.getWindow().getDecorView().dispatchTouchEvent(e);
        // MotionEvent.obtain takes events from a pool, so each one is recycled after dispatch.
        e.recycle();
    }

    @Test
    public void changeTicketPicksACharacterAndRubbingTheBubblesShowsIt() throws Exception {
        openHome(1000);
        // Row 2 is the change ticket at 120 points; the choice view opens on the character at
        // index 0.
        View page = buyAndUse(openBox(), 2, "変身チケット", 120, R.id.ecof0007_character_choice_view);
        CharacterListXml characters = new CharacterListXml(app);
        assertEquals(characters.getCharacterData(0).getName(), text(page, R.id.characterchoice_name_text));
        // The right button and 1100 frames pick a character; the chosen code is stored at once and
        // must not be 0, and the page then shows that character's name.
        click(page, R.id.characterchoice_right_button);
        AppLauncher.frames(1100);
        int chosen = settings().getCharacterCode();
        assertNotEquals(0, chosen);
        String name = characters.getCharacterData(chosen).getName();
        assertEquals(name, text(page, R.id.characterchoice_name_text));
        click(page, R.id.ecof0007_close_button);
        answer(name + "に変身しますか？", R.id.confirm_right_button);
        assertTrue(noDialog());

        View screen = home.getWindow().getDecorView();
        View area = screen.findViewById(R.id.character_touch_area);
        long down = SystemClock.uptimeMillis();
        rub(area, MotionEvent.ACTION_DOWN, down);
        // Records the first move at which bubble 2 and bubble 3 became visible; index 0 is left
        // unused so index b matches bubble b + 1.
        int[] bubbleShown = new int[3];
        for (int move = 1; move <= 330; move++) {
            rub(area, MotionEvent.ACTION_MOVE, down);
            for (int b = 1; b < 3; b++) {
                if (bubbleShown[b] == 0 && visibility(screen, b == 1 ? R.id.character_bubble2 : R.id.character_bubble3) == View.VISIBLE) {
                    bubbleShown[b] = move;
                }
            }
            // At move 300 both bubbles are showing but the face is still char_000, so the change
            // waits for the gesture to end.
            if (move == 300) {
                assertTrue("not before the bubbles are full", shows(screen, R.id.character_face, "char_000_face"));
            }
        }
        rub(area, MotionEvent.ACTION_UP, down);
        assertTrue("bubble 2 after about 100 moves", bubbleShown[1] > 90 && bubbleShown[1] < 110);
        assertTrue("bubble 3 after about 200 moves", bubbleShown[2] > 190 && bubbleShown[2] < 220);
        AppLauncher.frames(500);
        assertEquals(View.VISIBLE, visibility(screen, R.id.character_cloud));
        // After the finger lifts and 500 frames the cloud shows and the face matches the chosen
        // code, for example code 5 gives "char_005_face"; after 10000 more frames the cloud is
        // gone and the name is back.
        assertTrue(shows(screen, R.id.character_face, String.format("char_%03d_face", chosen)));
        AppLauncher.frames(10000);
        assertEquals(View.INVISIBLE, visibility(screen, R.id.character_cloud));
        assertEquals(View.VISIBLE, visibility(screen, R.id.character_name));
    }

    @Test
    public void backgroundIsBoughtSelectedAndHomeDrawsItsLayers() throws Exception {
        openHome(1000);
        // The shadow of the background view records what it draws, so frames can be read back
        // after home redraws.
        HostSurface surface = Shadow.extract(home.findViewById(R.id.ecov0000_bk_anim_view));
        View box = openBox();
        click(box, R.id.ecof0003_right_button);
        click(row(box, 3), R.id.list_row_item_background_button);
        assertTrue(shows(top(ECOC0002Dialog.class), R.id.ecoc0002_item_image, "itemtmnl_bg_003_off"));
        // Row 3 on the background tab costs 200, leaving 1000 - 200 = 800, and is stored under
        // code 3, tab 2.
        confirmPurchase("田んぼの道", "200", "1,000");
        TblItemManage bought = items.select(3, 2);
        assertEquals(0, bought.getItemGetMethod());
        assertTrue(bought.getItemGetDate().matches(DATE));
        assertEquals(800, settings().getGetEcoPoint());
        // Once owned, the row hides its price.
        assertEquals(View.INVISIBLE, visibility(row(box, 3), R.id.list_row_item_background_buy_point));

        click(row(box, 3), R.id.list_row_item_background_button);
        assertEquals(3, settings().getBackgroundItemCode());
        // Selecting row 3 makes it the one in use and gives row 0, the one in use before, its
        // button back.
        assertEquals(View.INVISIBLE, visibility(row(box, 3), R.id.list_row_item_background_button));
        assertEquals(View.VISIBLE, visibility(row(box, 0), R.id.list_row_item_background_button));

        // Season and time zone are read before closing and again after, so the check still passes
        // if frames step the clock across a boundary.
        int season = SeasonAndTimeUtil.getSeason();
        int time = SeasonAndTimeUtil.getTimeZone();
        click(box, R.id.ecof0003_close_button);
        assertTrue(noDialog());
        List<Drawn> frame = surface.awaitFrames(2);
        String[] layers = {"sky", "lnd1", "lnd2"};
        for (int i = 0; i < 3; i++) {
            // Entries 0, 2 and 4 of the awaited frames are compared with the sky, lnd1 and lnd2
            // layers in that order.
            Bitmap drawn = frame.get(2 * i).bitmap;
            assertTrue(layers[i], layer(drawn, season, time, layers[i])
                    || layer(drawn, SeasonAndTimeUtil.getSeason(), SeasonAndTimeUtil.getTimeZone(), layers[i]));
        }
    }

    private boolean layer(Bitmap drawn, int season, int time, String layer) {
        // Builds the resource name from the season and time-zone names and the layer, as
        // item_bgd_003_<season>_<time>_<layer>, then compares pixels.
        String name = String.format("item_bgd_003_%s_%s_%s", SeasonAndTimeUtil.getSeasonName(season),
                SeasonAndTimeUtil.getTimeZoneName(time), layer);
        return drawn.sameAs(BitmapFactory.decodeResource(app.getResources(),
                app.getResources().getIdentifier(name, "drawable", app.getPackageName())));
    }
}
