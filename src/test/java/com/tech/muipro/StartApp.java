package com.tech.muipro;

import android.app.Activity;
import android.app.Dialog;

import com.tech.muipro.activites.JSLSplashActivity;
import com.tech.muipro.activites.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

/**
 * The start command (see README): starts the backend stand-in, then one app from its launcher activity as a tap
 * on its icon would, and follows a script of what a user does. Not part of the plain test run.
 *
 *   mvn -B -q test -Dtest=StartApp -Dapp=shop|points -Dsteps="type edit_login_phone 13800138000; tap 登录; wait 2000"
 *
 * Steps (separated by ';' or new lines, or read from the file named by -Dscript; see the README's table):
 *   type ID TEXT (a time or date picker: H:MM, YYYY-M-D) | tap ID-or-TEXT | tap LIST-ID N ID-or-TEXT
 *   | row LIST-ID N | enter ID [search|done|go|next|send] (the keyboard's action key) | photo FILE (answers the
 *   app's photo picks, camera captures and crops with that image; "photo -" stops) | allow (a permission request)
 *   | back | wait MS | shot FILE.png | enter ID key (the Enter key itself, as a key event)
 *   | link ID URL (a link on the web page that WebView ID shows)
 * Only views shown count (a showing popup or dialog first, no pager page out of sight); ID#k (or TEXT#k) is the k-th
 * of several shown views with that id name or text.
 * After each step it prints the activities started meanwhile, the activity on top, the texts shown with their id
 * names, any toast or dialog, and the requests the stand-in received.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        String app = System.getProperty("app", "shop");
        String steps = System.getProperty("steps", "");
        String script = System.getProperty("script");
        if (script != null) {
            steps = new String(Files.readAllBytes(new File(script).toPath()), StandardCharsets.UTF_8);
        }
        AppDriver d = new AppDriver();
        Class<? extends Activity> launcher = "points".equals(app) ? JSLSplashActivity.class : SplashActivity.class;
        System.out.println("=== start " + app + " (" + launcher.getSimpleName() + ")");
        d.start(launcher);
        d.settle(1000);
        report(d, 0);
        int seen = d.server.requests().size();
        for (String raw : steps.split("[;\n]")) {
            String step = raw.trim();
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("=== " + step);
            String[] p = step.split("\\s+", 3);
            try {
                switch (p[0]) {
                    case "type":
                        d.type(p[1], p.length > 2 ? p[2] : "");
                        break;
                    case "tap":
                        String[] r = step.split("\\s+", 4);
                        if (r.length == 4 && r[2].matches("\\d+") && d.id(r[1].replaceAll("#\\d+$", "")) != 0) {
                            d.tapInRow(r[1], Integer.parseInt(r[2]), r[3]);
                        } else {
                            d.tap(step.substring(4).trim());
                        }
                        break;
                    case "enter":
                        d.enter(p[1], p.length > 2 ? p[2] : null);
                        break;
                    case "link":
                        d.link(p[1], p[2]);
                        break;
                    case "photo":
                        d.photo("-".equals(p[1]) ? null : new File(p[1]).getAbsoluteFile());
                        break;
                    case "row":
                        d.row(p[1], Integer.parseInt(p[2]));
                        break;
                    case "allow":
                        d.allow();
                        break;
                    case "back":
                        d.back();
                        break;
                    case "wait":
                        d.settle(Long.parseLong(p[1]));
                        break;
                    case "shot":
                        d.screenshot(new File(p[1]));
                        System.out.println("saved " + new File(p[1]).getAbsolutePath());
                        break;
                    default:
                        System.out.println("unknown step: " + step);
                }
            } catch (AssertionError | RuntimeException e) {
                System.out.println("step failed: " + e);
            }
            d.settle(500);
            seen = report(d, seen);
        }
    }

    private static int report(AppDriver d, int seen) {
        if (!d.started.isEmpty()) {
            System.out.println("started: " + String.join(", ", d.started));
            d.started.clear();
        }
        System.out.println("top: " + d.describeTop().replace("\n", "\n     "));
        if (d.toast() != null) {
            System.out.println("toast: " + d.toast());
        }
        Dialog dialog = d.dialog();
        if (dialog != null) {
            System.out.println("dialog: " + dialog.getClass().getSimpleName());
        }
        List<StubServer.Request> requests = d.server.requests();
        for (StubServer.Request r : requests.subList(Math.min(seen, requests.size()), requests.size())) {
            System.out.println("request: " + r);
        }
        return requests.size();
    }
}
