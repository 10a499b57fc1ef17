/*
 * Robolectric tests that drive the app from a cold start through the splash screen, guide pages,
 * main tab shell, version-update and hot-fix flows, push-notification routing and launcher-icon
 * campaigns. Each test gets the Application in newInstall, then steers it through
 * SharedPreferences (via SpUtils), the static fields of SelbeTixApplication and the shadows of
 * Android services. Those prefs and statics carry state from one step of a test to the next.
 * Preferences must be written before restartProcess, because the Application's onCreate restores
 * its statics from them. Helpers such as nextStarted pop Robolectric's queue of started
 * activities, so each asserted start consumes one entry.
 */
package com.selbetix;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selbetix.activity.FundWaterActivity;
import com.selbetix.activity.GuidePageActivity;
import com.selbetix.activity.LockActivity;
import com.selbetix.activity.LoginActivity;
import com.selbetix.activity.MainActivity;
import com.selbetix.activity.PatchSuccessDialog;
import com.selbetix.activity.PrizeActivity;
import com.selbetix.activity.SplashActivity;
import com.selbetix.activity.UpdateActivity;
import com.selbetix.activity.WebViewActivity;
import com.selbetix.application.SelbeTixApplication;
import com.selbetix.backend.Backend;
import com.selbetix.fragment.FindFragment;
import com.selbetix.fragment.HomeFragment;
import com.selbetix.fragment.MakeMoneyFragment;
import com.selbetix.fragment.MineFragment;
import com.selbetix.service.CheckVersionSerivice;
import com.selbetix.tinker.service.PatchResultService;
import com.selbetix.util.DesCrypto;
import com.selbetix.util.Encryptor;
import com.selbetix.util.SpUtils;
import com.selbetix.util.StringUtils;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up, the main shell, version and patch checks, push taps, icon campaigns. */
public class StartupTest extends AppTest {
    /**
     * Broadcast action of a tapped push notification; push() sends it with this app's package as
     * both category and target package so the app's own receiver handles it.
     */
    private static final String PUSH_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /**
     * Set afresh before every test by newInstall; every helper reaches prefs, the package manager
     * and the shadows through it.
     */
    private Application app;

    @Before
    public void newInstall() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The next start of the app's process: statics as new, then the Application restores what it saved. */
    private void restartProcess() throws Exception {
        // The statics are reset first so that onCreate's restore from the saved prefs is what the
        // next launch sees; in the other order the reset would wipe what onCreate restored.
        newProcess();
        app.onCreate();
    }

    /** The guide was seen once (SP versionCode = this version), as after the first launch. */
    private void notFirstLaunch() {
        // 1 equals the installed versionCode (the manifest's, as
        // versionCheckOffersUpdateAndDownloads shows), so the splash treats the guide as already
        // seen and jumps to Main instead of GuidePageActivity.
        SpUtils.putInt(app, "versionCode", 1);
    }

    private Intent nextStarted() {
        // Each call removes one entry from the application shadow's queue of started activities,
        // so a second call returns the following start, or null once the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String cls(Intent i) {
        // Fails with a readable message instead of a NullPointerException on getComponent when
        // nothing was started.
        assertNotNull("an activity was started", i);
        return i.getComponent().getClassName();
    }

    /** The launcher's start: the enabled launcher alias resolves to the splash screen. */
    private SplashActivity launch() {
        // Resolves the launcher intent through the package manager, so the test follows whichever
        // launcher alias is enabled at that moment rather than naming SplashActivity directly.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().resolveActivity(launcher, 0).activityInfo.targetActivity);
        return start(SplashActivity.class, launcher);
    }

    /** The splash jumps after 4 s (frames move Robolectric's clock too, so no finer timing). */
    private Intent jump(SplashActivity splash) {
        // Checking that the splash is still open before the 4 s pass makes the helper fail if the
        // jump fires earlier than that.
        assertFalse(splash.isFinishing());
        pass(Duration.ofMillis(4000));
        assertTrue(splash.isFinishing());
        return started(splash);
    }

    private static View shown(View v, int id) {
        // Only a VISIBLE view counts, so a button that exists but is hidden returns null; this is
        // how the guide's enter button is shown to be absent before the last page.
        return find(v, x -> x.getId() == id && x.getVisibility() == View.VISIBLE);
    }

