/*
 * Endless worker loop: while the Tablero rolls dice it sets a fresh die value every 300 ms;
 * otherwise, while tokens blink, it toggles tokenSelected, off for 50 ms and on for 200 ms.
 */
package com.lantavan.trivial;

import android.os.SystemClock;

import java.util.Random;

final class DiceRoller implements Runnable {

    final TableroView view;
    Random diceRandom;

    DiceRoller(TableroView boardView) {
        view = boardView;
        diceRandom = new Random();
    }

    @Override
    public final void run() {
        do {
            if (((Tablero) view.context).diceRolling) {
                SystemClock.sleep(300);
                // nextInt(6) gives 0 to 5, so the face is 1 to 6.
                view.diceResult = diceRandom.nextInt(6) + 1;
            } else if (((Tablero) view.context).tokenBlinking)
                if (view.tokenSelected) {
                    view.tokenSelected = false;
                    SystemClock.sleep(50);
                } else {
                    view.tokenSelected = true;
                    SystemClock.sleep(200);
                }
        } while (true);
    }
}
