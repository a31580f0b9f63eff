package com.example.hrv2.myapplication;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hrv2.myapplication.login.MainLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the app's start on this machine (tools/iniciar.sh runs it). Robolectric hosts the
 * app, MainLogin is launched as the launcher would, and what its screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() {
        MainLogin login = Robolectric.buildActivity(MainLogin.class).setup().visible().get();
        System.out.println("=== " + login.getClass().getSimpleName() + " ===");
        imprimir(login.getWindow().getDecorView());
    }

    private void imprimir(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imprimir(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