    // first launch → guide (skip or "立即体验" → Main), version stored; next launch → Main logged out
    @Test
    public void firstLaunchShowsGuideOnceThenMain() {
        // With no versionCode saved yet, the splash routes to the guide and stores the current
        // version (1) right away, before the guide is even opened.
        Intent guideIntent = jump(launch());
        assertEquals(GuidePageActivity.class.getName(), cls(guideIntent));
        assertEquals(1, SpUtils.getInt(app, "versionCode"));
        assertFalse(SelbeTixApplication.isLogin);

        GuidePageActivity guide = start(GuidePageActivity.class, guideIntent);
        // First exit path: the skip button, which opens Main and finishes the guide.
        click(shown(guide.getWindow().getDecorView(), R.id.bt_tiao));
        started(guide, MainActivity.class);
        assertTrue(guide.isFinishing());

        // The same intent is reused for a second guide instance to cover the other exit path.
        guide = start(GuidePageActivity.class, guideIntent);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Four pages, indexes 0 to 3; the enter button must be hidden until the last one is
        // current.
        assertEquals(4, pager.getAdapter().getCount());
        assertNull(shown(pager, R.id.bt_goin));
        // Jumps without animation to index 3, the last page; settle lets the pager lay out that
        // page so the button becomes visible.
        pager.setCurrentItem(3, false);
        settle();
        click(shown(pager, R.id.bt_goin));
        started(guide, MainActivity.class);

        // The stored versionCode now matches, so a second launch skips the guide and lands on
        // Main.
        assertEquals(MainActivity.class.getName(), cls(jump(launch())));
    }

    // start-up with auto-login: a gesture user's saved (DES-encrypted) login is restored and renewed; Splash → Lock from=8
    @Test
    public void gestureUserLandsOnLockStillLoggedIn() throws Exception {
        // loggedInUser returns the phone number of the saved login; the later renewal is judged by
        // whether mobilePhone comes back to this value.
        String phone = loggedInUser();
        String uid = SelbeTixApplication.userinfo.userId, token = SelbeTixApplication.userinfo.token;
        // Prefs keep the user id DES-encrypted, so it is compared after decrypting.
        assertEquals(uid, DesCrypto.decrypt(SpUtils.getString(app, "userId")));
        // Both gesture keys are per user (key prefix plus uid); without the flag the start-up
        // wipes the saved login, as the next test shows.
        SpUtils.putBoolean(app, LockActivity.hasGesturePasswordKey + uid, true);
        // The gesture pattern is stored encrypted with Encryptor, in the form the app expects to
        // read.
        SpUtils.putString(app, LockActivity.gesturePasswordKey + uid, Encryptor.encrypt("01258", "DD"));
        notFirstLaunch();

        // After the restart the id and token are back from prefs, but isLogin stays false until
        // the splash has renewed the session.
        restartProcess();
        assertEquals(uid, SelbeTixApplication.userinfo.userId);
        assertEquals(token, SelbeTixApplication.userinfo.token);
        assertFalse(SelbeTixApplication.isLogin);
        SplashActivity splash = launch();
        // Waits until the renewal refills mobilePhone, so the 4 s jump sees a renewed session and
        // chooses the lock screen.
        waitFor(() -> phone.equals(SelbeTixApplication.userinfo.mobilePhone));
        Intent lock = jump(splash);
        assertEquals(LockActivity.class.getName(), cls(lock));
        // The from extra for this route is 8; getIntExtra defaults to 0, so a missing extra fails
        // here.
        assertEquals(8, lock.getIntExtra("from", 0));
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(SelbeTixApplication.isLogin);
        assertEquals(phone, SelbeTixApplication.userinfo.mobilePhone);
        // The token saved in prefs is unchanged by the renewal.
        assertEquals(token, DesCrypto.decrypt(SpUtils.getString(app, "token")));
    }

