package com.lantavan.trivial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Redraws the board. When both indices are non-zero it shows the two tiles with labels, arrows and
 * markers. Otherwise it shows the spinner or the idle controls. The score and player images follow
 * in both cases. It changes views, so it must run on the UI thread.
 */
final class RenderBoardState implements Runnable {
    final Tablero a;
    private final int leftIndex;
    private final int rightIndex;
    private final boolean spin;
    private final boolean retry;
    private final boolean showHint;
    private final boolean showChallenge;

    RenderBoardState(
            final Tablero a, final int leftC, final int rightC, final boolean spinning,
            final boolean retry, final boolean showHint, final boolean showChallenge
    ) {
        this.a = a;
        leftIndex = leftC;
        rightIndex = rightC;
        spin = spinning;
        this.retry = retry;
        this.showHint = showHint;
        this.showChallenge = showChallenge;
    }

    @Override
    public void run() {
        // One options object serves every decode here. RGB_565 uses 2 bytes per pixel instead of 4
        // for ARGB_8888.
        final BitmapFactory.Options singleRun = new BitmapFactory.Options();
        singleRun.inDither = false;
        singleRun.inJustDecodeBounds = false;
        singleRun.mCancel = false;
        singleRun.inPreferredConfig = Bitmap.Config.RGB_565;
        singleRun.inPurgeable = true;
        singleRun.inInputShareable = true;
        singleRun.inDither = false;

        // Index 0 is skipped. rightTokens is read with the same index, so it must be at least as
        // long as leftTokens.
        for (int idx = 1; idx < a.leftTokens.size(); idx++) {
            ((ImageButton) a.leftTokens.get(idx)).setVisibility(4);
            ((ImageButton) a.rightTokens.get(idx)).setVisibility(4);
        }
        a.leftFree.setVisibility(4);
        a.rightFree.setVisibility(4);
        a.leftChallenge.setVisibility(4);
        a.rightChallenge.setVisibility(4);
        // Any running animation is stopped first. A new thread starts only in the spin branch.
        if (a.animationThread != null) {
            a.animationThread.interrupt();
            a.animationThread = null;
        }
        // Zero on either side means there is no tile pair to show.
        if (leftIndex != 0 && rightIndex != 0) {
            a.diceRolling = false;
            a.spinner.setVisibility(4);
            float leftX, leftY, rightX, rightY;
            if (a.positionsStored) {
                // -1 is returned when a coordinate was never stored.
                leftX = a.prefs.getFloat("x" + leftIndex, -1.0f);
                leftY = a.prefs.getFloat("y" + leftIndex, -1.0f);
                rightX = a.prefs.getFloat("x" + rightIndex, -1.0f);
                rightY = a.prefs.getFloat("y" + rightIndex, -1.0f);
            } else {
                leftX = ((Tile) a.tiles.get(leftIndex)).getShiftX();
                leftY = ((Tile) a.tiles.get(leftIndex)).getShiftY();
                rightX = ((Tile) a.tiles.get(rightIndex)).getShiftX();
                rightY = ((Tile) a.tiles.get(rightIndex)).getShiftY();
            }
            // pick arrow directions from the dominant axis between both tiles
            if (((leftX > rightX) ? (leftX - rightX) : (rightX - leftX)) >= ((leftY > rightY) ? (leftY - rightY) : (rightY - leftY))) {
                // Ties count as horizontal (>=). Example: left (10, 50) and right (40, 60) give
                // |dx| 30 >= |dy| 10, so the pair is horizontal. Left lies west, so the directions
                // are 3 and 1.
                if (leftX < rightX) {
                    a.leftDirection = 3;
                    a.rightDirection = 1;
                    // Labels change only when both texts are non-empty. Otherwise the previous
                    // labels stay.
                    if (!a.leftText.equals("") && !a.rightText.equals("")) {
                        a.leftDescription = a.leftText.toString();
                        a.rightDescription = a.rightText.toString();
                    }
                    a.optionsSwapped = false;
                } else {
                    // The left tile lies east here, so its text goes to the right label. optionsSwapped
                    // then crosses the markers drawn below.
                    a.leftDirection = 1;
                    a.rightDirection = 3;
                    if (!a.leftText.equals("") && !a.rightText.equals("")) {
                        a.rightDescription = a.leftText.toString();
                        a.leftDescription = a.rightText.toString();
                    }
                    a.optionsSwapped = true;
                }
            } else {
                // Vertical pairs never swap sides. Only the two directions change.
                if (leftY > rightY) {
                    a.leftDirection = 2;
                    a.rightDirection = 4;
                    a.optionsSwapped = false;
                } else {
                    a.leftDirection = 4;
                    a.rightDirection = 2;
                    a.optionsSwapped = false;
                }
                if (!a.leftText.equals("") && !a.rightText.equals("")) {
                    a.leftDescription = a.leftText.toString();
                    a.rightDescription = a.rightText.toString();
                }
            }
            a.leftOptionEnabled = true;
            a.rightOptionEnabled = true;
            a.leftLabelView.setVisibility(View.VISIBLE);
            a.rightLabelView.setVisibility(View.VISIBLE);
            a.leftLabelView.setText(a.leftDescription.toString());
            a.rightLabelView.setText(a.rightDescription.toString());
            a.spinner.setVisibility(4);
            a.leftArrow4.setVisibility(4);
            a.leftArrow2.setVisibility(4);
            a.leftArrow1.setVisibility(4);
            // Any direction other than 4 or 2 shows arrow1.
            if (a.leftDirection == 4) {
                a.leftArrow4.setVisibility(View.VISIBLE);
            } else if (a.leftDirection == 2) {
                a.leftArrow2.setVisibility(View.VISIBLE);
            } else {
                a.leftArrow1.setVisibility(View.VISIBLE);
            }
            a.rightArrow4.setVisibility(4);
            a.rightArrow2.setVisibility(4);
            a.rightArrow1.setVisibility(4);
            if (a.rightDirection == 4) {
                a.rightArrow4.setVisibility(View.VISIBLE);
            } else if (a.rightDirection == 2) {
                a.rightArrow2.setVisibility(View.VISIBLE);
            } else {
                a.rightArrow1.setVisibility(View.VISIBLE);
            }
            // Each side shows one marker. State 1 or 4 shows the A token, and state 3 shows the B
            // token in multiplayer. Otherwise state 3 shows the challenge icon and any other state
            // the free icon. With optionsSwapped, each tile's marker is drawn on the opposite side's
            // views.
            if (!a.optionsSwapped) {
                if (a.leftState == 1 || a.leftState == 4) {
                    ((ImageButton) a.leftTokens.get(a.leftIndexA)).setVisibility(View.VISIBLE);
                } else if (a.challengeMode && a.leftState == 3) {
                    ((ImageButton) a.leftTokens.get(a.leftIndexB)).setVisibility(View.VISIBLE);
                } else if (a.leftState == 3) {
                    a.leftChallenge.setVisibility(View.VISIBLE);
                } else {
                    a.leftFree.setVisibility(View.VISIBLE);
                }
                if (a.rightState == 1 || a.rightState == 4) {
                    ((ImageButton) a.rightTokens.get(a.rightIndexA)).setVisibility(View.VISIBLE);
                } else if (a.challengeMode && a.rightState == 3) {
                    ((ImageButton) a.rightTokens.get(a.rightIndexB)).setVisibility(View.VISIBLE);
                } else if (a.rightState == 3) {
                    a.rightChallenge.setVisibility(View.VISIBLE);
                } else {
                    a.rightFree.setVisibility(View.VISIBLE);
                }
            } else {
                if (a.rightState == 1 || a.rightState == 4) {
                    ((ImageButton) a.leftTokens.get(a.rightIndexA)).setVisibility(View.VISIBLE);
                } else if (a.challengeMode && a.rightState == 3) {
                    ((ImageButton) a.leftTokens.get(a.rightIndexB)).setVisibility(View.VISIBLE);
                } else if (a.rightState == 3) {
                    a.leftChallenge.setVisibility(View.VISIBLE);
                } else {
                    a.leftFree.setVisibility(View.VISIBLE);
                }
                if (a.leftState == 1 || a.leftState == 4) {
                    ((ImageButton) a.rightTokens.get(a.leftIndexA)).setVisibility(View.VISIBLE);
                } else if (a.challengeMode && a.leftState == 3) {
                    ((ImageButton) a.rightTokens.get(a.leftIndexB)).setVisibility(View.VISIBLE);
                } else if (a.leftState == 3) {
                    a.rightChallenge.setVisibility(View.VISIBLE);
                } else {
                    a.rightFree.setVisibility(View.VISIBLE);
                }
            }
            // Each tile view gets its own decode. The shared matrix field is overwritten for each
            // view, so it is applied right after it is built.
            a.leftBitmap = null;
            a.leftBitmap = BitmapFactory.decodeResource(a.getResources(),
                    R.drawable.tablero_grande_fjugador_opc, singleRun);
            a.matrix = AppUtils.createRotationMatrix(a.leftBitmap, false, Tablero.matrixScale, leftIndex);
            a.leftTileView.setScaleType(ImageView.ScaleType.MATRIX);
            a.leftTileView.setImageMatrix(a.matrix);
            a.leftTileView.setImageBitmap(a.leftBitmap);
            a.rightBitmap = null;
            a.rightBitmap = BitmapFactory.decodeResource(a.getResources(),
                    R.drawable.tablero_grande_fjugador_opc, singleRun);
            a.matrix = AppUtils.createRotationMatrix(a.rightBitmap, false, Tablero.matrixScale, rightIndex);
            a.rightTileView.setScaleType(ImageView.ScaleType.MATRIX);
            a.rightTileView.setImageMatrix(a.matrix);
            a.rightTileView.setImageBitmap(a.rightBitmap);
            a.leftTileView.setVisibility(View.VISIBLE);
            a.rightTileView.setVisibility(View.VISIBLE);
        } else {
            // With no spin and no pair, all tile labels, arrows and views are hidden.
            if (!spin) {
                a.diceRolling = false;
                a.leftDirection = 0;
                a.rightDirection = 0;
                a.leftOptionEnabled = false;
                a.rightOptionEnabled = false;
                a.spinner.setVisibility(4);
                a.leftLabelView.setVisibility(4);
                a.rightLabelView.setVisibility(4);
                a.leftArrow4.setVisibility(4);
                a.leftArrow2.setVisibility(4);
                a.leftArrow1.setVisibility(4);
                a.rightArrow4.setVisibility(4);
                a.rightArrow2.setVisibility(4);
                a.rightArrow1.setVisibility(4);
                a.leftTileView.setVisibility(4);
                a.rightTileView.setVisibility(4);
            } else {
                // The spinner shows while a new thread runs animationRunnable. The tile views keep
                // their current visibility.
                a.diceRolling = true;
                a.leftOptionEnabled = false;
                a.rightOptionEnabled = false;
                a.animationThread = new Thread(a.animationRunnable);
                a.animationThread.start();
                a.spinner.setVisibility(View.VISIBLE);
                a.leftLabelView.setVisibility(4);
                a.rightLabelView.setVisibility(4);
                a.leftArrow4.setVisibility(4);
                a.leftArrow2.setVisibility(4);
                a.leftArrow1.setVisibility(4);
                a.rightArrow4.setVisibility(4);
                a.rightArrow2.setVisibility(4);
                a.rightArrow1.setVisibility(4);
            }
            // finalChallenge here still holds the previous call's value. It is reassigned below from
            // showChallenge.
            if (a.gameFinished || a.finalChallenge) {
                a.refreshButtonVisible = false;
                a.nextButton.setVisibility(4);
                a.hintButton.setVisibility(View.VISIBLE);
            } else {
                // Next shows only with retry set, when the game is not finished, no hint is
                // showing, and the spinner is not up in multiplayer.
                if (!retry) {
                    a.refreshButtonVisible = false;
                    a.nextButton.setVisibility(4);
                } else if (a.spinner.getVisibility() == View.VISIBLE && a.challengeMode) {
                    a.refreshButtonVisible = false;
                    a.nextButton.setVisibility(4);
                } else {
                    a.refreshButtonVisible = true;
                    a.nextButton.setVisibility(View.VISIBLE);
                    a.hintButton.setVisibility(4);
                }
            }
            // showHint sets touchButtonVisible and finalButton.
            if (showHint) {
                a.touchButtonVisible = true;
                a.finalButton.setVisibility(View.VISIBLE);
            } else {
                a.touchButtonVisible = false;
                a.finalButton.setVisibility(4);
            }
            // showChallenge sets finalChallenge and hintButton. This overrides any hintButton
            // visibility set above.
            if (showChallenge) {
                a.finalChallenge = true;
                a.hintButton.setVisibility(View.VISIBLE);
            } else {
                a.finalChallenge = false;
                a.hintButton.setVisibility(4);
            }
        }
        // Progress is dismissed after all view-state fields for this render are set.
        a.dismissProgress();
        a.boardUpdated();
        if (a.challengeMode) {
            a.scoreLabel.setText(a.getResources().getString(R.string.FALLOS));
            String sLabel = "0";
            // Shows the tries left out of 20. Example: failCount 16 gives "4" in red, while 14
            // gives "6" in blue. A negative failCount shows "0", in red.
            if (a.failCount >= 0) {
                sLabel = RomanNumerals.format(20 - a.failCount);
            }
            a.failLabel.setText(sLabel);
            if (a.failCount >= 0 && 20 - a.failCount > 5) {
                a.failLabel.setTextColor(Color.BLUE);
            } else {
                a.failLabel.setTextColor(Color.RED);
            }
        } else {
            a.scoreLabel.setText(a.rivalName);
            a.failLabel.setVisibility(4);
        }
        a.playerBitmap = null;
        // The player image is rotated by playerOneIndex. The rival image is decoded only outside
        // multiplayer and passes true to the matrix helper.
        a.playerBitmap = BitmapFactory.decodeResource(a.getResources(),
            R.drawable.tablero_grande_fjugador, singleRun);
        a.matrix = AppUtils.createRotationMatrix(a.playerBitmap, false, Tablero.matrixScale, a.playerPosition);
        a.playerView.setScaleType(ImageView.ScaleType.MATRIX);
        a.playerView.setImageMatrix(a.matrix);
        a.playerView.setImageBitmap(a.playerBitmap);
        if (a.challengeMode) {
            a.rivalBackground.setVisibility(4);
            a.rivalView.setVisibility(4);
        } else {
            a.rivalBackground.setVisibility(View.VISIBLE);
            a.rivalView.setVisibility(View.VISIBLE);
            a.rivalBitmap = null;
            a.rivalBitmap = BitmapFactory.decodeResource(a.getResources(),
                R.drawable.tablero_grande_frival, singleRun);
            a.matrix = AppUtils.createRotationMatrix(a.rivalBitmap, true, Tablero.matrixScale, a.rivalPosition);
            a.rivalView.setScaleType(ImageView.ScaleType.MATRIX);
            a.rivalView.setImageMatrix(a.matrix);
            a.rivalView.setImageBitmap(a.rivalBitmap);
        }
        // Asks for a collection after the bitmap decodes. The VM may ignore the request.
        System.gc();
    }
}
