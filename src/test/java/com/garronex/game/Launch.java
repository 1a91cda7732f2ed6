/*
 * Drives the app from the command line under Robolectric. It builds MainActivity through its full
 * start and prints each layer under the content view. It then runs each call named in the "calls"
 * property through reflection and drains the main looper, so that posted work runs. After each
 * step it prints any toast or dialog that was not printed before. With ShadowLog sent to stdout,
 * the library log lines appear in the same output.
 */
package com.garronex.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Starts the app as Android does, then plays the game scripts' part: each of
 * -Dcalls="initAd; playVideoAd word_tip; getChannel" calls MainActivity's public static method
 * of that name with int or String arguments. Run with: mvn -B test -Dtest=Launch -Dcalls="..."
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * The last dialog and toast printed. They are compared by identity, so each one is reported
     * only once.
     */
    Dialog dialog;
    Toast toast;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            System.out.println("started " + activity.getClass().getSimpleName() + ", layer " + i + ": " + content.getChildAt(i));
        }
        report();
        // Empty segments are skipped. For example, "initAd;; playVideoAd word_tip" yields
        // "initAd", "" and "playVideoAd word_tip". The empty one splits to a single empty word and
        // is skipped by the check below.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            // The arity is the number of words after the name, so "playVideoAd word_tip" looks for
            // a one-argument method.
            Method method = find(words[0], words.length - 1);
            if (method == null) {
                System.out.println("> " + call.trim() + ": no such call, skipped");
                continue;
            }
            Object[] args = new Object[words.length - 1];
            for (int i = 0; i < args.length; i++) {
                // int parameters are parsed from the word, and a non-numeric word throws
                // NumberFormatException. Every other parameter gets the raw String.
                args[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(words[i + 1]) : words[i + 1];
            }
            // A null receiver is allowed because find only returns static methods.
            Object result = method.invoke(null, args);
            // Runs work that the call posted to the main looper, such as dialogs, toasts and ad
            // loads, before report looks for it.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("> " + call.trim() + (method.getReturnType() == void.class ? "" : " returned " + result));
            report();
        }
    }

    /**
     * Returns the first public static method on MainActivity, including inherited ones, with that
     * name and parameter count. When several overloads match, which one is returned depends on the
     * order of getMethods.
     */
    static Method find(String name, int arity) {
        for (Method method : MainActivity.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arity && Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        return null;
    }

    void report() {
        Toast latestToast = ShadowToast.getLatestToast();
        if (latestToast != null && latestToast != toast) {
            toast = latestToast;
            // A toast with a custom view is printed through its view's texts. A plain toast is
            // printed through its text.
            System.out.println("  toast: " + (toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast()));
        }
        Dialog latestDialog = ShadowDialog.getLatestDialog();
        if (latestDialog != null && latestDialog != dialog) {
            dialog = latestDialog;
            System.out.println("  dialog " + dialog.getClass().getSimpleName() + ": " + texts(dialog.getWindow().getDecorView()));
        }
    }

    /** The texts, and any web page, of the shown views under root. */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        // A hidden view hides its whole subtree.
        if (root.getVisibility() != View.VISIBLE) return "";
        // A TextView with empty text falls through the chain and adds nothing. EditText and
        // buttons are TextViews, so their text is shown.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.append("[").append(((TextView) root).getText()).append("] ");
        } else if (root instanceof WebView) {
            out.append("[page ").append(((WebView) root).getUrl()).append("] ");
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