    // Start-up rules: without a gesture the saved login is wiped; a saved session the server no longer
    // knows (-99) opens the login screen and the start ends on Main logged out
    @Test
    public void savedLoginKeptOnlyWithGestureAndValidSession() throws Exception {
        loggedInUser();
        notFirstLaunch();
        restartProcess();
        // Without a gesture flag the same saved login is not kept: the launch ends on Main and
        // nothing of the user remains.
        assertEquals(MainActivity.class.getName(), cls(jump(launch())));
        assertFalse(SelbeTixApplication.isLogin);
        // Cleared values are empty strings rather than null, in both the statics and the prefs.
        assertEquals("", SelbeTixApplication.userinfo.userId);
        assertEquals("", SpUtils.getString(app, "userId"));
        assertEquals("", SpUtils.getString(app, "token"));

        loggedInUser();
        String uid = SelbeTixApplication.userinfo.userId;
        SpUtils.putBoolean(app, LockActivity.hasGesturePasswordKey + uid, true);
        // Replaces the saved token with one the backend rejects, while the gesture flag would
        // otherwise keep the login.
        SpUtils.putString(app, "token", DesCrypto.encrypt("expired-token"));
        restartProcess();
        assertEquals("expired-token", SelbeTixApplication.userinfo.token);
        // Clears earlier starts so the peek below sees only what this splash starts.
        drainStarted();
        SplashActivity splash = start(SplashActivity.class, null);
        // The login screen opens as soon as the server rejects the session, before the 4 s timer.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), cls(nextStarted()));
        // The splash timer still runs and ends on Main, now with the login wiped.
        pass(Duration.ofSeconds(4));
        started(splash, MainActivity.class);
        assertFalse(SelbeTixApplication.isLogin);
        assertEquals("", SelbeTixApplication.userinfo.userId);
        assertEquals("", SpUtils.getString(app, "token"));
    }

    // Splash: "跳过" jumps at once; the start page is cached; tapping the loaded picture (target 1) opens
    // its page over the next screen
    @Test
    public void splashSkipAndStartPageTap() {
        notFirstLaunch();
        SplashActivity splash = start(SplashActivity.class, null);
        // The start page is saved to prefs once loaded; waiting for its image path ensures the
        // second splash can show it.
        waitFor(() -> SpUtils.getString(app, "startPage").contains("img/start.png"));
        // The skip button opens Main at once, without waiting the 4 s.
        click(splash, R.id.tv_jump);
        started(splash, MainActivity.class);

        splash = start(SplashActivity.class, null);
        View picture = splash.findViewById(R.id.iv_splash);
        // The picture only becomes clickable after its image has loaded.
        waitFor(picture::hasOnClickListeners);
        click(picture);
        started(splash, MainActivity.class);
        // Tapping does not open the page itself; it leaves the target in appHandle.pushUrl and
        // goes to Main.
        assertEquals("http://m.lending.example/wap/app/noviceGuide?termType=1", SelbeTixApplication.appHandle.pushUrl);
        MainActivity main = start(MainActivity.class, null);
        // Main consumes pushUrl: it opens the web view for it and then clears it, so the page
        // opens only once.
        started(main, WebViewActivity.class);
        assertEquals("", SelbeTixApplication.appHandle.pushUrl);
    }

    private static Fragment tab(MainActivity main) {
        // Returns the visible fragment in the R.id.fl container, or null when none is visible;
        // hidden tab fragments stay attached, so isVisible is what tells the current tab.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.fl && f.isVisible()) return f;
        return null;
    }

