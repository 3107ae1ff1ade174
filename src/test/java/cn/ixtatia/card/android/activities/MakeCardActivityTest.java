/*
 * Robolectric tests open the card editor with various intents, drive its tools by clicks, drags
 * and activity results, then check the card held by TempletHolder, the URIs given to drawee views,
 * layout margins, toasts and the requests the test server logged. Fields c and a hold the
 * controller and activity of the latest open, and every helper reads views through a, so both must
 * be reassigned whenever the activity is rebuilt. pkg fetches a package's templates from the
 * server over plain HTTP, giving expected data apart from the editor, and each fetch also counts
 * in requests.
 */
package cn.ixtatia.card.android.activities;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtatia.card.AppTestCase;
import cn.ixtatia.card.GlobalConstant;
import cn.ixtatia.card.R;
import cn.ixtatia.card.android.fragments.CardMakeEleFragment;
import cn.ixtatia.card.android.fragments.CardMakeInputFragment;
import cn.ixtatia.card.mvp.beans.TempletBean;
import cn.ixtatia.card.mvp.beans.TempletListBean;
import cn.ixtatia.card.mvp.cache.TempletHolder;
import cn.ixtatia.card.mvp.cache2.CardPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

/** The card editor: how it opens, its tools, the stickers and their store, and the text lines, against the server stand-in. */
public class MakeCardActivityTest extends AppTestCase {

    /**
     * Set by open and used by the tests to pause, stop, destroy or recreate the editor.
     */
    private ActivityController<MakeCardActivity> c;
    private MakeCardActivity a;

    private MakeCardActivity open(Intent intent) {
        // visible() attaches the window, so views are laid out and clicks, drags and holder
        // lookups work on real sizes.
        return a = (c = Robolectric.buildActivity(MakeCardActivity.class, intent).setup().visible()).get();
    }

