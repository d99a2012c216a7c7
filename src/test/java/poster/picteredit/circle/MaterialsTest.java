/*
 * Checks the Materials and Video tabs and the screens they open under Robolectric. Tile and
 * category clicks start MoreActivity with a type from 0 to 13, and each list shows 30 entries.
 * Tapping an entry opens ImagePreviewActivity, whose last child saves the picture. Video rows open
 * SimplePlayer, and ArticleDetailActivity loads a page from an HttpServer started inside the test.
 * Work that finishes later is waited for with a local await that polls while running the main
 * looper.
 */
package poster.picteredit.circle;

import static poster.picteredit.circle.TestMedia.idle;
import static poster.picteredit.circle.TestMedia.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.otiu.yaun.ijk.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sun.net.httpserver.HttpServer;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import cc.shinichi.library.view.ImagePreviewActivity;
import poster.picteredit.circle.activty.ArticleDetailActivity;
import poster.picteredit.circle.activty.MoreActivity;
import poster.picteredit.circle.activty.SimplePlayer;
import poster.picteredit.circle.entity.ArticleModel;
import poster.picteredit.circle.entity.DataModel;
import poster.picteredit.circle.entity.Scmodel;
import poster.picteredit.circle.fragment.Tab3Frament;
import poster.picteredit.circle.fragment.XKFrament;

@RunWith(RobolectricTestRunner.class)
public class MaterialsTest {

    @Before
    public void setUp() throws Exception {
        // Only TestServer.start runs before each test here; no TestMedia setup is needed.
        TestServer.start();
    }