    // main shell: 4 tabs (and the "data" extra of a new intent), the daily popup once a day, the notification
    // prompt, back twice to exit
    @Test
    public void mainShellTabsPopupPromptAndExit() {
        notFirstLaunch();
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // Marks notifications as blocked for this app, which is the condition for the notification
        // prompt to appear.
        ops.setMode(AppOpsManager.OP_POST_NOTIFICATION, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        SplashActivity splash = launch();
        // The daily popup's button uses startPage.obj.targetHref, so the test waits until the
        // start page is loaded.
        waitFor(() -> SelbeTixApplication.startPage != null);
        Intent mainIntent = jump(splash);
        // Built through a controller so that a new intent can be delivered to this same instance
        // further down.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        MainActivity main = c.get();
        settle();
        assertTrue(tab(main) instanceof HomeFragment);
        // Parallel arrays: clicking ids[i] must show tabs[i]; the order visits tabs 1, 2, 3 and
        // returns to 0, so every switch changes the tab.
        int[] ids = {R.id.index_1, R.id.index_2, R.id.index_3, R.id.index_0};
        Class<?>[] tabs = {MakeMoneyFragment.class, FindFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertTrue(tabs[i].getSimpleName(), tabs[i].isInstance(tab(main)));
        }
        // A data extra of 2 selects the tab at index 2, FindFragment, as the ids/tabs pair index_2
        // to FindFragment shows.
        c.newIntent(new Intent(app, MainActivity.class).putExtra("data", 2));
        settle();
        assertTrue(tab(main) instanceof FindFragment);

        // the notification prompt (server switch "1", notifications off), first time
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != null && prompt.isShowing());
        assertEquals("快速开启消息通知", dialogText(R.id.tv_title));
        // isDetection is written when the prompt is shown, and it keeps the prompt from appearing
        // again.
        assertTrue(SpUtils.getBoolean(app, "isDetection"));
        click(prompt.findViewById(R.id.bt_open));
        Intent settings = started(main);
        // Opening goes to this app's notification settings page, named through EXTRA_APP_PACKAGE.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE));

        // the daily popup, shown a second after Main opens; its button opens the popup's page
        pass(Duration.ofSeconds(1));
        PopupWindow daily = popup();
        // activityTime holds the date the popup was last shown; a match with today is what
        // suppresses it for the rest of the day.
        assertEquals(StringUtils.getCurrentDate(), SpUtils.getString(app, "activityTime"));
        click(daily.getContentView().findViewById(R.id.bt_pop_ensure));
        Intent web = started(main, WebViewActivity.class);
        assertEquals(SelbeTixApplication.startPage.obj.targetHref, web.getStringExtra("data"));
        assertFalse(daily.isShowing());

        // the same day: neither popup nor prompt again
        MainActivity again = start(MainActivity.class, null);
        pass(Duration.ofSeconds(2));
        // Comparing identity with the earlier popup and dialog shows that no new one was created
        // by the second Main.
        assertTrue(shadowOf(app).getLatestPopupWindow() == daily);
        assertTrue(ShadowDialog.getLatestDialog() == prompt);

        again.onBackPressed();
        // The first back press only shows a toast and keeps the activity open.
        assertEquals("再按一次退出程序", toast());
        assertFalse(again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
        // The second press finishes the current Main and the first one as well.
        assertTrue(main.isFinishing());
    }

    /** Android's part of a started service: create it and deliver the start. */
    private void runStartedService() {
        // Robolectric only records a started service; the test creates it and delivers
        // onStartCommand (flags 0, startId 1) itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CheckVersionSerivice.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(CheckVersionSerivice.class, service).create().startCommand(0, 1);
    }

    // version check: an up-to-date app gets no dialog; one older than the latest (data.json) gets the closable update
    // dialog, which closes and leaves the app running; one at or below data.json's forcedVersionCode gets the
    // forced dialog, downloads the APK with progress and hands it to the installer; the next Main closes
    // while the update runs
    @Test
    public void versionCheckOffersUpdateAndDownloads() {
        // The mutable package info lets the test change the installed versionCode between the
        // three checks.
        android.content.pm.PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // 2 is above the latest version in data.json, so the check starts nothing.
        installed.versionCode = 2;
        start(MainActivity.class, null);
        runStartedService();
        settle();
        assertNull(nextStarted());

        // 1 is below the latest but above forcedVersionCode, so the closable dialog is offered and
        // UPDATEING stays false.
        installed.versionCode = 1; // the manifest's
        MainActivity running = start(MainActivity.class, null);
        runStartedService();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        UpdateActivity optional = start(UpdateActivity.class, nextStarted());
        assertFalse(SelbeTixApplication.UPDATEING);
        assertEquals("1.1", dialogText(R.id.tv_version_name));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_updata_close));
        assertTrue(optional.isFinishing());
        assertFalse(running.isFinishing());