    private static void idle() {
        // Each call moves the main looper clock 600 ms, running everything due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void tap(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** The image URI a drawee view was last given. */
    private String uri(int id) {
        // Reads the controller's toString, taking the text after "uri=" up to the next comma; with
        // no controller String.valueOf gives "null", nothing matches and the result is null.
        Matcher m = Pattern.compile("uri=([^,]+)").matcher(String.valueOf(((SimpleDraweeView) a.findViewById(id)).getController()));
        return m.find() ? m.group(1) : null;
    }

    private static TempletBean card() {
        // The editor's current card lives in this singleton, so tests read the card from here
        // rather than from views.
        return TempletHolder.getInstance().getTemplet();
    }

    private static TempletListBean pkg(int id) throws Exception {
        // A direct HTTP fetch parsed with Gson; the server logs it like any other request, so
        // these calls count in the request totals that opensBlankWithTemplateOrKeptCard checks.
        return new Gson().fromJson(new InputStreamReader(new URL(GlobalConstant.BASE_URL + "templets?pkgId=" + id).openStream(), "UTF-8"), TempletListBean.class);
    }

    private static int color(View v) {
        // Throws ClassCastException if the background is anything but a plain colour drawable.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private long requests(String what) {
        // Counts every logged request containing the text, so a short key such as "textimage"
        // matches all text image requests.
        return server.requests().stream().filter(r -> r.contains(what)).count();
    }

    @Test
    public void opensBlankWithTemplateOrKeptCard() throws Exception {
        // Blank: the template tool picks a random template of the default package; the first card shows help.
        open(new Intent());
        // The card's id is -1 until the random pick has loaded.
        waitFor("a random template", () -> card().getId() != -1);
        idle();
        // Package 1's templates are numbered from 1 in list order, so id minus one indexes the
        // fetched list.
        TempletBean picked = pkg(1).getList().get(card().getId() - 1);
        assertEquals(Color.parseColor(picked.getBgcolor()), color(a.findViewById(R.id.card_bg)));
        // The expected element URI is the list's URI with 150 replaced by 720.
        assertEquals(picked.getImg_ele_url().replace("150", "720"), uri(R.id.card_element));
        assertEquals(card().getImg_info_url(), uri(R.id.text_line_mid_text));
        assertEquals("生日快乐", this.<TextView>tool(R.id.title).getText().toString());
        PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(help.isShowing());
        // Destroys the editor so the next open starts a fresh activity.
        c.pause().stop().destroy();

        // A template from a package's detail screen, with its package's templates; no help the second time.
        // The editor gets a copy, as on a device: Robolectric hands extras over as the same object, which it edits.
        TempletBean t = pkg(2).getList().get(1);
        open(new Intent().putExtra("templet", pkg(2).getList().get(1)).putExtra("pkgId", 2).putExtra("title", "新年快乐"));
        // Three requests for package 2: the two pkg(2) calls just above and the editor's own
        // template list load.
        waitFor("the package's templates", () -> requests("/api/templets?pkgId=2") == 3);
        idle();
        assertEquals(0xfffad2e1, color(a.findViewById(R.id.card_bg)));
        assertEquals("http://img3.cards.example/card/ele/32_720.png", uri(R.id.card_element));
        assertEquals(t.getImg_border_url(), uri(R.id.card_frame));
        assertEquals(t.getImg_to_url(), uri(R.id.text_line_top_text));
        assertEquals(t.getImg_info_url(), uri(R.id.text_line_mid_text));
        assertEquals(t.getImg_from_url(), uri(R.id.text_line_bottom_text));
        waitFor("the two templates", () -> list(R.id.muban_list).getAdapter().getItemCount() == 2);
        // The same popup object as before means the second open showed none.
        assertTrue(help == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        c.pause().stop().destroy();

        // The process ends; the editor opened without a template shows the kept card (the list keeps its package).
        Field holder = TempletHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, null);
        open(new Intent());
        // The fourth request for package 2 comes from the reopened editor's template list.
        waitFor("the template list", () -> requests("/api/templets?pkgId=2") == 4);
        idle();
        // The restored card is the package 2 template opened above, with id 5, its background and
        // its From image.
        assertEquals(5, card().getId());
        assertEquals(0xfffad2e1, color(a.findViewById(R.id.card_bg)));
        assertEquals(t.getImg_from_url(), uri(R.id.text_line_bottom_text));
    }

    /** A view of the tool shown now (the template and sticker tools share their layout). */
    private <T extends View> T tool(int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Only visible fragments are searched, and the view comes from the first that holds
            // the id; null when none does.
            if (f.isVisible() && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    private RecyclerView list(int id) {
        // The type parameter is inferred from the return type, so this narrows tool to
        // RecyclerView.
        return tool(id);
    }

    private static int top(View line) {
        // Needs RelativeLayout params; textLinesFollowTheNameLinesAndTheStickerSide compares these
        // top margins with scaled design values.
        return ((RelativeLayout.LayoutParams) line.getLayoutParams()).topMargin;
    }

    /** A finger drag by dy pixels, slow enough not to fling. */
    private static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // Starting 20 px from the edge opposite the drag keeps the whole move inside the view:
        // downward drags start near the top, upward ones near the bottom.
        float x = v.getWidth() / 2f, y = dy > 0 ? 20 : v.getHeight() - 20;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each a tenth of dy and 100 ms apart; for dy of -300 that is 30 px every
            // 100 ms.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The lift comes 100 ms after the last move, at the same point, which keeps the release
        // velocity low.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    private static void tapItem(RecyclerView list, int position) {
        // The first idle lets the list bind its rows so the holder exists; the second runs what
        // the click posted.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void toolsChangeTheCard() throws Exception {
        open(new Intent().putExtra("templet", pkg(1).getList().get(0)));
        waitFor("the templates", () -> list(R.id.muban_list).getAdapter().getItemCount() == 3);
        // Position 2 is the third of package 1's three templates, id 3, which sets its own
        // background and element.
        tapItem(list(R.id.muban_list), 2);
        assertEquals(3, card().getId());
        assertEquals(0xffdfe7fd, color(a.findViewById(R.id.card_bg)));
        assertEquals("http://img3.cards.example/card/ele/13_720.png", uri(R.id.card_element));

        // "More" opens the template store for a result; its package's templates come in.
        tap(R.id.more);
        ShadowActivity.IntentForResult more = shadowOf(a).getNextStartedActivityForResult();
        // The store is opened for a result with request code 17 and a forResult flag.
        assertEquals(17, more.requestCode);
        assertTrue(more.intent.getBooleanExtra("forResult", false));
        // A cancelled result keeps package 1's title.
        shadowOf(a).receiveResult(more.intent, Activity.RESULT_CANCELED, null);
        assertEquals("生日快乐", this.<TextView>tool(R.id.title).getText().toString());
        // The store is built from the intent the editor sent, so its result intent is one the
        // editor expects.
        TempletPkgsActivity store = Robolectric.buildActivity(TempletPkgsActivity.class, more.intent).setup().visible().get();
        RecyclerView pkgs = store.findViewById(R.id.neirong);
        waitFor("the packages", () -> pkgs.getAdapter().getItemCount() > 2);
        // Tapping a package finishes the store with a result intent, which is then delivered to
        // the editor by hand.
        tapItem(pkgs, 2);
        assertTrue(store.isFinishing());
        shadowOf(a).receiveResult(more.intent, Activity.RESULT_OK, shadowOf(store).getResultIntent());
        waitFor("the package's templates", () -> list(R.id.muban_list).getAdapter().getItemCount() == 2);
        assertEquals("中秋团圆", this.<TextView>tool(R.id.title).getText().toString());
        // Switching package loads its two templates but leaves the card as it was, still id 3.
        assertEquals(3, card().getId());

        // Background colours: the server's list replaces the built-in one.
        tap(R.id.tool_bg);
        RecyclerView colors = list(R.id.bg_list);
        // Eight colours from the server replace the built-in list.
        waitFor("the server's colours", () -> colors.getAdapter().getItemCount() == 8);
        assertEquals(8, CardPrefs.getColors().size()); // kept for next time
        tapItem(colors, 1);
        // Position 1 is "#90caf9"; parsed as a colour with full alpha it is 0xff90caf9.
        assertEquals(0xff90caf9, color(a.findViewById(R.id.card_bg)));
        assertEquals("#90caf9", card().getBgcolor());

        // Font plans: a local plan renders the three lines on the device, a server plan asks the server.
        tap(R.id.tool_font);
        RecyclerView fonts = list(R.id.font_list);
        // Six plans once the server's list arrives.
        waitFor("the server's plans", () -> fonts.getAdapter().getItemCount() == 6);
        // Position 2 is a local plan: font id -3, and the three text images become file: URIs
        // written on the device.
        tapItem(fonts, 2);
        waitFor("the local text images", () -> card().getImg_to_url().startsWith("file:") && card().getImg_from_url().startsWith("file:") && card().getImg_info_url().startsWith("file:"));
        idle();
        assertEquals(-3, card().getFontid());
        assertTrue(new File(Uri.parse(card().getImg_info_url()).getPath()).length() > 0);
        assertEquals(card().getImg_to_url(), uri(R.id.text_line_top_text));
        assertEquals(card().getImg_info_url(), uri(R.id.text_line_mid_text));
        // Counting before the tap isolates the requests the server plan makes.
        long asked = requests("textimage");
        tapItem(fonts, 4);
        waitFor("the server's text images", () -> card().getImg_to_url().startsWith("http:") && card().getImg_from_url().startsWith("http:") && card().getImg_info_url().startsWith("http:"));
        // Exactly three more text image requests, one per line, and position 4 sets font id 2.
        assertEquals(asked + 3, requests("textimage"));
        assertEquals(2, card().getFontid());

        // Recreated with the font tool open, the editor shows that tool, and a tap keeps it open.
        a = c.recreate().get();
        tap(R.id.tool_font);
        assertNotNull(list(R.id.font_list));
    }

    @Test
    public void stickersAndTheStickerStore() throws Exception {
        Field shown = CardMakeEleFragment.class.getDeclaredField("selectedPkgId");
        shown.setAccessible(true);
        // The field is static, so it can keep a value from earlier tests; setting 0 fixes which
        // sticker package opens first.
        shown.set(null, 0);
        open(new Intent().putExtra("templet", pkg(1).getList().get(0)));
        tap(R.id.tool_tiezhi);
        // The sticker tool reuses the muban_list id, here with three stickers in its first
        // package.
        waitFor("the stickers", () -> list(R.id.muban_list).getAdapter().getItemCount() == 3);
        assertEquals("萌宠", this.<TextView>tool(R.id.title).getText().toString());
        // Position 1 is sticker 12, shown at its 720 URI and stored as the card's eleid.
        tapItem(list(R.id.muban_list), 1);
        assertEquals("http://img3.cards.example/card/ele/12_720.png", uri(R.id.card_element));
        assertEquals(12, card().getEleid());

        // The sticker store: newest and stock tabs, paged, pull to refresh; a package goes back to the editor.
        tool(R.id.more).performClick();
        ShadowActivity.IntentForResult more = shadowOf(a).getNextStartedActivityForResult();
        // The sticker store uses request code 18.
        assertEquals(18, more.requestCode);
        shadowOf(a).receiveResult(more.intent, Activity.RESULT_CANCELED, null);
        assertEquals("萌宠", this.<TextView>tool(R.id.title).getText().toString());
        ElePkgsActivity store = Robolectric.buildActivity(ElePkgsActivity.class, more.intent).setup().visible().get();
        TabLayout tabs = store.findViewById(R.id.tablayout);
        assertEquals("最新", tabs.getTabAt(0).getText().toString());
        assertEquals("库存", tabs.getTabAt(1).getText().toString());
        // Fragment 0 backs the newest tab, whose first page holds 4 packages.
        RecyclerView newest = store.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ele_pkg_list);
        waitFor("the newest packages", () -> newest.getAdapter().getItemCount() == 4);
        idle();
        assertEquals("美食", ((TextView) newest.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        // A 300 px upward drag scrolls the list to its end, which loads the next page and brings
        // the count to 6.
        drag(newest, -300);
        waitFor("the next page", () -> newest.getAdapter().getItemCount() == 6);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) newest.getParent();
        // A 900 px downward drag on the refresh layout starts refreshing.
        drag(pull, 900);
        assertTrue(pull.isRefreshing());
        // The spinner's animation, which needs drawn frames, ends by calling the refresh listener.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(pull)).onRefresh();
        waitFor("the first page again", () -> newest.getAdapter().getItemCount() == 4);
        // The refresh reloads only the first page, back to 4 items, so page 0 has been asked for
        // twice: at open and on refresh.
        assertEquals(2, requests("elepkgs/new?page=0"));
        tabs.getTabAt(1).select();
        // Fragment 1 backs the stock tab once it is selected.
        RecyclerView stock = store.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.ele_pkg_list);
        waitFor("the stock packages", () -> stock.getAdapter().getItemCount() == 4);
        // Stock position 1 finishes the store with a package whose title and two stickers then
        // reach the editor.
        tapItem(stock, 1);
        assertTrue(store.isFinishing());
        shadowOf(a).receiveResult(more.intent, Activity.RESULT_OK, shadowOf(store).getResultIntent());
        waitFor("the package's stickers", () -> this.<TextView>tool(R.id.title).getText().toString().equals("花朵"));
        assertEquals(2, list(R.id.muban_list).getAdapter().getItemCount());
    }

    private CardMakeInputFragment input() {
        // Null once the sheet is dismissed, which editsTheTextLines checks after Done.
        return (CardMakeInputFragment) a.getSupportFragmentManager().findFragmentByTag("textInput");
    }

    private View sheet(int id) {
        // Views of the input sheet live in its dialog, not in the activity's layout.
        return input().getDialog().findViewById(id);
    }

    /** The text argument of a text image request, as HxCardRequest sends it. */
    private static String text(String line) {
        // Flag 0 is Base64.DEFAULT, which wraps long output and ends it with a newline, so the
        // encoded argument ends with %0A and matches the logged query only when encoded the same
        // way.
        return "textimage?text=" + URLEncoder.encode(Base64.encodeToString(line.getBytes(UTF_8), 0), UTF_8);
    }

    @Test
    public void editsTheTextLines() throws Exception {
        open(new Intent().putExtra("templet", pkg(1).getList().get(0)));
        // textArray is set when the package's text suggestions arrive.
        waitFor("the package's suggestions", () -> a.textArray != null);
        tap(R.id.text_content_top);
        EditText field = (EditText) sheet(R.id.input_text);
        // The To line opens with the template's text.
        assertEquals("Mum", field.getText().toString());
        field.setText("Alexandra");
        // Nine characters set, six kept: the field caps its length at 6, on one line.
        assertEquals("Alexan", field.getText().toString());
        assertEquals(1, field.getLineCount());
        sheet(R.id.done).performClick();
        idle();
        assertNull(input());
        // Done closes the sheet and stores the capped text on the card.
        assertEquals("Alexan", card().getTo_text());
        // Exactly one request with the "To：" prefix, font 1 and slot 3 for the new top image.
        waitFor("the new To image", () -> card().getImg_to_url().equals(uri(R.id.text_line_top_text)) && requests(text("To：Alexan") + "&font=1&slot=3") == 1);

        // The message: the package's suggestions, the clear button, and no empty text.
        tap(R.id.text_line_mid);
        field = (EditText) sheet(R.id.input_text);
        // Clear is enabled while the field has text and disabled once it is empty.
        assertTrue(sheet(R.id.clean).isEnabled());
        sheet(R.id.clean).performClick();
        assertFalse(sheet(R.id.clean).isEnabled());
        // Done on empty text shows a toast and keeps the sheet open.
        sheet(R.id.done).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertNotNull(input());
        // The msg button shows the package's three suggestions.
        sheet(R.id.msg).performClick();
        idle();
        RecyclerView suggestions = (RecyclerView) sheet(R.id.strings);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(3, suggestions.getAdapter().getItemCount());
        tapItem(suggestions, 2);
        assertEquals("Wishing you a wonderful year", field.getText().toString());
        assertTrue(sheet(R.id.clean).isEnabled());
        sheet(R.id.done).performClick();
        idle();
        // Line breaks are stripped before comparing, since the stored message may carry them; the
        // request check below uses the stored text as is.
        assertEquals("Wishing you a wonderful year", card().getInfo().replace("\n", ""));
        waitFor("the new message image", () -> requests(text(card().getInfo()) + "&font=1&slot=0") > 0);

        tap(R.id.text_content_bottom);
        ((EditText) sheet(R.id.input_text)).setText("Bob");
        sheet(R.id.done).performClick();
        idle();
        // The bottom line uses the "From：" prefix and slot 3, like the top line.
        waitFor("the new From image", () -> requests(text("From：Bob") + "&font=1&slot=3") == 1);

        // Hiding a name line moves the message and gives it the larger box (slot 1); showing it again undoes that.
        View top = a.findViewById(R.id.text_line_top), mid = a.findViewById(R.id.text_line_mid), bottom = a.findViewById(R.id.text_line_bottom);
        // Hiding the To line also hides its delete button and clears hasTop.
        tap(R.id.tool_to);
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.text_line_top_del).getVisibility());
        assertFalse(card().isHasTop());
        waitFor("the larger message image", () -> requests(text(card().getInfo()) + "&font=1&slot=1") == 1);
        // Kept to check that deleting the bottom line opens a new popup.
        PopupWindow help = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(R.id.text_line_bottom_del);
        assertEquals(View.GONE, bottom.getVisibility());
        assertFalse(card().isHasBottom());
        assertTrue(help != shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // Toggling From and To again shows both lines and sets both flags.
        tap(R.id.tool_from);
        tap(R.id.tool_to);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertTrue(card().isHasTop() && card().isHasBottom());
    }