    /** Runs the main looper and sleeps a little until the condition holds (work from other threads). */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with 20 ms sleeps, about four seconds, and returns without
        // failing, so the caller's next check reports a timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // A last idle runs anything posted after the final check or sleep.
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException when the position has no bound holder, e.g. when it is off
        // screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void materialsTabOpensAllFourteenLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = tab(main, main.qib2, XKFrament.class).requireView();
        LinearLayout categories = view.findViewById(R.id.ll_category);
        RecyclerView tiles = view.findViewById(R.id.rv_material);
        // Five categories and nine tiles give the fourteen list types.
        assertEquals(5, categories.getChildCount());
        assertEquals("影视类", ((TextView) categories.getChildAt(0)).getText().toString());
        assertEquals(9, tiles.getAdapter().getItemCount());
        // Types 0 to 8 click tiles, and type - 9 turns types 9 to 13 into category indexes 0 to 4;
        // e.g. type 11 clicks the third category.
        for (int type = 0; type < 14; type++) {
            (type < 9 ? row(tiles, type) : categories.getChildAt(type - 9)).performClick();
            idle();
            // getNextStartedActivity removes the record, so each pass sees only the start its own
            // click made.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(MoreActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(type, next.getIntExtra("type", -1));
        }
    }

    @Test
    public void materialListsShowTheirSliceAndPreviewDownloadsTheTappedImage() throws Exception {
        Set<String> titles = new HashSet<>();
        // Every type's screen must show 30 entries, and a set of 14 distinct titles proves no two
        // types share a title.
        for (int type = 0; type < 14; type++) {
            MoreActivity more = Robolectric.buildActivity(MoreActivity.class,
                    new Intent().putExtra("type", type)).setup().get();
            titles.add(((TextView) more.findViewById(R.id.title_text)).getText().toString());
            assertEquals(30, ((RecyclerView) more.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        }
        assertEquals(14, titles.size());

        // Type 2 is entries 30 to 59 of dongman.json.
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, new Intent().putExtra("type", 2)).setup().get();
        RecyclerView grid = more.findViewById(R.id.recycler_view);
        // Position 1 of the slice is entry 31 counting from zero, the 32nd entry, which matches
        // the number in the expected title.
        Scmodel entry = (Scmodel) ((BaseQuickAdapter) grid.getAdapter()).getItem(1);
        assertEquals("动漫32", entry.getTitle());
        row(grid, 1).performClick();
        Intent preview = shadowOf(more).getNextStartedActivity();
        // The preview gets the entry's image URL as the first of EXTRA_IMAGES.
        assertEquals(entry.getImg(), preview.getStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES).get(0));

        ImagePreviewActivity shown = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        // The root layout of the preview: its first child holds the image, and its last child is
        // clicked to download.
        ViewGroup root = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> ((ImageView) root.getChildAt(0)).getDrawable() != null);
        root.getChildAt(root.getChildCount() - 1).performClick();
        // The expected file name is the URL part after the last slash, e.g. .../pics/b.jpg gives
        // b.jpg, inside the app's pictures directory.
        File saved = new File(App.getInstance().getPicturesDirectory(), entry.getImg().substring(entry.getImg().lastIndexOf('/') + 1));
        // The latest toast is the failure message, so a failed download shows why.
        assertTrue(ShadowToast.getTextOfLatestToast(), saved.length() > 0);

        more.findViewById(R.id.back_button).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void videoTabListsOpenThePlayerWhichPlaysAndReleases() {
        // Every media source reports 3000 ms of duration and no preparation delay, so the player
        // can reach STATE_PLAYING.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = tab(main, main.qib3, Tab3Frament.class).requireView();
        RecyclerView[] lists = {view.findViewById(R.id.rv1), view.findViewById(R.id.rv2), view.findViewById(R.id.rv3)};
        int[] sizes = {8, 4, 28};
        Intent play = null;
        for (int i = 0; i < 3; i++) {
            assertEquals(sizes[i], lists[i].getAdapter().getItemCount());
            DataModel first = (DataModel) ((BaseQuickAdapter) lists[i].getAdapter()).getItem(0);
            // In the first list only the row's bofang_btn starts the player, while in the other
            // two the whole row does; play keeps the last intent, which is opened below.
            View row = row(lists[i], 0);
            (i == 0 ? row.findViewById(R.id.bofang_btn) : row).performClick();
            idle();
            play = shadowOf(main).getNextStartedActivity();
            assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
            assertEquals(first.getTitle(), play.getStringExtra("title"));
            // The video URL travels under the extra key rawId.
            assertEquals(first.getUrl(), play.getStringExtra("rawId"));
        }
        // The first list's rows play only through their play button.
        row(lists[0], 1).performClick();
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Keeping the controller lets the test pause, stop and destroy the screen after it
        // finishes.
        ActivityController<SimplePlayer> controller = Robolectric.buildActivity(SimplePlayer.class, play).setup();
        SimplePlayer player = controller.get();
        idle();
        assertEquals(play.getStringExtra("title"), ((QMUITopBarLayout) player.findViewById(R.id.topbar)).getTopBar().getTitle().toString());
        NiceVideoPlayer video = player.findViewById(R.id.video_player);
        assertEquals(NiceVideoPlayer.STATE_PLAYING, video.getState());

        video.enterFullScreen();
        // Back in full screen only leaves full screen, and the activity stays open.
        player.onBackPressed();
        assertFalse(video.isFullScreen());
        assertFalse(player.isFinishing());
        player.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(player.isFinishing());
        // Destroying the activity returns the video to STATE_IDLE, showing the player was
        // released.
        controller.pause().stop().destroy();
        assertEquals(NiceVideoPlayer.STATE_IDLE, video.getState());
    }

    @Test
    public void articlePageShowsTheCleanedContentOrATipWhenTheFetchFails() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/article.html", exchange -> {
            // The page mixes content with parts the checks below expect removed: a nav div outside
            // single-content, a link's href, an image style and a reply-read div.
            byte[] page = ("<html><body><div class='nav'>菜单</div><div class='single-content'>"
                    + "<p>正文<a href='http://example.com/x'>链接</a></p><img src='a.png' style='width:20px'>"
                    + "<div class='reply-read'>回复可见</div></div></body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent()
                    .putExtra("model", new ArticleModel("标题", "", base + "/article.html"))).setup().get();
            ShadowWebView web = shadowOf((android.webkit.WebView) article.findViewById(R.id.webView));
            await(() -> web.getLastLoadDataWithBaseURL() != null);
            String html = web.getLastLoadDataWithBaseURL().data;
            // The loaded HTML keeps the paragraph and link text and sets the image to width 100%;
            // hrefs, styles, the reply-read block and content outside single-content must be gone.
            assertTrue(html, html.contains("正文") && html.contains("链接") && html.contains("width=\"100%\""));
            assertFalse(html, html.contains("href") || html.contains("style") || html.contains("回复可见") || html.contains("菜单"));

            // No context matches /missing.html, so the server answers 404; the screen then shows
            // the failure tip and loads no HTML.
            ArticleDetailActivity failed = Robolectric.buildActivity(ArticleDetailActivity.class, new Intent()
                    .putExtra("model", new ArticleModel("标题", "", base + "/missing.html"))).setup().get();
            await(() -> TestMedia.find(TestMedia.dialog(), TextView.class, "加载失败，请重试！") != null);
            assertNotNull(TestMedia.find(TestMedia.dialog(), TextView.class, "加载失败，请重试！"));
            assertNull(shadowOf((android.webkit.WebView) failed.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
        } finally {
            // stop(0) shuts the server without delay, even when an assertion failed.
            server.stop(0);
        }
    }
}