        // 0 is at or below forcedVersionCode, which makes the update forced and sets UPDATEING
        // before the dialog opens.
        installed.versionCode = 0;
        MainActivity main = start(MainActivity.class, null);
        runStartedService();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent dialogIntent = nextStarted();
        assertEquals(UpdateActivity.class.getName(), cls(dialogIntent));
        assertTrue(SelbeTixApplication.UPDATEING);
        UpdateActivity update = start(UpdateActivity.class, dialogIntent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.1", dialogText(R.id.tv_version_name));
        // The forced dialog hides the close button (INVISIBLE) and shows the bottom download
        // button instead.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.iv_updata_close).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_bottom_button).getVisibility());

        click(dialog.findViewById(R.id.rl_must_process));
        waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
        // Once the installer is started, the progress text has reached 100%.
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.tv_must_process)).getText().toString());
        Intent install = started(update);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a non-empty downloaded file.
        assertTrue(new File(install.getData().getPath()).length() > 0);
        // a forced update leaves the app once its dialog closes
        assertTrue(update.isFinishing());
        assertTrue(main.isFinishing());

        MainActivity next = start(MainActivity.class, null);
        // While UPDATEING is set, a new Main shows this toast and finishes at once.
        assertEquals("正在下载，请更新后再打开", toast());
        assertTrue(next.isFinishing());
    }

    // hot-fix patch: Tinker is installed at start; a published hot-fix patch is downloaded to <external>/patch_signed_7zip.apk and
    // handed to Tinker, whose listener starts its patch service for it (which can't patch a JVM: its result is a failure,
    // which opens nothing); a successful result opens PatchSuccessDialog as a new task
    @Test
    public void hotFixPatchIsDownloadedAndHandedToTinker() throws Exception {
        // The Application installs Tinker during start-up; no test step installs it.
        assertTrue(Tinker.isTinkerInstalled());
        String phone = loggedInUser();
        start(MainActivity.class, null);
        settle();
        Intent[] started = new Intent[1];
        // Drains the started-service queue until Tinker's patch service appears, leaving that
        // intent in started[0]; any other services queued before it are dropped.
        BooleanSupplier patchService = () -> {
            while ((started[0] = shadowOf(app).getNextStartedService()) != null)
                if (started[0].getComponent().getClassName().equals(TinkerPatchService.class.getName())) return true;
            return false;
        };
        // Before a patch is configured no patch service starts.
        assertFalse(patchService.getAsBoolean());

        // Configures the backend to publish a hot-fix patch for this user, so the next Main
        // downloads it.
        Backend.configure(phone, "hotPatch", "files/patch-7.apk");
        start(MainActivity.class, null);
        waitFor(patchService);
        File patch = new File(Environment.getExternalStorageDirectory(), "patch_signed_7zip.apk");
        assertEquals(patch.getAbsolutePath(), TinkerPatchService.getPatchPathExtra(started[0]));
        assertEquals(PatchResultService.class.getName(), TinkerPatchService.getPatchResultExtra(started[0]));
        // The first line of assets/version.txt in the downloaded archive matches the configured
        // path, which proves this exact file was saved.
        try (ZipFile zip = new ZipFile(patch); Scanner in = new Scanner(zip.getInputStream(zip.getEntry("assets/version.txt")), "UTF-8")) {
            assertEquals("files/patch-7.apk", in.nextLine());
        }
        // Clears queued activity starts so the null check after the patch result sees only what
        // the result produced.
        drainStarted();

        // The patch service cannot patch under the JVM; it reports a failure through
        // PatchResultService, which starts no activity.
        Robolectric.buildService(TinkerPatchService.class, started[0]).create().startCommand(0, 1);
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(PatchResultService.class.getName(), started[0].getComponent().getClassName());
        Robolectric.buildService(PatchResultService.class, started[0]).create().startCommand(0, 1);
        settle();
        assertNull(nextStarted());

        PatchResult success = new PatchResult();
        success.isSuccess = true;
        // A successful result is sent through Tinker's result path by hand, then its queued
        // service is run.
        AbstractResultService.runResultService(app, success, PatchResultService.class.getName());
        Robolectric.buildService(PatchResultService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(PatchSuccessDialog.class.getName(), cls(started[0]));
        // PatchSuccessDialog is started with NEW_TASK, since it is opened from a service rather
        // than an activity.
        assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    private void push(String extra) {
        Intent i = new Intent(PUSH_OPENED).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        // A null extra sends the broadcast with no EXTRA at all, covering the missing-payload
        // case.
        if (extra != null) i.putExtra("cn.jpush.android.EXTRA", extra);
        app.sendBroadcast(i);
        settle();
    }

    private void appRunning() {
        // A task whose base activity is MainActivity is how the app is made to see itself as
        // running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    // push taps: a tapped notification while the app is not running opens Splash and Main then routes it;
    // while running: logged out → login, logged in → each push's own page; a bad EXTRA does nothing
    @Test
    public void pushTapOpensTheRightScreen() {
        signedInUser();
        // With no running task, the tap opens Splash with CLEAR_TOP and NEW_TASK and parks the
        // code in SelbeTixApplication.pageCode.
        push("{\"pageCode\":\"FN100001\"}");
        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), cls(splash));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, splash.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        assertEquals("FN100001", SelbeTixApplication.pageCode);
        start(MainActivity.class, null);
        // Main then routes the parked code (FN100001 to FundWaterActivity) and clears pageCode, so
        // it is not routed twice.
        assertEquals(FundWaterActivity.class.getName(), cls(nextStarted()));
        assertEquals("", SelbeTixApplication.pageCode);

        appRunning();
        SelbeTixApplication.isLogin = false;
        push("{\"notice\":\"http://m.lending.example/wap/app/notice?id=3\"}");
        // A running but logged-out app sends any push to the login screen first.
        assertEquals(LoginActivity.class.getName(), cls(nextStarted()));
        SelbeTixApplication.isLogin = true;
        push("{\"pageCode\":\"FN100002\"}");
        assertEquals(PrizeActivity.class.getName(), cls(nextStarted()));
        push("{\"notice\":\"http://m.lending.example/wap/app/notice?id=4\"}"); // routed by its own fields
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), cls(web));
        assertEquals("http://m.lending.example/wap/app/notice?id=4", web.getStringExtra("data"));
        // Concatenating both fields asserts in one check that noticeUrl and pageCode are both
        // empty.
        assertEquals("", SelbeTixApplication.noticeUrl + SelbeTixApplication.pageCode); // nothing reopens later

        push("not json");
        push(null);
        // Invalid JSON and a missing EXTRA are ignored: neither starts an activity.
        assertNull(nextStarted());
    }

    // PageRouter codes, as pushes reach them in a running, logged-in app; an unknown code opens nothing
    @Test
    public void pageRouterCodes() {
        appRunning();
        SelbeTixApplication.isLogin = true;
        // Preset so that FN100000 can be checked to pass this URL as its data extra.
        SelbeTixApplication.noticeUrl = "http://m.lending.example/wap/app/notice?id=1";
        // Insertion order keeps the pushes, and so any failure, in a fixed sequence.
        Map<String, Class<?>> codes = new LinkedHashMap<>();
        codes.put("Login", LoginActivity.class);
        codes.put("FN", SplashActivity.class);
        codes.put("FN100000", WebViewActivity.class);
        codes.put("FN100001", FundWaterActivity.class);
        codes.put("FN100002", PrizeActivity.class);
        codes.put("FN100003", PrizeActivity.class);
        codes.put("FN100004", PrizeActivity.class);
        codes.put("FN100005", FundWaterActivity.class);
        for (Map.Entry<String, Class<?>> e : codes.entrySet()) {
            push("{\"pageCode\":\"" + e.getKey() + "\"}");
            Intent i = nextStarted();
            assertEquals(e.getKey(), e.getValue().getName(), cls(i));
            assertTrue(e.getKey(), (i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            if (e.getKey().equals("FN100000")) assertEquals(SelbeTixApplication.noticeUrl, i.getStringExtra("data"));
            // 10 is the default when no status extra is present; only FN100005 carries one, with
            // value 4.
            assertEquals(e.getKey(), e.getKey().equals("FN100005") ? 4 : 10, i.getIntExtra("status", 10));
        }
        push("{\"pageCode\":\"FN999999\"}");
        // An unknown code starts nothing.
        assertNull(nextStarted());
    }

    // icon campaigns: the campaign name of /appcms/cmsunlogin enables one launcher alias and disables the others
    @Test
    public void launcherIconFollowsCampaign() {
        String phone = loggedInUser();
        notFirstLaunch();
        PackageManager pm = app.getPackageManager();
        // Each pair is a campaign name and the launcher alias suffix it must enable; "other" falls
        // back to the default alias.
        String[][] campaigns = {{"christmas", "01"}, {"lastYear", "02"}, {"newYear", "03"}, {"yuanxiao", "04"}, {"other", "default"}};
        for (String[] c : campaigns) {
            Backend.configure(phone, "icornName", c[0]);
            start(SplashActivity.class, null);
            // The campaign is recorded in the isChange pref; "other" is stored as "artwork" rather
            // than under its own name.
            String saved = c[0].equals("other") ? "artwork" : c[0];
            waitFor(() -> saved.equals(SpUtils.getString(app, "isChange")));
            for (String alias : Arrays.asList("01", "02", "03", "04", "default")) {
                // Exactly one alias must be enabled and all the others disabled after each
                // campaign switch.
                int state = pm.getComponentEnabledSetting(new ComponentName(app, "com.selbetix." + alias));
                assertEquals(c[0] + " " + alias, alias.equals(c[1]) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state);
            }
            // The launch intent resolves to the single enabled alias, which is what the launcher
            // shows.
            assertEquals("com.selbetix." + c[1], pm.getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        }
    }
}