    @Test
    public void offlineRendersEveryLineLocally() throws Exception {
        TempletBean other = pkg(2).getList().get(1);
        open(new Intent().putExtra("templet", pkg(1).getList().get(0)));
        waitFor("the templates", () -> a.textArray != null);
        // Font 1 is in use before going offline.
        assertEquals(1, card().getFontid());

        // The network goes while editing: the server's text image fails, so every line is drawn on the device.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        // One network is still listed but already gone: it has no info any more.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).addNetwork(ShadowNetwork.newInstance(7), null);
        // Stopping the server makes the next text image request fail.
        server.stop();
        tap(R.id.text_content_top);
        ((EditText) sheet(R.id.input_text)).setText("Ann");
        sheet(R.id.done).performClick();
        // The fallback draws all three lines on the device, with URIs ending _3_3 for the name
        // lines and _3_0 for the message, sets font -3 and shows a toast.
        waitFor("the local text images", () -> card().getImg_to_url().endsWith("_3_3") && card().getImg_from_url().endsWith("_3_3") && card().getImg_info_url().endsWith("_3_0"));
        assertEquals("没网了，已取消在线字体", ShadowToast.getTextOfLatestToast());
        assertEquals(-3, card().getFontid());
        idle();
        assertEquals(card().getImg_to_url(), uri(R.id.text_line_top_text));
        assertEquals(card().getImg_info_url(), uri(R.id.text_line_mid_text));
        c.pause().stop().destroy();

        // Opened with no network, the editor says so and draws every line on the device.
        ShadowToast.reset();
        open(new Intent().putExtra("templet", other));
        // The toast is there right after open, without idling.
        assertEquals("没网了，已取消在线字体", ShadowToast.getTextOfLatestToast());
        assertEquals(-3, card().getFontid());
        waitFor("the local text images", () -> card().getImg_to_url().endsWith("_3_3") && card().getImg_from_url().endsWith("_3_3") && card().getImg_info_url().endsWith("_3_0"));
    }

    @Test
    public void textLinesFollowTheNameLinesAndTheStickerSide() throws Exception {
        open(new Intent().putExtra("templet", pkg(1).getList().get(0)));
        waitFor("the templates", () -> list(R.id.muban_list).getAdapter().getItemCount() == 3);
        View top = a.findViewById(R.id.text_line_top), mid = a.findViewById(R.id.text_line_mid), bottom = a.findViewById(R.id.text_line_bottom);
        // uord, To shown, From shown; then the design px of: To top, message top, message height, From top.
        int[][] rules = {{0, 1, 1, 66, 136, 200, 356}, {0, 1, 0, 66, 136, 260, 0}, {0, 0, 1, 0, 76, 260, 356},
            {0, 0, 0, 0, 106, 260, 0}, {1, 1, 1, 428, 498, 200, 718}, {1, 1, 0, 428, 498, 260, 0},
            {1, 0, 1, 0, 448, 260, 718}, {1, 0, 0, 0, 468, 260, 0}};
        for (int[] r : rules) {
            // Taps template position 1 whenever the card's uord differs from the rule's, relying
            // on that template carrying the wanted uord.
            if (r[0] != card().getUord()) {
                tapItem(list(R.id.muban_list), 1);
            }
            // isShown also needs visible ancestors; a tool is tapped only when the state differs,
            // so each rule reaches its combination from the previous one.
            if (top.isShown() != (r[1] == 1)) {
                tap(R.id.tool_to);
            }
            if (bottom.isShown() != (r[2] == 1)) {
                tap(R.id.tool_from);
            }
            // The rule's array text is the assertion message, naming the failing case.
            String rule = Arrays.toString(r);
            if (r[1] == 1) {
                // Design px are scaled and truncated to int: for the first rule the To line's top
                // margin must be (int) (66 * scale) and the message top (int) (136 * scale).
                assertEquals(rule, (int) (r[3] * MakeCardActivity.scale), top(top));
            }
            assertEquals(rule, (int) (r[4] * MakeCardActivity.scale), top(mid));
            // The message is 200 design px high with both name lines shown and 260 when either is
            // hidden.
            assertEquals(rule, (int) (r[5] * MakeCardActivity.scale), mid.getLayoutParams().height);
            if (r[2] == 1) {
                assertEquals(rule, (int) (r[6] * MakeCardActivity.scale), top(bottom));
            }
        }
    }
}
